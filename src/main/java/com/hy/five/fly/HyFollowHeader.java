/*
 * Holds the follow packet header: a HyCtrlHeader plus the rectangle coordinates SX, SY, EX and EY.
 * getByte turns them into 19 bytes, the 11 control header bytes first and then each coordinate as
 * two bytes.
 */
package com.hy.five.fly;

public class HyFollowHeader {
    private HyCtrlHeader hy_ctrl_hdr;
    private int SX;
    private int SY;
    private int EX;
    private int EY;


    public HyCtrlHeader getHy_ctrl_hdr() {
        return hy_ctrl_hdr;
    }

    public void setHy_ctrl_hdr(HyCtrlHeader hy_ctrl_hdr) {
        this.hy_ctrl_hdr = hy_ctrl_hdr;
    }

    public int getSX() {
        return SX;
    }

    public void setSX(int SX) {
        this.SX = SX;
    }

    public int getSY() {
        return SY;
    }

    public void setSY(int SY) {
        this.SY = SY;
    }

    public int getEX() {
        return EX;
    }

    public void setEX(int EX) {
        this.EX = EX;
    }

    public int getEY() {
        return EY;
    }

    public void setEY(int EY) {
        this.EY = EY;
    }

    /**
     * Bytes b1 to b11 repeat the HyCtrlHeader layout field by field, so both hy_ctrl_hdr and its
     * HyHeader must be set.
     */
    public byte[] getByte() {
        byte b1 = (byte) hy_ctrl_hdr.getHy_hdr().getMagic();
        byte b2 = (byte) hy_ctrl_hdr.getHy_hdr().getType();
        byte b3 = (byte) hy_ctrl_hdr.getHy_hdr().getPkt_offs();
        byte b4 = (byte) hy_ctrl_hdr.getHy_hdr().getPkt_len();
        byte b5 = (byte) hy_ctrl_hdr.getRoll_offs();
        byte b6 = (byte) hy_ctrl_hdr.getPitch_offs();
        byte b7 = (byte) hy_ctrl_hdr.getThro_offs();
        byte b8 = (byte) hy_ctrl_hdr.getYaw_offs();
        byte b9 = (byte) hy_ctrl_hdr.getChk_offs();
        byte b10 = (byte) hy_ctrl_hdr.getChk_type();
        byte b11 = (byte) hy_ctrl_hdr.getChk_len();
        int SX = this.SX;
        // Each coordinate is written low byte first as 16 bits. Example: SX = 300 (0x012C) gives
        // b12 = 0x2C and b13 = 0x01, and -1 gives 0xFF, 0xFF. Bits above 16 are dropped.
        byte b12 = (byte) (SX & 0xff);
        byte b13 = (byte) ((SX >> 8) & 0xff);
        int SY = this.SY;
        byte b14 = (byte) (SY & 0xff);
        byte b15 = (byte) ((SY >> 8) & 0xff);
        int EX = this.EX;
        byte b16 = (byte) (EX & 0xff);
        byte b17 = (byte) ((EX >> 8) & 0xff);
        int EY = this.EY;
        byte b18 = (byte) (EY & 0xff);
        byte b19 = (byte) ((EY >> 8) & 0xff);

        return new byte[]{
                b1,
                b2,
                b3,
                b4,
                b5,
                b6,
                b7,
                b8,
                b9,
                b10,
                b11,
                b12,
                b13,
                b14,
                b15,
                b16,
                b17,
                b18,
                b19
        };
    }

}
