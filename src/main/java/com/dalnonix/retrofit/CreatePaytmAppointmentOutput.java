package com.dalnonix.retrofit;

/**
 * Reply of /create_paytm_appointment. No code calls that endpoint, so nothing of the reply is read.
 */
public class CreatePaytmAppointmentOutput {
}
