/*
 * Lists the user's cars through an OrdersAdapter and has an Add button that opens
 * AddVehiclesActivity. The two static helpers hold the request logic so VehiclesActivity can reuse
 * them with its own list, adapter and empty-state view. Both change the given list in place and
 * notify the adapter. onResume reloads only when the shared
 * Dash2WheelActivity.refresh_add_vehicle_status is 2.
 */
package com.dev.dash2wheel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.AddVehiclesActivity;
import com.dev.dash2wheel.DTO.CarDTO;
import com.dev.dash2wheel.Dash2WheelActivity;
import com.dev.dash2wheel.MyApplication;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.adapter.OrdersAdapter;
import com.dev.dash2wheel.services.SessionManager;
import com.dev.dash2wheel.webservice.Constant;
import com.dev.dash2wheel.webservice.FormRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * My Cars: the user's cars (module_action=myCars) with an Add button. The list reloads on resume
 * after AddVehiclesActivity saved a car (refresh_add_vehicle_status 2).
 */
public class OrdersFragment extends Fragment {
    /**
     * Reset to the newest instance in each onCreateView.
     */
    public static OrdersFragment ordersFragment;
    private ArrayList<CarDTO> carDTOs;
    private OrdersAdapter ordersAdapter;
    private TextView no_record;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orders_fragment, container, false);
        ordersFragment = this;
        no_record = view.findViewById(R.id.no_record);
        RecyclerView carRV = view.findViewById(R.id.carRV);
        // The adapter holds this same list, which is later refilled in place; the field must not
        // be replaced with a new list.
        carDTOs = new ArrayList<>();
        ordersAdapter = new OrdersAdapter(getActivity(), carDTOs);
        carRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        carRV.setAdapter(ordersAdapter);
        view.findViewById(R.id.addBT).setOnClickListener(v -> startActivity(new Intent(getActivity(), AddVehiclesActivity.class)));
        myCarsAPI(getActivity(), carDTOs, ordersAdapter, no_record);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status 2 means a car was added; it is set back to 1 before the reload, so a later resume
        // does not fetch again.
        if (Dash2WheelActivity.refresh_add_vehicle_status == 2) {
            Dash2WheelActivity.refresh_add_vehicle_status = 1;
            myCarsAPI(getActivity(), carDTOs, ordersAdapter, no_record);
        }
    }

    public void deleteView(int position) {
        myCarDeleteAPI(getActivity(), carDTOs, position, ordersAdapter, no_record);
    }

    /**
     * Refills carDTOs with the user's cars and redraws the list; no_record shows when there is
     * none.
     */
    public static void myCarsAPI(Context context, ArrayList<CarDTO> carDTOs, OrdersAdapter adapter, TextView no_record) {
        Map<String, String> params = new HashMap<>();
        params.put("module_action", Constant.MY_CARS_LIST);
        params.put("user_id", new SessionManager(context).getUserDetail().getUser_id());
        MyApplication.getInstance().addToRequestQueue(new FormRequest(context, params, reply -> {
            // Clear followed by addAll replaces the list's contents, so a repeated call never
            // duplicates rows; the old rows stay until the reply arrives.
            carDTOs.clear();
            carDTOs.addAll(Arrays.asList(new Gson().fromJson(reply.getJSONArray("my_cars").toString(), CarDTO[].class)));
            adapter.notifyDataSetChanged();
            // Example: a reply whose my_cars array is empty leaves the list empty and makes
            // no_record visible.
            no_record.setVisibility(carDTOs.size() > 0 ? View.GONE : View.VISIBLE);
        }));
    }

    /**
     * Deletes the car at position (module_action=myCarDelete) and drops its row; no_record shows
     * when none is left.
     */
    public static void myCarDeleteAPI(Context context, ArrayList<CarDTO> carDTOs, int position, OrdersAdapter adapter, TextView no_record) {
        Map<String, String> params = new HashMap<>();
        params.put("module_action", Constant.MY_CARS_DELETE);
        // The id is read now, but in the callback the row is removed by index, so position must
        // still point at the same car when the reply arrives.
        params.put("user_car_id", carDTOs.get(position).getUser_car_id());
        MyApplication.getInstance().addToRequestQueue(new FormRequest(context, params, reply -> {
            carDTOs.remove(position);
            // Rows keep the position they were bound with, so all of them are bound again.
            adapter.notifyDataSetChanged();
            no_record.setVisibility(carDTOs.size() > 0 ? View.GONE : View.VISIBLE);
        }));
    }
}
