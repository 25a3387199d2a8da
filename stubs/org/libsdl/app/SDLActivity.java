/*
 * No native library is loaded here: every call, including those named native, runs as the plain
 * Java below.
 */
package org.libsdl.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;

import com.hy.five.util.ConverterUtil;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the Java face of the app's native library (SDL2, live555, mp4v2, opencv...), which
 * can't be had here. Only the static members the app calls. It renders and decodes nothing: video
 * calls keep their settings, decoded frames are copied as they are into the caller's buffer and
 * handed to FromJNIInterface.onSetYuvBuffer. The MP4 calls hand on to jcodec's MP4 muxer and
 * demuxer: a recording is an MP4 file with an H.264 track (Annex-B frames in) and, when asked, an
 * AAC track from an ADTS file; a clip demuxes into Annex-B H.264 units and ADTS frames. The
 * live555 RTSP client (liveInit) is not stood in: it opens nothing.
 * The visual tracker (nativeOpencvKcf, nativeSetKcfClick) tracks nothing; it keeps its mode and
 * last tap for getKcf.
 *
 * Flight frames: the stand-in packs and unpacks the fields it is given in its own byte layout,
 * shared with the drone stand-in through pack/unpack and the layout strings below. A layout is a
 * list of "Field:width" (width 1 unsigned, 2 or 4 signed, little-endian; float fields are 4 bytes
 * of Float.floatToIntBits), read from/written to the info object's field of that name.
 *
 * App to drone (after the 4-byte HyHeader the Java code adds):
 * - control block, 31 bytes (getZZFlyControlData): [0] 0x68, [1] XOR of bytes 2..30, [2] 0x01,
 *   [3] Roll, [4] Pitch, [5] Thro, [6] Yaw (stick value v of -450..450 sent as 128 + v * 127 / 450),
 *   [7..30] ZZ_CONTROL. The offsets match the HyCtrlHeader FlySendRunnable writes (check byte at 1,
 *   check length = length - 2, roll..yaw at 3..6).
 * - every other frame: 0x68, cmd, n, n payload bytes, XOR of cmd..payload. Commands: 0x17 base
 *   settings (ZZ_BASE_SEND), 0x0B control (FlySendInfo, SEND_INFO; 0x0E data2, 0x0F data3, 0x1B A9),
 *   0x0A base / 0x2B XL base (empty), 0x03 circle (empty), 0x04 waypoint (WAY_POINT), 0x0C GPS
 *   (GPS_SEND), 0x1D control expand (empty), 0x05 shake joystick (empty), 0x06 shake GPS (empty).
 *
 * Drone to app: 'X' (0x58), cmd, n, n payload bytes, XOR of cmd..payload (DecodeDataUtil checks
 * it). 0x20 telemetry: ZZ_RECEIVE. 0x17 base info: the Java code itself reads name (8 bytes) at
 * frame offset 3, UavName (20) at 11, Barcode (4) at 31, licence (12) at 35 and BatterySn (16) at
 * 88; ZZ_BASE_RECEIVE sits at offset 47 (n = 101). Older frames: 0x8B/0x8E/0x8F/0x9C (FlyReceiveInfo2
 * RECEIVE2), 0x8A/0xAB base (BASE_RECEIVE), 0x8C/0x9D GPS (GPS_RECEIVE).
 *
 * TCP encryption handshake: getEncData returns 17 random letters 'A'..'Z'; the drone answers with
 * each letter mirrored ('A' + 'Z' - c); checkEncData returns 0 and passes only for that answer.
 */
public class SDLActivity {

