/*
 * Holds the promotions reply. Gson fills a status envelope and a list of Message entries, each
 * pairing a code name with its description. The list starts empty and the class has a default
 * constructor, so a reply without message yields no promotions rather than null.
 */
package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /android/get_current_promotions: the promo codes on offer in a city. The name is the
 * code the customer applies.
 */
public class GetNaturalsPromotionsOutput {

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

    /**
     * Static nested class, so Gson creates entries without an outer reply. Both fields are plain
     * strings and stay null when their key is missing.
     */
    public static class Message {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("description")
        @Expose
        private String description;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
