/*
 * Builds and parses frames for a payload split into numbered packets. Each frame is a 13-byte
 * little-endian header (data type in 1 byte, then current packet number, last packet number and
 * payload length in 4 bytes each) followed by the payload. The payload is held either as a byte
 * array or as a ByteBuffer, and setting either one also sets datalen, which sizes every packed
 * output. There are three packers: plain bytes, bytes with a 4-byte CRC placed between header and
 * payload, and a ByteBuffer. The parsing constructors read only the header and leave the payload
 * unset.
 */
package com.hy.five.usb;

import com.hy.five.util.CustomCRC32;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class USBAoaStream {

    /**
     * Header size in bytes: 1 + 4 + 4 + 4.
     */
    public static final int length = 13;

    private int datatype;                 //数据类型
    private int currentpacket;            //当前包号
    private int lastpacket;               //最后一包号
    private int datalen;                  //数据长度
    /**
     * Holds the CRC computed by the last package2bytesAndCRC call; the constructors never read
     * one.
     */
    private long crc32;                   //校验码
    private ByteBuffer payload;
    private byte[] payloadBytes;

    public USBAoaStream() {

    }

    /**
     * Parses the header from an array; with fewer than 13 bytes all fields stay zero. For example,
     * bytes 9 to 12 of 00 04 00 00 give datalen = 1024.
     */
    public USBAoaStream(byte[] packetframe) {

        if (packetframe.length < length) {
            return;
        }

        datatype = packetframe[0] & 0xff;

        currentpacket = (packetframe[4] & 0xff) << 24 |
                (packetframe[3] & 0xff) << 16 |
                (packetframe[2] & 0xff) << 8 |
                (packetframe[1] & 0xff);

        lastpacket = (packetframe[8] & 0xff) << 24 |
                (packetframe[7] & 0xff) << 16 |
                (packetframe[6] & 0xff) << 8 |
                (packetframe[5] & 0xff);

        datalen = ((packetframe[12] & 0xff) << 24 |
                (packetframe[11] & 0xff) << 16 |
                (packetframe[10] & 0xff) << 8 |
                (packetframe[9] & 0xff));


    }

    /**
     * Reads the header from the buffer's position and advances it by 13 bytes. It switches the
     * caller's buffer to little-endian order and leaves it that way.
     */
    public USBAoaStream(ByteBuffer packetframe) {

        if (packetframe.remaining() < length) {
            return;
        }
        packetframe.order(ByteOrder.LITTLE_ENDIAN);
        datatype = packetframe.get();
        currentpacket = packetframe.getInt();
        lastpacket = packetframe.getInt();
        datalen = packetframe.getInt();

    }

    /**
     * payloadBytes takes priority over payload. payload.array() is copied from the buffer
     * position onward. That path needs an array-backed buffer holding
     * at least datalen bytes.
     */
    public byte[] package2bytes() {

        // The output length is 13 + datalen, so a 100-byte payload gives a 113-byte frame.
        byte[] datastream = new byte[length + datalen];
        datastream[0] = (byte) datatype;
        datastream[1] = (byte) (currentpacket & 0xff);
        datastream[2] = (byte) ((currentpacket >> 8) & 0xff);
        datastream[3] = (byte) ((currentpacket >> 16) & 0xff);
        datastream[4] = (byte) ((currentpacket >> 24) & 0xff);
        datastream[5] = (byte) (lastpacket & 0xff);
        datastream[6] = (byte) ((lastpacket >> 8) & 0xff);
        datastream[7] = (byte) ((lastpacket >> 16) & 0xff);
        datastream[8] = (byte) ((lastpacket >> 24) & 0xff);
        datastream[9] = (byte) (datalen & 0xff);
        datastream[10] = (byte) ((datalen >> 8) & 0xff);
        datastream[11] = (byte) ((datalen >> 16) & 0xff);
        datastream[12] = (byte) ((datalen >> 24) & 0xff);

        if (payloadBytes != null) {
            System.arraycopy(payloadBytes, 0, datastream, length, datalen);
        } else {
            System.arraycopy(payload.array(), payload.arrayOffset() + payload.position(), datastream, length, datalen);
        }
        return datastream;
    }

    public byte[] package2bytesAndCRC() {

        // The frame is the header in bytes 0 to 12, the CRC in bytes 13 to 16 and the payload from
        // byte 17, so datalen 100 gives 117 bytes.
        byte[] datastream = new byte[length + 4 + datalen];
        datastream[0] = (byte) datatype;
        datastream[1] = (byte) (currentpacket & 0xff);
        datastream[2] = (byte) ((currentpacket >> 8) & 0xff);
        datastream[3] = (byte) ((currentpacket >> 16) & 0xff);
        datastream[4] = (byte) ((currentpacket >> 24) & 0xff);
        datastream[5] = (byte) (lastpacket & 0xff);
        datastream[6] = (byte) ((lastpacket >> 8) & 0xff);
        datastream[7] = (byte) ((lastpacket >> 16) & 0xff);
        datastream[8] = (byte) ((lastpacket >> 24) & 0xff);
        datastream[9] = (byte) (datalen & 0xff);
        datastream[10] = (byte) ((datalen >> 8) & 0xff);
        datastream[11] = (byte) ((datalen >> 16) & 0xff);
        datastream[12] = (byte) ((datalen >> 24) & 0xff);

        // The CRC is taken from payloadBytes, or else from the payload bytes that are sent. Just
        // its low 32 bits are written, least significant byte first.
        crc32 = CustomCRC32.calculate(payloadBytes != null ? payloadBytes
                : Arrays.copyOfRange(payload.array(), payload.arrayOffset() + payload.position(),
                        payload.arrayOffset() + payload.position() + datalen));

        datastream[13] = (byte)(crc32 & 0xff);
        datastream[14] = (byte)((crc32>>8) & 0xff);
        datastream[15] = (byte)((crc32>>16) & 0xff);
        datastream[16] = (byte)((crc32>>24) & 0xff);

        // The payload starts 4 bytes past the header to leave room for the CRC.
        if (payloadBytes != null) {
            System.arraycopy(payloadBytes, 0, datastream, 4 + length, datalen);
        } else {
            System.arraycopy(payload.array(), payload.arrayOffset() + payload.position(), datastream, 4 + length, datalen);
        }
        return datastream;
    }

    /**
     * Unlike the two byte-array packers, this one uses payload before payloadBytes.
     */
    public ByteBuffer package2buffer() {

        ByteBuffer datastream = ByteBuffer.allocate(length + datalen);
        datastream.order(ByteOrder.LITTLE_ENDIAN);
        //数据类型1个字节
        datastream.put((byte) datatype);
        //当前包号4个字节
        datastream.putInt(currentpacket);
        //最后一包的包号4个字节
        datastream.putInt(lastpacket);
        //长度4个字节
        datastream.putInt(datalen);

        if (payload != null) {
            // put copies from the payload's position up to its limit and advances that position,
            // so a second call would find the payload empty.
            datastream.put(payload);
        } else {
            datastream.put(payloadBytes);
        }
        // Flipped so that the returned buffer reads from index 0 up to 13 + datalen.
        datastream.flip();
        return datastream;
    }


    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getCurrentpacket() {
        return currentpacket;
    }

    public void setCurrentpacket(int currentpacket) {
        this.currentpacket = currentpacket;
    }

    public int getLastpacket() {
        return lastpacket;
    }

    public void setLastpacket(int lastpacket) {
        this.lastpacket = lastpacket;
    }

    public int getDatalen() {
        return datalen;
    }

    public void setDatalen(int datalen) {
        this.datalen = datalen;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    /**
     * datalen becomes the number of bytes remaining at this moment; moving the buffer's position
     * later does not update it.
     */
    public void setPayload(ByteBuffer payload) {
        this.payload = payload;
        this.datalen = payload.remaining();
    }

    public byte[] getPayloadBytes() {
        return payloadBytes;
    }

    /**
     * datalen follows the array length; a null array throws here.
     */
    public void setPayloadBytes(byte[] payloadBytes) {
        this.payloadBytes = payloadBytes;
        datalen = payloadBytes.length;
    }

    @Override
    public String toString() {
        return "USBAoaStream{" +
                "datatype=" + datatype +
                ", currentpacket=" + currentpacket +
                ", lastpacket=" + lastpacket +
                ", datalen=" + datalen +
                '}';
    }
}
