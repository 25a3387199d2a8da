/*
 * Maps each music category of the online library to its own POST path under hyChip3/musicInfo2,
 * all sent with the NetConstant.HOST_MV_HEAD header that BaseUrlInterceptor reads to choose the
 * host. Callers build the JSON RequestBody themselves and get the raw ResponseBody back, so no
 * converter runs in either direction; HKYCallback is one way to turn the reply into text for a
 * Handler. Paging is driven by the page and key in the request, and the reply's page block reports
 * total, size and current.
 */
package com.hy.five.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Online music library, one list per category. Each takes a Music2Request JSON (page and key)
 * and answers {"id", "result": {"code", "msg", "page": {"total", "size", "current"}, "data": [..]}};
 * findKeyType searches by key and its items also carry "typeId".
 */
public interface MusicInfo2Service {

    /**
     * Every method has the same shape, so the caller picks a category only by which method it
     * calls. Adding a category means copying one method with its new path and keeping the header,
     * so BaseUrlInterceptor still routes it to the same host.
     */
    @POST("hyChip3/musicInfo2/findACG")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findACG(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findAdorable")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findAdorable(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findChinese")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findChinese(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findDJ")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findDJ(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findDouYin")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findDouYin(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findEurope")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findEurope(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findBrainwash")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findBrainwash(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findElectronic")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findElectronic(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findExcitation")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findExcitation(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findFunny")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findFunny(@Body RequestBody body);

    /**
     * The body is passed through unchanged, so its media type is whatever the caller gave the
     * RequestBody when building the Music2Request JSON.
     */
    @POST("hyChip3/musicInfo2/findHot")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findHot(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findJapanese")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findJapanese(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findKorean")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findKorean(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findLastNew")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findLastNew(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findRap")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findRap(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findRock")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findRock(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findSadness")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findSadness(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findSport")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findSport(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findSweet")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findSweet(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findTikTok")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findTikTok(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findTravel")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findTravel(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findAbsolute")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findAbsolute(@Body RequestBody body);

    @POST("hyChip3/musicInfo2/findCure")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findCure(@Body RequestBody body);

    /**
     * findKey and findKeyType take the same request body; only findKeyType's items also carry
     * typeId, so code that reads typeId must be fed from findKeyType's reply.
     */
    @POST("hyChip3/musicInfo2/findKey")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findKey(@Body RequestBody body);

    /**
     * The returned ResponseBody holds the connection until it is read or closed, as HKYCallback's
     * string() call does.
     */
    @POST("hyChip3/musicInfo2/findKeyType")
    @Headers(NetConstant.HOST_MV_HEAD)
    Call<ResponseBody> findKeyType(@Body RequestBody body);
}
