package com.dalnonix.entities;

import java.io.Serializable;

/**
 * One customer review of a salon or a stylist: its id, the stars given and the text.
 */
public class Reviews implements Serializable {

    private int reviewId;
    /**
     * A double, so fractional ratings such as 4.5 are kept as given.
     */
    private double rating;
    private String reviewText;

    /**
     * No setters follow, so a changed review needs a new object.
     */
    public Reviews(int reviewId, double rating, String reviewText) {
        this.reviewId = reviewId;
        this.rating = rating;
        this.reviewText = reviewText;
    }

    public int getReviewId() {
        return reviewId;
    }

    public double getRating() {
        return rating;
    }

    public String getReviewText() {
        return reviewText;
    }
}
