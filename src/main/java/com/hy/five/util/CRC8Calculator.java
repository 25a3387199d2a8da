/*
 * Computes a CRC-8 over a byte range through a 256-entry table that the constructor builds once
 * for the given polynomial.
 */
package com.hy.five.util;

/**
 * CRC-8 (MSB first, initial value 0) with the given polynomial, e.g. 7 for x^8 + x^2 + x + 1.
 */
public class CRC8Calculator {
    private final byte[] table = new byte[256];

    public CRC8Calculator(int polynomial) {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                // Bits above 8 pile up but never reach the low 8 bits, so the cast to byte below
                // keeps the right value.
                crc = (crc & 0x80) != 0 ? (crc << 1) ^ polynomial : crc << 1;
            }
            table[i] = (byte) crc;
        }
    }

    /**
     * CRC of data[from] up to, not including, data[to].
     */
    public byte calculateByLookup(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            // Masking with 0xFF turns the signed byte into a table index from 0 to 255.
            crc = table[(crc ^ data[i]) & 0xFF] & 0xFF;
        }
        return (byte) crc;
    }
}
