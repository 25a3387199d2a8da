/*
 * Holds a single lazily created Retrofit instance. Its OkHttp client sets connect, read and write
 * timeouts and passes every request through BaseUrlInterceptor. The private constructor builds it
 * once against NetConstant.HOST_ZERO_URL, with a scalars converter and an RxJava2 call adapter,
 * and callers reach it through getInstance().getRetrofit().
 */
package com.hy.five.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ZeroZeroRetrofitManager {

    private Retrofit mRetrofit;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ZeroZeroRetrofitManager instance;

    private ZeroZeroRetrofitManager() {
        String device_server = NetConstant.HOST_ZERO_URL;
        // 15 * 1000 ms gives 15 seconds for each timeout.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new BaseUrlInterceptor());

        mRetrofit = new Retrofit.Builder()
                .baseUrl(device_server)
                .client(builder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ZeroZeroRetrofitManager getInstance() {
        if (instance == null) {
            synchronized (ZeroZeroRetrofitManager.class) {
                if (instance == null) {
                    instance = new ZeroZeroRetrofitManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = getInstance().initRetrofit();
        }
        return mRetrofit;
    }

    private Retrofit initRetrofit() {
        return mRetrofit;
    }
}
