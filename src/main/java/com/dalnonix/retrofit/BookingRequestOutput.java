package com.dalnonix.retrofit;

/**
 * Reply of /create_booking_request. No code calls that endpoint, so nothing of the reply is read.
 */
public class BookingRequestOutput {
}
