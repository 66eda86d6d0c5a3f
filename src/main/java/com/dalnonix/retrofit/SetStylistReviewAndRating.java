/*
 * Gson model of the stylist review and rating reply: only a status and a message, both boxed and
 * nullable.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;

/**
 * Reply of /set_stylist_reviews_and_rating.
 */
public class SetStylistReviewAndRating {
    @Expose
    private Integer status;
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
