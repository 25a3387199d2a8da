/*
 * Converts between the bytes of a whole frame and a head plus one typed body. Parsing checks the
 * magic, the exact length and the CRC of the body before a parser is chosen by type, so getPart is
 * null for a bad frame or an unknown type, and readFrames posts only frames that have one. Sending
 * goes the other way: the caller sets packLength on the head and one body through a setter, then
 * packFrameData packs the body, checks the length and lets the head add the CRC.
 */
package com.hy.five.usb;

import com.hy.five.util.CustomCRC32;

import java.util.Arrays;

/**
 * One accessory frame: a USBAoaHead and one body part chosen by the head type. Packing checks
 * that packLength equals 16 plus the body size; parsing drops a frame whose body fails the
 * head CRC (and, for type 5, a record that fails its own CRC), leaving getPart() null.
 */
public class USBAoaFrame {

    private USBAoaHead usbAoaHead;
    private Object part;

    public USBAoaFrame(USBAoaHead usbAoaHead) {
        this.usbAoaHead = usbAoaHead;
    }

    /**
     * Parses one whole frame, head included.
     */
    public USBAoaFrame(byte[] frame) {
        // The head is read from the first 16 bytes, so the array must hold at least that many;
        // readFrames only passes frames whose packLength is at least 16.
        usbAoaHead = new USBAoaHead(frame);
        byte[] body = Arrays.copyOfRange(frame, USBAoaHead.length, frame.length);
        // packLength must equal the array length exactly, so extra trailing bytes also drop the
        // frame.
        if (!usbAoaHead.isMagic() || usbAoaHead.getPackLength() != frame.length
                || CustomCRC32.calculate(body) != usbAoaHead.getCrc32()) {
            return;
        }
        switch (usbAoaHead.getType()) {
            case 1:
                part = new USBAoaControl(body);
                break;
            case 2:
                part = new USBAoaFileConnect(body);
                break;
            case 3:
            case 4:
                // Upload and stream frames share one layout: the stream header, then datalen
                // payload bytes.
                part = stream(body, USBAoaStream.length);
                break;
            case 5:
                // the record: stream header 13, CRC 4 of the payload, payload
                byte[] recordBytes = new USBAoaFileHead(body).getPayload();
                // The record has 4 CRC bytes between its header and its payload, so the payload
                // starts 4 bytes later. If the file head failed to parse, its payload is null and
                // stream returns null.
                USBAoaStream record = stream(recordBytes, USBAoaStream.length + 4);
                // Both sides are compared as 32-bit ints, so the stored CRC and the calculated one
                // match whatever their top bit.
                if (record != null && USBAoaHead.readInt(recordBytes, USBAoaStream.length)
                        == (int) CustomCRC32.calculate(record.getPayloadBytes())) {
                    part = record;
                }
                break;
            case 6:
                // The longer LTE layout wins whenever the body is long enough for it; a body
                // shorter than both leaves part null.
                if (body.length >= USBAoaHeart.LTE_length) {
                    part = new USBAoaHeart(body, true);
                } else if (body.length >= USBAoaHeart.length) {
                    part = new USBAoaHeart(body);
                }
                break;
            case 7:
                // Everything after the fixed message head becomes the body, which may be empty.
                if (body.length >= USBAoaMsg.headLen) {
                    USBAoaMsg usbAoaMsg = new USBAoaMsg(Arrays.copyOf(body, USBAoaMsg.headLen));
                    usbAoaMsg.setBody(Arrays.copyOfRange(body, USBAoaMsg.headLen, body.length));
                    part = usbAoaMsg;
                }
                break;
        }
    }

    /**
     * Header from the front of data, payload of datalen bytes from offset; null when it does
     * not fit.
     */
    private static USBAoaStream stream(byte[] data, int offset) {
        // offset is where the payload starts. Null data, too short data, or a datalen that is
        // negative or runs past the end all give null.
        if (data == null || data.length < offset) {
            return null;
        }
        USBAoaStream usbAoaStream = new USBAoaStream(data);
        int len = usbAoaStream.getDatalen();
        if (len < 0 || len > data.length - offset) {
            return null;
        }
        usbAoaStream.setPayloadBytes(Arrays.copyOfRange(data, offset, offset + len));
        return usbAoaStream;
    }

    /**
     * Head and body bytes, or null when no body is set or packLength does not match it.
     */
    public byte[] packFrameData() {
        // USBAoaHeart has no branch here, so a frame holding a heartbeat packs to null.
        byte[] body;
        if (part instanceof USBAoaControl) {
            body = ((USBAoaControl) part).package2bytes();
        } else if (part instanceof USBAoaFileConnect) {
            body = ((USBAoaFileConnect) part).package2bytes();
        } else if (part instanceof USBAoaStream) {
            body = ((USBAoaStream) part).package2bytes();
        } else if (part instanceof USBAoaFileHead) {
            body = ((USBAoaFileHead) part).package2bytes();
        } else if (part instanceof USBAoaMsg) {
            body = ((USBAoaMsg) part).package2bytes();
        } else {
            return null;
        }
        // Example: a control body with a 3-byte payload is 28 bytes, so packLength must be 44.
        if (usbAoaHead.getPackLength() != USBAoaHead.length + body.length) {
            return null;
        }
        return usbAoaHead.package2bytes(body);
    }

    public USBAoaHead getUsbAoaHead() {
        return usbAoaHead;
    }

    /**
     * The parsed body: USBAoaControl, USBAoaFileConnect, USBAoaStream (types 3, 4 and 5),
     * USBAoaHeart or USBAoaMsg; null for a dropped frame.
     */
    public Object getPart() {
        return part;
    }

    public void setUsbAoaControl(USBAoaControl usbAoaControl) {
        part = usbAoaControl;
    }

    public void setUsbAoaFileConnect(USBAoaFileConnect usbAoaFileConnect) {
        part = usbAoaFileConnect;
    }

    public void setUsbAoaStream(USBAoaStream usbAoaStream) {
        part = usbAoaStream;
    }

    public void setUsbAoaFileHead(USBAoaFileHead usbAoaFileHead) {
        part = usbAoaFileHead;
    }

    public void setUsbAoaMsg(USBAoaMsg usbAoaMsg) {
        part = usbAoaMsg;
    }

    @Override
    public String toString() {
        return "USBAoaFrame{" + usbAoaHead + ", " + part + '}';
    }
}
