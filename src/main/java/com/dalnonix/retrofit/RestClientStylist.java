/*
 * Builds one Retrofit proxy for APIServices at class load, using OkHttp with a 15-second connect
 * timeout against a fixed HTTPS endpoint, and exposes that single shared instance through get().
 */
package com.dalnonix.retrofit;

import com.dalnonix.BuildConfig;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClientStylist {

    public static APIServices API_SERVICES;

    static {
        // Runs once, on first use of the class; an exception thrown here surfaces as
        // ExceptionInInitializerError and leaves the class unusable.
        setupRestClient();
    }

    private RestClientStylist() {
    }

    private static void setupRestClient() {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);

        // Prepare the Retrofit RestAdapter
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint("https://engine.app.example:3001")
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);

        // Create an instance of our API interface.
        RestAdapter adapter = builder.build();
        RestClientStylist.API_SERVICES = adapter.create(APIServices.class);


    }

    public static APIServices get() {

        return API_SERVICES;
    }
}