    public static final String ZZ_CONTROL = "Dial:1 Unlock:1 EmergencyStop:1 AutoTakeoff:1 AutoLand:1"
            + " FastMode:1 StopAct:1 NoFlyZone:1 GuestMode:1 Photo:1 Video:1 VideoForceStart:1"
            + " VideoForceStop:1 LevelCor:1 MagCor:1 setServoZero:1 cancelLevelCor:1 cancelMagCor:1"
            + " cancelSetServoZero:1 LimitHighZone:1 HighVal:2";
    public static final String ZZ_RECEIVE = "CalibProgress:1 CalibErrorFlag:1 GyroCali:1 MagXYCalib:1"
            + " MagZCalib:1 GyroFault:1 GimbalJitter1:2 GimbalJitter2:2 GimbalJitter3:2 GimbalError:1"
            + " CompassFault:1 GpsFault:1 FlowFault:1 BaroFault:1 UltrasonicFault:1 InfraredFault:1"
            + " TfoFault:1 EptzFault:1 WifiNoLink:1 servoRightFault:1 servoLeftFault:1 KeySta:1"
            + " CameraFault:1 battNoMidVolt:1 SwitchWifiModeFault:1 LowBat:1 WiFiReset:1 AppLost:1"
            + " RcLost:1 MagNeedCal:1 SportMode:1 NewUserMode:1 Flying:1 GoHomeStatu:1 OverAngleStop:1"
            + " Overtilt:1 EmergencyStop:1 VibrateLarge:1 MagneticDisturb:1 HighWinds:1 GpsWeakAlarm:1"
            + " GpsReady:1 HadHomePoint:1 HomePointOverLimit:1 HeighLimt:1 DistanceLimit:1 RtlMode:1"
            + " RtlSoc:1 OAWarn:1 OASensor:1 CantFly:1 CtrlMode:1 SysReady:1 FlyMode:1 BattSoc:1"
            + " GpsNum:1 AirplaneLon:4 AirplaneLat:4 NorthAngle:2 Distance:2 Altitude:2 HorSpeed:2"
            + " VelSpeed:2 MagInterference:1 MoveDist:1 Tof:2 RcPhoto:1 RcVideo:1 ServoLeftPwm:2"
            + " ServoRightPwm:2 MasterLeftPwm:2 MasterRightPwm:2 BatCellVolt1:2 BatCellVolt2:2"
            + " BatteryVolt:2 LowBattLevel:1 Thro:2 Yaw:2 Pitch:2 Roll:2 FlyStatus:1 Hacc:2 MagNorm:2"
            + " Gyro1:2 Gyro2:2 Gyro3:2 TofHigh:2 BaroHigh:2 FlowQuality:1 FlowDat1:2 FlowDat2:2"
            + " FlowDat3:2 FlowDat4:2 FlowDat5:2 FlyRoll:2 FlyPitch:2 FlyYaw:2 AltMsl:2"
            + " BaroDatAbnormal:1 GyrLpfx:4 GyrLpfy:4 GyrLpfz:4 SysTick:4 LeftServoAngleDeg:2"
            + " RightServoAngleDeg:2 GimbalErrorCode:1 ActivateCompleted:1 AllowFlightNums:1"
            + " vibr_status:1 exp_angle:2 gps_vel_x:2 gps_vel_y:2 gps_vel_z:2 current:2 tmp:2"
            + " RemainingCapacity:2 FullChargeCapacity:2 QmaxPack:2 TrueFccQ:2 AbsoluteStateOfCharge:1"
            + " RcBuzzFlicker:1 RcBuzzDoubleFlicker:1 TmpErrCode:1 SocErrCode:1 CrazyModeErrCode:1"
            + " OtherErrCode:1";
    public static final String ZZ_BASE_SEND = "DistanceLimit:2 AltitudeLimit:2 ReturnAltitudeLimit:2"
            + " DistanceStop:2 MagDec:2 NewUser:1 EmStopDisable:1 LostAction:1 IsPhoneHomePos:1";
    public static final String ZZ_BASE_RECEIVE = ZZ_BASE_SEND
            + " Device_Number:2 Version:2 Build_Number:2 CycleCount:2";
    public static final String SEND_INFO = "VisionType:1 SX:2 SY:2 EX:2 EY:2";
    public static final String WAY_POINT = "PointNum:1 PointGpsLat:4 PointGpsLon:4 PointAltitude:2"
            + " PointTime:2 PointSpeed:2";
    public static final String GPS_SEND = "FollowGpsLat:4 FollowGpsLon:4 Accuracy:2 InForbitArea:1";
    public static final String RECEIVE2 = "IsSuperDisAndAlt:1";
    public static final String BASE_RECEIVE = "Maxhigh:2 Maxdistance:2 Maxpoint:1 Gohomehigh:2";
    public static final String GPS_RECEIVE = "AirplaneLon:4 AirplaneLat:4 Altitude:2 Distance:2 Speed:2"
            + " Velocity:2 AirplaneHomeLon:4 AirplaneHomeLat:4";

