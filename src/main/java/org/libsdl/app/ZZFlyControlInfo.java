/*
 * Holds one set of control inputs: four stick values, a dial value, request fields for unlock,
 * emergency stop, takeoff, landing, fast mode, stop, no-fly zone and guest mode, camera requests,
 * calibration and servo-zero requests with their cancels, a height-limit request with its value,
 * and a raw 31-byte buffer. Setters store each value as given and getters return it; nothing here
 * encodes the fields into the buffer. getLength stays at 31, but setData can install a buffer of
 * another size.
 */
package org.libsdl.app;

import java.util.Arrays;

/**
 * The fields are package-private, so classes in org.libsdl.app can write them directly as well as
 * through the setters.
 */
public class ZZFlyControlInfo {
    /**
     * Stick values are stored unchanged, with no centring or range limit applied in this class.
     */
    int Thro;       //油门
    int Yaw;        //偏航
    int Pitch;	    //前后的俯仰
    int Roll;       //左右的横滚

    int Dial;       //控制扩展内容
    /**
     * Each request field is an int with no range check, so values other than 0 or 1 can be stored.
     */
    int Unlock;     //解锁的控制
    int EmergencyStop;     //紧急停机
    int AutoTakeoff;       //自动起飞
    int AutoLand;          //自动降落
    int FastMode;         //快速模式
    int StopAct;          //停止当前的动作
    int NoFlyZone;        //请求进入禁飞区
    int GuestMode;        //请求进入仅失控保护模式

    /**
     * Photo and the three video fields are independent, so setting VideoForceStart does not clear
     * VideoForceStop.
     */
    int Photo;            //拍照表示请求拍照控制
    int Video;            //录像请求开关
    int VideoForceStart;  //强制录像开机
    int VideoForceStop; //强制录像关机

    int LevelCor;             //水平校正的触发
    int MagCor;               //自动罗盘校正的触发

    /**
     * Each request has its own cancel field further down. Setting one does not clear its
     * counterpart, so a request and its cancel can both be nonzero at once.
     */
    int setServoZero;         //请求设置舵机零点
    int cancelLevelCor;       //请求取消水平校正
    int cancelMagCor;         //请求取消罗盘校正
    int cancelSetServoZero;   //请求取消舵机零点
    /**
     * HighVal is stored apart from LimitHighZone; setting the value does not set the request
     * field.
     */
    int LimitHighZone;        //请求进入限高区
    int HighVal;              //限高值


    /**
     * Never reassigned and has no setter, so getLength always returns 31, even after setData
     * installs a buffer of another size.
     */
    private int length = 31;
    /**
     * A zeroed 31-byte buffer created at construction.
     */
    private byte[] data  = new byte[length];

    public int getThro() {
        return Thro;
    }

    public void setThro(int thro) {
        Thro = thro;
    }

    public int getYaw() {
        return Yaw;
    }

    public void setYaw(int yaw) {
        Yaw = yaw;
    }

    public int getPitch() {
        return Pitch;
    }

    public void setPitch(int pitch) {
        Pitch = pitch;
    }

    public int getRoll() {
        return Roll;
    }

    public void setRoll(int roll) {
        Roll = roll;
    }

    public int getDial() {
        return Dial;
    }

    public void setDial(int dial) {
        Dial = dial;
    }

    public int getUnlock() {
        return Unlock;
    }

    public void setUnlock(int unlock) {
        Unlock = unlock;
    }

    public int getEmergencyStop() {
        return EmergencyStop;
    }

    public void setEmergencyStop(int emergencyStop) {
        EmergencyStop = emergencyStop;
    }

    public int getAutoTakeoff() {
        return AutoTakeoff;
    }

    public void setAutoTakeoff(int autoTakeoff) {
        AutoTakeoff = autoTakeoff;
    }

    public int getAutoLand() {
        return AutoLand;
    }

    public void setAutoLand(int autoLand) {
        AutoLand = autoLand;
    }

    public int getFastMode() {
        return FastMode;
    }

