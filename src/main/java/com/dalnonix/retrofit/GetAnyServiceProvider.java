package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_any_service_provider_for_appointment: a stylist of the salon free for the slot.
 */
public class GetAnyServiceProvider {
    @Expose
    private Integer status;
    @Expose
    private String message;
    @Expose
    private List<AnyServiceProvider> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AnyServiceProvider> getData() {
        return data;
    }

    public static class AnyServiceProvider {
        @SerializedName("service_provider_id")
        @Expose
        private Integer serviceProviderId;
        @SerializedName("full_name")
        @Expose
        private String fullName;
        @Expose
        private String image;
        @SerializedName("phone_number_prefix")
        @Expose
        private String phoneNumberPrefix;
        @SerializedName("phone_number")
        @Expose
        private String phoneNumber;
        @Expose
        private String email;
        @SerializedName("stylist_rating")
        @Expose
        private Double stylistRating;

        public Integer getServiceProviderId() {
            return serviceProviderId;
        }

        public String getFullName() {
            return fullName;
        }

        public String getImage() {
            return image;
        }

        public String getPhoneNumberPrefix() {
            return phoneNumberPrefix;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getEmail() {
            return email;
        }

        public Double getStylistRating() {
            return stylistRating;
        }
    }
}
