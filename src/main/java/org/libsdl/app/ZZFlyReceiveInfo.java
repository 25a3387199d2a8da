/*
 * Holds one snapshot of flight status values as plain mutable fields, each with a getter and a
 * setter, plus a toString for logging. Nothing here parses, checks or derives a value. A caller
 * fills the fields through the setters, or directly, since the fields are package-private, and
 * other code reads them back through the getters. Every field except the four given explicit
 * initial values starts at zero, so a reader cannot tell a reported zero from a field that was
 * never set. No method depends on another, so calls can come in any order.
 */
package org.libsdl.app;

/**
 * No constructor is declared, so the implicit no-argument one gives each instance the initial
 * values below. equals and hashCode are not overridden, so two instances holding identical
 * readings still compare unequal and hash differently.
 */
public class ZZFlyReceiveInfo {
    /**
     * Stored as a raw int with no bound enforced. A progress value below zero or above any
     * expected maximum is kept and printed unchanged.
     */
    int CalibProgress;//校准进度
    int CalibErrorFlag;//校准失败
    int GyroCali;//陀螺仪校准 0，为进行陀螺仪校准
    /**
     * setMagXYCalib stores any int, not only the codes listed here. A reader that switches on
     * those codes has to handle unlisted values itself.
     */
    int MagXYCalib;//磁南北校准 0 未校准 1 01成功 2 00成功 3成功
    int MagZCalib;//指南针校准 0 未校准 1 01成功 2 00成功 3成功
    int GyroFault;//陀螺仪校准故障
    /**
     * This field, the other two jitter fields and GimbalError are left out of toString. Their
     * values can only be seen through their getters.
     */
    int GimbalJitter1;//云台震动が0
    int GimbalJitter2;//云台震动が1
    int GimbalJitter3;//云台震动が2
    int GimbalError;//云台异常非0
    int CompassFault;//指南针故障
    int GpsFault;//gps故障
    int FlowFault;//光流故障
    int BaroFault;//气压计故障
    int UltrasonicFault;//超声波故障
    int InfraredFault;//红外HT故障
    int TfoFault;//三频红外故障
    int EptzFault;//云台和摄像头故障
    int WifiNoLink;//遥控器和wifi无连接 0 未无连接，1连接
    int servoRightFault;//右舵机
    int servoLeftFault;//左舵机
    /**
     * The mode sits in the upper bits, so a reader must shift or mask the stored int before
     * comparing it with 0, 1 or 2. getKeySta returns the packed value as stored, without decoding
     * it.
     */
    int KeySta;//wifi和遥控器模式切换 最高4位 0 wifi遥控模式 1 中档模式 2 专业模式
    int CameraFault;//相机故障/通信故障
    int battNoMidVolt;//电池电压一半
    int SwitchWifiModeFault;//wifi遥控器切换失败
    /**
     * Starts at -1 rather than 0, so code that checks for -1 can tell "nothing stored yet" from a
     * stored 0. Once setLowBat runs, the initial -1 is gone.
     */
    int LowBat = -1;
    int WiFiReset;
    int AppLost;//app 无控
    int RcLost;
    int MagNeedCal;
    int SportMode;
    int NewUserMode;
    int Flying;//飞机飞行状态 飞机起飞 落地判断
    int GoHomeStatu;//返航状态判断
    int OverAngleStop;//超过30度判断 待用
    int Overtilt;//超倾
    int EmergencyStop;//紧急停止
    int VibrateLarge;//抖动很大
    int MagneticDisturb;//磁干扰
    int HighWinds;//大风
    int GpsWeakAlarm;//高空GPS弱提醒
    int GpsReady;//gps
    int HadHomePoint;//ROI相关 家航点
    int HomePointOverLimit;////home到飞机水平距离距离超过500
    int HeighLimt;//高度超过150
    int DistanceLimit;// 水平距离限
    /**
     * RtlMode and RtlSoc are not included in toString, so logged strings do not show them.
     */
    int RtlMode;//返航模式
    int RtlSoc;//返航电量队列
    int OAWarn;//OA预警判断
    int OASensor;//目前zigbee飞机的状态：指障碍物感应器是否还有数据，1为有感应数据，0为无感应数据
    int CantFly;//是否能起飞判断
    /**
     * The -1 start value is outside both documented states, 0 and 1. Until setCtrlMode is called,
     * a check for either state fails.
     */
    int CtrlMode = -1;// 0在遥控器上, 1 在app上
    /**
     * Also starts at -1, so getSysReady returns -1 rather than 0 for an instance that has not been
     * filled.
     */
    int SysReady = -1;//是否飞行模式设置
    int FlyMode;//飞行模式
    int BattSoc;//电池百分比
    int GpsNum;//是否在搜索gps
    /**
     * Longitude and latitude are held as int, so any fractional coordinate must already be
     * converted to a whole number by whoever calls the setter. The class applies no scaling in
     * either direction.
     */
    int AirplaneLon;
    int AirplaneLat;
    int NorthAngle;
    int Distance;//距离
    int Altitude;//高度
    int HorSpeed;//水平速度
    int VelSpeed;//垂直速度
    int MagInterference;//磁干扰？
    int MoveDist;//20m以内移动距离百分比
    int Tof;
    int RcPhoto;//遥控拍照
    int RcVideo;//遥控摄像
    int ServoLeftPwm;
    int ServoRightPwm;
    int MasterLeftPwm;
    int MasterRightPwm;
    int BatCellVolt1;
    int BatCellVolt2;
    int BatteryVolt;
    /**
     * Starts at 4 rather than 0. getLowBattLevel returns 4 for a fresh instance, and toString
     * prints "LowBattLevel=4", until setLowBattLevel replaces it.
     */
    int LowBattLevel = 4;
    int Thro;
    int Yaw;
    int Pitch;
    int Roll;
    int FlyStatus;
    /**
     * Hacc, MagNorm and the three Gyro fields that follow are absent from toString, as are the
     * height, flow and attitude fields after them.
     */
    int Hacc;
    int MagNorm;
    int Gyro1;
    int Gyro2;
    int Gyro3;
    int TofHigh;
    int BaroHigh;
    int FlowQuality;
    int FlowDat1;
    int FlowDat2;
    int FlowDat3;
    int FlowDat4;
    int FlowDat5;
    int FlyRoll;
    int FlyPitch;
    int FlyYaw;
    int AltMsl;
    int BaroDatAbnormal;
    /**
     * These three are the only float fields, and their accessors take and return float. Storing an
     * int widens it automatically, but reading one into an int needs an explicit cast that drops
     * the fraction, e.g. 2.7f becomes 2.
     */
    float GyrLpfx;
    float GyrLpfy;
    float GyrLpfz;
    int SysTick;
    int LeftServoAngleDeg;
    int RightServoAngleDeg;
    /**
     * Kept apart from GimbalError. Each has its own setter, and the class does nothing to keep the
     * two consistent.
     */
    int GimbalErrorCode;
    int ActivateCompleted;
    int AllowFlightNums;
    /**
     * The accessors for these snake-case fields keep the underscore, as getVibr_status or
     * setGps_vel_x, so callers must use those exact names.
     */
    int vibr_status;
    int exp_angle;
    int gps_vel_x;
    int gps_vel_y ;
    int gps_vel_z ;
    /**
     * These fields, the capacity fields below and the two buzzer fields are not part of toString.
     */
    int current;
    int tmp;
    int RemainingCapacity;
    int FullChargeCapacity;
    int QmaxPack;
    int TrueFccQ;
    int AbsoluteStateOfCharge;
    int RcBuzzFlicker;
    int RcBuzzDoubleFlicker;
    int TmpErrCode;
    int SocErrCode;
    int CrazyModeErrCode;
    int OtherErrCode;