    /**
     * Only cleared in this class, by onNativeSurfaceDestroyed; in SDL2 the SDL surface sets it
     * once its surface is ready.
     */
    public static boolean mIsSurfaceReady;

    private static FromJNIInterface fromJNIInterface;
    private static LiveInterface liveListener;
    private static int platform, width = 1280, height = 720;
    private static boolean sdlQuit;
    private static byte[] encChallenge;
    private static boolean passEnc;
    private static SeekableByteChannel mp4Channel;
    private static MP4Muxer mp4Muxer;
    private static MuxerTrack mp4Video;
    private static int mp4Fps, mp4Frames;
    /** The Annex-B units of the next video frame: SPS and PPS, then the frame. */
    private static final ByteArrayOutputStream mp4Unit = new ByteArrayOutputStream();

    /** Writes o's fields named in layout into b from off; returns the end offset. */
    public static int pack(Object o, String layout, byte[] b, int off) {
        for (String item : layout.split(" ")) {
            String[] nw = item.split(":");
            int w = Integer.parseInt(nw[1]);
            try {
                Field f = o.getClass().getDeclaredField(nw[0]);
                f.setAccessible(true);
                int v = f.getType() == float.class ? Float.floatToIntBits(f.getFloat(o)) : f.getInt(o);
                for (int i = 0; i < w; i++) {
                    b[off + i] = (byte) (v >> (8 * i));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(item, e);
            }
            off += w;
        }
        return off;
    }

    /** Reads o's fields named in layout from b at off; returns the end offset. */
    public static int unpack(Object o, String layout, byte[] b, int off) {
        for (String item : layout.split(" ")) {
            String[] nw = item.split(":");
            int w = Integer.parseInt(nw[1]);
            int v = 0;
            for (int i = 0; i < w; i++) {
                v |= (b[off + i] & 0xFF) << (8 * i);
            }
            if (w == 2) {
                v = (short) v;
            }
            try {
                Field f = o.getClass().getDeclaredField(nw[0]);
                f.setAccessible(true);
                if (f.getType() == float.class) {
                    f.setFloat(o, Float.intBitsToFloat(v));
                } else {
                    f.setInt(o, v);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(item, e);
            }
            off += w;
        }
        return off;
    }

    /** Byte length of a layout. */
    public static int size(String layout) {
        int n = 0;
        for (String item : layout.split(" ")) {
            n += Integer.parseInt(item.substring(item.indexOf(':') + 1));
        }
        return n;
    }

    /** A 0x68 frame: cmd, payload length, payload from o's layout fields, XOR check. */
    public static byte[] frame(int cmd, Object o, String layout) {
        int n = layout == null ? 0 : size(layout);
        byte[] b = new byte[n + 4];
        b[0] = 0x68;
        b[1] = (byte) cmd;
        b[2] = (byte) n;
        if (layout != null) {
            pack(o, layout, b, 3);
        }
        for (int i = 1; i < n + 3; i++) {
            b[n + 3] ^= b[i];
        }
        return b;
    }

    public static Context getContext() {
        try {
            // Finds the running Application through ActivityThread by reflection and gives null if
            // that lookup fails, where SDL2's getContext gives the context of the SDL activity.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // ---- flight data, app to drone ----

    public static void getZZFlyControlData(ZZFlyControlInfo info) {
        byte[] b = new byte[info.getLength()];
        b[0] = 0x68;
        b[2] = 0x01;
        b[3] = stick(info.Roll);
        b[4] = stick(info.Pitch);
        b[5] = stick(info.Thro);
        b[6] = stick(info.Yaw);
        pack(info, ZZ_CONTROL, b, 7);
        for (int i = 2; i < b.length; i++) {
            b[1] ^= b[i];
        }
        info.setData(b);
    }

    private static byte stick(int v) {
        return (byte) (128 + v * 127 / 450);
    }

    public static void getZZFlySendBaseData(ZZFlyBaseInfo info) {
        info.setData(frame(0x17, info, ZZ_BASE_SEND));
    }

    public static void getFlySendData(FlySendInfo info) {
        info.data = frame(0x0B, info, SEND_INFO);
    }

    public static void getFlySendData2(FlySendInfo info) {
        info.data2 = frame(0x0E, info, SEND_INFO);
    }

    public static void getFlySendData3(FlySendInfo info) {
        info.data3 = frame(0x0F, info, SEND_INFO);
    }

    public static void getFlySendDataA9(FlySendInfo info, boolean withBox) {
        info.dataA9 = frame(0x1B, info, withBox ? SEND_INFO : "VisionType:1");
    }

    public static void nativeGetFlySendControlExpand(FlySendControl info, int length) {
        info.data = frame(0x1D, info, null);
    }

    public static void nativeGetFlyShakeJoystickData(ShakeFlyJoystickInfo info, int length) {
        info.data = frame(0x05, info, null);
    }

    public static void nativeGetFlyShakeGpsFollowData(ShakeFlyGpsFollow info, int type) {
        info.data = frame(0x06, info, null);
    }

    public static void getFlySendGPSData(FlySendGPSInfo info) {
        info.data = frame(0x0C, info, GPS_SEND);
    }

    public static void getFlySendBaseData(FlySendBaseInfo info) {
        info.data = frame(0x0A, info, null);
    }

    public static void getFlySendBaseData2(FlySendBaseInfo info) {
        info.data2 = frame(0x0A, info, null);
    }

    public static void getFlySendXLBaseData(FlySendBaseInfo info) {
        info.dataXL = frame(0x2B, info, null);
    }

    public static void getFlySendCircleData(FlySendCircleInfo info) {
        info.data = frame(0x03, info, null);
    }

    public static void getFlySendWayPointData(FlySendWayPointInfo info) {
        info.data = frame(0x04, info, WAY_POINT);
    }

    public static void releaseFlySendData() {
    }

    // ---- flight data, drone to app: data is the whole 'X' frame, len its length ----

    public static void getFlyZZReceiveData(ZZFlyReceiveInfo info, byte[] data, int len) {
        unpack(info, ZZ_RECEIVE, data, 3);
    }

    public static void getZZFlyReceiveBaseData(ZZFlyBaseInfo info, byte[] data, int len) {
        unpack(info, ZZ_BASE_RECEIVE, data, 47);
    }

    public static void getFlyReceiveData(FlyReceiveInfo info, byte[] data, int len) {
        info.data = java.util.Arrays.copyOf(data, len);
    }

    public static void getFlyReceiveDataLG(FlyReceiveInfo info, byte[] data, int len) {
        getFlyReceiveData(info, data, len);
    }

    public static void getFlyReceiveDataSyma(FlyReceiveInfo info, byte[] data, int len) {
        getFlyReceiveData(info, data, len);
    }

    public static void getFlyReceiveData2(FlyReceiveInfo2 info, byte[] data, int len) {
        unpack(info, RECEIVE2, data, 3);
    }

    public static void getFlyReceiveData3(FlyReceiveInfo2 info, byte[] data, int len) {
        unpack(info, RECEIVE2, data, 3);
    }

    public static void getFlyReceiveData3C(FlyReceiveInfo2 info, byte[] data, int len) {
        unpack(info, RECEIVE2, data, 3);
    }

    public static void getFlyReceiveBaseData(FlyReceiveBaseInfo info, byte[] data, int len) {
        unpack(info, BASE_RECEIVE, data, 11);
    }

    public static void getFlyReceiveXLBaseData(FlyReceiveBaseInfo info, byte[] data, int len) {
        unpack(info, BASE_RECEIVE, data, 27);
    }

    public static void getFlyReceiveGPSData(FlyReceiveGPSInfo info, byte[] data, int len) {
        unpack(info, GPS_RECEIVE, data, 3);
    }

    public static void nativeGetFlyReceiveXLGPSData(FlyReceiveGPSInfo info, byte[] data, int len) {
        unpack(info, GPS_RECEIVE, data, 3);
    }

    public static void releaseFlyReceiveData() {
    }

    // ---- TCP encryption handshake ----

    public static synchronized byte[] getEncData(byte[] src, int len) {
        Random random = new Random();
        encChallenge = new byte[len];
        for (int i = 0; i < len; i++) {
            encChallenge[i] = (byte) ('A' + random.nextInt(26));
        }
        passEnc = false;
        return encChallenge.clone();
    }

    public static synchronized int checkEncData(byte[] data, int len) {
        if (encChallenge == null || len != encChallenge.length) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            if (data[i] != (byte) ('A' + 'Z' - encChallenge[i])) {
                return -1;
            }
        }
        passEnc = true;
        return 0;
    }

    public static synchronized boolean isPassEnc() {
        return passEnc;
    }

    // ---- video ----

    public static void setFromJNIInterface(FromJNIInterface listener) {
        fromJNIInterface = listener;
    }

    public static void setLiveListener(LiveInterface listener) {
        liveListener = listener;
    }

    public static void setPlatform(int platform, int width, int height) {
        SDLActivity.platform = platform;
        SDLActivity.width = width;
        SDLActivity.height = height;
    }

    public static void setYUVPlane(int plane, int stride, int sliceHeight) {
    }

    public static void setRotate(boolean rotate) {
    }

    public static void setWideAngle(int wide) {
    }

    public static void setNetType(boolean netFirst, int netType) {
    }

    public static void nativeSetCrop(int cropMode) {
    }

    public static void nativeSetStabilitation(int value) {
    }

    public static void nativeOnTouchEvent(int action, int x, int y) {
    }

    /** What the visual tracker was last told: {mode, tap x, tap y}. */
    private static final int[] kcf = new int[3];

    public static synchronized int[] getKcf() {
        return kcf.clone();
    }

    public static synchronized void nativeSetKcfClick(int x, int y) {
        kcf[1] = x;
        kcf[2] = y;
    }

    public static void nativeSetTranslation(int x, int y) {
    }

    public static synchronized void nativeOpencvKcf(int mode, int x, int y, int w, int h) {
        kcf[0] = mode;
    }

    public static void nativeSetGLbindPixelBuffer(int x, int y, int width, int height, int format, int type, int pointer, int offset, int gl) {
    }

    public static void setPersonDetectPath(String[] params, String[] modelPath) {
    }

    public static void nativeSetUndistort4kPath(String path) {
    }

    public static void nativeFileUndistort4K(String path) {
    }

    public static void nativeVidProcessParamReset() {
    }

    public static void nativeSetVidProcess(int planar, int algorithmTag, byte[] src, int srcWidth, int srcHeight,
                                           byte[] dst, int width, int height, int position) {
    }

    /** Copies the decoded frame as it is into dst and hands it to onSetYuvBuffer. */
    public static void nativeUpdateDecodeYUV(ByteBuffer dst, int capacity, byte[] src, int len) {
        copyInto(dst, capacity, src, len);
        if (fromJNIInterface != null) {
            fromJNIInterface.onSetYuvBuffer(width, height, src);
        }
    }

    public static void nativeDataAlignment(ByteBuffer dst, int capacity, byte[] src, int width, int height, int planar) {
        copyInto(dst, capacity, src, src.length);
    }

    private static void copyInto(ByteBuffer dst, int capacity, byte[] src, int len) {
        dst.clear();
        dst.put(src, 0, Math.min(Math.min(len, capacity), src.length));
        dst.rewind();
    }

    /** Decodes the JPEG with the platform, scales it to width x height and writes I420. */
    public static void nativeSetJPGToYUV(String path, byte[] yuv, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int[] argb = new int[width * height];
        Bitmap.createScaledBitmap(bitmap, width, height, true).getPixels(argb, 0, width, 0, 0, width, height);
        int u = width * height, v = u + u / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i], r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                yuv[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[u++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[v++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /**
     * Demuxes the MP4 file pathList[0]: its video frames, as Annex-B units without SPS and PPS,
     * are appended to pathList[1], its first audio track goes to pathList[2] as ADTS frames, and
     * its SPS and PPS (with start code) to pathList[3] and [4] as hex text. Returns one FrameInfo a
     * video frame: its size, its time (40 ms apart), whether it is a key frame and its offset in
     * pathList[1]. first changes nothing (the caller passes true for every clip).
     */
    public static synchronized Object nativeDemuxMp4ToH264AndAAC(String[] pathList, boolean first) {
        List<FrameInfo> frames = new ArrayList<>();
        long start = new File(pathList[1]).length();
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(pathList[0]));
             OutputStream h264 = new FileOutputStream(pathList[1], true);
             OutputStream aac = new FileOutputStream(pathList[2])) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(in);
            DemuxerTrack video = demuxer.getVideoTrack();
            List<ByteBuffer> sps = new ArrayList<>(), pps = new ArrayList<>();
            for (Packet p; video != null && (p = video.nextFrame()) != null; ) {
                ByteBuffer data = p.getData();
                H264Utils.wipePSinplace(data, sps, pps);
                byte[] unit = NIOUtils.toArray(data);
                h264.write(unit);
                frames.add(new FrameInfo(unit.length, frames.size() * 40, p.isKeyFrame(), (int) start));
                start += unit.length;
            }
            List<DemuxerTrack> audio = demuxer.getAudioTracks();
            for (Packet p; !audio.isEmpty() && (p = audio.get(0).nextFrame()) != null; ) {
                aac.write(NIOUtils.toArray(p.getData()));
            }
            String[] text = {"", ""};
            ByteBuffer ps = video == null ? null : video.getMeta().getCodecPrivate();
            for (ByteBuffer nal : ps == null ? new ArrayList<ByteBuffer>() : H264Utils.splitFrame(ps)) {
                int type = nal.get(nal.position()) & 0x1F;
                if (type == 7 || type == 8) {
                    text[type - 7] = "00000001" + ConverterUtil.bytes2HexNoBlank(NIOUtils.toArray(nal));
                }
            }
            for (int i = 0; i < 2; i++) {
                try (OutputStream out = new FileOutputStream(pathList[3 + i])) {
                    out.write(text[i].getBytes(StandardCharsets.US_ASCII));
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return frames.toArray(new FrameInfo[0]);
    }

    public static void liveInit(int platform, String ip, boolean isInTcp) {
    }

    public static void liveShutDown() {
    }

    /**
     * Does nothing here; SDL2's handlePause marks SDL as paused and pauses its native side.
     */
    public static void handlePause() {
    }

    public static void onNativeSurfaceDestroyed() {
        mIsSurfaceReady = false;
    }

    static synchronized void sdlStart() {
        sdlQuit = false;
    }

    static synchronized void sdlWait() throws InterruptedException {
        while (!sdlQuit) {
            SDLActivity.class.wait();
        }
    }

    public static synchronized void quitSDL() {
        sdlQuit = true;
        SDLActivity.class.notifyAll();
    }

    // ---- recording: an MP4 file through jcodec's muxer ----

    public static synchronized void onRecordMp4Init(String path, int width, int height) {
        onRecordMp4Init(path, width, height, 25);
    }

    public static synchronized void onRecordMp4Init(String path, int width, int height, int fps) {
        try {
            mp4Channel = new RecordFile(new File(path));
            mp4Muxer = MP4Muxer.createMP4MuxerToChannel(mp4Channel);
            mp4Video = mp4Muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420));
            mp4Fps = fps;
            mp4Frames = 0;
            mp4Unit.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** SPS and PPS go in front of the next frame, where the muxer takes them for the track's header. */
    public static synchronized void onRecordSetSPSPPS(byte[] sps, int spsLen, byte[] pps, int ppsLen) {
        annexB(sps, spsLen);
        annexB(pps, ppsLen);
    }

    /** One frame (Annex-B, or one NAL unit without start code), 1/fps after the one before. */
    public static synchronized void onRecordMp4WriteVideo(byte[] data, int len) {
        if (mp4Video == null) {
            return;
        }
        annexB(data, len);
        try {
            mp4Video.addFrame(Packet.createPacket(ByteBuffer.wrap(mp4Unit.toByteArray()), mp4Frames, mp4Fps, 1, mp4Frames,
                    Packet.FrameType.UNKNOWN, null));
            mp4Frames++;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp4Unit.reset();
    }

    private static void annexB(byte[] data, int len) {
        if (len < 4 || data[0] != 0 || data[1] != 0 || (data[2] != 1 && (data[2] != 0 || data[3] != 1))) {
            mp4Unit.write(0);
            mp4Unit.write(0);
            mp4Unit.write(0);
            mp4Unit.write(1);
        }
        mp4Unit.write(data, 0, len);
    }

    /**
     * Adds the audio track: the ADTS frames of aacPath from start (seconds) on, for duration ms,
     * the file played again from its beginning when it is shorter.
     */
    public static synchronized void onRecordMp4WriteAac(String aacPath, int start, int duration, int fps) {
        if (mp4Muxer == null) {
            return;
        }
        try {
            ByteBuffer file = NIOUtils.fetchFromFile(new File(aacPath));
            List<ByteBuffer> units = new ArrayList<>();
            ADTSParser.Header first = ADTSParser.read(file.duplicate());
            for (ADTSParser.Header h = first; h != null && h.getSize() <= file.remaining(); h = ADTSParser.read(file.duplicate())) {
                units.add(NIOUtils.read(file, h.getSize()));
            }
            if (units.isEmpty()) {
                return;
            }
            int rate = first.getSampleRate();
            MuxerTrack audio = mp4Muxer.addAudioTrack(Codec.AAC,
                    AudioCodecMeta.fromAudioFormat(new AudioFormat(rate, 16, first.getChanConfig(), true, false)));
            long skip = (long) start * rate / 1024, count = (long) duration * rate / 1024000;
            for (int n = 0; n < count; n++) {
                audio.addFrame(Packet.createPacket(units.get((int) ((skip + n) % units.size())).duplicate(), n * 1024L, rate, 1024, n,
                        Packet.FrameType.KEY, null));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The recording's file, written with RandomAccessFile's plain writes: like the native library's,
     * they go on when the recording thread is interrupted, where a FileChannel would close.
     */
    private static final class RecordFile implements SeekableByteChannel {
        private final RandomAccessFile file;

        RecordFile(File path) throws IOException {
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
        }

        public long position() throws IOException {
            return file.getFilePointer();
        }

        public SeekableByteChannel setPosition(long position) throws IOException {
            file.seek(position);
            return this;
        }

        public long size() throws IOException {
            return file.length();
        }

        public SeekableByteChannel truncate(long size) throws IOException {
            file.setLength(size);
            return this;
        }

        public int read(ByteBuffer dst) throws IOException {
            byte[] bytes = new byte[dst.remaining()];
            int n = file.read(bytes);
            if (n > 0) {
                dst.put(bytes, 0, n);
            }
            return n;
        }

        public int write(ByteBuffer src) throws IOException {
            byte[] bytes = NIOUtils.toArray(src);
            file.write(bytes);
            src.position(src.limit());
            return bytes.length;
        }

        public boolean isOpen() {
            return file.getChannel().isOpen();
        }

        public void close() throws IOException {
            file.close();
        }
    }

    public static synchronized void onRecordMp4Close() {
        if (mp4Muxer != null) {
            try {
                mp4Muxer.finish();
                mp4Channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp4Muxer = null;
            mp4Video = null;
        }
    }
}
