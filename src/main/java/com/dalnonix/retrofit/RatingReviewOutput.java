/*
 * Gson model of the rating and review submission reply: just a status and a message, read as sent.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;

/**
 * Reply of /android/submit_rating_review.
 */
public class RatingReviewOutput {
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
