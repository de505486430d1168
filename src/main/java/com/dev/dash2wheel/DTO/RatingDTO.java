package com.dev.dash2wheel.DTO;

/**
 * One review of a vendor: who wrote it, the review text and a whole-star rating (0 when none).
 * Text fields start as empty strings instead of null.
 */
public class RatingDTO {

    private String user_id = "";
    private String user_name = "";
    private String review = "";
    private int rating = 0;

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

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
