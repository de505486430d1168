/*
 * Lists year strings in the brand row layout with its image hidden. Tapping a year stores it in
 * the static Dash2WheelActivity.vYear field and closes the hosting activity.
 */
package com.dev.dash2wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.YearsActivity;

import java.util.ArrayList;

public class YearsAdapter  extends RecyclerView.Adapter<YearsAdapter.ViewHolder> {
    private ArrayList<String> years;
    private Context context;

    public YearsAdapter(Context context, ArrayList<String> years) {
        this.years = years;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the brand list row, so the ViewHolder binds the brand view ids.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brand_list_row, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        String year = years.get(i);
        viewHolder.titleTV.setText(year);
        // Years have no picture, so the brand image is removed from the layout rather than left
        // blank.
        viewHolder.brandIV.setVisibility(View.GONE);
        viewHolder.brandRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year is stored before finishing so that the screen underneath can read it.
                // The cast requires the context to be a YearsActivity, otherwise the tap throws
                // ClassCastException.
                Dash2WheelActivity.vYear = years.get(i);
                ((YearsActivity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTV;
        public ImageView brandIV;
        public RelativeLayout brandRL;

        public ViewHolder(View v) {
            super(v);
            brandIV = v.findViewById(R.id.brandIV);
            titleTV = v.findViewById(R.id.titleTV);
            brandRL = v.findViewById(R.id.brandRL);
        }
    }
}
