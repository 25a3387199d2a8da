/*
 * Decodes one fixed 36-byte little-endian record into integer readings kept as mutable fields.
 * putData is the decoder. The ByteBuffer constructor calls it, and calling it again overwrites
 * every field in place, writing into whatever arrays are stored at that moment.
 */
package org.libsdl.app;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class FlyDroneStateInfo {
    int[] Acc = new int[3];
    int[] Gyr = new int[3];
    int[] Mag = new int[3];
    int baro;


    int ImuTemp;
    int BaroTemp;
    int Roll;
    int Pitch;
    int Thor;
    int Yaw;
    int []Motor  = new int[4];

    public FlyDroneStateInfo() {
    }

    public FlyDroneStateInfo(ByteBuffer data ) {
        putData(data);

    }

    /**
     * Each read advances the buffer's position. With fewer than 36 bytes remaining, a read throws
     * BufferUnderflowException partway through, and the fields read before it keep their new
     * values.
     */
    public void putData(ByteBuffer data){
        // This changes the order on the caller's buffer itself, so the caller's later reads from
        // that buffer are little-endian too.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // The nine axis values are signed 16-bit, so the bytes FF FF give -1.
        this.Acc[0] = data.getShort();
        this.Acc[1] = data.getShort();
        this.Acc[2] = data.getShort();

        this.Gyr[0] = data.getShort();
        this.Gyr[1] = data.getShort();
        this.Gyr[2] = data.getShort();

        this.Mag[0] = data.getShort();
        this.Mag[1] = data.getShort();
        this.Mag[2] = data.getShort();

        this.baro = data.getInt();

        // Masking keeps these six bytes unsigned, so 0xC8 is stored as 200, not -56.
        this.ImuTemp = data.get()&0xFF;
        this.BaroTemp = data.get()&0xFF;
        this.Roll = data.get()&0xFF;
        this.Pitch = data.get()&0xFF;
        this.Thor = data.get()&0xFF;
        this.Yaw = data.get()&0xFF;

        // Motor values are masked to 0..65535, so FF FF gives 65535 here, unlike the signed axis
        // values.
        this.Motor[0] = data.getShort()&0xFFFF;
        this.Motor[1] = data.getShort()&0xFFFF;
        this.Motor[2] = data.getShort()&0xFFFF;
        this.Motor[3] = data.getShort()&0xFFFF;

    }

    @Override
    public String toString() {
        return "FlyDroneStateInfo{" +
                "Acc=" + Arrays.toString(Acc) +
                ", Gyr=" + Arrays.toString(Gyr) +
                ", Mag=" + Arrays.toString(Mag) +
                ", baro=" + baro +
                ", ImuTemp=" + ImuTemp +
                ", BaroTemp=" + BaroTemp +
                ", Roll=" + Roll +
                ", Pitch=" + Pitch +
                ", Thor=" + Thor +
                ", Yaw=" + Yaw +
                ", Motor=" + Arrays.toString(Motor) +
                '}';
    }

    /**
     * Returns the live array, not a copy. A caller that keeps it sees each later putData, and its
     * own writes change this object.
     */
    public int[] getAcc() {
        return Acc;
    }

    /**
     * The array is stored by reference and putData then writes into it, so it needs at least three
     * elements. The Motor array needs four.
     */
    public void setAcc(int[] acc) {
        Acc = acc;
    }

    public int[] getGyr() {
        return Gyr;
    }

    public void setGyr(int[] gyr) {
        Gyr = gyr;
    }

    public int[] getMag() {
        return Mag;
    }

    public void setMag(int[] mag) {
        Mag = mag;
    }

    public int getBaro() {
        return baro;
    }

    public void setBaro(int baro) {
        this.baro = baro;
    }

    public int getImuTemp() {
        return ImuTemp;
    }

    public void setImuTemp(int imuTemp) {
        ImuTemp = imuTemp;
    }

    public int getBaroTemp() {
        return BaroTemp;
    }

    public void setBaroTemp(int baroTemp) {
        BaroTemp = baroTemp;
    }

    public int getRoll() {
        return Roll;
    }

    public void setRoll(int roll) {
        Roll = roll;
    }

    public int getPitch() {
        return Pitch;
    }

    public void setPitch(int pitch) {
        Pitch = pitch;
    }

    public int getThor() {
        return Thor;
    }

    public void setThor(int thor) {
        Thor = thor;
    }

    public int getYaw() {
        return Yaw;
    }

    public void setYaw(int yaw) {
        Yaw = yaw;
    }

    public int[] getMotor() {
        return Motor;
    }

    public void setMotor(int[] motor) {
        Motor = motor;
    }
}
