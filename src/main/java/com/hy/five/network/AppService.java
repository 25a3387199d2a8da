/*
 * Retrofit declarations of two POST calls that take raw request bodies and return raw responses.
 * The head:mv header tags them for BaseUrlInterceptor, which sends them to
 * NetConstant.HOST_MV_URL.
 */
package com.hy.five.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * App registration and online count. The body is the caller's request JSON.
 */
public interface AppService {

    @POST("hyChip3/app/activate")
    @Headers("head:mv")
    Call<ResponseBody> activate(@Body RequestBody body);

    @POST("hyChip3/app/online")
    @Headers("head:mv")
    Call<ResponseBody> online(@Body RequestBody body);
}
