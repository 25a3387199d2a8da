/*
 * Declares the two flight record calls for RetrofitManager's Retrofit: insert sends a multipart
 * post, search a single body, and both return the raw reply for the caller to read.
 */
package com.hy.five.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Flight records on the server: insert (FlightInsertRequest JSON in part "params", track files
 * in the map) and search (FlightSearchRequest JSON).
 */
public interface FlightRecordService {

    /**
     * Each map key becomes a part name and its value becomes that part's body, alongside the JSON
     * part.
     */
    @Multipart
    @POST("hyChip3/flight/insert")
    @Headers("head:mv")
    Call<ResponseBody> insert(@Part("params") RequestBody params, @PartMap Map<String, RequestBody> files);

    @POST("hyChip3/flight/search")
    @Headers("head:mv")
    Call<ResponseBody> search(@Body RequestBody body);
}
