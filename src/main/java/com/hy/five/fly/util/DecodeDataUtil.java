/*
 * Takes frames received from the aircraft link, records them to log streams owned by the flight
 * control module, and routes them to one registered FlyReceiveInterface. checkData is the entry
 * point. It writes 'U' frames to the PTZ log. It length-checks and XOR-checks 'X' frames, writes
 * them to the raw data stream, and then either decodes them in decodeDataFlyZZ or passes them
 * through unchanged. The decode methods fill long-lived info objects held in fields, using
 * SDLActivity parsers, and hand those same instances to the handler. The handler reference is
 * guarded by lock so it can be swapped while frames arrive.
 */
package com.hy.five.fly.util;

import android.util.Log;

import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.interfaces.FlyReceiveInterface;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.FlyDevInfo;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DroneCheckUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.libsdl.app.FlyDroneStateInfo;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.ShakeFlyStateData_V2;
import org.libsdl.app.ZZFlyBaseInfo;
import org.libsdl.app.ZZFlyReceiveInfo;

public class DecodeDataUtil {

    private static final String TAG = "DecodeDataUtil";

    private static final boolean debug = false;

    private FlyReceiveInterface flyReceiveHandle;

    /**
     * The info objects are reused across frames: each decode overwrites them in place and passes
     * the same reference on, so a listener that keeps one will see it change with the next frame.
     */
    private FlyReceiveInfo flyReceiveInfo = new FlyReceiveInfo();

    private ShakeFlyStateData_V2 shakeFlyStateData = new ShakeFlyStateData_V2();

    private FlyReceiveInfo2 flyReceiveInfo2 = new FlyReceiveInfo2();

    private FlyDevInfo flyDevInfo = new FlyDevInfo();

    private FlyReceiveGPSInfo flyReceiveGPSInfo = new FlyReceiveGPSInfo();

    public static DecodeDataUtil decodeDataUtil;

    private FlyReceiveBaseInfo flyReceiveBaseInfo = new FlyReceiveBaseInfo();

    private FlyDroneStateInfo flyDroneStateInfo = new FlyDroneStateInfo();

    private ZZFlyReceiveInfo zzFlyReceiveInfo = new ZZFlyReceiveInfo();

    private ZZFlyBaseInfo zzFlyBaseInfo = new ZZFlyBaseInfo();

    /**
     * Fetched lazily on the first frame that needs logging, then cached for later frames.
     */
    private FlyControlModuleManager flyControlModuleManager;

    private CameraInfo cameraInfo;

    /**
     * Set once a 0x9D GPS frame has been seen and never cleared here. After that, 0x8C GPS frames
     * are ignored, so only one frame type updates flyReceiveGPSInfo.
     */
    private boolean has9d = false;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * Lazy singleton. The method is synchronized so that concurrent first calls get one shared
     * instance.
     */
    public static synchronized DecodeDataUtil getInstance(){
        if (decodeDataUtil == null){
            decodeDataUtil = new DecodeDataUtil();
        }
        return decodeDataUtil;
    }

    /**
     * Guards flyReceiveHandle between the setter and dispatch. Callbacks run while holding it, so
     * setFlyReceiveHandle waits until an in-progress callback returns.
     */
    private Object lock = new Object();

    public void setFlyReceiveHandle(FlyReceiveInterface flyReceiveHandle) {
        synchronized (lock){
            this.flyReceiveHandle = flyReceiveHandle;
        }
    }

    public boolean checkFlyReceiveHandle(){
        return flyReceiveHandle != null;
    }

