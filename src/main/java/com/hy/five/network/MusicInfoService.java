/*
 * Declares the HTTP endpoints that Retrofit turns into calls. Each endpoint carries the header
 * from NetConstant.HOST_HEAD, and relative paths resolve against the base URL of whichever
 * Retrofit instance creates the interface.
 */
package com.hy.five.network;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MusicInfoService {
    @Headers(NetConstant.HOST_HEAD)
    @Multipart
    @POST("hyChip/musicInfo/testPost")
    Call<ResponseBody> testPost(@Part("id") RequestBody id);

    @Headers(NetConstant.HOST_HEAD)
    @GET("hyChip/musicInfo/testGet")
    Observable<String> getTest();

    @Headers(NetConstant.HOST_HEAD)
    @Multipart
    @POST("hyChip/upload/params")
    Call<ResponseBody> fileUpload(@Part("gesture") RequestBody gesture,
                                  @Part("sight") RequestBody sight,
                                  @Part MultipartBody.Part file);
    @Headers(NetConstant.HOST_HEAD)
    @Multipart
    @POST("HyServer/servlet/testPost")
    Call<ResponseBody> fileUploadTest(@Part("gesture") RequestBody gesture,
                                  @Part("sight") RequestBody sight);

    @Headers(NetConstant.HOST_HEAD)
    @GET("hyChip/musicInfo/findPage")
    Call<ResponseBody> getPageList(@Query("start")int start,@Query("size") int size);

    @Streaming
    @GET()
    @Headers(NetConstant.HOST_HEAD)
    Observable<ResponseBody> download(@Url String url);
}
