package com.paytm.pgsdk;

/** Stand-in for the Paytm SDK's PaytmMerchant: the merchant's checksum endpoints. */
public class PaytmMerchant {

    final String checksumGenerationUrl;
    final String checksumValidationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumValidationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumValidationUrl = checksumValidationUrl;
    }
}
