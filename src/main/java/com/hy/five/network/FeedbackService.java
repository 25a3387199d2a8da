/*
 * Retrofit declaration of the multipart feedback upload, routed by its head:mv header.
 */
package com.hy.five.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Feedback as one multipart post: the FeedbackRequest JSON in part "params" and the files in
 * the map (keys like: file"; filename="a.jpg).
 */
public interface FeedbackService {

    /**
     * Retrofit writes each map key into the part's Content-Disposition as name="key". So the key
     * file"; filename="a.jpg produces name="file"; filename="a.jpg".
     */
    @Multipart
    @POST("hyChip3/feedback/insert")
    @Headers("head:mv")
    Call<ResponseBody> fileUpload(@Part("params") RequestBody params, @PartMap Map<String, RequestBody> files);
}
