/*
 * Routes each Retrofit result to one of two Handler message codes, always with a String as the
 * message object, so the handling code never deals with Retrofit types.
 */
package com.hy.five.network;

import android.os.Handler;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a server reply to a Handler: the body text as successWhat, or the failure text as
 * errWhat.
 */
public class HKYCallback implements Callback<ResponseBody> {
    private final Handler handler;
    private final int successWhat;
    private final int errWhat;

    public HKYCallback(Handler handler, int successWhat, int errWhat) {
        this.handler = handler;
        this.successWhat = successWhat;
        this.errWhat = errWhat;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body into memory and closes it; if that read fails, the
                // message goes to errWhat with the exception text instead.
                handler.sendMessage(handler.obtainMessage(successWhat, response.body().string()));
            } catch (IOException e) {
                handler.sendMessage(handler.obtainMessage(errWhat, e.toString()));
            }
        } else {
            // A non-2xx reply sends only the response's summary text, not its error body.
            handler.sendMessage(handler.obtainMessage(errWhat, response.toString()));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        handler.sendMessage(handler.obtainMessage(errWhat, t.toString() + "\n" + call.request()));
    }
}
