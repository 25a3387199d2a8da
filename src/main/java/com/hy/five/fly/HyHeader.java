/*
 * Holds the smallest packet header: magic, type, payload offset and payload length. getByte writes
 * them as 4 bytes in that order, and the control and follow headers start with the same four.
 */
package com.hy.five.fly;

public class HyHeader {

    private int magic;
    private int type;
    private int pkt_offs;
    private int pkt_len;

    public int getMagic() {
        return magic;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPkt_offs() {
        return pkt_offs;
    }

    public void setPkt_offs(int pkt_offs) {
        this.pkt_offs = pkt_offs;
    }

    public int getPkt_len() {
        return pkt_len;
    }

    public void setPkt_len(int pkt_len) {
        this.pkt_len = pkt_len;
    }

    /**
     * Each field is narrowed to its low 8 bits. A payload length of 300 would be written as 44, so
     * payloads here have to stay under 256 bytes for pkt_len to be exact.
     */
    public byte[] getByte() {

        return new byte[]{
                (byte) magic,
                (byte) type,
                (byte) pkt_offs,
                (byte) pkt_len
        };
    }
}
