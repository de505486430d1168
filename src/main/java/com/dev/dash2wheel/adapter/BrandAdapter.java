/*
 * Shows a list of brands, each row with a title and an image loaded through Glide from a path
 * passed through MyApplication.serverUrl. Tapping a row puts the chosen BrandDTO in the static
 * Dash2WheelActivity.brandDTO and finishes the host screen, so the choice reaches other code
 * through that shared field rather than an activity result. The list is held by reference, so the
 * owner must notify the adapter after changing it.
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

import com.bumptech.glide.Glide;
import com.dev.dash2wheel.BrandsActivity;
import com.dev.dash2wheel.DTO.BrandDTO;
import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.R;

import java.util.ArrayList;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {

    //Objects
    private ArrayList<BrandDTO> brandDTOs;
    private Context context;

    //Views
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView brandIV;
        public TextView titleTV;
        public RelativeLayout brandRL;
        public ViewHolder(View v) {
            super(v);
            brandIV = v.findViewById(R.id.brandIV);
            titleTV = v.findViewById(R.id.titleTV);
            brandRL = v.findViewById(R.id.brandRL);
        }
    }

    public BrandAdapter(Context context, ArrayList<BrandDTO> brandDTOs) {
        this.brandDTOs = brandDTOs;
        this.context = context;
    }

    @Override
    public BrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BrandAdapter.ViewHolder holder, int position) {
        final BrandDTO brandDTO = brandDTOs.get(position);
        holder.titleTV.setText(brandDTO.getTitle());

        Glide.with(context).load(MyApplication.serverUrl(brandDTO.getImage())).into(holder.brandIV);

        // The listener captures the BrandDTO bound to this row, so a tap selects that item. The
        // context must be a BrandsActivity, or the cast fails when the row is tapped.
        holder.brandRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dash2WheelActivity.brandDTO = brandDTO;
                ((BrandsActivity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return brandDTOs.size();
    }

}
