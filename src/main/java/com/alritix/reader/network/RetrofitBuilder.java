/*
 * Lazily creates one process-wide Retrofit instance, with Gson conversion and RxJava call
 * adaptation, and returns that same instance on every later call. The method is synchronized, so
 * concurrent first calls build it only once. The base URL comes from the reader.api system
 * property, with a fixed fallback.
 */
package com.alritix.reader.network;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.alritix.reader.network.custom.RequestEncryptInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuilder {

    /**
     * Holds the single instance; it stays null until the first buildRetrofit call.
     */
    private static Retrofit retrofit;

    public synchronized static Retrofit buildRetrofit(Context context) {
        if (retrofit == null) {
            RequestEncryptInterceptor requestEncryptInterceptor = new RequestEncryptInterceptor();
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Gson reads and writes Date fields with this pattern, with hours on a 24-hour clock.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gsonBuilder.create());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // Timeouts are 60 s to connect and 300 s to read and write. Logging runs before
            // requestEncryptInterceptor, so it sees requests before that interceptor does.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(requestEncryptInterceptor)
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(300 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(300 * 1000, TimeUnit.MILLISECONDS)
                    .build();

            // Built only once, so later changes to the reader.api property have no effect on this
            // instance.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(System.getProperty("reader.api", "http://app.reader-api.example"))
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
