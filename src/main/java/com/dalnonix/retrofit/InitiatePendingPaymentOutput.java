/*
 * Gson model of the pending payment start: a status_code, an error_message, and a message object
 * holding the amount, order id and customer id of the new order.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /initiate_pending_payment; 728 means the order is made and "message" holds it.
 */
public class InitiatePendingPaymentOutput {
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    /**
     * An object, not text as in most replies; a string sent there fails to parse.
     */
    @Expose
    private Message message;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public Integer getStatusCode() {
        return statusCode;
    }

    public Message getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static class Message {
        /**
         * All three arrive as text, so the amount must be parsed before any sum.
         */
        @Expose
        private String amount;
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("customer_id")
        @Expose
        private String customerId;

        public String getAmount() {
            return amount;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCustomerId() {
            return customerId;
        }
    }
}
