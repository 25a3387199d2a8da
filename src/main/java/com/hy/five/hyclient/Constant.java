/*
 * Holds the HTTP base address as a single static string.
 */
package com.hy.five.hyclient;

public class Constant {
    public static final String HOST_URL = "http://app.vendor.example:8081/"; //http地址
}
