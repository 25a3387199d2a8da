/*
 * Uploads one image file together with sight and gesture values as a multipart POST, using the
 * Retrofit instance from RetrofitManager, which is fetched on first use. The result comes back
 * asynchronously as a message posted to the Handler given through setHandler.
 */
package com.hy.five.network;

import android.os.Handler;
import android.util.Log;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetWorkManager {
    private static final String TAG = "NetWorkManager";


    private RetrofitManager retrofitManager;
    private Handler handler;


    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * MSG_SUCCESS and MSG_FAIL are the message codes chosen by the caller; the success message is
     * sent for any HTTP response, with the status code as obj.
     */
    public void uploadFile(int sight, int gesture, final File file, final int MSG_SUCCESS, final int MSG_FAIL) {
        if (retrofitManager == null) {
            retrofitManager = RetrofitManager.getInstance();
        }


        final RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The file goes in the form field "file" under its own name, with gesture and sight as
        // plain-text parts.
        final MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);

        final RequestBody gestureBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(gesture));
        final RequestBody sightBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(sight));
        final Call<ResponseBody> call = retrofitManager.getRetrofit().create(MusicInfoService.class).fileUpload(gestureBody, sightBody,filePart);
        Log.i(TAG, "loadCall:"+call.toString()+" \n");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i(TAG, "onResponse response:" + response.toString());
                if (handler != null) {
                    // obj is the boxed status code, which NetWorkService casts back to Integer.
                    handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, response.code()));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure");
                // The failure message carries the error text and the call description.
                handler.sendMessage(handler.obtainMessage(MSG_FAIL, t.toString() + "\n" + call.toString()));
            }
        });


    }




}
