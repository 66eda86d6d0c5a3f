/*
 * Gson model shared by several account calls: a status and message around a list of session
 * records. A record carries the access token, the pending payment and its appointment, the profile
 * image, referral details, a radial limit and the served cities. The cities reuse
 * Login.LoginData.City, so both replies yield the same city type.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the older sign-up, verify, profile, payment and delete calls. Most callers read only
 * the status and message; the sign-up reads the session from "data".
 */
public class SignUpServer {
    @Expose
    private Integer status;
    @Expose
    private String message;
    /**
     * Starts empty, so a reply without "data" gives no records instead of null.
     */
    @Expose
    private List<Datum> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * Static, so Gson can build it with its implicit constructor; every field is null when its key
     * is missing.
     */
    public static class Datum {
        @SerializedName("access_token")
        @Expose
        private String accessToken;
        @SerializedName("is_payment_pending")
        @Expose
        private Integer isPaymentPending;
        @SerializedName("appointment_id")
        @Expose
        private Integer appointmentId;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;
        @SerializedName("referral_code")
        @Expose
        private String referralCode;
        @SerializedName("referral_amount")
        @Expose
        private String referralAmount;
        @SerializedName("referral_message")
        @Expose
        private String referralMessage;
        @SerializedName("radial_limit")
        @Expose
        private Integer radialLimit;
        /**
         * Starts empty when the key is absent; the element type belongs to Login, so a change to
         * City affects this reply too.
         */
        @SerializedName("places_in_service")
        @Expose
        private List<Login.LoginData.City> placesInService = new ArrayList<>();

        /**
         * The session token; null when the reply has none.
         */
        public String getAccessToken() {
            return accessToken;
        }

        public Integer getIsPaymentPending() {
            return isPaymentPending;
        }

        public Integer getAppointmentId() {
            return appointmentId;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public String getReferralCode() {
            return referralCode;
        }

        public String getReferralAmount() {
            return referralAmount;
        }

        public String getReferralMessage() {
            return referralMessage;
        }

        public Integer getRadialLimit() {
            return radialLimit;
        }

        public List<Login.LoginData.City> getPlacesInService() {
            return placesInService;
        }
    }
}
