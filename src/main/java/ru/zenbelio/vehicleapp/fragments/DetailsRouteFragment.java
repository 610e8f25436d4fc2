/*
 * Shows a recorded route on a Google map with its summary figures. When the map is ready,
 * RouteInfoTask loads the route named by the activity intent's "route" extra in the background and
 * collects the times of strong accelerometer readings. Its onPostExecute fills the speed and time
 * labels and draws the track. The save button runs SavingTask, which writes route and sensor data
 * through Helper and then offers route_ and sensor_ CSV files from the app's files directory for
 * sharing. Both tasks share one waiting dialog and read or write the route field, so saving has
 * data only after the load has finished.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.zenbelio.vehicleapp.R;
import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.models.AccelerometerInfo;
import ru.zenbelio.vehicleapp.models.Route;
import ru.zenbelio.vehicleapp.utils.Helper;

public class DetailsRouteFragment extends Fragment implements OnMapReadyCallback {

    private GoogleMap mGoogleMap;
    private Route route;
    @Bind(R.id.tvSpeed) TextView tvMaxSpeed;
    @Bind(R.id.tvTime) TextView tvTime;
    @Bind(R.id.tvDangerousDriving) TextView tvDangerousDriving;
    @Bind(R.id.btnSaveAccelerometerInfo) Button btnSave;

    /**
     * Timestamps of accelerometer readings whose vector magnitude is at least 4.0, rebuilt by each
     * RouteInfoTask run.
     */
    private List<Long> dangerousTime;
    private List<LatLng> dangerousPoint;
    /**
     * RouteInfoTask adds one for every reading it flags and never resets this count, so a second
     * load adds to the first.
     */
    private int dangerousCount = 0;
    /**
     * The one waiting dialog that both tasks use: each onPreExecute replaces it and each
     * onPostExecute dismisses whichever dialog is current.
     */
    private Dialog mDialog;

    public static DetailsRouteFragment newInstance() {
        return new DetailsRouteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_route_details, container, false);
        ButterKnife.bind(this, v);
        
        // MapFragment is a framework fragment, so it is found through the activity's framework
        // FragmentManager and not this support fragment's manager. Loading starts only in
        // onMapReady, so mGoogleMap is set before any drawing happens.
        MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Saving runs off the main thread. If the route has not loaded yet, SavingTask returns
        // false and a not-saved toast is shown.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavingTask task = new SavingTask();
                task.execute();
            }
        });

        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;

        // The route name comes from the hosting activity's intent, and RouteInfoTask looks the
        // route up by that name.
        String route = getActivity().getIntent().getStringExtra("route");

        // Get details about route
        RouteInfoTask task = new RouteInfoTask();
        task.execute(route);
    }

    private void showWaitingDialog(){
        // Each call replaces mDialog, so the one before it is dismissed first: else a task that
        // starts while another runs would leave that task's dialog showing for good.
        if(mDialog != null){

            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_saving);
        // The key listener consumes every key, back included. Together with setCancelable(false),
        // this means only a task's dismiss call can close the dialog.
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    System.out.println("back");
                }
                return true;
            }
        });
        mDialog.show();
    }

    /**
     * Draw route on the map
     */
    private void drawRouteOnTheMap(GoogleMap map) {

        // Clearing first removes earlier markers and polylines, so a second draw does not stack on
        // top of the first.
        map.clear();
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        List<LatLng> points = route.getPoints();
        boolean showSpeed = Helper.getSpeedStatus(getActivity());
        PolylineOptions line = new PolylineOptions();
        line.width(4).color(getResources().getColor(android.R.color.holo_orange_dark));

        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {

            // Draw speed
            if(showSpeed && i % 15 == 0) {
                map.addMarker(new MarkerOptions().position(points.get(i))
                        .icon(BitmapDescriptorFactory.fromBitmap(drawIconCurrentSpeedOnTheMap
                                (route.getSpeed().get(i)))));
            }

            // The first point gets the start icon and the last point gets the finish icon. Because
            // of the else-if, a one-point route would get only the start icon.
            if(i == 0){

                MarkerOptions startMarkerOptions = new MarkerOptions()
                        .position(points.get(i))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_start));
                map.addMarker(startMarkerOptions);
            } else if(i == points.size() - 1) {

                MarkerOptions endMarkerOptions = new MarkerOptions()
                        .position(points.get(i))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_finish));
                map.addMarker(endMarkerOptions);
            }

            // Draw the lines
            line.add(points.get(i));
            latLngBuilder.include(points.get(i));
        }
        map.addPolyline(line);

        // The camera fits the bounds of all points into a square as wide as the screen, with 25
        // pixels of padding.
        int size = getResources().getDisplayMetrics().widthPixels;
        LatLngBounds latLngBounds = latLngBuilder.build();
        CameraUpdate track = CameraUpdateFactory.newLatLngBounds(latLngBounds, size, size, 25);
        map.moveCamera(track);
    }

    private void drawDangerous(){

        for(LatLng position : dangerousPoint){

            MarkerOptions dangerousMarkerOptions = new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_dangerous));
            mGoogleMap.addMarker(dangerousMarkerOptions);
        }
    }

    /**
     * Draw icons current speed on the map
     */
    private Bitmap drawIconCurrentSpeedOnTheMap(int speed) {
        // The 200 by 50 bitmap holds the label text drawn with a default Paint, baseline at y =
        // 50. The speed in m/s is multiplied by 3.6 and cut to an int: 13 m/s gives 46.8, shown as
        // 46.
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(200, 50, conf);
        Canvas canvas = new Canvas(bmp);
        Paint color = new Paint();
        int iSpeed = (int) (speed*3.6);
        canvas.drawText(iSpeed + " " + getString(R.string.km_per_hour), 0, 50, color);

        return bmp;
    }

    private void setupUI(){

        // Converts m/s to km/h in integer arithmetic, so the result is truncated: 25 gives 90000 /
        // 1000 = 90, and 13 gives 46800 / 1000 = 46.
        int speed = (route.getMaxSpeed()*3600) / 1000;
        int time = getTimeInMinutes();
        tvMaxSpeed.setText(getString(R.string.max_speed) + " " + speed + " "
                + getString(R.string.km_per_hour));
        tvTime.setText(getString(R.string.time) + " " + time + " "
                + getString(R.string.minutes));
    }

    /**
     * Whole minutes between the first and last timestamps, in milliseconds. For example, 150000 ms
     * gives 2. With fewer than two timestamps the result is 0.
     */
    private int getTimeInMinutes(){

        int m = 0;
        if(route.getTime().size() > 1){

            long end = route.getTime().get(route.getTime().size() - 1);
            long start = route.getTime().get(0);

            m = (int) ((end - start) / (1000 * 60));
        }

        return m;
    }

    private void findDangerousCoordinates(){

        dangerousCount = 0;
        dangerousPoint = new ArrayList<>();

        for(Long t : dangerousTime){

            for(int j=1; j < route.getPoints().size(); j++){

                long time = route.getTime().get(j);
                if(t <= time){

                    dangerousPoint.add(route.getPoints().get(j));
                    dangerousCount++;
                    break;
                }
            }
        }
    }

    class RouteInfoTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showWaitingDialog();
        }

        @Override
        protected Void doInBackground(String... param) {

            try {

                // Any exception, including a failed lookup, is caught below. In that case route
                // may stay null, and onPostExecute skips the UI.
                route = RouteLab.get(getActivity()).getRoute(param[0]);
                List<AccelerometerInfo> list = RouteLab.get(getActivity()).getAccelerometerInfo(route.getName());
                dangerousTime = new ArrayList<>();

                for(AccelerometerInfo item : list){

                    // The reading's magnitude is sqrt(x² + y² + z²). For example, (3, 0, 4) gives
                    // 5, which is at least 4.0, so its time is recorded.
                    double value = Math.sqrt(
                            item.getX() * item.getX() +
                            item.getY() * item.getY() +
                            item.getZ() * item.getZ());

                    if(value >= 4.0) {

                        dangerousTime.add(item.getTime());
                        dangerousCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Dismisses the dialog shown in onPreExecute. That dialog is still current unless
            // another task has replaced it.
            mDialog.dismiss();

            if(route != null) {

                setupUI();
                // The track is drawn only when there are at least two points, so there is both a
                // start marker and a finish marker with a line between them.
                if(route.getPoints().size() > 1){

                    drawRouteOnTheMap(mGoogleMap);
                }
            }
        }
    }

    class SavingTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showWaitingDialog();
        }

        @Override
        protected Boolean doInBackground(Void... param) {

            // Save can be pressed before the map is ready and the route is loaded, or after
            // loading failed: then there is nothing to save.
            if(DetailsRouteFragment.this.route == null){

                return false;
            }
            // The name comes from the intent, as it does for the load. The task's result is the
            // value saveAccelerometerInfo returns.
            String route = getActivity().getIntent().getStringExtra("route");
            List<AccelerometerInfo> list = RouteLab.get(getActivity()).getAccelerometerInfo(route);

            Helper.saveRouteData(getActivity(), route, DetailsRouteFragment.this.route.getSpeed(),
                    DetailsRouteFragment.this.route.getTime(), DetailsRouteFragment.this.route.getPoints());

            return Helper.saveAccelerometerInfo(getActivity(), route, list);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            mDialog.dismiss();
            // The files are offered for sharing only after a successful save.
            if(result){

                Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_LONG).show();
                shareSavedFiles();
            } else {

                Toast.makeText(getActivity(), R.string.not_saved, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void shareSavedFiles(){

        Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "route and sensor " + route.getName());

        ArrayList<Uri> files = new ArrayList<>();
        File path = getActivity().getFilesDir();
        // The file names are built from route.getName() inside getFilesDir(): route_<name>.csv and
        // sensor_<name>.csv.
        File file1 = new File(path, "route_" + route.getName() + ".csv");
        File file2 = new File(path, "sensor_" + route.getName() + ".csv");

        // getUriForFile throws IllegalArgumentException unless this authority belongs to a
        // FileProvider declared in the manifest whose configured paths cover the files directory.
        Uri uri1 = FileProvider.getUriForFile(getActivity(), "ru.zenbelio.easydriver.files" , file1);
        Uri uri2 = FileProvider.getUriForFile(getActivity(), "ru.zenbelio.easydriver.files" , file2);

        files.add(uri1);
        files.add(uri2);

        sharingIntent.putExtra(Intent.EXTRA_STREAM, files);
        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
    }

    private void getStartEndTimePoints(Route route){

        if(route != null){

            List<Integer> speedPoints = route.getSpeed();
            List<Long> timePoints = route.getTime();

            int startPoint = 0;
            int endPoint = speedPoints.size();
            int minSpeed = 30;  // 30 km/h

            for(int i=0; i < speedPoints.size(); i++){

                if((speedPoints.get(i) * 3.6 >= minSpeed) && startPoint == 0){

                    startPoint = i;

                }

                if((speedPoints.get(i) * 3.6 >= minSpeed)){

                    endPoint = i;

                }
            }

            Log.d("myTag", "startPoint -> " + startPoint + ", endPoint -> " + endPoint);
        }
    }
}
