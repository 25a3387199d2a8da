/*
 * Connects the app to one flight controller. Outgoing commands take two forms. Setters change a
 * shared ZZFlyControlInfo block, and notifyFlyCommand hands that block to FlyControlManager.
 * One-off commands are built here as byte frames: each starts with 0x68, byte 2 counts the bytes
 * between it and the last byte, and the last byte is an XOR check. Incoming data comes through the
 * FlyReceiveInterface callbacks. onFlyReceiveProcess compares each telemetry field with the cached
 * ZZFlyReceiveInfo, copies what changed and turns it into tips and numbered mainHandler messages,
 * while onFlyReceiveData decodes raw replies by their second byte. Pulsed flags are cleared about
 * a second later by flyControlHandler, and the same object also keeps the log files, the flight
 * record, a firmware upload thread paced by replies and the battery upgrade frames, so initFly
 * must supply context and mainHandler before the receive paths do their work.
 */
package com.hy.five.fly.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.db.FlyDBHelper;
import com.hy.five.db.FlyRecorderInfo;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.helper.WifiHelper;
import com.hy.five.interfaces.FlyReceiveInterface;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.FlyDevInfo;
import com.hy.five.model.WayPoint;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.CRC8Calculator;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.SystemUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ZZFlyUpdateUtil;
import com.hy.five.view.GlobalTipsView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.libsdl.app.FlyDroneStateInfo;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.ShakeFlyParameter;
import org.libsdl.app.ShakeFlyStateData_V2;
import org.libsdl.app.ZZFlyBaseInfo;
import org.libsdl.app.ZZFlyControlInfo;
import org.libsdl.app.ZZFlyReceiveInfo;

/**
 * The class serves both as the control module and as the receive listener; onResume passes this
 * same object to FlyControlManager.resume, and the receive callbacks further down then update the
 * caches that the getters read.
 */
public class FlyZZControlModule extends FlyBaseControlModule implements FlyControlModule, FlyReceiveInterface {
    private static final int MSG_SWITCH_SPROT_MODEL = 136;
    /**
     * Handled by flyControlHandler, which puts the photo flag back to 0 and resends the command
     * block one second after takePhoto raises it.
     */
    private static final int MSG_TAKE_PHOTO_END = 133;
    private static final int MSG_UNLOCK_FLOW_MODEL = 135;
    private final String TAG = "FlyZZControlModule";
    private final boolean debug = true;

    /**
     * Holds the instance that getInstance hands out. The constructor is public, so code that calls
     * new gets a separate module with its own caches and log files.
     */
    private static FlyZZControlModule flyMainControlModule = null;
    private DevMountUtil devMountUtil;
    AccessoryUsbHelper accessoryUsbHelper;
    private FlySafeHelper flySafeHelper;
    private ZZFlyControlInfo zzFlyControlInfo;
    private FlySendGPSInfo flySendGPSInfo;
    /**
     * Built with 7 and used only by the battery upgrade frames. Its result goes into the byte just
     * before the trailing XOR byte, so that XOR covers the CRC as well.
     */
    private CRC8Calculator crc8Calculator =  new CRC8Calculator(7);

    /**
     * zzFlySendBaseInfo holds the limits pushed to the drone by setBaseInfo and is reused for each
     * send. zzFlyReceiveBaseInfo holds the values last reported by onFlyReceiveBaseData and feeds
     * getSN, the battery getters and the version text.
     */
    private ZZFlyBaseInfo zzFlySendBaseInfo;
    private FlyDevInfo flyDevInfo;
    /**
     * The telemetry cache. onFlyReceiveProcess compares each incoming field with this copy to
     * detect edges and then writes the new value in, so most getters in this class report the last
     * packet that was handled.
     */
    private ZZFlyReceiveInfo zzFlyReceiveInfo;
    private ZZFlyBaseInfo zzFlyReceiveBaseInfo;

    /**
     * Dotted text decoded from bytes 11 to 13 of the 0xf0/0x80 reply. It is empty until that reply
     * arrives and is emptied again by clearData and cleanDroneVersion.
     */
    private String droneVersion = "";
    /**
     * Set when byte 9 of the 0xf0/0x80 reply equals 0x72. It forces the no-fly flag to 1 in
     * setNotFlyZone and, together with enabledNotFlyZone, decides the flag when the reply toggles
     * it.
     */
    private boolean isBate = false;
    /**
     * Read only when a version reply changes isBate. Changing it through enabledNotFlyZone does
     * not touch the command block by itself.
     */
    private boolean enabledNotFlyZone = true;
    private LocationHelper locationHelper;
    private SettingHelper settingHelper;
    private long controlCameraTime = 0,
            controlRecordTime = 0;
    /**
     * Reported by isInSendWayPoint. Message 4420 in flyControlHandler sets it to false and tells
     * the manager that the send has timed out.
     */
    private boolean inSendWayPoint = false;
    private boolean hasExactBat = false;
    private boolean startCircleFly = false;
    /**
     * Creates the shared instance on first use. The method is synchronized, so two threads that
     * call it at the same time cannot both see null and build two modules, each opening its own
     * log streams.
     */
    public static synchronized FlyZZControlModule getInstance(){
        if(flyMainControlModule == null){
            flyMainControlModule = new FlyZZControlModule();
        }
        return flyMainControlModule;
    }
    /**
     * notifyFlyCommand runs right after flyControlManager is assigned, so the manager holds this
     * zzFlyControlInfo object from the start. initLogPath runs last and opens the two binary log
     * streams.
     */
    public FlyZZControlModule() {
        devMountUtil = DevMountUtil.getInstance(context);
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        flySafeHelper = FlySafeHelper.getInstance();
        zzFlyControlInfo = new ZZFlyControlInfo();
        flySendGPSInfo = new FlySendGPSInfo();
        zzFlySendBaseInfo = new ZZFlyBaseInfo();
        flyDevInfo = new FlyDevInfo();
        zzFlyReceiveInfo = new ZZFlyReceiveInfo();
        zzFlyReceiveBaseInfo = new ZZFlyBaseInfo();
        flyControlManager = FlyControlManager.getInstance();
        notifyFlyCommand();
        locationHelper = LocationHelper.getInstance(context);
        settingHelper = SettingHelper.getInstance(context);
        initLogPath();
    }
    @Override
    public void setDroneMode(String droneMode) {
        this.droneMode=droneMode;
    }

    /**
     * The caches are replaced with fresh objects rather than cleared field by field. The next
     * telemetry packet therefore differs from the defaults wherever it is not default and fires
     * those change handlers again. reset then redraws tips and screen messages from the empty
     * values, unless mainHandler is still null.
     */
    @Override
    public void clearData() {
        flyDevInfo = new FlyDevInfo();
        zzFlyReceiveInfo = new ZZFlyReceiveInfo();
        zzFlyReceiveBaseInfo = new ZZFlyBaseInfo();
        droneVersion = "";
        reset();
        GlobalTipsView.getInstance(context).clearTips();
    }

    @Override
    public void cleanDroneVersion() {
        droneVersion = "";
    }

    @Override
    public boolean isBate() {
        return isBate;
    }