    /**
     * Each accessor below reads or overwrites exactly one field, with no range check, conversion
     * or side effect. Whatever the caller passes, including negative values, is stored as is, and
     * the last write wins.
     */
    public int getCalibProgress() {
        return CalibProgress;
    }

    public void setCalibProgress(int calibProgress) {
        CalibProgress = calibProgress;
    }

    public int getGyroCali() {
        return GyroCali;
    }

    public void setGyroCali(int gyroCali) {
        GyroCali = gyroCali;
    }

    public int getMagXYCalib() {
        return MagXYCalib;
    }

    public void setMagXYCalib(int magXYCalib) {
        MagXYCalib = magXYCalib;
    }

    public int getMagZCalib() {
        return MagZCalib;
    }

    public void setMagZCalib(int magZCalib) {
        MagZCalib = magZCalib;
    }

    public int getGyroFault() {
        return GyroFault;
    }

    public void setGyroFault(int gyroFault) {
        GyroFault = gyroFault;
    }

    /**
     * Because toString omits the jitter fields, these getters are the only way to observe them.
     */
    public int getGimbalJitter1() {
        return GimbalJitter1;
    }

    public void setGimbalJitter1(int gimbalJitter1) {
        GimbalJitter1 = gimbalJitter1;
    }

    public int getGimbalJitter2() {
        return GimbalJitter2;
    }

