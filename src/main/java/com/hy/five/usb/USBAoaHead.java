/*
 * Reads and writes the fixed head of every frame and holds the little-endian int helpers that
 * every body class uses. A head for sending is built from a type and gets packLength from the
 * caller and its CRC when packed; a head for receiving is read from the front of the frame bytes.
 */
package com.hy.five.usb;

import com.hy.five.util.CustomCRC32;

/**
 * 16-byte little-endian head in front of every accessory frame: magic 4, type 4, packLength 4
 * (head plus body), crc32 4 (CustomCRC32 of the body). Types: 1 control, 2 file connect,
 * 3 stream, 4 upload, 5 file head, 6 heartbeat, 7 message.
 */
public class USBAoaHead {

    public static final int length = 16;
    /**
     * readFrames looks for this value, read little-endian at a candidate frame start, to find
     * frame boundaries.
     */
    public static final int MAGIC = 0x414f4148;

    private int magic = MAGIC;
    private int type;
    private int packLength;
    private long crc32;

    public USBAoaHead(int type) {
        this.type = type;
    }

    /**
     * Reads the head from the first 16 bytes of data.
     */
    public USBAoaHead(byte[] data) {
        magic = readInt(data, 0);
        type = readInt(data, 4);
        packLength = readInt(data, 8);
        // Kept unsigned in a long, so bytes FF FF FF FF give 4294967295, not -1.
        crc32 = readInt(data, 12) & 0xffffffffL;
    }

    /**
     * Needs offset + 3 inside the array.
     */
    static int readInt(byte[] data, int offset) {
        return (data[offset + 3] & 0xff) << 24 |
                (data[offset + 2] & 0xff) << 16 |
                (data[offset + 1] & 0xff) << 8 |
                (data[offset] & 0xff);
    }

    /**
     * Takes a long so the unsigned CRC can be passed as is; only the low 32 bits are written.
     */
    static void writeInt(byte[] data, int offset, long value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Head and body in one array; the CRC is taken from body here.
     */
    public byte[] package2bytes(byte[] body) {
        // The CRC is always recomputed here, replacing any earlier value, while packLength is
        // written as it was set and not derived from body.
        crc32 = CustomCRC32.calculate(body);
        byte[] data = new byte[length + body.length];
        writeInt(data, 0, magic);
        writeInt(data, 4, type);
        writeInt(data, 8, packLength);
        writeInt(data, 12, crc32);
        System.arraycopy(body, 0, data, length, body.length);
        return data;
    }

    public boolean isMagic() {
        return magic == MAGIC;
    }

    public int getType() {
        return type;
    }

    public int getPackLength() {
        return packLength;
    }

    public void setPackLength(int packLength) {
        this.packLength = packLength;
    }

    public long getCrc32() {
        return crc32;
    }

    @Override
    public String toString() {
        return "USBAoaHead{type=" + type + ", packLength=" + packLength + ", crc32=" + crc32 + '}';
    }
}
