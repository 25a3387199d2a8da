/*
 * Holds one flight-state snapshot as plain int fields: attitude, speeds, voltage, GPS and home
 * data, position, failure indicators and mode indicators. Values go in through the setters and
 * come out through the getters or toString. Every setter except setATTPicth stores its argument
 * unchanged; setATTPicth keeps only the low 8 bits. Fields are 0 until set, and nothing here
 * checks ranges or links one field to another.
 */
package org.libsdl.app;

/**
 * The fields are package-private, so code in org.libsdl.app can read or write them directly, which
 * bypasses the setters and the pitch mask.
 */
public class ShakeFlyStateData_V2 {
    /**
     * Roll is stored as given, so a negative value stays negative, unlike pitch.
     */
    int ATTRoll;
    /**
     * The value is limited to 0-255 only when it is written through setATTPicth.
     */
    int ATTPicth;
    int FlySpeed;
    int Voltage,InGas;
    int VSpeed,VDOP,rxRssi;
    int GpsNum;
    int Altitude,GpsHead;
    int HomeDestance;
    int HomeHead;
    int FlyTime_Sec;
    int VoltageHigh;
    int reserve2;
    /**
     * No scaling is applied in this class; getLon and getLat return exactly the ints that were
     * set.
     */
    int Lon,Lat;

    /**
     * Failure and activity indicators stored as ints; nothing here limits them to 0 or 1.
     */
    int GyroFailed;
    int BarometerFailed;
    int MagFailed;
    int OptFlowFailed;
    int GpsFailed;
    int isLanding;
    int isUping;
    int isReturn;
    int isCircleFly;
    int IsLowVtg2;

    /**
     * Mode and request indicators. MagCalState and navState accept any int, like the rest.
     */
    int FlyMode;
    int IsMotoUnlock;
    int IsImuCalReq;
    int IsMagCalReq;
    int IsLowVoltage;
    int MagCalState;
    int RcIsFailed;
    int IsAhrsRst;
    int IsAltFailed;
    int navState;
    int IsAccCalReq;
    int ATTYaw;

    /**
     * Prints every field, but not in declaration order: pitch comes before roll, the mode group
     * comes before altitude, and ATTYaw follows GpsHead. Log lines therefore do not follow the
     * field layout.
     */
    @Override
    public String toString() {
        return "ShakeFlyStateData_V2{" +
                "ATTPicth=" + ATTPicth +
                ", ATTRoll=" + ATTRoll +
                ", FlySpeed=" + FlySpeed +
                ", Voltage=" + Voltage +
                ", InGas=" + InGas +
                ", VSpeed=" + VSpeed +
                ", VDOP=" + VDOP +
                ", rxRssi=" + rxRssi +
                ", GpsNum=" + GpsNum +
                ", FlyMode=" + FlyMode +
                ", IsMotoUnlock=" + IsMotoUnlock +
                ", IsImuCalReq=" + IsImuCalReq +
                ", IsMagCalReq=" + IsMagCalReq +
                ", IsLowVoltage=" + IsLowVoltage +
                ", MagCalState=" + MagCalState +
                ", RcIsFailed=" + RcIsFailed +
                ", IsAhrsRst=" + IsAhrsRst +
                ", IsAltFailed=" + IsAltFailed +
                ", navState=" + navState +
                ", IsAccCalReq=" + IsAccCalReq +
                ", Altitude=" + Altitude +
                ", GpsHead=" + GpsHead +
                ", ATTYaw=" + ATTYaw +
                ", HomeDestance=" + HomeDestance +
                ", HomeHead=" + HomeHead +
                ", FlyTime_Sec=" + FlyTime_Sec +
                ", VoltageHigh=" + VoltageHigh +
                ", reserve2=" + reserve2 +
                ", Lon=" + Lon +
                ", Lat=" + Lat +
                ", GyroFailed=" + GyroFailed +
                ", BarometerFailed=" + BarometerFailed +
                ", MagFailed=" + MagFailed +
                ", OptFlowFailed=" + OptFlowFailed +
                ", GpsFailed=" + GpsFailed +
                ", isLanding=" + isLanding +
                ", isUping=" + isUping +
                ", isReturn=" + isReturn +
                ", isCircleFly=" + isCircleFly +
                ", IsLowVtg2=" + IsLowVtg2 +
                '}';
    }

    /**
     * Returns 0-255 whenever the value was set through setATTPicth.
     */
    public int getATTPicth() {
        return ATTPicth;
    }

    /**
     * & 0xFF turns a signed byte back into 0-255 and drops any higher bits, so -1 becomes 255 and
     * 300 becomes 44.
     */
    public void setATTPicth(int ATTPicth) {
        this.ATTPicth = ATTPicth&0xFF;
    }

    public int getATTRoll() {
        return ATTRoll;
    }

    /**
     * There is no mask here, so a sign-extended byte such as -10 stays -10, where setATTPicth
     * would store 246.
     */
    public void setATTRoll(int ATTRoll) {
        this.ATTRoll = ATTRoll;
    }

    public int getFlySpeed() {
        return FlySpeed;
    }

    public void setFlySpeed(int flySpeed) {
        FlySpeed = flySpeed;
    }

    public int getVoltage() {
        return Voltage;
    }

    public void setVoltage(int voltage) {
        Voltage = voltage;
    }

    public int getInGas() {
        return InGas;
    }

    public void setInGas(int inGas) {
        InGas = inGas;
    }

    public int getVSpeed() {
        return VSpeed;
    }

    public void setVSpeed(int VSpeed) {
        this.VSpeed = VSpeed;
    }

    public int getVDOP() {
        return VDOP;
    }