    public void setGimbalJitter2(int gimbalJitter2) {
        GimbalJitter2 = gimbalJitter2;
    }

    public int getGimbalJitter3() {
        return GimbalJitter3;
    }

    public void setGimbalJitter3(int gimbalJitter3) {
        GimbalJitter3 = gimbalJitter3;
    }

    /**
     * Returns only this field. GimbalErrorCode is a separate value with its own accessors and is
     * not consulted here.
     */
    public int getGimbalError() {
        return GimbalError;
    }

    public void setGimbalError(int gimbalError) {
        GimbalError = gimbalError;
    }

    public int getCompassFault() {
        return CompassFault;
    }

    public void setCompassFault(int compassFault) {
        CompassFault = compassFault;
    }

    public int getGpsFault() {
        return GpsFault;
    }

    public void setGpsFault(int gpsFault) {
        GpsFault = gpsFault;
    }

    public int getFlowFault() {
        return FlowFault;
    }

    public void setFlowFault(int flowFault) {
        FlowFault = flowFault;
    }

    public int getBaroFault() {
        return BaroFault;
    }

    public void setBaroFault(int baroFault) {
        BaroFault = baroFault;
    }

    public int getUltrasonicFault() {
        return UltrasonicFault;
    }

    public void setUltrasonicFault(int ultrasonicFault) {
        UltrasonicFault = ultrasonicFault;
    }

    public int getInfraredFault() {
        return InfraredFault;
    }

    public void setInfraredFault(int infraredFault) {
        InfraredFault = infraredFault;
    }

    public int getTfoFault() {
        return TfoFault;
    }

    public void setTfoFault(int tfoFault) {
        TfoFault = tfoFault;
    }

    public int getEptzFault() {
        return EptzFault;
    }

    public void setEptzFault(int eptzFault) {
        EptzFault = eptzFault;
    }

    public int getWifiNoLink() {
        return WifiNoLink;
    }

    public void setWifiNoLink(int wifiNoLink) {
        WifiNoLink = wifiNoLink;
    }

    public int getServoRightFault() {
        return servoRightFault;
    }

    public void setServoRightFault(int servoRightFault) {
        this.servoRightFault = servoRightFault;
    }

    public int getServoLeftFault() {
        return servoLeftFault;
    }

    public void setServoLeftFault(int servoLeftFault) {
        this.servoLeftFault = servoLeftFault;
    }

    public int getCameraFault() {
        return CameraFault;
    }

    public void setCameraFault(int cameraFault) {
        CameraFault = cameraFault;
    }

    /**
     * Returns -1 for an instance whose low-battery value has never been set.
     */
    public int getLowBat() {
        return LowBat;
    }

    public void setLowBat(int lowBat) {
        LowBat = lowBat;
    }

    public int getWiFiReset() {
        return WiFiReset;
    }

    public void setWiFiReset(int wiFiReset) {
        WiFiReset = wiFiReset;
    }

    public int getAppLost() {
        return AppLost;
    }

    public void setAppLost(int appLost) {
        AppLost = appLost;
    }

    public int getRcLost() {
        return RcLost;
    }

    public void setRcLost(int rcLost) {
        RcLost = rcLost;
    }

    public int getMagNeedCal() {
        return MagNeedCal;
    }

    public void setMagNeedCal(int magNeedCal) {
        MagNeedCal = magNeedCal;
    }

    public int getSportMode() {
        return SportMode;
    }

    public void setSportMode(int sportMode) {
        SportMode = sportMode;
    }

    public int getNewUserMode() {
        return NewUserMode;
    }

    public void setNewUserMode(int newUserMode) {
        NewUserMode = newUserMode;
    }

    public int getFlying() {
        return Flying;
    }

    public void setFlying(int flying) {
        Flying = flying;
    }

    public int getGoHomeStatu() {
        return GoHomeStatu;
    }

    public void setGoHomeStatu(int goHomeStatu) {
        GoHomeStatu = goHomeStatu;
    }

