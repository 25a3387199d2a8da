/*
 * Declares Retrofit POST endpoints for user accounts: existence check, email codes for
 * registration and password, register, login, coverLogin, password update and deregister. Every
 * method takes a caller-built raw body, adds the fixed header head:mv and returns the raw response
 * as a Call. Request encoding and response parsing are left to the caller.
 */
package com.hy.five.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserInfoService {

    @POST("hyChip3/user/exist")
    @Headers("head:mv")
    Call<ResponseBody> exist(@Body RequestBody body);

    @POST("hyChip3/user/emailRegisterCode")
    @Headers("head:mv")
    Call<ResponseBody> emailRegisterCode(@Body RequestBody body);

    @POST("hyChip3/user/emailPasswordCode")
    @Headers("head:mv")
    Call<ResponseBody> emailPasswordCode(@Body RequestBody body);

    @POST("hyChip3/user/register")
    @Headers("head:mv")
    Call<ResponseBody> register(@Body RequestBody body);

    @POST("hyChip3/user/login")
    @Headers("head:mv")
    Call<ResponseBody> login(@Body RequestBody body);

    @POST("hyChip3/user/coverLogin")
    @Headers("head:mv")
    Call<ResponseBody> coverLogin(@Body RequestBody body);

    @POST("hyChip3/user/updatePassword")
    @Headers("head:mv")
    Call<ResponseBody> updatePassword(@Body RequestBody body);

    @POST("hyChip3/user/deregister")
    @Headers("head:mv")
    Call<ResponseBody> deregister(@Body RequestBody body);
}