    public void setVDOP(int VDOP) {
        this.VDOP = VDOP;
    }

    public int getRxRssi() {
        return rxRssi;
    }

    public void setRxRssi(int rxRssi) {
        this.rxRssi = rxRssi;
    }

    public int getGpsNum() {
        return GpsNum;
    }

    public void setGpsNum(int gpsNum) {
        GpsNum = gpsNum;
    }

    public int getFlyMode() {
        return FlyMode;
    }

    /**
     * Any int is accepted and stored as is; no mapping to named modes happens here.
     */
    public void setFlyMode(int flyMode) {
        FlyMode = flyMode;
    }

    public int getIsMotoUnlock() {
        return IsMotoUnlock;
    }

    public void setIsMotoUnlock(int isMotoUnlock) {
        IsMotoUnlock = isMotoUnlock;
    }

    public int getIsImuCalReq() {
        return IsImuCalReq;
    }

    public void setIsImuCalReq(int isImuCalReq) {
        IsImuCalReq = isImuCalReq;
    }

    public int getIsMagCalReq() {
        return IsMagCalReq;
    }

    public void setIsMagCalReq(int isMagCalReq) {
        IsMagCalReq = isMagCalReq;
    }

    public int getIsLowVoltage() {
        return IsLowVoltage;
    }

    public void setIsLowVoltage(int isLowVoltage) {
        IsLowVoltage = isLowVoltage;
    }

    public int getMagCalState() {
        return MagCalState;
    }

    public void setMagCalState(int magCalState) {
        MagCalState = magCalState;
    }

    public int getRcIsFailed() {
        return RcIsFailed;
    }

    public void setRcIsFailed(int rcIsFailed) {
        RcIsFailed = rcIsFailed;
    }

    public int getIsAhrsRst() {
        return IsAhrsRst;
    }

    public void setIsAhrsRst(int isAhrsRst) {
        IsAhrsRst = isAhrsRst;
    }

    public int getIsAltFailed() {
        return IsAltFailed;
    }

    public void setIsAltFailed(int isAltFailed) {
        IsAltFailed = isAltFailed;
    }

    public int getNavState() {
        return navState;
    }

    public void setNavState(int navState) {
        this.navState = navState;
    }

    public int getIsAccCalReq() {
        return IsAccCalReq;
    }

    public void setIsAccCalReq(int isAccCalReq) {
        IsAccCalReq = isAccCalReq;
    }

    public int getAltitude() {
        return Altitude;
    }

    public void setAltitude(int altitude) {
        Altitude = altitude;
    }

    public int getGpsHead() {
        return GpsHead;
    }

    public void setGpsHead(int gpsHead) {
        GpsHead = gpsHead;
    }

    public int getATTYaw() {
        return ATTYaw;
    }

    /**
     * Stored without wrapping into a heading range, so 370 stays 370.
     */
    public void setATTYaw(int ATTYaw) {
        this.ATTYaw = ATTYaw;
    }

    public int getHomeDestance() {
        return HomeDestance;
    }

    public void setHomeDestance(int homeDestance) {
        HomeDestance = homeDestance;
    }

    public int getHomeHead() {
        return HomeHead;
    }

    public void setHomeHead(int homeHead) {
        HomeHead = homeHead;
    }

    public int getFlyTime_Sec() {
        return FlyTime_Sec;
    }

    /**
     * Holds whatever count the caller passes; the class does not track time itself.
     */
    public void setFlyTime_Sec(int flyTime_Sec) {
        FlyTime_Sec = flyTime_Sec;
    }

    public int getVoltageHigh() {
        return VoltageHigh;
    }

    public void setVoltageHigh(int voltageHigh) {
        VoltageHigh = voltageHigh;
    }

    public int getReserve2() {
        return reserve2;
    }

    public void setReserve2(int reserve2) {
        this.reserve2 = reserve2;
    }

    public int getLon() {
        return Lon;
    }

    public void setLon(int lon) {
        Lon = lon;
    }

    public int getLat() {
        return Lat;
    }

    public void setLat(int lat) {
        Lat = lat;
    }

    public int getGyroFailed() {
        return GyroFailed;
    }

    public void setGyroFailed(int gyroFailed) {
        GyroFailed = gyroFailed;
    }

    public int getBarometerFailed() {
        return BarometerFailed;
    }

    public void setBarometerFailed(int barometerFailed) {
        BarometerFailed = barometerFailed;
    }

    public int getMagFailed() {
        return MagFailed;
    }

    public void setMagFailed(int magFailed) {
        MagFailed = magFailed;
    }

    public int getOptFlowFailed() {
        return OptFlowFailed;
    }

    public void setOptFlowFailed(int optFlowFailed) {
        OptFlowFailed = optFlowFailed;
    }

    public int getGpsFailed() {
        return GpsFailed;
    }

    public void setGpsFailed(int gpsFailed) {
        GpsFailed = gpsFailed;
    }

    public int getIsLanding() {
        return isLanding;
    }

    public void setIsLanding(int isLanding) {
        this.isLanding = isLanding;
    }

    public int getIsUping() {
        return isUping;
    }

    public void setIsUping(int isUping) {
        this.isUping = isUping;
    }

    public int getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public int getIsCircleFly() {
        return isCircleFly;
    }

    public void setIsCircleFly(int isCircleFly) {
        this.isCircleFly = isCircleFly;
    }

    public int getIsLowVtg2() {
        return IsLowVtg2;
    }

    /**
     * IsLowVtg2 and IsLowVoltage are independent; neither setter changes the other field.
     */
    public void setIsLowVtg2(int isLowVtg2) {
        IsLowVtg2 = isLowVtg2;
    }
}
