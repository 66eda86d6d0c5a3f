/*
 * Holds the parsed address-list reply. Gson fills the status, the error text and a list of Message
 * entries, one per saved address, using the JSON key names. Each Message carries the city, the
 * address text, the server id and the coordinates. As an inner class, each entry holds a hidden
 * reference to a GetAllAddressOutput instance.
 */
package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of /android/get_all_address: the customer's saved addresses. Serializable because the
 * list travels in fragment arguments; Message is an inner class, so the outer class is too.
 */
public class GetAllAddressOutput implements Serializable {

    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;
    /**
     * Initialised empty, and the class has a no-argument constructor, so a reply with no message
     * key yields an empty list rather than null.
     */
    @SerializedName("message")
    @Expose
    private ArrayList<Message> message = new ArrayList<>();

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

    public ArrayList<Message> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<Message> message) {
        this.message = message;
    }

    /**
     * One saved address. Non-static: MyAddressFragment builds one for a newly added address
     * through new GetAllAddressOutput().new Message(...).
     */
    public class Message implements Serializable {

        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("address_id")
        @Expose
        private Integer addressId;
        /**
         * Boxed Double, so an address sent without coordinates gives null here, and unboxing it
         * then throws NullPointerException.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;

        /**
         * This is the only constructor, and it also needs an outer instance, so Message has no
         * no-argument constructor for Gson to call. The constructor serves code that builds an
         * entry by hand; a parsed entry leaves fields absent from the JSON as null.
         */
        public Message(String city, String address, Integer addressId, Double latitude, Double longitude) {
            this.city = city;
            this.address = address;
            this.addressId = addressId;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Integer getAddressId() {
            return addressId;
        }

        public void setAddressId(Integer addressId) {
            this.addressId = addressId;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }
}
