/*
 * Holds one subscription plan as text fields for id, name, amount, detail, validity and other
 * detail, plus a selection flag. Each field is read and written through a plain getter and setter
 * pair, with no checks or conversion.
 */
package com.dev.dash2wheel.DTO;

public class SubscriptionDTO {

    /**
     * Every string field starts as the empty string rather than null, so a fresh instance can be
     * read and compared before any setter runs. The setters still store whatever they are given,
     * including null.
     */
    private String subscription_id ="";
    private String subscription_name ="";
    /**
     * Amount and validity stay text, and nothing here parses them, so callers that need numbers or
     * dates must convert them themselves.
     */
    private String subscription_amount ="";
    private String subscription_detail ="";
    private String subscription_validity ="";
    private String subscription_other_detail ="";
    private boolean selected = false;

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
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

    public String getSubscription_detail() {
        return subscription_detail;
    }

    public void setSubscription_detail(String subscription_detail) {
        this.subscription_detail = subscription_detail;
    }

    public String getSubscription_validity() {
        return subscription_validity;
    }

    public void setSubscription_validity(String subscription_validity) {
        this.subscription_validity = subscription_validity;
    }

    public String getSubscription_other_detail() {
        return subscription_other_detail;
    }

    public void setSubscription_other_detail(String subscription_other_detail) {
        this.subscription_other_detail = subscription_other_detail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
