/*
 * Decodes a fixed-layout status record from a ByteBuffer or a byte array into string and integer
 * fields. There are two layouts: a 37-byte form that ends in Wi-Fi name and signal, and a 42-byte
 * LTE form that has six 4-byte signal fields in their place. Both start with 8 bytes of hardware
 * version and 8 of software version, then one byte each for the pairing flag and the channel. Each
 * text field is built with new String over its raw bytes in the platform default charset, so
 * padding zero bytes stay in the string as NUL characters. The setters and toString only store and
 * print the fields.
 */
package com.hy.five.usb;

import java.nio.ByteBuffer;

public class USBAoaHeart {

    /**
     * Size of the Wi-Fi layout: 8 + 8 + 1 + 1 + 15 + 4 = 37 bytes.
     */
    public static final int length = 37;
    /**
     * Size of the LTE layout: 8 + 8 + 1 + 1 + 6 × 4 = 42 bytes.
     */
    public static final int LTE_length = 42;                                         //LTE heart bag len

    private String hwver = "";                                 //硬件版本
    private String swver = "";                                 //软件版本
    private int pairflag = -1;                                  //0 未配对, 1 已配对
    private String wifissid = "";                              //连接的wifi名称
    private String wifirssi = "";                              //wifi信号强度  01 \0 - 01 0x31  表示负值
    /**
     * Single byte read after pairflag and masked to 0 to 255; it stays 0 if no parsing constructor
     * fills it.
     */
    private int channel;

    /**
     * The six LTE fields stay empty strings unless an LTE-layout constructor fills them, and the
     * Wi-Fi fields likewise stay empty after an LTE parse.
     */
    private String RSRP1 = "";
    private String SNR1 = "";
    private String BN1 = "";
    private String RSRP2 = "";
    private String SNR2 = "";
    private String BN2 = "";

    public USBAoaHeart() {

    }

    /**
     * Reads the Wi-Fi layout from the buffer's current position and advances it by 37 bytes. With
     * fewer than 37 bytes remaining, nothing is consumed and the defaults stay, so pairflag keeps
     * -1 and the strings stay empty.
     */
    public USBAoaHeart(ByteBuffer buffer) {

        if (buffer.remaining() < length) {
            return;
        }

        byte[] temp = new byte[8];
        buffer.get(temp);
        hwver = new String(temp);

        temp = new byte[8];
        buffer.get(temp);
        swver = new String(temp);

        // buffer.get() is signed, so these bytes are masked like in the byte[] constructors.
        pairflag = buffer.get() & 0xff;
        channel = buffer.get() & 0xff;

        temp = new byte[15];
        buffer.get(temp);
        wifissid = new String(temp);

        temp = new byte[4];
        buffer.get(temp);
        wifirssi = new String(temp);
    }

    /**
     * Reads the LTE layout and advances the buffer by 42 bytes; the boolean only picks this
     * overload and its value is not read. A buffer with too few bytes is left untouched and the
     * defaults stay.
     */
    public USBAoaHeart(ByteBuffer buffer, boolean flag) {

        if (buffer.remaining() < LTE_length) {
            return;
        }

        byte[] temp = new byte[8];
        buffer.get(temp);
        hwver = new String(temp);

        temp = new byte[8];
        buffer.get(temp);
        swver = new String(temp);

        pairflag = buffer.get() & 0xff;
        channel = buffer.get() & 0xff;

        temp = new byte[4];
        buffer.get(temp);
        RSRP1 = new String(temp);

        temp = new byte[4];
        buffer.get(temp);
        SNR1 = new String(temp);

        temp = new byte[4];
        buffer.get(temp);
        BN1 = new String(temp);

        temp = new byte[4];
        buffer.get(temp);
        RSRP2 = new String(temp);

        temp = new byte[4];
        buffer.get(temp);
        SNR2= new String(temp);

        temp = new byte[4];
        buffer.get(temp);
        BN2 = new String(temp);
    }


