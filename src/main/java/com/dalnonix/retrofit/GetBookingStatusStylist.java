/*
 * Holds the parsed response of a booking-status lookup: a status code, an error text and a nested
 * Message object describing one request. That object records who started the request, who it was
 * sent to, their phone details, a time, a status, an appointment id and coordinates. Gson fills
 * each field from the JSON key in @SerializedName, or from the field name itself where there is
 * none. Every value is a boxed or object type, so any key left out of the response comes back as
 * null and must be checked before unboxing.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBookingStatusStylist {
    @SerializedName("status_code") @Expose
    private Integer statusCode;
    @Expose
    private Message message;
    @SerializedName("error_message") @Expose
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
     * Non-static inner class, so building one in code takes an existing outer instance, as in
     * response.new Message().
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
         * Typed as Object, so Gson keeps whatever JSON shape arrives: a String for text, a Double
         * for a number, a List for an array or a map for an object. Callers must check the runtime
         * type before casting.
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
         * Held as a 32-bit Integer, so a number in the JSON beyond the int range makes parsing
         * fail instead of being truncated.
         */
        @SerializedName("request_datetime")
        @Expose
        private Integer requestDatetime;
        /**
         * An Integer code whose meanings are set by the server and are not named anywhere in this
         * class.
         */
        @SerializedName("request_status")
        @Expose
        private Integer requestStatus;
        @Expose
        private Integer appointment_id;
        /**
         * Latitude and longitude also read keys spelled like the fields, and stay null when the
         * response leaves them out.
         */
        @Expose
        private Double latitude;
        @Expose
        private Double longitude;

        public Integer getAppointment_id() {
            return appointment_id;
        }

        public void setAppointment_id(Integer appointment_id) {
            this.appointment_id = appointment_id;
        }

        public Integer getRequestId() {
            return requestId;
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
