/*
 * Sends one location fix to a server as a JSON object over a blocking HTTP POST and returns the
 * response body as text. post puts the IMEI, latitude, longitude and speed into a map, wraps it in
 * a JSONObject and posts it to the server base plus a fixed path. Every call goes through the one
 * OkHttpClient held in a static field.
 */
package ru.zenbelio.vehicleapp.api;

import android.location.Location;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {

    private static final String URL = "/api/positions";

    private static final String IMEI_PARAM = "IMEI";
    private static final String LATITUDE_PARAM = "Lat";
    private static final String LONGITUDE_PARAM = "Lon";
    private static final String SPEED_PARAM = "Speed";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client = new OkHttpClient();

    /**
     * Blocks the calling thread until the response is read, so on Android it must run off the main
     * thread; connection or read failures come out as IOException.
     */
    public static String post(String server, Location location, String IMEI) throws IOException {

        Map<String, String> params=new HashMap<>();
        params.put(IMEI_PARAM, IMEI);
        // Every value is turned into a string first, so the JSON holds quoted text such as
        // "Lat":"55.75" rather than numbers.
        params.put(LATITUDE_PARAM, String.valueOf(location.getLatitude()));
        params.put(LONGITUDE_PARAM, String.valueOf(location.getLongitude()));
        params.put(SPEED_PARAM, String.valueOf(location.getSpeed()));

        JSONObject parameter = new JSONObject(params);
        RequestBody body = RequestBody.create(JSON, parameter.toString());
        Request request = new Request.Builder()
                .url(server + URL)
                .post(body)
                .build();
        // execute does not throw for non-2xx statuses, so an error page's body is returned the
        // same way as a success body.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
