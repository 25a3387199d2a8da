/*
 * Holds a geofence status record: the raw bytes alongside four flags, a type code and three float
 * values, all set and read through plain accessors. Nothing here decodes the raw bytes into those
 * fields, so each one must be set separately. toString prints the raw hex together with the
 * separately stored fields.
 */
package org.libsdl.app;

import com.hy.five.util.ConverterUtil;

public class FlyHYNotFlyInfo {
    /**
     * Fixed at 21 and used only to size the default buffer. setData does not update it, so
     * getLength reports 21 whatever array is stored.
     */
    private int length = 21;
    /**
     * Starts as 21 zero bytes, so toString already has a full buffer to print before setData is
     * ever called.
     */
    private byte[] data = new byte[length];

    public byte[] getData() {
        return data;
    }

    /**
     * Keeps the caller's array by reference, with no check on its length.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    boolean hor_pos_in_geofence;
    boolean hor_target_in_geofence;
    boolean hor_pos_in_alt_geofence;
    boolean hor_target_in_alt_geofence;

    int geofence_type;
    float hor_dis_1;
    float hor_dis_2;
    float altitude_limit;

    public boolean isHor_pos_in_geofence() {
        return hor_pos_in_geofence;
    }

    public void setHor_pos_in_geofence(boolean hor_pos_in_geofence) {
        this.hor_pos_in_geofence = hor_pos_in_geofence;
    }

    public boolean isHor_target_in_geofence() {
        return hor_target_in_geofence;
    }

    public void setHor_target_in_geofence(boolean hor_target_in_geofence) {
        this.hor_target_in_geofence = hor_target_in_geofence;
    }

    public boolean isHor_pos_in_alt_geofence() {
        return hor_pos_in_alt_geofence;
    }

    public void setHor_pos_in_alt_geofence(boolean hor_pos_in_alt_geofence) {
        this.hor_pos_in_alt_geofence = hor_pos_in_alt_geofence;
    }

    public boolean isHor_target_in_alt_geofence() {
        return hor_target_in_alt_geofence;
    }

    public void setHor_target_in_alt_geofence(boolean hor_target_in_alt_geofence) {
        this.hor_target_in_alt_geofence = hor_target_in_alt_geofence;
    }

    public int getGeofence_type() {
        return geofence_type;
    }

    public void setGeofence_type(int geofence_type) {
        this.geofence_type = geofence_type;
    }

    public float getHor_dis_1() {
        return hor_dis_1;
    }

    public void setHor_dis_1(float hor_dis_1) {
        this.hor_dis_1 = hor_dis_1;
    }

    public float getHor_dis_2() {
        return hor_dis_2;
    }

    public void setHor_dis_2(float hor_dis_2) {
        this.hor_dis_2 = hor_dis_2;
    }

    public float getAltitude_limit() {
        return altitude_limit;
    }

    public void setAltitude_limit(float altitude_limit) {
        this.altitude_limit = altitude_limit;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        // The raw hex comes first, then a line break, then the other fields, each prefixed with a
        // comma.
        return "FlyHYNotFlyInfo{" +
                "data=" + ConverterUtil.bytes2Hex(data) + "\n" +
                ", hor_pos_in_geofence=" + hor_pos_in_geofence +
                ", hor_target_in_geofence=" + hor_target_in_geofence +
                ", hor_pos_in_alt_geofence=" + hor_pos_in_alt_geofence +
                ", hor_target_in_alt_geofence=" + hor_target_in_alt_geofence +
                ", geofence_type=" + geofence_type +
                ", hor_dis_1=" + hor_dis_1 +
                ", hor_dis_2=" + hor_dis_2 +
                ", altitude_limit=" + altitude_limit +
                '}';
    }
}
