/*
 * Asks for a new name for one route. The route id travels in the fragment arguments, the editor
 * starts with the name RouteLab holds, and ok writes the edited text back before calling the
 * listener. Unlike the group dialog, any text is stored, an empty one included.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import ru.zenbelio.vehicleapp.R;
import ru.zenbelio.vehicleapp.database.RouteLab;

/**
 * Renames one route; ok stores the new name and tells the listener, so the list reloads.
 */
public class RouteDialogFragment extends DialogFragment {

    private static final String ARG_ROUTE_ID = "argRouteId";
    private OnUpdateRouteNameListener mListener;

    public interface OnUpdateRouteNameListener {
        void onUpdateRouteName();
    }

    /**
     * Keeps the id in the arguments bundle, which the fragment manager restores together with the
     * fragment.
     */
    public static RouteDialogFragment newInstance(int routeId) {
        RouteDialogFragment fragment = new RouteDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ROUTE_ID, routeId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnUpdateRouteNameListener(OnUpdateRouteNameListener listener) {
        mListener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int routeId = getArguments().getInt(ARG_ROUTE_ID);
        final EditText etRouteName = new EditText(getActivity());
        etRouteName.setText(RouteLab.get(getActivity()).getRouteName(routeId));
        // Places the cursor after the last character, e.g. at 7 for a seven-character name, so
        // typing appends.
        etRouteName.setSelection(etRouteName.getText().length());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rename_route);
        builder.setView(etRouteName);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RouteLab.get(getActivity()).updateRouteName(routeId, etRouteName.getText().toString());
                // The listener must be set before ok is pressed; it runs after the update, so a
                // reload shows the new name.
                mListener.onUpdateRouteName();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        return builder.create();
    }
}
