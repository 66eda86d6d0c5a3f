package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /android/get_applicable_taxes: the taxes for a city and time, each a percentage of the
 * payable amount; the cart adds them up into one rate.
 */
public class GetTaxesOutput {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    @SerializedName("message")
    @Expose
    private List<Message> message = new ArrayList<>();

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

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    public static class Message {

        /**
         * Percent, e.g. 18.0 for 18%.
         */
        @SerializedName("amount")
        @Expose
        private Double amount;

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }
}
