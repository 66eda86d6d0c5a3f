/*
 * Gson model of the reply after a successful payment of a pending amount: a numeric status_code
 * and an error_message, with no setters.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /pending_payment_paytm_after_success; 731 means the payment is recorded.
 */
public class PendingPaymentPaytmAfterSuccessOutput {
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