    public int getOverAngleStop() {
        return OverAngleStop;
    }

    public void setOverAngleStop(int overAngleStop) {
        OverAngleStop = overAngleStop;
    }

    public int getEmergencyStop() {
        return EmergencyStop;
    }

    public void setEmergencyStop(int emergencyStop) {
        EmergencyStop = emergencyStop;
    }

    public int getVibrateLarge() {
        return VibrateLarge;
    }

    public void setVibrateLarge(int vibrateLarge) {
        VibrateLarge = vibrateLarge;
    }

    public int getMagneticDisturb() {
        return MagneticDisturb;
    }

    public void setMagneticDisturb(int magneticDisturb) {
        MagneticDisturb = magneticDisturb;
    }

    public int getHighWinds() {
        return HighWinds;
    }

    public void setHighWinds(int highWinds) {
        HighWinds = highWinds;
    }

    public int getGpsWeakAlarm() {
        return GpsWeakAlarm;
    }

    public void setGpsWeakAlarm(int gpsWeakAlarm) {
        GpsWeakAlarm = gpsWeakAlarm;
    }

    public int getGpsReady() {
        return GpsReady;
    }

    public void setGpsReady(int gpsReady) {
        GpsReady = gpsReady;
    }

    public int getHadHomePoint() {
        return HadHomePoint;
    }

    public void setHadHomePoint(int hadHomePoint) {
        HadHomePoint = hadHomePoint;
    }

    public int getHomePointOverLimit() {
        return HomePointOverLimit;
    }

    public void setHomePointOverLimit(int homePointOverLimit) {
        HomePointOverLimit = homePointOverLimit;
    }

    public int getHeighLimt() {
        return HeighLimt;
    }

    public void setHeighLimt(int heighLimt) {
        HeighLimt = heighLimt;
    }

    public int getDistanceLimit() {
        return DistanceLimit;
    }

    public void setDistanceLimit(int distanceLimit) {
        DistanceLimit = distanceLimit;
    }

    public int getOAWarn() {
        return OAWarn;
    }

    public void setOAWarn(int OAWarn) {
        this.OAWarn = OAWarn;
    }

    public int getOASensor() {
        return OASensor;
    }

    public void setOASensor(int OASensor) {
        this.OASensor = OASensor;
    }

    public int getCantFly() {
        return CantFly;
    }

    public void setCantFly(int cantFly) {
        CantFly = cantFly;
    }

    public int getFlyMode() {
        return FlyMode;
    }

    public void setFlyMode(int flyMode) {
        FlyMode = flyMode;
    }

    public int getBattSoc() {
        return BattSoc;
    }

    public void setBattSoc(int battSoc) {
        BattSoc = battSoc;
    }

    public int getGpsNum() {
        return GpsNum;
    }

    public void setGpsNum(int gpsNum) {
        GpsNum = gpsNum;
    }

    /**
     * Returns the stored int as is. Converting it to a real coordinate, if needed, is up to the
     * caller.
     */
    public int getAirplaneLon() {
        return AirplaneLon;
    }

    public void setAirplaneLon(int airplaneLon) {
        AirplaneLon = airplaneLon;
    }

    public int getAirplaneLat() {
        return AirplaneLat;
    }

    public void setAirplaneLat(int airplaneLat) {
        AirplaneLat = airplaneLat;
    }

    public int getNorthAngle() {
        return NorthAngle;
    }

