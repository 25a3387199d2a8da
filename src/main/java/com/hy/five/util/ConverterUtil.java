/*
 * Turns bytes into upper-case hex text and reads such text back into bytes.
 */
package com.hy.five.util;

/**
 * Hex text for logs and frames: "68 F0 0A" with blanks, "68F00A" without.
 */
public class ConverterUtil {

    public static String byte2Hex(byte b) {
        // Byte -1 gives "FF".
        return String.format("%02X", b & 0xFF);
    }

    public static String bytes2Hex(byte[] bytes) {
        // Null gives an empty string.
        return bytes == null ? "" : bytes2Hex(bytes, bytes.length);
    }

    /**
     * The first len bytes only (all of them when the array is shorter).
     */
    public static String bytes2Hex(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(len, bytes.length); i++) {
            // A blank goes between bytes only: {0x68, -16, 10} gives "68 F0 0A".
            sb.append(i == 0 ? "" : " ").append(byte2Hex(bytes[i]));
        }
        return sb.toString();
    }

    public static String bytes2HexNoBlank(byte[] bytes) {
        return bytes2Hex(bytes).replace(" ", "");
    }

    /**
     * Reads pairs of hex digits, either case; an odd last digit is dropped.
     */
    public static byte[] hexStringToBytes(String hex) {
        // Example: "ABC" gives one byte, 0xAB. A character that is not a hex digit makes parseInt
        // throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
