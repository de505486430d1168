/*
 * Carries one of the user's cars, with its current plan, as a plain bean. Every field has a getter
 * returning it and a setter replacing it, with no checks or conversion. SendReqActivity reads the
 * brand name, car name, registration number and user_car_id once VehiclesActivity has stored a
 * picked car in Dash2WheelActivity.carDTO. The subscription fields use the same keys
 * PaymentActivity posts to carSubscribe.
 */
package com.dev.dash2wheel.DTO;

/**
 * Holds one of the user's cars from myCars, with the plan it is subscribed to.
 * subscription_status is "1" while a plan is active; the three certificate fields are image URLs;
 * amount and validity are text. Every field starts as an empty string instead of null.
 */
public class CarDTO {

    /**
     * Key of this car for this user. SendReqActivity posts it as user_car_id with a booking, and
     * PaymentActivity posts a user_car_id extra when subscribing.
     */
    private String user_car_id = "";
    private String user_id = "";
    /**
     * Same key as BrandDTO.id. car_id below plays the same role for ModelDTO.model_id.
     */
    private String brand_id = "";
    /**
     * SendReqActivity shows brand_name, car_name and registration_number joined as "brand car
     * (number)". For example, "Alpha", "Beta" and "R1" give "Alpha Beta (R1)". With empty fields
     * the label degrades to text such as " Beta ()".
     */
    private String brand_name = "";
    private String car_id = "";
    private String car_name = "";
    private String fuel = "";
    private String registration_number = "";
    /**
     * Kept as text, so compare it as a number only after parsing it.
     */
    private String manufacturing_year = "";
    private String vin_chassis_number = "";
    private String registration_certificate = "";
    private String insurance_certificate = "";
    private String pollution_certificate = "";
    /**
     * Compare this with "1" using equals. The empty default does not match, so a car whose status
     * was never set reads as having no active plan.
     */
    private String subscription_status = "";
    private String subscription_name = "";
    private String subscription_amount = "";
    private String subscription_validity = "";
    /**
     * Carries the same keys PaymentActivity posts as subscription_start_date and
     * subscription_end_date. Nothing here checks their format or that start comes before end.
     */
    private String subscription_start_date = "";
    private String subscription_end_date = "";

    public String getUser_car_id() {
        return user_car_id;
    }

    /**
     * Each setter stores its argument unchanged. A null replaces the empty default, and later
     * string concatenation then shows "null".
     */
    public void setUser_car_id(String user_car_id) {
        this.user_car_id = user_car_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getRegistration_number() {
        return registration_number;
    }

    public void setRegistration_number(String registration_number) {
        this.registration_number = registration_number;
    }

    public String getManufacturing_year() {
        return manufacturing_year;
    }

    public void setManufacturing_year(String manufacturing_year) {
        this.manufacturing_year = manufacturing_year;
    }

    public String getVin_chassis_number() {
        return vin_chassis_number;
    }

    public void setVin_chassis_number(String vin_chassis_number) {
        this.vin_chassis_number = vin_chassis_number;
    }

    public String getRegistration_certificate() {
        return registration_certificate;
    }

    public void setRegistration_certificate(String registration_certificate) {
        this.registration_certificate = registration_certificate;
    }

    public String getInsurance_certificate() {
        return insurance_certificate;
    }

    public void setInsurance_certificate(String insurance_certificate) {
        this.insurance_certificate = insurance_certificate;
    }

    public String getPollution_certificate() {
        return pollution_certificate;
    }

    public void setPollution_certificate(String pollution_certificate) {
        this.pollution_certificate = pollution_certificate;
    }

    public String getSubscription_status() {
        return subscription_status;
    }

    public void setSubscription_status(String subscription_status) {
        this.subscription_status = subscription_status;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public String getSubscription_amount() {
        return subscription_amount;
    }

    public void setSubscription_amount(String subscription_amount) {
        this.subscription_amount = subscription_amount;
    }

    public String getSubscription_validity() {
        return subscription_validity;
    }

    public void setSubscription_validity(String subscription_validity) {
        this.subscription_validity = subscription_validity;
    }

    public String getSubscription_start_date() {
        return subscription_start_date;
    }

    public void setSubscription_start_date(String subscription_start_date) {
        this.subscription_start_date = subscription_start_date;
    }

    public String getSubscription_end_date() {
        return subscription_end_date;
    }

    public void setSubscription_end_date(String subscription_end_date) {
        this.subscription_end_date = subscription_end_date;
    }
}
