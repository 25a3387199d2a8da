/*
 * Declares POST endpoints with absolute paths, which Retrofit resolves against the host of the
 * base URL and so drops any path in the base URL. Calls that need a token take the Authorization
 * header value on each call.
 */
package com.hy.five.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ZeroZeroService {

    @POST("/user_account/token")
    Call<ResponseBody> userAccount(@Body RequestBody body);

    @POST("/airplane/activate")
    Call<ResponseBody> droneActivate(@Header("Authorization") String token, @Body RequestBody body);

    @POST("/help/feedback")
    Call<ResponseBody> sendBack(@Header("Authorization") String token, @Body RequestBody body);
}
