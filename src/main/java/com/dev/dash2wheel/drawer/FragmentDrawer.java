/*
 * Builds the drawer list from the nav_drawer_labels string array with an inline RecyclerView
 * adapter, using each row's root view as a TextView. The host must call setUp with the drawer
 * container's id and the DrawerLayout, because a row tap closes mDrawerLayout around
 * containerView. The tapped position then goes to the listener set through setDrawerListener; with
 * none set, a tap only closes the drawer.
 */
package com.dev.dash2wheel.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.R;

/**
 * The navigation drawer: one row per label of nav_drawer_labels. A tap closes the drawer and hands
 * the row's position to the listener.
 */
public class FragmentDrawer extends Fragment {
    /**
     * Assigned only in setUp, which must run before any row can be tapped.
     */
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Optional; when it is null, a tap only closes the drawer.
     */
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast to RecyclerView, so fragment_drawer must have a RecyclerView
        // as its root.
        RecyclerView drawerList = (RecyclerView) inflater.inflate(R.layout.fragment_drawer, container, false);
        final String[] labels = getResources().getStringArray(R.array.nav_drawer_labels);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is made; rows keep no
                // fields of their own.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.nav_drawer_row, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(labels[position]);
                // position is captured at bind time; the label array never changes, so the
                // captured value stays the row's index.
                holder.itemView.setOnClickListener(v -> {
                    // The drawer closes before the listener runs.
                    mDrawerLayout.closeDrawer(containerView);
                    if (drawerListener != null) {
                        drawerListener.onDrawerItemSelected(v, position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Example: a labels array of 5 strings gives 5 rows, at positions 0 to 4.
                return labels.length;
            }
        });
        return drawerList;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle ties the toolbar's home icon to the drawer; app_name serves as both the open
        // and the close description.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Sets the toggle's indicator to match whether the drawer is open or closed now.
        drawerToggle.syncState();
    }
}
