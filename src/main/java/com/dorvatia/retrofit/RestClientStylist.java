/*
 * Follows the same pattern as RestClient, but against its own ENDPOINT. Class initialization runs
 * setupRestClient once to build an OkHttp-backed RestAdapter with a 15-second connect timeout, and
 * stores the resulting APIServices proxy in API_SERVICES for get().
 */
package com.dorvatia.retrofit;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClientStylist {
    public static final String ENDPOINT = "https://booking.service.example:3001";
    public static APIServices API_SERVICES;

    private RestClientStylist() {
    }

    static {
        // Runs once, during class initialization, which a first call to get() triggers, so
        // API_SERVICES is already set when get() reads it.
        setupRestClient();
    }

    private static void setupRestClient() {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE);
        RestAdapter restAdapter = builder.build();

        API_SERVICES = restAdapter.create(APIServices.class);

    }

    public static APIServices get() {

        return API_SERVICES;
    }

}
