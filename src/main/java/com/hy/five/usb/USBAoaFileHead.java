/*
 * Wraps one CRC-checked stream record together with a port in a type-5 frame. USBAoaFrame unpacks
 * the payload and checks the record's own CRC before treating it as a stream.
 */
package com.hy.five.usb;

/**
 * File head body: port 2 and payloadlen 4, little-endian, then payloadlen payload bytes. The
 * payload is one USBAoaStream record in its CRC form (USBAoaStream.package2bytesAndCRC).
 */
public class USBAoaFileHead {

    public static final int length = 6;

    private int port;
    private int payloadlen;
    private byte[] payload;

    public USBAoaFileHead() {

    }

    /**
     * Parses a body; an array shorter than its header and payload leaves the fields at zero.
     */
    public USBAoaFileHead(byte[] data) {
        int len = data.length < length ? -1 : USBAoaHead.readInt(data, 2);
        if (len < 0 || len > data.length - length) {
            return;
        }
        // Little-endian port from bytes 0 and 1.
        port = (data[1] & 0xff) << 8 | (data[0] & 0xff);
        setPayload(new byte[len]);
        System.arraycopy(data, length, payload, 0, len);
    }

    /**
     * setPayload must have run first; the port is cut to 16 bits.
     */
    public byte[] package2bytes() {
        byte[] data = new byte[length + payloadlen];
        data[0] = (byte) port;
        data[1] = (byte) (port >> 8);
        USBAoaHead.writeInt(data, 2, payloadlen);
        System.arraycopy(payload, 0, data, length, payloadlen);
        return data;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPayloadlen() {
        return payloadlen;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.payloadlen = payload.length;
    }
}
