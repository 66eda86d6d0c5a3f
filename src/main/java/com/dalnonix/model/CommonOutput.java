package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the /android calls that answer with a status only (delete address, resend OTP, cancel
 * appointment): the code and, when it is not 200, the text to show.
 */
public class CommonOutput {

    /**
     * Integer, not int: null when status_code is missing, so compare with equals or check for null
     * first.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    /**
     * Null when the reply has no error text.
     */
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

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
}
