/*
 * Carries a user car id and an end date as text, both defaulting to empty, plus a selection flag
 * that starts false. Values pass through plain getters and setters unchanged.
 */
package com.dev.dash2wheel.DTO;

public class UnSubscribeDTO {

    private String user_car_id="";
    private String end_date="";
    private boolean is_select=false;

    public String getUser_car_id() {
        return user_car_id;
    }

    public void setUser_car_id(String user_car_id) {
        this.user_car_id = user_car_id;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