    /**
     * len is the number of valid bytes in data, and data must hold at least one byte. A 'U' frame
     * is logged without validation and then falls through to onFlyReceiveData, because the later
     * checks only match 'X'.
     */
    public void checkData(byte[] data, int len) {
        if ((data[0] & 0xFF) == 'U') {
            if (flyControlModuleManager == null){
                flyControlModuleManager = FlyControlModuleManager.getInstance();
            }
            if (flyControlModuleManager != null) {
                OutputStream logStream = flyControlModuleManager.getFlyControlModule().getPtzLogStream();
                if (logStream != null) {
                    // Log record layout: four fixed marker bytes, then the current Unix time in
                    // seconds as four little-endian bytes, then the len received bytes. For
                    // example, time 0x01020304 is stored as 04 03 02 01 at offsets 4..7.
                    byte[] buffer = new byte[len + 8];
                    buffer[0] = 0x12;
                    buffer[1] = 0x34;
                    buffer[2] = 0x56;
                    buffer[3] = 0x78;
                    // 标识
                    long unixTimeStamp = System.currentTimeMillis() / 1000L;
                    // Only the low 32 bits of the seconds value are kept.
                    buffer[4] = (byte) (unixTimeStamp & 0xff);
                    buffer[5] = (byte) ((unixTimeStamp >> 0x8) & 0xff);
                    buffer[6] = (byte) ((unixTimeStamp >> 0x10) & 0xff);
                    buffer[7] = (byte) ((unixTimeStamp >> 0x18) & 0xff);
                    // 数据
                    System.arraycopy(data, 0, buffer, 0x8, len);
                    try {
                        logStream.write(buffer);
                        logStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if((data[0] & 0xFF) == 'X') {
            // An 'X' frame is laid out as marker, type byte, payload length, payload, then one XOR
            // byte, for dataLen + 4 bytes in total. A shorter buffer is dropped without logging or
            // dispatch.
            int dataLen = data[2] & 0xFF;
            if (len < (dataLen + 4)) {
                return;
            }
            // 异或校验
            byte xor = data[1];
            // The XOR runs from the type byte through the length byte and the payload. For
            // example, with dataLen 2 the code XORs indices 1..4, compares the result with
            // data[5], and needs len of at least 6.
            for (int i = 2; i < 3 + dataLen; i++) {
                xor = (byte) (xor ^ data[i]);
            }
            // A frame whose checksum does not match is dropped entirely, so it is neither logged
            // nor dispatched.
            if (xor != (byte) (data[3 + dataLen] & 0xFF)) {
                return;
            }
            // Unlike the 'U' branch, a missing manager here ends the whole call, so even a valid
            // 'X' frame is not dispatched.
            if (flyControlModuleManager == null){
                flyControlModuleManager = FlyControlModuleManager.getInstance();
                if (flyControlModuleManager == null) {
                    return;
                }
            }
            OutputStream rawStream = flyControlModuleManager.getFlyControlModule().getRawDataStream();
            if (rawStream != null) {
                // Uses the same record layout as the PTZ log. Only frames that passed the length
                // and checksum checks reach the raw stream.
                byte[] buffer = new byte[len + 8];
                buffer[0] = 0x12;
                buffer[1] = 0x34;
                buffer[2] = 0x56;
                buffer[3] = 0x78;
                // 标识
                long unixTimeStamp = System.currentTimeMillis() / 1000L;
                buffer[4] = (byte) (unixTimeStamp & 0xff);
                buffer[5] = (byte) ((unixTimeStamp >> 0x8) & 0xff);
                buffer[6] = (byte) ((unixTimeStamp >> 0x10) & 0xff);
                buffer[7] = (byte) ((unixTimeStamp >> 0x18) & 0xff);
                // 数据
                System.arraycopy(data, 0, buffer, 0x8, len);
                try {
                    rawStream.write(buffer);
                    rawStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 'X' frames of type 0xA0 or 0xAC fall through to the raw handler below. Every other
        // verified 'X' frame is decoded instead and is never also sent raw.
        if((data[0] & 0xFF) == 'X'){
            if((data[1] & 0xFF) != 0xA0 && (data[1] & 0xFF) != 0xAC){
                decodeDataFlyZZ(data);
                return;
            }
        }
        // Reached by 'U' frames, by frames with any other first byte (which get no validation),
        // and by 'X' frames of type 0xA0 or 0xAC.
        synchronized (lock){
            if (flyReceiveHandle != null){
                flyReceiveHandle.onFlyReceiveData(data);
            }
        }
    }

    /**
     * Dispatches on the type byte data[1]. Each branch fills an info object through an SDLActivity
     * parser, passing a frame length of data[2] + 4, then attaches a copy of just that many bytes
     * and calls the matching handler method.
     */
    private void decodeDataDefault(byte[] data) {
        if ((data[1] & 0xFF) == 0x8B) {
            // A 0x8B frame needs cameraInfo to choose a parser; without it the frame is dropped.
            // Syma drones use the Syma parser, userDesc 4 or protoVersion 1001 use the LG parser,
            // and everything else uses the generic one.
            if (cameraInfo == null){
                return;
            }
            if (DroneCheckUtil.isSyma(cameraInfo)) {
                SDLActivity.getFlyReceiveDataSyma(flyReceiveInfo, data, (data[2] & 0xFF) + 4);
            } else if(cameraInfo.getUserDesc() == 4 || cameraInfo.getProtoVersion() == 1001){
                SDLActivity.getFlyReceiveDataLG(flyReceiveInfo, data, (data[2] & 0xFF) + 4);
            } else {
                SDLActivity.getFlyReceiveData(flyReceiveInfo, data, (data[2] & 0xFF) + 4);
            }
            synchronized (lock){
                if (flyReceiveInfo != null && flyReceiveHandle != null){
                    // The hex string is built from the whole data array, which may extend past the
                    // frame, whereas setData receives only the frame's data[2] + 4 bytes.
                    flyReceiveInfo.setHexString(ConverterUtil.bytes2Hex(data));
                    int len = (data[2] & 0xFF) + 4;
                    byte[] realData = new byte[len];
                    System.arraycopy(data, 0, realData, 0, len);
                    flyReceiveInfo.setData(realData);
                    flyReceiveHandle.onFlyReceiveProcess(flyReceiveInfo);
                }
            }
        } else if ((data[1] & 0xFF) == 0x8A) {
            SDLActivity.getFlyReceiveBaseData(flyReceiveBaseInfo, data, (data[2] & 0xFF) + 4);
            synchronized (lock){
                if (flyReceiveBaseInfo != null && flyReceiveHandle != null){
                    // The name is a fixed 8 bytes starting at offset 3, decoded with the platform
                    // default charset. Padding bytes stay in the resulting string.
                    byte[] nameByte = new byte[8];
                    System.arraycopy(data, 3, nameByte, 0, 8);
                    String finalName = new String(nameByte);
                    flyReceiveBaseInfo.setName(finalName);
                    flyReceiveHandle.onFlyReceiveBaseData(flyReceiveBaseInfo);
                }
            }
        } else  if ((data[1] & 0xFF) == 0xAB) {
            SDLActivity.getFlyReceiveXLBaseData(flyReceiveBaseInfo, data, (data[2] & 0xFF) + 4);
            synchronized (lock){
                if (flyReceiveBaseInfo != null && flyReceiveHandle != null){
                    // Same layout as the 0x8A name field but 12 bytes long, followed by a 12-byte
                    // version at offset 15. Both values are also published through onFlyDevInfo.
                    byte[] nameByte = new byte[12];
                    System.arraycopy(data, 3, nameByte, 0, 12);
                    String finalName = new String(nameByte);
                    flyReceiveBaseInfo.setName(finalName);
                    byte[] uavVersionByte = new byte[12];
                    System.arraycopy(data, 15, uavVersionByte, 0, 12);
                    String uavVersion = new String(uavVersionByte);
                    flyReceiveBaseInfo.setUavVersion(uavVersion);
                    flyReceiveHandle.onFlyReceiveBaseData(flyReceiveBaseInfo);

                    flyDevInfo.setDroneName(finalName);
                    flyDevInfo.setDroneVer(uavVersion);
                    flyReceiveHandle.onFlyDevInfo(flyDevInfo);
                }
            }
        } else if ((data[1] & 0xFF) == 0x8C) {
            // Once a 0x9D frame has arrived, 0x8C frames are skipped so they cannot overwrite its
            // GPS data.
            if (has9d){
                return;
            }
            SDLActivity.getFlyReceiveGPSData(flyReceiveGPSInfo, data, data[2] + 4);
            synchronized (lock){
                if (flyReceiveGPSInfo != null && flyReceiveHandle != null){
                    int len = (data[2] & 0xFF) + 4;
                    byte[] realData = new byte[len];
                    System.arraycopy(data, 0, realData, 0, len);
                    flyReceiveGPSInfo.setData(realData);
                    flyReceiveHandle.onFlyReceiveGPSData(flyReceiveGPSInfo);
                }
            }
        } else if ((data[1] & 0xFF) == 0x9B) {
            // The payload is copied from offset 3 into a buffer sized by the length byte. flip
            // sets the limit to the bytes written and the position to zero, so putData reads the
            // payload from its start.
            ByteBuffer allocate = ByteBuffer.allocate(data[2]);
            allocate.put(data, 3, data[2]);
            ((Buffer) allocate).flip();
            flyDroneStateInfo.putData(allocate);
            synchronized (lock){
                if (flyReceiveHandle != null){
                    flyReceiveHandle.onFlyDroneStateInfo(flyDroneStateInfo);
                }
            }
        } else if ((data[1] & 0xFF) == 0x9D) {
            // The flag is raised before parsing, so 0x8C frames are ignored from this frame
            // onward.
            if (!has9d){
                has9d = true;
            }
            SDLActivity.nativeGetFlyReceiveXLGPSData(flyReceiveGPSInfo, data, data[2] + 4);
            synchronized (lock){
                if (flyReceiveGPSInfo != null && flyReceiveHandle != null){
                    // The parsed altitude is offset by 1000 and the distance scaled by 10 before
                    // dispatch. For example, a parsed altitude of 250 becomes 1250 and a distance
                    // of 35 becomes 350.
                    flyReceiveGPSInfo.setAltitude(flyReceiveGPSInfo.getAltitude() + 1000);
                    flyReceiveGPSInfo.setDistance(flyReceiveGPSInfo.getDistance()*10);
                    int len = (data[2] & 0xFF) + 4;
                    byte[] realData = new byte[len];
                    System.arraycopy(data, 0, realData, 0, len);
                    flyReceiveGPSInfo.setData(realData);
                    flyReceiveHandle.onFlyReceiveGPSData(flyReceiveGPSInfo);
                }
            }
        } else if ((data[1] & 0xFF) == 0x84) {
            synchronized (lock){
                if (flyReceiveHandle != null){
                    // The result code is the first payload byte, read unsigned as 0..255.
                    flyReceiveHandle.onFlyReceiveWayPointResult((data[3] & 0xFF));
                }
            }
        } else if ((data[1] & 0xFF) == 0x83) {
            Log.i(TAG, "应答环绕信息:" + ConverterUtil.bytes2Hex(data));
            synchronized (lock){
                if (flyReceiveHandle != null){
                    flyReceiveHandle.onFlyReceiveCircleResult((data[3] & 0xFF));
                }
            }
        } else if ((data[1] & 0xFF) == 0x8E) {
            // 0x8E, 0x8F and 0x9C frames all fill the shared flyReceiveInfo2 and report through
            // onFlyReceiveProcess2; only the parser differs.
            SDLActivity.getFlyReceiveData2(flyReceiveInfo2, data, (data[2] & 0xFF) + 4);
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    int len = (data[2] & 0xFF) + 4;
                    byte[] realData = new byte[len];
                    System.arraycopy(data, 0, realData, 0, len);
                    flyReceiveInfo2.setData(realData);
                    flyReceiveHandle.onFlyReceiveProcess2(flyReceiveInfo2);
                }
            }
        } else if ((data[1] & 0xFF) == 0x8F) {
            SDLActivity.getFlyReceiveData3(flyReceiveInfo2, data, (data[2] & 0xFF) + 4);
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    int len = (data[2] & 0xFF) + 4;
                    byte[] realData = new byte[len];
                    System.arraycopy(data, 0, realData, 0, len);
                    flyReceiveInfo2.setData(realData);
                    flyReceiveHandle.onFlyReceiveProcess2(flyReceiveInfo2);
                }
            }
        } else if ((data[1] & 0xFF) == 0x9C){
            SDLActivity.getFlyReceiveData3C(flyReceiveInfo2, data, (data[2] & 0xFF) + 4);
            // When the payload is exactly 12 bytes, setIsSuperDisAndAlt is forced to 0. Otherwise
            // the value is left as the parser set it.
            if ((data[2] & 0xFF) == 12) {
                flyReceiveInfo2.setIsSuperDisAndAlt(0);
            }
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    int len = (data[2] & 0xFF) + 4;
                    byte[] realData = new byte[len];
                    System.arraycopy(data, 0, realData, 0, len);
                    flyReceiveInfo2.setData(realData);
                    flyReceiveHandle.onFlyReceiveProcess2(flyReceiveInfo2);
                }
            }
        } else if ((data[1] & 0xFF) == 0xFE) {
            // Name and version use the same offsets as the 0xAB frame. They are published only
            // when data[27], the byte right after the version field, equals 0x05, so the frame
            // must hold at least 28 bytes.
            byte[] nameByte = new byte[12];
            byte[] uavVersionByte = new byte[12];
            System.arraycopy(data, 3, nameByte, 0, 12);
            System.arraycopy(data, 15, uavVersionByte, 0, 12);
            String finalName = new String(nameByte);
            String uavVersion = new String(uavVersionByte);
            if ((data[27] & 0xff) == 0x05){
                flyDevInfo.setDroneName(finalName);
                flyDevInfo.setDroneVer(uavVersion);
                synchronized (lock){
                    if (flyReceiveHandle != null){
                        flyReceiveHandle.onFlyDevInfo(flyDevInfo);
                    }
                }
            }
        }
    }

    /**
     * Handles checksum-verified 'X' frames other than 0xA0 and 0xAC. Type 0x20 goes to
     * onFlyReceiveProcess, 0x17 to onFlyReceiveBaseData, and any other type is passed on raw.
     */
    private void decodeDataFlyZZ(byte[] data){
        if((data[1] & 0xFF) == 0x20){
            SDLActivity.getFlyZZReceiveData(zzFlyReceiveInfo, data, (data[2] & 0xFF) + 4);
            if (zzFlyReceiveInfo != null){
                synchronized (lock){
                    if (flyReceiveHandle != null){
                        flyReceiveHandle.onFlyReceiveProcess(zzFlyReceiveInfo);
                    }
                }
            }
        } else if ((data[1] & 0xFF) == 0x17) {
            SDLActivity.getZZFlyReceiveBaseData(zzFlyBaseInfo, data, (data[2] & 0xFF) + 4);
            synchronized (lock){
                if (zzFlyBaseInfo != null && flyReceiveHandle != null) {
                    byte[] nameByte = new byte[8];
                    byte[] uavByte = new byte[20];
                    byte[] barcodeByte = new byte[4];
                    byte[] licenceByte = new byte[12];
                    byte[] batteryByte = new byte[16];
                    // Fields sit at fixed offsets: name 3..10, uav name 11..30, barcode 31..34,
                    // licence 35..46. The battery serial at 88..103 is copied only when the buffer
                    // holds at least 104 bytes; otherwise it is built from 16 zero bytes.
                    System.arraycopy(data, 3, nameByte, 0, 8);
                    System.arraycopy(data, 11, uavByte, 0, 20);
                    System.arraycopy(data, 31, barcodeByte, 0, 4);
                    System.arraycopy(data, 35, licenceByte, 0, 12);
                    if (data.length >= 104) {
                        System.arraycopy(data, 88, batteryByte, 0, 16);
                    }
                    String name = new String(nameByte);
                    String uavName = new String(uavByte);
                    String barCode = new String(barcodeByte);
                    String licence = new String(licenceByte);
                    zzFlyBaseInfo.setName(name);
                    zzFlyBaseInfo.setUavName(uavName);
                    zzFlyBaseInfo.setBarcode(barCode);
                    zzFlyBaseInfo.setLicence(licence);
                    zzFlyBaseInfo.setBatterySn(new String(batteryByte));
                    flyReceiveHandle.onFlyReceiveBaseData(zzFlyBaseInfo);
                }
            }
        } else {
            // Unrecognised 'X' types are handed to the handler unchanged.
            if (flyReceiveHandle != null){
                flyReceiveHandle.onFlyReceiveData(data);
            }
        }
    }
}
