/*
 * Two parallel tables of string rows. Row i describes the same setting in both, the second with
 * Chinese names, so a caller picks a table by language and reads the same index.
 */
package com.hy.five.constant;

/**
 * The Wi-Fi regions the band list offers, one row each: {region code in hex, name, channel}. A
 * name holding "2.4G" is a 2.4 GHz setting; the others use the low 5 GHz band (channel 36).
 */
public class Config5g {
    /**
     * Every field is a String; code and channel need parsing before use as numbers.
     */
    public static final String[][] CONFIG_5G_LOW = {
            {"0", "2.4G", "6"},
            {"1", "China", "36"},
            {"2", "United States", "36"},
            {"3", "Europe", "36"},
            {"4", "Japan", "36"},
            {"5", "Korea", "36"},
    };
    public static final String[][] CONFIG_5G_ZH_LOW = {
            {"0", "2.4G", "6"},
            {"1", "中国", "36"},
            {"2", "美国", "36"},
            {"3", "欧洲", "36"},
            {"4", "日本", "36"},
            {"5", "韩国", "36"},
    };
}
