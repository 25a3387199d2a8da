/*
 * Host URLs and header strings shared by the network classes. Headers are joined as "name:value",
 * the form @Headers takes. All three hosts read the same hy.server.url property, so setting it
 * gives them one value.
 */
package com.hy.five.network;

public class NetConstant {
    public static final String HEAD = "head";
    public static final String HEAD_ITEM_MUSIC1 = "music1";
    public static final String HEAD_ITEM_MV = "mv";
    public static final String HOST_HEAD = HEAD + ":" + HEAD_ITEM_MUSIC1;
    public static final String HOST_MV_HEAD = HEAD + ":" + HEAD_ITEM_MV;
    public static final String HOST_URL = System.getProperty("hy.server.url", "http://app.music-host.example:8081/");
    public static final String HOST_MV_URL =  System.getProperty("hy.server.url", "http://app.music-host.example/");

    public static final String HOST_ZERO_URL =  System.getProperty("hy.server.url", "https://zero-server.example");


    public static final String VER = "1.0.5";
}
