package com.dev.dash2wheel.DTO;

/**
 * Holds one car brand from the carBrands list: id is the brand_id, title the brand_name and image
 * the brand_image URL. Every field starts as an empty string instead of null.
 */
public class BrandDTO {

    private String id = "";
    private String title = "";
    private String image = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
