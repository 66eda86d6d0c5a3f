/*
 * Carries a request id, an appointment id, an int status and a stylist name as one Serializable
 * value that is set through the constructor or the setters; there is no validation or derived
 * state.
 */
package com.dalnonix.entities;

import java.io.Serializable;

public class Notification implements Serializable {
    private int requestId;
    private int appointmentId;
    /**
     * This is an int despite its boolean-sounding name; the class accepts any value and gives no
     * meaning to any of them.
     */
    private int isRequestedStatus;
    private String stylistName;

    /**
     * There is no no-argument constructor, so every instance built in code starts with all four
     * fields supplied.
     */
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
