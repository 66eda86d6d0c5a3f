/*
 * Gson model of the cancel replies: the numeric status_code and the error_message, both read as
 * sent; status_code is null when the reply leaves it out, so callers compare it before unboxing.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /cancel_appointment and /cancel_appointment_event_book_later; 200 means done.
 */
public class GetCurrentAppointment {
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
