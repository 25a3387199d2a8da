/*
 * Retrofit declaration of one POST whose raw body and response the caller builds and parses; the
 * head:mv header routes it through BaseUrlInterceptor.
 */
package com.hy.five.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Shop entries of a platform (CenterMallRequest).
 */
public interface CenterMallService {

    @POST("hyChip3/centerMall/getInformation")
    @Headers("head:mv")
    Call<ResponseBody> getInformation(@Body RequestBody body);
}
