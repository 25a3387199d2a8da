/*
 * Builds the app's shared OkHttp client and Retrofit once, lazily on first getInstance, and hands
 * the Retrofit to callers, who create the service interfaces from it.
 */
package com.hy.five.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit of the app's servers. Paths are relative to NetConstant.HOST_MV_URL; a "head"
 * header picks another host (BaseUrlInterceptor). Services may return Call, RxJava2 types, and
 * String bodies.
 */
public class RetrofitManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile RetrofitManager instance;
    private final Retrofit mRetrofit;

    private RetrofitManager() {
        // A stalled request fails after 15 seconds in any phase, which reaches the call's failure
        // callback.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .build();
        // Service methods built on RequestBody and ResponseBody need no converter; the scalars
        // factory covers those that use String or primitive bodies.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(NetConstant.HOST_MV_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
