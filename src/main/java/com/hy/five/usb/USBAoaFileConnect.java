/*
 * Carries a file request (listing, stream or download) in a type-2 frame.
 * AccessoryInterface.getFileOrDirectory builds one from a path, and the reader parses replies of
 * the same type with the byte constructor.
 */
package com.hy.five.usb;

/**
 * File connect body: requestype 1 (0 listing, 1 live stream, 2 file download), payloadlen 4
 * little-endian, then payloadlen payload bytes (a path, an URL or an FTP login line).
 */
public class USBAoaFileConnect {

    public static final int length = 5;

    private int requestype;
    private int payloadlen;
    private byte[] payload;

    public USBAoaFileConnect(int requestype) {
        this.requestype = requestype;
    }

    /**
     * Parses a body; an array shorter than its header and payload leaves the fields at zero.
     */
    public USBAoaFileConnect(byte[] data) {
        // Same rule as the other bodies: a short array or a negative or too long payloadlen leaves
        // requestype 0 and payload null.
        int len = data.length < length ? -1 : USBAoaHead.readInt(data, 1);
        if (len < 0 || len > data.length - length) {
            return;
        }
        requestype = data[0] & 0xff;
        setPayload(new byte[len]);
        System.arraycopy(data, length, payload, 0, len);
    }

    public byte[] package2bytes() {
        byte[] data = new byte[length + payloadlen];
        data[0] = (byte) requestype;
        USBAoaHead.writeInt(data, 1, payloadlen);
        // Constructing from a request type alone leaves payload null, so setPayload must run
        // before packing.
        System.arraycopy(payload, 0, data, length, payloadlen);
        return data;
    }

    public int getRequestype() {
        return requestype;
    }

    public int getPayloadlen() {
        return payloadlen;
    }

    /**
     * Sets payloadlen from the array, so package2bytes and the head's packLength always agree with
     * the payload.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.payloadlen = payload.length;
    }

    @Override
    public String toString() {
        return "USBAoaFileConnect{requestype=" + requestype + ", payload=" + (payload == null ? null : new String(payload)) + '}';
    }
}
