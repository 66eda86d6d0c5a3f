package com.dalnonix.retrofit;

/**
 * Reply of /payment_mode_initialize. No code calls that endpoint, so nothing of the reply is read.
 */
public class PaymentModeInitializeOutput {
}