    /**
     * folderPath and the three file names are rebuilt together by initLogPath. logName receives
     * text snapshots through StringUtil, while the two streams below write the binary raw and PTZ
     * logs.
     */
    private String folderPath,path,logName,rawDataName,ptzLogName;
    private long lastDateTime;
    private OutputStream rawDataOutputStream,
            ptzLogOutputStream;
    /**
     * Names a folder as DevMountUtil.getDBPath() plus the TimeUtil.getData4 stamp S of now. Inside
     * it the files are Vcopter_S_Logs.txt, Vcopter_S_RawData.logbin and Vcopter_S_PTZ.logbin, all
     * sharing the same stamp. Only the raw and PTZ files are opened here. lastDateTime is set to
     * now, which restarts the ten-minute gap test in onFlyReceiveProcess.
     */
    private void initLogPath() {
        lastDateTime = System.currentTimeMillis();
        String dataStr =  TimeUtil.getData4(lastDateTime);
        folderPath = DevMountUtil.getDBPath() + dataStr;
        path = folderPath +  "/Vcopter_";
        logName = path + dataStr + "_Logs.txt";
        rawDataName = path + dataStr + "_RawData.logbin";
        ptzLogName = path + dataStr + "_PTZ.logbin";

        File file;
        // If mkdirs cannot create the folder, the FileOutputStream below throws
        // FileNotFoundException. That exception is logged and leaves the stream null, so
        // getRawDataStream can return null.
        file = new File(rawDataName);
        file = file.getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            rawDataOutputStream = new FileOutputStream(rawDataName);
        } catch (FileNotFoundException e) {
            Log.w("TAG", "rawDataName outFile error:" + e.toString());
            e.printStackTrace();
        }
        // The PTZ file sits in the same dated folder, so this exists test finds the folder already
        // made by the raw-data step above.
        file = new File(ptzLogName);
        file = file.getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            ptzLogOutputStream = new FileOutputStream(ptzLogName);
        } catch (FileNotFoundException e) {
            Log.w("TAG", "ptzLogName outFile error:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Must run before the receive paths do anything: onFlyReceiveProcess returns early while
     * mainHandler is null, and reset returns early as well. Several posts in onFlyReceiveData are
     * also skipped while mainHandler is null.
     */
    @Override
    public void initFly(Context context, Handler handler) {
        this.context = context;
        this.mainHandler = handler;
    }

    /**
     * Saves any open flight record first, while context and the counters are still valid. Then it
     * cancels the timer and closes both log streams, setting them to null, so getRawDataStream and
     * getPtzLogStream return null afterwards.
     */
    @Override
    public void onDestroy() {
        saveFlyRecorder();
        timer.cancel();
        timer = null;
        if(rawDataOutputStream != null){
            try {
                rawDataOutputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            rawDataOutputStream = null;
        }
        if(ptzLogOutputStream != null){
            try {
                ptzLogOutputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            ptzLogOutputStream = null;
        }
    }

    @Override
    public void sendNotHeadData(byte[] datas) {
        flyControlManager.sendOneDataNotHead(datas);
    }

    @Override
    public void sendNotHeadDataTime(byte[] datas, int millis) {
        flyControlManager.sendDataNotHead(datas, millis);
    }

    /**
     * Fills the shared FlySendGPSInfo with the follow target, the phone fix accuracy cast to int,
     * and 1 or 0 from FlySafeHelper.isInNotFlyZones, then passes it to the manager.
     */
    @Override
    public void updateGPSFollow(int lat, int lon) {
        flySendGPSInfo.setFollowGpsLat(lat);
        flySendGPSInfo.setFollowGpsLon(lon);
        flySendGPSInfo.setAccuracy((int)locationHelper.getAccuracy());
        flySendGPSInfo.setInForbitArea(flySafeHelper.isInNotFlyZones()?1:0);
        flyControlManager.updateFlySendGPSInfo(flySendGPSInfo);
    }

    /**
     * Becomes true only when loadInitInfo finds a TCP connection, and nothing resets it. The
     * header is therefore written at most once per module, and each snapshot retries until a
     * connection exists.
     */
    private boolean initInfo = false;
    /**
     * Called with logName at the end of each onFlyReceiveProcess. It writes a multi-line text
     * snapshot of the cache with StringUtil.WriteXlsToFileByName. Raw integers are scaled as they
     * are printed: attitude is divided by 100, and speeds, the expected angle and temperature by
     * 10. Coordinates are divided by 10,000,000 and gimbal jitter by 1000. For example, a raw
     * flyPitch of 1234 prints as 12.34, and a raw latitude of 225431234 prints as 22.5431234.
     */
    @Override
    public void onWriteLogSystem(String filename) {
        if(!initInfo){
            loadInitInfo();
        }
        String tips = "舵机pwm [" + zzFlyReceiveInfo.getServoLeftPwm() + "," + zzFlyReceiveInfo.getServoRightPwm() + "]\n";
        tips += "马达pwm [" + zzFlyReceiveInfo.getMasterLeftPwm() + "," + zzFlyReceiveInfo.getMasterRightPwm() + "]\n";
        tips += "舵机角度 [" + zzFlyReceiveInfo.getLeftServoAngleDeg() + "," + zzFlyReceiveInfo.getRightServoAngleDeg() + "]\n";
        tips += "航向角:"+getAttitudeYaw()+"; 姿态角PRY [" + zzFlyReceiveInfo.getFlyPitch()/100f + "," + zzFlyReceiveInfo.getFlyRoll()/100f + ","+ zzFlyReceiveInfo.getFlyYaw()/100f+ "]\n";
        tips += "角速度xyz [" + zzFlyReceiveInfo.getGyrLpfx() + "," + zzFlyReceiveInfo.getGyrLpfy() + "," + zzFlyReceiveInfo.getGyrLpfz() + "]\n";
        tips += "摇杆指令 [Thro:"+zzFlyReceiveInfo.getThro()+",Yaw:"+zzFlyReceiveInfo.getYaw();
        tips += ",Pitch:"+zzFlyReceiveInfo.getPitch()+",Roll:"+zzFlyReceiveInfo.getRoll()+"]\n";
        tips += "对地高度:"+getDistance()+"  ";
        tips += "水平距离:" + getAltitude()+"\n";
        tips += "水平速度:" + zzFlyReceiveInfo.getHorSpeed()/10f+ "  ";
        tips += "垂直速度:" + zzFlyReceiveInfo.getVelSpeed()/10f+ "\n";
        tips += "经纬度 ["+zzFlyReceiveInfo.getAirplaneLon()/10000000d+","+zzFlyReceiveInfo.getAirplaneLat()/10000000d+"]\n";
        tips += "气压计高度:" + zzFlyReceiveInfo.getBaroHigh() + "  ";
        tips += "Tof高度:" + zzFlyReceiveInfo.getTofHigh() + "  ";
        tips += "海拔高度:" + zzFlyReceiveInfo.getAltMsl() + "\n";
        tips += "电池信息 ["+zzFlyReceiveInfo.getBatCellVolt1()+","+zzFlyReceiveInfo.getBatCellVolt2()+","+zzFlyReceiveInfo.getBatteryVolt()+"]\n";
        // Labels the low-battery level: 0 becomes L4, 1 L3, 2 L2 and 3 L1, while 4 gets the normal
        // label. Any other value leaves the label empty. checkLowBat uses the same scale and
        // counts anything under 4 as low.
        int lowBattLevel = zzFlyReceiveInfo.getLowBattLevel();
        String batLevel = "";
        switch (lowBattLevel){
            case 0:
                batLevel = "L4";
                break;
            case 1:
                batLevel = "L3";
                break;
            case 2:
                batLevel = "L2";
                break;
            case 3:
                batLevel = "L1";
                break;
            case 4:
                batLevel = "正常";
                break;
        }
        tips += "估算电量:"+zzFlyReceiveInfo.getBattSoc()+"  低电等级:"+batLevel+"  预估返航电量:"+zzFlyReceiveInfo.getRtlSoc()+"\n";

        tips += "卫星数:" + zzFlyReceiveInfo.getGpsNum() + "  ";
        tips += "HACC精度:" + zzFlyReceiveInfo.getHacc() + "  ";
        tips += "光流质量:" + zzFlyReceiveInfo.getFlowQuality() + "\n";

        // RSSI is read from AccessoryUsbHelper rather than from telemetry. The bit-rate field is
        // written as the literal N/A, and the no-fly value is the one in the outgoing command
        // block.
        tips += "Rssi:" + accessoryUsbHelper.getRssi() + "  ";
        tips += "图传码率:" + "N/A" + "  ";
        tips += "禁飞区:" + zzFlyControlInfo.getNoFlyZone() + "  ";
        tips += "系统时间:" + zzFlyReceiveInfo.getSysTick() + "\n";
        tips += "云台错误码:" + zzFlyReceiveInfo.getGimbalErrorCode() + "\n";
        tips += "云台抖动量:" + zzFlyReceiveInfo.getGimbalJitter1() / 1000.f +"  "+ zzFlyReceiveInfo.getGimbalJitter2() / 1000.f +"  "+zzFlyReceiveInfo.getGimbalJitter3() / 1000.f +  "\n";
        tips += "云台err1:" + zzFlyReceiveInfo.getGimbalError()  + "\n";

        tips += "震动状态:" + zzFlyReceiveInfo.getVibr_status()+"\n";
        tips += "期望航向角:" + zzFlyReceiveInfo.getExp_angle()/10f+"\n";
        tips += "gps原始速度xyz(cm/s):" + zzFlyReceiveInfo.getGps_vel_x()+",";
        tips += zzFlyReceiveInfo.getGps_vel_y()+",";
        tips += zzFlyReceiveInfo.getGps_vel_z()+"\n";
        tips += "电池电流:" + zzFlyReceiveInfo.getCurrent() + "mA \t";
        tips += "电池温度:" + zzFlyReceiveInfo.getTmp()/10.f + "°\n";
        StringUtil.WriteXlsToFileByName(filename , tips);
    }

    private String droneMode;
    private int circleRadius;
    private int packCount = 0;
    /**
     * A read-and-reset counter: the value is returned and zeroed, so each call reports only what
     * built up since the previous call.
     */
    @Override
    public int getPackCount() {
        int tempInt = packCount;
        packCount = 0;
        return tempInt;
    }

    /**
     * Degrees. They are set from the cached aircraft position when the flying flag rises, replaced
     * by a changed home-point reply (0x12) in onFlyReceiveData, and set back to 0 when flying
     * drops.
     */
    private double takeOffLat,takeOffLng;
    @Override
    public double getTakeOffLat() {
        return takeOffLat;
    }

    @Override
    public double getTakeOffLng() {
        return takeOffLng;
    }

    @Override
    public int getTemperature() {
        return zzFlyReceiveInfo.getTmp();
    }

    @Override
    public String getLogPath() {
        return logName;
    }

    /**
     * Telemetry distances are in tenths, so a raw 123 returns 12.3. getCircleRadius and
     * getAltitude apply the same division by 10.
     */
    @Override
    public float getDistance() {
        return zzFlyReceiveInfo.getDistance()/10f;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius/10f;
    }
    @Override
    public float getAltitude() {
        return zzFlyReceiveInfo.getAltitude()/10f;
    }

    /**
     * Builds the 16-byte 0x12 home-point frame. With posUseCurrent the phone fix from
     * LocationHelper is used, truncated to degrees times 10,000,000. Otherwise the drone's cached
     * position is used, with accuracy fixed at 1. Longitude goes in bytes 3 to 6 and latitude in
     * bytes 7 to 10, little-endian. Accuracy goes in bytes 11 and 12 and the flag in byte 13. For
     * example, longitude 113.5 becomes 1135000000 = 0x43A6B9C0, sent as C0 B9 A6 43.
     */
    @Override
    public void setGoHomePos(boolean posUseCurrent) {
        byte[] data = new byte[16];
        data[0] = 0b01101000;
        data[1] = (byte) 0b00010010;
        data[2] = (byte) 0b00001100;
        int gpsLon=0,gpsLat=0;
        int accuracy = 0;
        if(posUseCurrent){
            gpsLon = (int)(locationHelper.getLon()*10000000);
            gpsLat = (int)(locationHelper.getLat()*10000000);
            accuracy = (int)locationHelper.getAccuracy();
        }else {
            gpsLon = (int) zzFlyReceiveInfo.getAirplaneLon();
            gpsLat = (int) zzFlyReceiveInfo.getAirplaneLat();
            accuracy = 1;
        }
        data[3] = (byte) (gpsLon&0xff);
        data[4] = (byte)((gpsLon>>8)&0xff);
        data[5] = (byte)((gpsLon>>16)&0xff);
        data[6] = (byte)((gpsLon>>24)&0xff);
        data[7] = (byte) (gpsLat&0xff);
        data[8] = (byte)((gpsLat>>8)&0xff);
        data[9] = (byte)((gpsLat>>16)&0xff);
        data[10] = (byte)((gpsLat>>24)&0xff);
        data[11] = (byte)(accuracy&0xff);
        data[12] = (byte)((accuracy>>8)&0xff);
        data[13] = (byte)(posUseCurrent?1:0);
        data[14] = 0;
        // The check byte starts from byte 1 and XORs through byte 14, so the 0x68 start byte is
        // left out. Byte 2 (0x0C = 12) equals the count of bytes 3 to 14.
        byte verify = data[1];
        for (int i = 2; i <15 ; i++) {
            verify = (byte)(verify^data[i]);
        }
        data[15] = verify;
        flyControlManager.sendData(data);
    }

    /**
     * A 22-byte 0xF3 frame with 0x10 in byte 3 and 0xA0 in byte 4. endPTZUpdate sends the same
     * frame with 0xA1, so the two differ only in byte 4 and the check byte. Bytes 5 to 20 stay
     * zero and leave the XOR unchanged.
     */
    @Override
    public void readyPTZUpdate() {
        byte[] data = new byte[22];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110011;
        data[2] = (byte)0x12;
        data[3] = (byte)0x10;
        data[4] = (byte)0xA0;
        byte verify = data[1];
        for (int i = 2; i <data.length-1 ; i++) {
            verify = (byte)(verify^data[i]);
        }
        data[21] = verify;
        flyControlManager.sendData(data);
    }

    @Override
    public void endPTZUpdate() {
        byte[] data = new byte[22];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110011;
        data[2] = (byte)0x12;
        data[3] = (byte)0x10;
        data[4] = (byte)0xA1;
        byte verify = data[1];
        for (int i = 2; i <data.length-1 ; i++) {
            verify = (byte)(verify^data[i]);
        }
        data[21] = verify;
        flyControlManager.sendData(data);
    }

    /**
     * guestMode is the inverse of login: a logged-in user sends 0 and a guest sends 1. The change
     * goes out at once through notifyFlyCommand.
     */
    @Override
    public void setLoginStatus(boolean login) {
        zzFlyControlInfo.setGuestMode(login ?0:1);
        notifyFlyCommand();
    }

    /**
     * A one-second pulse. The flag is sent as 1, then the posted runnable puts it back to 0 and
     * sends the block again. Unlike unlock there is no hasMessages guard, so each call posts its
     * own reset runnable.
     */
    @Override
    public void setServoZero() {
        zzFlyControlInfo.setSetServoZero(1);
        notifyFlyCommand();
        flyControlHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zzFlyControlInfo.setSetServoZero(0);
                notifyFlyCommand();
            }
        },1000);
    }

    /**
     * True when any one of the twelve cached fault flags equals exactly 1. A value other than 0 or
     * 1 is not counted as a fault here.
     */
    @Override
    public boolean checkDeviceError() {
        return zzFlyReceiveInfo.getGyroFault() == 1
                || zzFlyReceiveInfo.getCompassFault() == 1
                || zzFlyReceiveInfo.getGpsFault() == 1
                || zzFlyReceiveInfo.getFlowFault() == 1
                || zzFlyReceiveInfo.getBaroFault() == 1
                || zzFlyReceiveInfo.getTfoFault() == 1
                || zzFlyReceiveInfo.getEptzFault() == 1
                || zzFlyReceiveInfo.getServoRightFault() == 1
                || zzFlyReceiveInfo.getServoLeftFault() == 1
                || zzFlyReceiveInfo.getCameraFault() == 1
                || zzFlyReceiveInfo.getBaroDatAbnormal() == 1
                || zzFlyReceiveInfo.getSwitchWifiModeFault() == 1;
    }

    /**
     * The frame comes from ZZFlyUpdateUtil and is sent with sendOneData. A version reply is
     * decoded by the 0xf0/0x80 branch of onFlyReceiveData, which fills droneVersion.
     */
    @Override
    public void checkDroneVersion() {
        byte[] data = ZZFlyUpdateUtil.checkDroneVersion();
        Log.i(TAG, "checkDroneVersion:" + ConverterUtil.bytes2Hex(data));
        flyControlManager.sendOneData(data);
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    private Handler getMainHandler() {
        return mainHandler;
    }
    /**
     * The only path by which command-block changes reach the manager. setYaw, setAccelerate,
     * setPitch, setRoll and setLimitHighZone change the block without calling it.
     */
    @Override
    public void notifyFlyCommand() {
        flyControlManager.updateFlySendInfo(zzFlyControlInfo);
    }
    @Override
    public void onResume() {
        flyControlManager.resume(this);
    }
    @Override
    public void onPause() {
        flyControlManager.pause();
    }
    @Override
    public void onPauseHasReceive() {
        flyControlManager.pauseHasReceive();
    }
    /**
     * hasMessages(4363) acts as a debounce. While a reset is queued, further calls are ignored, so
     * at most one unlock pulse goes out per second, and message 4363 sets the flag back to 0.
     */
    @Override
    public void unlock(boolean v) {
        if(!flyControlHandler.hasMessages(4363)){
            zzFlyControlInfo.setUnlock(v?1:0);
            notifyFlyCommand();
            flyControlHandler.sendEmptyMessageDelayed(4363, 1000);
        }
    }

    @Override
    public boolean checkActivate() {
        return zzFlyReceiveInfo.getActivateCompleted() == 1;
    }

    /**
     * A 22-byte 0xF3 frame with sub-code 0x11 and two fixed payload bytes. The result is not read
     * here: the activateCompleted telemetry field, checked by checkActivate, reports it, and
     * onFlyReceiveProcess posts 4673 when that field changes.
     */
    @Override
    public void droneActivate() {
        byte[] data = new byte[22];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110011;
        data[2] = (byte)0x12;
        data[3] = (byte)0x11;
        data[4] = (byte)0x5A;
        data[5] = (byte)0xA5;
        byte verify = data[1];
        for (int i = 2; i <data.length-1 ; i++) {
            verify = (byte)(verify^data[i]);
        }
        data[21] = verify;
        flyControlManager.sendData(data);
    }

    @Override
    public int getAllowFlightNum() {
        return zzFlyReceiveInfo.getAllowFlightNums();
    }

    /**
     * The same zzFlySendBaseInfo object is reused on every send, and distanceStop is always set to
     * 50. Fields set only by the five-argument overload, such as lostAction, keep their earlier
     * value when this version sends.
     */
    @Override
    public void setBaseInfo(int distanceLimit, int altitudeLimit, int returnAltitudeLimit) {
        zzFlySendBaseInfo.setDistanceLimit(distanceLimit);
        zzFlySendBaseInfo.setAltitudeLimit(altitudeLimit);
        zzFlySendBaseInfo.setReturnAltitudeLimit(returnAltitudeLimit);
        zzFlySendBaseInfo.setDistanceStop(50);
        flyControlManager.sendZZBaseInfo(zzFlySendBaseInfo);
    }

    /**
     * Like the three-argument version, and it also sets lostAction before sending.
     */
    @Override
    public void setBaseInfo(int distanceLimit, int altitudeLimit, int returnAltitudeLimit, int lostAction, boolean isBatGo) {
        zzFlySendBaseInfo.setDistanceLimit(distanceLimit);
        zzFlySendBaseInfo.setAltitudeLimit(altitudeLimit);
        zzFlySendBaseInfo.setReturnAltitudeLimit(returnAltitudeLimit);
        zzFlySendBaseInfo.setDistanceStop(50);
        zzFlySendBaseInfo.setLostAction(lostAction);
        flyControlManager.sendZZBaseInfo(zzFlySendBaseInfo);
    }

    @Override
    public String getSN() {
        return zzFlyReceiveBaseInfo.getUavName();
    }

    /**
     * Reads the name from flyDevInfo, which clearData replaces with a new FlyDevInfo.
     */
    public boolean isHF(){
        return flyDevInfo.getDroneName().contains("HF");
    }

    /**
     * Uses the same one-second debounce as unlock, with message 4368. magCor below does the same
     * with message 4498.
     */
    @Override
    public void levelCor(boolean freight) {
        if(!flyControlHandler.hasMessages(4368)){
            zzFlyControlInfo.setLevelCor(1);
            notifyFlyCommand();
            flyControlHandler.sendEmptyMessageDelayed(4368, 1000);
        }
    }

    @Override
    public void magCor(boolean freight) {
        if(!flyControlHandler.hasMessages(4498)){
            zzFlyControlInfo.setMagCor(1);
            notifyFlyCommand();
            flyControlHandler.sendEmptyMessageDelayed(4498, 1000);
        }
    }

    @Override
    public boolean isInSendWayPoint() {
        return inSendWayPoint;
    }

    @Override
    public boolean checkUnLockFlowMode() {
        return false;
    }

    /**
     * Stick inputs are shifted down by 450 before they are stored, so 450 is sent as 0, 0 as -450
     * and 900 as 450. The thro, pitch and roll setters apply the same shift, and none of them
     * calls notifyFlyCommand.
     */
    @Override
    public void setYaw(int yaw) {
        zzFlyControlInfo.setYaw(yaw - 450);
    }

    @Override
    public void setAccelerate(int accelerate) {
        zzFlyControlInfo.setThro(accelerate - 450);
    }

    @Override
    public void setPitch(int pitch) {
        zzFlyControlInfo.setPitch(pitch - 450);
    }

    @Override
    public void setRoll(int roll) {
        zzFlyControlInfo.setRoll(roll - 450);
    }

    /**
     * Returns the stored value, which has already been shifted, not the input: setYaw(500)
     * followed by getYaw() gives 50.
     */
    @Override
    public int getYaw() {
        return zzFlyControlInfo.getYaw();
    }

    /**
     * Each call queues its own 4356 reset one second later. fastTakeOff decides whether 1 or 0 is
     * sent during that second.
     */
    @Override
    public void takeOff(boolean fastTakeOff) {
        zzFlyControlInfo.setAutoTakeoff(fastTakeOff?1:0);
        notifyFlyCommand();
        flyControlHandler.sendEmptyMessageDelayed(4356, 1000);
    }

    /**
     * Same pulse pattern as takeOff, reset by message 4362.
     */
    @Override
    public void land(boolean fastLand) {
        zzFlyControlInfo.setAutoLand(fastLand?1:0);
        notifyFlyCommand();
        flyControlHandler.sendEmptyMessageDelayed(4362, 1000);
    }

    @Override
    public void switchSportMode(boolean sportMode) {
    }

    @Override
    public void switchFlyMode(boolean flyMode) {

    }

    @Override
    public void switchVisualOA(boolean visualOA) {
    }

    @Override
    public void switchVisualOAWarn(boolean visualOAWarn) {
    }

    /**
     * The raw fly mode from telemetry. onFlyReceiveProcess logs names for modes 0 to 6, 21 and 22,
     * and several methods here test for 2, 3, 4, 5 and 6.
     */
    @Override
    public int getFlyMode() {
        return zzFlyReceiveInfo.getFlyMode();
    }

    /**
     * Sends 0 only when notFlyZone and isBate are both false. Either one being true sends 1, so
     * isBate being true gives 1 even for setNotFlyZone(false).
     */
    @Override
    public void setNotFlyZone(boolean notFlyZone) {
        zzFlyControlInfo.setNoFlyZone(!notFlyZone && !isBate ?0:1);
        notifyFlyCommand();
    }

    @Override
    public void enabledNotFlyZone(boolean enabled) {
        enabledNotFlyZone = enabled;
    }

    @Override
    public int getNotFlyZoneHeight() {
        return zzFlyControlInfo.getHighVal();
    }

    /**
     * A positive height sets the enable flag to 1, and zero or negative sets it to 0. Nothing is
     * sent until the next notifyFlyCommand.
     */
    @Override
    public void setLimitHighZone(int height) {
        zzFlyControlInfo.setHighVal(height);
        zzFlyControlInfo.setLimitHighZone(height>0?1:0);
    }

    @Override
    public int getCurrOver() {
        return zzFlyReceiveInfo.getOvertilt();
    }
    @Override
    public boolean getGaleWarn() {
        return zzFlyReceiveInfo.getHighWinds() == 1 || zzFlyReceiveInfo.getOverAngleStop() == 1;
    }

    /**
     * Turns fly mode into a smaller code: mode 4 returns 2, mode 6 returns 3, and anything else
     * returns 0.
     */
    @Override
    public int getFlyModeSta() {
        if(zzFlyReceiveInfo.getFlyMode() == 4) {
            return 2;
        }else if(zzFlyReceiveInfo.getFlyMode() == 6) {
            return 3;
        }else {
            return 0;
        }
    }

    @Override
    public boolean checkGPSFine() {
        return zzFlyReceiveInfo.getGpsReady() == 1;
    }

    @Override
    public boolean checkGpsWeakAlarm() {
        return zzFlyReceiveInfo.getGpsWeakAlarm() == 1;
    }

    @Override
    public boolean isSportMode() {
        return false;
    }
    @Override
    public int getRCFast() {
        return zzFlyReceiveInfo.getSportMode();
    }
    @Override
    public void setCameraZoom(int camera) {
        flyControlManager.setCameraZoom(camera);
    }
    /**
     * Levels run 0 to 4, with 4 as normal. The colour choice in onFlyReceiveProcess makes 0 and 1
     * red, 2 and 3 yellow, and 4 green.
     */
    @Override
    public boolean checkLowBat() {
        return zzFlyReceiveInfo.getLowBattLevel()<4;
    }
    @Override
    public int getBat() {
        return zzFlyReceiveInfo.getBattSoc();
    }

    @Override
    public int checkLowBatLevel() {
        return zzFlyReceiveInfo.getLowBattLevel();
    }
    /**
     * landDlg is non-null while its dialog is up and goes back to null from its button or a failed
     * show. lowbatRTHdlg goes back to null on a failed show, or when a later 0xf2 frame carries a
     * parameter other than 0xA1.
     */
    private UniversalDialog lowbatRTHdlg,landDlg;
    /**
     * Does nothing but syncHideTipDialog(-1) unless the cached flying flag is 1. In the air, level
     * 1 with autoLand posts 4662 at once, shows a fixed dialog after five seconds and swaps tips
     * at the same moment. Level 1 without autoLand changes nothing. Levels 2 and 3 show a
     * return-home wording when fly mode is 2 and the lowbat_tips_l1 text otherwise. Levels 0 and 4
     * only hide tips.
     */
    public void checkLowBattLevel(boolean autoLand) {
        if(!checkInFly()){
            GlobalTipsView.getInstance(context).syncHideTipDialog(-1);
            return;
        }
        switch (zzFlyReceiveInfo.getLowBattLevel()) {
            case 0:
                GlobalTipsView.getInstance(context).syncHideTipDialog(-1);
                break;
            case 1:
                if (autoLand) {
                    getMainHandler().sendEmptyMessage(4662);

                    getMainHandler().postDelayed(new Runnable() {
                        public void run() {
                            // The null test runs when the runnable fires. A repeat level-1 report
                            // within the five seconds therefore does not build a second dialog
                            // once the first one is shown.
                            if (landDlg == null) {
                                landDlg = UniversalDialog.newInstance(HyApplication.getInstance().getActivity(), R.layout.dialog_check, new int[]{R.id.submit_tv})
                                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                            @Override
                                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                                dialog.dismiss();
                                                landDlg = null;
                                                SoundPoolHelper.getInstance(context).play(SoundPoolHelper.buttomId);
                                            }
                                        })
                                        .setTextForID(context.getString(R.string.lowbat_tips_l3_landing_tips), R.id.content_tv);
                                boolean show = landDlg.show();
                                if (!show) {
                                    landDlg = null;
                                }
                            }
                        }
                    }, 5000);

                    // The first tip is shown now and hidden after 5000 ms. The bat_error_code28
                    // tip is shown at that same 5000 ms mark, which lines up with the delayed
                    // dialog above.
                    GlobalTipsView.getInstance(context).syncHideTipDialog(-1);
                    GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.lowbat_tips_l3_tips), R.drawable.bg_dialog_yellow, R.string.lowbat_tips_l3_tips);
                    GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.lowbat_tips_l3_tips, 5000);
                    GlobalTipsView.getInstance(context).syncShowTipDialogDelay(context.getString(R.string.bat_error_code28), R.drawable.bg_dialog_yellow, R.string.bat_error_code28, 5000);
                }
                break;
            case 2:
                GlobalTipsView.getInstance(context).syncHideTipDialog(-1);
                // Fly mode 2 picks the return-home wording for this level. Case 3 below repeats
                // the pattern with its own string ids.
                if (zzFlyReceiveInfo.getFlyMode() == 2) {
                    GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.lowbat_tips_l2_rth), R.drawable.bg_dialog_yellow, R.string.lowbat_tips_l2_rth);
                } else {
                    GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.lowbat_tips_l1), R.drawable.bg_dialog_yellow, R.string.lowbat_tips_l1);
                }
                break;
            case 3:
                GlobalTipsView.getInstance(context).syncHideTipDialog(-1);
                if (zzFlyReceiveInfo.getFlyMode() == 2) {
                    GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.lowbat_tips_l1_rth), R.drawable.bg_dialog_yellow, R.string.lowbat_tips_l1_rth);
                } else {
                    GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.lowbat_tips_l1), R.drawable.bg_dialog_yellow, R.string.lowbat_tips_l1);
                }
                break;
            case 4:
                GlobalTipsView.getInstance(context).syncHideTipDialog(-1);
                break;
            default:
                break;
        }
    }
    @Override
    public int getMagInterference() {
        return zzFlyReceiveInfo.getMagInterference();
    }
    @Override
    public boolean getMagTips() {
        return zzFlyReceiveInfo.getMagneticDisturb() == 1;
    }
    @Override
    public boolean isOAWarn() {
        return false;
    }

    @Override
    public int getGpsNum() {
        return zzFlyReceiveInfo.getGpsNum();
    }
    /**
     * Swaps the numbering: ctrlMode 2 returns 1, ctrlMode 1 returns 2, and anything else returns
     * 0.
     */
    @Override
    public int getGPSModel() {
        if(zzFlyReceiveInfo.getCtrlMode() == 2){
            return 1;
        }else if(zzFlyReceiveInfo.getCtrlMode() == 1){
            return 2;
        }else{
            return 0;
        }
    }
    /**
     * Also clears startCircleFly. stopAct is pulsed with hold deciding 1 or 0, and message 4417
     * clears it after a second.
     */
    @Override
    public void closeGPSMode(boolean hold) {
        startCircleFly = false;
        zzFlyControlInfo.setStopAct(hold?1:0);
        notifyFlyCommand();
        flyControlHandler.sendEmptyMessageDelayed(4417, 1000);
    }
    /**
     * Pulses cancelMagCor to 1 for one second with a posted runnable. The enable argument is not
     * read.
     */
    @Override
    public void stopCalibrateMag(boolean enable) {
        zzFlyControlInfo.setCancelMagCor(1);
        notifyFlyCommand();
        flyControlHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zzFlyControlInfo.setCancelMagCor(0);
                notifyFlyCommand();
            }
        },1000);
    }
    @Override
    public void avoOpen(boolean open) {
        flyControlManager.setTracker(open);
    }
    /**
     * Drives the autoLand flag: isBatGo true sends 1 for one second and the runnable sends 0.
     * False sends 0 both times.
     */
    @Override
    public void goHome(boolean isBatGo) {
        zzFlyControlInfo.setAutoLand(isBatGo?1:0);
        notifyFlyCommand();
        flyControlHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zzFlyControlInfo.setAutoLand(0);
                notifyFlyCommand();
            }
        },1000);
    }

    @Override
    public void openCtrlPanel(boolean open) {

    }

    @Override
    public void gpsPath(List<WayPoint> list) {

    }

    public void gpsCircle(int gpsAngle,int circleRadius, int circleNums) {

    }

    /**
     * Resumes or pauses FlyControlManager's GPS sending first. Then it sends the same 5-byte 0x11
     * frame whichever way isThrow points: length 1 with 0x06 in byte 3.
     */
    @Override
    public void gpsFollow(boolean isThrow) {

        if(isThrow){
            flyControlManager.resumeGPS();
        }else {
            flyControlManager.pauseGPS();
        }
        byte[] data = new byte[5];
        data[0] = 0b01101000;
        data[1] = 0b00010001;
        data[2] = 0b00000001;
        data[3] = 0b00000110;
        // This check starts from 0 and XORs bytes 1 to 3, which gives the same result as starting
        // from byte 1: 0x11 ^ 0x01 ^ 0x06 = 0x16.
        byte verify = 0;
        for (int i = 1; i <data.length-1 ; i++) {
            verify = (byte)(verify^data[i]);
        }
        data[data.length-1] = verify;
        flyControlManager.sendOneData(data);
    }

    /**
     * A 26-byte 0xF2 frame. Byte 3 is 0x80, byte 4 is the action, and bytes 5 to 8 carry the delay
     * little-endian. The dialog in onFlyReceiveData sends action 163 from cancel and 162 from
     * confirm, both with delay 0.
     */
    public void lowBatRTH(int action, int delay) {
        byte[] data = new byte[26];
        data[0] = 0b01101000;
        data[1] = (byte) 0b11110010;
        data[2] = (byte) 0b00010110;
        data[3] = (byte) 0x80;
        data[4] = (byte) action;
        data[5] = (byte)((delay) & 0xFF);
        data[6] = (byte)((delay >> 8) & 0xFF);
        data[7] = (byte)((delay >> 16) & 0xFF);
        data[8] = (byte)((delay >> 24) & 0xFF);

        // checksum covers bytes 1..7 only
        data[data.length-1] = (byte) ((data[1]^data[2]^data[3]^data[4]^data[5]^data[6]^data[7]) & 0xFF);
        flyControlManager.sendData(data);
    }

    /**
     * Writes a one-time header to a file under the DB path with WriteXlsToFile. It contains the
     * app label and version, the phone brand, model and OS, the Wi-Fi SSID, and the SettingHelper
     * firmware version, platform data and device ID. The gimbal lines are added only when
     * PTZInfoHelper reports a non-empty software version. Without a TCP connection nothing is
     * written and initInfo stays false.
     */
    private void loadInitInfo(){
        if(TcpObservable.getInstance(context).isConnect()) {
            initInfo = true;
            PackageInfo packageInfo = SystemUtil.getPackageInfo(context);
            SettingHelper settingHelper = SettingHelper.getInstance(context);
            String tips = "APP名称：" + context.getString(packageInfo.applicationInfo.labelRes) + "; 版本号："
                    + packageInfo.versionName+"\n";
            tips += "手机型号：" + SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel() + "; 系统版本号：" + SystemUtil.getSystemVersion()+"\n";
            tips += "WiFi名称："+ WifiHelper.getInstance(context).getWifiInfo().getSSID() +"\n";
            tips += "图传板版本号：" + settingHelper.getFWVersion()
                    + "; 标示序列号：" + settingHelper.getPlatformData()
                    + "; 图传板ID：" + settingHelper.getDeviceID()+"\n";
            PTZInfoHelper ptzInfoHelper = PTZInfoHelper.getInstance();
            if(!ptzInfoHelper.getSoftwareVersion().isEmpty()){
                tips += "S("+ptzInfoHelper.getSoftwareVersion()+")\n";
                tips += "H("+ptzInfoHelper.getHardwareVersion()+")\n";
                tips += "ID("+ptzInfoHelper.getUID()+")";
            }
            StringUtil.WriteXlsToFile(DevMountUtil.getDBPath(), tips);
        }
    }

    /**
     * The read lock of rwl is held for the whole body, including the mainHandler null test. The
     * two posts at the end run on each call, whether or not the data changed.
     */
    @Override
    public void onFlyReceiveBaseData(ZZFlyBaseInfo zzFlyBaseInfo) {
        rwl.readLock().lock();
        if(mainHandler != null){
            // Whole objects are compared through toString. Only when the strings differ are the
            // seventeen fields copied, a line naming the version, SN and battery version written
            // to the text log, and the SN stored in SettingHelper.
            if(!zzFlyReceiveBaseInfo.toString().equals(zzFlyBaseInfo.toString())) {
                zzFlyReceiveBaseInfo.setName(zzFlyBaseInfo.getName());
                zzFlyReceiveBaseInfo.setUavName(zzFlyBaseInfo.getUavName());
                zzFlyReceiveBaseInfo.setBarcode(zzFlyBaseInfo.getBarcode());
                zzFlyReceiveBaseInfo.setLicence(zzFlyBaseInfo.getLicence());
                zzFlyReceiveBaseInfo.setBatterySn(zzFlyBaseInfo.getBatterySn());
                zzFlyReceiveBaseInfo.setAltitudeLimit(zzFlyBaseInfo.getAltitudeLimit());
                zzFlyReceiveBaseInfo.setDistanceLimit(zzFlyBaseInfo.getDistanceLimit());
                zzFlyReceiveBaseInfo.setReturnAltitudeLimit(zzFlyBaseInfo.getReturnAltitudeLimit());
                zzFlyReceiveBaseInfo.setDistanceStop(zzFlyBaseInfo.getDistanceStop());
                zzFlyReceiveBaseInfo.setMagDec(zzFlyBaseInfo.getMagDec());
                zzFlyReceiveBaseInfo.setNewUser(zzFlyBaseInfo.getNewUser());
                zzFlyReceiveBaseInfo.setEmStopDisable(zzFlyBaseInfo.getEmStopDisable());
                zzFlyReceiveBaseInfo.setLostAction(zzFlyBaseInfo.getLostAction());
                zzFlyReceiveBaseInfo.setIsPhoneHomePos(zzFlyBaseInfo.getIsPhoneHomePos());
                zzFlyReceiveBaseInfo.setVersion(zzFlyBaseInfo.getVersion());
                zzFlyReceiveBaseInfo.setBuild_Number(zzFlyBaseInfo.getBuild_Number());
                zzFlyReceiveBaseInfo.setCycleCount(zzFlyBaseInfo.getCycleCount());
                String tips = "飞控版本：" + droneVersion + " 飞机Sn码" + zzFlyReceiveBaseInfo.getUavName() + " 电池版本:" + getBatVersion() + "\n";
                StringUtil.WriteXlsToFileByName(logName, tips);
                Log.i(TAG, "onFlyReceiveBaseData:" + tips);
                SettingHelper.getInstance(context).setDroneSN(zzFlyReceiveBaseInfo.getUavName());
            }
            // Each message is queued with a 500 ms delay unless one of the same kind is already
            // pending, so a burst of packets produces at most one of each per half second.
            if(!getMainHandler().hasMessages(4645)) {
                // The message carries the cached zzFlyReceiveBaseInfo object itself, not a copy,
                // so its receiver reads whatever the object holds when the message is handled.
                getMainHandler().sendMessageDelayed(getMainHandler().obtainMessage(4645, zzFlyReceiveBaseInfo), 500);
            }
            if(!getMainHandler().hasMessages(4630)) {
                getMainHandler().sendMessageDelayed(getMainHandler().obtainMessage(4630, zzFlyReceiveBaseInfo.getUavName() + "/" + droneVersion), 500);
            }
        }
        rwl.readLock().unlock();
    }

    /**
     * Posts message 4643 with the circle_fly string id as obj. The 0x13 branch of onFlyReceiveData
     * posts the same what code, but with radius and status in arg1 and arg2.
     */
    @Override
    public void onFlyReceiveCircleResult(int result) {
        getMainHandler().obtainMessage(4643, R.string.circle_fly).sendToTarget();
    }

    @Override
    public void onFlyReceiveWayPointResult(int result) {
        addPointResult(result);
    }

    /**
     * Dispatches on byte 1: 0xf2 handles the low-battery return prompt, 0x12 the home point and
     * 0x13 circle status. 0xf0 carries a sub-code in byte 3: 0x80 for version, 0x82 for a mode
     * change, 0x83 for upload acknowledgements and 0x9a for battery upgrade replies. Any other
     * byte 1 goes to onDataResult.
     */
    @Override
    public void onFlyReceiveData(final byte[] data) {
        if ((data[1]&0xff) == 0xf2) {
            int parameter = data[4]&0xff;
            // Bytes 5 to 8 form a little-endian count that is subtracted from 10,000 ms. A count
            // of 3000 gives 7000, and the title then shows 7 through timeout / 1000.
            final int timeout = 10*1000 - ((data[5]&0xff) | ((data[6]&0xff)<<0x08) | ((data[7]&0xff)<<0x10) | ((data[8]&0xff)<<0x18));
            if (parameter == 0xA1) {
                rwl.readLock().lock();
                if (getMainHandler() != null) {
                    // The dialog is built on the main handler's thread. The title is set again on
                    // each 0xA1 frame even when the dialog already exists, so repeated frames
                    // update the seconds shown.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (lowbatRTHdlg == null) {
                                lowbatRTHdlg = UniversalDialog.newInstance(HyApplication.getInstance().getActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                            @Override
                                            public void onClickView(View view, int viewId, UniversalDialog dialog) {
                                                switch (viewId) {
                                                    case R.id.cancel_tv:
                                                        lowBatRTH(163, 0);
                                                        break;
                                                    case R.id.submit_tv:
                                                        lowBatRTH(162, 0);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                dialog.dismiss();
                                                SoundPoolHelper.getInstance(context).play(SoundPoolHelper.buttomId);
                                            }
                                        });
                                lowbatRTHdlg.setTextForID(context.getString(checkGPSFine()?R.string.lowbat_tips_l2_more:R.string.lowbat_tips_l2_2_more), R.id.content_tv);
                                lowbatRTHdlg.getViewForID(R.id.title_tv).setVisibility(View.VISIBLE);
                                boolean show = lowbatRTHdlg.show();
                                if (!show) {
                                    lowbatRTHdlg = null;
                                    return;
                                }
                            }
                            lowbatRTHdlg.setTextForID(context.getString(R.string.lowbat_tips_l2, timeout / 1000), R.id.title_tv);
                        }
                    });
                }
                rwl.readLock().unlock();

            } else {
                // Any other parameter closes the prompt, so the drone controls both opening and
                // closing it.
                if (lowbatRTHdlg != null) {
                    lowbatRTHdlg.dismiss();
                    lowbatRTHdlg = null;
                }
            }
        }else if ((data[1]&0xff) == 0x12) {
            Log.i(TAG, "返航点 data:" + ConverterUtil.bytes2Hex(data));
            // Longitude comes first, then latitude, each four bytes little-endian in degrees times
            // 10,000,000. This is the same layout setGoHomePos sends.
            int FollowGpsLon = (data[3]&0xff) | ((data[4]&0xff)<<0x08) | ((data[5]&0xff)<<0x10) | ((data[6]&0xff)<<0x18);
            int FollowGpsLat = (data[7]&0xff) | ((data[8]&0xff)<<0x08) | ((data[9]&0xff)<<0x10) | ((data[10]&0xff)<<0x18);
            Log.i(TAG, "应答返航点数据 FollowGpsLon:"+FollowGpsLon + "; FollowGpsLat:"+FollowGpsLat);

            // The point is stored and message 4632 posted only when the decoded point differs from
            // the stored one. Latitude goes in arg1 and longitude in arg2, both as raw integers.
            if(takeOffLat != FollowGpsLat/10000000d || takeOffLng != FollowGpsLon/10000000d){
                takeOffLat = FollowGpsLat/10000000d;
                takeOffLng = FollowGpsLon/10000000d;
                rwl.readLock().lock();
                if(getMainHandler() != null){
                    getMainHandler().sendMessage(getMainHandler().obtainMessage(4632, FollowGpsLat, FollowGpsLon));
                }
                rwl.readLock().unlock();
            }
        }else if ((data[1]&0xff) == 0x13) {
            Log.i(TAG, "应答环绕数据 data:" + ConverterUtil.bytes2Hex(data));
            // Ignored unless gpsCircle has started polling. Status is byte 3, and the radius is
            // bytes 14 and 15 little-endian in tenths. For example, 2C 01 is 300, which
            // getCircleRadius returns as 30.0.
            if(circleRunFlag){
                circleStatus = data[3]&0xff;
                circleRadius = (data[14]&0xff) | ((data[15]&0xff)<<0x08);
                Log.i(TAG, "应答环绕数据 circleStatus:"+circleStatus + "; circleRadius:"+circleRadius);
                rwl.readLock().lock();
                if(getMainHandler() != null) {
                    getMainHandler().obtainMessage(4643, circleRadius, circleStatus).sendToTarget();
                }
                rwl.readLock().unlock();
            }
        } else if ((data[1]&0xff) == 0xf0) {
            if ((data[3]&0xff) == 0x80) {
                byte[] versionByte = new byte[3];
                // isBate and the no-fly flag are rewritten only when byte 9 changes the value. The
                // flag becomes 1 only if enabledNotFlyZone is also on, and it is not sent until
                // the next notifyFlyCommand.
                boolean isBate = data[9]==0x72;
                if(isBate != FlyZZControlModule.this.isBate){
                    FlyZZControlModule.this.isBate = isBate;
                    if(enabledNotFlyZone && isBate){
                        zzFlyControlInfo.setNoFlyZone(1);
                    }else {
                        zzFlyControlInfo.setNoFlyZone(0);
                    }
                }

                // Bytes 11 to 13 become the dotted version, each read as unsigned. For example, 01
                // 0A 03 gives 1.10.3.
                System.arraycopy(data, 11, versionByte, 0, 3);

                Log.i(TAG, "drone version:" + ConverterUtil.bytes2Hex(versionByte));
                String versionS =  (versionByte[0]&0xff)+"."+(versionByte[1]&0xff)+"."+(versionByte[2]&0xff);
                // SettingHelper is written only when the text changes. Message 4630 below goes out
                // on every version reply, with arg1 set to 1.
                if(!versionS.equals(droneVersion)){
                    droneVersion = versionS;
                    SettingHelper.getInstance(context).setDroneVersion(droneVersion);
                }
                rwl.readLock().lock();
                if(getMainHandler() != null) {
                    getMainHandler().obtainMessage(4630, 1, 0, zzFlyReceiveBaseInfo.getUavName() + "/" + versionS).sendToTarget();
                }
                rwl.readLock().unlock();
            } else if ((data[3]&0xff) == 0x82) {
                Log.i(TAG, "58f0 :" + ConverterUtil.bytes2Hex(data, 30));
                // Byte 5 is passed on unchanged as obj of message 4646.
                int mode = data[5]&0xff;
                rwl.readLock().lock();
                if(getMainHandler() != null) {
                    Log.i(TAG, "58f0 change model");
                    getMainHandler().obtainMessage(4646, mode).sendToTarget();
                }
                rwl.readLock().unlock();
            } else if ((data[3]&0xff) == 0x83) { // 响应升级
                // A non-zero byte 5 is reported as 4647 and handling stops there, before any
                // position is read or the upload thread is woken.
                if((data[5]&0xff) > 0){
                    rwl.readLock().lock();
                    if(getMainHandler() != null) {
                        getMainHandler().obtainMessage(4647, data[5]&0xff).sendToTarget();
                    }
                    rwl.readLock().unlock();
                    return;
                }
                // Frames shorter than ten bytes cannot hold the position in bytes 6 to 9 and are
                // dropped.
                if(data.length < 10){
                    return;
                }
                // Bytes 6 to 9 little-endian give the offset the drone acknowledged. Nothing
                // happens unless an upload thread exists.
                int curPos = (data[6]&0xff) | ((data[7]&0xff)<<0x08) | ((data[8]&0xff)<<0x10)  | ((data[9]&0xff)<<0x18);
                if(uploadThread != null){
                    // All four bytes 0xff make -1 as an int. The thread then stops at its next
                    // loop and 4648 is posted, and Integer.MAX_VALUE keeps its position past any
                    // data length. Any other value moves the thread 128 bytes past the
                    // acknowledged offset, so 256 becomes 384.
                    if(curPos == 0xffffffff){
                        uploadRunFlag = true;
                        rwl.readLock().lock();
                        if(getMainHandler() != null) {
                            getMainHandler().obtainMessage(4648).sendToTarget();
                        }
                        rwl.readLock().unlock();
                        uploadThread.setPos(Integer.MAX_VALUE);
                    }else {
                        rwl.readLock().lock();
                        if(getMainHandler() != null) {
                            getMainHandler().obtainMessage(4656, curPos+128).sendToTarget();
                        }
                        rwl.readLock().unlock();
                        uploadThread.setPos(curPos+128);
                    }
                    // Resetting the retry count and notifying uploadLock wakes the thread out of
                    // its 100 ms wait, so the next block goes out at once rather than on timeout.
                    uploadThread.setReTryCount(0);
                    synchronized (uploadLock) {
                        uploadLock.notify();
                    }
                }
            }else if ((data[3]&0xff) == 0x9a) {
                Log.i(TAG, "电池固件升级协议  接收:" + ConverterUtil.bytes2Hex(data));
                int status = 0;
                // Status (byte 9) and num (byte 11) are read only when the frame is long enough.
                // num is kept and copied into byte 9 of later battery frames.
                if(data.length > 9) {
                    status = data[9] ;
                }
                if(data.length > 11) {
                    num = data[11];
                }
                // Byte 6 picks which of five messages carries the status: 0xd0, 0x49, 0xd2, 0xd3
                // and 0xd4. Other values post nothing.
                switch (data[6]&0xff){
                    case 0xd0:
                        getMainHandler().obtainMessage(4678, status).sendToTarget();
                        break;
                    case 0x49:
                        getMainHandler().obtainMessage(4676, status).sendToTarget();
                        break;
                    case 0xd2:
                        getMainHandler().obtainMessage(4679, status).sendToTarget();
                        break;
                    case 0xd3:
                        getMainHandler().obtainMessage(4677, status).sendToTarget();
                        break;
                    case 0xd4:
                        getMainHandler().obtainMessage(4680, status).sendToTarget();
                        break;
                }
            }
        } else {
            onDataResult(data);
        }
    }
    /**
     * The sequence byte shared by the battery frames. changToBatBoot sends 0 and zeroes it,
     * replies overwrite it from byte 11, and the other battery frames copy it into byte 9.
     */
    private byte num ;

    private Timer timer = new Timer();
    private TimerTask saveLogTask;
    private int lastArmed;
    private boolean magOrangeFlog, magRedFlog;
    private boolean isFloatYaw = false;
    /**
     * Written by the 0x13 reply branch and read by circleRun on a pool thread. gpsCircle resets it
     * to 0 before starting the loop.
     */
    private int circleStatus = 0;
    /**
     * The loop runs while this is true. It is cleared by gpsCircle(num == -1), by status 2 in
     * circleRun, and by the five-second check when no status of 1 or more has arrived.
     */
    private boolean circleRunFlag = false;
    /**
     * Set true to end the upload thread, either by the -1 acknowledgement or by the thread's own
     * three-second timeout. uploadDroneFirmware sets it to false before each start.
     */
    private boolean uploadRunFlag = false;
    /**
     * While the flag holds, status 1 sends a 5-byte 0x13 radius request (byte 3 = 0) about every
     * 100 ms. Status 2 clears the flag and ends the loop. Any other status waits 500 ms and looks
     * again.
     */
    private Runnable circleRun  = new Runnable() {
        @Override
        public void run() {
            while (circleRunFlag) {
                if(circleStatus == 1){
                    byte data[] = new byte[5];
                    data[0] = 0b01101000;
                    data[1] = 0x13;
                    data[2] = 0x01;
                    data[3] = 0x00;
                    // Check byte 0x13 ^ 0x01 ^ 0x00 = 0x12.
                    data[4] = (byte)((data[1] ^ data[2] ^ data[3]) & 0xFF);
                    flyControlManager.sendOneDataLine(data);
                    Log.i(TAG, "请求半径");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else if(circleStatus == 2){
                    circleRunFlag = false;
                }else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    // resets one-shot control flags about one second after they were sent
    private Handler flyControlHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that constructs
        // this module, so every reset, and the 4688 record handling, runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TAKE_PHOTO_END:
                    zzFlyControlInfo.setPhoto(0);
                    notifyFlyCommand();
                    break;
                case 4368:
                    zzFlyControlInfo.setLevelCor(0);
                    notifyFlyCommand();
                    break;
                case 4417:
                    zzFlyControlInfo.setStopAct(0);
                    notifyFlyCommand();
                    break;
                // Clears inSendWayPoint and tells the manager that the send has timed out.
                case 4420:
                    inSendWayPoint = false;
                    flyControlManager.setSendOverTime();
                    break;
                case 4498:
                    zzFlyControlInfo.setMagCor(0);
                    notifyFlyCommand();
                    break;
                // Message 4688 is re-armed ten seconds ahead on every telemetry packet, so it
                // fires only after ten seconds without one. It closes any open record and starts a
                // new one if the cached flying flag is still 1.
                case 4688:
                    saveFlyRecorder();
                    if(checkInFly()){
                        startFlyRecorder();
                    }
                    break;
                case 4356:
                    zzFlyControlInfo.setAutoTakeoff(0);
                    notifyFlyCommand();
                    break;
                case 4357:
                    zzFlyControlInfo.setEmergencyStop(0);
                    notifyFlyCommand();
                    break;
                case 4362:
                    zzFlyControlInfo.setAutoLand(0);
                    notifyFlyCommand();
                    break;
                case 4363:
                    zzFlyControlInfo.setUnlock(0);
                    notifyFlyCommand();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The main telemetry path. Each block compares a field of the incoming zzflyReceiveInfo
     * (lower-case f) with the cache zzFlyReceiveInfo and, on a change, copies it and reacts, so
     * tips and messages fire on edges rather than on every packet. Blocks that read the cache
     * after copying see the new value, while those that read it first see the old one, so moving a
     * copy changes behaviour. The method ends by writing a snapshot to logName.
     */
    @Override
    public void onFlyReceiveProcess(ZZFlyReceiveInfo zzflyReceiveInfo) {
        // Moving the pending 4688 forward on each packet turns it into a ten-second silence
        // watchdog.
        if(flyControlHandler.hasMessages(4688)){
            flyControlHandler.removeMessages(4688);
        }
        flyControlHandler.sendEmptyMessageDelayed(4688, 10*1000);

        // A gap of more than ten minutes since the previous packet starts new log files. For
        // example, a packet eleven minutes after the last one rotates the logs, and lastDateTime
        // then follows every packet.
        if(System.currentTimeMillis() - lastDateTime > 10*60*1000){
            initLogPath();
        }
        lastDateTime =  System.currentTimeMillis();
        // Before initFly nothing below runs, so the cache stays at defaults. The first packet
        // afterwards produces change events for every field that differs from those defaults.
        if(mainHandler == null){
            return;
        }
        // Set by any fault or battery block that changes, so one 4642 is sent at the end instead
        // of one per fault.
        boolean statInfo = false;
        if(zzFlyReceiveInfo.getGyroFault() != zzflyReceiveInfo.getGyroFault()){
            zzFlyReceiveInfo.setGyroFault(zzflyReceiveInfo.getGyroFault());
            // A fault value of 1 shows a red tip keyed by its string id, and any other value hides
            // that tip. The device-fault blocks that follow use the same pattern.
            if(zzflyReceiveInfo.getGyroFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_20), R.drawable.bg_dialog_red, R.string.dialog_tips_20);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_20);
            }
            statInfo = true;
        }
        if(zzFlyReceiveInfo.getServoLeftFault() != zzflyReceiveInfo.getServoLeftFault()){
            zzFlyReceiveInfo.setServoLeftFault(zzflyReceiveInfo.getServoLeftFault());
            if(zzflyReceiveInfo.getServoLeftFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_21), R.drawable.bg_dialog_red, R.string.dialog_tips_21);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_21);
            }
            statInfo = true;
        }
        if(zzFlyReceiveInfo.getServoRightFault() != zzflyReceiveInfo.getServoRightFault()){
            zzFlyReceiveInfo.setServoRightFault(zzflyReceiveInfo.getServoRightFault());
            if(zzflyReceiveInfo.getServoRightFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_23), R.drawable.bg_dialog_red, R.string.dialog_tips_23);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_23);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getGpsFault() != zzflyReceiveInfo.getGpsFault()){
            zzFlyReceiveInfo.setGpsFault(zzflyReceiveInfo.getGpsFault());
            if(zzflyReceiveInfo.getGpsFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_24), R.drawable.bg_dialog_red, R.string.dialog_tips_24);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_24);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getBaroFault() != zzflyReceiveInfo.getBaroFault()){
            zzFlyReceiveInfo.setBaroFault(zzflyReceiveInfo.getBaroFault());
            if(zzflyReceiveInfo.getBaroFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_25), R.drawable.bg_dialog_red, R.string.dialog_tips_25);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_25);
            }
            statInfo = true;
        }
        if(zzFlyReceiveInfo.getCompassFault() != zzflyReceiveInfo.getCompassFault()){
            zzFlyReceiveInfo.setCompassFault(zzflyReceiveInfo.getCompassFault());
            if(zzflyReceiveInfo.getCompassFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_26), R.drawable.bg_dialog_red, R.string.dialog_tips_26);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_26);
            }
            statInfo = true;
        }
        if(zzFlyReceiveInfo.getTfoFault() != zzflyReceiveInfo.getTfoFault()){
            zzFlyReceiveInfo.setTfoFault(zzflyReceiveInfo.getTfoFault());
            if(zzflyReceiveInfo.getTfoFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_27), R.drawable.bg_dialog_red, R.string.dialog_tips_27);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_27);
            }
            statInfo = true;
        }
        if(zzFlyReceiveInfo.getBaroDatAbnormal() != zzflyReceiveInfo.getBaroDatAbnormal()){
            zzFlyReceiveInfo.setBaroDatAbnormal(zzflyReceiveInfo.getBaroDatAbnormal());
            if(zzflyReceiveInfo.getBaroDatAbnormal() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_40), R.drawable.bg_dialog_red, R.string.dialog_tips_40);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_40);
            }
            statInfo = true;
        }

        // A changed gimbal error code makes the Eptz block below run even when the fault flag is
        // unchanged, so the code shown in brackets stays current.
        boolean gimbalErrChange = false;
        if(zzFlyReceiveInfo.getGimbalErrorCode() != zzflyReceiveInfo.getGimbalErrorCode()){
            gimbalErrChange = true;
            zzFlyReceiveInfo.setGimbalErrorCode(zzflyReceiveInfo.getGimbalErrorCode());
        }
        // The jitter and error fields are only copied. Their values appear in the text snapshot
        // and raise no event.
        if(zzFlyReceiveInfo.getGimbalJitter1() != zzflyReceiveInfo.getGimbalJitter1()){
            zzFlyReceiveInfo.setGimbalJitter1(zzflyReceiveInfo.getGimbalJitter1());
        }
        if(zzFlyReceiveInfo.getGimbalJitter2() != zzflyReceiveInfo.getGimbalJitter2()){
            zzFlyReceiveInfo.setGimbalJitter2(zzflyReceiveInfo.getGimbalJitter2());
        }
        if(zzFlyReceiveInfo.getGimbalJitter3() != zzflyReceiveInfo.getGimbalJitter3()){
            zzFlyReceiveInfo.setGimbalJitter3(zzflyReceiveInfo.getGimbalJitter3());
        }
        if(zzFlyReceiveInfo.getGimbalError() != zzflyReceiveInfo.getGimbalError()){
            zzFlyReceiveInfo.setGimbalError(zzflyReceiveInfo.getGimbalError());
        }
        if(zzFlyReceiveInfo.getEptzFault() != zzflyReceiveInfo.getEptzFault() || gimbalErrChange){
            zzFlyReceiveInfo.setEptzFault(zzflyReceiveInfo.getEptzFault());
            if(zzflyReceiveInfo.getEptzFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_28)+"("+zzFlyReceiveInfo.getGimbalErrorCode()+")", R.drawable.bg_dialog_red, R.string.dialog_tips_28);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_28);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getCameraFault() != zzflyReceiveInfo.getCameraFault()){
            zzFlyReceiveInfo.setCameraFault(zzflyReceiveInfo.getCameraFault());
            if(zzflyReceiveInfo.getCameraFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_29), R.drawable.bg_dialog_red, R.string.dialog_tips_29);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_29);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getSwitchWifiModeFault() != zzflyReceiveInfo.getSwitchWifiModeFault()){
            zzFlyReceiveInfo.setSwitchWifiModeFault(zzflyReceiveInfo.getSwitchWifiModeFault());
            if(zzflyReceiveInfo.getSwitchWifiModeFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_32), R.drawable.bg_dialog_red, R.string.dialog_tips_32);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_32);
            }
            statInfo = true;
        }
        if(zzFlyReceiveInfo.getFlowFault() != zzflyReceiveInfo.getFlowFault()){
            zzFlyReceiveInfo.setFlowFault(zzflyReceiveInfo.getFlowFault());
            if(zzflyReceiveInfo.getFlowFault() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_30), R.drawable.bg_dialog_red, R.string.dialog_tips_30);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_30);
            }
            statInfo = true;
        }

        // Battery error codes go through showBatError with small slot ids instead of string ids:
        // TmpErrCode uses slot 1, SocErrCode 2, CrazyModeErrCode 3 and OtherErrCode 4. A later
        // zero hides that slot alone.
        if(zzFlyReceiveInfo.getTmpErrCode() != zzflyReceiveInfo.getTmpErrCode()){
            zzFlyReceiveInfo.setTmpErrCode(zzflyReceiveInfo.getTmpErrCode());
            if(zzflyReceiveInfo.getTmpErrCode() > 0){
                showBatError(zzflyReceiveInfo.getTmpErrCode(), 1);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(1);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getTmpErrCode() != zzflyReceiveInfo.getTmpErrCode()){
            zzFlyReceiveInfo.setTmpErrCode(zzflyReceiveInfo.getTmpErrCode());
            if(zzflyReceiveInfo.getTmpErrCode() > 0){
                showBatError(zzflyReceiveInfo.getTmpErrCode(), 1);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(1);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getSocErrCode() != zzflyReceiveInfo.getSocErrCode()){
            zzFlyReceiveInfo.setSocErrCode(zzflyReceiveInfo.getSocErrCode());
            if(zzflyReceiveInfo.getSocErrCode() > 0){
                showBatError(zzflyReceiveInfo.getSocErrCode(), 2);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(2);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getCrazyModeErrCode() != zzflyReceiveInfo.getCrazyModeErrCode()){
            zzFlyReceiveInfo.setCrazyModeErrCode(zzflyReceiveInfo.getCrazyModeErrCode());
            if(zzflyReceiveInfo.getCrazyModeErrCode() > 0){
                showBatError(zzflyReceiveInfo.getCrazyModeErrCode(), 3);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(3);
            }
            statInfo = true;
        }

        if(zzFlyReceiveInfo.getOtherErrCode() != zzflyReceiveInfo.getOtherErrCode()){
            zzFlyReceiveInfo.setOtherErrCode(zzflyReceiveInfo.getOtherErrCode());
            if(zzflyReceiveInfo.getOtherErrCode() > 0){
                showBatError(zzflyReceiveInfo.getOtherErrCode(), 4);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(4);
            }
            statInfo = true;
        }

        // A single 4642 after all the fault blocks, sent only if at least one of them changed.
        if(statInfo){
            getMainHandler().sendEmptyMessage(4642);
        }

        // The satellite count goes out as obj of 4380 whenever it changes.
        if(zzFlyReceiveInfo.getGpsNum() != zzflyReceiveInfo.getGpsNum()){
            zzFlyReceiveInfo.setGpsNum(zzflyReceiveInfo.getGpsNum());
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4380, zzFlyReceiveInfo.getGpsNum()));
        }

        // On the rise to 1 the take-off point is taken from the cached position, which still holds
        // the previous packet's value because position is copied further down, and a record
        // starts. On the fall to 0 the record is saved, the point is cleared and the stored flight
        // count is raised, stopping at 10. Either edge then reruns checkLowBattLevel(false).
        if(zzFlyReceiveInfo.getFlying() != zzflyReceiveInfo.getFlying()){
            zzFlyReceiveInfo.setFlying(zzflyReceiveInfo.getFlying());
            if(zzflyReceiveInfo.getFlying() == 1){
                takeOffLat = zzFlyReceiveInfo.getAirplaneLat()/10000000d;
                takeOffLng = zzFlyReceiveInfo.getAirplaneLon()/10000000d;
                startFlyRecorder();
            }else  if(zzflyReceiveInfo.getFlying() == 0){
                saveFlyRecorder();
                takeOffLat = 0;
                takeOffLng = 0;
                int count = settingHelper.getFlyCount();
                if(count < 10){
                    settingHelper.setFlyCount(count+1);
                }
                GlobalTipsView.getInstance(context).syncHideTipDialog(-1);
            }
            checkLowBattLevel(false);
        }

        // From here on these warning blocks test the cache after copying, so they act on the new
        // value. Yellow tips mark warnings, as opposed to the red fault tips above.
        if(zzFlyReceiveInfo.getMagneticDisturb() != zzflyReceiveInfo.getMagneticDisturb()){
            zzFlyReceiveInfo.setMagneticDisturb(zzflyReceiveInfo.getMagneticDisturb());
            if(zzFlyReceiveInfo.getMagneticDisturb() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_13), R.drawable.bg_dialog_yellow, R.string.dialog_tips_13);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_13);
            }
        }

        if(zzFlyReceiveInfo.getHighWinds() != zzflyReceiveInfo.getHighWinds()){
            zzFlyReceiveInfo.setHighWinds(zzflyReceiveInfo.getHighWinds());
            if(zzFlyReceiveInfo.getHighWinds() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_14), R.drawable.bg_dialog_yellow, R.string.dialog_tips_14);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_14);
            }
        }

        if(zzFlyReceiveInfo.getGpsWeakAlarm() != zzflyReceiveInfo.getGpsWeakAlarm()){
            zzFlyReceiveInfo.setGpsWeakAlarm(zzflyReceiveInfo.getGpsWeakAlarm());
            if(zzFlyReceiveInfo.getGpsWeakAlarm() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_6), R.drawable.bg_dialog_yellow, R.string.dialog_tips_6);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_6);
            }
        }

        // Only the rise to 1 shows the green tip, which hides itself after 2000 ms. Losing the
        // home point shows nothing.
        if(zzFlyReceiveInfo.getHadHomePoint() != zzflyReceiveInfo.getHadHomePoint()){
            zzFlyReceiveInfo.setHadHomePoint(zzflyReceiveInfo.getHadHomePoint());
            if(zzFlyReceiveInfo.getHadHomePoint() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_1), R.drawable.bg_dialog_green, R.string.dialog_tips_1);
                GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_1, 2000);
            }
        }

        if(zzFlyReceiveInfo.getSportMode() != zzflyReceiveInfo.getSportMode()){
            zzFlyReceiveInfo.setSportMode(zzflyReceiveInfo.getSportMode());
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4504, zzFlyReceiveInfo.getSportMode()));
            if(zzFlyReceiveInfo.getSportMode() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_3), R.drawable.bg_dialog_green, R.string.dialog_tips_3);
                GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_3, 2000);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_3);
            }
        }

        // The receive-side distance and height limits are flags, and 1 shows a green tip that
        // hides itself after two seconds. They are separate from the limit values in
        // zzFlySendBaseInfo.
        if(zzFlyReceiveInfo.getDistanceLimit() != zzflyReceiveInfo.getDistanceLimit()){
            zzFlyReceiveInfo.setDistanceLimit(zzflyReceiveInfo.getDistanceLimit());
            if(zzFlyReceiveInfo.getDistanceLimit() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_9), R.drawable.bg_dialog_green, R.string.dialog_tips_9);
                GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_9, 2000);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_9);
            }
        }
        if(zzFlyReceiveInfo.getHeighLimt() != zzflyReceiveInfo.getHeighLimt()){
            zzFlyReceiveInfo.setHeighLimt(zzflyReceiveInfo.getHeighLimt());
            if(zzFlyReceiveInfo.getHeighLimt() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_8), R.drawable.bg_dialog_green, R.string.dialog_tips_8);
                GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_8, 2000);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_8);
            }
        }

        if(zzFlyReceiveInfo.getVibrateLarge() != zzflyReceiveInfo.getVibrateLarge()){
            zzFlyReceiveInfo.setVibrateLarge(zzflyReceiveInfo.getVibrateLarge());
            if(zzFlyReceiveInfo.getVibrateLarge() == 1){
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_16), R.drawable.bg_dialog_red, R.string.dialog_tips_16);
            }else {
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_16);
            }
        }

        // Interference level and the fields after it are forwarded to the main handler as they
        // change, with no tip.
        if(zzFlyReceiveInfo.getMagInterference() != zzflyReceiveInfo.getMagInterference()){
            zzFlyReceiveInfo.setMagInterference(zzflyReceiveInfo.getMagInterference());
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4482, zzFlyReceiveInfo.getMagInterference()));
        }

        // Altitude and vertical speed travel together. A change in either sends both, divided by
        // 10, as a float array in obj of 4455, so raw 152 and -5 become 15.2 and -0.5. Distance
        // and horizontal speed below work the same way with 4456.
        if(zzFlyReceiveInfo.getAltitude() != zzflyReceiveInfo.getAltitude() || zzFlyReceiveInfo.getVelSpeed() != zzflyReceiveInfo.getVelSpeed()){
            zzFlyReceiveInfo.setAltitude(zzflyReceiveInfo.getAltitude());
            zzFlyReceiveInfo.setVelSpeed(zzflyReceiveInfo.getVelSpeed());
            float altitudeSpeed[] = new float[2];
            altitudeSpeed[0] = zzFlyReceiveInfo.getAltitude()/10f;
            altitudeSpeed[1] = zzFlyReceiveInfo.getVelSpeed()/10f;
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4455, altitudeSpeed));
        }
        if(zzFlyReceiveInfo.getDistance() != zzflyReceiveInfo.getDistance() || zzFlyReceiveInfo.getHorSpeed() != zzflyReceiveInfo.getHorSpeed()){
            zzFlyReceiveInfo.setDistance(zzflyReceiveInfo.getDistance());
            zzFlyReceiveInfo.setHorSpeed(zzflyReceiveInfo.getHorSpeed());
            float distanceSpeed[] = new float[2];
            distanceSpeed[0] = zzFlyReceiveInfo.getDistance()/10f;
            distanceSpeed[1] = zzFlyReceiveInfo.getHorSpeed()/10f;
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4456, distanceSpeed));
        }
        if(zzFlyReceiveInfo.getOAWarn() != zzflyReceiveInfo.getOAWarn()){
            zzFlyReceiveInfo.setOAWarn(zzflyReceiveInfo.getOAWarn());
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4503, zzFlyReceiveInfo.getOAWarn()));
        }
        if(zzFlyReceiveInfo.getMoveDist() != zzflyReceiveInfo.getMoveDist()){
            zzFlyReceiveInfo.setMoveDist(zzflyReceiveInfo.getMoveDist());
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4625, zzFlyReceiveInfo.getMoveDist()));
        }

        // Both GPS readiness and control mode send the same empty 4381, so the receiver has to
        // read the getters to learn which one changed.
        if(zzFlyReceiveInfo.getGpsReady() != zzflyReceiveInfo.getGpsReady()){
            zzFlyReceiveInfo.setGpsReady(zzflyReceiveInfo.getGpsReady());
            getMainHandler().sendEmptyMessage(4381);
        }
        if(zzFlyReceiveInfo.getCtrlMode() != zzflyReceiveInfo.getCtrlMode()){
            zzFlyReceiveInfo.setCtrlMode(zzflyReceiveInfo.getCtrlMode());
            getMainHandler().sendEmptyMessage(4381);
        }

        // These tests read the old mode from the cache and the new one from the packet before the
        // copy a few lines down. Leaving mode 2 plays the returnCancelId voice. Leaving mode 4 or
        // 3 posts 4406 with args 1 and 2, and entering mode 4 posts it with args 1 and 1.
        if(zzFlyReceiveInfo.getFlyMode() != zzflyReceiveInfo.getFlyMode()){
            if(zzFlyReceiveInfo.getFlyMode() == 2 && zzflyReceiveInfo.getFlyMode() != 2){
                SoundPoolHelper.getInstance(context).playVoiceTip(SoundPoolHelper.getInstance(context).returnCancelId);
            }
            if(zzFlyReceiveInfo.getFlyMode() == 4 && zzflyReceiveInfo.getFlyMode() != 4){
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4406, 1, 2));
            }else if(zzflyReceiveInfo.getFlyMode() == 4){
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4406, 1, 1));
            }else if(zzFlyReceiveInfo.getFlyMode() == 3 && zzflyReceiveInfo.getFlyMode() != 3){
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4406, 1, 2));
            }
            zzFlyReceiveInfo.setFlyMode(zzflyReceiveInfo.getFlyMode());
            if(zzFlyReceiveInfo.getFlyMode() != 2 && zzflyReceiveInfo.getFlyMode() == 2){
                checkLowBattLevel(false);
            }
            getMainHandler().sendEmptyMessage(4365);
            String mode = "";
            // Logs a readable name for modes 0 to 6, 21 and 22. Any other mode logs an empty name
            // after the label.
            switch (zzflyReceiveInfo.getFlyMode()){
                case 0:
                    mode = "遥控模式";
                    break;
                case 1:
                    mode = "自动控制";
                    break;
                case 2:
                    mode = "返航";
                    break;
                case 3:
                    mode = "环绕";
                    break;
                case 4:
                    mode = "渐远";
                    break;
                case 5:
                    mode = "螺旋上升";
                    break;
                case 6:
                    mode = "GPS跟随";
                    break;
                case 22:
                    mode = "倒飞模式";
                    break;
                case 21:
                    mode = "狂暴模式";
                    break;
            }
            StringUtil.WriteXlsToFileByName(getLogPath(), "飞行模式：" + mode);
        }
        // When the packet's gyroCali becomes 0, 4489 is queued one second later. Every change also
        // sends 4499 at once.
        if(zzFlyReceiveInfo.getGyroCali() != zzflyReceiveInfo.getGyroCali()){
            if(zzflyReceiveInfo.getGyroCali() == 0) {
                mainHandler.sendEmptyMessageDelayed(4489, 1000);
            }
            zzFlyReceiveInfo.setGyroCali(zzflyReceiveInfo.getGyroCali());
            mainHandler.sendEmptyMessage(4499);
        }
        if(zzFlyReceiveInfo.getCalibProgress() != zzflyReceiveInfo.getCalibProgress()){
            zzFlyReceiveInfo.setCalibProgress(zzflyReceiveInfo.getCalibProgress());
        }
        // A rising error flag reports the cached calibration progress in 4496. The progress block
        // just above has already copied this packet's value.
        if(zzFlyReceiveInfo.getCalibErrorFlag() != zzflyReceiveInfo.getCalibErrorFlag()){
            if(zzflyReceiveInfo.getCalibErrorFlag() > 0){
                mainHandler.obtainMessage(4496, zzFlyReceiveInfo.getCalibProgress()).sendToTarget();
            }
            zzFlyReceiveInfo.setCalibErrorFlag(zzflyReceiveInfo.getCalibErrorFlag());
        }
        if(zzFlyReceiveInfo.getMagXYCalib() != zzflyReceiveInfo.getMagXYCalib()){

            // XY calibration at 1 sends 4507, and any other value sends 4500. The Z block below
            // does the same with 4506 and 4501.
            if(zzflyReceiveInfo.getMagXYCalib() == 1){
                mainHandler.sendEmptyMessage(4507);
            }else {
                mainHandler.sendEmptyMessage(4500);
            }
            zzFlyReceiveInfo.setMagXYCalib(zzflyReceiveInfo.getMagXYCalib());
        }
        // When Z calibration ends, 4502 is also sent if the packet's error flag is 0, so the
        // receiver gets a separate signal for a clean finish.
        if(zzFlyReceiveInfo.getMagZCalib() != zzflyReceiveInfo.getMagZCalib()){
            if(zzflyReceiveInfo.getMagZCalib() == 1){
                mainHandler.sendEmptyMessage(4506);
            }else {
                mainHandler.sendEmptyMessage(4501);
                if(zzflyReceiveInfo.getCalibErrorFlag() == 0){
                    mainHandler.sendEmptyMessage(4502);
                }
            }
            zzFlyReceiveInfo.setMagZCalib(zzflyReceiveInfo.getMagZCalib());
        }
        // Latitude and longitude go out together as raw integers in arg1 and arg2 of 4379 whenever
        // either one changes.
        if(zzFlyReceiveInfo.getAirplaneLat() != zzflyReceiveInfo.getAirplaneLat() || zzFlyReceiveInfo.getAirplaneLon() != zzflyReceiveInfo.getAirplaneLon()){
            zzFlyReceiveInfo.setAirplaneLat(zzflyReceiveInfo.getAirplaneLat());
            zzFlyReceiveInfo.setAirplaneLon(zzflyReceiveInfo.getAirplaneLon());
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4379, zzFlyReceiveInfo.getAirplaneLat(), zzFlyReceiveInfo.getAirplaneLon()));
        }

        // getAttitudeYaw reads the cache after the copy, so 4628 carries the new angle in degrees,
        // with a raw 1805 becoming 180.5.
        if(zzFlyReceiveInfo.getNorthAngle() != zzflyReceiveInfo.getNorthAngle()) {
            zzFlyReceiveInfo.setNorthAngle(zzflyReceiveInfo.getNorthAngle());
            mainHandler.sendMessage(mainHandler.obtainMessage(4628, getAttitudeYaw()));
        }
        if(zzFlyReceiveInfo.getFlyStatus() != zzflyReceiveInfo.getFlyStatus()){
            zzFlyReceiveInfo.setFlyStatus(zzflyReceiveInfo.getFlyStatus());
            getMainHandler().sendEmptyMessage(4378);
        }

        if(zzFlyReceiveInfo.getSysReady() != zzflyReceiveInfo.getSysReady()){
            zzFlyReceiveInfo.setSysReady(zzflyReceiveInfo.getSysReady());
            mainHandler.sendEmptyMessage(4659);
        }

        if(zzFlyReceiveInfo.getOvertilt() != zzflyReceiveInfo.getOvertilt()){
            zzFlyReceiveInfo.setOvertilt(zzflyReceiveInfo.getOvertilt());
            mainHandler.sendEmptyMessage(4629);
        }

        // Only the rise of the remote photo flag posts 4405. The video flag below posts 4406 with
        // arg1 0 on both edges, arg2 1 for on and 2 for off.
        if(zzFlyReceiveInfo.getRcPhoto() != zzflyReceiveInfo.getRcPhoto()){
            zzFlyReceiveInfo.setRcPhoto(zzflyReceiveInfo.getRcPhoto());
            if(zzflyReceiveInfo.getRcPhoto() == 1) {
                getMainHandler().sendEmptyMessage(4405);
            }
        }
        if(zzFlyReceiveInfo.getRcVideo() != zzflyReceiveInfo.getRcVideo()){
            if(zzflyReceiveInfo.getRcVideo() == 1){
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4406, 0, 1));
            }else {
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4406, 0, 2));
            }
            zzFlyReceiveInfo.setRcVideo(zzflyReceiveInfo.getRcVideo());
        }

        // The four PWM values are copied first because the grading below reads them from the
        // cache.
        if(zzFlyReceiveInfo.getServoLeftPwm() != zzflyReceiveInfo.getServoLeftPwm()){
            zzFlyReceiveInfo.setServoLeftPwm(zzflyReceiveInfo.getServoLeftPwm());
        }
        if(zzFlyReceiveInfo.getServoRightPwm() != zzflyReceiveInfo.getServoRightPwm()){
            zzFlyReceiveInfo.setServoRightPwm(zzflyReceiveInfo.getServoRightPwm());
        }

        if(zzFlyReceiveInfo.getMasterLeftPwm() != zzflyReceiveInfo.getMasterLeftPwm()){
            zzFlyReceiveInfo.setMasterLeftPwm(zzflyReceiveInfo.getMasterLeftPwm());
        }
        if(zzFlyReceiveInfo.getMasterRightPwm() != zzflyReceiveInfo.getMasterRightPwm()){
            zzFlyReceiveInfo.setMasterRightPwm(zzflyReceiveInfo.getMasterRightPwm());
        }

        // Grades the cached PWM values. The servos grade 0 below 50, 1 from 50 to 59 and 2 from 60
        // up. The motors grade 0 below 80, 1 from 80 to 89 and 2 from 90 up. The highest grade
        // picks the tip.
        int level1 = 0,level2 = 0,level3 = 0,level4 = 0,level = 0;

        level1 = zzFlyReceiveInfo.getServoLeftPwm()<60?(zzFlyReceiveInfo.getServoLeftPwm()<50?0:1):2;
        level2 = zzFlyReceiveInfo.getServoRightPwm()<60?(zzFlyReceiveInfo.getServoRightPwm()<50?0:1):2;
        level3 = zzFlyReceiveInfo.getMasterLeftPwm()<90?(zzFlyReceiveInfo.getMasterLeftPwm()<80?0:1):2;
        level4 = zzFlyReceiveInfo.getMasterRightPwm()<90?(zzFlyReceiveInfo.getMasterRightPwm()<80?0:1):2;

        level = level2>level1?level2:level1;
        level = level3>level?level3:level;
        level = level4>level?level4:level;

        // The tip is shown or hidden on every packet, not only on change, and its text ends with
        // the four grades. For example, servo values 55 and 40 with motor values 92 and 70 give
        // "(1020)" and the red tip.
        if(level>0){
            String lv = "("+level1+""+level2+""+level3+""+level4+")";
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(level>1?R.string.pwm_tips2:R.string.pwm_tips1)+lv
                    , level>1?R.drawable.bg_dialog_red:R.drawable.bg_dialog_yellow
                    , level>1?R.string.pwm_tips2:R.string.pwm_tips1);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.pwm_tips1);
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.pwm_tips2);
        }

        // Set when either cell voltage or the total voltage changed. The imbalance test and 4661
        // below then run once for all three.
        boolean batCellChange = false;
        if(zzFlyReceiveInfo.getBatCellVolt1() != zzflyReceiveInfo.getBatCellVolt1()){
            zzFlyReceiveInfo.setBatCellVolt1(zzflyReceiveInfo.getBatCellVolt1());
            batCellChange = true;
        }
        if(zzFlyReceiveInfo.getBatCellVolt2() != zzflyReceiveInfo.getBatCellVolt2()){
            zzFlyReceiveInfo.setBatCellVolt2(zzflyReceiveInfo.getBatCellVolt2());
            batCellChange = true;
        }

        if(zzFlyReceiveInfo.getBatteryVolt() != zzflyReceiveInfo.getBatteryVolt()){
            zzFlyReceiveInfo.setBatteryVolt(zzflyReceiveInfo.getBatteryVolt());
            batCellChange = true;
        }
        // A level change runs checkLowBattLevel with autoLand true, which is the only place
        // autoLand is true. The icon is refreshed with the packet's SOC before the SOC block below
        // has copied it.
        if(zzFlyReceiveInfo.getLowBattLevel() != zzflyReceiveInfo.getLowBattLevel()){
            zzFlyReceiveInfo.setLowBattLevel(zzflyReceiveInfo.getLowBattLevel());
            checkLowBattLevel(true);
            // Red below level 2, yellow below 4, and green otherwise. The same mapping appears in
            // reset.
            int color = zzFlyReceiveInfo.getLowBattLevel() < 2?R.color.zz_red:(zzFlyReceiveInfo.getLowBattLevel()< 4?R.color.zz_yellow:R.color.zz_green);
            getMainHandler().obtainMessage(4664, context.getColor(color)).sendToTarget();
            checkBatImg(zzflyReceiveInfo.getBattSoc());
        }
        // The percent text goes out as obj of 4473 and the icon is rechosen. checkBatImg does
        // nothing at level 0.
        if(zzFlyReceiveInfo.getBattSoc() != zzflyReceiveInfo.getBattSoc()){
            zzFlyReceiveInfo.setBattSoc(zzflyReceiveInfo.getBattSoc());
            int  bat = zzflyReceiveInfo.getBattSoc();
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4473, bat+"%"));
            checkBatImg(bat);
        }
        if(batCellChange) {
            // A cell difference within ±200 inclusive hides the imbalance tip. For example, 4100
            // and 3850 differ by 250, so the red tip shows.
            if(zzFlyReceiveInfo.getBatCellVolt1()-zzFlyReceiveInfo.getBatCellVolt2() <=  200 && zzFlyReceiveInfo.getBatCellVolt1()-zzFlyReceiveInfo.getBatCellVolt2() >=  -200){
                GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_17);
            }else {
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_17), R.drawable.bg_dialog_red, R.string.dialog_tips_17);
            }

            // Cells go in arg1 and arg2 and the total voltage in obj.
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4661, zzflyReceiveInfo.getBatCellVolt1(), zzflyReceiveInfo.getBatCellVolt2(), zzflyReceiveInfo.getBatteryVolt()));
        }
        // From here to the end the fields are only copied, so onWriteLogSystem and the getters see
        // current values. Only ActivateCompleted, Vibr_status and Tmp post messages.
        if(zzFlyReceiveInfo.getThro() != zzflyReceiveInfo.getThro()){
            zzFlyReceiveInfo.setThro(zzflyReceiveInfo.getThro());
        }
        if(zzFlyReceiveInfo.getYaw() != zzflyReceiveInfo.getYaw()){
            zzFlyReceiveInfo.setYaw(zzflyReceiveInfo.getYaw());
        }
        if(zzFlyReceiveInfo.getPitch() != zzflyReceiveInfo.getPitch()){
            zzFlyReceiveInfo.setPitch(zzflyReceiveInfo.getPitch());
        }
        if(zzFlyReceiveInfo.getRoll() != zzflyReceiveInfo.getRoll()){
            zzFlyReceiveInfo.setRoll(zzflyReceiveInfo.getRoll());
        }

        if(zzFlyReceiveInfo.getRtlMode() != zzflyReceiveInfo.getRtlMode()){
            zzFlyReceiveInfo.setRtlMode(zzflyReceiveInfo.getRtlMode());
        }
        if(zzFlyReceiveInfo.getRtlSoc() != zzflyReceiveInfo.getRtlSoc()){
            zzFlyReceiveInfo.setRtlSoc(zzflyReceiveInfo.getRtlSoc());
        }
        if(zzFlyReceiveInfo.getMagNorm() != zzflyReceiveInfo.getMagNorm()){
            zzFlyReceiveInfo.setMagNorm(zzflyReceiveInfo.getMagNorm());
        }
        if(zzFlyReceiveInfo.getHacc() != zzflyReceiveInfo.getHacc()){
            zzFlyReceiveInfo.setHacc(zzflyReceiveInfo.getHacc());
        }

        if(zzFlyReceiveInfo.getFlyRoll() != zzflyReceiveInfo.getFlyRoll()){
            zzFlyReceiveInfo.setFlyRoll(zzflyReceiveInfo.getFlyRoll());
        }

        if(zzFlyReceiveInfo.getTofHigh() != zzflyReceiveInfo.getTofHigh()){
            zzFlyReceiveInfo.setTofHigh(zzflyReceiveInfo.getTofHigh());
        }

        if(zzFlyReceiveInfo.getBaroHigh() != zzflyReceiveInfo.getBaroHigh()){
            zzFlyReceiveInfo.setBaroHigh(zzflyReceiveInfo.getBaroHigh());
        }

        if(zzFlyReceiveInfo.getFlowQuality() != zzflyReceiveInfo.getFlowQuality()){
            zzFlyReceiveInfo.setFlowQuality(zzflyReceiveInfo.getFlowQuality());
        }

        if(zzFlyReceiveInfo.getFlyPitch() != zzflyReceiveInfo.getFlyPitch()){
            zzFlyReceiveInfo.setFlyPitch(zzflyReceiveInfo.getFlyPitch());
        }

        if(zzFlyReceiveInfo.getFlyYaw() != zzflyReceiveInfo.getFlyYaw()){
            zzFlyReceiveInfo.setFlyYaw(zzflyReceiveInfo.getFlyYaw());
        }

        if(zzFlyReceiveInfo.getFlyRoll() != zzflyReceiveInfo.getFlyRoll()){
            zzFlyReceiveInfo.setFlyRoll(zzflyReceiveInfo.getFlyRoll());
        }

        if(zzFlyReceiveInfo.getFlyYaw() != zzflyReceiveInfo.getFlyYaw()){
            zzFlyReceiveInfo.setFlyYaw(zzflyReceiveInfo.getFlyYaw());
        }
        if(zzFlyReceiveInfo.getAltMsl() != zzflyReceiveInfo.getAltMsl()){
            zzFlyReceiveInfo.setAltMsl(zzflyReceiveInfo.getAltMsl());
        }
        if(zzFlyReceiveInfo.getGyrLpfx() != zzflyReceiveInfo.getGyrLpfx()){
            zzFlyReceiveInfo.setGyrLpfx(zzflyReceiveInfo.getGyrLpfx());
        }
        if(zzFlyReceiveInfo.getGyrLpfy() != zzflyReceiveInfo.getGyrLpfy()){
            zzFlyReceiveInfo.setGyrLpfy(zzflyReceiveInfo.getGyrLpfy());
        }
        if(zzFlyReceiveInfo.getGyrLpfz() != zzflyReceiveInfo.getGyrLpfz()){
            zzFlyReceiveInfo.setGyrLpfz(zzflyReceiveInfo.getGyrLpfz());
        }
        if(zzFlyReceiveInfo.getSysTick() != zzflyReceiveInfo.getSysTick()){
            zzFlyReceiveInfo.setSysTick(zzflyReceiveInfo.getSysTick());
        }
        if(zzFlyReceiveInfo.getLeftServoAngleDeg() != zzflyReceiveInfo.getLeftServoAngleDeg()){
            zzFlyReceiveInfo.setLeftServoAngleDeg(zzflyReceiveInfo.getLeftServoAngleDeg());
        }
        if(zzFlyReceiveInfo.getRightServoAngleDeg() != zzflyReceiveInfo.getRightServoAngleDeg()){
            zzFlyReceiveInfo.setRightServoAngleDeg(zzflyReceiveInfo.getRightServoAngleDeg());
        }
        if(zzFlyReceiveInfo.getActivateCompleted() != zzflyReceiveInfo.getActivateCompleted()){
            zzFlyReceiveInfo.setActivateCompleted(zzflyReceiveInfo.getActivateCompleted());
            getMainHandler().sendEmptyMessage(4673);
        }

        if(zzFlyReceiveInfo.getAllowFlightNums() != zzflyReceiveInfo.getAllowFlightNums()){
            zzFlyReceiveInfo.setAllowFlightNums(zzflyReceiveInfo.getAllowFlightNums());
        }

        if(zzFlyReceiveInfo.getVibr_status() != zzflyReceiveInfo.getVibr_status()){
            zzFlyReceiveInfo.setVibr_status(zzflyReceiveInfo.getVibr_status());
            getMainHandler().obtainMessage(4674, zzflyReceiveInfo.getVibr_status()).sendToTarget();
        }
        if(zzFlyReceiveInfo.getExp_angle() != zzflyReceiveInfo.getExp_angle()){
            zzFlyReceiveInfo.setExp_angle(zzflyReceiveInfo.getExp_angle());
        }
        if(zzFlyReceiveInfo.getGps_vel_x() != zzflyReceiveInfo.getGps_vel_x()){
            zzFlyReceiveInfo.setGps_vel_x(zzflyReceiveInfo.getGps_vel_x());
        }
        if(zzFlyReceiveInfo.getGps_vel_y() != zzflyReceiveInfo.getGps_vel_y()){
            zzFlyReceiveInfo.setGps_vel_y(zzflyReceiveInfo.getGps_vel_y());
        }
        if(zzFlyReceiveInfo.getGps_vel_z() != zzflyReceiveInfo.getGps_vel_z()){
            zzFlyReceiveInfo.setGps_vel_z(zzflyReceiveInfo.getGps_vel_z());
        }
        if(zzFlyReceiveInfo.getCurrent() != zzflyReceiveInfo.getCurrent()){
            zzFlyReceiveInfo.setCurrent(zzflyReceiveInfo.getCurrent());
        }
        if(zzFlyReceiveInfo.getTmp() != zzflyReceiveInfo.getTmp()){
            zzFlyReceiveInfo.setTmp(zzflyReceiveInfo.getTmp());
            getMainHandler().obtainMessage(4681, zzFlyReceiveInfo.getTmp()).sendToTarget();

        }

        if(zzFlyReceiveInfo.getRemainingCapacity() != zzflyReceiveInfo.getRemainingCapacity()){
            zzFlyReceiveInfo.setRemainingCapacity(zzflyReceiveInfo.getRemainingCapacity());
        }
        if(zzFlyReceiveInfo.getFullChargeCapacity() != zzflyReceiveInfo.getFullChargeCapacity()){
            zzFlyReceiveInfo.setFullChargeCapacity(zzflyReceiveInfo.getFullChargeCapacity());
        }
        if(zzFlyReceiveInfo.getQmaxPack() != zzflyReceiveInfo.getQmaxPack()){
            zzFlyReceiveInfo.setQmaxPack(zzflyReceiveInfo.getQmaxPack());
        }
        if(zzFlyReceiveInfo.getTrueFccQ() != zzflyReceiveInfo.getTrueFccQ()){
            zzFlyReceiveInfo.setTrueFccQ(zzflyReceiveInfo.getTrueFccQ());
        }
        if(zzFlyReceiveInfo.getAbsoluteStateOfCharge() != zzflyReceiveInfo.getAbsoluteStateOfCharge()){
            zzFlyReceiveInfo.setAbsoluteStateOfCharge(zzflyReceiveInfo.getAbsoluteStateOfCharge());
        }
        // Runs on every packet, so the text log grows at the packet rate, not only when something
        // changes.
        onWriteLogSystem(logName);
    }

    /**
     * Codes 1 to 6 show red tips. Codes 20 to 26 and 29 to 36 show yellow ones, each keyed by the
     * com slot. Codes 27 and 28 hide the slot instead, and any other code leaves whatever tip that
     * slot already holds.
     */
    private void showBatError(int code, int com){
        switch (code){
            case 1:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code1), R.drawable.bg_dialog_red, com);
                break;
            case 2:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code2), R.drawable.bg_dialog_red, com);
                break;
            case 3:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code3), R.drawable.bg_dialog_red, com);
                break;
            case 4:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code4), R.drawable.bg_dialog_red, com);
                break;
            case 5:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code5), R.drawable.bg_dialog_red, com);
                break;
            case 6:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code6), R.drawable.bg_dialog_red, com);
                break;
            case 20:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code20), R.drawable.bg_dialog_yellow, com);
                break;
            case 21:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code21), R.drawable.bg_dialog_yellow, com);
                break;
            case 22:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code22), R.drawable.bg_dialog_yellow, com);
                break;
            case 23:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code23), R.drawable.bg_dialog_yellow, com);
                break;
            case 24:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code24), R.drawable.bg_dialog_yellow, com);
                break;
            case 25:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code25), R.drawable.bg_dialog_yellow, com);
                break;
            case 26:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code26), R.drawable.bg_dialog_yellow, com);
                break;
            case 27:
                GlobalTipsView.getInstance(context).syncHideTipDialog(com);
                break;
            case 28:
                GlobalTipsView.getInstance(context).syncHideTipDialog(com);
                break;
            case 29:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code29), R.drawable.bg_dialog_yellow, com);
                break;
            case 30:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code30), R.drawable.bg_dialog_yellow, com);
                break;
            case 31:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code31), R.drawable.bg_dialog_yellow, com);
                break;
            case 32:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code32), R.drawable.bg_dialog_yellow, com);
                break;
            case 33:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code33), R.drawable.bg_dialog_yellow, com);
                break;
            case 34:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code34), R.drawable.bg_dialog_yellow, com);
                break;
            case 35:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code35), R.drawable.bg_dialog_yellow, com);
                break;
            case 36:
                GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.bat_error_code36), R.drawable.bg_dialog_yellow, com);
                break;
        }
    }

    /**
     * A 10-byte 0x11 frame with length 6 and sub-command 4. Height and distance each take 16 bits
     * little-endian, so 300 is sent as 2C 01, and the delay takes one byte, so values above 255
     * lose their high bits.
     */
    @Override
    public void openFarFly(int highVal, int disVal, int delayVal) {
        byte[] data = new byte[10];
        data[0] = (byte)0b01101000;
        data[1] = (byte)0b00010001;
        data[2] = (byte)0b00000110;
        data[3] = (byte)0b00000100;
        data[4] = (byte)(highVal&0xff);
        data[5] = (byte)((highVal>>8)&0xff);
        data[6] = (byte)(disVal&0xff);
        data[7] = (byte)((disVal>>8)&0xff);
        data[8] = (byte)delayVal;

        byte verify = (byte)((data[1]^data[2]^data[3]^data[4]^data[5]^data[6]^data[7]^data[8])&0xff);
        data[9] = verify;
        flyControlManager.sendOneData(data);
    }

    @Override
    public void openSkyFly() {

    }

    /**
     * Same shape as openFarFly with sub-command 8 and an all-zero payload. The XOR uses the header
     * literals, which equal bytes 1 to 3, so it matches the usual check. openFlipFly below differs
     * only in sub-command 7.
     */
    @Override
    public void openRampage() {
        byte[] data = new byte[10];
        data[0] = (byte)0b01101000;
        data[1] = (byte)0b00010001;
        data[2] = (byte)0b00000110;
        data[3] = (byte)0b00001000;
        byte verify = (byte)((0b00010001^0b00000110^0b00001000^data[4]^data[5]^data[6]^data[7]^data[8])&0xff);
        data[9] = verify;
        flyControlManager.sendData(data);
    }

    @Override
    public void openFlipFly() {
        byte[] data = new byte[10];
        data[0] = (byte)0b01101000;
        data[1] = (byte)0b00010001;
        data[2] = (byte)0b00000110;
        data[3] = (byte)0b00000111;
        byte verify = (byte)((0b00010001^0b00000110^0b00000111^data[4]^data[5]^data[6]^data[7]^data[8])&0xff);
        data[9] = verify;
        flyControlManager.sendData(data);
    }

    @Override
    public int getSkyFly() {
        return 0;
    }

    /**
     * The far, spiral and special getters read fly modes 4 and 5 from the cache. getSkyFly,
     * inSkyFly and inSpiraFly return 0 in every case.
     */
    @Override
    public int inFarFly() {
        return zzFlyReceiveInfo.getFlyMode() == 4?1:0;
    }

    @Override
    public int inSkyFly() {
        return 0;
    }
    @Override
    public int getSpiraFly() {
        return zzFlyReceiveInfo.getFlyMode() == 5?1:0;
    }
    @Override
    public int inSpiraFly() {
        return 0;
    }
    @Override
    public int getFarFly() {
        return zzFlyReceiveInfo.getFlyMode() == 4?1:0;
    }
    @Override
    public int inSpecialfly() {
        return zzFlyReceiveInfo.getFlyMode() == 5?1:0;
    }

    @Override
    public void openSpiraFly() {

    }

    /**
     * Fly status 4 counts as landing, and checkUnLock below treats status 1 as unlocked.
     */
    @Override
    public boolean isLanding() {
        return zzFlyReceiveInfo.getFlyStatus() == 4;
    }

    /**
     * Flying 1 is the take-off edge in onFlyReceiveProcess, 0 the landing edge.
     */
    @Override
    public boolean checkInFly() {
        return zzFlyReceiveInfo.getFlying() == 1;
    }

    /**
     * Uses the same flying flag as checkInFly, so it turns false again after landing.
     */
    @Override
    public boolean checkHasTakeOf() {
        return checkInFly();
    }

    /**
     * 0 is locked on the ground, 1 unlocked (motors on), 4 landing.
     */
    @Override
    public int getFlyStatus() {
        return zzFlyReceiveInfo.getFlyStatus();
    }

    @Override
    public boolean checkUnLock() {
        return zzFlyReceiveInfo.getFlyStatus() == 1;
    }

    /**
     * Emergency stop, pulsed like takeOff: message 4357 clears it after one second.
     */
    @Override
    public void stop(boolean stop) {
        zzFlyControlInfo.setEmergencyStop(stop ? 1 : 0);
        notifyFlyCommand();
        flyControlHandler.sendEmptyMessageDelayed(4357, 1000);
    }

    /**
     * The gimbal stick back at its centre (50) ends the cyclic command eptzControl started.
     */
    @Override
    public void controlEPTZ(int msg) {
        if (msg == 50) {
            eptzControlStop();
        }
    }

    /**
     * True while the cached sysReady is 0. Its changes reach the main handler as 4659.
     */
    @Override
    public boolean inSystemSelfCheck(){
        return zzFlyReceiveInfo.getSysReady() == 0;
    }
    /**
     * HF drones take the switchSportMode(true) path. Any other drone gets a 5-byte 0x20 frame with
     * payload 1 and check byte 0x20 ^ 0x01 ^ 0x01 = 0x20.
     */
    @Override
    public void switchAVOOpen() {
        if(isHF()){
            switchSportMode(true);
        }else {
            byte[] data = new byte[5];
            data[0] = 0b01101000;
            data[1] = 0b00100000;
            data[2] = 0b00000001;
            data[3] = 0b00000001;
            data[4] = (byte)((data[1] ^ data[2] ^ data[3]) & 0xFF);
            flyControlManager.sendOneData(data);
        }
    }

    @Override
    public void startCircle(boolean circle) {
    }
    /**
     * Reports only the barometer height from the cache, as labelled text.
     */
    @Override
    public String getBatInfo() {
        String s = "";
        s+= "BaroHigh:"+zzFlyReceiveInfo.getBaroHigh();
        return s;
    }

    /**
     * Pulsed like takeOff: MSG_TAKE_PHOTO_END puts the flag back to 0 after one second.
     */
    @Override
    public void takePhoto(boolean freight) {
        zzFlyControlInfo.setPhoto(freight?1:0);
        notifyFlyCommand();
        flyControlHandler.sendEmptyMessageDelayed(MSG_TAKE_PHOTO_END, 1000);
    }

    /**
     * Unlike takePhoto, the video flag is a level: it stays at the given value until the next call
     * changes it.
     */
    @Override
    public void recordVideo(boolean freight) {
        zzFlyControlInfo.setVideo(freight?1:0);
        notifyFlyCommand();
    }

    @Override
    public void chickFirmwareVersion() {
        flyControlManager.chickFirmwareVersion(
                "HF-XX-XXXXXX",
                "000.000.0000",
                0,
                new byte[]{0,0}
        );
    }

    @Override
    public FlyDevInfo getFlyDevInfo() {
        return flyDevInfo;
    }

    /**
     * Builds major.minor.build from the cached base info: the high and low bytes of the version,
     * then the low byte of the build number. For example, version 0x0203 with build 7 gives 2.3.7.
     */
    @Override
    public String getBatVersion() {
        return ((zzFlyReceiveBaseInfo.getVersion()>>8)&0xff)+"."+(zzFlyReceiveBaseInfo.getVersion() & 0xff)+"."+(zzFlyReceiveBaseInfo.getBuild_Number()&0xff);
    }

    @Override
    public String getBatSN() {
        return zzFlyReceiveBaseInfo.getBatterySn();
    }

    @Override
    public int getBatCycle() {
        return zzFlyReceiveBaseInfo.getCycleCount();
    }

    public int getBatTemp(){
        return zzFlyReceiveInfo.getTmp();
    }

    /**
     * The index is added only when the manager's list exists and does not already hold it, so a
     * result reported twice is recorded once.
     */
    @Override
    public void addPointResult(int index ) {
        if(flyControlManager.getWaySendOKIndexs()!=null && flyControlManager.getWaySendOKIndexs().indexOf(index) == -1) {
            flyControlManager.addWaySendOKIndex(index);
        }
    }

    @Override
    public void onFlyDroneStateInfo(FlyDroneStateInfo flyDroneStateInfo) {

    }

    @Override
    public void onFlyShakeReceive(ShakeFlyStateData_V2 shakeFlyStateData_v2) {

    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo flyReceiveGPSInfo) {

    }

    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveInfo2) {

    }

    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo) {

    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2) {

    }

    @Override
    public void onFlyDevInfo(FlyDevInfo flyDevInfo) {

    }

    @Override
    public void onFlyShakeParameter(ShakeFlyParameter shakeFlyParameter) {

    }

    @Override
    public float getAttitudePitch() {
        return 0;
    }

    @Override
    public float getAttitudeRoll() {
        return 0;
    }

    /**
     * North angle is kept in tenths of a degree. Pitch and roll above return 0.
     */
    @Override
    public float getAttitudeYaw() {
        return zzFlyReceiveInfo.getNorthAngle()/10f;
    }

    @Override
    public float getHorSpeed() {
        return zzFlyReceiveInfo.getHorSpeed()/10f;
    }
    /********************************************************************************日志********************************************************************************/
    private FlyRecorderInfo flyRecorderInfo;

    /**
     * Per-flight statistics for the record. startFlyRecorder zeroes them, the setters below only
     * ever raise them, and saveFlyRecorder stores them.
     */
    private float maxDistance;
    private float maxAltitude;
    private float maxSpeed;
    private int videoCount;
    private int photoCount;
    private long nowTime;

    private long startFlyTime;
    private long stopFlyTime;

    /**
     * Can be null if the file failed to open or after onDestroy, and initLogPath swaps in a new
     * stream after a long gap.
     */
    @Override
    public OutputStream getRawDataStream() {
        return rawDataOutputStream;
    }

    @Override
    public OutputStream getPtzLogStream() {
        return ptzLogOutputStream;
    }

    @Override
    public float getMaxDistance() {
        return maxDistance;
    }

    /**
     * Keeps the running maximum. A smaller value leaves it unchanged, so the first reading after
     * startFlyRecorder sets it only if it is positive.
     */
    @Override
    public void setMaxDistance(float distance) {
        if(distance > maxDistance){
            maxDistance = distance;
        }
    }

    @Override
    public float getMaxAltitude() {
        return maxAltitude;
    }

    @Override
    public void setMaxAltitude(float altitude) {
        if(altitude > maxAltitude){
            maxAltitude = altitude;
        }
    }

    @Override
    public float getMaxSpeed() {
        return maxSpeed;
    }

    @Override
    public void setMaxSpeed(float speed) {
        if(speed > maxSpeed){
            maxSpeed = speed;
        }
    }

    /**
     * The photo and video counters are stored with the record and zeroed when the next one starts.
     */
    @Override
    public void addTakePhoto() {
        photoCount++;
    }

    @Override
    public void addRecordVideo() {
        videoCount++;
    }

    /**
     * Does nothing while a record is open, so the flying edge and the 4688 watchdog can both call
     * it safely. It takes the start time, the phone location and an unpadded year-month-day date,
     * with Calendar's zero-based month shifted by one.
     */
    public void startFlyRecorder() {
        if(flyRecorderInfo == null){
            flyRecorderInfo = new FlyRecorderInfo();
            startFlyTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            String date = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
            flyRecorderInfo.setDate(date);
            flyRecorderInfo.setStartFlyTime(TimeUtil.getData3(startFlyTime));
            flyRecorderInfo.setLocation(locationHelper.getLat()+","+locationHelper.getLon());
            maxAltitude = 0;
            maxDistance = 0;
            maxSpeed = 0;
            videoCount = 0;
            photoCount = 0;
        }
    }

    /**
     * Acts only when a record is open and has a start time. min holds elapsed seconds, and records
     * shorter than 10 seconds are dropped without saving. Either way the record is closed and
     * startFlyTime set to -1.
     */
    public void saveFlyRecorder() {
        if(flyRecorderInfo != null && startFlyTime > 0) {
            stopFlyTime = System.currentTimeMillis();
            int min = (int)((stopFlyTime - startFlyTime)/1000);
            Log.i("TAG", "saveFlyRecorder:"+min+", folderPath:"+folderPath);
            // The duration stored is min / 60 as text, or "1" when that is 0. For example, 45
            // seconds stores "1" and 150 seconds stores "2". folderPath is stored as the record's
            // gpx value.
            if(min >= 10){
                flyRecorderInfo.setGpx(folderPath);
                FlyDBHelper.getInstance(context).insertData(flyRecorderInfo,
                        min/60>0?(""+min/60):"1",
                        maxDistance, maxAltitude, maxSpeed,
                        photoCount, videoCount,
                        SettingHelper.getInstance(context).getAppID());
            }
            flyRecorderInfo = null;
            startFlyTime = -1;
        }
    }

    /********************************************************************************Drone Update********************************************************************************/
    @Override
    public void changeDroneMode(boolean data) {
        // The frame comes from ZZFlyUpdateUtil.changeModelData and is passed to sendData with 25
        // as the second argument. A mode-change reply is handled in the 0xf0/0x82 branch.
        byte[] datas = ZZFlyUpdateUtil.changeModelData(data);
        Log.i(TAG, "changeDroneMode:" + ConverterUtil.bytes2Hex(datas));
        flyControlManager.sendData(datas, 25);
    }

    /**
     * The frame comes from ZZFlyUpdateUtil.droneExit and is sent with a single sendData.
     */
    @Override
    public void droneExit() {
        byte[] datas = ZZFlyUpdateUtil.droneExit();
        Log.i(TAG, "droneExit:" + ConverterUtil.bytes2Hex(datas));
        flyControlManager.sendData(datas);
    }

    /**
     * Replaced by each uploadDroneFirmware call. The 0x83 reply branch reads it to move the
     * position and ignores replies while it is null.
     */
    private UploadThread uploadThread;
    /**
     * Sends the image in 128-byte blocks, one send per pass followed by a wait of at most 100 ms,
     * and keeps resending the same block until a 0x83 reply moves pos. Three seconds with no
     * position update ends it with 4649. Past the end it sends a trailer block instead.
     */
    class UploadThread extends Thread{
        byte[] data;
        int pos = 0;
        int reTryCount = 0;
        int crc16 = 0;
        long lastTime;
        public void setData(byte[] data) {
            this.data = data;
        }

        public void setCrc16(int crc16) {
            this.crc16 = crc16;
        }

        /**
         * Also refreshes lastTime, so each acknowledgement restarts the three-second timeout in
         * run.
         */
        public void setPos(int pos) {
            this.pos = pos;
            Log.i(TAG, "UploadThread RUN setPos:" + pos);
            lastTime = System.currentTimeMillis();
        }

        public void setBinInfo(byte[] binInfo) {
            this.binInfo = binInfo;
        }

        byte[] binInfo;

        public void setReTryCount(int reTryCount) {
            this.reTryCount = reTryCount;
        }

        /**
         * The loop first checks the stop flag, then the timeout, and only then sends, so a stop
         * takes effect before anything more goes out.
         */
        @Override
        public void run() {
            lastTime = System.currentTimeMillis();
            while (true) {
                if(uploadRunFlag){
                    break;
                }
                // No position update within 3000 ms sets the stop flag and posts 4649 once.
                if(System.currentTimeMillis() - lastTime > 3000){
                    uploadRunFlag = true;
                    getMainHandler().sendEmptyMessage(4649);
                    break;
                }
                Log.i(TAG, "UploadThread RUN pos:" + pos+"; data.length:"+data.length +"; reTryCount:"+reTryCount);
                // Sends the data block starting at pos. A block the drone does not acknowledge
                // within 100 ms is sent again, and only the three-second timeout limits these
                // repeats.
                if(pos < data.length){

                    Log.i(TAG, "UploadThread RUN reTryCount:"+reTryCount);
                    byte[] buf = new byte[128];
                    // A short final block is padded with 0xff. For example, an image of 1000 bytes
                    // at pos 896 copies 104 bytes and fills the last 24.
                    if(data.length - pos<128){
                        System.arraycopy(data, pos, buf, 0, data.length - pos);
                        Arrays.fill(buf, data.length - pos, 128, (byte)0xff);
                    }else {
                        System.arraycopy(data, pos, buf, 0, 128);
                    }
                    // ZZFlyUpdateUtil wraps the block with its offset. The trailer below uses -1
                    // in place of an offset.
                    byte[] packDate = ZZFlyUpdateUtil.packFirmWareData(buf, pos);
                    Log.i(TAG, "UploadThread RUN pos:" + pos+" packDate:"+ConverterUtil.bytes2Hex(packDate));

                    flyControlManager.sendOneDataLine(packDate);
                    reTryCount++;
                    Log.i(TAG, "UploadThread RUN wait uploadLock");
                    // Waits on the shared lock for at most 100 ms. A notify from the reply branch
                    // ends the wait early.
                    synchronized (uploadLock) {
                        try {
                            uploadLock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    // The trailer holds binInfo (26 bytes) at 0 to 25, the image length
                    // little-endian at 26 to 29 and the CRC16 at 30 and 31, with 0xff filling the
                    // rest up to 128.
                    byte[] buf = new byte[128];
                    System.arraycopy(binInfo, 0, buf, 0, binInfo.length);
                    buf[binInfo.length] = (byte)(data.length&0xff);
                    buf[binInfo.length+1] = (byte)((data.length>>8)&0xff);
                    buf[binInfo.length+2] = (byte)((data.length>>16)&0xff);
                    buf[binInfo.length+3] = (byte)((data.length>>24)&0xff);
                    buf[binInfo.length+4] = (byte)(crc16&0xff);
                    buf[binInfo.length+5] = (byte)((crc16>>8)&0xff);
                    Arrays.fill(buf, binInfo.length+6, 128, (byte)0xff);
                    byte[] packDate = ZZFlyUpdateUtil.packFirmWareData(buf, -1);
                    Log.i(TAG, "UploadThread RUN pos:" + pos+" packDate:"+ConverterUtil.bytes2Hex(packDate));
                    flyControlManager.sendOneDataLine(packDate);
                    reTryCount++;
                    // Up to five trailer sends are counted from the last acknowledgement. An
                    // acknowledgement of -1 stops the thread before that, and otherwise 4648 is
                    // posted after the fifth try and the thread ends.
                    if(reTryCount < 5){
                        synchronized (uploadLock) {
                            boolean interrupted = false;
                            try {
                                uploadLock.wait(100);
                            } catch (InterruptedException e) {
                                interrupted = true;
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                            }finally {
                                Log.i(TAG, "UploadThread RUN wait leave interrupted="+interrupted);
                            }


                        }
                    }else {
                        uploadRunFlag = false;
                        getMainHandler().sendEmptyMessage(4648);
                        break;
                    }
                }
            }
        }
    }
    /**
     * The monitor shared by the thread's timed waits and the notify in onFlyReceiveData. Both must
     * lock this same object for the wake-up to work.
     */
    private Object uploadLock = new Object();
    /**
     * Clears the stop flag, then hands a new thread the image, its header slice and a CRC16 over
     * the whole image from ZZFlyUpdateUtil, and submits it to the shared pool starting at pos 0.
     */
    @Override
    public void uploadDroneFirmware(byte[] data) {
        uploadRunFlag = false;
        uploadThread = new UploadThread();
        uploadThread.setData(data);
        byte[] binInfoDate = new byte[26];
        // Copies the 26 bytes at offsets 1032 to 1057. An image shorter than 1058 bytes makes
        // arraycopy throw before any thread starts.
        System.arraycopy(data, 1032, binInfoDate, 0, 26);
        uploadThread.setBinInfo(binInfoDate);
        int crc16 = ZZFlyUpdateUtil.getCrc16(data);
        uploadThread.setCrc16(crc16);
        Log.i(TAG, "crc16:"+crc16+"; binInfoDate:"+new String(binInfoDate));
        ThreadManagerHelper.getInstance().submit(uploadThread);
    }

    /**
     * Does nothing at low-battery level 0. SOC bands split above 90, 80, 60, 40, 30, 20 and 10,
     * with a last band of 10 or less. Within a band, level below 2 picks red, below 4 yellow and
     * otherwise the normal icon. For example, 85% at level 3 picks camera_battery_90_yellow, sent
     * as obj of 4472.
     */
    public void checkBatImg(int bat) {
        if(zzFlyReceiveInfo.getLowBattLevel()>0) {
            int res  = -1;
            if (bat > 90) {
                if (zzFlyReceiveInfo.getLowBattLevel() < 2) {
                    res = R.drawable.camera_battery_100_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel() < 4) {
                    res = R.drawable.camera_battery_100_yellow;
                } else {
                    res = R.drawable.icon_camera_battery_100;
                }

            } else if (bat > 80) {
                if (zzFlyReceiveInfo.getLowBattLevel()  < 2) {
                    res = R.drawable.camera_battery_90_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel()  < 4) {
                    res = R.drawable.camera_battery_90_yellow;
                } else {
                    res = R.drawable.icon_camera_battery_90;
                }
            }else if (bat > 60) {
                if (zzFlyReceiveInfo.getLowBattLevel()  < 2) {
                    res = R.drawable.camera_battery_70_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel()  < 4) {
                    res = R.drawable.camera_battery_70_yellow;
                } else {
                    res = R.drawable.icon_camera_battery_70;
                }
            }else if (bat > 40) {
                if (zzFlyReceiveInfo.getLowBattLevel()  < 2) {
                    res = R.drawable.camera_battery_50_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel()  < 4) {
                    res = R.drawable.camera_battery_50_yellow;
                } else {
                    res = R.drawable.icon_camera_battery_50;
                }
            }else if (bat > 30) {
                if (zzFlyReceiveInfo.getLowBattLevel()  < 2) {
                    res = R.drawable.camera_battery_40_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel()  < 4) {
                    res = R.drawable.camera_battery_40_yellow;
                } else {
                    res = R.drawable.icon_camera_battery_40;
                }
            }else if (bat > 20) {
                if (zzFlyReceiveInfo.getLowBattLevel()  < 2) {
                    res = R.drawable.camera_battery_30_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel()  < 4) {
                    res = R.drawable.camera_battery_30_yellow;
                } else {
                    res = R.drawable.icon_camera_battery_30;
                }
            }else if (bat > 10) {
                if (zzFlyReceiveInfo.getLowBattLevel()  < 2) {
                    res = R.drawable.camera_battery_20_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel()  < 4) {
                    res = R.drawable.camera_battery_20_yellow;
                } else {
                    res = R.drawable.camera_battery_20_green;
                }
            }else if (bat <= 10) {
                if (zzFlyReceiveInfo.getLowBattLevel()  < 2) {
                    res = R.drawable.camera_battery_10_red;

                } else if (zzFlyReceiveInfo.getLowBattLevel()  < 4) {
                    res = R.drawable.camera_battery_10_yellow;
                } else {
                    res = R.drawable.camera_battery_10_green;
                }
            }
            if(res > 0) {
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4472, res));
            }

        }
    }

    /********************************************************************************电池升级检查********************************************************************************/

    @Override
    public void changToBatBoot() {
        // A 13-byte 0xF0 battery frame with sub-code 0x9A. Byte 4 counts bytes 5 up to the CRC,
        // byte 5 is 0xEE and byte 6 is the command. Bytes 7 and 8 little-endian count the bytes
        // from 9 through the CRC. This command is 0x53 with argument 1, and changToBatApp sends it
        // with argument 2.
        byte[] data = new byte[13];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110000;
        data[2] = (byte)(0b00001001&0xff);
        data[3] = (byte)(0b10011010&0xff);
        data[4] = 0x07;
        data[5] = (byte)0xEE;

        data[6] = 0x53;
        data[7] = 0x03;
        data[8] = (byte)0x0;
        data[9] = (byte)0x00;
        data[10] = (byte)(0x01&0xff);
        // The CRC8 is computed from the frame before the XOR byte, and the XOR then covers bytes 1
        // to 11, the CRC included.
        data[11] = crc8Calculator.calculateByLookup(data,5, data.length - 2);
        data[12] = (byte) (data[1]^data[2]^data[3]^data[4]^data[5]^data[6]^data[7]^data[8]^data[9]^data[10]^data[11]);
        // Boot mode restarts the sequence: byte 9 is sent as 0 and num is zeroed, so later frames
        // carry 0 until a reply sets byte 11.
        num = 0;
        flyControlManager.sendOneData(data);
        Log.i(TAG, "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(data));

    }

    /**
     * Same frame layout with command 0x50, carrying the current num in byte 9.
     */
    @Override
    public void checkBatState() {
        byte[] data = new byte[13];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110000;
        data[2] = (byte)(0b00001001&0xff);
        data[3] = (byte)(0b10011010&0xff);
        data[4] = 0x07;
        data[5] = (byte)0xEE;

        data[6] = 0x50;
        data[7] = 0x03;
        data[8] = (byte)0x0;
        data[9] = num;
        data[10] = (byte)(0x01&0xff);
        data[11] = crc8Calculator.calculateByLookup(data,5, data.length - 2);
        data[12] = (byte) (data[1]^data[2]^data[3]^data[4]^data[5]^data[6]^data[7]^data[8]^data[9]^data[10]^data[11]);
        flyControlManager.sendOneData(data);
        Log.i(TAG, "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(data));
    }

    /**
     * Starts from a fixed hex frame, puts num in byte 9, then recomputes the CRC8 and XOR bytes.
     * The literal's last two bytes are therefore always overwritten.
     */
    @Override
    public void checkBatUpdateProcy() {
        String code = "68 F0 48 9A 46 EE 52 42 00 C2 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 B6 B5 00 10 20 8E F8 E7 B8 D4 8F 1B 64 86 F3 D2 9E 53 80 C0 21 F6 D8 0E A6 A2 C5 93 51 97 5F B3 AD 98";

        code = code.replace(" ","");
        byte[] data = ConverterUtil.hexStringToBytes(code);
        // Setting num before the CRC and XOR lines is required, since both checks must cover it.
        data[9]=num;
        data[data.length-2] = crc8Calculator.calculateByLookup(data,5, data.length - 2);
        data[data.length-1] = data[1];
        for (int i = 2; i <data.length-1 ; i++) {
            data[data.length-1] = (byte)(data[data.length-1]^data[i]);
        }
        flyControlManager.sendOneData(data);
        Log.i(TAG, "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(data));
    }

    /**
     * Wraps the payload n in the battery frame with command 0x54, so each length field grows with
     * n. Byte 2 is 8 + n, byte 4 is 6 + n, and bytes 7 and 8 hold n + 2 little-endian. For
     * example, 64 payload bytes give 72, 70 and 42 00.
     */
    @Override
    public void sendBatFirmwareHead(byte[] bytes) {
        byte[] data = new byte[bytes.length + 12];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110000;
        data[2] = (byte)(0b00001000+bytes.length);
        data[3] = (byte)(0b10011010&0xff);
        data[4] = (byte)(0x06+bytes.length);
        data[5] = (byte)0xEE;

        data[6] = 0x54;
        data[7] = (byte)((bytes.length+2)&0xff);
        data[8] = (byte)(((bytes.length+2)>>8)&0xff);
        data[9] = num;

        System.arraycopy(bytes, 0, data, 10, bytes.length);
        data[bytes.length+10] = crc8Calculator.calculateByLookup(data,5, data.length - 2);
        data[bytes.length+11] = data[1];
        for (int i = 2; i <data.length-1 ; i++) {
            data[bytes.length+11] = (byte)(data[bytes.length+11]^data[i]);
        }
        flyControlManager.sendOneData(data);
        Log.i(TAG, "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(data));
    }

    /**
     * Builds exactly the frame sendBatFirmwareHead builds. The extra masks do not change the byte
     * values.
     */
    @Override
    public void sendBatFirmwarePack(byte[] data) {
        byte[] packBat = new byte[data.length + 12];
        packBat[0] = 0b01101000;
        packBat[1] = (byte)0b11110000;
        packBat[2] = (byte)((0b00001000+data.length)&0xff);
        packBat[3] = (byte)(0b10011010&0xff);
        packBat[4] = (byte)((0b00000110+data.length)&0xff);
        packBat[5] = (byte)0xEE;

        packBat[6] = 0x54;
        int len = data.length+2;
        packBat[7] = (byte)(len&0xff);
        packBat[8] = (byte)((len>>8)&0xff);
        packBat[9] = num;

        System.arraycopy(data, 0, packBat, 10, data.length);
        packBat[data.length+10] = crc8Calculator.calculateByLookup(packBat,5, packBat.length - 2);
        packBat[data.length+11] = packBat[1];
        for (int i = 2; i <packBat.length-1 ; i++) {
            packBat[data.length+11] = (byte)(packBat[data.length+11]^packBat[i]);
        }
        flyControlManager.sendOneData(packBat);
        Log.i(TAG, "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(packBat));
    }

    /**
     * Command 0x53 with argument 2 and the current num. Unlike changToBatBoot, it leaves num as it
     * is.
     */
    @Override
    public void changToBatApp() {
        byte[] data = new byte[13];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110000;
        data[2] = (byte)(0b00001001&0xff);
        data[3] = (byte)(0b10011010&0xff);
        data[4] = 0x07;
        data[5] = (byte)0xEE;

        data[6] = 0x53;
        data[7] = 0x03;
        data[8] = (byte)0x0;
        data[9] = num;
        data[10] = (byte)(0x02&0xff);
        data[11] = crc8Calculator.calculateByLookup(data,5, data.length - 2);
        data[12] = (byte) (data[1]^data[2]^data[3]^data[4]^data[5]^data[6]^data[7]^data[8]^data[9]^data[10]^data[11]);
        flyControlManager.sendOneData(data);
        Log.i(TAG, "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(data));
    }
    /**
     * A 9-byte battery frame with command 0x49 and argument 1, protected only by the XOR byte,
     * with no CRC8. quitBatUpdateModel sends argument 0. A reply whose byte 6 is 0x49 posts 4676.
     */
    @Override
    public void switchBatUpdateModel() {
        byte[] data = new byte[9];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110000;
        data[2] = (byte)(0b00000101&0xff);
        data[3] = (byte)(0b10011010&0xff);
        data[4] = 0x03;
        data[5] = (byte)0xEE;

        data[6] = 0x49;
        data[7] = 0x01;
        data[8] = (byte) (data[1]^data[2]^data[3]^data[4]^data[5]^data[6]^data[7]);

        flyControlManager.sendOneData(data);
        Log.i(TAG,  "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(data));
    }
    @Override
    public void quitBatUpdateModel() {
        byte[] data = new byte[9];
        data[0] = 0b01101000;
        data[1] = (byte)0b11110000;
        data[2] = (byte)(0b00000101&0xff);
        data[3] = (byte)(0b10011010&0xff);
        data[4] = 0x03;
        data[5] = (byte)0xEE;

        data[6] = 0x49;
        data[7] = 0x00;
        data[8] = (byte) (data[1]^data[2]^data[3]^data[4]^data[5]^data[6]^data[7]);

        flyControlManager.sendOneData(data);
        Log.i(TAG,  "电池固件升级协议  发送:" + ConverterUtil.bytes2Hex(data));
    }

    @Override
    public boolean isLongDisMode() {
        return zzFlyReceiveInfo.getNewUserMode() == 1;
    }

    /**
     * XY calibration takes priority: it returns 1 when XY is active, 2 when only Z is active, and
     * 0 otherwise.
     */
    @Override
    public int checkMagCalibrate() {
        if(zzFlyReceiveInfo.getMagXYCalib() == 1){
            return 1;
        }else if(zzFlyReceiveInfo.getMagZCalib() == 1){
            return 2;
        }else {
            return 0;
        }
    }

    /**
     * Rebuilds every tip from the cache without comparing, then resends the screen messages for
     * GPS, mode, counts, battery, speeds, position and the SN and version text, so a screen that
     * attaches late gets the full state. Active faults are also written to the text log, except
     * the Wi-Fi mode fault. It returns early while mainHandler is null.
     */
    @Override
    public void reset() {
        if(mainHandler == null){
            return;
        }
        if(zzFlyReceiveInfo.getGyroFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "陀螺仪故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_20), R.drawable.bg_dialog_red, R.string.dialog_tips_20);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_20);
        }

        if(zzFlyReceiveInfo.getServoLeftFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "左机臂故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_21), R.drawable.bg_dialog_red, R.string.dialog_tips_21);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_21);
        }

        if(zzFlyReceiveInfo.getServoRightFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "右机臂故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_23), R.drawable.bg_dialog_red, R.string.dialog_tips_23);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_23);
        }

        if(zzFlyReceiveInfo.getGpsFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "Gps故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_24), R.drawable.bg_dialog_red, R.string.dialog_tips_24);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_24);
        }

        if(zzFlyReceiveInfo.getBaroFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "气压计故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_25), R.drawable.bg_dialog_red, R.string.dialog_tips_25);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_25);
        }

        if(zzFlyReceiveInfo.getCompassFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "指南针臂故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_26), R.drawable.bg_dialog_red, R.string.dialog_tips_26);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_26);
        }

        if(zzFlyReceiveInfo.getTfoFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "Tof故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_27), R.drawable.bg_dialog_red, R.string.dialog_tips_27);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_27);
        }

        if(zzFlyReceiveInfo.getEptzFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "云台故障" + "("+zzFlyReceiveInfo.getGimbalErrorCode()+")");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_28)
                    +"("+zzFlyReceiveInfo.getGimbalErrorCode()+")"
                    , R.drawable.bg_dialog_red, R.string.dialog_tips_28);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_28);
        }

        if(zzFlyReceiveInfo.getCameraFault() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "主摄故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_29), R.drawable.bg_dialog_red, R.string.dialog_tips_29);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_29);
        }

        if(zzFlyReceiveInfo.getBaroDatAbnormal() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "气压计数据故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_40), R.drawable.bg_dialog_red, R.string.dialog_tips_40);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_40);
        }

        if(zzFlyReceiveInfo.getSwitchWifiModeFault() == 1){
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_32), R.drawable.bg_dialog_red, R.string.dialog_tips_32);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_32);
        }

        if(zzFlyReceiveInfo.getFlowFault() == 1){

            StringUtil.WriteXlsToFileByName(getLogPath(), "底摄故障");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_30), R.drawable.bg_dialog_red, R.string.dialog_tips_30);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_30);
        }
        if(zzFlyReceiveInfo.getMagneticDisturb() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "指南针收到干扰");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_13), R.drawable.bg_dialog_yellow, R.string.dialog_tips_13);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_13);
        }

        if(zzFlyReceiveInfo.getHighWinds() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "风速过大");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_14), R.drawable.bg_dialog_yellow, R.string.dialog_tips_14);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_14);
        }

        if(zzFlyReceiveInfo.getGpsWeakAlarm() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "GPS信号弱");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_6), R.drawable.bg_dialog_yellow, R.string.dialog_tips_6);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_6);
        }
        // 4504 is sent here and again further down, and 4365 is also sent twice in this method.
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4504, zzFlyReceiveInfo.getSportMode()));

        if(zzFlyReceiveInfo.getSportMode() == 1){
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_3), R.drawable.bg_dialog_green, R.string.dialog_tips_3);
            GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_3, 2000);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_3);
        }
        if(zzFlyReceiveInfo.getDistanceLimit() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "已达最大限飞距离");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_9), R.drawable.bg_dialog_green, R.string.dialog_tips_9);
            GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_9, 2000);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_9);
        }
        if(zzFlyReceiveInfo.getHeighLimt() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "已达最大限飞高度");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_8), R.drawable.bg_dialog_green, R.string.dialog_tips_8);
            GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_8, 2000);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_8);
        }

        if(zzFlyReceiveInfo.getVibrateLarge() == 1){
            StringUtil.WriteXlsToFileByName(getLogPath(), "震动过大");
            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_16), R.drawable.bg_dialog_red, R.string.dialog_tips_16);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_16);
        }

        // The following messages repeat the edge messages of onFlyReceiveProcess with the cached
        // values, in the same formats: raw integers, percent text and float arrays divided by 10.
        getMainHandler().sendEmptyMessage(4381);
        getMainHandler().sendEmptyMessage(4365);
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4380, zzFlyReceiveInfo.getGpsNum()));
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4617));
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4504, zzFlyReceiveInfo.getSportMode()));

        int  bat = zzFlyReceiveInfo.getBattSoc();
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4473, bat+"%"));
        if(zzFlyReceiveInfo.getLowBattLevel() > 0){
            checkBatImg(bat);
        }
        float altitudeSpeed[] = new float[2];
        altitudeSpeed[0] = zzFlyReceiveInfo.getAltitude()/10f;
        altitudeSpeed[1] = zzFlyReceiveInfo.getVelSpeed()/10f;
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4455, altitudeSpeed));

        float distanceSpeed[] = new float[2];
        distanceSpeed[0] = zzFlyReceiveInfo.getDistance()/10f;
        distanceSpeed[1] = zzFlyReceiveInfo.getHorSpeed()/10f;
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4456, distanceSpeed));

        getMainHandler().sendMessage(getMainHandler().obtainMessage(4482, zzFlyReceiveInfo.getMagInterference()));
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4625, zzFlyReceiveInfo.getMoveDist()));
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4503, zzFlyReceiveInfo.getOAWarn()));
        getMainHandler().sendEmptyMessage(4365);


        // Each of the three checks sends either 4626 or 4627, so three such messages go out and
        // the last one follows inSpecialfly. inSkyFly returns 0, so the middle check sends 4627.
        if(inFarFly() == 1){
            getMainHandler().sendEmptyMessage(4626);
        }else {
            getMainHandler().sendEmptyMessage(4627);
        }
        if(inSkyFly() == 1){
            getMainHandler().sendEmptyMessage(4626);
        }else {
            getMainHandler().sendEmptyMessage(4627);
        }
        if(inSpecialfly() == 1){
            getMainHandler().sendEmptyMessage(4626);
        }else {
            getMainHandler().sendEmptyMessage(4627);
        }

        // Uses the same colour mapping as onFlyReceiveProcess, so a late screen still gets the
        // colour for the current level.
        int color = zzFlyReceiveInfo.getLowBattLevel() < 2?R.color.zz_red: (zzFlyReceiveInfo.getLowBattLevel() < 4?R.color.zz_yellow:R.color.zz_green);
        getMainHandler().obtainMessage(4664, context.getColor(color)).sendToTarget();
        getMainHandler().sendMessage(getMainHandler().obtainMessage(4379, zzFlyReceiveInfo.getAirplaneLat(), zzFlyReceiveInfo.getAirplaneLon()));
        getMainHandler().obtainMessage(4630, zzFlyReceiveBaseInfo.getUavName()+"/"+droneVersion).sendToTarget();

        // Battery slots 1 to 4 are redrawn from the cached codes in the same way as their edge
        // handlers.
        if(zzFlyReceiveInfo.getTmpErrCode() > 0){
            showBatError(zzFlyReceiveInfo.getTmpErrCode(), 1);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(1);
        }

        if(zzFlyReceiveInfo.getSocErrCode() > 0){
            showBatError(zzFlyReceiveInfo.getSocErrCode(), 2);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(2);
        }

        if(zzFlyReceiveInfo.getCrazyModeErrCode() > 0){
            showBatError(zzFlyReceiveInfo.getCrazyModeErrCode(), 3);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(3);
        }

        if(zzFlyReceiveInfo.getOtherErrCode() > 0){
            showBatError(zzFlyReceiveInfo.getOtherErrCode(), 4);
        }else {
            GlobalTipsView.getInstance(context).syncHideTipDialog(4);
        }
        mainHandler.sendEmptyMessage(4642);
    }

    /**
     * num == -1 stops the polling loop and sends nothing. With run false, a negative radius starts
     * status polling and any other radius sends a one-off 0x13 frame. With run true, a 10-byte
     * 0x11 sub-command 3 frame is sent with the angle in byte 4, keeping only its low eight bits.
     */
    @Override
    public void gpsCircle(int gpsAngle, int radius, int num, boolean run) {
        Log.i(TAG, "gpsCircle radius:"+radius+"; num:"+num + "; run:"+run);
        if(num == -1){
            circleRunFlag = false;
        }else {
            if(!run){
                // Sends 0x13 with byte 3 = 1 through sendData with a second argument of 3. It then
                // resets the status, starts circleRun and schedules a five-second check. The check
                // byte is 0x13 ^ 0x01 ^ 0x01 = 0x13.
                if(radius < 0) {
                    byte data[] = new byte[5];
                    data[0] = 0b01101000;
                    data[1] = 0x13;
                    data[2] = 0x01;
                    data[3] = 0x01;
                    data[4] = (byte)((data[1] ^ data[2] ^ data[3]) & 0xFF);
                    flyControlManager.sendData(data, 3);
                    circleRunFlag = true;
                    circleStatus = 0;
                    ThreadManagerHelper.getInstance().submit(new Thread(circleRun));
                    rwl.readLock().lock();
                    if(mainHandler != null){
                        getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If no status of 1 or more has arrived within five seconds,
                                // polling stops. This check runs on mainHandler and is skipped
                                // while mainHandler is null.
                                if(circleStatus < 1) {
                                    circleRunFlag = false;
                                }
                            }
                        }, 5000);
                    }
                    rwl.readLock().unlock();
                }else {
                    // Sends 0x13 with byte 3 = 2 once. The check byte is 0x13 ^ 0x01 ^ 0x02 =
                    // 0x10.
                    byte data[] = new byte[5];
                    data[0] = 0b01101000;
                    data[1] = 0x13;
                    data[2] = 0x01;
                    data[3] = 0x02;
                    data[4] = (byte)((data[1] ^ data[2] ^ data[3]) & 0xFF);
                    flyControlManager.sendOneData(data);
                }
            }else {
                // Bytes 5 to 8 stay zero, so the check byte needs only bytes 1 to 4.
                byte data[] = new byte[10];
                data[0] = 0b01101000;
                data[1] = 0b00010001;
                data[2] = 0b00000110;
                data[3] = 0b00000011;
                data[4] = (byte)gpsAngle;
                data[9] = (byte)((data[1] ^ data[2] ^ data[3] ^ data[4]) & 0xFF);
                flyControlManager.sendOneData(data);
            }

        }

    }

}
