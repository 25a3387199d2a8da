/*
 * Declares the operations the app uses to drive one flight controller: setup with an Android
 * Context and Handler, callbacks that take raw bytes or records already decoded into the
 * org.libsdl.app types, commands for flight, camera, PTZ and battery functions, and getters for
 * telemetry and device state. The interface holds no state of its own. FlyControlModuleManager
 * gets its implementation from FlyZZControlModule.getInstance(), calls initFly on it once when the
 * manager is first built, and later forwards setMainHandler and onDestroy to it.
 */
package com.hy.five.fly.module;

import android.content.Context;
import android.os.Handler;

import com.hy.five.model.CameraInfo;
import com.hy.five.model.FlyDevInfo;
import com.hy.five.model.WayPoint;

import java.io.OutputStream;
import java.util.List;

import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.ShakeFlyStateData_V2;

/**
 * No method declares a checked exception, so an implementation can report failure to callers only
 * through return values or unchecked exceptions.
 */
public interface FlyControlModule {

    /**
     * Gets the manager's stored Handler, which has not yet been assigned on the very first
     * getInstance call, so an implementation must accept a null Handler here and take its real one
     * from setMainHandler.
     */
    void initFly(Context context, Handler mHandler);
    void openCtrlPanel(boolean open);
    boolean checkActivate();
    //record the log
    void onWriteLogSystem(String log);
    // receive data from fly
    void onFlyReceiveData(byte[] data);
    /**
     * Raw bytes arrive through onFlyReceiveData, while this method and the two onFlyReceiveProcess
     * variants below take records already decoded; onFlyShakeReceive is one more callback of this
     * kind.
     */
    void onFlyReceiveBaseData(FlyReceiveBaseInfo info);
    void onFlyReceiveGPSData(FlyReceiveGPSInfo info);
    void onFlyReceiveProcess(FlyReceiveInfo info);
    void onFlyReceiveProcess2(FlyReceiveInfo2 info);
    void switchFlyMode(boolean action);
    void recordVideo(boolean record);
    void takePhoto(boolean action);
    void unlock(boolean unlock);
    void onFlyShakeReceive(ShakeFlyStateData_V2 data);
    void stopCalibrateMag(boolean calibrateMag);
    void sendNotHeadDataTime(byte[] data, int len);
    void sendNotHeadData(byte[] data);
    boolean isSportMode();
    boolean isLongDisMode();
    void enabledNotFlyZone(boolean notfly);
    void chickFirmwareVersion();
    void droneActivate();
    int checkLowBatLevel();
    void changToBatBoot();
    void checkBatUpdateProcy();
    void changToBatApp();
    void switchBatUpdateModel();
    void quitBatUpdateModel();
    void checkBatState();
    /**
     * Reached through FlyControlModuleManager.onDestroy, and the manager keeps its reference to
     * the implementation afterwards.
     */
    void onDestroy();
    void avoOpen(boolean open);
    void droneExit();
    void levelCor(boolean leveCor);
    boolean checkLowBat();
    void magCor(boolean magCor);
    void gpsFollow(boolean follow);
    int checkMagCalibrate();
    void switchSportMode(boolean open);
    void switchAVOOpen();
    void land(boolean open);
    void stop(boolean stop);
    void switchVisualOAWarn(boolean open);
    void goHome(boolean open);
    void closeGPSMode(boolean close);
    void openSkyFly();
    void reset();
    void clearData();
    void startCircle(boolean startCircle);
    void switchVisualOA(boolean open);
    void takeOff(boolean action);
    void checkDroneVersion();
    /**
     * Two overloads named setBaseInfo exist: this one takes three ints, and the one further down
     * adds a camera type, an int d and a boolean, so a call with exactly three ints always binds
     * here.
     */
    void setBaseInfo(int flyModel, int rcModel, int rcChannel);
    boolean checkGPSFine();
    boolean checkGpsWeakAlarm();
    String getLogPath();
    int getPackCount();
    boolean isInSendWayPoint();
    boolean checkInFly();
    boolean checkDeviceError();
    boolean checkHasTakeOf();
    boolean isBate();
    void updateGPSFollow(int roll , int pitch);
    void addRecordVideo();
    void addTakePhoto();

