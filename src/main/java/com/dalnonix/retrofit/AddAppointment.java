package com.dalnonix.retrofit;

import com.google.gson.annotations.Expose;

/**
 * Reply of /add_appointments and /reschedule_appointment: the status and the server's message.
 */
public class AddAppointment {
    @Expose
    private Integer status;
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
