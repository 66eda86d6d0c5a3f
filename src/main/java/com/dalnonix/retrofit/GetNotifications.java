/*
 * Gson model of the notification list: a status and message around reschedule requests, each tying
 * a request id to an appointment id, a flag and the stylist's name.
 */
package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /get_notification: the customer's reschedule requests.
 */
public class GetNotifications {
    @Expose
    private Integer status;
    @Expose
    private String message;
    /**
     * Starts empty, so a reply without "data" gives no requests instead of null.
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
     * Static, so Gson can create it alone; every field is boxed and is null when its key is
     * missing.
     */
    public static class Datum {
        @SerializedName("request_id")
        @Expose
        private Integer requestId;
        @SerializedName("appointment_id")
        @Expose
        private Integer appointmentId;
        @SerializedName("is_requested")
        @Expose
        private Integer isRequested;
        @SerializedName("stylist_name")
        @Expose
        private String stylistName;

        public Integer getRequestId() {
            return requestId;
        }

        public Integer getAppointmentId() {
            return appointmentId;
        }

        public Integer getIsRequested() {
            return isRequested;
        }

        public String getStylistName() {
            return stylistName;
        }
    }
}
