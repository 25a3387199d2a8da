/*
 * Declares Retrofit calls against the music server, each a POST with the same header constant and
 * a caller-built request body. Every call returns the response body as a raw String in an
 * Observable. Callers parse it themselves, and the request is made only when the Observable is
 * subscribed to. The inherited interface contributes the remaining calls, so one Retrofit proxy of
 * this type serves both sets.
 */
package org.libsdl.app;

import com.hy.five.network.NetConstant;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The first online music list, one call per MUSICTYPE: each posts a JsonUtil.createFindPage body
 * and answers {"result": {"data": [MusicInfo2...], "page": {..}}} as text. The download and page
 * calls come from com.hy.five.network.MusicInfoService.
 */
public interface MusicInfoService extends com.hy.five.network.MusicInfoService {

    /**
     * NetConstant.HOST_HEAD is a compile-time constant naming the header every call sends;
     * changing it changes all the calls below at once.
     */
    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findDefault")
    Observable<String> findDefault(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findAbsolute")
    Observable<String> findAbsolute(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findACG")
    Observable<String> findACG(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findAdorable")
    Observable<String> findAdorable(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findBrainwash")
    Observable<String> findBrainwash(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCure")
    Observable<String> findCure(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findDJ")
    Observable<String> findDJ(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findElectronic")
    Observable<String> findElectronic(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findExcitation")
    Observable<String> findExcitation(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findEurope")
    Observable<String> findEurope(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findFunny")
    Observable<String> findFunny(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findHot")
    Observable<String> findHot(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findJapanese")
    Observable<String> findJapanese(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findKorean")
    Observable<String> findKorean(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findLastNew")
    Observable<String> findLastNew(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findRap")
    Observable<String> findRap(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findRock")
    Observable<String> findRock(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findSadness")
    Observable<String> findSadness(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findSport")
    Observable<String> findSport(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findSweet")
    Observable<String> findSweet(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findTravel")
    Observable<String> findTravel(@Body RequestBody body);

    /**
     * The CC-prefixed calls take the same body and return the same raw text as the calls above;
     * only the path differs.
     */
    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCDefault")
    Observable<String> findCCDefault(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCAngry")
    Observable<String> findCCAngry(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCBright")
    Observable<String> findCCBright(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCClam")
    Observable<String> findCCClam(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCDark")
    Observable<String> findCCDark(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCDramatic")
    Observable<String> findCCDramatic(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCFunky")
    Observable<String> findCCFunky(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCHappy")
    Observable<String> findCCHappy(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCInspirational")
    Observable<String> findCCInspirational(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCRomantic")
    Observable<String> findCCRomantic(@Body RequestBody body);

    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findCCSad")
    Observable<String> findCCSad(@Body RequestBody body);

    /**
     * Has the same signature as the category calls; what body it expects beyond that is set by the
     * caller, not by this declaration.
     */
    @Headers(NetConstant.HOST_HEAD)
    @POST("hyChip/musicInfo/findKey")
    Observable<String> findKey(@Body RequestBody body);
}
