package com.dalnonix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of sign-up, sign-in, forgot/reset password and validate OTP. The access token comes back
 * even while the OTP is unverified, so the OTP screen can send it along.
 */
public class SignInOutput {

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

        @SerializedName("access_token")
        @Expose
        private String accessToken;
        /**
         * Boxed, so a reply without "otp_verified" leaves null and the callers' checks throw.
         */
        @SerializedName("otp_verified")
        @Expose
        private Boolean otpVerified;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public Boolean getOtpVerified() {
            return otpVerified;
        }

        public void setOtpVerified(Boolean otpVerified) {
            this.otpVerified = otpVerified;
        }
    }
}
