/*
 * Builds one Retrofit APIServices client for the Google Maps web endpoint when the class is first
 * loaded, using a 15-second connect timeout and no request logging, and hands it out through
 * get().
 */
package com.dorvatia.retrofit;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class GoogleMapRestClient {

    private static final String MAP_BASE_URL = "https://maps.googleapis.com/maps";
    /**
     * Public and non-final, so any code can replace the shared client, and get() returns whatever
     * is stored here.
     */
    public static APIServices API_SERVICES;

    static {
        setupGoogleMapRestClient();
    }

    private GoogleMapRestClient() {
    }

    private static void setupGoogleMapRestClient() {
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(MAP_BASE_URL)
                .setClient(new OkClient(httpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE);
        RestAdapter restAdapter = builder.build();
        API_SERVICES = restAdapter.create(APIServices.class);
    }

    public static APIServices get() {
        return API_SERVICES;
    }
}
