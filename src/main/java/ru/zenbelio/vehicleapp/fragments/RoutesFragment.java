/*
 * Lists the stored routes with their group names and lets the user open, rename, regroup or delete
 * each one. onCreateView binds the views, fills the list through setupUI and caches the groups.
 * Every change made through the menus is written to RouteLab and then followed by setupUI, which
 * reloads the routes and installs a fresh adapter. RouteHolder wires each row: a tap opens the
 * details screen, a long press opens the rename dialog, and the edit button opens a menu that
 * leads to renaming, the group picker or deletion.
 */
package ru.zenbelio.vehicleapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import ru.zenbelio.vehicleapp.R;
import ru.zenbelio.vehicleapp.activities.DetailsActivity;
import ru.zenbelio.vehicleapp.database.RouteLab;
import ru.zenbelio.vehicleapp.models.Route;
import ru.zenbelio.vehicleapp.models.RouteGroup;

public class RoutesFragment extends Fragment {

    @Bind(R.id.rvRoutes) RecyclerView rvRoutes;
    @Bind(R.id.tvNoRoutes) TextView tvNoRoutes;

    /**
     * Groups are loaded once in onCreateView; both the group-name lookup and the group picker read
     * this list, so its order is the order of the picker items.
     */
    private List<RouteGroup> routeGroups;

    /**
     * These ids are positions in the routes_edit array shown by the edit menu, so they must match
     * the order of its items.
     */
    private final int RENAME_ROUTE_ID = 0;
    private final int ADD_ROUTE_ID = 1;
    private final int DELETE_ROUTE_ID = 2;

    public static RoutesFragment newInstance() {
        return new RoutesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_routes, container, false);

        // Required for ButterKnife
        ButterKnife.bind(this, v);

        setupUI();

        // The groups are loaded after setupUI but still in time for row binding, which happens
        // when the list lays out after this method returns and needs the groups to show names.
        routeGroups = RouteLab.get(getActivity()).getRouteGroups();

        return v;
    }

    private void setupUI() {
        // Each call reloads the routes and replaces the adapter, so the list reflects storage as
        // it stands at the moment of the call.
        List<Route> routes = RouteLab.get(getActivity()).getRoutes();
        RouteAdapter adapter = new RouteAdapter(routes);
        rvRoutes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvRoutes.setAdapter(adapter);

        // The message is made visible only for an empty list; a non-empty list leaves the view as
        // the layout set it.
        if (routes.size() == 0) {
            tvNoRoutes.setVisibility(View.VISIBLE);
            tvNoRoutes.setText(R.string.no_routes);
        }
    }

    private String getGroupName(int id) {
        // Returns the name of the last group with a matching id, and an empty name when no group
        // matches.
        String name = "";
        for (RouteGroup routeGroup : routeGroups){
            if (routeGroup.getId() == id) name = routeGroup.getName();
        }
        return name;
    }

    private class RouteAdapter extends RecyclerView.Adapter<RouteHolder> {

        private List<Route> mRoutes;

        public RouteAdapter(List<Route> routes) {
            mRoutes = routes;
        }

        @Override
        public RouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RouteHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RouteHolder holder, int position) {
            Route route = mRoutes.get(position);
            holder.bindRoute(route);
        }

        @Override
        public int getItemCount() {
            return mRoutes.size();
        }
    }

    private void showEditingDialog(final Route route) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(route.getName()).setItems(R.array.routes_edit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                switch (which) {
                    // Edit
                    case RENAME_ROUTE_ID:
                        dialog.dismiss();
                        FragmentManager fm = getFragmentManager();
                        RouteDialogFragment routeDialogFragment = RouteDialogFragment.newInstance(route.getId());
                        routeDialogFragment.show(fm, "dialog");
                        // add an interface to update UI after editing the name of route
                        routeDialogFragment.setOnUpdateRouteNameListener(new RouteDialogFragment.OnUpdateRouteNameListener() {
                            public void onUpdateRouteName() {
                                setupUI();
                            }
                        });
                        break;

                    // Add to group
                    case ADD_ROUTE_ID:
                        dialog.dismiss();
                        // The group picker needs at least one group; when there are none, a toast
                        // is shown instead.
                        if (routeGroups.size() > 0) {
                            showAddToGroupDialog(route);
                        } else {
                            // no groups to add
                            Toast.makeText(getActivity(), R.string.no_groups,
                                    Toast.LENGTH_LONG).show();
                        }
                        break;

                    // Delete route
                    case DELETE_ROUTE_ID:
                        dialog.dismiss();
                        // The route is deleted from storage first, then the list is reloaded so
                        // the removed row disappears.
                        RouteLab.get(getActivity()).deleteRoute(route.getId());
                        setupUI();
                        Toast.makeText(getActivity(), R.string.route_deleted,
                                Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
        // Final designing of AlertDialog
        builder.create();
        builder.show();
    }

    private void showAddToGroupDialog(final Route route) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] groups = getGroupNames();
        builder.setTitle(getString(R.string.add_route_to_group) + " '" + route.getName() + "' " +
                getString(R.string.to_group) + ":").setItems(groups, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in the getGroupNames array, whose order
                // follows routeGroups, so this picks the matching group id.
                RouteLab.get(getActivity()).updateRouteGroup(route.getId(),
                        routeGroups.get(which).getId());
                setupUI();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Final designing of AlertDialog
        builder.create();
        builder.show();
    }

    private String[] getGroupNames() {
        // Item i of the array is the name of routeGroups.get(i), which keeps picker positions
        // aligned with the list.
        String[] groups = new String[routeGroups.size()];
        for (int i = 0; i < routeGroups.size(); i++) {
            groups[i] = routeGroups.get(i).getName();
        }
        return groups;
    }

    private class RouteHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        /**
         * Holds the route most recently bound to this holder. Holders are reused, so the click
         * handlers read this field at click time instead of capturing a route.
         */
        private Route mRoute;
        private TextView tvGroup;
        private TextView tvRoute;
        private Button btnEdit;

        public RouteHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.list_item, container, false));

            // TextView for route
            tvGroup = itemView.findViewById(R.id.tvItemGroup);
            tvRoute = itemView.findViewById(R.id.tvItem);
            tvRoute.setOnClickListener(this);
            tvRoute.setOnLongClickListener(this);

            // Button for editing route
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the edit menu for whichever route this row is showing at the moment of
                    // the click.
                    showEditingDialog(mRoute);
                }
            });
        }

        public void bindRoute(Route route) {
            mRoute = route;
            tvRoute.setText(route.getName());
            // A group id of 0 marks a route with no group; any other id is resolved through
            // getGroupName.
            if (mRoute.getGroupId() == 0) {
                tvGroup.setText(getString(R.string.group) + " " + getString(R.string.without_group));
            } else {
                tvGroup.setText(getString(R.string.group) + " " + getGroupName(mRoute.getGroupId()));
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            // The route id is passed as a string under the "route" extra.
            intent.putExtra("route", String.valueOf(mRoute.getId()));
            startActivity(intent);
        }


        @Override
        public boolean onLongClick(View view) {
            FragmentManager fm = getFragmentManager();
            RouteDialogFragment routeDialogFragment = RouteDialogFragment.newInstance(mRoute.getId());
            routeDialogFragment.show(fm, "dialog");
            // add an interface to update UI after editing the name of route
            routeDialogFragment.setOnUpdateRouteNameListener(new RouteDialogFragment.OnUpdateRouteNameListener() {
                public void onUpdateRouteName() {
                    setupUI();
                }
            });
            // Returning true consumes the long press, so the ordinary click handler does not also
            // fire.
            return true;
        }
    }

}
