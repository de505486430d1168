package com.dev.dash2wheel.DTO;

/**
 * The logged-in user. SessionManager stores it as JSON with Gson, and the server's user object is
 * parsed into it the same way, so the field names must stay user_id, user_name and mobile_number.
 * Every field starts as an empty string instead of null.
 */
public class UserDTO {

    private String user_id = "";
    private String user_name = "";
    private String mobile_number = "";

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
