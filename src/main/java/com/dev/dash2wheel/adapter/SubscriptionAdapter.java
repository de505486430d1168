/*
 * Shows subscription plans in subscription_row rows with name, amount, detail, validity in days
 * and other detail. The select_plan control passes the row position to the static
 * SubscriptionFragment instance, which decides what selecting a plan does.
 */
package com.dev.dash2wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.DTO.SubscriptionDTO;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.fragments.SubscriptionFragment;

import java.util.ArrayList;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {
    private ArrayList<SubscriptionDTO> subscriptionDTOs;
    /**
     * Overwritten on every bind, so it holds whichever item was bound last, not any particular
     * row.
     */
    private SubscriptionDTO subscriptionDTO;
    private Context context;

    public SubscriptionAdapter(Context context, ArrayList<SubscriptionDTO> subscriptionDTOs) {
        this.subscriptionDTOs = subscriptionDTOs;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscription_row, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The position indexes the list given to the constructor, the same list whose size
        // getItemCount reports.
        subscriptionDTO = subscriptionDTOs.get(i);
        viewHolder.subscription_name.setText(subscriptionDTO.getSubscription_name());
        // An amount of 299 shows as "₹ 299/-", and a validity of 90 as "90 Days".
        viewHolder.subscription_amount.setText("₹ " + subscriptionDTO.getSubscription_amount() + "/-");
        viewHolder.subscription_detail.setText(subscriptionDTO.getSubscription_detail());
        viewHolder.subscription_validity.setText(subscriptionDTO.getSubscription_validity() + " Days");
        viewHolder.subscription_other_detail.setText(subscriptionDTO.getSubscription_other_detail());
        viewHolder.select_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes the tap do nothing when no fragment instance is registered.
                // Otherwise the fragment receives the position and must read the plan from its own
                // list at that index.
                if(SubscriptionFragment.subscriptionFragment!=null){
                    SubscriptionFragment.subscriptionFragment.selectPlan(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subscriptionDTOs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView subscription_name, subscription_id, subscription_amount, subscription_detail, subscription_validity, subscription_other_detail;
        /**
         * select_plan is a TextView that works as the selection button.
         */
        private TextView select_plan;

        public ViewHolder(View v) {
            super(v);
            select_plan = v.findViewById(R.id.select_plan);
            subscription_name = v.findViewById(R.id.subscription_name);
            subscription_amount = v.findViewById(R.id.subscription_amount);
            subscription_detail = v.findViewById(R.id.subscription_detail);
            subscription_validity = v.findViewById(R.id.subscription_validity);
            subscription_other_detail = v.findViewById(R.id.subscription_other_detail);
        }
    }
}