    /**
     * Array form of the Wi-Fi layout at fixed offsets: versions at 0 and 8, flag at 16, channel at
     * 17, name from 18 to 32, signal from 33. No length check is made, so the array needs at least
     * 36 bytes or indexing throws.
     */
    public USBAoaHeart(byte[] data) {

        byte[] temp = new byte[8];
        System.arraycopy(data,0,temp,0,8);
        hwver = new String(temp);

        temp = new byte[8];
        System.arraycopy(data,8,temp,0,8);
        swver = new String(temp);

        pairflag = data[16] & 0xff;
        channel = data[17] & 0xff;

        temp = new byte[15];
        System.arraycopy(data,18,temp,0,15);
        wifissid = new String(temp);

        // rssi is 2 characters when the third one is a terminating zero, otherwise 3
        int length = 2;
        if ((data[35] & 0xff) == 0) {
            length = 2;
        } else {
            length = 3;
        }

        // For example, if bytes 33 to 35 are '7', '0' and 0, the signal string is "70"; if byte 35
        // is non-zero, all three bytes are kept.
        temp = new byte[length];
        System.arraycopy(data,33,temp,0,length);
        wifirssi = new String(temp);

    }

    /**
     * Array form of the LTE layout: after the shared 18-byte prefix, RSRP1, SNR1, BN1, RSRP2, SNR2
     * and BN2 take four bytes each at offsets 18, 22, 26, 30, 34 and 38. The array needs at least
     * 42 bytes, and as in the buffer form the boolean only selects this overload.
     */
    public USBAoaHeart(byte[] data, boolean flag){

        byte[] temp = new byte[8];
        System.arraycopy(data,0,temp,0,8);
        hwver = new String(temp);

        temp = new byte[8];
        System.arraycopy(data,8,temp,0,8);
        swver = new String(temp);

        pairflag = data[16] & 0xff;
        channel = data[17] & 0xff;

        temp = new byte[4];
        System.arraycopy(data,18,temp,0,4);
        RSRP1 = new String(temp);

        temp = new byte[4];
        System.arraycopy(data,22,temp,0,4);
        SNR1 = new String(temp);

        temp = new byte[4];
        System.arraycopy(data,26,temp,0,4);
        BN1 = new String(temp);

        temp = new byte[4];
        System.arraycopy(data,30,temp,0,4);
        RSRP2 = new String(temp);

        temp = new byte[4];
        System.arraycopy(data,34,temp,0,4);
        SNR2= new String(temp);

        temp = new byte[4];
        System.arraycopy(data,38,temp,0,4);
        BN2 = new String(temp);

    }

    public String getHwver() {
        return hwver;
    }

    public void setHwver(String hwver) {
        this.hwver = hwver;
    }

    public String getSwver() {
        return swver;
    }

    public void setSwver(String swver) {
        this.swver = swver;
    }

    public int getPairflag() {
        return pairflag;
    }

    public void setPairflag(int pairflag) {
        this.pairflag = pairflag;
    }

    public String getWifissid() {
        return wifissid;
    }

    public void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public String getWifirssi() {
        return wifirssi;
    }

    public void setWifirssi(String wifirssi) {
        this.wifirssi = wifirssi;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    //-------- LTE Rssi start --------
    public String getRSRP1() {
        return RSRP1;
    }

    public void setRSRP1(String t) {
        this.RSRP1 = t;
    }

    public String getSNR1() {
        return SNR1;
    }

    public void setSNR1(String t) {
        this.SNR1 = t;
    }

    public String getBN1() {
        return BN1;
    }

    public void setBN1(String t) {
        this.BN1 = t;
    }

    public String getRSRP2() {
        return RSRP2;
    }

    public void setRSRP2(String t) {
        this.RSRP2 = t;
    }

    public String getSNR2() {
        return SNR2;
    }

    public void setSNR2(String t) {
        this.SNR2 = t;
    }

    public String getBN2() {
        return BN2;
    }

    public void setBN2(String t) {
        this.BN2 = t;
    }
    //-------- LTE Rssi end --------

    @Override
    public String toString() {
        return "USBAoaHeart{" +
                "hwver='" + hwver + '\'' +
                ", swver='" + swver + '\'' +
                ", pairflag=" + pairflag +
                ", channel=" + channel +
                ", wifissid='" + wifissid + '\'' +
                ", wifirssi='" + wifirssi + '\'' +
                ", RSRP1='" + RSRP1 + '\'' +
                ", SNR1='" + SNR1 + '\'' +
                ", BN1='" + BN1 + '\'' +
                ", RSRP2='" + RSRP2 + '\'' +
                ", SNR2='" + SNR2 + '\'' +
                ", BN2='" + BN2 + '\'' +
                '}';
    }
}
