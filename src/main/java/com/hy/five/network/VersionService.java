/*
 * Declares one Retrofit POST endpoint that sends a raw body with the header head:mv and returns
 * the unparsed response.
 */
package com.hy.five.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VersionService {

    @POST("hyChip3/version/findAndroid")
    @Headers("head:mv")
    Call<ResponseBody> checkVersion(@Body RequestBody body);
}
