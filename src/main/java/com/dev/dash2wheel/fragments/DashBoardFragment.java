/*
 * Shows the dashboard screen: a banner carousel fetched from a web service, plus six shortcut
 * cards that hand navigation to the hosting activity. Once the view is inflated, initialize wires
 * the cards and posts a POST request. The reply fills banners, and setPagerHomeCollectionImages
 * then sets the pager adapter, draws the indicator dots and starts a timer that advances the
 * pager. The timer, the pager and the dot row are shared between the network callback, the timer
 * thread and the page listener through the fields below, and onDestroyView stops the timer.
 */
package com.dev.dash2wheel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.adapter.BannerAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoardFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewpager;
    /**
     * Created by autoSlideViaTimer once banners are loaded; stays null until then, which is why
     * onDestroyView checks it.
     */
    private Timer timer;
    /**
     * Row that holds one small dot view per banner, with the dot for the current page highlighted.
     */
    private LinearLayout no_of_images;
    private CardView repairServiceCard, buySellCard,insuranceCard,subscriptionCard, myCarsCard,bookingCard ;

    /**
     * Full image URLs, one per banner page; the network callback replaces this list with a new
     * one, and the adapter, timer and page listener read it.
     */
    private ArrayList<String> banners;


    /**
     * Every new view gets its own card listeners and a fresh banner request, because initialize
     * runs on each inflate.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dash_board_fragment, container, false);
        initialize(rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Looks up the views, routes all six card clicks to onClick, and then starts the banner
     * request. That request must start last, because its callback uses viewpager and no_of_images.
     */
    public void initialize(View v) {
        banners = new ArrayList<>();

        viewpager = v.findViewById(R.id.viewpager);
        no_of_images = v.findViewById(R.id.no_of_images);

        repairServiceCard = v.findViewById(R.id.repairServiceCard);
        buySellCard = v.findViewById(R.id.buySellCard);
        insuranceCard = v.findViewById(R.id.insuranceCard);
        subscriptionCard = v.findViewById(R.id.subscriptionCard);
        bookingCard = v.findViewById(R.id.bookingCard);
       myCarsCard = v.findViewById(R.id.myCarsCard);

        repairServiceCard.setOnClickListener(this);
        buySellCard.setOnClickListener(this);
        insuranceCard.setOnClickListener(this);
        subscriptionCard.setOnClickListener(this);
        bookingCard.setOnClickListener(this);
        myCarsCard.setOnClickListener(this);



        getBannersList();

    }

    @Override
    public void onClick(View view) {
        // Each card only triggers a click on a static view held by Dash2WheelActivity, so the
        // activity must have assigned these fields before any card is tapped.
        switch (view.getId()) {
            case R.id.repairServiceCard:
                Dash2WheelActivity.requestLL.performClick();
                break;
            case R.id.buySellCard:
                Dash2WheelActivity.marketLL.performClick();
                break;

            case R.id.insuranceCard:
                Dash2WheelActivity.insuranceLL.performClick();
                break;

            case R.id.subscriptionCard:
                Dash2WheelActivity.settingsLL.performClick();
                break;

            case R.id.bookingCard:
                Dash2WheelActivity.cartLL.performClick();
                break;

            case R.id.myCarsCard:
                Dash2WheelActivity.ordersLL.performClick();
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide timer holds the pager; a new view starts its own.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on a background Timer thread, so the page change is posted to the pager's handler and
     * is never made directly.
     */
    private void autoSlideViaTimer() {
        // Advances the banner pager every 4 seconds on the UI thread
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                viewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps back to the first page. With 3 banners on page 2, (2 + 1) % 3 = 0.
                        // Callers start this only when banners is non-empty, so the modulo never
                        // divides by zero.
                        viewpager.setCurrentItem((viewpager.getCurrentItem() + 1) % banners.size());
                    }
                });
            }
        }, 4000, 4000);
    }

    /**
     * The adapter is set even for an empty list, which clears the carousel. Dots and auto-slide
     * are added only when at least one banner exists.
     */
    public void setPagerHomeCollectionImages() {
        viewpager.setAdapter(new BannerAdapter(getActivity(), banners));

        if (banners.size() > 0) {
            setPagerSelecter();
            autoSlideViaTimer();
        }

    }

    public void setPagerSelecter() {
        // Screen size in raw pixels; the dot sizes below are chosen by exact match against these
        // values.
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        System.out.println("width..." + width);
        System.out.println("width..." + height);

        viewpager.setCurrentItem(0);
        // A single banner gets no dots and no page listener, though the pager is still reset to
        // the first page above.
        if (banners.size() == 1) {
            return;
        }
        no_of_images.removeAllViews();
        // Page indicator dots, sized for a few common screen resolutions
        for (int i = 0; i < banners.size(); i++) {
            View view = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);

            params.setMargins(6, 6, 6, 6);
            try {

                // Only exact resolutions pick a special size. A 1440x2560 screen matches none of
                // them and falls to the default 20-pixel dot with 6-pixel margins.
                if (width == 540 && height == 960) {
                    params = new LinearLayout.LayoutParams(12, 12);

                    params.setMargins(6, 6, 6, 6);

                } else if (width == 1080 && height == 1920) {
                    params = new LinearLayout.LayoutParams(22, 22);

                    params.setMargins(6, 6, 6, 6);


                } else if (width == 720 && height == 1280) {
                    params = new LinearLayout.LayoutParams(18, 18);

                    params.setMargins(6, 6, 6, 6);

                } else if (width == 480 && height == 800) {

                    params = new LinearLayout.LayoutParams(10, 10);
                    params.setMargins(4, 4, 4, 4);


                } else {
                    params = new LinearLayout.LayoutParams(20, 20);

                    params.setMargins(6, 6, 6, 6);


                }
            } catch (Exception e) {

            }


            view.setLayoutParams(params);

            // The first dot starts highlighted to match page 0, which was set just above.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.circle_gray_new);
            } else
                view.setBackgroundResource(R.drawable.circle_gray);
            no_of_images.addView(view);
        }
        // Rebuilds the whole dot row on every page change instead of recoloring the existing dots.
        // It captures width and height from this call.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                no_of_images.removeAllViews();
                for (int i = 0; i < banners.size(); i++) {
                    View view = new View(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);

                    params.setMargins(6, 6, 6, 6);

                    try {
                        if (width == 540 && height == 960) {
                            params = new LinearLayout.LayoutParams(14, 14);

                            params.setMargins(6, 6, 6, 6);


                        } else if (width == 1080 && height == 1920) {
                            params = new LinearLayout.LayoutParams(22, 22);

                            params.setMargins(6, 6, 6, 6);

                        } else if (width == 720 && height == 1280) {

                            params = new LinearLayout.LayoutParams(20, 20);

                            params.setMargins(6, 6, 6, 6);


                        } else if (width == 480 && height == 800) {

                            params = new LinearLayout.LayoutParams(10, 10);
                            params.setMargins(4, 4, 4, 4);


                        } else {
                            params = new LinearLayout.LayoutParams(20, 20);

                            params.setMargins(6, 6, 6, 6);

                        }
                    } catch (Exception e) {

                    }
                    view.setLayoutParams(params);

                    // Only the dot at the newly selected position gets the highlighted drawable.
                    // For example, with 4 banners and position 2, the third dot is highlighted.
                    if (i == position) {
                        view.setBackgroundResource(R.drawable.circle_gray_new);
                    } else
                        view.setBackgroundResource(R.drawable.circle_gray);
                    no_of_images.addView(view);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Fetches the slider images. A reply goes through onResponse to setPagerHomeCollectionImages;
     * a failure only shows a toast when the error body carries a message.
     */
    private void getBannersList() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://service.example/admin/json/webservice.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String JsonStr) {
                // The dashboard was left before the reply came: its view and pager are gone.
                if (getView() == null) {
                    return;
                }
                try {

                    // Newlines are removed before parsing; the JSON parser would accept them
                    // anyway.
                    String response = JsonStr.replace("\n", "");
                    // A new list replaces the old one before parsing. If parsing throws partway,
                    // it keeps only the banners read so far. If "message" or "result" is missing,
                    // it stays empty.
                    banners = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject bannerObj = jsonArray.getJSONObject(i);
                        // Each entry's image1 is a path relative to the admin folder, so the same
                        // base is put in front of it. For example, "img/a.jpg" becomes the base
                        // plus "img/a.jpg".
                        banners.add("https://service.example/admin/" + bannerObj.getString("image1"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the pager always reflects whatever banners
                // were collected.
                setPagerHomeCollectionImages();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if(error!=null) {
                        if (error.networkResponse != null) {
                            try {
                                String body = "";
                                // The server's error body is read as UTF-8 JSON. A message key
                                // wins over an error key, and a body with neither shows no toast.
                                body = new String(error.networkResponse.data, "UTF-8");
                                JSONObject object = new JSONObject(body);
                                // Any JSON error or null context here is thrown past the inner
                                // catch and swallowed by the outer one.
                                if (object.has("message")) {
                                    Toast.makeText(getActivity(), "" + object.getString("message"), Toast.LENGTH_SHORT).show();

                                } else if (object.has("error")) {
                                    Toast.makeText(getActivity(), "" + object.getString("error"), Toast.LENGTH_SHORT).show();
                                }
                                System.out.println("body..." + body);
                            } catch (UnsupportedEncodingException e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("module_action", "fetchslider");
                return params;
            }
        };
        try {
            // Gives each attempt a 50-second timeout.
            strRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing the error tells Volley not to retry, so a timeout or failure goes
                    // straight to the error listener.
                    throw error;
                }
            });

            // The request runs on the queue owned by the application object, and its callbacks
            // come back on the main thread.
            MyApplication.getInstance().addToRequestQueue(strRequest);

        } catch (Exception e) {
        }
    }


}
