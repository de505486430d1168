/*
 * Binds each booking in the list to a card that shows its address, car, vendor, amounts and
 * statuses, turning string codes into labels. Map direction, invoice and rating actions pass the
 * row position to the static CartFragment.cartFragment, and each is skipped when that field is
 * null. The invoice image is handled differently: it opens ImageZoomActivity directly from the
 * adapter's context. The list is read by reference, so the owner must notify the adapter after
 * changing it.
 */
package com.dev.dash2wheel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.DTO.BookingDTO;
import com.dev.dash2wheel.ImageZoomActivity;
import com.dev.dash2wheel.R;
import com.dev.dash2wheel.fragments.CartFragment;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    //Objects
    private ArrayList<BookingDTO> bookingDTOs;
    private Context context;
    /**
     * This field is shared by all rows and overwritten on every bind, so it only holds the last
     * bound booking. For that reason the click handlers look the booking up again by position
     * instead of reading this field.
     */
    private BookingDTO bookingDTO;

    //Views
    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public TextView booking_id;
        public TextView btn_status;
        public TextView map_address;
        public TextView full_address;
        public TextView landmark;
        public TextView booking_type;
        public TextView total_amount;
        public TextView payment_type;
        public TextView payment_status;
        public TextView car_brand_name;
        public TextView car_name;
        public TextView fuel;
        public TextView car_registration_number;
        public TextView vendor_name;
        public TextView vendor_number;
        public TextView purpose_of_booking;
        public TextView booking_status;
        public TextView booking_date;
        public TextView booking_time;
        public TextView comments;
        public TextView view_invoice;

        /**
         * These views are private to the holder, but the adapter can still reach them because it
         * encloses the nested class.
         */
        private LinearLayout payment_status_view;
        private LinearLayout map_direction;
        private LinearLayout upload_image_view;
        private RatingBar ratingBar;
        public TextView map_city;

        public ViewHolder(View view) {
            super(view);

            booking_id = view.findViewById(R.id.booking_id);
            btn_status = view.findViewById(R.id.btn_status);
            map_address = view.findViewById(R.id.map_address);
            full_address = view.findViewById(R.id.full_address);
            landmark = view.findViewById(R.id.landmark);
            booking_type = view.findViewById(R.id.booking_type);
            total_amount = view.findViewById(R.id.total_amount);
            payment_type = view.findViewById(R.id.payment_type);
            payment_status = view.findViewById(R.id.payment_status);
            car_brand_name = view.findViewById(R.id.car_brand_name);
            car_name = view.findViewById(R.id.car_name);
            fuel = view.findViewById(R.id.fuel);
            car_registration_number = view.findViewById(R.id.car_registration_number);
            vendor_name = view.findViewById(R.id.vendor_name);
            vendor_number = view.findViewById(R.id.vendor_number);
            purpose_of_booking = view.findViewById(R.id.purpose_of_booking);
            booking_status = view.findViewById(R.id.booking_status);
            booking_date = view.findViewById(R.id.booking_date);
            booking_time = view.findViewById(R.id.booking_time);
            comments = view.findViewById(R.id.comments);

            payment_status_view = view.findViewById(R.id.payment_status_view);
            map_direction = view.findViewById(R.id.map_direction);
            upload_image_view = view.findViewById(R.id.upload_image_view);
            ratingBar= view.findViewById(R.id.ratingBar);
            view_invoice = view.findViewById(R.id.view_invoice);


        }
    }

    public CartAdapter(Context context, ArrayList<BookingDTO> bookingDTOs) {
        this.bookingDTOs = bookingDTOs;
        this.context = context;
    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from booking_row; there is only one view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CartAdapter.ViewHolder holder, final int position) {
        bookingDTO = bookingDTOs.get(position);

        // Setting the rating here can fire a listener left on a recycled holder, but it reports
        // fromUser as false. The listener below ignores that case, so binding a row never opens
        // the review dialog.
        holder.ratingBar.setRating(bookingDTO.getRating());

        // Address, landmark, car and vendor fields are shown exactly as stored, with no
        // formatting.
        holder.map_address.setText(bookingDTO.getMap_address());
        holder.full_address.setText(bookingDTO.getFull_address());
        holder.landmark.setText(bookingDTO.getLandmark());

        // Code "1" shows Breakdown Assistance and "2" shows Doorstep Service; any other code
        // leaves the text untouched.
        if(bookingDTO.getBooking_type().equalsIgnoreCase("1")){
            holder.booking_type.setText("Breakdown Assistance");
        }
        else if(bookingDTO.getBooking_type().equalsIgnoreCase("2")){
            holder.booking_type.setText("Doorstep Service");
        }

        // The amount is prefixed with the rupee sign only when it is non-blank after trimming. For
        // example, "250" shows as "₹ 250" and "  " empties the field.
        if(bookingDTO.getTotal_amount().trim().length()>0){
            holder.total_amount.setText("\u20B9 "+bookingDTO.getTotal_amount());
        }
        else {
            holder.total_amount.setText("");
        }

        // "1" reads Paid and "2" reads Cancel; every other value, including an empty one, reads
        // Pending.
        if(bookingDTO.getPayment_status().equalsIgnoreCase("1")){
            holder.payment_status.setText("Paid");
        }
        else if(bookingDTO.getPayment_status().equalsIgnoreCase("2")){
            holder.payment_status.setText("Cancel");
        }
        else {
            holder.payment_status.setText("Pending");
        }

        // Payment type follows the same pattern: "1" is Cash, "2" is Online, and anything else is
        // Pending.
        if(bookingDTO.getPayment_type().equalsIgnoreCase("1")){
            holder.payment_type.setText("Cash");
        }
        else if(bookingDTO.getPayment_type().equalsIgnoreCase("2")){
            holder.payment_type.setText("Online");
        }
        else {
            holder.payment_type.setText("Pending");
        }

        holder.car_brand_name.setText(bookingDTO.getCar_brand_name());
        holder.car_name.setText(bookingDTO.getCar_name());
        holder.fuel.setText(bookingDTO.getFuel());
        holder.car_registration_number.setText(bookingDTO.getCar_registration_number());
        holder.vendor_name.setText(bookingDTO.getVendor_name());
        // The country code is added without a space, so a stored number "12345" shows as
        // "+9112345". The booking id gets "#D2W " in front, so id 42 shows as "#D2W 42".
        holder.vendor_number.setText("+91"+bookingDTO.getVendor_number());
        holder.purpose_of_booking.setText(bookingDTO.getPurpose_of_booking());
        holder.booking_id.setText("#D2W "+bookingDTO.getBooking_id());

        // Codes 1 to 4 set both the status line and the button, with code 1 shortened to Working
        // on the button. Any other value, such as "0" or "", shows Pending on both.
        if(bookingDTO.getBooking_status().equalsIgnoreCase("1")){
            holder.booking_status.setText("In Working");
            holder.btn_status.setText("Working");
        }
        else if(bookingDTO.getBooking_status().equalsIgnoreCase("2")){
            holder.booking_status.setText("Completed");
            holder.btn_status.setText("Completed");
        }
        else if(bookingDTO.getBooking_status().equalsIgnoreCase("3")){
            holder.booking_status.setText("Cancelled");
            holder.btn_status.setText("Cancelled");
        }
        else if(bookingDTO.getBooking_status().equalsIgnoreCase("4")){
            holder.booking_status.setText("Refunded");
            holder.btn_status.setText("Refunded");
        }
        else {
            holder.btn_status.setText("Pending");
            holder.booking_status.setText("Pending");
        }

        holder.booking_date.setText(bookingDTO.getBooking_date());
        holder.booking_time.setText(bookingDTO.getBooking_time());
        holder.comments.setText(bookingDTO.getComments());

        // Only the position captured at bind time is passed on; the fragment receives no booking
        // object.
        holder.map_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CartFragment.cartFragment!=null){
                    CartFragment.cartFragment.goToMapDirection(position);
                }
            }
        });

        // An invoice id that trims to "0" or to empty hides both the invoice link and the payment
        // status row. For example, " 0 " hides them, while "17" shows both and attaches the
        // invoice click.
        if(bookingDTOs.get(position).getInvoice_id().trim().equalsIgnoreCase("0") || bookingDTOs.get(position).getInvoice_id().trim().equalsIgnoreCase("")){
            holder.view_invoice.setVisibility(View.GONE);
            holder.payment_status_view.setVisibility(View.GONE);
        }
        else {
            holder.payment_status_view.setVisibility(View.VISIBLE);
            holder.view_invoice.setVisibility(View.VISIBLE);
            holder.view_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CartFragment.cartFragment!=null){
                        CartFragment.cartFragment.viewInvoiceAPI(position);
                    }
                }
            });

        }

        // The invoice image opens full screen.
        holder.upload_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice image value goes into the "image_url" extra unchanged, so
                // ImageZoomActivity receives it exactly as stored on the booking.
                context.startActivity(new Intent(context, ImageZoomActivity.class).putExtra("image_url", bookingDTOs.get(position).getInvoice_image()));
            }
        });

        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The fromUser flag separates a user's touch from changes made in code, so only
                // user input opens the review dialog for this row's position.
                if(fromUser && CartFragment.cartFragment!=null){
                    CartFragment.cartFragment.reviewRatingDialog(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return bookingDTOs.size();
    }
}
