/*
 * Gson model of the token login: a status and message around a list of customer records. Each
 * record holds the profile, the verification state, the referral details, whether a payment is
 * pending with its appointment, and the cities the service covers. The sign-up reply reuses the
 * City type defined here, so changing its fields changes both replies.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /customer_access_token_login.
 */
public class Login {
    @Expose
    private Integer status;
    @Expose
    private String message;
    /**
     * Starts empty, so a reply without "data" gives no records instead of null.
     */
    @Expose
    private List<LoginData> data = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LoginData> getData() {
        return data;
    }

    /**
     * Declared without static, unlike the other models, so every LoginData holds a hidden
     * reference to an enclosing Login, and outside code can only create one through a Login
     * instance.
     */
    public class LoginData {
        /**
         * The cities the service covers; the sign-up reply's list uses this same element type.
         */
        @SerializedName("places_in_service")
        @Expose
        private List<City> placesInService = new ArrayList<>();
        @Expose
        private Integer customer_id;
        @Expose
        private String customer_first_name;
        @Expose
        private String customer_last_name;
        @Expose
        private String customer_full_name;
        @Expose
        private String customer_phone_no_prefix;
        @Expose
        private String customer_phone_no;
        @Expose
        private String customer_gender;
        @Expose
        private String customer_email;
        @Expose
        private String customer_image_path;
        /**
         * Dates arrive as text in whatever form the server sends; nothing here parses them.
         */
        @Expose
        private String customer_birth_date;
        @Expose
        private String customer_anniversary_date;
        /**
         * 0 while the phone number is not verified.
         */
        @Expose
        private Integer customer_verification_status;
        @SerializedName("referral_code")
        @Expose
        private String referralCode;
        @SerializedName("referral_amount")
        @Expose
        private String referralAmount;
        @SerializedName("referral_message")
        @Expose
        private String referralMessage;
        /**
         * Read together with appointmentId below, which names the appointment to settle.
         */
        @SerializedName("is_payment_pending")
        @Expose
        private Integer isPaymentPending;
        /**
         * The appointment whose payment is pending.
         */
        @SerializedName("appointment_id")
        @Expose
        private Integer appointmentId;

        public List<City> getPlacesInService() {
            return placesInService;
        }

        public Integer getCustomer_id() {
            return customer_id;
        }

        public String getCustomer_first_name() {
            return customer_first_name;
        }

        public String getCustomer_last_name() {
            return customer_last_name;
        }

        public String getCustomer_full_name() {
            return customer_full_name;
        }

        public String getCustomer_phone_no_prefix() {
            return customer_phone_no_prefix;
        }

        public String getCustomer_phone_no() {
            return customer_phone_no;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public String getCustomer_email() {
            return customer_email;
        }

        public String getCustomer_image_path() {
            return customer_image_path;
        }

        public String getCustomer_birth_date() {
            return customer_birth_date;
        }

        public String getCustomer_anniversary_date() {
            return customer_anniversary_date;
        }

        public Integer getCustomer_verification_status() {
            return customer_verification_status;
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

        /**
         * Boxed, so null when the key is missing; compare it before unboxing.
         */
        public Integer getIsPaymentPending() {
            return isPaymentPending;
        }

        public Integer getAppointmentId() {
            return appointmentId;
        }

        /**
         * A city the service is offered in. The "SERVICE_PLACES" preference holds a list of
         * these, written by Gson.
         */
        public class City {
            @Expose
            private String city;
            @Expose
            private String state;
            @Expose
            private Double latitude;
            @Expose
            private Double longitude;

            /**
             * The only constructor; because City is an inner class of the inner LoginData, a
             * direct call looks like loginData.new City(...).
             */
            public City(String city, String state, Double latitude, Double longitude) {
                this.city = city;
                this.state = state;
                this.latitude = latitude;
                this.longitude = longitude;
            }

            public String getCity() {
                return city;
            }

            public String getState() {
                return state;
            }

            public Double getLatitude() {
                return latitude;
            }

            public Double getLongitude() {
                return longitude;
            }
        }
    }
}
