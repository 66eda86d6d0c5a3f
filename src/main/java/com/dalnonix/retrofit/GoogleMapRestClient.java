/*
 * Builds, once per class load, a Retrofit RestAdapter aimed at the Google Maps web endpoint and
 * exposes the APIServices proxy it creates.
 */
package com.dalnonix.retrofit;

import com.dalnonix.BuildConfig;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class GoogleMapRestClient {
    public static APIServices API_SERVICES;

    private final static String MAP_BASE_URL = "https://maps.googleapis.com/maps";

    static {
        // Runs when the class is first initialized, so API_SERVICES is set before get can return
        // it.
        setupGoogleMapRestClient();
    }

    private GoogleMapRestClient() {
    }

    private static void setupGoogleMapRestClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(MAP_BASE_URL)
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);
        RestAdapter restAdapter = builder.build();
        API_SERVICES = restAdapter.create(APIServices.class);
    }

    public static APIServices get() {
        return API_SERVICES;
    }
}
