/*
 * Builds an AlertDialog around a bare EditText. The ok handler reads the text at click time,
 * inserts a group through RouteLab and then calls the listener, while cancel only dismisses. The
 * host must call setOnUpdateGroupsListener before a non-empty name can be confirmed, because the
 * handler calls mListener directly.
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
 * Asks for the name of a new route group; ok stores it and tells the listener, so the list
 * reloads. An empty name stores nothing.
 */
public class GroupDialogFragment extends DialogFragment {

    private onUpdateGroupsListener mListener;

    public interface onUpdateGroupsListener {
        void onUpdateGroups();
    }

    public static GroupDialogFragment newInstance() {
        return new GroupDialogFragment();
    }

    public void setOnUpdateGroupsListener(onUpdateGroupsListener listener) {
        mListener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText etGroupName = new EditText(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_group);
        builder.setView(etGroupName);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = etGroupName.getText().toString();
                // Only a zero-length name is rejected: a name made of spaces passes and is stored
                // as it is.
                if (!name.isEmpty()) {
                    RouteLab.get(getActivity()).addRouteGroup(name);
                    // Called after the insert, so a listener that reloads from RouteLab sees the
                    // new group.
                    mListener.onUpdateGroups();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        return builder.create();
    }
}
