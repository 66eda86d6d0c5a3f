package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_all_service_provider_for_appointment and /get_one_service_provider_for_appointment:
 * the stylists free for the asked slot.
 */
public class GetAllServiceProviderForAppointment {
    @Expose
    private Integer status;
    @Expose
    private String message;
    @Expose
    private List<ServiceProviderForAppointment> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ServiceProviderForAppointment> getData() {
        return data;
    }

    public static class ServiceProviderForAppointment {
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
        @SerializedName("final_rating")
        @Expose
        private Double finalRating;
        /**
         * Free start times of the stylist, each as "yyyy-MM-dd HH:mm:ss".
         */
        @Expose
        private ArrayList<String> interval = new ArrayList<>();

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

        public Double getFinalRating() {
            return finalRating;
        }

        public ArrayList<String> getInterval() {
            return interval;
        }
    }
}
