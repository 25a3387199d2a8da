/*
 * Models a message made of a 20-byte little-endian header and an optional body, and converts it to
 * and from bytes. The header holds magic and version as 2-byte values, then header length,
 * sequence number, message id and body length as 4-byte values. package2bytes and package2buffer
 * both emit this same layout. Parsing from bytes fills only seq, msgId and dataLen, so magic and
 * version keep their initial values.
 */
package com.hy.five.usb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class USBAoaMsg {

    /**
     * Static, so setHeadLen on any instance changes the header length that every instance uses
     * when packing.
     */
    public static int headLen = 20;

    private int magic = 10023;

    private int version = 1;

    private int seq;

    private int msgId;

    private int dataLen;

    private byte[] body;

    public USBAoaMsg() {

    }

    /**
     * Accepts only an array of exactly 20 bytes; any other length leaves all fields at their
     * defaults. Each int is assembled little-endian, so bytes 8 to 11 of 01 00 00 00 give seq = 1.
     */
    public USBAoaMsg(byte[] data) {
        if (data.length != headLen) {
            return;
        }

        seq = (data[11] & 0xff) << 24 |
                (data[10] & 0xff) << 16 |
                (data[9] & 0xff) << 8 |
                (data[8] & 0xff);
        msgId = (data[15] & 0xff) << 24 |
                (data[14] & 0xff) << 16 |
                (data[13] & 0xff) << 8 |
                (data[12] & 0xff);

        dataLen = ((data[19] & 0xff) << 24 |
                (data[18] & 0xff) << 16 |
                (data[17] & 0xff) << 8 |
                (data[16] & 0xff));
    }

    public byte[] package2bytes() {
        // The array is sized from dataLen, which setBody keeps equal to the body length. The
        // header fills bytes 0 to 19 and the body starts at byte 20.
        byte[] messageContent = new byte[headLen + dataLen];

        messageContent[0] = (byte) magic;
        messageContent[1] = (byte) (magic >> 8);
        messageContent[2] = (byte) version;
        messageContent[3] = (byte) (version >> 8);
        messageContent[4] = (byte) headLen;
        messageContent[5] = (byte) (headLen >> 8);
        messageContent[6] = (byte) (headLen >> 16);
        messageContent[7] = (byte) (headLen >> 24);
        messageContent[8] = (byte) seq;
        messageContent[9] = (byte) (seq >> 8);
        messageContent[10] = (byte) (seq >> 16);
        messageContent[11] = (byte) (seq >> 24);
        messageContent[12] = (byte) msgId;
        messageContent[13] = (byte) (msgId >> 8);
        messageContent[14] = (byte) (msgId >> 16);
        messageContent[15] = (byte) (msgId >> 24);
        messageContent[16] = (byte)dataLen;
        messageContent[17] = (byte) (dataLen >> 8);
        messageContent[18] = (byte) (dataLen >> 16);
        messageContent[19] = (byte) (dataLen >> 24);

        if (dataLen > 0 && body != null) {
            System.arraycopy(body, 0, messageContent, headLen, body.length);
        }
        return messageContent;
    }

    /**
     * Writes the same layout as package2bytes but returns the buffer unflipped, with its position
     * at headLen + dataLen, so a reader must flip it or use its backing array.
     */
    public ByteBuffer package2buffer() {

        ByteBuffer buffer = ByteBuffer.allocate(headLen + dataLen);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) magic);
        buffer.putShort((short) version);
        buffer.putInt(headLen);
        buffer.putInt(seq);
        buffer.putInt(msgId);
        buffer.putInt(dataLen);

        if (dataLen > 0 && body != null) {
            buffer.put(body);
        }
        return buffer;
    }

    public int getHeadLen() {
        return headLen;
    }

    public void setHeadLen(int headLen) {
        USBAoaMsg.headLen = headLen;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int len) {
        this.dataLen = len;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * dataLen is set from the body so that the packed size matches it; a null body throws here.
     */
    public void setBody(byte[] body) {
        this.dataLen = body.length;
        this.body = body;
    }

    @Override
    public String toString() {
        return "USBAoaMsg{" +
                "magic=" + magic +
                ", version=" + version +
                ", headLen=" + headLen +
                ", seq=" + seq +
                ", msgId=" + msgId +
                ", dataLen=" + dataLen +
                ", body=" + (body == null ? null : new String(body)) +
                '}';
    }
}
