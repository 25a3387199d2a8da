/*
 * Returns the CRC-32 of a whole byte array through java.util.zip.CRC32; an empty array gives 0.
 */
package com.hy.five.util;

import java.util.zip.CRC32;

/**
 * CRC-32 (IEEE 802.3, the zip polynomial) as an unsigned value in the low 32 bits.
 */
public class CustomCRC32 {

    public static long calculate(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }
}
