package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_appointment_details for a salon appointment.
 */
public class AppointmentDetails {
    @Expose
    private Integer status;
    @Expose
    private String message;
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

    public static class Datum {
        @SerializedName("appointment_details")
        @Expose
        private AppointmentDetails_ appointmentDetails;
        @SerializedName("appointment_services_details")
        @Expose
        private List<AppointmentServicesDetail> appointmentServicesDetails = new ArrayList<>();

        public AppointmentDetails_ getAppointmentDetails() {
            return appointmentDetails;
        }

        public List<AppointmentServicesDetail> getAppointmentServicesDetails() {
            return appointmentServicesDetails;
        }
    }

    public static class AppointmentDetails_ {
        @SerializedName("appointment_id")
        @Expose
        private Integer appointmentId;
        @SerializedName("appointment_start_time")
        @Expose
        private String appointmentStartTime;
        @SerializedName("appointment_end_time")
        @Expose
        private String appointmentEndTime;
        /**
         * 0 while the appointment is not completed.
         */
        @SerializedName("appointment_status")
        @Expose
        private Integer appointmentStatus;
        /**
         * Non-zero once cancelled.
         */
        @SerializedName("cancellation_status")
        @Expose
        private Integer cancellationStatus;
        /**
         * 1 while a reschedule awaits the stylist, 2 when declined.
         */
        @SerializedName("is_requested")
        @Expose
        private Integer isRequested;
        @SerializedName("total_amount")
        @Expose
        private Double totalAmount;
        @Expose
        private Double tax;
        @SerializedName("business_id")
        @Expose
        private Integer businessId;
        @SerializedName("business_name")
        @Expose
        private String businessName;
        @SerializedName("business_address")
        @Expose
        private String businessAddress;
        @SerializedName("business_latitude")
        @Expose
        private Double businessLatitude;
        @SerializedName("business_longitude")
        @Expose
        private Double businessLongitude;
        @SerializedName("business_currency_type")
        @Expose
        private String businessCurrencyType;
        @SerializedName("stylist_id")
        @Expose
        private Integer stylistId;
        @SerializedName("stylist_name")
        @Expose
        private String stylistName;
        @SerializedName("stylist_image")
        @Expose
        private String stylistImage;
        @SerializedName("service_provider_phone_number_prefix")
        @Expose
        private String serviceProviderPhoneNumberPrefix;
        @SerializedName("service_provider_phone_number")
        @Expose
        private String serviceProviderPhoneNumber;
        @SerializedName("service_provider_email")
        @Expose
        private String serviceProviderEmail;
        @SerializedName("service_provider_final_rating")
        @Expose
        private Double serviceProviderFinalRating;

        public Integer getAppointmentId() {
            return appointmentId;
        }

        public String getAppointmentStartTime() {
            return appointmentStartTime;
        }

        public String getAppointmentEndTime() {
            return appointmentEndTime;
        }

        public Integer getAppointmentStatus() {
            return appointmentStatus;
        }

        public Integer getCancellationStatus() {
            return cancellationStatus;
        }

        public Integer getIsRequested() {
            return isRequested;
        }

        public Double getTotalAmount() {
            return totalAmount;
        }

        public Double getTax() {
            return tax;
        }

        public Integer getBusinessId() {
            return businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        public Double getBusinessLatitude() {
            return businessLatitude;
        }

        public Double getBusinessLongitude() {
            return businessLongitude;
        }

        public String getBusinessCurrencyType() {
            return businessCurrencyType;
        }

        public Integer getStylistId() {
            return stylistId;
        }

        public String getStylistName() {
            return stylistName;
        }

        public String getStylistImage() {
            return stylistImage;
        }

        public String getServiceProviderPhoneNumberPrefix() {
            return serviceProviderPhoneNumberPrefix;
        }

        public String getServiceProviderPhoneNumber() {
            return serviceProviderPhoneNumber;
        }

        public String getServiceProviderEmail() {
            return serviceProviderEmail;
        }

        public Double getServiceProviderFinalRating() {
            return serviceProviderFinalRating;
        }
    }

    public static class AppointmentServicesDetail {
        @SerializedName("business_service_id")
        @Expose
        private Integer businessServiceId;
        @SerializedName("service_name")
        @Expose
        private String serviceName;
        @SerializedName("service_duration")
        @Expose
        private Integer serviceDuration;
        @SerializedName("service_cost")
        @Expose
        private Double serviceCost;
        @SerializedName("service_product_cost")
        @Expose
        private Double serviceProductCost;
        @SerializedName("service_discount")
        @Expose
        private Double serviceDiscount;

        public Integer getBusinessServiceId() {
            return businessServiceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public Integer getServiceDuration() {
            return serviceDuration;
        }

        public Double getServiceCost() {
            return serviceCost;
        }

        public Double getServiceProductCost() {
            return serviceProductCost;
        }

        public Double getServiceDiscount() {
            return serviceDiscount;
        }
    }
}
