/*
 * Shows a list of cars in order_list_row rows: brand, model, year, chassis, fuel and registration,
 * plus a subscription panel when the car's subscription status is "1". Each row action hands the
 * chosen car to another screen through the static Dash2WheelActivity.carDTO field, then either
 * starts AddVehiclesActivity or SubscribeRequestActivity or finishes VehiclesActivity. What delete
 * and row taps do depends on whether the context is a VehiclesActivity or a Dash2WheelActivity.
 * Deletion is passed, with the row position, to the static VehiclesActivity or OrdersFragment
 * instance. toTitleCase is a static helper used to format the text fields.
 */
package com.dev.dash2wheel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.AddVehiclesActivity;
import com.dev.dash2wheel.DTO.CarDTO;
import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.SendReqActivity;
import com.dev.dash2wheel.SubscribeRequestActivity;
import com.dev.dash2wheel.VehiclesActivity;
import com.dev.dash2wheel.fragments.OrdersFragment;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
    private ArrayList<CarDTO> carDTOs;
    /**
     * The runtime type of this context chooses the click behaviour, so row and delete taps only
     * act when it is a VehiclesActivity or a Dash2WheelActivity.
     */
    private Context context;

    public OrdersAdapter(Context context, ArrayList<CarDTO> carDTOs) {
        this.carDTOs = carDTOs;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_row, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final CarDTO carDTO = carDTOs.get(i);
        // Brand and model are trimmed and title-cased, so " maruti swift " shows as "Maruti
        // Swift".
        viewHolder.brandTV.setText(toTitleCase(carDTO.getBrand_name().trim()));
        viewHolder.modelTV.setText(toTitleCase(carDTO.getCar_name().trim()));
        // Year and chassis fall back to "N/A" when they are empty after trimming, e.g. a year of "
        // " trims to "" of length 0.
        if (carDTO.getManufacturing_year().trim().length() > 0) {
            viewHolder.yearTV.setText(toTitleCase(carDTO.getManufacturing_year().trim()));
        } else {
            viewHolder.yearTV.setText("N/A");
        }
        if (carDTO.getVin_chassis_number().trim().length() > 0) {
            viewHolder.chassisTV.setText(toTitleCase(carDTO.getVin_chassis_number().trim()));
        } else {
            viewHolder.chassisTV.setText("N/A");
        }

        // Fuel and registration are shown exactly as stored, with no trimming or casing.
        viewHolder.fuelTV.setText(carDTO.getFuel());
        viewHolder.registrationTV.setText(carDTO.getRegistration_number());
        viewHolder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is passed to the owning screen's static instance with this row's
                // position; any other context type makes the tap do nothing.
                if (context instanceof VehiclesActivity) {
                    VehiclesActivity.vehiclesActivity.deleteView(i);
                } else if (context instanceof Dash2WheelActivity) {
                    OrdersFragment.ordersFragment.deleteView(i);
                }
            }
        });
        viewHolder.editIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the chosen car in a static field before starting AddVehiclesActivity with
                // the extra FROM=EDIT.
                Dash2WheelActivity.carDTO = carDTOs.get(i);
                context.startActivity(new Intent(context, AddVehiclesActivity.class).putExtra("FROM", "EDIT"));
            }
        });
        viewHolder.carLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From VehiclesActivity a tap selects the car and closes the screen. If
                // SendReqActivity.select_car is 2 and the car's subscription status is already
                // "1", a toast is shown instead and the screen stays open.
                if (context instanceof VehiclesActivity) {
                    if (VehiclesActivity.vehiclesActivity != null) {
                        if (SendReqActivity.select_car==2&&carDTOs.get(i).getSubscription_status().equalsIgnoreCase("1")) {
                            Toast.makeText(context,"You have already a subscription Plan.",Toast.LENGTH_SHORT ).show();
                        }else {
                            Dash2WheelActivity.carDTO = carDTOs.get(i);
                            ((VehiclesActivity) context).finish();
                        }
                    }
                }
                else if (context instanceof Dash2WheelActivity) {
                    // From Dash2WheelActivity a row tap does the same as the edit icon.
                    Dash2WheelActivity.carDTO = carDTOs.get(i);
                    context.startActivity(new Intent(context, AddVehiclesActivity.class).putExtra("FROM", "EDIT"));
                }
            }
        });
        // Any status other than "1" (compared ignoring case) hides the panel. The GONE branch is
        // needed because holders are recycled, and a row once bound to a subscribed car would
        // otherwise keep showing its panel.
        if (carDTOs.get(i).getSubscription_status().equalsIgnoreCase("1")) {
            viewHolder.subscriptionLL.setVisibility(View.VISIBLE);
            viewHolder.subscription_name.setText(carDTO.getSubscription_name());
            viewHolder.subscription_start_date.setText(carDTO.getSubscription_start_date());
            viewHolder.subscription_end_date.setText(carDTO.getSubscription_end_date());
            // An amount of 499 becomes "₹ 499/-", and a validity of 30 becomes "30 Days".
            viewHolder.subscription_amount.setText("₹ " + carDTO.getSubscription_amount() + "/-");
            viewHolder.subscription_validity.setText(carDTO.getSubscription_validity() + " Days");

            viewHolder.subscription_enquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the static selected car first so that the enquiry screen is started
                    // with this row's car in place.
                    Dash2WheelActivity.carDTO = carDTOs.get(i);
                    context.startActivity(new Intent(context, SubscribeRequestActivity.class));
                }
            });
        } else {
            viewHolder.subscriptionLL.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return carDTOs.size();
    }

    /**
     * Splits on single spaces, upper-cases the first character of each word, keeps the rest of the
     * word unchanged and joins the words with one space. For example, "maruti  swift" splits to
     * "maruti", "" and "swift" and becomes "Maruti Swift". "BMW x5" becomes "BMW X5", because the
     * other letters are not lower-cased.
     */
    public static String toTitleCase(String string) {
        String[] strArray = string.split(" ");
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < strArray.length; i++) {
            try {
                str.append(Character.toUpperCase(strArray[i].charAt(0))).append(strArray[i].substring(1)).append(" ");
            }catch (Exception e) {
                // empty words (from repeated spaces) are skipped
            }
        }
        // The trim drops the space added after the last word. An empty input splits to one empty
        // word, which is skipped, so the result is "".
        return str.toString().trim();
    }

    /**
     * Looks up every row view once per holder, so binding only sets text, visibility and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * subscription_enquiry is a TextView that works as a button once a click listener is set
         * during binding.
         */
        public TextView brandTV, modelTV, yearTV, chassisTV, registrationTV, fuelTV, subscription_name, subscription_start_date, subscription_end_date,
                subscription_amount, subscription_validity, subscription_enquiry;
        public LinearLayout subscriptionLL, carLL;
        public ImageView deleteIV, editIV;

        public ViewHolder(View v) {
            super(v);
            brandTV = v.findViewById(R.id.brandTV);
            modelTV = v.findViewById(R.id.modelTV);
            yearTV = v.findViewById(R.id.yearTV);
            chassisTV = v.findViewById(R.id.chassisTV);
            registrationTV = v.findViewById(R.id.registrationTV);
            fuelTV = v.findViewById(R.id.fuelTV);
            deleteIV = v.findViewById(R.id.deleteIV);
            editIV = v.findViewById(R.id.editIV);
            carLL = v.findViewById(R.id.carLL);
            subscriptionLL = v.findViewById(R.id.subscriptionLL);
            subscription_name=v.findViewById(R.id.subscription_name);
            subscription_amount=v.findViewById(R.id.subscription_amount);
            subscription_validity=v.findViewById(R.id.subscription_validity);
            subscription_start_date=v.findViewById(R.id.subscription_start_date);
            subscription_end_date=v.findViewById(R.id.subscription_end_date);
            subscription_enquiry=v.findViewById(R.id.subscription_enquiry);
        }
    }
}
