/*
 * Checks ApiClient.post against a local MockWebServer. Each call returns the body of the next
 * queued response and sends one JSON POST to /api/positions. Once the server has shut down, a call
 * throws IOException.
 */
package ru.zenbelio.vehicleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;

import ru.zenbelio.vehicleapp.api.ApiClient;

public class ApiClientTest extends TestSupport {

    @Test
    public void postsPositionsAndReturnsAnswers() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("first"));
        server.enqueue(new MockResponse().setBody("second"));
        server.start();
        // Strips the trailing slash of the server URL, so post is given the bare base address.
        String address = server.url("").toString().replaceAll("/$", "");

        assertEquals("first", ApiClient.post(address, fix(55.75, 37.62, 12.5f, 0), "123"));
        assertEquals("second", ApiClient.post(address, fix(-33.9, 18.4, 0, 0), "123"));
        // Every value goes as a JSON string.
        String[][] expected = {{"55.75", "37.62", "12.5"}, {"-33.9", "18.4", "0.0"}};
        for (String[] position : expected) {
            // Requests come back in arrival order, so the first row matches the first post.
            RecordedRequest request = server.takeRequest();
            assertEquals("POST /api/positions HTTP/1.1", request.getRequestLine());
            JSONObject json = new JSONObject(request.getBody().readUtf8());
            assertEquals("123", json.get("IMEI"));
            assertEquals(position[0], json.get("Lat"));
            assertEquals(position[1], json.get("Lon"));
            // A float speed of 0 is sent as the string 0.0, and 12.5 as 12.5.
            assertEquals(position[2], json.get("Speed"));
        }
        server.shutdown();

        try {
            ApiClient.post(address, fix(0, 0, 0, 0), "123");
            fail("no server is listening");
        } catch (IOException expectedFailure) {
            // connection refused
        }
    }
}
