/*
 * Holds device and configuration info: name and code strings, distance and altitude limits, return
 * and protection settings, signal-loss and phone-position options, battery and version numbers,
 * and a raw byte buffer with a length. Values go in and out through getters and setters with no
 * checks or conversion. The buffer and the length are stored separately from the other fields and
 * from each other, so callers must keep them matched.
 */
package org.libsdl.app;

import java.util.Arrays;

/**
 * The fields are package-private, so other classes in org.libsdl.app can set them without going
 * through the setters.
 */
public class ZZFlyBaseInfo {
    /**
     * name, Barcode and licence start as null, while UavName and BatterySn start as empty strings.
     * Until the first three are set, toString prints 'null' for them.
     */
    String name;		//设备名称
    String UavName = "";	//设备名称
    String Barcode;//飞行器条码
    String licence;//飞行器执照
    int DistanceLimit;		 //限制距离
    int AltitudeLimit;		 //限制高度
    int ReturnAltitudeLimit; //失控点返航时的高度
    int DistanceStop       ; //超出距离目标保护距离

    /**
     * MagDec and the int options below are stored exactly as passed; no unit conversion or range
     * check happens in this class.
     */
    int MagDec             ;	//磁偏角
    int NewUser            ;	//新用户提醒

    int EmStopDisable      ;	//是否允许紧急停机
    int LostAction         ;  //飞行器丢失信号的行为
    int IsPhoneHomePos     ;  //手机或是ipad的位置（是否参与解算）

    String BatterySn="";//电池信息

    int Device_Number;	//machine number
    int Version;//机器版本号
    int Build_Number;//软件版本号
    int CycleCount;//放电循环测试


    /**
     * 17 only sizes the initial buffer below. setLength later changes this number without resizing
     * data.
     */
    private int length   = 17;  //数据长度
    /**
     * Created once at construction with 17 zero bytes. setData swaps in the caller's array, so
     * data.length can then differ from getLength.
     */
    private byte[] data  = new byte[length];


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUavName() {
        return UavName;
    }

    public void setUavName(String uavName) {
        UavName = uavName;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public int getDistanceLimit() {
        return DistanceLimit;
    }

    public void setDistanceLimit(int distanceLimit) {
        DistanceLimit = distanceLimit;
    }

    public int getAltitudeLimit() {
        return AltitudeLimit;
    }

    public void setAltitudeLimit(int altitudeLimit) {
        AltitudeLimit = altitudeLimit;
    }

    public int getReturnAltitudeLimit() {
        return ReturnAltitudeLimit;
    }

    public void setReturnAltitudeLimit(int returnAltitudeLimit) {
        ReturnAltitudeLimit = returnAltitudeLimit;
    }

    public int getDistanceStop() {
        return DistanceStop;
    }

    public void setDistanceStop(int distanceStop) {
        DistanceStop = distanceStop;
    }

    public int getMagDec() {
        return MagDec;
    }

    public void setMagDec(int magDec) {
        MagDec = magDec;
    }

    public int getNewUser() {
        return NewUser;
    }

    public void setNewUser(int newUser) {
        NewUser = newUser;
    }

    public int getEmStopDisable() {
        return EmStopDisable;
    }

    public void setEmStopDisable(int emStopDisable) {
        EmStopDisable = emStopDisable;
    }

    /**
     * Returns the live array, so writes by the caller change this object's buffer.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Stores the caller's array without copying it or checking its size against length.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    /**
     * Changes only the stored number; for example, setLength(20) leaves data at 17 bytes.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public int getLostAction() {
        return LostAction;
    }

    public void setLostAction(int lostAction) {
        LostAction = lostAction;
    }

    public int getIsPhoneHomePos() {
        return IsPhoneHomePos;
    }

    public void setIsPhoneHomePos(int isPhoneHomePos) {
        IsPhoneHomePos = isPhoneHomePos;
    }

    public String getBatterySn() {
        return BatterySn;
    }

    public void setBatterySn(String batterySn) {
        BatterySn = batterySn;
    }

    public int getDevice_Number() {
        return Device_Number;
    }

    public void setDevice_Number(int device_Number) {
        Device_Number = device_Number;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public int getBuild_Number() {
        return Build_Number;
    }

    public void setBuild_Number(int build_Number) {
        Build_Number = build_Number;
    }

    public int getCycleCount() {
        return CycleCount;
    }

    public void setCycleCount(int cycleCount) {
        CycleCount = cycleCount;
    }

    /**
     * Includes the raw buffer through Arrays.toString and the length, so a fresh instance ends
     * with seventeen zeros and length=17.
     */
    @Override
    public String toString() {
        return "ZZFlyBaseInfo{" +
                "name='" + name + '\'' +
                ", UavName='" + UavName + '\'' +
                ", Barcode='" + Barcode + '\'' +
                ", licence='" + licence + '\'' +
                ", DistanceLimit=" + DistanceLimit +
                ", AltitudeLimit=" + AltitudeLimit +
                ", ReturnAltitudeLimit=" + ReturnAltitudeLimit +
                ", DistanceStop=" + DistanceStop +
                ", MagDec=" + MagDec +
                ", NewUser=" + NewUser +
                ", EmStopDisable=" + EmStopDisable +
                ", LostAction=" + LostAction +
                ", IsPhoneHomePos=" + IsPhoneHomePos +
                ", BatterySn='" + BatterySn + '\'' +
                ", Device_Number=" + Device_Number +
                ", Version=" + Version +
                ", Build_Number=" + Build_Number +
                ", CycleCount=" + CycleCount +
                ", data=" + Arrays.toString(data) +
                ", length=" + length +
                '}';
    }
}
