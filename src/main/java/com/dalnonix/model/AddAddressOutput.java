/*
 * Gson maps the JSON reply onto these fields by their @SerializedName keys. The new address id
 * sits one level down, inside the message object, so callers go through getMessage first.
 */
package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of /android/add_address: the id the server gave the new address.
 */
public class AddAddressOutput {

    /**
     * Boxed, so a reply without status_code leaves it null rather than 0, and unboxing it then
     * throws.
     */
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

    /**
     * Static, so it holds no reference to an enclosing reply and can be created on its own.
     */
    public static class Message {

        @SerializedName("address_id")
        @Expose
        private Integer addressId;

        public Integer getAddressId() {
            return addressId;
        }

        public void setAddressId(Integer addressId) {
            this.addressId = addressId;
        }
    }
}
