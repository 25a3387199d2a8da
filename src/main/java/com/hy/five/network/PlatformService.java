/*
 * Declares Retrofit POST endpoints for platform information, firmware lookup, mall information,
 * activation and instruction lists. Each one sends a caller-built raw body with the fixed header
 * head:mv and returns the unparsed response body as a Call, which runs only when it is executed or
 * enqueued.
 */
package com.hy.five.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PlatformService {

    @POST("hyChip3/platform/getInformation")
    @Headers("head:mv")
    Call<ResponseBody> getInformation(@Body RequestBody body);

    @POST("hyChip3/firmware/find")
    @Headers("head:mv")
    Call<ResponseBody> checkFirmware(@Body RequestBody body);

    @POST("hyChip3/centerMall/getInformation")
    @Headers("head:mv")
    Call<ResponseBody> getMallInformation(@Body RequestBody body);

    @POST("hyChip3/platform/activate")
    @Headers("head:mv")
    Call<ResponseBody> activate(@Body RequestBody body);

    @POST("hyChip3/instruction/searchByAppName")
    @Headers("head:mv")
    Call<ResponseBody> loadInstructionList(@Body RequestBody body);
}
