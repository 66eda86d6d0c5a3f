package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /android/verify_promotional_code: the cart total after the code's discount, in whole
 * rupees, which becomes the base for tax.
 */
public class VerifyNaturalsPromoOutput {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    @SerializedName("message")
    @Expose
    private Message message;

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

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Message {

        @SerializedName("cost_after_promo")
        @Expose
        private Integer costAfterPromo;

        public Integer getCostAfterPromo() {
            return costAfterPromo;
        }

        public void setCostAfterPromo(Integer costAfterPromo) {
            this.costAfterPromo = costAfterPromo;
        }
    }
}
