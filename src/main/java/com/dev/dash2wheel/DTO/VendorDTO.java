/*
 * Carries one vendor for the map screen as a plain bean with getters and setters and no logic.
 * Alongside the contact and address text it holds two lists, the names of the services offered and
 * the reviews. It also has a flag that map code sets per vendor for the service type being
 * filtered. SendReqActivity reads vendor_id from the vendor stored in
 * Dash2WheelActivity.vendorDTO.
 */
package com.dev.dash2wheel.DTO;

import java.util.ArrayList;

/**
 * Holds one vendor from vendorList. Text fields start as empty strings and both lists start
 * empty, never null. rating is the vendor's total rating. serviceTypes holds the names of the
 * services the vendor offers, and exists marks whether it offers the type picked on the map.
 */
public class VendorDTO {

    private String vendor_id = "";
    private String first_name = "";
    private String last_name = "";
    private String email_id = "";
    private String contact_number = "";
    /**
     * Text coordinates. Parse them with Double.parseDouble before placing a marker, and check for
     * the empty default first.
     */
    private String address_latitude = "";
    private String address_longitude = "";
    private String map_address = "";
    private String map_city = "";
    private String full_address = "";
    /**
     * An int stored without clamping, unlike the text fields.
     */
    private int rating = 0;
    private String landmark = "";
    private String city = "";
    private String state = "";
    private String pincode = "";
    private String comments = "";
    /**
     * Names compared as text against ServiceDTO names, so a difference in case or spacing means no
     * match.
     */
    private ArrayList<String> serviceTypes = new ArrayList<>();
    /**
     * Reviews, each as a RatingDTO with its own whole-star rating.
     */
    private ArrayList<RatingDTO> ratingDTOs = new ArrayList<>();
    /**
     * Starts false, so a vendor that was never checked against a picked type counts as not
     * offering it. Reset it when the type changes.
     */
    private boolean exists = false;

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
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

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public ArrayList<String> getServiceTypes() {
        // Returns the live list rather than a copy, so adding to the result changes this vendor's
        // list.
        return serviceTypes;
    }

    /**
     * Keeps the given list by reference. Passing null replaces the empty list, and later calls to
     * getServiceTypes().add then throw NullPointerException.
     */
    public void setServiceTypes(ArrayList<String> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public ArrayList<RatingDTO> getRatingDTOs() {
        return ratingDTOs;
    }

    /**
     * Also keeps the list by reference, with the same null caveat as setServiceTypes.
     */
    public void setRatingDTOs(ArrayList<RatingDTO> ratingDTOs) {
        this.ratingDTOs = ratingDTOs;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
