/*
 * Holds a request id, an appointment id, an int status and a stylist name as one Serializable
 * value; it does no validation or derivation, so each field is exactly what the constructor or a
 * setter last received.
 */
package com.dorvatia.entities;

import java.io.Serializable;

public class Notification implements Serializable {

    private int requestId;
    private int appointmentId;
    /**
     * Kept as an int, so any value is stored; the class gives no meaning to particular values.
     */
    private int isRequestedStatus;
    private String stylistName;

    public Notification(int requestId, int appointmentId, int isRequestedStatus, String stylistName) {
        this.requestId = requestId;
        this.appointmentId = appointmentId;
        this.isRequestedStatus = isRequestedStatus;
        this.stylistName = stylistName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getIsRequestedStatus() {
        return isRequestedStatus;
    }

    public void setIsRequestedStatus(int isRequestedStatus) {
        this.isRequestedStatus = isRequestedStatus;
    }

    public String getStylistName() {
        return stylistName;
    }

    public void setStylistName(String stylistName) {
        this.stylistName = stylistName;
    }

}
