/*
 * Shows a dialog that summarises one recorded route: duration in minutes, average and maximum
 * speed in km/h, counts of sharp acceleration and braking, and a star rating. newInstance stores
 * the route id in the arguments and onCreate reads it back. onCreateDialog inflates and binds the
 * views, then starts ResultTask. The task loads the route and computes the counts on a background
 * thread into the route and values fields, then builds the text and rating on the UI thread.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.zenbelio.vehicleapp.R;
import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.models.Route;

public class ResultRouteFragment extends DialogFragment {

    @Bind(R.id.pbWaiting) ProgressBar pbWaiting;
    @Bind(R.id.tvInformation) TextView tvInformation;
    @Bind(R.id.rbEvaluation) RatingBar rbEvaluation;

    private static final String ARG_ROUTE_ID = "argRouteId";
    private int mRouteId;
    private Route route;

    // int values - for calculating acceleration
    private int[] values;

    public static ResultRouteFragment newInstance(int routeId) {
        ResultRouteFragment fragment = new ResultRouteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROUTE_ID, routeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_ROUTE_ID)) {
            mRouteId = getArguments().getInt(ARG_ROUTE_ID);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Designing elements of AlertDialog
        builder.setTitle(R.string.route_result);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_result, null);

        // With cancelling turned off, back presses and outside taps do not close the dialog; only
        // the OK button's dismiss does.
        setCancelable(false);

        // Required for ButterKnife
        ButterKnife.bind(this, view);

        builder.setView(view);

        // The task starts only after binding, because execute runs onPreExecute at once on this
        // thread and that touches pbWaiting. The id is passed as a string, which is the form
        // getRoute takes.
        ResultTask task = new ResultTask();
        task.execute(String.valueOf(mRouteId));

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        return builder.create();
    }

    // Async-task for receiving route data from DB on background thread
    class ResultTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbWaiting.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... args) {

            try {
                // Both results go into fields shared with onPostExecute, which reads them on the
                // UI thread after this method returns.
                route = RouteLab.get(getActivity()).getRoute(args[0]);
                values = calculateAcceleration(route.getTime(), route.getSpeed());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pbWaiting.setVisibility(View.GONE);

            // All information about route goes to the UI
            if (route != null) {

                long time = 0;
                int maxSpeed = 0;
                int mediumSpeed = 0;

                // Duration and speeds are filled in only when there are more than two time
                // samples; otherwise all three stay 0. Time is divided by 60000 to give minutes,
                // so a first sample at 0 and a last at 180000 give 3, and integer division drops
                // any part minute.
                if (route.getTime().size() > 2) {
                    time = (route.getTime().get(route.getTime().size() - 1) - route.getTime().get(0)) / 60000;
                    // convert to kilometers per hour
                    maxSpeed = route.getMaxSpeed() * 3600 / 1000;
                    for (int speed : route.getSpeed()) {
                        mediumSpeed = mediumSpeed + speed;
                    }
                    // The average sums every speed sample and divides by their count with integer
                    // division. The conversion below multiplies by 3600 before dividing by 1000,
                    // so 10 becomes 36000 / 1000 = 36.
                    mediumSpeed = mediumSpeed / route.getSpeed().size();
                    // convert to kilometers per hour
                    mediumSpeed = mediumSpeed * 3600 / 1000;
                }

                // Information for a user
                String resultInfo = getString(R.string.have_passed_route) +
                        " " + time + " " + getString(R.string.minutes) + "\n" +
                        getString(R.string.average_speed) +
                        " " + mediumSpeed + " " + getString(R.string.km_per_hour) + ".\n" +
                        getString(R.string.maximum_speed) +
                        " " + maxSpeed + " " + getString(R.string.km_per_hour) + ".";
                // values[0] counts sharp accelerations and values[1] counts sharp braking; each
                // line is added only when its count is positive.
                if (values[0] > 0) resultInfo += "\n" + getString(R.string.sharp_acceleration) + " - " + values[0] + ".";
                if (values[1] > 0) resultInfo += "\n" + getString(R.string.sharp_breaking) + " - " + values[1] + ".";

                // Evaluation of driving
                if (time > 0) {
                    if (values[0] == 0 && values[1] == 0) {
                        rbEvaluation.setRating(5);
                        resultInfo += "\n\n" + getString(R.string.excellent_result);
                    } else {
                        // This branch is reached only when at least one count is positive. Counts
                        // of at most two each earn 4 stars, and three or more of either give 3.
                        if ((values[0] >= 0 && values[0] <= 2) && (values[1] >= 0 && values[1] <= 2)) {
                            rbEvaluation.setRating(4);
                            resultInfo += "\n\n" + getString(R.string.good_result);
                            if (values[0] > 0) resultInfo += " " + getString(R.string.do_not_accelerate);
                            if (values[1] > 0) resultInfo += " " + getString(R.string.do_not_break);
                        } else {
                            rbEvaluation.setRating(3);
                            resultInfo += "\n\n" + getString(R.string.satisfactorily);
                        }
                    }
                } else {
                    // A route under a minute, or one with too few samples, shows no rating bar at
                    // all.
                    rbEvaluation.setVisibility(View.GONE);
                }

                // send information to the textView
                tvInformation.setText(resultInfo);

            }
        }
    }

    // Method calculates sharp acceleration and breaking
    private int[] calculateAcceleration(List<Long> time, List<Integer> speed) {
        // Computes an acceleration for each adjacent pair of samples, then counts the values
        // beyond the thresholds. The result is returned as {accelerations, brakings}.
        List<Float> accelerationList = new ArrayList<>();
        int accelerationCount = 0;
        int breakingCount = 0;
        // settings of acceleration constraints
        float maximum = 0.003f;
        float minimum = -0.003f;

        /* Because time is value of type long, we have got different intervals between neighboring
        * samples. To recieve time interval between samples we need to subtract neighboring samples.
        * To recieve value of acceleration we subtract two neighboring speed samples and divide them
        * by time interval between samples. */
        if (time.size() > 100) {
            // Only routes with more than 100 samples are examined. Shorter ones return {0, 0},
            // which onPostExecute rates as 5 stars whenever the route lasts a minute or more.
            for (int i = 0; i < time.size()-1; i++) {
                // Each step divides the change in speed by the change in time. For example, speeds
                // 10 then 14 at times 1000 and 2000 give 4 / 1000 = 0.004, which is above 0.003
                // and counts as one sharp acceleration. The float cast keeps the fraction that
                // integer division would drop.
                float acceleration = ((float) speed.get(i + 1) - speed.get(i)) / (time.get(i + 1) - time.get(i));
                accelerationList.add(acceleration);
            }
            for (float acceleration : accelerationList) {
                if (acceleration > maximum) accelerationCount++;
                if (acceleration < minimum) breakingCount++;
            }
        }

        return new int[]{accelerationCount, breakingCount};
    }

}