    void setBaseInfo(int flyModel, int rcModel, int cameraType, int d, boolean sw);

    /**
     * Takes its data as a bare int array; the interface fixes neither its length nor the meaning
     * of each slot.
     */
    void setSdInfo(int[] inf);

    boolean isOAWarn();

    void changeDroneMode(boolean drone);

    boolean isLanding();

     /**
      * These in... queries return int rather than boolean, so callers compare against particular
      * values instead of testing for true.
      */
     int inSkyFly();
     int inSpecialfly();
     void addPointResult(int ret);
     /**
      * The whole route is handed over at once as a List of WayPoint, which is separate from the
      * single-result callbacks addPointResult and onFlyReceiveWayPointResult.
      */
     void gpsPath(List<WayPoint> wayPoints);

    void gpsCircle(int radius, int speed, int times, boolean clockwise);

    void notifyFlyCommand();

    // 升级
    void checkEptzUpdate(String filePath, String version, String vType, long size);

    void checkEptzVersion();

    void uploadDroneFirmware(byte[] _buf);

    void uploadFirmwareData(String data);

    // ptz control
    void eptzControl(int msg,int progress);
    void readyPTZUpdate();

    void sendEptzData(byte[] tmp);

    void endPTZUpdate();

    void eptzControlStop();

    void eptzRoll();

    void eptzControlLeftRight(int status, int progress);

    //update  battery

    void sendBatFirmwarePack(byte[] pack);

    void sendBatFirmwareHead(byte[] head);


    void setCameraInfo(CameraInfo cameraInfo);

    void cleanDroneVersion();

    void controlEPTZ(int msg);

    int getSkyFly();

    int inFarFly();

    int getFarFly();

    boolean inSystemSelfCheck();

    void openFlipFly();

    int getSpiraFly();

    int inSpiraFly();

    void onFlyReceiveCircleResult(int msg);

    void onFlyReceiveWayPointResult(int  msg);

    double getTakeOffLng();

    double getTakeOffLat();

    float getMaxDistance();

    float getMaxAltitude();

    void setCameraZoom(int currPos);

    void openSpiraFly();

    float getAltitude();

    float getDistance();

    float getHorSpeed();

    void onResume();

    void onPause();

    void onPauseHasReceive();

    int getBat();

    float getMaxSpeed();

    boolean getMagTips();

    boolean getGaleWarn();

    void openRampage();

    int getGPSModel();

    boolean checkUnLockFlowMode();

    void setDroneMode(String droneMode);

    void openFarFly(int distance, int height, int speed);

    void setNotFlyZone(boolean b);

    int getGpsNum();

    int getRCFast();

    float getAttitudeRoll();

    float getAttitudeYaw();

    float getAttitudePitch();

    int getYaw();

    boolean checkUnLock();

    float getCircleRadius();

    /**
     * FlyControlModuleManager.setmHandler passes its argument straight through to this method,
     * which is how a Handler reaches the implementation after initFly.
     */
    void setMainHandler(Handler mainHandler);

    int getFlyStatus();

    int getCurrOver();

    /**
     * Returns a stream for callers to write into, and getPtzLogStream below works the same way;
     * the interface does not say whether either may be null.
     */
    OutputStream getRawDataStream();

    int getMagInterference();

    int getFlyMode();

    int getFlyModeSta();

    String getBatSN();

    String getBatVersion();

    String getBatInfo();

    int getAllowFlightNum();

    int getNotFlyZoneHeight();

    void setLimitHighZone(int msg);

    OutputStream getPtzLogStream();

    void setMaxAltitude(float radius);

    void setMaxDistance(float radius);

    void setLoginStatus(boolean logout);

    void setGoHomePos(boolean goHomePos);

    void setPitch(int msg);

    void setRoll(int msg);

    void setYaw(int msg);

    void setServoZero();

    void setMaxSpeed(float value);

    void setAccelerate(int value);

    int getBatCycle();

    int getTemperature();

    String getSN();

    FlyDevInfo getFlyDevInfo();
}
