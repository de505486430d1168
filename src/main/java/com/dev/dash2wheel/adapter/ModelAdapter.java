/*
 * Lists car models by name with an image, using the same row layout and view ids as BrandAdapter.
 * When a model's image is the fixed address below, the row shows the image of the brand held in
 * Dash2WheelActivity.brandDTO instead, which BrandAdapter sets when a brand is tapped. Tapping a
 * row stores the chosen ModelDTO in the static Dash2WheelActivity.modelDTO and finishes the host
 * screen, so later code reads the selection from that shared field.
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
import com.dev.dash2wheel.DTO.ModelDTO;
import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.ModelsActivity;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.R;

import java.util.ArrayList;

public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ViewHolder> {

    //Objects
    private ArrayList<ModelDTO> modelDTOs;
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

    public ModelAdapter(Context context, ArrayList<ModelDTO> modelDTOs) {
        this.modelDTOs = modelDTOs;
        this.context = context;
    }

    @Override
    public ModelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ModelAdapter.ViewHolder holder, int position) {
        final ModelDTO modelDTO = modelDTOs.get(position);

        holder.titleTV.setText(modelDTO.getCar_name());

        // A bare base URL means the model has no image; fall back to the brand image
        if(!modelDTO.getImage().equalsIgnoreCase("https://backend.example/admin/")){
            // Reached when the image value differs, ignoring case, from that one fixed address;
            // the value is then loaded as the model's own image.
            Glide.with(context).load(MyApplication.serverUrl(modelDTO.getImage())).into(holder.brandIV);
        }
        else {
            // If no brand has been stored yet, nothing is loaded and the image view keeps its
            // current content.
            if(Dash2WheelActivity.brandDTO != null){
                Glide.with(context).load(MyApplication.serverUrl(Dash2WheelActivity.brandDTO.getImage())).into(holder.brandIV);
            }
        }

        holder.brandRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the ModelDTO bound to this row. The context must be a
                // ModelsActivity, or the cast on the next line fails when the row is tapped.
                Dash2WheelActivity.modelDTO =  modelDTO;
                ((ModelsActivity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelDTOs.size();
    }
}
