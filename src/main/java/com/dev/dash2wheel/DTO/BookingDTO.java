/*
 * Carries one booking between the parsed server reply and the booking list as a plain bean. Each
 * private field has a getter that returns it and a setter that replaces it, with no checks,
 * conversion or other logic. Fields can be filled in any order, and no call has to come first.
 * Several ids here are the same keys other screens send: user_car_id matches CarDTO, vendor_id
 * matches VendorDTO, and booking_id is what PaymentActivity posts when a booking is paid.
 */
package com.dev.dash2wheel.DTO;

/**
 * Holds one booking from myBookings, with its car, vendor and invoice details. Type, status and
 * payment fields are numeric code strings that CartAdapter turns into labels; an invoice_id of
 * "0" or "" means no invoice. rating is the user's whole-star rating of the vendor, 0 when none.
 * Text fields start as empty strings instead of null.
 */
public class BookingDTO {

    /**
     * Server key of the booking. PaymentActivity posts a value of this kind as booking_id when
     * paying a booking rather than a subscription plan.
     */
    private String booking_id = "";
    private String user_id = "";
    /**
     * Point where the service is wanted, kept as text. SendReqActivity sends it as a double joined
     * to "", so 12.5 travels as "12.5". Parse it with Double.parseDouble before placing it on a
     * map, and check for the empty default first because parseDouble rejects it.
     */
    private String address_latitude = "";
    private String address_longitude = "";
    private String map_address = "";
    private String map_city = "";
    /**
     * Typed by the user and trimmed before sending. SendReqActivity will not send a booking while
     * this is blank.
     */
    private String full_address = "";
    private String landmark = "";
    /**
     * SendReqActivity produces only two codes here: "2" when the doorstep option was checked and
     * "1" otherwise.
     */
    private String booking_type = "";
    /**
     * Kept as the server's text, so "450" and "450.00" differ as strings. Parse both before
     * comparing or adding amounts.
     */
    private String total_amount = "";
    /**
     * Holds the codes PaymentActivity posts as payment_type: "1" for cash and "2" for online.
     */
    private String payment_type = "";
    private String payment_status = "";
    /**
     * Same key as CarDTO.user_car_id, which SendReqActivity posts to tie the booking to one of the
     * user's cars.
     */
    private String user_car_id = "";
    private String car_brand_name = "";
    private String car_name = "";
    /**
     * Unlike the other fields this is an int. setRating stores any value without clamping it to a
     * star range.
     */
    private int rating = 0;
    private String fuel = "";
    private String car_registration_number = "";
    /**
     * Same key as VendorDTO.vendor_id, which SendReqActivity posts for the vendor picked on the
     * map.
     */
    private String vendor_id = "";
    private String vendor_name = "";
    private String vendor_number = "";
    private String purpose_of_booking = "";
    private String booking_status = "";
    /**
     * Free text as typed in SendReqActivity, trimmed but never validated, so no fixed date or time
     * format can be assumed when reading it back.
     */
    private String booking_date = "";
    private String booking_time = "";
    private String service_otp = "";
    private String otp_status = "";
    private String invoice_image = "";
    private String invoice_status = "";
    private String invoice_upload_time = "";
    /**
     * Check for both "0" and "" before asking for an InvoiceDTO. InvoiceDTO.invoice_id holds the
     * same key.
     */
    private String invoice_id = "";
    private String comments = "";
    /**
     * The vendor's point, in the same text form as address_latitude. Together they place both ends
     * of the booking.
     */
    private String vendor_latitude = "";
    private String vendor_longitude = "";

    public String getBooking_id() {
        return booking_id;
    }

    /**
     * Every setter stores its argument as given. Passing null replaces the empty default, so the
     * getter can then return null.
     */
    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAddress_latitude() {
        return address_latitude;
    }

    public void setAddress_latitude(String address_latitude) {
        this.address_latitude = address_latitude;
    }

    public String getAddress_longitude() {
        return address_longitude;
    }

    public void setAddress_longitude(String address_longitude) {
        this.address_longitude = address_longitude;
    }

    public String getMap_address() {
        return map_address;
    }

    public void setMap_address(String map_address) {
        this.map_address = map_address;
    }

    public String getMap_city() {
        return map_city;
    }

    public void setMap_city(String map_city) {
        this.map_city = map_city;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getUser_car_id() {
        return user_car_id;
    }

    public void setUser_car_id(String user_car_id) {
        this.user_car_id = user_car_id;
    }

    public String getCar_brand_name() {
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    /**
     * Returns the stored int as is, so 0 is also what a booking without a rating gives.
     */
    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getCar_registration_number() {
        return car_registration_number;
    }

    public void setCar_registration_number(String car_registration_number) {
        this.car_registration_number = car_registration_number;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getVendor_number() {
        return vendor_number;
    }

    public void setVendor_number(String vendor_number) {
        this.vendor_number = vendor_number;
    }

    public String getPurpose_of_booking() {
        return purpose_of_booking;
    }

    public void setPurpose_of_booking(String purpose_of_booking) {
        this.purpose_of_booking = purpose_of_booking;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public void setBooking_time(String booking_time) {
        this.booking_time = booking_time;
    }

    public String getService_otp() {
        return service_otp;
    }

    public void setService_otp(String service_otp) {
        this.service_otp = service_otp;
    }

    public String getOtp_status() {
        return otp_status;
    }

    public void setOtp_status(String otp_status) {
        this.otp_status = otp_status;
    }

    public String getInvoice_image() {
        return invoice_image;
    }

    public void setInvoice_image(String invoice_image) {
        this.invoice_image = invoice_image;
    }

    public String getInvoice_status() {
        return invoice_status;
    }

    public void setInvoice_status(String invoice_status) {
        this.invoice_status = invoice_status;
    }

    public String getInvoice_upload_time() {
        return invoice_upload_time;
    }

    public void setInvoice_upload_time(String invoice_upload_time) {
        this.invoice_upload_time = invoice_upload_time;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getVendor_latitude() {
        return vendor_latitude;
    }

    public void setVendor_latitude(String vendor_latitude) {
        this.vendor_latitude = vendor_latitude;
    }

    public String getVendor_longitude() {
        return vendor_longitude;
    }

    public void setVendor_longitude(String vendor_longitude) {
        this.vendor_longitude = vendor_longitude;
    }
}
