/*
 * Feeds a ViewPager with one image page per path in the given list, loading each through Glide
 * after passing the path through MyApplication.serverUrl. Pages are built in instantiateItem and
 * added to the container, and the page view itself is the key that isViewFromObject and
 * destroyItem use.
 */
package com.dev.dash2wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.R;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    //Objects
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> galleryUrlDTOs;

    public BannerAdapter(Context context, ArrayList<String> galleryUrlDTOs) {
        this.context = context;
        this.galleryUrlDTOs = galleryUrlDTOs;
    }

    @Override
    public int getCount() {
        return galleryUrlDTOs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the inflated view itself as
        // the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        //Initialize data using views
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.banner_row_view, container, false);
        ImageView imageView = view.findViewById(R.id.slider_image);

        // Any exception thrown while starting the load is caught, so the page is still attached
        // and returned, just without an image.
        try {
            Glide.with(context).load(MyApplication.serverUrl(galleryUrlDTOs.get(position))).into(imageView);
        }
        catch (Exception e){}

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
