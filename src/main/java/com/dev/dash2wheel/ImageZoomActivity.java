/*
 * Shows one image full screen in a zoomable TouchImageView. The URL comes from the "image_url"
 * extra, Picasso loads it with empty_image as both placeholder and error image, and tapping
 * cancel_view finishes the activity.
 */
package com.dev.dash2wheel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.utils.TouchImageView;
import com.squareup.picasso.Picasso;

public class ImageZoomActivity extends AppCompatActivity {
    private TouchImageView product_image;
    private String vImageUrl = "";
    private LinearLayout cancel_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zoom_image_view);

        try {
            // If the theme has no action bar, getSupportActionBar returns null; the exception is
            // caught and the screen still loads.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }

        product_image = findViewById(R.id.product_image);

        cancel_view = findViewById(R.id.cancel_view);

        cancel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            vImageUrl = getIntent().getStringExtra("image_url");

            Picasso.get().load(vImageUrl)
                    .placeholder(R.drawable.empty_image)
                    .error(R.drawable.empty_image)
                    .into(product_image);


        } catch (Exception e) {

        }
    }
}
