package com.dalnonix.retrofit;

/**
 * Reply of /submit_booking_request. No code calls that endpoint, so nothing of the reply is read.
 */
public class GetBookingStatus {
}