    public void setNorthAngle(int northAngle) {
        NorthAngle = northAngle;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public int getAltitude() {
        return Altitude;
    }

    public void setAltitude(int altitude) {
        Altitude = altitude;
    }

    public int getHorSpeed() {
        return HorSpeed;
    }

    public void setHorSpeed(int horSpeed) {
        HorSpeed = horSpeed;
    }

    public int getVelSpeed() {
        return VelSpeed;
    }

    public void setVelSpeed(int velSpeed) {
        VelSpeed = velSpeed;
    }

    public int getMagInterference() {
        return MagInterference;
    }

    public void setMagInterference(int magInterference) {
        MagInterference = magInterference;
    }

    public int getMoveDist() {
        return MoveDist;
    }

    public void setMoveDist(int moveDist) {
        MoveDist = moveDist;
    }

    public int getTof() {
        return Tof;
    }

    public void setTof(int tof) {
        Tof = tof;
    }

    public int getRcPhoto() {
        return RcPhoto;
    }

    public void setRcPhoto(int rcPhoto) {
        RcPhoto = rcPhoto;
    }

    public int getRcVideo() {
        return RcVideo;
    }

    public void setRcVideo(int rcVideo) {
        RcVideo = rcVideo;
    }

    public int getServoLeftPwm() {
        return ServoLeftPwm;
    }

    public void setServoLeftPwm(int servoLeftPwm) {
        ServoLeftPwm = servoLeftPwm;
    }

    public int getServoRightPwm() {
        return ServoRightPwm;
    }

    public void setServoRightPwm(int servoRightPwm) {
        ServoRightPwm = servoRightPwm;
    }

    public int getMasterLeftPwm() {
        return MasterLeftPwm;
    }

    public void setMasterLeftPwm(int masterLeftPwm) {
        MasterLeftPwm = masterLeftPwm;
    }

    public int getMasterRightPwm() {
        return MasterRightPwm;
    }

    public void setMasterRightPwm(int masterRightPwm) {
        MasterRightPwm = masterRightPwm;
    }

    public int getBatCellVolt1() {
        return BatCellVolt1;
    }

    public void setBatCellVolt1(int batCellVolt1) {
        BatCellVolt1 = batCellVolt1;
    }

    public int getBatCellVolt2() {
        return BatCellVolt2;
    }

    public void setBatCellVolt2(int batCellVolt2) {
        BatCellVolt2 = batCellVolt2;
    }

    public int getBatteryVolt() {
        return BatteryVolt;
    }

    public void setBatteryVolt(int batteryVolt) {
        BatteryVolt = batteryVolt;
    }

    /**
     * The getter and setter for LowBattLevel sit on either side of the RtlMode and RtlSoc
     * accessors, but both act on the same field.
     */
    public int getLowBattLevel() {
        return LowBattLevel;
    }

    public int getRtlMode() {
        return RtlMode;
    }

    public void setRtlMode(int rtlMode) {
        RtlMode = rtlMode;
    }

    public int getRtlSoc() {
        return RtlSoc;
    }

    public void setRtlSoc(int rtlSoc) {
        RtlSoc = rtlSoc;
    }

    public void setLowBattLevel(int lowBattLevel) {
        LowBattLevel = lowBattLevel;
    }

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

    /**
     * Returns -1 until setCtrlMode is called, so a reader should handle a third value besides 0
     * and 1.
     */
    public int getCtrlMode() {
        return CtrlMode;
    }

    public void setCtrlMode(int ctrlMode) {
        CtrlMode = ctrlMode;
    }

    /**
     * Like CtrlMode, this returns -1 for an instance that has not been filled.
     */
    public int getSysReady() {
        return SysReady;
    }

    public void setSysReady(int sysReady) {
        SysReady = sysReady;
    }

    public int getFlyStatus() {
        return FlyStatus;
    }

    public void setFlyStatus(int flyStatus) {
        FlyStatus = flyStatus;
    }

    /**
     * Returns the packed value, high-bit mode included. Callers decode it themselves.
     */
    public int getKeySta() {
        return KeySta;
    }

    public void setKeySta(int keySta) {
        KeySta = keySta;
    }

    public int getBattNoMidVolt() {
        return battNoMidVolt;
    }

    public void setBattNoMidVolt(int battNoMidVolt) {
        this.battNoMidVolt = battNoMidVolt;
    }

    public int getSwitchWifiModeFault() {
        return SwitchWifiModeFault;
    }

    public void setSwitchWifiModeFault(int switchWifiModeFault) {
        SwitchWifiModeFault = switchWifiModeFault;
    }

    public int getMagNorm() {
        return MagNorm;
    }

    public void setMagNorm(int magNorm) {
        MagNorm = magNorm;
    }

    public int getHacc() {
        return Hacc;
    }

    public void setHacc(int hacc) {
        Hacc = hacc;
    }

    public int getFlyRoll() {
        return FlyRoll;
    }

    public void setFlyRoll(int flyRoll) {
        FlyRoll = flyRoll;
    }

    public int getGyro1() {
        return Gyro1;
    }

    public void setGyro1(int gyro1) {
        Gyro1 = gyro1;
    }

    public int getGyro2() {
        return Gyro2;
    }

    public void setGyro2(int gyro2) {
        Gyro2 = gyro2;
    }

    public int getGyro3() {
        return Gyro3;
    }

    public void setGyro3(int gyro3) {
        Gyro3 = gyro3;
    }

    public int getTofHigh() {
        return TofHigh;
    }

    public void setTofHigh(int tofHigh) {
        TofHigh = tofHigh;
    }

    public int getBaroHigh() {
        return BaroHigh;
    }

    public void setBaroHigh(int baroHigh) {
        BaroHigh = baroHigh;
    }

    public int getFlowQuality() {
        return FlowQuality;
    }

    public void setFlowQuality(int flowQuality) {
        FlowQuality = flowQuality;
    }

    public int getFlowDat1() {
        return FlowDat1;
    }

    public void setFlowDat1(int flowDat1) {
        FlowDat1 = flowDat1;
    }

    public int getFlowDat2() {
        return FlowDat2;
    }

    public void setFlowDat2(int flowDat2) {
        FlowDat2 = flowDat2;
    }

    public int getFlowDat3() {
        return FlowDat3;
    }

    public void setFlowDat3(int flowDat3) {
        FlowDat3 = flowDat3;
    }

    public int getFlowDat4() {
        return FlowDat4;
    }

    public void setFlowDat4(int flowDat4) {
        FlowDat4 = flowDat4;
    }

    public int getFlowDat5() {
        return FlowDat5;
    }

    public void setFlowDat5(int flowDat5) {
        FlowDat5 = flowDat5;
    }

    public int getFlyPitch() {
        return FlyPitch;
    }

    public void setFlyPitch(int flyPitch) {
        FlyPitch = flyPitch;
    }

    public int getFlyYaw() {
        return FlyYaw;
    }

    public void setFlyYaw(int flyYaw) {
        FlyYaw = flyYaw;
    }

    public int getAltMsl() {
        return AltMsl;
    }

    public void setAltMsl(int altMsl) {
        AltMsl = altMsl;
    }

    /**
     * The float getters return the stored value without rounding. The default is 0.0f.
     */
    public float getGyrLpfx() {
        return GyrLpfx;
    }

    public void setGyrLpfx(float gyrLpfx) {
        GyrLpfx = gyrLpfx;
    }

    public float getGyrLpfy() {
        return GyrLpfy;
    }

    public void setGyrLpfy(float gyrLpfy) {
        GyrLpfy = gyrLpfy;
    }

    public float getGyrLpfz() {
        return GyrLpfz;
    }

    public void setGyrLpfz(float gyrLpfz) {
        GyrLpfz = gyrLpfz;
    }

    public int getSysTick() {
        return SysTick;
    }

    public void setSysTick(int sysTick) {
        SysTick = sysTick;
    }

    public int getLeftServoAngleDeg() {
        return LeftServoAngleDeg;
    }

    public void setLeftServoAngleDeg(int leftServoAngleDeg) {
        LeftServoAngleDeg = leftServoAngleDeg;
    }

    public int getOvertilt() {
        return Overtilt;
    }

    public void setOvertilt(int overtilt) {
        Overtilt = overtilt;
    }

    /**
     * Independent of getGimbalError, so the two may disagree if only one setter has been called.
     */
    public int getGimbalErrorCode() {
        return GimbalErrorCode;
    }

    public void setGimbalErrorCode(int gimbalErrorCode) {
        GimbalErrorCode = gimbalErrorCode;
    }

    public int getRightServoAngleDeg() {
        return RightServoAngleDeg;
    }

    public void setRightServoAngleDeg(int rightServoAngleDeg) {
        RightServoAngleDeg = rightServoAngleDeg;
    }

    public int getCalibErrorFlag() {
        return CalibErrorFlag;
    }

    public void setCalibErrorFlag(int calibErrorFlag) {
        CalibErrorFlag = calibErrorFlag;
    }

    public int getActivateCompleted() {
        return ActivateCompleted;
    }

    public void setActivateCompleted(int activateCompleted) {
        ActivateCompleted = activateCompleted;
    }

    public int getAllowFlightNums() {
        return AllowFlightNums;
    }

    public void setAllowFlightNums(int allowFlightNums) {
        AllowFlightNums = allowFlightNums;
    }

    /**
     * The underscore is kept in the method name, matching the field rather than camel-case style.
     */
    public int getVibr_status() {
        return vibr_status;
    }

    public void setVibr_status(int vibr_status) {
        this.vibr_status = vibr_status;
    }

    public int getExp_angle() {
        return exp_angle;
    }

    public void setExp_angle(int exp_angle) {
        this.exp_angle = exp_angle;
    }

    public int getGps_vel_x() {
        return gps_vel_x;
    }

    public void setGps_vel_x(int gps_vel_x) {
        this.gps_vel_x = gps_vel_x;
    }

    public int getGps_vel_y() {
        return gps_vel_y;
    }

    public void setGps_vel_y(int gps_vel_y) {
        this.gps_vel_y = gps_vel_y;
    }

    public int getGps_vel_z() {
        return gps_vel_z;
    }

    public void setGps_vel_z(int gps_vel_z) {
        this.gps_vel_z = gps_vel_z;
    }

    /**
     * Signed int, so negative readings pass through the setter and getter unchanged.
     */
    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTmp() {
        return tmp;
    }

    public void setTmp(int tmp) {
        this.tmp = tmp;
    }

    /**
     * No ratio between this and FullChargeCapacity is computed here. A caller dividing by
     * FullChargeCapacity with integer arithmetic gets an ArithmeticException while that field is
     * still at its default 0.
     */
    public int getRemainingCapacity() {
        return RemainingCapacity;
    }

    public void setRemainingCapacity(int remainingCapacity) {
        RemainingCapacity = remainingCapacity;
    }

    /**
     * Defaults to 0 like the other capacity fields, so 0 can mean either "not reported" or a real
     * zero.
     */
    public int getFullChargeCapacity() {
        return FullChargeCapacity;
    }

    public void setFullChargeCapacity(int fullChargeCapacity) {
        FullChargeCapacity = fullChargeCapacity;
    }

    public int getQmaxPack() {
        return QmaxPack;
    }

    public void setQmaxPack(int qmaxPack) {
        QmaxPack = qmaxPack;
    }

    public int getTrueFccQ() {
        return TrueFccQ;
    }

    public void setTrueFccQ(int trueFccQ) {
        TrueFccQ = trueFccQ;
    }

    public int getAbsoluteStateOfCharge() {
        return AbsoluteStateOfCharge;
    }

    public void setAbsoluteStateOfCharge(int absoluteStateOfCharge) {
        AbsoluteStateOfCharge = absoluteStateOfCharge;
    }

    public int getRcBuzzFlicker() {
        return RcBuzzFlicker;
    }

    public void setRcBuzzFlicker(int rcBuzzFlicker) {
        RcBuzzFlicker = rcBuzzFlicker;
    }

    public int getRcBuzzDoubleFlicker() {
        return RcBuzzDoubleFlicker;
    }

    public void setRcBuzzDoubleFlicker(int rcBuzzDoubleFlicker) {
        RcBuzzDoubleFlicker = rcBuzzDoubleFlicker;
    }

    public int getTmpErrCode() {
        return TmpErrCode;
    }

    public void setTmpErrCode(int tmpErrCode) {
        TmpErrCode = tmpErrCode;
    }

    public int getSocErrCode() {
        return SocErrCode;
    }

    public void setSocErrCode(int socErrCode) {
        SocErrCode = socErrCode;
    }

    /**
     * Each of the four error-code fields is set and read on its own. No combined error state is
     * derived from them.
     */
    public int getCrazyModeErrCode() {
        return CrazyModeErrCode;
    }

    public void setCrazyModeErrCode(int crazyModeErrCode) {
        CrazyModeErrCode = crazyModeErrCode;
    }

    public int getOtherErrCode() {
        return OtherErrCode;
    }

    public void setOtherErrCode(int otherErrCode) {
        OtherErrCode = otherErrCode;
    }

    /**
     * BaroDatAbnormal is excluded from toString, so this getter is the only way to read it.
     */
    public int getBaroDatAbnormal() {
        return BaroDatAbnormal;
    }

    public void setBaroDatAbnormal(int baroDatAbnormal) {
        BaroDatAbnormal = baroDatAbnormal;
    }

    /**
     * Builds one line by concatenation, starting with "ZZFlyReceiveInfo{" and ending with "}". For
     * a fresh instance this gives "CalibProgress=0, CalibErrorFlag=0, …", with LowBat=-1,
     * CtrlMode=-1, SysReady=-1 and LowBattLevel=4 as the only non-zero entries. Fields not named
     * in the string are not printed: the gimbal jitter and error fields, the return-home values,
     * the raw sensor, flow and attitude readings, the float gyro values, the servo angles, GPS
     * velocities, battery gauge values and buzzer flags.
     */
    @Override
    public String toString() {
        // The order follows the field declarations only loosely, e.g. Overtilt is printed right
        // after OverAngleStop. Code that parses this string should match on the names, not on
        // positions.
        return "ZZFlyReceiveInfo{" +
                "CalibProgress=" + CalibProgress +
                ", CalibErrorFlag=" + CalibErrorFlag +
                ", GyroCali=" + GyroCali +
                ", MagXYCalib=" + MagXYCalib +
                ", MagZCalib=" + MagZCalib +
                ", GyroFault=" + GyroFault +
                ", CompassFault=" + CompassFault +
                ", GpsFault=" + GpsFault +
                ", FlowFault=" + FlowFault +
                ", BaroFault=" + BaroFault +
                ", UltrasonicFault=" + UltrasonicFault +
                ", InfraredFault=" + InfraredFault +
                ", TfoFault=" + TfoFault +
                ", EptzFault=" + EptzFault +
                ", WifiNoLink=" + WifiNoLink +
                ", servoRightFault=" + servoRightFault +
                ", servoLeftFault=" + servoLeftFault +
                ", KeySta=" + KeySta +
                ", CameraFault=" + CameraFault +
                ", battNoMidVolt=" + battNoMidVolt +
                ", SwitchWifiModeFault=" + SwitchWifiModeFault +
                ", LowBat=" + LowBat +
                ", WiFiReset=" + WiFiReset +
                ", AppLost=" + AppLost +
                ", RcLost=" + RcLost +
                ", MagNeedCal=" + MagNeedCal +
                ", SportMode=" + SportMode +
                ", NewUserMode=" + NewUserMode +
                ", Flying=" + Flying +
                ", GoHomeStatu=" + GoHomeStatu +
                ", OverAngleStop=" + OverAngleStop +
                ", Overtilt=" + Overtilt +
                ", EmergencyStop=" + EmergencyStop +
                ", VibrateLarge=" + VibrateLarge +
                ", MagneticDisturb=" + MagneticDisturb +
                ", HighWinds=" + HighWinds +
                ", GpsWeakAlarm=" + GpsWeakAlarm +
                ", GpsReady=" + GpsReady +
                ", HadHomePoint=" + HadHomePoint +
                ", HomePointOverLimit=" + HomePointOverLimit +
                ", HeighLimt=" + HeighLimt +
                ", DistanceLimit=" + DistanceLimit +
                ", OAWarn=" + OAWarn +
                ", OASensor=" + OASensor +
                ", CantFly=" + CantFly +
                ", CtrlMode=" + CtrlMode +
                ", SysReady=" + SysReady +
                ", FlyMode=" + FlyMode +
                ", BattSoc=" + BattSoc +
                ", GpsNum=" + GpsNum +
                ", AirplaneLon=" + AirplaneLon +
                ", AirplaneLat=" + AirplaneLat +
                ", NorthAngle=" + NorthAngle +
                ", Distance=" + Distance +
                ", Altitude=" + Altitude +
                ", HorSpeed=" + HorSpeed +
                ", VelSpeed=" + VelSpeed +
                ", MagInterference=" + MagInterference +
                ", MoveDist=" + MoveDist +
                ", Tof=" + Tof +
                ", RcPhoto=" + RcPhoto +
                ", RcVideo=" + RcVideo +
                ", ServoLeftPwm=" + ServoLeftPwm +
                ", ServoRightPwm=" + ServoRightPwm +
                ", MasterLeftPwm=" + MasterLeftPwm +
                ", MasterRightPwm=" + MasterRightPwm +
                ", BatCellVolt1=" + BatCellVolt1 +
                ", BatCellVolt2=" + BatCellVolt2 +
                ", BatteryVolt=" + BatteryVolt +
                ", LowBattLevel=" + LowBattLevel +
                ", Thro=" + Thro +
                ", Yaw=" + Yaw +
                ", Pitch=" + Pitch +
                ", Roll=" + Roll +
                ", FlyStatus=" + FlyStatus +
                ", ActivateCompleted=" + ActivateCompleted +
                ", AllowFlightNums=" + AllowFlightNums +
                ", TmpErrCode=" + TmpErrCode +
                ", SocErrCode=" + SocErrCode +
                ", CrazyModeErrCode=" + CrazyModeErrCode +
                ", OtherErrCode=" + OtherErrCode +
                '}';
    }
}
