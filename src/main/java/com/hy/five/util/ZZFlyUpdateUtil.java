package com.hy.five.util;

/**
 * Frames of the drone firmware update and mode switch, command 0xF0 (0x68, 0xF0, n, sub-command,
 * n - 1 bytes, XOR of bytes 1 to n + 2). The drone answers with 'X' 0xF0 frames carrying the same
 * sub-command at byte 3: 0x80 version, 0x82 mode, 0x83 block acknowledgment.
 */
public class ZZFlyUpdateUtil {

    private static byte[] frame(int sub, byte[] payload) {
        byte[] data = new byte[payload.length + 5];
        data[0] = 0x68;
        data[1] = (byte) 0xF0;
        data[2] = (byte) (payload.length + 1);
        data[3] = (byte) sub;
        System.arraycopy(payload, 0, data, 4, payload.length);
        for (int i = 1; i < data.length - 1; i++) {
            data[data.length - 1] ^= data[i];
        }
        return data;
    }

    /**
     * Asks for the drone version (answer sub-command 0x80).
     */
    public static byte[] checkDroneVersion() {
        return frame(0x80, new byte[0]);
    }

    /**
     * Switches the drone into (true) or out of (false) update mode (answer 0x82).
     */
    public static byte[] changeModelData(boolean update) {
        return frame(0x82, new byte[]{(byte) (update ? 1 : 0)});
    }

    /**
     * One firmware block: its offset as four little-endian bytes (-1 for the closing info block),
     * then the 128 data bytes (answer 0x83 with the acknowledged offset).
     */
    public static byte[] packFirmWareData(byte[] block, int pos) {
        byte[] payload = new byte[block.length + 4];
        for (int i = 0; i < 4; i++) {
            payload[i] = (byte) (pos >> (8 * i));
        }
        System.arraycopy(block, 0, payload, 4, block.length);
        return frame(0x83, payload);
    }

    /**
     * Leaves the update.
     */
    public static byte[] droneExit() {
        return frame(0x84, new byte[0]);
    }

    /**
     * CRC-16/CCITT-FALSE (polynomial 0x1021, initial 0xFFFF) of the whole image.
     */
    public static int getCrc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