    public void setFastMode(int fastMode) {
        FastMode = fastMode;
    }

    public int getStopAct() {
        return StopAct;
    }

    public void setStopAct(int stopAct) {
        StopAct = stopAct;
    }

    public int getPhoto() {
        return Photo;
    }

    public void setPhoto(int photo) {
        Photo = photo;
    }

    public int getVideo() {
        return Video;
    }

    public void setVideo(int video) {
        Video = video;
    }

    public int getVideoForceStart() {
        return VideoForceStart;
    }

    public void setVideoForceStart(int videoForceStart) {
        VideoForceStart = videoForceStart;
    }

    public int getVideoForceStop() {
        return VideoForceStop;
    }

    public void setVideoForceStop(int videoForceStop) {
        VideoForceStop = videoForceStop;
    }

    public int getLevelCor() {
        return LevelCor;
    }

    public void setLevelCor(int levelCor) {
        LevelCor = levelCor;
    }

    public int getMagCor() {
        return MagCor;
    }

    public void setMagCor(int magCor) {
        MagCor = magCor;
    }

    /**
     * Returns the live array, so writes by the caller change this object's buffer.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Stores the caller's array without copying it or comparing its size with length.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public int getNoFlyZone() {
        return NoFlyZone;
    }

    public void setNoFlyZone(int noFlyZone) {
        NoFlyZone = noFlyZone;
    }

    public int getGuestMode() {
        return GuestMode;
    }

    public void setGuestMode(int guestMode) {
        GuestMode = guestMode;
    }

    public int getSetServoZero() {
        return setServoZero;
    }

    public void setSetServoZero(int setServoZero) {
        this.setServoZero = setServoZero;
    }

    public int getLimitHighZone() {
        return LimitHighZone;
    }

    public void setLimitHighZone(int limitHighZone) {
        LimitHighZone = limitHighZone;
    }

    public int getHighVal() {
        return HighVal;
    }

    public void setHighVal(int highVal) {
        HighVal = highVal;
    }

    public int getCancelLevelCor() {
        return cancelLevelCor;
    }

    public void setCancelLevelCor(int cancelLevelCor) {
        this.cancelLevelCor = cancelLevelCor;
    }

    public int getCancelMagCor() {
        return cancelMagCor;
    }

    public void setCancelMagCor(int cancelMagCor) {
        this.cancelMagCor = cancelMagCor;
    }

    public int getCancelSetServoZero() {
        return cancelSetServoZero;
    }

    /**
     * Stores the value only; setServoZero keeps whatever it held.
     */
    public void setCancelSetServoZero(int cancelSetServoZero) {
        this.cancelSetServoZero = cancelSetServoZero;
    }

    /**
     * Prints the fields up to setServoZero, then data and length. cancelLevelCor, cancelMagCor,
     * cancelSetServoZero, LimitHighZone and HighVal are not included, so read them through their
     * getters when checking state.
     */
    @Override
    public String toString() {
        return "ZZFlyControlInfo{" +
                "Thro=" + Thro +
                ", Yaw=" + Yaw +
                ", Pitch=" + Pitch +
                ", Roll=" + Roll +
                ", Dial=" + Dial +
                ", Unlock=" + Unlock +
                ", EmergencyStop=" + EmergencyStop +
                ", AutoTakeoff=" + AutoTakeoff +
                ", AutoLand=" + AutoLand +
                ", FastMode=" + FastMode +
                ", StopAct=" + StopAct +
                ", NoFlyZone=" + NoFlyZone +
                ", GuestMode=" + GuestMode +
                ", Photo=" + Photo +
                ", Video=" + Video +
                ", VideoForceStart=" + VideoForceStart +
                ", VideoForceStop=" + VideoForceStop +
                ", LevelCor=" + LevelCor +
                ", MagCor=" + MagCor +
                ", setServoZero=" + setServoZero +
                ", data=" + Arrays.toString(data) +
                ", length=" + length +
                '}';
    }
}
