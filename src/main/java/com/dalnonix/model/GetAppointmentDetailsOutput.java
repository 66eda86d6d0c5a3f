/*
 * Wraps the appointment-details reply in the same status, error and message envelope as the other
 * replies. Gson fills the payload from the message object; status_code and error_message tell
 * whether that payload can be used.
 */
package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /get_appointment_details with user_type: the appointment itself is in "message".
 */
public class GetAppointmentDetailsOutput {

    /**
     * Null when the reply has no status_code, so check for null or compare with equals rather than
     * unboxing.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    /**
     * Stays null if the reply carries no message object.
     */
    @SerializedName("message")
    @Expose
    private getAppointmentDetailsData message;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public getAppointmentDetailsData getMessage() {
        return message;
    }

    public void setMessage(getAppointmentDetailsData message) {
        this.message = message;
    }
}
