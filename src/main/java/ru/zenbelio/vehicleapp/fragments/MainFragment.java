/*
 * Drives route recording from one screen. The start/stop button and the group rows call
 * startRecord, which checks permission, the route name and GPS. It then starts GPSService and
 * AccelerometerService, adds a route through RouteLab and saves a running flag via Helper;
 * stopRecord stops both services, clears the flag and opens a result dialog for the latest route
 * id. setupUI re-reads that saved flag to switch between the idle layout (name field, group list,
 * add button) and the recording layout (graph). An "AccelerometerUpdates" receiver keeps the
 * latest acceleration magnitude, and a Handler timer samples it into the graph while the fragment
 * is resumed. The group list comes from RouteLab and is rebuilt after each add, rename or delete.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.zenbelio.vehicleapp.R;
import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.models.RouteGroup;
import ru.zenbelio.vehicleapp.services.AccelerometerService;
import ru.zenbelio.vehicleapp.services.GPSService;
import ru.zenbelio.vehicleapp.utils.Helper;
import ru.zenbelio.vehicleapp.utils.Utils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MainFragment extends Fragment {
    @Bind(R.id.btnStartStop)
    Button btnStartStop;
    @Bind(R.id.etRouteName) EditText etRouteName;
    @Bind(R.id.tvFines) TextView tvFines;
    @Bind(R.id.svGroups) ScrollView svGroups;
    @Bind(R.id.rlRouteGroups) RelativeLayout rlRouteGroups;
    @Bind(R.id.rvGroups) RecyclerView rvGroups;
    @Bind(R.id.fabAddGroup) FloatingActionButton fabAddGroup;
    @Bind(R.id.graph) GraphView graph;

    /**
     * Request code passed with the permission request and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 7;
    /**
     * Local copy of the saved service status; setupUI refreshes it from Helper, and the start/stop
     * click reads it to choose between starting and stopping.
     */
    private boolean runningService = false;

    /**
     * Group id used when recording is started from the main button rather than from a group row.
     */
    private final int DEFAULT_GROUP_ID = 0;
    /**
     * Indexes into the R.array.groups_edit items that showEditingDialog switches on, so their
     * values must follow that array's order.
     */
    private final int RENAME_GROUP_ID = 0;
    private final int DELETE_GROUP_ID = 1;

    /**
     * series plots live acceleration; seriesRed plots a fixed line at 4 in red.
     */
    private LineGraphSeries<DataPoint> series;
    private LineGraphSeries<DataPoint> seriesRed;

    private final Handler mGraphHandler = new Handler();
    private Runnable mGraphTimer;
    /**
     * X position of the last appended point; each timer tick adds 1, so the first point lands at x
     * = 6. It is never reset, so it keeps growing across pauses.
     */
    private double graphLastXValue = 5;

    /**
     * Written by mMessageReceiver and read by the graph timer; both run on the main thread, since
     * the receiver is registered without a handler.
     */
    private double acceleration = 0.00;

    public MainFragment() {
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so acceleration keeps updating while
        // paused even though the graph timer is stopped.
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("AccelerometerUpdates"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Keeps the display on while this fragment's activity window is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Screen ON

        // Binding must happen before the setup calls, because they all use the bound fields.
        ButterKnife.bind(this, rootView);
        setupGraph();
        setupUI();
        setupRouteGroups();

        if (!hasLocationPermission()) {
            requestLocationPermission();
        }

        /*Start and Stop button Listener*/
        btnStartStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If startRecord returns early (missing permission or GPS off), the saved status
                // stays false, so the following setupUI leaves the screen in start mode.
                if (runningService) {
                    stopRecord();
                } else {
                    startRecord(DEFAULT_GROUP_ID);
                }
                setupUI();
            }
        });

        /*Show group dialog on FAB button click*/
        fabAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();

                GroupDialogFragment groupDialogFragment = GroupDialogFragment.newInstance();
                groupDialogFragment.show(fm, "dialog");

                /*Groups update listener*/
                groupDialogFragment.setOnUpdateGroupsListener(new GroupDialogFragment.onUpdateGroupsListener() {
                        @Override
                    public void onUpdateGroups() {
                        setupRouteGroups();
                    }
                });
            }
        });

        // The saved flag is cleared right after the tutorial is shown, so it runs only once for
        // that flag.
        if (Helper.getRunningStatus(getActivity())) {
            showTutorial();
            Helper.saveRunningStatus(getActivity(), false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each tick appends one acceleration point and one point at 4, keeps at most 40 points
        // with the view scrolled to the end, and reposts itself after 200 ms. That gives about 8
        // seconds of history, matching the 40-unit X window set in setupGraph.
        mGraphTimer = new Runnable() {
            @Override
            public void run() {
                graphLastXValue += 1d;
                series.appendData(new DataPoint(graphLastXValue, acceleration), true, 40);
                seriesRed.appendData(new DataPoint(graphLastXValue, 4), true, 40);
                mGraphHandler.postDelayed(this, 200);
            }
        };
        // The first sample is taken one second after resuming.
        mGraphHandler.postDelayed(mGraphTimer, 1000);
    }

    @Override
    public void onPause() {
        // Removing the pending callback breaks the self-reposting chain; onResume creates a new
        // runnable.
        mGraphHandler.removeCallbacks(mGraphTimer);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is only logged. Recording is not started here, so the user has to tap start
        // again after granting.
        switch (requestCode) {
            case REQUEST_LOCATION:
                // The result array is empty when the request was interrupted
                Log.d("myTag", "grantResults.length -> " + grantResults.length + ", grantResults[0] --> " + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "none") + ", PackageManager --> 0, REQUEST_LOCATION");
                break;
        }
    }

    /*Start New Record*/
    private void startRecord(int groupId) {
        // Without fine location, nothing is started and the permission is requested again.
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {

            String name = etRouteName.getText().toString();
            // An empty name is replaced by a time-based one, which is also written back into the
            // field.
            if (name.isEmpty()) {
                name = generateRouteName();
                etRouteName.setText(name);
            }

            // With GPS off, the user sees a toast and the settings dialog, no service is started,
            // and the saved status stays false.
            if (!GPSService.gpsIsOn(getActivity())) { //If GPS is OFF, inform user
                Toast.makeText(getActivity(), R.string.enable_location, Toast.LENGTH_LONG).show();
                buildAlertMessageNoGps();

            } else {
                //Start service
                getActivity().startService(new Intent(getActivity(), GPSService.class)); //Start Service
                // Adds the route to the database under the given group; the service status is
                // saved as true only after this, and setupUI reads it right after this method
                // returns.
                RouteLab.get(getActivity()).addRoute(name, groupId);//Add route to DB
                Helper.saveServiceStatus(getActivity(), true);//Save status of service
                getActivity().startService(new Intent(getActivity(), AccelerometerService.class)); //Start service
                Utils.hideKeyboard(getActivity(), etRouteName);
            }
        }
    }

    /*Stop Record*/
    private void stopRecord() {
        /*Stop also AccelerometerService*/
        getActivity().stopService(new Intent(getActivity(), GPSService.class)); //Stop Service
        // Both services are stopped and the status is saved as false before the result dialog
        // opens, so setupUI switches back to start mode even if the dialog fails.
        getActivity().stopService(new Intent(getActivity(), AccelerometerService.class)); //Stop service
        Helper.saveServiceStatus(getActivity(), false);//Save status

        try {
            FragmentManager fm = getFragmentManager(); //Get your fragment manager
            // Shows results for the route id that RouteLab reports; any exception here is printed
            // and swallowed.
            ResultRouteFragment routeFragment = ResultRouteFragment.newInstance(RouteLab.get(getActivity()).getRouteId());
            routeFragment.show(fm, "dialog"); //Open result of route

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Generate Route Name from current time*/
    private String generateRouteName() {
        Calendar calendar = new GregorianCalendar();
        // The leading space separates the route prefix from the time. The pattern gives a
        // two-digit day, an abbreviated month, an unpadded hour and two-digit minutes.
        DateFormat dateFormat = new SimpleDateFormat(" dd MMM/H:mm");

        return getString(R.string.route) + dateFormat.format(calendar.getTime());
    }

    /*Setup line graph*/
    private void setupGraph() {
        series = new LineGraphSeries<>();
        seriesRed = new LineGraphSeries<>();
        seriesRed.setColor(Color.RED);

        graph.addSeries(series);
        graph.addSeries(seriesRed);
        // Fixed bounds keep the axes from rescaling. Y from 0 to 7 keeps the red line at 4 inside
        // the view, and an X width of 40 matches the 40-point limit used in onResume.
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setYAxisBoundsManual(true);

        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(40);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxY(7);
    }

    /*Setup UI*/
    private void setupUI() {
        // The saved status is what decides the layout, so a recording still running when the
        // fragment is recreated shows the stop state.
        runningService = Helper.getServiceStatus(getActivity());
        int btnName = runningService ? R.string.stop_tracking : R.string.start_tracking;
        int btnBackground = runningService ? R.drawable.stop_button_selector : R.drawable.start_button_selector;

        btnStartStop.setText(getString(btnName));
        btnStartStop.setBackgroundResource(btnBackground);

        if (runningService) {
            etRouteName.setVisibility(View.GONE);
            graph.setVisibility(View.VISIBLE);
            svGroups.setVisibility(View.GONE);
            fabAddGroup.setVisibility(View.GONE);
        } else {
            etRouteName.setVisibility(View.VISIBLE);
            graph.setVisibility(View.GONE);
            // The name is cleared while idle, so the next recording uses a new typed name or a
            // generated one.
            etRouteName.setText("");
            svGroups.setVisibility(View.VISIBLE);
            fabAddGroup.setVisibility(View.VISIBLE);
        }
    }

    /*Groups list setup*/
    private void setupRouteGroups() {
        // A new adapter reloads all groups from RouteLab; calling this is how every group change
        // reaches the list.
        rvGroups.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)); //use a linear layout manager
        rvGroups.setAdapter(new GroupsAdapter(this));
    }

    /*Alert offering to open location settings*/
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be dismissed without a choice. "Yes" opens the system location
        // settings, and "no" just closes it; in both cases recording has not started.
        builder.setMessage(R.string.gps_disabled)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /*Permissions*/
    private boolean hasLocationPermission() {
        // Checks only fine location; coarse alone counts as no permission.
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        // Asks for fine and coarse location, but hasLocationPermission only checks fine.
        // The fragment's own request, so that the result comes back to onRequestPermissionsResult.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION);
    }

    /*Edit current group*/
    private void showEditingDialog(final RouteGroup group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(group.getName())
                .setItems(R.array.groups_edit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped item in R.array.groups_edit.
                        switch (which) {
                            case RENAME_GROUP_ID:
                                dialog.dismiss();
                                renameGroupDialog(group); //Rename current group
                                break;

                            case DELETE_GROUP_ID:
                                dialog.dismiss();
                                deleteGroup(group); //Delete current group
                                break;

                            default:
                                break;
                        }
                    }
                });
        builder.create();
        builder.show();
    }

    /*Delete current group*/
    private void deleteGroup(RouteGroup group) {
        // The group is removed from the database first, then the list is rebuilt from it.
        RouteLab.get(getActivity()).deleteRouteGroup(group.getId());
        setupRouteGroups();
        Toast.makeText(getActivity(), R.string.group_deleted, Toast.LENGTH_LONG).show();
    }

    /*Rename current group*/
    private void renameGroupDialog(final RouteGroup group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString (R.string.rename_group) + " '" + group.getName() + "'");
        final EditText etRenameGroup = new EditText(getActivity());
        etRenameGroup.setText(group.getName());
        // Places the cursor after the current name.
        etRenameGroup.setSelection(etRenameGroup.getText().length());
        builder.setView(etRenameGroup);

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The database is written only when the text differs from the current name, so OK
                // with no change does nothing beyond closing the dialog.
                if (!group.getName().equals(etRenameGroup.getText().toString())) {
                    RouteLab.get(getActivity()).updateGroupName(group.getId(), etRenameGroup.getText().toString());
                    setupRouteGroups();
                }
                Utils.hideKeyboard(getActivity(), etRenameGroup);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.hideKeyboard(getActivity(), etRenameGroup);
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

    /*Materialshowcase showing tutorial*/
    public void showTutorial() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity());
        sequence.setConfig(config);

        // Items are shown in the order added, 500 ms apart: add-group button, then name field,
        // then start/stop button.
        sequence.addSequenceItem(fabAddGroup, getString(R.string.tooltip_fab_button), "Ok");
        sequence.addSequenceItem(etRouteName, getString(R.string.tooltip_route_name), "Ok");
        sequence.addSequenceItem(btnStartStop, getString(R.string.tooltip_start_stop), "Ok");

        sequence.start();
    }

    /*Acceleration Broadcast Receiver*/
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            float x = intent.getFloatExtra("x",0);
            float y = intent.getFloatExtra("y",0);
            float z = intent.getFloatExtra("z",0);

            // Stores the magnitude of the acceleration vector; for example x = 3, y = 4, z = 0
            // gives 5. Missing extras count as 0.
            acceleration = Math.sqrt(x*x + y*y + z*z);
        }
    };


    /*List of route groups*/
    private class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupsViewHolder> {
        private final FragmentActivity mActivity;
        private List<RouteGroup> mGroups;

        public GroupsAdapter(MainFragment fragment) {
            this(fragment, null);
        }

        /**
         * With a null list, groups are loaded from RouteLab; the one-argument constructor always
         * takes this path.
         */
        public GroupsAdapter(MainFragment fragment, List<RouteGroup> list) {
            mActivity = fragment.getActivity();
            if (list == null) {
                mGroups = RouteLab.get(mActivity).getRouteGroups();
            } else {
                mGroups = list;
            }
        }

        @Override
        public GroupsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new GroupsViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(GroupsViewHolder holder, int position) {
            // A null list binds nothing and getItemCount reports 0, so the list shows empty.
            if (mGroups != null)
                holder.bindGroup(mGroups.get(position));
        }

        @Override
        public int getItemCount() {
            return (mGroups == null) ? 0 : mGroups.size();
        }

        public class GroupsViewHolder extends RecyclerView.ViewHolder {

            private TextView tvGroupName;
            private Button btnEdit;

            private RouteGroup mGroup;

            public GroupsViewHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.route_group_item, parent, false));
                tvGroupName = itemView.findViewById(R.id.tvGroupName);
                // This button is bound to the btnDeleteGroup id, but it opens the edit dialog with
                // both rename and delete.
                btnEdit = itemView.findViewById(R.id.btnDeleteGroup);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records into the tapped row's group; mGroup is whatever bindGroup last
                        // stored.
                        startRecord(mGroup.getId());
                        // Re-reads the saved status so the layout switches to recording if
                        // startRecord succeeded.
                        setupUI();
                    }
                });

                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showEditingDialog(mGroup);
                    }
                });
            }

            /**
             * A null group is ignored, so the holder keeps its previous group and text.
             */
            public void bindGroup(RouteGroup group) {
                if (group != null) {
                    mGroup = group;
                    tvGroupName.setText(mGroup.getName());
                }
            }
        }
    }//GroupsAdapter
}
