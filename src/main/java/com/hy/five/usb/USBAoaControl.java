/*
 * Builds and parses the control body that carries a socket's address, port, packet numbers and
 * data between the app and the remote controller. package2bytes writes the same layout the byte
 * constructor reads, and USBAoaFrame carries it behind a type-1 head.
 */
package com.hy.five.usb;

/**
 * Control body: 25-byte little-endian header (ipaddr 4, one byte per dotted part; port 2;
 * iptype 1, 0 TCP and 1 UDP; commandid 4; currentpacket 4; lastpacket 4; crc16 2;
 * payloadlen 4), then payloadlen payload bytes. Command ids: 0 flight link 19798, 1 gimbal
 * 19799, 2 TCP 4646, 3 camera 19800, 4 port 23333.
 */
public class USBAoaControl {

    /**
     * Header size only; the payload follows it.
     */
    public static final int length = 25;

    private String ipaddr = "0.0.0.0";
    private int port;
    private int iptype;
    private int commandid;
    private int currentpacket;
    private int lastpacket;
    private int crc16;
    private int payloadlen;
    private byte[] payload;

    public USBAoaControl() {

    }

    /**
     * Parses a body; an array shorter than its header and payload leaves the fields at zero.
     */
    public USBAoaControl(byte[] data) {
        // payloadlen is read from offset 21 only when the array holds the whole header. A negative
        // value or one longer than the rest of the array returns early with every field at its
        // default. Example: a 30-byte array parses with payloadlen 5 but not with 6; bytes after
        // the payload are ignored.
        int len = data.length < length ? -1 : USBAoaHead.readInt(data, 21);
        if (len < 0 || len > data.length - length) {
            return;
        }
        ipaddr = (data[0] & 0xff) + "." + (data[1] & 0xff) + "." + (data[2] & 0xff) + "." + (data[3] & 0xff);
        // Little-endian: bytes 1E 4D give 0x4D1E = 19742.
        port = (data[5] & 0xff) << 8 | (data[4] & 0xff);
        iptype = data[6] & 0xff;
        commandid = USBAoaHead.readInt(data, 7);
        currentpacket = USBAoaHead.readInt(data, 11);
        lastpacket = USBAoaHead.readInt(data, 15);
        crc16 = (data[20] & 0xff) << 8 | (data[19] & 0xff);
        payloadlen = len;
        payload = new byte[payloadlen];
        System.arraycopy(data, length, payload, 0, payloadlen);
    }

    /**
     * ipaddr must have four dotted decimal parts; each is cut to its low 8 bits. payloadlen is not
     * set by setPayload, so setPayloadlen must give the payload's length or the copy and the size
     * disagree.
     */
    public byte[] package2bytes() {
        byte[] data = new byte[length + payloadlen];
        String[] parts = ipaddr.split("\\.");
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) Integer.parseInt(parts[i]);
        }
        data[4] = (byte) port;
        data[5] = (byte) (port >> 8);
        data[6] = (byte) iptype;
        USBAoaHead.writeInt(data, 7, commandid);
        USBAoaHead.writeInt(data, 11, currentpacket);
        USBAoaHead.writeInt(data, 15, lastpacket);
        data[19] = (byte) crc16;
        data[20] = (byte) (crc16 >> 8);
        USBAoaHead.writeInt(data, 21, payloadlen);
        // With no payload, the payloadlen bytes after the header stay zero.
        if (payload != null) {
            System.arraycopy(payload, 0, data, length, payloadlen);
        }
        return data;
    }

    public void setIpaddr(String ipaddr) {
        this.ipaddr = ipaddr;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setIptype(int iptype) {
        this.iptype = iptype;
    }

    public int getCommandid() {
        return commandid;
    }

    public void setCommandid(int commandid) {
        this.commandid = commandid;
    }

    public void setCurrentpacket(int currentpacket) {
        this.currentpacket = currentpacket;
    }

    public void setLastpacket(int lastpacket) {
        this.lastpacket = lastpacket;
    }

    public void setCrc16(int crc16) {
        this.crc16 = crc16;
    }

    public void setPayloadlen(int payloadlen) {
        this.payloadlen = payloadlen;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "USBAoaControl{ipaddr=" + ipaddr + ", port=" + port + ", iptype=" + iptype +
                ", commandid=" + commandid + ", currentpacket=" + currentpacket +
                ", lastpacket=" + lastpacket + ", payloadlen=" + payloadlen + '}';
    }
}
