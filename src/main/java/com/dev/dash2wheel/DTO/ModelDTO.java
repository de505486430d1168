package com.dev.dash2wheel.DTO;

/**
 * Holds one car model from the carModels list. model_id is the server's car_id and image the full
 * URL built from car_image. petrol, diesel and cng are "1" when the model comes in that fuel.
 * Every field starts as an empty string instead of null.
 */
public class ModelDTO {

    private String model_id = "";
    private String car_name = "";
    private String image = "";
    private String petrol = "";
    private String diesel = "";
    private String cng = "";

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPetrol() {
        return petrol;
    }

    public void setPetrol(String petrol) {
        this.petrol = petrol;
    }

    public String getDiesel() {
        return diesel;
    }

    public void setDiesel(String diesel) {
        this.diesel = diesel;
    }

    public String getCng() {
        return cng;
    }

    public void setCng(String cng) {
        this.cng = cng;
    }
}
