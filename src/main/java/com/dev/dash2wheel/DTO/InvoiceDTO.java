/*
 * Carries one booking's invoice as a plain bean, with a getter and setter for each field and no
 * logic. It is looked up by the same key BookingDTO keeps in invoice_id. Every amount stays in the
 * server's text form.
 */
package com.dev.dash2wheel.DTO;

/**
 * Holds the invoice of one booking from viewInvoice. The charges are text, as the server sends
 * them, so parse them before doing arithmetic. Every field starts as an empty string instead of
 * null.
 */
public class InvoiceDTO {

    /**
     * Same key as BookingDTO.invoice_id.
     */
    private String invoice_id = "";
    private String vendor_id = "";
    private String booking_id = "";
    private String user_id = "";
    /**
     * Add the charges only after parsing them: "100" + "50" joins to "10050", while
     * Double.parseDouble on each part gives 150.0.
     */
    private String labour_charge = "";
    private String service_charge = "";
    private String accessories_parts_charge = "";
    private String other_headers = "";
    private String other_charges = "";
    /**
     * Stored as sent. Nothing here checks that it equals the sum of the other charges, so showing
     * it and recomputing it can disagree.
     */
    private String total_amount = "";

    public String getInvoice_id() {
        return invoice_id;
    }

    /**
     * Setters store their argument unchanged, and a null replaces the empty default.
     */
    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLabour_charge() {
        return labour_charge;
    }

    public void setLabour_charge(String labour_charge) {
        this.labour_charge = labour_charge;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getAccessories_parts_charge() {
        return accessories_parts_charge;
    }

    public void setAccessories_parts_charge(String accessories_parts_charge) {
        this.accessories_parts_charge = accessories_parts_charge;
    }

    public String getOther_headers() {
        return other_headers;
    }

    public void setOther_headers(String other_headers) {
        this.other_headers = other_headers;
    }

    public String getOther_charges() {
        return other_charges;
    }

    public void setOther_charges(String other_charges) {
        this.other_charges = other_charges;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
