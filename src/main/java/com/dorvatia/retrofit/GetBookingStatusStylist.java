/*
 * Holds the decoded reply to a booking-status lookup as Gson reads it from JSON: a numeric status
 * code, an optional error text and a nested Message record describing one request between the
 * person who started it and the person it was sent to. Gson fills the fields by reflection, using
 * each SerializedName key or else the field name, so the setters are only needed when code builds
 * or edits an instance by hand. Every field is a boxed type and stays null when its key is missing
 * from the reply.
 */
package com.dorvatia.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBookingStatusStylist {

    /**
     * Read from the key status_code; as an Integer it is null rather than 0 when the key is
     * absent, so a caller that compares it to an int must guard against unboxing a null.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    /**
     * With no SerializedName the JSON key is the field name, message, and Gson expects a JSON
     * object there to build the inner Message, not a plain string.
     */
    @Expose
    private Message message;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * One request record; as a non-static inner class each instance belongs to an enclosing
     * GetBookingStatusStylist.
     */
    public class Message {

        @SerializedName("request_id")
        @Expose
        private Integer requestId;
        @SerializedName("request_initiated_by_id")
        @Expose
        private Integer requestInitiatedById;
        @SerializedName("request_initiated_by_full_name")
        @Expose
        private String requestInitiatedByFullName;
        @SerializedName("request_initiated_by_phone_prefix")
        @Expose
        private String requestInitiatedByPhonePrefix;
        @SerializedName("request_initiated_by_phone_no")
        @Expose
        private String requestInitiatedByPhoneNo;
        /**
         * Declared as Object, so Gson keeps whatever JSON shape arrives: a String, a Double for a
         * number, a map for an object, a list for an array, or null; callers must check the
         * runtime type before using it.
         */
        @SerializedName("request_address")
        @Expose
        private Object requestAddress;
        @SerializedName("request_to_id")
        @Expose
        private Integer requestToId;
        @SerializedName("request_to_name")
        @Expose
        private String requestToName;
        @SerializedName("request_to_phone_prefix")
        @Expose
        private String requestToPhonePrefix;
        @SerializedName("request_to_phone_no")
        @Expose
        private String requestToPhoneNo;
        /**
         * Held as an Integer, so Gson rejects a fractional value or one beyond the int range
         * instead of truncating or wrapping it.
         */
        @SerializedName("request_datetime")
        @Expose
        private Integer requestDatetime;
        @SerializedName("request_status")
        @Expose
        private Integer requestStatus;
        /**
         * Takes its JSON key straight from the field name appointment_id, and its getter and
         * setter keep the underscore form instead of camel case.
         */
        @Expose
        private Integer appointment_id;

        /**
         * latitude and longitude also use their field names as JSON keys and stay null when the
         * reply leaves them out, so a location should only be read when both are non-null.
         */
        @Expose
        private Double latitude;

        @Expose
        private Double longitude;

        public Integer getRequestId() {
            return requestId;
        }


        public Integer getAppointment_id() {
            return appointment_id;
        }

        public void setAppointment_id(Integer appointment_id) {
            this.appointment_id = appointment_id;
        }

        public void setRequestId(Integer requestId) {
            this.requestId = requestId;
        }

        public Integer getRequestInitiatedById() {
            return requestInitiatedById;
        }

        public void setRequestInitiatedById(Integer requestInitiatedById) {
            this.requestInitiatedById = requestInitiatedById;
        }

        public String getRequestInitiatedByFullName() {
            return requestInitiatedByFullName;
        }

        public void setRequestInitiatedByFullName(String requestInitiatedByFullName) {
            this.requestInitiatedByFullName = requestInitiatedByFullName;
        }

        public String getRequestInitiatedByPhonePrefix() {
            return requestInitiatedByPhonePrefix;
        }

        public void setRequestInitiatedByPhonePrefix(String requestInitiatedByPhonePrefix) {
            this.requestInitiatedByPhonePrefix = requestInitiatedByPhonePrefix;
        }

        public String getRequestInitiatedByPhoneNo() {
            return requestInitiatedByPhoneNo;
        }

        public void setRequestInitiatedByPhoneNo(String requestInitiatedByPhoneNo) {
            this.requestInitiatedByPhoneNo = requestInitiatedByPhoneNo;
        }

        public Object getRequestAddress() {
            return requestAddress;
        }

        public void setRequestAddress(Object requestAddress) {
            this.requestAddress = requestAddress;
        }

        public Integer getRequestToId() {
            return requestToId;
        }

        public void setRequestToId(Integer requestToId) {
            this.requestToId = requestToId;
        }

        public String getRequestToName() {
            return requestToName;
        }

        public void setRequestToName(String requestToName) {
            this.requestToName = requestToName;
        }

        public String getRequestToPhonePrefix() {
            return requestToPhonePrefix;
        }

        public void setRequestToPhonePrefix(String requestToPhonePrefix) {
            this.requestToPhonePrefix = requestToPhonePrefix;
        }

        public String getRequestToPhoneNo() {
            return requestToPhoneNo;
        }

        public void setRequestToPhoneNo(String requestToPhoneNo) {
            this.requestToPhoneNo = requestToPhoneNo;
        }

        public Integer getRequestDatetime() {
            return requestDatetime;
        }

        public void setRequestDatetime(Integer requestDatetime) {
            this.requestDatetime = requestDatetime;
        }

        public Integer getRequestStatus() {
            return requestStatus;
        }

        public void setRequestStatus(Integer requestStatus) {
            this.requestStatus = requestStatus;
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
