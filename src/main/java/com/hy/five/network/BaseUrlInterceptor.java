/*
 * OkHttp interceptor that picks the host for each request from a tag header.
 */
package com.hy.five.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request that carries the header "head" to the host that header names ("music1" to
 * NetConstant.HOST_URL, any other to NetConstant.HOST_MV_URL), keeping its path and query. The
 * header itself is not sent on. Requests without it go to the Retrofit base URL unchanged.
 */
public class BaseUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String head = request.header(NetConstant.HEAD);
        if (head == null) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException when the chosen host constant is malformed.
        HttpUrl host = HttpUrl.get(NetConstant.HEAD_ITEM_MUSIC1.equals(head) ? NetConstant.HOST_URL : NetConstant.HOST_MV_URL);
        // Only the scheme, host and port are replaced, so any path in the host constant is not
        // added: a call to hyChip3/app/online keeps exactly that path. host.port() gives 443 or 80
        // when the constant names no port.
        HttpUrl url = request.url().newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build();
        return chain.proceed(request.newBuilder().removeHeader(NetConstant.HEAD).url(url).build());
    }
}
