/*
 * Drives the main flight screen. It turns view actions into fly-module calls, TCP commands to the
 * camera and GL-thread requests, and it turns device replies, JNI, stream, USB and sensor
 * callbacks into view updates. The connection starts in onResume with TcpInitThread, whose
 * handshake ends in handler message 33. That message rebuilds the fly module and starts either the
 * RTSP path (liveStart) or the UDP path (udpStart), and both feed the MediaCodec decoder. Decoded
 * frames reach the GL thread through onSetYuvBuffer after previewStart, reached through message 52
 * or 0, has built the GL view. onPause undoes what onResume set up.
 */
package com.hy.five.ui.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.five.HyApplication;
import com.hy.five.R;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVFrameAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.arControl.ARGame;
import com.hy.five.arControl.EGLARThread;
import com.hy.five.arManage.ARManageInfo;
import com.hy.five.camera.CameraUtil;
import com.hy.five.constant.Config;
import com.hy.five.controlListeners.ARViewTouchListener;
import com.hy.five.controlListeners.RockerLeftMoveListener;
import com.hy.five.controlListeners.RockerRightMoveListener;
import com.hy.five.decoder.CodecBlacklistManager;
import com.hy.five.decoder.DecoderThread;
import com.hy.five.decoder.HYMediaCodecCallback;
import com.hy.five.egl.VideoEncoder;
import com.hy.five.encoder.RecordTask;
import com.hy.five.enums.RGBLightType;
import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.factory.MVTextureFactory;
import com.hy.five.filter.GPUImageInterface;
import com.hy.five.filter.GPUImageSquareInfo;
import com.hy.five.fly.module.FlyControlModule;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.CheckDelayFragment;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.AsrHelper;
import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.IpHelper;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.helper.WifiHelper;
import com.hy.five.hyclient.RecyclerOnItemClickListener;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.A9Config;
import com.hy.five.model.AACInfo;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.CameraStyleInfo;
import com.hy.five.model.ChannelModel;
import com.hy.five.model.FlyDevInfo;
import com.hy.five.model.JsonInfo;
import com.hy.five.model.MVPictureTextureInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.model.OpenControlInfo;
import com.hy.five.mv2.MVMusicFragment3;
import com.hy.five.mv2.MusicManagerInfo2;
import com.hy.five.mv2.MusicObservable2;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.network.MusicInfo2ThreadService;
import com.hy.five.ota.FtpManager;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.USBUdpServer;
import com.hy.five.udp.UdpServer;
import com.hy.five.udp.UdpThread;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.IBaseView;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.module.MainVRModule;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.usb.USBAoaHeart;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.DroneCheckUtil;
import com.hy.five.util.ExcelDataUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.MapMathUtil;
import com.hy.five.util.MediaFileUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.RecordParamUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;
import com.hy.five.util.SystemUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.util.UMMobclickAgantUtil;
import com.hy.five.view.GlobalTipsView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.MusicInfo2;
import org.libsdl.app.MusicInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLMain;
import org.libsdl.app.ZZFlyBaseInfo;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance receives callbacks from the TCP, UDP, JNI, live-stream and music interfaces it
 * implements. Those callbacks are not assumed to arrive on the UI thread, which is why the handler
 * field exists.
 *
 * Presenter for the main flight screen. It reacts to TCP, UDP, JNI, live and music callbacks, and
 * funnels them through one handler keyed by message number.
 *
 * Presenter for the main control screen. It also listens for TCP, UDP, JNI, live-stream and music
 * callbacks, so it is registered in several observer roles at once.
 *
 * Presenter of the main screen. Among others it handles the fly-mode dialogs
 * (circle, point, stunt, far, sky, spira, rampage, flip), the AVO toggle,
 * pen and path drawing actions, map size changes and the null-mode switch.
 *
 * Presenter for the main flight screen. It turns view actions into fly-control calls, GL thread
 * changes and TCP commands to the camera, and it also receives TCP, UDP, JNI, live and music
 * callbacks.
 *
 * Main screen presenter.
 *
 * Presenter for the main screen. It turns device replies and reports into handler messages and
 * view calls, and keeps the camera state it last heard: zoom, recording, photo, stream format,
 * temperature and card space.
 *
 * <p>描述：首页Presenter</p>
 *
 * Presenter for the main screen. It also receives TCP, UDP, JNI, live and music callbacks through
 * the interfaces it implements.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface, LiveInterface, MusicObserver2 {
    /** 视屏的高宽 */
    private int videoW;
    /**
     * Set together with videoW from the VIDEO_W and VIDEO_H fields of the CMD_GET_PHOTO_CONF reply
     * in updateJsonInfo. A missing field gives 0.
     */
    private int videoH;
    /**
     * Width of the last YUV frame handed to the GL thread. previewStart seeds it from
     * mediaCodecWidth and onSetYuvBuffer updates it when a frame of another size arrives.
     * checkScreenPort compares it with tempHeight to tell a portrait stream from a landscape one,
     * and changeAspectModel sizes the view from the pair.
     */
    private int tempWidth;
    /**
     * Photo size from the CMD_GET_PHOTO_CONF reply. TakePhotoThread uses photoW by photoH as the
     * capture size only when both are above 0; otherwise it falls back to fixed sizes.
     */
    private int photoW;
    private int photoH;
    /**
     * Display unit read from settings in onCreate.
     */
    private int unit;

    /**
     * Last distance value carried by message 4456. It drives the far-distance tip (set at 100,
     * cleared below 95) and is the first column of the Excel row written each second by message 3.
     */
    private float tmpDistance;
    /** 最远距离 */
    private float maxDistance;


    /**
     * GL view returned by the view in previewStart and dropped by previewStop, so null here means
     * no preview. It is created at alpha 0, and message 114 makes it opaque once the first frame
     * has been queued, so the user does not see an empty surface.
     */
    private View arView;

    /**
     * Created in previewStart around the GL thread. Its current scale is read by notRunLocatFun,
     * where any value other than 1 counts as a local change, and it is changed by the voice zoom
     * commands.
     */
    private ARViewTouchListener arViewTouchListener;//图传界面手势操作监听

    /* sensor */
    private SensorManager mSensorManager;

    /**
     * Handshake thread started by startTcpInitThread. Setting its tag ends its loop at the next
     * check, and the field is cleared so that the next start builds a fresh thread with fresh
     * handshake data.
     */
    private TcpInitThread tcpInitThread;
    /**
     * Joined and cleared by liveStop when it is non-null; a stop flag and an interrupt come first
     * so the join can return.
     */
    private DecoderThread decoderThread;
    /**
     * Most recent photo worker. The GL pixel callback set in previewStart hands read-back pixels
     * to it, and onDestroy clears its handler reference if it is still running.
     */
    private TakePhotoThread takePhotoThread;
    /**
     * Shared TCP link to the camera. This presenter registers as an observer in onResume and
     * unregisters in onPause; update receives handshake replies and updateJsonInfo receives parsed
     * command replies and reports.
     */
    private TcpObservable tcpObservable;

    /**
     * Started on its own thread in onCreate. Each text result it reports is appended to LogFile
     * and shown in the log view, and onDestroy calls exit on it.
     */
    UdpServer udpServer;
    /**
     * UDP video receiver used when isLive555Preview is false. switchToCamera detaches this
     * presenter from it, and message 145, sent one second later, attaches it again.
     */
    private UdpThread udpThread;


    /**
     * Latest vision-avoidance reading: the integer carried by message 136 times 0.1, where a value
     * above 0.6 counts as danger. It is reset to 0 when AVO starts and whenever setFollowModel
     * leaves mode 9.
     */
    public float avoResult;

    //定时器
    private Timer timer ;
    /**
     * Zoom task on timer. scaleProgress cancels the old one before scheduling a new one and
     * scaleStop cancels it, so at most one runs. timer itself is created in onResume and cancelled
     * and nulled in onPause, so tasks are scheduled between those two calls.
     */
    private TimerTask scaleTask;
    /******************码流 start******************/
    private HYMediaCodecCallback hyMediaCodecCallback;
    /**
     * Decoder for the incoming stream. A non-null value stops liveStart and udpStart from building
     * a second one, makes onGetFrame feed data instead of asking for system parameters, and lets
     * message 38 run its disconnect handling.
     */
    private MediaCodec mCodec;
    /**
     * Runs hyMediaCodecCallback. stopCodec interrupts and joins it before the decoder is stopped,
     * so the callback thread does not touch a released codec.
     */
    private Thread hyMediaCodecThread;
    /**
     * Decoder input size. Message 33 resets it to 1280 by 720 and changeFrameSize overwrites it
     * with the size the stream reports. Several checks compare the width with 2000, 2048 and 2560
     * and the height with 480 to detect HD and wide side-by-side streams.
     */
    private int mediaCodecHeight;
    private int mediaCodecWidth;
    /**
     * Last H.264 SPS including its four-byte start code. onGetFrame compares each new SPS with it
     * after sync and sets isMosaic when they differ.
     */
    private byte[] sps;
    /******************码流 end******************/

    /******************检测 start******************/
    private TimerTask avoDangerTask;
    /**
     * Pending task that clears avoDanger 2 s after the most recent danger reading from message
     * 136; each new reading cancels and replaces it.
     */
    private TimerTask avoSafeTask;
    /******************检测 end******************/

    private String wifi_data;

    //最高安全速度
    private float maxSpeed;
    //最大高度
    private float maxAltitude;
    /**
     * Reset to 0 by recordStartCore and advanced by message 1 once per second, or derived from the
     * GL frame count in delay-record mode.
     */
    private int recordTime; // 录像时间
    /**
     * Frames fed to the decoder since the last message-3 tick. onGetFrame increments it and
     * message 3 copies it to lastFps and zeroes it.
     */
    private int fps;
    /**
     * Frame count of the previous one-second window. It is shown in the test text, drives the
     * low-fps watch on HK devices and is the fps value the bitrate report timers send on the RTSP
     * path.
     */
    private int lastFps;
    /**
     * Bytes received by onGetFrame in the current second. Message 3 moves it to lastDataCount and
     * zeroes it, so lastDataCount is always a whole second's worth.
     */
    private int dataCount;
    private int lastDataCount;


    /**
     * Audio recorder started by recordLocal when audio recording is enabled in settings;
     * recordStopCore tells it to stop when the recording was not an MV recording.
     */
    private RecordTask recordTask;
    private MVARAdapter mvarAdapter;
    private MVSplitScreenAdapter mvScreenAdapter;
    private MVFilterAdapter mvFilterAdapter;
    private MVFrameAdapter mvFrameAdapter;

    /**
     * Set by openLogLayout. While true, takeoff creates excelFile and message 3 appends one row
     * per second to it.
     */
    private boolean showLogLayout;
    /**
     * UI style from settings. Style 3 makes controlOnClick check the record-video choice before
     * delayed capture; the other styles check delayed capture first.
     */
    private int uiStyle;
    /**
     * Phone azimuth in degrees, refreshed by calculateOrientation on every accelerometer or
     * magnetometer event.
     */
    float phoneYaw;
    /**
     * Last CPU temperature from CMD_RK_CPU_TEMP_REPORT. Message 3 shows it when above 0, and a
     * value above 108 raises toHotLevel to 1 once, stopping a card recording and warning in
     * flight.
     */
    private float hot;
    /**
     * Crop state for a wide side-by-side stream: 0 whole frame, 1 left half, 2 right half. Message
     * 4612 uses cropMode - 1 as the index into the depth pair, so cropMode 2 shows the second
     * value.
     */
    private int cropMode;

    /**
     * Music observer list. This presenter registers in onResume and unregisters in onPause so
     * music callbacks stop while paused.
     */
    private MusicObservable2 musicObservable2;
    /**
     * Format dialog. Non-null while one is showing, which keeps message 98 from opening a second
     * one; cleared by its buttons and when show fails.
     */
    private UniversalDialog tfFormatDialog;//TF卡
    /**
     * Music picker opened by selectMusic. Both updateMusicManagerInfo overloads dismiss it, so
     * they depend on selectMusic having run first.
     */
    private MVMusicFragment3 mvMusicFragment;
    /**
     * Last H.264 PPS with start code, captured only while live555Count is below 3.
     */
    private byte[] pps;
    /**
     * Time of the last full AR model load. With modelCount it lets up to two further loads within
     * 3000 ms pass false to offerLoadModel; the next load after that starts a new window.
     */
    private long lastModelTime;
    /**
     * Sport-speed warning dialog from message 4383; an older one is dismissed before a new one is
     * built.
     */
    private UniversalDialog sportCloseAVODlg;

    /**
     * Phone camera helper. Non-null while the phone camera feeds the GL thread; notRunLocatFun
     * requires it to be null, and loading an AR model releases it first.
     */
    private CameraUtil cameraUtil;
    /**
     * Frame format reported by the phone camera through onFormatChange and passed to
     * nativeDataAlignment for each frame.
     */
    private int cameraPlanar;

    /**
     * Excel log created at takeoff (message 4378) when showLogLayout is set; named by the takeoff
     * time under the log path.
     */
    File excelFile;

    private SoundPoolHelper soundPoolHelper;
    private LocationHelper locationHelper;

    /**
     * Screen-bright wake lock acquired in previewStart and released in previewStop if it is held.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Direct buffer of 1280 * 720 * 3 / 2 = 1,382,400 bytes for one aligned phone-camera frame. It
     * is reallocated on every format change and cleared after each frame is copied out.
     */
    private ByteBuffer cameraByteBuffer;

    private int markerIndex;

    /**
     * Camera description read from settings on connect and on SYS_PARAM_GET. Many paths
     * dereference it without a check, so they rely on a connection having set it first.
     */
    private CameraInfo cameraInfo;
    private int modelCount;
    // 当前跟随模式
    private int followMode;//跟随方向
    /**
     * Real display size from getRealMetrics, updated by screenSizeChange. Touch coordinates, the
     * map module size and the frame adapter are scaled against it.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Remote-controller or relay version, from the USB helper or the CMD_RELAY_FIRWARE_VERSION
     * reply; message 149 shows it.
     */
    private String RCversion;

    /**
     * Turn-off-control step. onResume resets it to 0, each CMD_RK_TURN_OFF_CONTROL reply sets it
     * to the reported value plus 1 and sends the next step while it is below 6, and a positive
     * value lets the overheat warning fire even on the ground.
     */
    private int off_control;

    /**
     * Singleton for the USB accessory link. onResume gives it this presenter as live listener and
     * accessoryHandler as result handler, and onPause clears both.
     */
    private AccessoryUsbHelper accessoryUsbHelper;
    /**
     * Cleared by the unlock status message 4378 whenever it reports a locked drone.
     */
    private boolean gpsTakeoffInit;
    /**
     * Handler on a background HandlerThread built by initAccessoryHandler. USB heartbeat and
     * pairing messages arrive there, and work that touches views is passed on to handler.
     */
    private Handler accessoryHandler;
    private USBUdpServer usbUdpServer;
    private GPUImageFilterFactory gpuImageFilterManager;
    /**
     * Decoder output buffer passed in by changeFrameSize. When non-null, onSetYuvBuffer reads the
     * frame from it instead of from the data array.
     */
    public ByteBuffer byteBuffer;
    /**
     * Selected music. Non-null with arMusicPath null marks an MV music recording: recordStartCore
     * uses the encoder path with music, and message 1 stops the recording once the track length is
     * passed.
     */
    private MusicManagerInfo musicManagerInfo;
    private MVMusicHelper mvMusicHelper;
    /**
     * Music of the loaded AR model. Non-null keeps message 1 on the plain timer path and keeps
     * recordStartCore from starting the music helper, while the encoder still receives
     * musicManagerInfo.
     */
    private String arMusicPath;
    /**
     * Text log path built in onCreate from the start path and the current date; UDP server results
     * and message 4633 lines are appended to it.
     */
    private String LogFile;
    /**
     * Calibration progress dialog from onClickLevelCor, dismissed by a runnable two seconds later.
     */
    ProgressDialogFragment progressDialogFragment;
    private RockerLeftMoveListener rockerLeftMoveListener;//左摇杆监听
    private RockerRightMoveListener rockerRightMoveListener;//右摇杆监听
    private SettingHelper settingHelper;//配置管理器
    private UniversalDialog calibrateDlg;//校准
    private UniversalDialog fpsDlg;
    private UniversalDialog lockDlg;//锁
    private UniversalDialog remoteNotConnectDroneDlg;
    private UniversalDialog circleRadiusDialog;//圆的半径
    /**
     * Map module created in the constructor. It holds the fence, takeoff and drone positions,
     * receives the activity lifecycle, and provides the positions saved in onPause.
     */
    private MainMapModule mainMapModule;
    /**
     * Holder of the fly-control module. initFly and message 33 fetch it again with the current
     * protocol version, and getFlyControlModule reads through it each time, so callers see the
     * newest module.
     */
    private FlyControlModuleManager flyControlModuleManager;
    UniversalDialog ptzInitDlg;//云台初始化
    /**
     * VR head-tracking module; calculateOrientation feeds it the roll and relative yaw angles, and
     * VR exits call closeVRModel on it.
     */
    private MainVRModule mainVRModule;
    /**
     * Speech helper built on the first onClickVoiceCmd; recognised phrases go to runVoiceAction.
     */
    private AsrHelper asrHelper;

    UniversalDialog tipsDlg;//断连提示
    /**
     * Activation reminder shown by message 33 and dismissed by message 4408 two seconds later.
     */
    private UniversalDialog activateTipsDlg;

    /**
     * The handler switches on decimal literals, so each hex constant maps to one case: 0x21 is 33
     * (connected), 0x26 is 38 (disconnect), 0x31 is 49 (live restart), 0x34 is 52 (frame size),
     * 0x35 is 53 (TCP reset), 0x37 is 55 and 0x38 is 56.
     */
    private static final int MSG_NOTIFY_SDL_START = 0 ;
    //从服务那获取到的消息码=========起始
    public static final int MSG_UPDATE_TIME = 1; // 更新录制时间
    public static final int MSG_UPDATE_FRAME = 3; // 更新帧率
    private static final int MSG_TCP_CONNECTED = 0x21;
    /**
     * 0x22 is 34 (countdown step), 0x23 is 35 (thumbnail), 0x24 is 36 (hide thumbnail) and 0x25 is
     * 37 (save photo after the countdown).
     */
    private static final int MSG_TAKE_PHOTO_FROM_JNI = 0x22;
    private static final int MSG_TAKE_PHOTO_SHOW_SCREEN = 0x23;
    private static final int MSG_TAKE_PHOTO_DISMISS_SCREEN = 0x24;
    private static final int MSG_TAKE_PHOTO_SHOW_NUMBER = 0x25;
    private static final int MSG_TCP_BREAK = 0x26;
    private static final int MSG_LIVE_PLAY_FAIL = 0x31;
    private static final int MSG_ON_GET_FRAME = 0x34;
    private static final int MSG_TCP_RESET = 0x35;
    private static final int MSG_START_TCP_THREAD = 0x37;
    private static final int MSG_DISMISS_PROGRESS_FRAGMENT = 0x38;
    private static final int MSG_QUIT_MASTER_JNI = 0x3A;
    /**
     * 0x49 is 73, and 0x29 is 41, the case that saves the current recording and starts a new one.
     */
    private static final int MSG_SWITCH_CAMERA = 0x49;
    private static final int MSG_RESTART_RECORD = 0x29;
    /**
     * 0x53 is 83 and 0x52 is 82, the camera shade hide and show cases; 0x51 is 81 (Wi-Fi bars) and
     * 0x58 is 88 (follow started).
     */
    private static final int MSG_HIDE_SHADE = 0x53;
    private static final int MSG_SHOW_SHADE = 0x52;
    private static final int MSG_WIFI_RSSI_CHANGE = 0x51;
    private static final int MSG_ON_START_FOLLOW = 0x58;
    /**
     * Decimal 100 is the case that resets the download progress; SEEK_SCALE_PROGRESS shares the
     * same value.
     */
    private static final int MSG_STOP_PROGRESS = 100;
    /**
     * 0x83 is 131 (red dialog), 0x84 is 132, 0x85 is 133 (record parameter list), 0x88 is 136
     * (avoidance reading) and 0x87 is 135 (capture timeout).
     */
    private static final int MSG_SHOW_RED_DIALOG_TIPS = 0x83;
    private static final int MSG_GET_DEVICEID = 0x84;
    private static final int MSG_UPDATE_CAMERA_PARAM = 0x85;
    private static final int MSG_AVO_DANGE_END = 0x90;
    private static final int MSG_AVO_SAFE = 0x89;
    private static final int MSG_OBS_AVO_RESULT = 0x88;
    private static final int MSG_TAKE_PHOTO_TIMEOVER = 0x87;
    private static final int SEEK_SCALE_PROGRESS = 100;
    /**
     * 0x99 is 153 (voice countdown), 0x93 is 147 (low-fps dialog) and 0x92 is 146 (obstacle alarm
     * loop).
     */
    private static final int MSG_CLOSE_VOICE = 0x99;
    private static final int MSG_FPS_LOW = 0x93;
    private static final int MSG_OADIS_TIPS_ALARM = 0x92;
    /**
     * 0x112 is 274, 0x110 is 272, 0x111 is 273, 0x109 is 265 (card poll), 0x108 is 264 (date sync
     * loop), 0x107 is 263 and 0x106 is 262.
     */
    private static final int MSG_UPDATE_REGION = 0x112;
    private static final int MSG_SHOW_WIFI_SIGNAL_LOW_TIPS = 0x110;
    private static final int MSG_HIDE_WIFI_SIGNAL_LOW_TIPS = 0x111;
    private static final int MSG_GET_SD_INFO = 0x109;
    private static final int MSG_UPDATE_CAMERA_TIME = 0x108;
    private static final int MSG_SD_TIPS = 0x107;
    private static final int MSG_ON_GET_SYS_PARAM_GET = 0x106;
    /**
     * 0x105 is 261, 0x104 is 260, 0x103 is 259, 0x102 is 258 and 0x101 is 257.
     */
    private static final int MSG_RESET_CAMERA_ZOOM_LEVEL = 0x105;
    private static final int MSG_RESET_FALSE_COLOR_MODEL = 0x104;
    private static final int MSG_TOFAR_DIALOG_TIPS = 0x103;
    private static final int MSG_SET_CHANNEL_FAIL = 0x102;
    private static final int MSG_SET_CHANNEL_SUCCESS = 0x101;
    /**
     * 0x72 is 114 (reveal the GL view) and 0x71 is 113 (download progress).
     */
    private static final int MSG_GPUIMAGEVIEW_SHOW = 0x72;
    private static final int MSG_DOWNLOAD_PROGRESS = 0x71;
    private static final int MSG_UPLOAD_LOG = 0x86;
    /**
     * 0x61 is 97, 0x62 is 98 (SD info), 0x100 is 256 (status reset), 0x96 is 150, 0x95 is 149,
     * 0x94 is 148, 0x91 is 145, 0x98 is 152 and 0x113 is 275.
     */
    private static final int MSG_GPS_FOLLOW_DELAY_TIPS = 0x61;
    private static final int MSG_UPDATE_SD_INFO = 0x62;
    private static final int MSG_LOSE_SIGNAL = 0x100;
    private static final int MSG_TOHEIGHT_DIALOG_TIPS = 0x96;
    private static final int MSG_UPDATE_RC_VERSION = 0x95;
    private static final int MSG_UPDATE_WIFI_SIGNAL = 0x94;
    private static final int MSG_DELAY_UDP_RECEIVE = 0x91;
    private static final int MSG_UPDATE_STEAM_PARAM = 0x98;
    private static final int MSG_DELAY_SCALE_VIDEO_SIZE = 0x113;

    private final String TAG = "MainPresenter";
    private final boolean debug = true;

    /**
     * Native SDL worker. isPreviewing reports whether it is non-null; previewStart creates it and
     * previewStop quits and joins it before clearing the field.
     */
    private SDLMain sdlThread = null;

    /**
     * Height partner of tempWidth; together they hold the last frame size seen by onSetYuvBuffer.
     */
    private int tempHeight = 0;
    /**
     * SD card {free, total, format flag} from the last card report. isSDInfoOutMemory uses the
     * first two, and message 98 passes the whole array to the fly module.
     */
    public int[] sdInfo = new int[]{0, 0, 0};
    /**
     * True until the drone reports its fence through flyReceiveBaseData. While true, message 3
     * resends setBaseInfo(0, 0, 0, lost action) once per second.
     */
    private boolean initBaseData = true;
    /**
     * Set when the low-temperature tip has been shown, so message 4640 hides it once a value above
     * 20 arrives.
     */
    private boolean temperAtureTips = false;
    /**
     * No-fly-zone checking switch from settings; when false, message 4379 moves the map but skips
     * the zone check.
     */
    private boolean enabledNotFlyZone = true;
    /************************实时传输视频***************************/
    private boolean isLive555Preview = false;
    /**
     * Set by previewStart and cleared by the first setYuvBufferToQueue call, which sends message
     * 114 so the GL view turns visible only once it has a frame.
     */
    private boolean isSetGPUImageView = false;
    /**
     * Overheat level. It becomes 1 after the first report above 108 and returns to 0 only when a
     * report below 80 arrives while not previewing and a camera is known.
     */
    private int toHotLevel = 0;
    /**
     * Stream sync state for onGetFrame: 0 waits for a parameter set, and each header type seen
     * raises it. changeFrameSize sets 4, which is past every gate, and disconnects and stops reset
     * it to 0.
     */
    private long live555Count = 0;
    /**
     * When true, onGetFrame drops frames until the next key frame. Set by camera switches to index
     * 1 or 2 and by orientation changes, since the old stream state no longer applies.
     */
    private boolean delayIFrame = false;
    /**
     * Set when a new SPS differs from the stored one and cleared by changeFrameSize.
     */
    private boolean isMosaic = false;
    /**
     * Height-tip state with hysteresis: set when altitude reaches 126 and cleared below 118, so
     * readings between keep the current state and the tip does not flicker.
     */
    public boolean toHeightTips = false;
    /**
     * Distance-tip state: set when distance reaches 100 and cleared below 95.
     */
    public boolean toFarTips = false;
    /**
     * Danger flag. Message 136 keeps it true for 2 s after each danger reading, and message 4612
     * sets it while a depth is below 20000 and clears it when both depths are at the limit.
     */
    public boolean avoDanger = false;
    /**
     * Taken from the camera description on connect. When true, a danger reading makes the app pull
     * pitch back briefly, and starting AVO cuts stick speed to 0.4.
     */
    public boolean appControlAvo = true;
    /**
     * True during the 500 ms pitch-back pulse started by message 136.
     */
    public boolean avoBack = false;
    /**
     * Vision-avoidance switch toggled by onClickAVO; setFollowModel clears it for every mode other
     * than 9.
     */
    private boolean isOpenAVO = false;
    /**
     * Previous live status report. Two zero reports in a row make CMD_LIVE_STATUS restart the live
     * path; -1 means no previous report.
     */
    private int last_state = -1;
    /**
     * Current drone camera: 0 main, 1 bottom (isBottomCamera), and 2, 3 and 4 as set by
     * switchToCamera; saved to settings on each switch.
     */
    public int switchCameraIndex = 0;
    private boolean isRecording = false;
    private boolean isAPPRecord = false;//是否为手机录制
    /**
     * Keeps message 33 from running its setup twice for one connection; cleared in onResume and
     * when message 38 handles a disconnect.
     */
    private boolean isTcpConnted = false;
    /**
     * Capture busy flag. Set by startTakePhotoThread and cleared when the photo thread ends, by
     * message 135 ten seconds later, or by the VID_ENC_CAPTURE reply on platform 6 firmware above
     * 10108.08.
     */
    private boolean isTakingPhoto = false;
    /**
     * Delayed-capture countdown step, 1 to 3; message 37 resets it to 0, and onTakePhoto only
     * starts a countdown when it is 0.
     */
    private int photoNumber = 0;
    //限制半径
    private int def_maxRadius = 800;
    //限制高度
    private int def_maxHight = 120;
    /**
     * Fence radius handed to the map with def_maxRadius; both follow the drone's own report in
     * flyReceiveBaseData.
     */
    private int fly_maxRadius = 200;
    /**
     * Shutter mode set by changeRecord: true makes controlOnClick start a recording instead of
     * taking a photo.
     */
    private boolean recordVideo = false;
    /**
     * Reset to -1 when the drone unlocks (message 4378), together with maxHeightFlag.
     */
    private int maxDistanceFlag = -1;
    private int maxHeightFlag = -1;
    private int lastRssi = 0;//上次信号强度
    //绕圈方向 是否逆时针
    // 正反方向 0 顺 1 逆
    private boolean isAnticlockwise = false;
    private int def_round_hight = 0;
    // 转速
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    /**
     * Cylinder value passed to the spiral and voice circle commands. def_round_speed, 5 by
     * default, becomes a speed argument of 50 there, negated when isAnticlockwise is set.
     */
    private int def_round_cylinder = 0;
    private boolean tmpShowRemoteControl = false;
    /**
     * Full-screen no-UI state switched by changeNullMode; a call with the current value does
     * nothing.
     */
    private boolean isNullMode = false;
    /**
     * Stream codec, true for H.265. Set from the CMD_STREAM_FORMAT reply, from platform 4 with
     * code model 3, and by changeStreamFormat; it selects the decoder type and the header parser
     * in onGetFrame.
     */
    private boolean isH265 = false;
    /**
     * Cleared when message 4375 reports landed as true.
     */
    private boolean landTips = false;
    /**
     * True after a format started with mode 2. If the FORMAT reply result is nonzero,
     * updateJsonInfo formats again with mode 1 and clears the flag; a zero result goes straight to
     * message 4407.
     */
    private boolean formatHigtSpeed = false;
    private boolean isSaveYuv = false;
    /**
     * True from recordStartCore to recordStopCore.
     */
    private boolean isSaveH264 = false;
    private boolean lightModeTips = false;
    private boolean portModel = false;

    /**
     * Label suffixes appended to the two stream-quality choices; filled from resources in
     * onCreate, so they are empty strings before that.
     */
    private String defaultStr = "";
    private String highResolutionStr = "";

    /**
     * Armed at takeoff so the sport-speed warning of message 4383 appears once per flight;
     * showGoHomeCloseAVOTips is armed at the same time.
     */
    private boolean showSportCloseAVOTips = false;
    private boolean showGoHomeCloseAVOTips = false;
    private boolean mvControlState = false;
    private boolean MV_STATE_PHOTO = false;
    private boolean MV_STATE_VIDEO = true;

    /**
     * Phone camera, camera style and drone camera choice. changePhoneCamera and changeDroneCamera
     * update it, and updateCameraFrame copies the style to the GL thread when they differ.
     */
    private CameraStyleInfo cameraStyleInfo = new CameraStyleInfo(0, 0, 0);
    private boolean isBack = true;
    private boolean inConnection = false;
    /**
     * Stream quality index: 0 for 720p, 1 for 1080 or more, -1 until the first
     * CMD_MAINCAMERA_PIXEL_FPS_GET reply or a changeSteamParam call.
     */
    private int imageSteamConfigIndex = -1;
    /**
     * Frame rate handed to the GL thread, encoders and the decoder callback. A positive fps in the
     * pixel/fps reply overwrites it, and changeSteamParam sets 25.
     */
    private int recordFps = 25;
    /**
     * Stream quality labels shown by message 152. It is cleared and refilled in place on connect
     * and in updateUI, so any holder of the list sees the new entries.
     */
    ArrayList<String> imageParamData = new ArrayList<>();
    private int cameraConfigIndex = -1;
    /**
     * Display text of the recording resolution, from settings in onCreate and from each
     * CMD_CAMERA_RESO_FPS_GET reply.
     */
    public String recordParam = "4K/30fps";
    /**
     * True when the camera reports 2K at 30 fps (2K_L is renamed to 2K before this check).
     */
    public boolean isNightMode = false;
    private int pairflag = 0;
    /**
     * Last landscape recording parameter. changeRecordParam does not store the portrait value
     * "2K_V,30fps", so checkScreenPort can restore landscape with it.
     */
    private String lastRecordParam = "4K,30fps";
    /**
     * Time of the previous saveH264 call, used for the delay column of its log.
     */
    long lastTime = 0;
    /**
     * Final, so it is assigned once at construction and every MSG_ code above is delivered to this
     * same instance.
     *
     * Central message loop of the presenter. The no-argument Handler binds to the Looper of the
     * thread that builds the presenter. Most cases touch views, so that must be the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases are decimal literals, many of which match the hex MSG_ constants above.
            // Several cases reschedule themselves to form periodic loops: 1, 3, 146, 153, 264, 265
            // and 4437.
            switch (msg.what) {
                // Sent by sdlNotify when native code is ready.
                case 0:
                    previewStart();
                    break;
                case 1://录像计时
                    // Record timer, one tick per second while recording.
                    recordTime++;
                    // MV music recording is capped by the track: with getTime 15 the recording
                    // stops on tick 16, and each earlier tick schedules the next.
                    if (musicManagerInfo != null && arMusicPath == null) {
                        getView().updateRecordTime(recordTime + "s");
                        if (recordTime > musicManagerInfo.getTime()) {
                            recordStop(false);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    } else {
                        // Delay-record mode takes time from the GL frame count at 25 frames per
                        // second: frameCount 130 gives 5 s, plus 130 % 25 * 40 = 200 ms.
                        if (!getView().isMVModelState() && getGLARThread().isDelayRecordModel()) {
                            int frameCount = getGLARThread().getFrameCount();
                            recordTime = frameCount / 25;
                            getView().updateRecordTime(TimeUtil.secToTime(recordTime) + ":" + TimeUtil.secToTimeMS(frameCount % 25 * 40));
                        } else {
                            getView().updateRecordTime(TimeUtil.secToTime(recordTime));
                        }
                        // Except on QN devices, message 41 saves and restarts the recording at 300
                        // s. This branch does not reschedule message 1 because recordStartCore,
                        // called by message 41, schedules it again.
                        if (!DroneCheckUtil.isQN(cameraInfo) && recordTime == 300) {
                            sendEmptyMessage(41);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;
                case 3://MSG_UPDATE_FRAME
                    // One-second statistics tick, started by previewStart. CPU temperature is
                    // queried on every platform except 5 and 2.
                    if (cameraInfo != null
                            && cameraInfo.getPlatform() != 5
                            && cameraInfo.getPlatform() != 2) {
                        SendTcpUtil.startTcpCPUThread(tcpObservable, Config.CMD_RK_CPU_TEMP_REPORT, 0);
                    }
                    // Keeps resending the default fence until the drone reports its own.
                    if (initBaseData) {
                        setBaseInfo(0, 0, 0, getView().getLostAction());
                    }
                    //丢包率
                    int lost = (40 - getFlyControlModule().getPackCount()) * 100 / 40;
                    if (lost < 0) {
                        lost = 0;
                    }

                    // Snapshot of the frames onGetFrame counted this second; fps is zeroed below
                    // to start the next window.
                    lastFps = fps;

                    // While the USB accessory is connected, the remote-controller version is
                    // re-read and shown each second.
                    if (accessoryUsbHelper.isConnect()) {
                        RCversion = accessoryUsbHelper.getVersion();
                        handler.sendMessage(handler.obtainMessage(149, RCversion));
                    }

                    fps = 0;
                    lastDataCount = dataCount;
                    dataCount = 0;
                    getView().updateTestInfo(getFlyControlModule().getBatInfo());

                    if (hot > 0) {
                        getView().updateCPUTV(hot + "°");
                    }
                    // Bytes to megabits: 524288 bytes * 8 / 1024 / 1024 gives "4.00".
                    DecimalFormat veryDF = new DecimalFormat("0.00");
                    String tt = veryDF.format(lastDataCount * 8 / 1024F / 1024F);
                    getView().updateSteamTV(tt + " Mb/s");
                    getView().updateTestTV((isH265 ? "H265" : "H264") + " fps:" + lastFps + "; data:" + tt + "Mb/s 温度：" + hot + "; 丢包率：" + lost + "%");
                    // Excel row: distance, phone Wi-Fi RSSI, fps and bitrate.
                    if (showLogLayout && null != excelFile) {
                        String[] info = {tmpDistance + "", getWifiSignal() + "", lastFps + "", tt};
                        ExcelDataUtil.getInstance().WriteInExcel(excelFile, info);
                    }

                    // Reschedules itself; previewStart removes a pending tick before sending a new
                    // one, so only one loop runs.
                    sendEmptyMessageDelayed(3, 1000);
                    Log.i(TAG, "MSG_UPDATE_FRAME frameCount:" + lastFps);

                    // Low-fps watch on HK devices: below 5 fps arms message 147 for 10 s, above 5
                    // cancels it, and above 15 with the dialog shown closes it. Exactly 5 changes
                    // nothing.
                    if (isPreviewing() && cameraInfo != null && DroneCheckUtil.isHK(cameraInfo)) {
                        if (lastFps < 5 && !handler.hasMessages(147)) {
                            handler.sendEmptyMessageDelayed(147, 10 * 1000);
                        } else if (lastFps > 5 && handler.hasMessages(147)) {
                            handler.removeMessages(147);
                        } else if (lastFps > 15 && null != fpsDlg && fpsDlg.isAdded()) {
                            fpsDlg.dismiss();
                        }
                    }

                    break;
                case 41://保存并重新录像
                    // Stops without the usual final handling of the time display and starts again
                    // from the same source; isAPPRecord false means the recording came from the
                    // device.
                    recordStop(!isAPPRecord, false);
                    getView().showShortTips(R.string.saved_and_rerecord);
                    recordStart(!isAPPRecord, false);
                    break;
                case 42:
                    // Decoder error: the live path is torn down and rebuilt.
                    Log.e(TAG, "MSG_DECODEC_ERROR");
                    liveStop();
                    liveStart();
                    break;
                case 52:
                    // Frame size changed, sent by changeFrameSize and by the decoder callback. A
                    // portrait stream switches to follow mode 10; previewStart acts only when not
                    // already previewing.
                    if (mediaCodecWidth < mediaCodecHeight) {
                        getView().setTmpPortrait(true);
                        setFollowModel(10);
                    }
                    previewStart();
                    break;
                case 53:
                    // Live watchdog. onGetFrame and onGetResult push it 20 s ahead, so it fires
                    // only after 20 s without either, and then drops the TCP link.
                    Log.e(TAG, "live MSG_TCP_RESET");
                    tcpObservable.shutdown();
                    break;
                case 55:
                    // The handshake reply failed its check in update, so a new init thread is
                    // started.
                    startTcpInitThread();
                    break;
                case 56:
                    // obj is the net type; -1 means the phone adaptation failed.
                    int res = (Integer) msg.obj != -1 ? R.string.adapt_phone_finished : R.string.adapt_phone_failed;
                    getView().showDetectionContent(res);
                    break;
                case 97:
                    getView().showShortTips(R.string.gps_follow_distance_tips);
                    break;
                case 98://SD卡信息
                    // Card report built by updateJsonInfo: {free, total, format flag}.
                    sdInfo = (int[]) msg.obj;
                    getView().updateSDInfo(sdInfo[0], sdInfo[1]);
                    getFlyControlModule().setSdInfo(sdInfo);
                    // Format flag 1 offers to format the card; while tfFormatDialog is set, later
                    // reports do not open another dialog.
                    if (null == tfFormatDialog && sdInfo.length >= 3 && sdInfo[2] == 1) {
                        tfFormatDialog = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        switch (id) {
                                            case R.id.cancel_tv:
                                                ToastUtil.showToast(getContext(), R.string.tf_format_cancel);
                                                break;
                                            case R.id.submit_tv:
                                                formatHigtSpeed = true;
                                                // Mode 2 is tried first; a nonzero FORMAT result
                                                // makes updateJsonInfo retry with mode 1.
                                                SendTcpUtil.startTcpThread(tcpObservable, Config.FORMAT, 2);
                                                getView().showDetectionView(getContext().getResources().getString(R.string.tf_format_in));
                                                break;
                                        }
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        tfFormatDialog = null;
                                    }
                                }).setTextForID(getContext().getString(R.string.tf_format), R.id.content_tv);
                        // If show fails the reference is dropped so the next report can try again.
                        if (!tfFormatDialog.show()) {
                            tfFormatDialog = null;
                        }
                    }
                    break;
                case 113:
                    getView().setDownloadProgress(msg.arg1);
                    break;
                case 114:
                    // The first frame has been queued: the card turns black and the GL view,
                    // created at alpha 0, becomes visible.
                    getView().getMainCardView().setBackgroundColor(Color.BLACK);
                    if (arView != null) {
                        Log.e(TAG, "GPUImageRenderer setAlpha:");
                        arView.setAlpha(1.0F);
                    }
                    break;
                case 135:
                    // Capture timeout, sent 10 s after a capture starts, so a lost reply cannot
                    // block later captures.
                    if (isTakingPhoto) {
                        isTakingPhoto = false;
                    }
                    break;
                case 136://视觉避障结果
                    // Detection value in tenths: obj 7 gives 0.7, which is above 0.6 and counts as
                    // danger.
                    avoResult = (Integer) msg.obj * 0.1F;
                    if (avoResult > 0.6) {
                        // Only the first reading of a danger spell pulses pitch back, and only
                        // when the app drives avoidance itself.
                        if (appControlAvo && !avoDanger) {
                            avoBack = true;
                            // Pitch 70 is held for 500 ms and then set back to 450. A pending
                            // restore is cancelled first so that only one restore task is ever
                            // queued.
                            getFlyControlModule().setPitch(70);
                            getFlyControlModule().notifyFlyCommand();
                            if (avoDangerTask != null) {
                                avoDangerTask.cancel();
                                avoDangerTask = null;
                            }
                            avoDangerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    avoBack = false;
                                    getFlyControlModule().setPitch(450);
                                    getFlyControlModule().notifyFlyCommand();
                                    avoDangerTask = null;
                                }
                            };
                            timer.schedule(avoDangerTask, 500);
                        }
                        // The beep sounds once per danger spell, on KY, YT and PP drones.
                        if (!avoDanger && (DroneCheckUtil.isKY(cameraInfo) || DroneCheckUtil.isYT(cameraInfo) || DroneCheckUtil.isPP(cameraInfo))) {
                            soundPoolHelper.play(soundPoolHelper.dididiID);
                        }
                        avoDanger = true;
                        getFlyControlModule().switchVisualOAWarn(avoDanger);
                        // Each danger reading replaces the safe task, so avoDanger stays true
                        // until 2 s pass with no danger reading.
                        if (avoSafeTask != null) {
                            avoSafeTask.cancel();
                            avoSafeTask = null;
                        }
                        avoSafeTask = new TimerTask() {
                            @Override
                            public void run() {
                                avoDanger = false;
                                getFlyControlModule().switchVisualOAWarn(avoDanger);
                                avoSafeTask = null;
                            }
                        };
                        timer.schedule(avoSafeTask, 2000);
                        getView().visionAvoDanger(true);
                    } else {
                        getView().visionAvoDanger(false);
                    }
                    break;
                case 33://MSG_TCP_CONNECTED
                    // Connection established. Sent by the handshake thread, USB pairing,
                    // SYS_PARAM_GET, update and onGetFrame; the setup below runs once per
                    // connection.
                    Log.d(TAG, "live555 MSG_TCP_CONNECTED isTcpConnted:" + isTcpConnted);
                    // A status reset pending from an earlier disconnect is no longer needed.
                    if (handler.hasMessages(256)) {
                        handler.removeMessages(256);
                    }
                    cameraInfo = settingHelper.getCameraInfo();
                    switchCameraIndex = settingHelper.getCameraId();
                    // Without a camera description the setup is skipped and isTcpConnted stays
                    // false, so a later message 33 can try again.
                    if (cameraInfo == null) {
                        return;
                    }
                    if (isTcpConnted) {
                        return;
                    }
                    isTcpConnted = true;
                    getView().hideLostSignalActionTips();
                    Log.i(TAG, "live555 MSG_TCP_CONNECTED: " + cameraInfo.toString());
                    // Platforms 0 and 5 use the UDP path; every other platform uses RTSP.
                    isLive555Preview = cameraInfo.getPlatform() != 0 && cameraInfo.getPlatform() != 5;
                    // Default decoder size until changeFrameSize reports the real one.
                    mediaCodecWidth = 1280;
                    mediaCodecHeight = 720;
                    // The old module is paused before the manager is fetched again for this
                    // camera's protocol version; the new one then gets the camera, resumes, resets
                    // and learns the login state.
                    getFlyControlModule().onPause();
                    flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), cameraInfo.getProtoVersion(), handler);
                    getFlyControlModule().setCameraInfo(cameraInfo);
                    getFlyControlModule().onResume();
                    getFlyControlModule().reset();
                    getFlyControlModule().setLoginStatus(settingHelper.isLogin());
                    initRockerView();
                    if (cameraInfo.getPlatform() == 5) {
                        SDLActivity.setPlatform(cameraInfo.getPlatform(), cameraInfo.getWidth(), cameraInfo.getHeight());
                    }
                    initBaseData = true;
                    // Logged-in users send zeros; others send the stored fence defaults.
                    if (settingHelper.isLogin()) {
                        setBaseInfo(0, 0, 0, getView().getLostAction());
                    } else {
                        setBaseInfo(settingHelper.getDefRadius(), settingHelper.getDefHeight(), settingHelper.getDefGoHomeHeight(), getView().getLostAction());
                    }
                    // Whether the app itself reacts to vision-avoidance readings.
                    appControlAvo = cameraInfo.isSupportVisionAvoApp();
                    imageParamData.clear();
                    imageParamData.add("720P@25fps" + defaultStr);
                    imageParamData.add("2K@25fps" + highResolutionStr);

                    // Queries the current stream size and starts the clock sync. Message 264
                    // repeats the date every 2 s until the DATE_TIME_SET reply removes it.
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_MAINCAMERA_PIXEL_FPS_GET, -1, 100);
                    SendTcpUtil.startDateTcpThread(tcpObservable);
                    sendEmptyMessageDelayed(264, 2000);

                    // Re-applies the saved recording parameter; changeRecordParam returns early
                    // while recording or when not connected.
                    changeRecordParam(settingHelper.getVideoConfig());
                    // Platforms other than 6 to 9: platform 4 with code model 3 uses H.265, and
                    // platform 5 with a MaxBitRate key starts a bitrate report every second.
                    if (cameraInfo.getPlatform() != 6 && cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 8 && cameraInfo.getPlatform() != 9) {
                        if (cameraInfo.getPlatform() == 4) {
                            if (cameraInfo.getCodeModel() == 3) {
                                isH265 = true;
                            }
                        } else if (cameraInfo.getPlatform() == 5
                                && A9Config.getInstance().getKeyJson() != null
                                && !A9Config.getInstance().getKeyJson().optString("MaxBitRate", "").isEmpty()) {
                            //按配置的码率范围上报码率和帧率
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (isPreviewing()) {
                                        // Bitrate bounds in kbit/s from the key file; each
                                        // defaults to "5000" when its key is missing.
                                        int min = Integer.parseInt(A9Config.getInstance().getKeyJson().optString("MinBitRate", "5000"));
                                        int max = Integer.parseInt(A9Config.getInstance().getKeyJson().optString("MaxBitRate", "5000"));

                                        int fps;
                                        int length;
                                        // The UDP thread reports its own counts; the RTSP path
                                        // uses the numbers message 3 saved for the previous
                                        // second.
                                        if (!isLive555Preview && udpThread != null) {
                                            fps = udpThread.getFps();
                                            length = udpThread.getFrameData();
                                        } else {
                                            fps = lastFps;
                                            length = lastDataCount;
                                        }
                                        // Bytes to kbit: 600000 * 8 / 1024 = 4687, then clamped
                                        // into [min, max].
                                        int lengths = length * 8 / 1024;
                                        if (lengths < min) {
                                            lengths = min;
                                        } else if (lengths > max) {
                                            lengths = max;
                                        }
                                        // Seven-byte report: 0x88 and 0x07, the value's high and
                                        // low bytes, fps, an XOR of bytes 2 to 4, and 0x99. For
                                        // 4687 (0x124F) at 25 fps the body is 0x12, 0x4F, 0x19 and
                                        // the check is 0x12 ^ 0x4F ^ 0x19 = 0x44.
                                        byte[] bate = new byte[7];
                                        bate[0] = (byte) 0x88;
                                        bate[1] = (byte) 0x07;
                                        bate[2] = (byte) (lengths >> 8 & 0xff);
                                        bate[3] = (byte) (lengths & 0xff);
                                        bate[4] = (byte) (fps & 0xff);
                                        bate[5] = (byte) ((bate[2] ^ bate[3] ^ bate[4]) & 0xff);
                                        bate[6] = (byte) 0x99;
                                        getFlyControlModule().sendNotHeadData(bate);
                                    }
                                }
                            }, 1000, 1000);
                        }
                    } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 9) {
                        // Platforms 7 to 9 send the same report every second without clamping;
                        // only the low 16 bits of the kbit value fit the two bytes.
                        if (timer == null) {
                            timer = new Timer();
                        }
                        //上报码率和帧率
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (isPreviewing()) {
                                    int fps;
                                    int length;
                                    if (!isLive555Preview && udpThread != null) {
                                        fps = udpThread.getFps();
                                        length = udpThread.getFrameData();
                                    } else {
                                        fps = lastFps;
                                        length = lastDataCount;
                                    }
                                    int lengths = length * 8 / 1024;
                                    byte[] bate = new byte[7];
                                    bate[0] = (byte) 0x88;
                                    bate[1] = (byte) 0x07;
                                    bate[2] = (byte) (lengths >> 8 & 0xff);
                                    bate[3] = (byte) (lengths & 0xff);
                                    bate[4] = (byte) (fps & 0xff);
                                    bate[5] = (byte) ((bate[2] ^ bate[3] ^ bate[4]) & 0xff);
                                    bate[6] = (byte) 0x99;
                                    getFlyControlModule().sendNotHeadData(bate);
                                }
                            }
                        }, 1000, 1000);
                    }
                    // Refreshes device, battery and stream-quality info, camera layout and status
                    // text.
                    updateUI();
                    // With a USB controller attached the on-screen control is hidden and the
                    // controller version shown.
                    if (accessoryUsbHelper.isConnect()) {
                        getView().hideShowControl(false);

                        RCversion = accessoryUsbHelper.getVersion();
                        handler.sendMessage(handler.obtainMessage(149, RCversion));

                    } else {
                        getView().hideShowControl(true);
                    }

                    //中继固件版本查询
                    SendTcpUtil.startRelayTcpThread(tcpObservable, Config.CMD_RELAY_FIRWARE_VERSION, -1, -1);
                    // && binds before ||: platform 7 with firmware minor version 1 or more, or
                    // platforms 8 and 9, query the stream format, and streaming starts when the
                    // CMD_STREAM_FORMAT reply reaches updateJsonInfo. Platform 2 and older
                    // platform 7 also query but start 300 ms later; all others start at once.
                    if (cameraInfo.getPlatform() == 7
                            && StringUtil.getVersionSecondary(settingHelper.getFWVersion()) >= 1
                            || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 9) {
                        Log.i(TAG, "查询码流类型");
                        SendTcpUtil.startTcpCheckStreamFormatThread(tcpObservable);
                    } else if (cameraInfo.getPlatform() != 7 && cameraInfo.getPlatform() != 2) {
                        startControl();
                    } else {
                        SendTcpUtil.startTcpCheckStreamFormatThread(tcpObservable);
                        Log.i(TAG, "启动码流");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startControl();
                            }
                        }, 300);
                    }
                    // Wide-angle flag goes to native code, and message 4381 refreshes the GPS
                    // display.
                    SDLActivity.setWideAngle(cameraInfo.getWide());
                    handler.sendEmptyMessage(4381);

                    // Photo size query; the reply fills photoW, photoH, videoW and videoH.
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_PHOTO_CONF, 0);

                    getWIFIChannelInfo();

                    // An unactivated drone gets a reminder with the allowed flight count, closed
                    // by message 4408 after 2 s; a pending 4408 suppresses a second reminder.
                    if (!getFlyControlModule().checkActivate() && !handler.hasMessages(4408)) {
                        activateTipsDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_toast_tips, null);
                        activateTipsDlg.setTextForID(getContext().getString(R.string.activate_tips2, getFlyControlModule().getAllowFlightNum()), R.id.tv1);
                        activateTipsDlg.show();
                        handler.sendEmptyMessageDelayed(4408, 2000);
                    }
                    break;
                case 34://MSG_TAKE_PHOTO_FROM_JNI
                    // Delayed-capture countdown: three steps 800 ms apart show 1, 2 and 3, then
                    // message 37 takes the photo, 2.4 s after the first step.
                    Log.d(TAG, "Android_JNI_OnTakePhoto MSG_TAKE_PHOTO_FROM_JNI");
                    photoNumber ++;
                    if (photoNumber == 1) {
                        getView().takePhotoDelayNumShow(true);
                        getView().setTakePhotoDelay(1);
                        sendEmptyMessageDelayed(34, 800);
                    }else if (photoNumber == 2) {
                        getView().setTakePhotoDelay(2);
                        sendEmptyMessageDelayed(34, 800);
                    }else if (photoNumber == 3) {
                        getView().setTakePhotoDelay(3);
                        sendEmptyMessageDelayed(37, 800);
                    }
                    break;
                case 35://显示缩略图
                    // obj is the thumbnail path. Message 36, queued for 3 s, hides it, and the
                    // Glide callback shows it only while that hide is still pending.
                    if (getContext() == null) {
                        return;
                    }
                    String thumbPath = (String) msg.obj;
                    Glide.with(getContext()).asBitmap().load(thumbPath)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    if (hasMessages(36)) {
                                        getView().showThumb();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                            boolean isFirstResource) {
                                    return false;
                                }
                            }).into(getView().getThumbView());
                    if (hasMessages(36)) {
                        removeMessages(36);
                    }
                    sendEmptyMessageDelayed(36, 3000);
                    break;
                case 36:
                    getView().hideThumb();
                    break;
                case 37://存储图片
                    // Countdown finished: reset the step and capture.
                    photoNumber = 0;
                    UMMobclickAgantUtil.onEvent(getContext(), "event1");
                    getView().takePhotoDelayNumShow(false);
                    startTakePhotoThread(false);

                    break;
                case 38://断开连接
                    // Disconnect. Teardown runs only when a decoder exists; the status and card
                    // display are reset either way.
                    if (mCodec != null) {

                        isTcpConnted = false;
                        stopControl();
                        startTcpInitThread();
                        if (handler.hasMessages(256)) {
                            handler.removeMessages(256);
                        }
                        // In flight, the lost-signal tip shows which action follows; lost action 0
                        // is passed as true.
                        if (getFlyControlModule().checkInFly()) {
                            getView().showLostSignalActionTips(settingHelper.getLostAction() == 0);
                        }
                        // Status reset one second later.
                        handler.sendEmptyMessageDelayed(256, 1000);
                        getFlyControlModule().clearData();
                    }
                    resetStatusColor();
                    getView().updateSDInfo(0, 0);
                    break;
                case 49:
                    // Live play failed: the live path is torn down and rebuilt.
                    Log.e(TAG, "MSG_LIVE_PLAY_FAIL:live555 fail " + tcpObservable.isConnect());
                    liveStop();
                    liveStart();
                    break;
                case 58:
                    // Shows the target selection tip when follow mode is 7.
                    if (followMode == 7) {
                        getView().setShowHideSelectTips(true);
                    }
                    break;
                case 88:
                    // Follow started: the tip is hidden and the on-screen sticks shown unless a
                    // USB controller is attached.
                    getView().setShowHideSelectTips(false);
                    if (!accessoryUsbHelper.isConnect()) {
                        getView().getRockerSuperView().setVisibility(View.VISIBLE);
                        getView().getRockerSuperView().setDoubleHideMode(false);
                    }
                    break;
                case 100:
                    getView().setDownloadProgress(-1);
                    break;
                case 131:
                    // obj is the message text; the dialog is not kept in a field.
                    UniversalDialog.newInstance(getView().getBaseActivity(),
                            R.layout.dialog_check_red, new int[]{R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            }).setTextForID((CharSequence) msg.obj, R.id.content_tv).show();
                    break;
                case 133:
                    getView().updateRecordParam((List) msg.obj, msg.arg1);
                    break;
                case 152:
                    getView().updateSteamParam((List) msg.obj, msg.arg1);
                    break;
                case 153:
                    // Voice countdown: obj 10 shows 10 down to 0, one step per second.
                    // runVoiceAction queues it 60 s after the last command.
                    int countdown = (Integer) msg.obj;
                    getView().showVoiceTips(getContext().getString(R.string.voice_delay),
                            getContext().getString(R.string.voice_auto_close) + "(" + countdown + ")");
                    if (countdown > 0) {
                        handler.sendMessageDelayed(handler.obtainMessage(153, countdown - 1), 1000);
                    }
                    break;
                // Status text and colour refresh, also sent one second after a disconnect and 30 s
                // after a lost-signal dialog.
                case 256:
                    resetStatusColor();
                    break;
                case 257:
                    // Channel-set reply, or the 5 s fallback queued by changeChannel.
                    getView().closeDetectionFragment();
                    ToastUtil.showToast(getContext(), R.string.set_channel_success);
                    break;
                case 258:
                    getView().closeDetectionFragment();
                    ToastUtil.showToast(getContext(), R.string.set_channel_fail);
                    break;
                case 260:
                    getView().resetFalseColor((Integer) msg.obj);
                    break;
                case 261:
                    getView().resetCameraZoom((Integer) msg.obj);
                    break;
                case 263:
                    getView().showShortTips(R.string.tf_card_low_free);
                    break;
                case 264:
                    // Date sync loop every 2 s, stopped by the DATE_TIME_SET reply.
                    SendTcpUtil.startDateTcpThread(tcpObservable);
                    sendEmptyMessageDelayed(264, 2000);
                    break;
                case 265:
                    // Card info poll every second until a CARD_INFO_GET reply removes it; updateUI
                    // starts it when none is pending.
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CARD_INFO_GET, -1);
                    handler.sendEmptyMessageDelayed(265, 1000);
                    break;
                case 272:
                    // Weak Wi-Fi tip and its hide, driven by the heartbeat RSSI on
                    // accessoryHandler.
                    getView().showTipDialog(getContext().getString(R.string.dialog_tips_36), R.drawable.bg_dialog_yellow, R.string.dialog_tips_36);
                    break;
                case 273:
                    getView().hideTipDialog(R.string.dialog_tips_36);
                    break;
                case 274:
                    // Region changed: refresh region display and channel list.
                    getView().updateRegion();
                    getWIFIChannelInfo();
                    break;
                case 275:
                    // Zoom reset to 100 after the recording resolution is set.
                    videoScale = 100;
                    getView().updatePtzStatusInfo(new int[]{0, 100});
                    Log.w(TAG, "BaseTcpManager CMD_CAMERA_RESO_FPS_GET videoScale:" + videoScale);
                    getFlyControlModule().setCameraZoom(videoScale);
                    break;
                case 4364://低电量提示
                    // Battery level: 1 or 2 plays the low-power voice and starts the alarm loop; 0
                    // starts the loop and plays the serious warning only beyond 25 m and above 25
                    // m; other values stop the loop.
                    if (msg.arg1 == 1 || msg.arg1 == 2) {
                        soundPoolHelper.playVoiceTip(soundPoolHelper.lowPowerWarnAiId);
                        if (!handler.hasMessages(4437)) {
                            handler.sendEmptyMessage(4437);
                        }
                    } else if (msg.arg1 == 0) {
                        if (!handler.hasMessages(4437)) {
                            handler.sendEmptyMessage(4437);
                        }

                        if (getFlyControlModule().getDistance() > 25 && getFlyControlModule().getAltitude() > 25) {
                            soundPoolHelper.playVoiceTip(soundPoolHelper.lowPowerWarnSeriousId);
                        }
                    } else {
                        if (handler.hasMessages(4437)) {
                            handler.removeMessages(4437);
                        }
                    }

                    resetStatusColor();
                    break;
                case 4365://飞行模式
                    // Special modes take priority over the plain fly mode: far 1 maps to 12 and 2
                    // to 9, sky 1 to 13 and 2 to 10, spiral 1 to 14 and 2 to 11.
                    if (getFlyControlModule().inSkyFly() == 0 && getFlyControlModule().inFarFly() == 0
                            && getFlyControlModule().inSpiraFly() == 0 && getFlyControlModule().inSpecialfly() == 0) {
                        getView().updateFlyMode(getFlyControlModule().getFlyMode());
                    } else if (getFlyControlModule().inSpecialfly() == 1) {
                        getView().updateFlyMode(HyApplication.SpecialflyID);
                    } else if (getFlyControlModule().inFarFly() == 1) {
                        getView().updateFlyMode(12);
                    } else if (getFlyControlModule().inFarFly() == 2) {
                        getView().updateFlyMode(9);
                    } else if (getFlyControlModule().inSkyFly() == 1) {
                        getView().updateFlyMode(13);
                    } else if (getFlyControlModule().inSkyFly() == 2) {
                        getView().updateFlyMode(10);
                    } else if (getFlyControlModule().inSpiraFly() == 1) {
                        getView().updateFlyMode(14);
                    } else if (getFlyControlModule().inSpiraFly() == 2) {
                        getView().updateFlyMode(11);
                    }
                    // In mode 6 the pending GPS-follow tip is no longer needed.
                    if (getFlyControlModule().getFlyMode() == 6 && handler.hasMessages(97)) {
                        handler.removeMessages(97);
                    }
                    // Mode 2 marks going home on the map.
                    mainMapModule.setGoHome(getFlyControlModule().getFlyMode() == 2);
                    resetStatusColor();
                    break;
                case 4375:
                    Log.e(TAG, "MSG_FLY_RECEIVE_LANDED tt");
                    // obj true means landed and re-arms the landing tip.
                    if ((boolean) msg.obj) {
                        landTips = false;
                    }

                    getView().showLandingTips((boolean) msg.obj);
                    break;
                case 4377:
                    // Device shutter: photos are refused while recording.
                    if (isRecording()) {
                        ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    } else {
                        startTakePhotoThread(false);
                    }
                    break;
                case 4378://解锁起飞
                    // Unlocked: the limit flags reset and the unlock voice plays. Locked with fly
                    // status 0 resets takeoff state; otherwise the once-per-flight tips are armed,
                    // the takeoff location is recorded and the Excel log is opened if enabled.
                    if (getFlyControlModule().checkUnLock()) {
                        maxHeightFlag = -1;
                        maxDistanceFlag = -1;
                        soundPoolHelper.playVoiceTip(soundPoolHelper.unlockId);
                        getView().updateUpDown(false);
                    } else {
                        if (getFlyControlModule().getFlyStatus() == 0) {
                            gpsTakeoffInit = false;
                            getView().updateUpDown(true);
                        } else {
                            showSportCloseAVOTips = true;
                            showGoHomeCloseAVOTips = true;
                            mainMapModule.updateTakeOffLocation(getFlyControlModule().getTakeOffLat(), getFlyControlModule().getTakeOffLng(), false);
                            gpsTakeoffInit = false;
                            getView().updateUpDown(false);

                            if (showLogLayout) {
                                excelFile = new File(DevMountUtil.getInstance(getContext()).getLogPath() + TimeUtil.getData3(System.currentTimeMillis()) + ".xls");
                            }
                        }
                    }

                    resetStatusColor();

                    break;
                case 4379://禁飞区
                    // Drone position in degrees * 1E7: arg1 225432100 becomes 22.54321.
                    mainMapModule.refreshFlyLatLng(msg.arg1 / 1E7, msg.arg2 / 1E7, true, false);
                    mainMapModule.updateNearbyNotFlyZones();
                    // The zone check needs the setting and a fine GPS fix; height is the limit the
                    // map module returns for the current altitude.
                    if (enabledNotFlyZone && getFlyControlModule().checkGPSFine()) {
                        float altitude = getFlyControlModule().getAltitude();
                        int height = mainMapModule.checkInNotFlyZone((int) altitude);

                        // flag is true when the check returns 0. It goes to the safety helper and
                        // module only when it changes, and message 4659 then refreshes the status.
                        boolean flag = true;
                        if (height != 0) {
                            flag = false;
                        }
                        if (FlySafeHelper.getInstance().isInNotFlyZones() != flag) {
                            FlySafeHelper.getInstance().setInNotFlyZones(flag);
                            getFlyControlModule().setNotFlyZone(flag);
                            sendEmptyMessage(4659);
                        }

                        // A positive height shows the height tip; the module's limit is updated
                        // only when it differs.
                        if (height > 0) {
                            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.not_fly_height, height), R.drawable.bg_dialog_yellow, R.string.not_fly_height);
                        } else {
                            GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.not_fly_height);
                        }
                        if (height != getFlyControlModule().getNotFlyZoneHeight()) {
                            getFlyControlModule().setLimitHighZone(height);
                        }

                    }
                    break;
                case 4380:
                    // Satellite count colour: fine fix without weak alarm is green, fine fix with
                    // weak alarm is yellow, otherwise red.
                    int color = getFlyControlModule().checkGPSFine() && !getFlyControlModule().checkGpsWeakAlarm() ? R.color.green : getFlyControlModule().checkGPSFine() ? R.color.yellow : R.color.zz_red;
                    getView().updateGPSNum((int) msg.obj, color);
                    updateFunctionText();
                    break;
                case 4381://gps灯改变
                    // GPS model 1 with a fine fix shows GPS mode and, on the ground, plays the GPS
                    // voice once per search; model 1 without a fix, or model 2, marks a search in
                    // progress.
                    if (getFlyControlModule().getGPSModel() == 1 && getFlyControlModule().checkGPSFine()) {
                        getView().setGPSModel(2);

                        if (!getFlyControlModule().checkInFly()) {
                            if (HyApplication.findingGps && getFlyControlModule().checkGPSFine()) {
                                HyApplication.findingGps = false;
                                soundPoolHelper.playVoiceTip(soundPoolHelper.getStartIntoGpsId);
                            }
                        }

                    } else if (getFlyControlModule().getGPSModel() == 1) {
                        HyApplication.findingGps = true;
                        getView().setGPSModel(1);
                    } else if (getFlyControlModule().getGPSModel() == 2) {
                        HyApplication.findingGps = true;
                        getView().setGPSModel(1);
                    }

                    resetStatusColor();

                    break;
                case 4383:
                    // Sport-speed status 1 or 2 on a binocular camera warns once per flight that
                    // avoidance is off.
                    int statas = (int) msg.obj;
                    if (cameraInfo != null && cameraInfo.isSupportBINOCULAR()
                            && showSportCloseAVOTips && (statas == 1 || statas == 2)) {
                        showSportCloseAVOTips = false;
                        getView().showDanger(false, false, false, false);
                        if (sportCloseAVODlg != null) {
                            sportCloseAVODlg.dismiss();
                        }
                        sportCloseAVODlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        sportCloseAVODlg = null;
                                    }
                                }).setTextForID(getContext().getString(R.string.tips), R.id.title_tv)
                                .setTextForID(getContext().getString(R.string.rf_speed_fash), R.id.content_tv);
                        ((TextView) sportCloseAVODlg.getViewForID(R.id.title_tv)).setTextColor(Color.RED);
                        if (!sportCloseAVODlg.show()) {
                            sportCloseAVODlg = null;
                        }
                    }
                    break;
                case 4384:
                    getView().setGPSModel((Integer) msg.obj);
                    resetStatusColor();
                    break;
                case 4385:
                    soundPoolHelper.playVoiceTip(soundPoolHelper.masterIWillFlyId);
                    break;
                case 4405:
                    // Device asks for a photo; refused while recording.
                    if (isRecording()) {
                        ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                    } else {
                        getView().changeSwitchControl(false);
                        flyReceiveControlCamera();
                    }
                    break;
                case 4406:
                    Log.i(TAG, "MSG_HAND_CONTROL_RECORD");
                    getView().changeSwitchControl(true);
                    // arg2 1 acts only when not recording and arg2 2 only when recording; arg1 1
                    // marks an app-side toggle, any other value a device one.
                    if (msg.arg2 == 1 && isRecording || msg.arg2 == 2 && !isRecording) {
                        break;
                    }
                    changeRecordState(msg.arg1 != 1);
                    break;
                case 4407://TF卡格式化结果
                    // Format result 0 is success and triggers a fresh card query.
                    getView().closeDetectionFragment();
                    if ((int) msg.obj == 0) {
                        getView().showShortTips(R.string.tf_format_success);
                        SendTcpUtil.startTcpThread(tcpObservable, Config.CARD_INFO_GET, -1);
                    } else {
                        getView().showShortTips(R.string.tf_format_fall);
                    }
                    break;
                case 4408:
                    activateTipsDlg.dismiss();
                    break;
                case 4437://MSG_LOW_BAT_ALARM
                    // Low-battery alarm repeats every 5 s while the battery is low and the drone
                    // is flying.
                    if (soundPoolHelper != null && getFlyControlModule().checkLowBat() && getFlyControlModule().checkInFly()) {
                        try {
                            soundPoolHelper.play(soundPoolHelper.alarmId);
                            handler.sendEmptyMessageDelayed(4437, 5000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "MSG_LOW_BAT_ALARM ERROR:" + e.toString());
                        }
                    }
                    break;
                case 4438:
                    getView().mapWaySendOK();
                    break;
                case 4455://高度
                    // obj is {altitude, second value}. The height tip opens at 126 and hides below
                    // 118, so readings from 118 to just under 126 keep the current state.
                    float[] altitudeArray = (float[]) msg.obj;
                    getView().updateAltitude(altitudeArray[0], altitudeArray[1]);

                    if (altitudeArray[0] >= 126 && !toHeightTips) {
                        toHeightTips = true;
                        handler.sendEmptyMessage(150);
                    } else if (altitudeArray[0] < 118 && toHeightTips) {
                        toHeightTips = false;
                        handler.obtainMessage(4658, R.string.toheight).sendToTarget();
                    }

                    Log.i(TAG, "MSG_FLY_RECEIVE_GPSDATA DATA END");

                    // Maximum altitude, distance and speed are only tracked while in flight; the
                    // module keeps each flight's maxima.
                    if (getFlyControlModule().checkInFly()) {
                        getFlyControlModule().setMaxAltitude(altitudeArray[0]);
                    }

                    break;
                case 4456://距离和速度
                    // obj is {distance, speed}. The far tip opens at 100 and re-arms below 95.
                    float[] distanceArray = (float[]) msg.obj;
                    tmpDistance = distanceArray[0];
                    getView().updateDistance(distanceArray[0], distanceArray[1]);
                    if (tmpDistance >= 100 && !toFarTips) {
                        toFarTips = true;
                        handler.sendEmptyMessage(259);
                    } else if (tmpDistance < 95 && toFarTips) {
                        toFarTips = false;
                    }
                    // Distance and speed maxima are recorded only in flight.
                    if (getFlyControlModule().checkInFly()) {
                        getFlyControlModule().setMaxDistance(distanceArray[0]);
                        getFlyControlModule().setMaxSpeed(distanceArray[1]);
                    }
                    break;
                case 4471:
                    getView().clickGPSFollow();
                    break;
                case 4472:
                    getView().updateBatImg((Integer) msg.obj);
                    break;
                case 4473:
                    getView().updateBatTV((String) msg.obj);
                    break;
                case 4474:
                    // Closes the disconnect dialog.
                    if (tipsDlg != null) {
                        tipsDlg.dismiss();
                        tipsDlg = null;
                    }
                    break;
                case 4480://断连提示
                    // A repeated lost-signal text while the dialog is up only schedules a status
                    // reset in 30 s; otherwise a new dialog opens and its button schedules the
                    // same reset.
                    boolean tipsShow = getContext().getString(R.string.lose_signal).equals((String) msg.obj);
                    if (tipsDlg != null) {
                        if (tipsShow && isPreviewing()) {
                            handler.sendEmptyMessageDelayed(256, 30000);
                        }
                    } else {
                        tipsDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        tipsDlg = null;
                                        if (tipsShow && isPreviewing()) {
                                            handler.sendEmptyMessageDelayed(256, 30000);
                                        }
                                    }
                                }).setTextForID((CharSequence) msg.obj, R.id.content_tv);
                        if (!tipsDlg.show()) {
                            tipsDlg = null;
                        }
                    }

                    break;
                case 4481:
                    getView().updateMAGImg((Integer) msg.obj);
                    break;
                case 4482:
                    getView().updateMAGTV((Integer) msg.obj);
                    break;
                case 4483:
                    getView().showShortTips((int) msg.obj);
                    break;
                case 4484:
                    getView().showLongTips((Integer) msg.obj);
                    break;
                case 4486:
                    mainMapModule.clearPath();
                    break;
                case 4487:
                    FlyReceiveBaseInfo baseInfo = (FlyReceiveBaseInfo) msg.obj;
                    // Fence report from the older protocol: lost mode and home-position source are
                    // passed as 0.
                    flyReceiveBaseData(baseInfo.getMaxdistance(), baseInfo.getMaxhigh(), baseInfo.getGohomehigh(), 0, 0);
                    break;
                case 4489:
                    ToastUtil.showToast(getContext(), R.string.cali_success);
                    break;
                case 4496:
                    // Calibration failure with its code in obj; the pending success toast is
                    // removed.
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.cali_fail, (int) msg.obj));
                    if (handler.hasMessages(4489)) {
                        handler.removeMessages(4489);
                    }
                    break;
                case 4501:
                    if (calibrateDlg != null) {
                        calibrateDlg.dismiss();
                        calibrateDlg = null;
                    }
                    break;
                case 4503:
                    // The obstacle warning is suppressed in sport mode; showing it starts the
                    // alarm loop of message 146 if none is pending.
                    boolean oaWarn = (int) msg.obj == 1;
                    boolean showOaWarn = false;
                    if (!getFlyControlModule().isSportMode()) {
                        showOaWarn = oaWarn;
                    }
                    getView().showOaWareTips(showOaWarn);
                    if (showOaWarn && !handler.hasMessages(146)) {
                        handler.sendEmptyMessage(146);
                    }
                    break;
                case 4504:
                    getView().updateSportModel((int) msg.obj == 1);
                    break;
                case 4506://磁力计校准
                    // Compass calibration dialog, only on KY and YT drones. Messages 4506 and 4507
                    // share one dialog and switch its text and animation.
                    if (!settingHelper.getDrone().equals("KY") && !settingHelper.getDrone().equals("YT")) {
                        break;
                    }
                    if (calibrateDlg == null) {
                        calibrateDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_calibrate, new int[0]);
                        if (!calibrateDlg.show()) {
                            calibrateDlg = null;
                            break;
                        }
                    }
                    calibrateDlg.setTextForID(getContext().getString(R.string.mag_calibrate_tips2), R.id.tips_tv);
                    try {
                        // Each message loads its asset anew; on failure the drawable already set
                        // is the one that gets started.
                        GifDrawable drawable = new GifDrawable(getContext().getAssets(), "jiaozhun1.gif");
                        ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).setImageDrawable(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((GifDrawable) ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).getDrawable()).start();
                    break;
                case 4507://磁力计校准
                    if (!settingHelper.getDrone().equals("KY") && !settingHelper.getDrone().equals("YT")) {
                        break;
                    }
                    if (calibrateDlg == null) {
                        calibrateDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_calibrate, new int[0]);
                        if (!calibrateDlg.show()) {
                            calibrateDlg = null;
                            break;
                        }
                    }
                    calibrateDlg.setTextForID(getContext().getString(R.string.mag_calibrate_tips1), R.id.tips_tv);
                    try {
                        GifDrawable drawable = new GifDrawable(getContext().getAssets(), "jiaozhun2.gif");
                        ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).setImageDrawable(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((GifDrawable) ((GifImageView) calibrateDlg.getViewForID(R.id.gif_view1)).getDrawable()).start();
                    break;
                case 4611:
                    PTZInfoHelper ptzInfoHelper = PTZInfoHelper.getInstance();
                    Log.i(TAG, "StableSendDisposable MSG_UPDATE_INFO");
                    // Shows the gimbal firmware version kept by the helper.
                    getView().updatePTZVersion(ptzInfoHelper.getSoftwareVersion());
                    break;
                case 4612://MSG_CAMERA_DEPTH
                    if (getContext() == null) {
                        break;
                    }
                    // obj holds {front, rear} depths. Values above 20000 are clamped, and both at
                    // 20000 clear danger.
                    int depthFront = ((int[]) msg.obj)[0];
                    int depthRear = ((int[]) msg.obj)[1];
                    Log.i(TAG, "MSG_CAMERA_DEPTH " + depthFront + "," + depthRear);
                    if (depthFront > 20000) {
                        depthFront = 20000;
                    }
                    if (depthRear > 20000) {
                        depthRear = 20000;
                    }
                    if (depthFront >= 20000 && depthRear >= 20000) {
                        avoDanger = false;
                        getView().showDanger(false, false, false, false);
                    } else {
                        // The depth display needs no pending tip hide, not a wide side-by-side
                        // stream (width 2560 or more with height 480 or less), not the bottom
                        // camera, and RC fast 0.
                        if (!handler.hasMessages(4658)
                                && (mediaCodecWidth < 2560 || mediaCodecHeight > 480)
                                && !isBottomCamera()
                                && getFlyControlModule().getRCFast() == 0) {
                            if (settingHelper.isTextTooltip()) {
                                if (depthFront < 2000) {
                                    getContext().getString(R.string.front);
                                    int frontDistance = depthFront / 10;
                                } else if (depthRear < 2000) {
                                    getContext().getString(R.string.rear);
                                    int rearDistance = depthRear / 10;
                                }
                            }
                            getView().showDanger(false, depthFront < 20000, false, depthRear < 20000);
                        }
                        avoDanger = true;
                    }
                    // cropMode 0 shows both depths; 1 or 2 shows the matching single value.
                    if (cropMode == 0) {
                        getView().updateCameraDepth((int[]) msg.obj);
                    } else if (cropMode > 0) {
                        getView().updateCameraDistance(((int[]) msg.obj)[cropMode - 1]);
                    }
                    break;
                case 4614://云台初始化
                    // obj true opens the gimbal initialising dialog if none is open; false closes
                    // it.
                    if ((boolean) msg.obj) {
                        if (ptzInitDlg == null) {
                            ptzInitDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                    R.layout.dialog_check, new int[]{R.id.submit_tv})
                                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                        @Override
                                        public void onClickView(View view, int id, UniversalDialog dialog) {
                                            soundPoolHelper.play(SoundPoolHelper.buttomId);
                                            dialog.dismiss();
                                            ptzInitDlg = null;
                                        }
                                    }).setTextForID(getContext().getString(R.string.eptz_init), R.id.content_tv);
                            if (!ptzInitDlg.show()) {
                                ptzInitDlg = null;
                            }
                        }
                        break;
                    }
                    if (ptzInitDlg != null) {
                        ptzInitDlg.dismiss();
                        ptzInitDlg = null;
                    }
                    break;
                case 4615://障碍物提示
                    // obj is {direction 1 to 4, distance, active}. In flight a distance below 10
                    // shows the tip and hides it after 2 s; 10 or more hides it.
                    int[] obstacle = (int[]) msg.obj;
                    if (obstacle[2] > 0 && getFlyControlModule().checkInFly()) {
                        if (obstacle[1] < 10) {
                            int direction = obstacle[0];
                            String directionStr = direction == 1 ? getContext().getString(R.string.front)
                                    : direction == 2 ? getContext().getString(R.string.rear)
                                    : direction == 3 ? getContext().getString(R.string.left)
                                    : direction == 4 ? getContext().getString(R.string.right)
                                    : "";
                            getView().showTipDialog(String.format(getContext().getString(R.string.obstacles), directionStr, obstacle[1]),
                                    R.drawable.bg_dialog_yellow, R.string.obstacles);
                            handler.sendEmptyMessageDelayed(4658, 2000);
                        } else {
                            getView().hideTipDialog(R.string.obstacles);
                        }
                    }
                    break;
                case 4624:
                    getView().updateRemoteBat((Integer) msg.obj);
                    break;
                case 4626:
                    recordStart(false);
                    break;
                case 4627:
                    recordStop(false);
                    break;
                case 4628:
                    mainMapModule.setFly_rotation((Float) msg.obj);
                    break;
                case 4629:
                    resetStatusColor();
                    break;
                case 4630://设备信息
                    // When isBate is true and the screen is in front, a notice appears once per
                    // app run, tracked by HyApplication.lockDlgTipsFlag.
                    if (flyControlModuleManager.getFlyControlModule().isBate()
                            && getView().isInForeground()
                            && lockDlg == null
                            && !HyApplication.lockDlgTipsFlag) {
                        HyApplication.lockDlgTipsFlag = true;
                        lockDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.submit_tv) {
                                            Uri uri = Uri.parse("https://survey.example/r/drone-lock");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            getContext().startActivity(intent);
                                        }
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        lockDlg = null;
                                    }
                                }).setTextForID(getContext().getString(R.string.drone_lock), R.id.content_tv)
                                .setTextForID(getContext().getString(R.string.drone_lock_title), R.id.title_tv)
                                .setTextForID(getContext().getString(R.string.drone_lock_submit), R.id.submit_tv);
                        ((TextView) lockDlg.getViewForID(R.id.content_tv)).setGravity(Gravity.START);
                        if (!lockDlg.show()) {
                            lockDlg = null;
                        }
                    }
                    // obj is "name/version" as sent by updateUI: part 0 goes to updateUDID and
                    // part 1 to updateFlyDeviceInfo.
                    String[] deviceInfo = ((String) msg.obj).split("/");
                    if (deviceInfo.length > 1) {
                        getView().updateFlyDeviceInfo(deviceInfo[1]);
                    }
                    if (deviceInfo.length > 0) {
                        getView().updateUDID(deviceInfo[0]);
                    }
                    changeCtrlPanel(getView().isShowRemoteControl());
                    break;
                case 4631:
                    // Zoom input: 1 moves the sight bar by -100, other positive values by 100, and
                    // 0 or less stops the ramp.
                    int zoomInOut = (int) msg.obj;
                    Log.i(TAG, "MSG_FLY_RECEIVE_ZOOM_IN_OUT " + zoomInOut);
                    if (zoomInOut > 0) {
                        getView().changeSightSeekBarView(zoomInOut == 1 ? -100 : 100);
                    } else {
                        scaleStop();
                    }
                    break;
                case 4632:
                    // Takeoff position in degrees * 1E7, as in message 4379.
                    mainMapModule.updateTakeOffLocation(msg.arg1 / 1E7, msg.arg2 / 1E7, true);
                    break;
                case 4633:
                    String log = (String) msg.obj;
                    // Log line appended to LogFile and shown in the log view.
                    FileUtil.appendDataInfoToFile(LogFile, log);
                    getView().updateLog(log);
                    break;
                case 4640://温度提示
                    // Temperature tip: below -50 is ignored, below 20 shows it, above 20 hides it
                    // once shown; exactly 20 changes nothing.
                    int temperature = (int) msg.obj;
                    if (temperature < -50) {
                        break;
                    }
                    if (temperature < 20) {
                        temperAtureTips = true;
                        getView().showTipDialog(getContext().getString(R.string.tempature_tips), R.drawable.bg_dialog_yellow, R.string.tempature_tips);
                        break;
                    }
                    if (temperature > 20 && temperAtureTips) {
                        getView().hideTipDialog(R.string.tempature_tips);
                    }
                    break;
                case 4641://横滚角
                    // Debug readout of roll, pitch and yaw.
                    getView().updateDebugTestTv("横滚角:" + getFlyControlModule().getAttitudeRoll() + "; 俯仰角:" + getFlyControlModule().getAttitudePitch() + "; 偏航角:" + getFlyControlModule().getAttitudeYaw());
                    break;
                case 4642:
                    resetStatusColor();
                    break;
                case 4643://MSG_UPDATE_CIRCLE_RADIUS
                    // Circle radius dialog. arg1 is in tenths of a metre (125 shows 12.5m); submit
                    // is enabled for 51 to 2999, that is 5.1 m to 299.9 m. arg2 2 switches the
                    // dialog to choosing a direction.
                    Log.i(TAG, "MSG_UPDATE_CIRCLE_RADIUS circleRadiusDialog:" + String.valueOf(circleRadiusDialog));
                    if (circleRadiusDialog == null) {
                        circleRadiusDialog = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv, R.id.submit1_tv, R.id.submit2_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.cancel_tv) {
                                            getFlyControlModule().gpsCircle(0, -1, -1, false);
                                            getFlyControlModule().closeGPSMode(true);
                                            circleRadiusDialog = null;
                                            dialog.dismiss();
                                        } else if (id == R.id.submit_tv) {
                                            // On submit the module's radius is checked again: 300
                                            // or more and 5 or less show a tip for 2 s; otherwise
                                            // circling starts at the current radius.
                                            if (getFlyControlModule().getCircleRadius() >= 300) {
                                                handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_green, R.string.dialog_tips_12, context.getString(R.string.dialog_tips_12)));
                                                handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_12), 2000);
                                            } else if (getFlyControlModule().getCircleRadius() <= 5) {
                                                handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_green, R.string.dialog_tips_11, context.getString(R.string.dialog_tips_11)));
                                                handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_11), 2000);
                                            } else {
                                                Log.i(TAG, "以当前半径高度开始环绕");
                                                getFlyControlModule().gpsCircle(0, 0, 0, false);
                                            }
                                        }
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                    }
                                }).setTextForID(getContext().getString(R.string.circle_set_title), R.id.title_tv)
                                .setImgForID(R.drawable.lingling_buchong_huanrao_pre1, R.id.icon_iv)
                                .setTextForID(getContext().getString(R.string.circle_set_content), R.id.content_tv);
                        circleRadiusDialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
                        TextView contentTv = (TextView) circleRadiusDialog.getViewForID(R.id.content_tv);
                        contentTv.setTextColor(getContext().getColor(R.color.main_color));
                        contentTv.setTypeface(Typeface.DEFAULT_BOLD);
                        circleRadiusDialog.show();
                        // Submit stays disabled until a radius report enables it.
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setEnabled(false);
                    }
                    if (msg.arg2 == 2) {
                        //选择环绕方向
                        circleRadiusDialog.setTextForID(getContext().getString(R.string.circle_ready_tips_title), R.id.title_tv)
                                .setTextForID(getContext().getString(R.string.circle_ready_tips_content), R.id.content_tv)
                                .setTextForID(getContext().getString(R.string.circle_comfirm), R.id.submit_tv);
                        circleRadiusDialog.getViewForID(R.id.submit_layout).setVisibility(View.VISIBLE);
                        circleRadiusDialog.setTextForID(getContext().getString(R.string.left) + " " + msg.arg1 / 10.0F + "m", R.id.submit1_tv);
                        circleRadiusDialog.setTextForID(getContext().getString(R.string.right) + " " + msg.arg1 / 10.0F + "m", R.id.submit2_tv);
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setVisibility(View.INVISIBLE);
                        // Direction step: left passes 1, right -1, and both start recording; every
                        // button closes the dialog.
                        circleRadiusDialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                switch (id) {
                                    case R.id.cancel_tv:
                                        getFlyControlModule().gpsCircle(0, -1, -1, false);
                                        getFlyControlModule().closeGPSMode(true);
                                        break;
                                    case R.id.submit1_tv:
                                        Log.i(TAG, "逆时针");
                                        getFlyControlModule().gpsCircle(1, 0, 0, true);
                                        recordStart(false);
                                        break;
                                    case R.id.submit2_tv:
                                        Log.i(TAG, "顺时针");
                                        getFlyControlModule().gpsCircle(-1, 0, 0, true);
                                        recordStart(false);
                                        break;
                                    default:
                                        break;
                                }
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                circleRadiusDialog = null;
                                dialog.dismiss();
                            }
                        });
                        break;
                    }
                    circleRadiusDialog.setTextForID(getContext().getString(R.string.submit) + " " + msg.arg1 / 10.0F + "m", R.id.submit_tv);
                    if (msg.arg1 > 50 && msg.arg1 < 3000) {
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setEnabled(true);
                    } else {
                        circleRadiusDialog.getViewForID(R.id.submit_tv).setEnabled(false);
                    }
                    break;
                case 4644:
                    // Gimbal status array, for example {0, zoom} from the zoom ramp.
                    getView().updatePtzStatusInfo((int[]) msg.obj);
                    break;
                case 4645:
                    getView().updateBatVersion(getFlyControlModule().getBatVersion());
                    getView().updateBatSN(getFlyControlModule().getBatSN());
                    ZZFlyBaseInfo zzBaseInfo = (ZZFlyBaseInfo) msg.obj;
                    // Fence report from the newer protocol, with lost action and home-position
                    // source.
                    flyReceiveBaseData(zzBaseInfo.getDistanceLimit(), zzBaseInfo.getAltitudeLimit(), zzBaseInfo.getReturnAltitudeLimit(),
                            zzBaseInfo.getLostAction(), zzBaseInfo.getIsPhoneHomePos());
                    break;
                case 4657:
                    // Generic tip: obj is the text, arg1 the background and arg2 the id that
                    // message 4658 uses to hide it.
                    getView().showTipDialog((String) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 4658:
                    getView().hideTipDialog((Integer) msg.obj);
                    break;
                case 4659:
                    resetStatusColor();
                    break;
                case 4661:
                    getView().updateABBat(msg.arg1, msg.arg2, (Integer) msg.obj);
                    break;
                case 4664:
                    getView().updateBatColor((Integer) msg.obj);
                    getView().updateBatTVColor((Integer) msg.obj);
                    break;
                case 4674://速度过快提示
                    // Speed warning: levels 2 to 4 in flight with horizontal speed above 4 queue
                    // one tip after 1 s; any other case cancels the pending tip and hides all
                    // three.
                    int warnLevel = (int) msg.obj;
                    if (warnLevel > 1 && getFlyControlModule().checkInFly() && getFlyControlModule().getHorSpeed() > 4) {
                        if (warnLevel == 2) {
                            if (!handler.hasMessages(4675)) {
                                handler.sendMessageDelayed(handler.obtainMessage(4675, R.drawable.bg_dialog_yellow, R.string.dialog_tips_37, context.getString(R.string.dialog_tips_37)), 1000);
                            }
                        } else if (warnLevel == 3) {
                            if (!handler.hasMessages(4675)) {
                                handler.sendMessageDelayed(handler.obtainMessage(4675, R.drawable.bg_dialog_red, R.string.dialog_tips_38, context.getString(R.string.dialog_tips_38)), 1000);
                            }
                        } else if (warnLevel == 4 && !handler.hasMessages(4675)) {
                            handler.sendMessageDelayed(handler.obtainMessage(4675, R.drawable.bg_dialog_red, R.string.dialog_tips_39, context.getString(R.string.dialog_tips_39)), 1000);
                        }
                        break;
                    }
                    if (handler.hasMessages(4675)) {
                        handler.removeMessages(4675);
                    }
                    GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_37);
                    GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_38);
                    GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.dialog_tips_39);
                    break;
                case 4675:
                    getView().showTipDialog((String) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 4681:
                    getView().updateBatTemp((Integer) msg.obj);
                    break;
                case 81:
                    // Wi-Fi bars from getSignalLevel.
                    getView().setWifiSignalLevel((Integer) msg.obj);
                    break;
                case 82:
                    // Camera shade shown for 100 ms on capture.
                    getView().showHideCameraShade(true);
                    handler.sendEmptyMessageDelayed(83, 100);
                    break;
                case 83:
                    getView().showHideCameraShade(false);
                    break;
                case 145:
                    // Reattaches the UDP callback one second after switchToCamera detached it.
                    if (udpThread != null) {
                        udpThread.setUdpHandlerInterface(MainPresenter.this);
                    }
                    break;
                case 146://避障报警音
                    // Obstacle alarm every 3 s while the warning lasts and the alarm tone is on,
                    // except in sport mode.
                    if (soundPoolHelper != null && settingHelper.isAlarmTone()
                            && getFlyControlModule().isOAWarn() && !getFlyControlModule().isSportMode()) {
                        try {
                            soundPoolHelper.play(soundPoolHelper.avoId);
                            handler.sendEmptyMessageDelayed(146, 3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "MSG_OADIS_TIPS_ALARM ERROR:" + e.toString());
                        }
                    }
                    break;
                case 147://帧率过低
                    // Low-fps dialog, shown once while previewing; the text depends on flight
                    // state.
                    if (isPreviewing() && fpsDlg == null) {
                        fpsDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                                R.layout.dialog_check, new int[]{R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                                        dialog.dismiss();
                                        fpsDlg = null;
                                    }
                                }).setTextForID(getContext().getResources().getString(getFlyControlModule().checkInFly() ? R.string.fps_low : R.string.fps_low_not_fly), R.id.content_tv);
                        if (!fpsDlg.show()) {
                            fpsDlg = null;
                        }
                    }
                    break;
                case 148:
                    getView().updateWifiSignal((String) msg.obj);
                    break;
                case 149:
                    getView().updateRCVersion((String) msg.obj);
                    break;
                case 150:
                    // Height tip: a pending hide is removed so the tip stays up.
                    if (handler.hasMessages(4658)) {
                        handler.removeMessages(4658);
                    }
                    getView().showTipDialog(getContext().getString(R.string.toheight), R.drawable.bg_dialog_red, R.string.toheight);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Camera zoom, 100 to 1000. scaleProgress maps seek-bar 0 to 100 onto it by multiplying by 10,
     * and CMD_CAMERA_DIGITAL_ZOOM replies overwrite it.
     */
    int videoScale = 100;
    float tmpScale = 1;

    /************************arScene************************************/
    private float[] accelerometerValues = new float[3]; //加速度
    private float[] magneticFieldValues = new float[3]; //地磁场

    /**
     * A listener registered with mSensorManager keeps receiving events until it is unregistered,
     * so registration and unregistration must be paired.
     *
     * Event value arrays may be reused by the sensor framework, so each reading is cloned before
     * being stored.
     */
    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values.clone();
                    calculateOrientation();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticFieldValues = event.values.clone();
                    calculateOrientation();
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Heading reference captured as yaw + 180 when VR tracking starts; calculateOrientation
     * reports yaw relative to it.
     */
    int yawIndex = 0;
    private boolean yawIndexInit = false;
    /**
     * Last radar angle; jumps that are too small or too large reuse it.
     */
    private float lastPhoneRotate = 0;

    /**
     * saveH264 opens its file on the first call after recordStartCore clears this.
     */
    private boolean h264Init = false;
    private OutputStream outputStream = null;
    private String outFile = "";
    private String outFileLog = "";

    /**
     * Screen size must be known before initMainMapModule, which sizes the map with it;
     * getRealMetrics includes system bars.
     */
    public MainPresenter(IBaseView view, BaseActivity activity) {
        super(view, activity);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.i(TAG, "MainPresenter screenWidth:" + screenWidth + "," + screenHeight);
        initMainMapModule();
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        mainVRModule = new MainVRModule();
        mainVRModule.setTQ(true);
    }

    public View getArView() {
        return arView;
    }

    /**
     * Map module over the view's map, control and card layouts, starting with the field default
     * fence until onCreate reads settings.
     */
    private void initMainMapModule() {
        mainMapModule = new MainMapModule(this, getContext(), getView().getMapParentLayout(), getView().getControlLayout(), getView().getMainCardView());
        mainMapModule.setHeight(screenHeight);
        mainMapModule.setWidth(screenWidth);
        mainMapModule.setFence(def_maxRadius, def_maxHight, fly_maxRadius);
    }

    public void mainMapReset(Bundle bundle) {
        mainMapModule.reset(getView().getMapParentLayout(), getView().getControlLayout(), getView().getMainCardView());
    }

    /**
     * Typed view; getV comes from the base presenter.
     */
    public MainContract.View getView() {
        return (MainContract.View) getV();
    }

    /**
     * Wake lock, singletons and JNI listeners are set up before initFly and initFilterView, which
     * read settings and register adapters. The fence read from settings replaces the field
     * defaults before the map gets it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        mainMapModule.onCreate(bundle);
        mWakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "HfunFly:MainPresenter");
        tcpObservable = TcpObservable.getInstance(getContext());
        settingHelper = SettingHelper.getInstance(getContext());
        gpuImageFilterManager = GPUImageFilterFactory.getInstance(getContext());
        soundPoolHelper = SoundPoolHelper.getInstance(getContext());
        mvMusicHelper = MVMusicHelper.getInstance(getContext());
        uiStyle = settingHelper.getUIStyle();
        unit = settingHelper.getUnit();
        followMode = getDefDetectionMode();
        // Native callbacks and live results come back to this presenter.
        SDLActivity.setFromJNIInterface(this);
        SDLActivity.setLiveListener(this);
        SDLActivity.nativeSetStabilitation(settingHelper.getStabilitation());
        locationHelper = LocationHelper.getInstance(getContext());
        musicObservable2 = MusicObservable2.getInstance();
        enabledNotFlyZone = settingHelper.isEnabledNotFlyZone();
        def_maxRadius = settingHelper.getDefRadius();
        def_maxHight = settingHelper.getDefHeight();
        fly_maxRadius = def_maxRadius;
        mainMapModule.setFence(def_maxRadius, def_maxHight, fly_maxRadius);
        initFly();
        initFilterView();
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        getFlyControlModule().enabledNotFlyZone(enabledNotFlyZone);
        // Text log named by date under the start path.
        LogFile = DevMountUtil.getStartPath() + "/" + TimeUtil.getData(System.currentTimeMillis()) + ".txt";
        // UDP results are logged and shown; the server runs on its own thread until onDestroy.
        udpServer = new UdpServer(getContext(), new UdpServer.UdpResult() {
            @Override
            public void udpResult(String result) {
                FileUtil.appendDataInfoToFile(LogFile, result);
                getView().updateLog(result);
            }
        });
        new Thread(udpServer).start();
        defaultStr = getContext().getString(R.string.default_s);
        highResolutionStr = getContext().getString(R.string.high_resolution);
        recordParam = RecordParamUtil.videoConfigToRecordParam(getContext(), settingHelper.getVideoConfig());
        tcpObservable = TcpObservable.getInstance(getContext());
    }

    /**
     * 返回 pattern 在 data 中从 start 起第一次出现的位置，找不到返回 -1
     */
    public static int findSequence(byte[] data, byte[] pattern, int start) {
        // Naive search: each mismatch advances start by one. For data {1, 2, 3, 2, 3} and pattern
        // {2, 3}, start 0 returns 1 and start 2 returns 3. An empty pattern or one longer than
        // data returns -1; start must not be negative.
        if (pattern.length != 0 && data.length >= pattern.length) {
            outer:
            while (start <= data.length - pattern.length) {
                for (int offset = 0; offset < pattern.length; offset++) {
                    if (data[start + offset] != pattern[offset]) {
                        start++;
                        continue outer;
                    }
                }
                return start;
            }
        }
        return -1;
    }

    /**
     * Each call starts a new HandlerThread. Messages: -16 is a pairing change, -8 a heartbeat with
     * RSSI, and -3 resets live555Count.
     */
    private void initAccessoryHandler() {
        HandlerThread thread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        thread.start();
        accessoryHandler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -16:
                        // Pairing flag 1 means connected and triggers message 33; anything else
                        // clears the GPS search and stream sync and sends disconnect message 38.
                        if (((USBAoaHeart) msg.obj).getPairflag() == 1) {
                            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "飞行器已连接");
                            Log.i("MainPresenter", "MSG_WHAT_ACCESSORY_UPDATE_HEART_CHANGE_PAIR_FLAG MSG_TCP_CONNECTED");
                            handler.sendEmptyMessage(33);
                        } else {
                            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "飞行器断联");
                            HyApplication.findingGps = false;
                            live555Count = 0;
                            handler.sendEmptyMessage(38);
                        }
                        break;
                    case -8: {
                        USBAoaHeart heart = (USBAoaHeart) msg.obj;
                        // A non-numeric RSSI leaves the value at 0.
                        int rssi = 0;
                        try {
                            rssi = Integer.parseInt(heart.getWifirssi());
                        } catch (NumberFormatException e) {
                            Log.e("MainPresenter", "NumberFormatException " + e.toString());
                        }
                        // 信号跨过 -85 阈值时切换弱信号提示
                        if (heart.getPairflag() == 1) {
                            // While paired, going from -80 to -90 queues the weak tip for one
                            // second; going back from -90 to -80 cancels it if still pending or
                            // hides it if shown. Unpaired, the tip is cancelled or hidden.
                            if (rssi < -85 && lastRssi >= -85) {
                                handler.sendEmptyMessageDelayed(272, 1000);
                            } else if (rssi >= -85 && lastRssi < -85) {
                                if (handler.hasMessages(272)) {
                                    handler.removeMessages(272);
                                } else {
                                    handler.sendEmptyMessage(273);
                                }
                            }
                        } else if (handler.hasMessages(272)) {
                            handler.removeMessages(272);
                        } else {
                            handler.sendEmptyMessage(273);
                        }
                        // Bars and status text are refreshed on each heartbeat; the RSSI text is
                        // posted to the UI thread because this runs on the accessory thread.
                        getSignalLevel(rssi);
                        handler.sendEmptyMessage(4642);
                        lastRssi = rssi;
                        final int currentRssi = rssi;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().updateRSSITV(currentRssi);
                            }
                        });
                        break;
                    }
                    case -3:
                        live555Count = 0;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shows the remote-not-connected dialog once; false closes it.
     */
    public void remoteNotConnectDrone(boolean show) {
        if (show) {
            if (remoteNotConnectDroneDlg == null) {
                remoteNotConnectDroneDlg = UniversalDialog.newInstance(getView().getBaseActivity(),
                        R.layout.dialog_remota_connect, new int[]{R.id.cancel_tv});
                remoteNotConnectDroneDlg.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int id, UniversalDialog dialog) {
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                        remoteNotConnectDroneDlg = null;
                    }
                });
                if (!remoteNotConnectDroneDlg.show()) {
                    remoteNotConnectDroneDlg = null;
                }
            }
        } else if (remoteNotConnectDroneDlg != null) {
            remoteNotConnectDroneDlg.dismiss();
            remoteNotConnectDroneDlg = null;
        }
    }

    /**
     * Size change: map size, orientation check, aspect, fly and filter setup, UI and module reset,
     * in that order.
     */
    public void screenSizeChange(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mainMapModule.setHeight(screenHeight);
        mainMapModule.setWidth(screenWidth);
        checkScreenPort();
        changeAspectModel(true);
        initFly();
        initFilterView();
        updateUI();
        getFlyControlModule().reset();
    }
    /**
     * Landscape screen with a portrait stream restores the last landscape parameter; a portrait
     * view with a landscape stream switches to portrait recording.
     */
    private void checkScreenPort(){
        if(screenWidth>screenHeight){//横屏
            if(tempWidth<tempHeight){
                changeRecordParam(lastRecordParam);
            }
        }else{
            if(getView().isPortrait()&&tempWidth>tempHeight){
                changeToPort();
            }
        }
    }

    /**
     * Stops recording first; only the main camera can go portrait. delayIFrame makes decoding
     * restart at the next key frame of the new format.
     */
    public boolean changeToPort() {
        recordStop(false);
        if (switchCameraIndex != 0) {
            ToastUtil.showToast(getContext(), R.string.not_main_camera_tips);
            return false;
        }
        delayIFrame = true;
        getView().setTmpPortrait(true);
        getView().changeNightMode(false, false);
        changeRecordParam("2K_V,30fps");
        return true;
    }

    /**
     * Refused while recording; portrait mode is cleared and decoding waits for a key frame.
     */
    public boolean changeToLand() {
        if (isRecording()) {
            ToastUtil.showToast(getContext(), R.string.recording_cant_control);
            return false;
        }
        getView().setTmpPortrait(false);
        settingHelper.setPortraitMode(false);
        delayIFrame = true;
        recordStop(false);
        return true;
    }

    /**
     * Pushes device, battery and camera info to the view and starts the card poll when none is
     * pending.
     */
    private void updateUI(){
        updateDeviceInfo();
        getFlyControlModule().checkDroneVersion();
        getFlyControlModule().checkEptzVersion();
        FlyDevInfo flyDevInfo = getFlyControlModule().getFlyDevInfo();
        getView().updateBatVersion(getFlyControlModule().getBatVersion());
        getView().updateBatSN(getFlyControlModule().getBatSN());
        getView().updateBatCycle(getFlyControlModule().getBatCycle());
        if(!flyDevInfo.getDroneName().equals("")){
            // An empty drone name skips the device message.
            handler.obtainMessage(4630, flyDevInfo.getDroneName()+"/"+flyDevInfo.getDroneVer()).sendToTarget();
        }
        if (!handler.hasMessages(265)) {
            handler.sendEmptyMessage(265);
        }
        // The message carries the list object that is cleared and refilled below; when updateUI
        // runs on the handler's thread, the view reads the rebuilt list once the message runs.
        handler.sendMessage(handler.obtainMessage(152, imageSteamConfigIndex, 0, imageParamData));
        if (cameraInfo != null) {
            if (!getView().isPortrait()&&!getView().isTmpPortrait()) {

                    imageParamData.clear();

                    imageParamData.add("720P@25fps" + defaultStr);
                    imageParamData.add("2K@25fps" + highResolutionStr);

            }


            getView().resetCameraLayout(cameraInfo.isSupportFrameInFrame(), cameraInfo.isSupportBINOCULAR(),cameraInfo.getCur_csi());

            getView().hideShowCameraSetMenu((settingHelper.getCameraId() == 0));
            if(cameraInfo.isSupportRGBControl()){
                getView().showRGBLight();
            }
            getView().showHideStreamFormatCardView(false);
            // Platforms 5, 7, 8 and 9 hide the quality card.
            if (cameraInfo.getPlatform() == 7 ||
                    cameraInfo.getPlatform() == 8 ||
                    cameraInfo.getPlatform() == 9 ||
                    cameraInfo.getPlatform() == 5) {
                //这些平台隐藏视频质量调节栏目
                getView().showHideQualitySettingCardView(false);
            } else {
                getView().showHideQualitySettingCardView(true);
            }
            if(cameraInfo.getPlatform() == 5&&A9Config.getInstance().getKeyJson() !=null){
                getView().showHideQualitySetting(false);
            }
            handler.sendMessage(handler.obtainMessage(149, RCversion));// 刷新遥控器版本信息
        }
        // Device id query after 200 ms; the reply is stored in settings.
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_DEVICEID, -1, 200);
        // Requests minimum-delay transmission (value 0) and avoidance with value 2.
        changeTransmissionStrategyModel(false,true);
        setAvoidanceOpen(true,false);
        resetStatusColor();
    }
    /**
     * The manager is fetched with protocol version 0 while no camera is known.
     */
    private void initFly() { // 初始化飞行控制信息
        flyControlModuleManager = FlyControlModuleManager.getInstance(getContext(), cameraInfo == null ? 0 : cameraInfo.getProtoVersion(), handler);
        mainMapModule.updateTakeOffLocation(getFlyControlModule().getTakeOffLat(), getFlyControlModule().getTakeOffLng(), false);
        handler.sendEmptyMessage(4381);
        initRockerView();
    }
    public FlyControlModule getFlyControlModule() {
        return flyControlModuleManager.getFlyControlModule();
    }

    private void initFilterView() {
        mvFilterAdapter = new MVFilterAdapter(getContext());
        mvFilterAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Filter change: the index is stored and the GL thread gets the filter; index 0
                // restores the plain icon.
                if (isPreviewing()) {
                    gpuImageFilterManager.setIndex(position);
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(getContext(), position));
                    getView().updateMVFilterImg(position != 0 ? R.drawable.lvjing_pre : R.drawable.lvjing);
                    UMMobclickAgantUtil.onEvent(getContext(), "event14");
                }
            }
        });
        getView().setFilterAdater(mvFilterAdapter);
        mvScreenAdapter = new MVSplitScreenAdapter(getContext());
        mvScreenAdapter.setRecyclerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isPreviewing()) {
                    // Split screen is refused while a frame is selected; with matrices present,
                    // the first texture clears the frame before the count changes.
                    if(mvFrameAdapter.getSelect()!=0){
                        ToastUtil.showToast(getContext(),R.string.frame_to_split);
                        return;
                    }
                    if (getGLARThread().getFinalMatrixList().size() > 0) {
                        Log.d("MainPresenter", "mvScreenAdapter:" + position);
                        getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
                    }
                    getGLARThread().setCount(position);

                }
            }
        });
        getView().setSplitScreenAdapter(mvScreenAdapter);

        mvFrameAdapter = new MVFrameAdapter(getContext(),screenWidth, screenHeight);
        mvFrameAdapter.setFrameOnItemClickListener(new MVFrameAdapter.FrameOnItemClickListener() {
            @Override
            public void onItemClick(int position, MVPictureTextureInfo textureInfo) {
                if (isPreviewing()) {
                    if (getGLARThread().getCount() != 0){
                        getGLARThread().setCount(0);//切换画中画后，默认切换到单屏模式
                    }
                    getGLARThread().offerFilterChartlet(textureInfo);
                }
            }
        });
        getView().setMVFrameAdapter(mvFrameAdapter);
        getView().setMVLayoutOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View view, MotionEvent motionEvent) {

                // While rotated, touches go to native code scaled to 1280 by 720: on a 2400 by
                // 1080 screen, (1200, 540) becomes (640, 360).
                if(getView().isRotate()){
                    Log.i("MainPresenter", "onTouch: "+motionEvent.getAction());
                    // 触摸坐标换算到 1280x720 画面
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // A down accepted by isFastClick is sent as action 3 and consumed;
                            // otherwise it falls through and is sent as a plain down. Up and move
                            // are sent as they are; other actions are not handled.
                            if (!OnClickUtil.isFastClick()){
                                break;
                            }
                            Log.i("MainPresenter", "onTouch isFastClick");
                            SDLActivity.nativeOnTouchEvent(3, (int) (motionEvent.getX()/screenWidth*1280), (int) (motionEvent.getY()/screenHeight*720));
                            return true;
                        case MotionEvent.ACTION_UP:

                        case MotionEvent.ACTION_MOVE:

                            break;
                        default:
                            return false;
                    }

                    SDLActivity.nativeOnTouchEvent(motionEvent.getAction(), (int) (motionEvent.getX()/screenWidth*1280), (int) (motionEvent.getY()/screenHeight*720));
                    return true;
                }
                return false;
            }
        });
        mvarAdapter = new MVARAdapter(getContext());
        mvarAdapter.setAROnItemClickListener(new MVARAdapter.AROnItemClickListener() {
            @Override
            public void onItemClick(int position, ARManageInfo arManageInfo) {
                if (isPreviewing()) {
                    if (getGLARThread().getCount() != 0){
                        getGLARThread().setCount(0);//切换AR模型后，默认切换到单屏模式
                    }
                    // Position 0 means no model and restores controls; loading a model releases
                    // the phone camera first.
                    if (position>0) {
                        if(cameraUtil != null) {
                            getGLARThread().setCameraStyle(0);
                            relaseCamera();
                        }
                        arView.setSelected(true);
                        UMMobclickAgantUtil.onEvent(getContext(),"event42");
                        long tempTime = System.currentTimeMillis();
                        // Within 3000 ms of the last full load, up to two further loads pass
                        // false; after that a new window starts with modelCount 2.
                        if (tempTime-lastModelTime<3000&&modelCount>0){
                            getGLARThread().offerLoadModel(arManageInfo,false);
                            modelCount--;
                        }else {
                            lastModelTime = tempTime;
                            modelCount = 2;
                            getGLARThread().offerLoadModel(arManageInfo,true);
                        }
                        // Model music path under the files directory; a fresh MusicManagerInfo
                        // points to it so recordings include it.
                        arMusicPath = getContext().getFilesDir().toString()+ File.separator+arManageInfo.getMusicPath();
                        musicManagerInfo = new MusicManagerInfo();
                        musicManagerInfo.setLocalPath(arMusicPath);
                        getView().hideShowControl(false);
                        Log.i("MainPresenter", "arMusicPath："+arMusicPath);
                    }else {
                        arView.setSelected(false);
                        getView().hideShowControl(true);
                        getGLARThread().offerLoadModel(arManageInfo,true);
                        arMusicPath = null;
                        musicManagerInfo = null;
                    }

                }
            }
        });
        getView().setARAdapter(mvarAdapter);
    }

    /**
     * Both sticks span 0 to 900 on each axis; 450, the midpoint, is the rest value the pulses in
     * this file return to.
     */
    private void initRockerView() {
        getView().getRockerLeftView().setXData(0, 9 * 100);
        getView().getRockerLeftView().setYData(0, 9 * 100);
        rockerLeftMoveListener = new RockerLeftMoveListener(getFlyControlModule(), this);
        getView().getRockerRightView().setXData(0, 9 * 100);
        getView().getRockerRightView().setYData(0, 9 * 100);
        rockerRightMoveListener = new RockerRightMoveListener(getFlyControlModule(), this);
        // Sticks start untouchable.
        getView().getRockerLeftView().setCanTouch(false);
        getView().getRockerRightView().setCanTouch(false);
        getView().getRockerSuperView().setLeftJoystickControlView(getView().getRockerLeftView());
        getView().getRockerSuperView().setRightJoystickControlView(getView().getRockerRightView());

        setHandModel();
    }

    @Override
    public void setHandModel() {
        // By default the left stick drives the left listener; acc mode swaps listeners and sides.
        if (!settingHelper.getAccMode()) {
            getView().getRockerLeftView().setLeft(true);
            getView().getRockerLeftView().setOnMoveChangeListener(rockerLeftMoveListener);
            getView().getRockerRightView().setLeft(false);
            getView().getRockerRightView().setOnMoveChangeListener(rockerRightMoveListener);
        } else {
            getView().getRockerLeftView().setLeft(false);
            getView().getRockerLeftView().setOnMoveChangeListener(rockerRightMoveListener);
            getView().getRockerRightView().setLeft(true);
            getView().getRockerRightView().setOnMoveChangeListener(rockerLeftMoveListener);
        }
        getView().getRockerLeftView().changeMainBgBitmap();
        getView().getRockerRightView().changeMainBgBitmap();
    }

    /**
     * Stick scale 1.0 when fast, 0.75 otherwise; AVO lowers it to 0.4 and setFollowModel restores
     * it on leaving mode 9.
     */
    @Override
    public void changeControlSpeed() {
        if (settingHelper.isFastSpeed()) {
            rockerLeftMoveListener.setPercent(1.0f);
            rockerRightMoveListener.setPercent(1.0f);
        } else {
            rockerLeftMoveListener.setPercent(0.75f);
            rockerRightMoveListener.setPercent(0.75f);
        }
    }

    @Override
    public void unlock() {
        getFlyControlModule().unlock(true);
    }

    @Override
    public void setStabilitation(int value) {
        SDLActivity.nativeSetStabilitation(value);
        resetStatusColor();
    }

    /**
     * Takeoff is offered only at fly status 0; confirming leaves master follow before taking off.
     */
    @Override
    public void takeOffOrLand() {
        if(getFlyControlModule().getFlyStatus() == 0){
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            quitMaster();
                            getFlyControlModule().takeOff(true);
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    }).setTextForID(getContext().getString(R.string.take_off_tips_title), R.id.title_tv)
                    .setImgForID(R.drawable.icon_camera_up_yellow,R.id.icon_iv)
                    .setTextForID(getContext().getString(R.string.take_off_confirm), R.id.submit_tv)
                    .setTextForID(getContext().getString(R.string.take_off_content), R.id.content_tv);
            dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
            dialog.show();
        }
    }

    /**
     * Order: connection, an active mode is closed, not flying is refused, going home is cancelled
     * unless battery level is 1 or less; otherwise a confirmation is chosen by GPS state.
     */
    @Override
    public void onClickGoHome() {
        if (!isConnected()) {
            ToastUtil.showToast(getContext(), R.string.status_tips_1);
            return;
        }
        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        if (getFlyControlModule().getFlyMode() == 2) {
            int batLevel = getFlyControlModule().checkLowBatLevel();
            if (batLevel <= 1) {
                getView().showShortTips(R.string.low_bat_cant_cancel);
                return;
            }
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        UniversalDialog dialog;
        if (getFlyControlModule().getGPSModel() == 1 || getFlyControlModule().checkGPSFine()) {
            dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            getFlyControlModule().goHome(true);
                            UMMobclickAgantUtil.onEvent(getContext(), "event40");
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    }).setTextForID(getContext().getString(R.string.go_home_tips), R.id.title_tv);
            String bodyStr;
            int detail = R.drawable.icon_camera_down_yellow;
            // Body text: under 5 m, or under 10 m below 5 m altitude, describes landing; under 10
            // m above 5 m, or above return height, describes returning; otherwise climbing to
            // return height. Exactly 5 m under 10 m falls to the later checks.
            if (getFlyControlModule().getDistance() < 5f) {
                bodyStr = getContext().getString(R.string.go_home_tips1);
            } else if (getFlyControlModule().getDistance() < 10f && getFlyControlModule().getAltitude() < 5f) {
                bodyStr = getContext().getString(R.string.go_home_tips1);
            } else if (getFlyControlModule().getDistance() < 10f && getFlyControlModule().getAltitude() > 5f) {
                bodyStr = getContext().getString(R.string.go_home_tips2);
                detail = R.drawable.icon_camera_return_yellow;
            } else if (getFlyControlModule().getAltitude() > settingHelper.getDefGoHomeHeight()) {
                bodyStr = getContext().getString(R.string.go_home_tips2);
                detail = R.drawable.icon_camera_return_yellow;
            } else {
                bodyStr = String.format(getContext().getString(R.string.go_home_tips3), settingHelper.getDefGoHomeHeight());
                detail = R.drawable.icon_camera_return_yellow;
            }
            dialog.setTextForID(bodyStr, R.id.content_tv);
            dialog.setImgForID(detail,R.id.icon_iv);
            dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
            dialog.show();
        } else if (getFlyControlModule().checkInFly()) {
            dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_title_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            Log.i("MainPresenter", "\u5ba4\u5185\u6a21\u5f0f\u964d\u843d onClickGoHome");
                            getFlyControlModule().goHome(true);
                            UMMobclickAgantUtil.onEvent(getContext(), "event40");
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    }).setTextForID(getContext().getString(R.string.landed_tips), R.id.title_tv)
                    .setImgForID(R.drawable.icon_camera_down_yellow,R.id.icon_iv)
                    .setTextForID(getContext().getString(R.string.landed_tips1), R.id.content_tv);
            dialog.show();
            dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);

        } else {
            // On the ground without GPS a tip shows for 2 s.
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7, context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
        }
    }


    /**
     * Returns true when something was closed. Mode 21 asks first; mode 6 also stops GPS follow
     * except on HK platform 6.
     */
    public boolean closeFun() {
        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return true;
        } else if (getFlyControlModule().getFlyMode() != 0) {
            int content = -1;
            switch (getFlyControlModule().getFlyMode()) {
                case 3:
                    content = R.string.cancel_circle;
                    break;
                case 2:
                    content = R.string.cancel_go_home;
                    break;
                case 21:
                    // Ask for confirmation before leaving this mode
                    UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener((v, viewId, dialog1) -> {
                                if (viewId == R.id.submit_tv) {
                                    getFlyControlModule().closeGPSMode(true);
                                }
                                soundPoolHelper.play(SoundPoolHelper.buttomId);
                                dialog1.dismiss();
                            }).setTextForID(getContext().getString(R.string.close_rampage_tips), R.id.content_tv).show();
                    return true;
                case 22:
                    if (getFlyControlModule().checkInFly()) {
                        content = R.string.close_flip_model_tips2;
                    } else {
                        content = R.string.close_flip_model_tips1;
                    }
                    break;
                case 6:
                    if (!DroneCheckUtil.isHK(cameraInfo) || cameraInfo.getPlatform() != 6) {
                        getFlyControlModule().gpsFollow(false);
                    }

                    content = R.string.cancel_gps_follow;
                    break;
            }
            if (content != -1) {
                getView().showShortTips(content);
            }
            getFlyControlModule().closeGPSMode(true);
            return true;
        }
        // Nothing active: master follow returns to the default mode and false is returned.
        if (followMode == 7) {
            followMode = getDefDetectionMode();
            setFollowModel(followMode);
        }
        return false;
    }

    /**
     * Leaving a temporary portrait requires not recording.
     */
    @Override
    public void closeFollow() {
        if (getView().isTmpPortrait()) {
            if (isRecording()) {
                ToastUtil.showToast(getContext(), R.string.recording_cant_control);
                return;
            } else {
                changeToLand();
            }
        }
        followMode = getDefDetectionMode();
        setFollowModel(followMode);
    }

    /**
     * Level calibration: progress dialog for 2 s, success toast at 3 s unless failure message 4496
     * removes it.
     */
    public void onClickLevelCor() {
        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "IMU\u6821\u51c6");
        getFlyControlModule().levelCor(true);

        progressDialogFragment = new ProgressDialogFragment(false);
        Bundle bundle = new Bundle();
        bundle.putString("extra_dialog_title_key", getContext().getResources().getString(R.string.calibrating));
        bundle.putBoolean("extra_dialog_cancelable", false);
        progressDialogFragment.setArguments(bundle);
        getView().showCalibratingFragment(progressDialogFragment);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialogFragment.dismiss();
            }
        }, 2000 );
        handler.sendEmptyMessageDelayed(4489, 3000);
    }
    public void onClickServoZero() {
        getFlyControlModule().setServoZero();
        handler.sendEmptyMessageDelayed(4489, 3000);
    }

    /**
     * Stabilisation blocks visual follow. Confirming on the bottom camera is refused; otherwise
     * mode 7, minimap, countdown cancel, and width 2048 or more drops to 1408 by 800.
     */
    @Override
    public void onClickMasterFollow() {
        if (settingHelper.getStabilitation() > 0) {
            getView().showShortTips(R.string.stabilitation_main_tips);
            return;
        }
        if (followMode != 7) {
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_master_port : R.layout.dialog_master, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            if (isBottomCamera()) {
                                getView().showShortTips(R.string.open_vison_follow_tips);
                            } else {
                                followMode = 7;
                                UMMobclickAgantUtil.onEvent(getContext(), "event4");
                                setFollowModel(followMode);
                                getView().setShowHideSelectTips(true);
                                switchToMinMap();
                                if (handler.hasMessages(34)) {
                                    handler.removeMessages(34);
                                    getView().takePhotoDelayNumShow(false);
                                }
                                if (mediaCodecWidth >= 2048) {
                                    SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 1408, 800);
                                    getView().showShortTips(R.string.switch_sd);
                                }
                            }
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    });
            dialog.show();
        } else {
            followMode = getDefDetectionMode();
            setFollowModel(followMode);
        }
    }

    /**
     * Palm follow: mode 5, or back to mode 1 when already on; only width exactly 2048 drops the
     * stream.
     */
    @Override
    public void onClickPalmFollow() {
        if (settingHelper.getStabilitation() > 0) {
            getView().showShortTips(R.string.stabilitation_main_tips);
            return;
        }
        if (followMode != 5) {
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_palm_port : R.layout.dialog_palm, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            if (isBottomCamera()) {
                                getView().showShortTips(R.string.open_vison_follow_tips);
                            } else {
                                followMode = 5;
                                setFollowModel(followMode);
                                if (handler.hasMessages(34)) {
                                    handler.removeMessages(34);
                                    getView().takePhotoDelayNumShow(false);
                                }
                                switchToMinMap();
                                handler.sendEmptyMessage(88);
                                if (mediaCodecWidth == 2048) {
                                    SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 1408, 800);
                                    getView().showShortTips(R.string.switch_sd);
                                }
                            }
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    });
            dialog.show();
        } else {
            followMode = 1;
            setFollowModel(1);
        }
    }

    /**
     * Mode 6 toggles off. Requires fine drone GPS, phone accuracy 8 or better and GPS model 1; HK
     * drones proceed only with the HKA17 setting.
     */
    @Override
    public void onClickGPSFollow() {
        if (getFlyControlModule().getFlyMode() == 6) {
            getFlyControlModule().closeGPSMode(true);
            getView().showShortTips(R.string.cancel_gps_follow);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7, context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        if (locationHelper.getAccuracy() > 8) {
            getView().showShortTips(getContext().getString(R.string.phone_not_gps));
            return;
        }
        if (getFlyControlModule().getGPSModel() != 1 || !getFlyControlModule().checkGPSFine()) {
            ToastUtil.showToast(getContext(), R.string.gps_track_tips);
            return;
        }
        if (!DroneCheckUtil.isHK(cameraInfo) || settingHelper.isHKA17Drone()) {
            UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_gps_follow_port : R.layout.dialog_gps_follow, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((v, viewId, dialog1) -> {
                        if (viewId == R.id.submit_tv) {
                            getFlyControlModule().gpsFollow(true);
                            handler.sendEmptyMessageDelayed(97, 2000);
                            UMMobclickAgantUtil.onEvent(getContext(), "event38");
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog1.dismiss();
                    });
            dialog.show();
        }
    }

    /**
     * Circle: toggles off in mode 3; requires flight, battery and GPS.
     */
    @Override
    public void onClickGPSCircle() {
        if (getFlyControlModule().getFlyMode() == 3) {
            getFlyControlModule().closeGPSMode(true);
            getView().showShortTips(R.string.cancel_circle);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7, context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        showDialogCircleFlyView();
    }

    private void showDialogCircleFlyView() {
        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(),
                R.layout.dialog_title_choice,
                new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {
                if (des == R.id.submit_tv) {
                    Log.i("MainPresenter", "确定环绕中心");
                    // Confirms the centre with radius -1; message 4643 then reports the radius.
                    getFlyControlModule().gpsCircle(0, -1, 0, false);
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
            }
        }).setImgForID(R.drawable.lingling_buchong_huanrao_pre1, R.id.icon_iv).setTextForID(getContext().getString(R.string.circle_tips_content), R.id.content_tv);

        dialog.getViewForID(R.id.icon_iv).setVisibility(View.VISIBLE);
        dialog.getViewForID(R.id.title_tv).setVisibility(View.GONE);
        TextView tv = (TextView) dialog.getViewForID(R.id.content_tv);
        tv.setTextColor(getContext().getColor(R.color.main_color));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        dialog.show();
    }


    /**
     * Waypoints: mode 100 toggles off, an open draw layout closes; after battery and GPS checks
     * the big map opens for drawing.
     */
    @Override
    public void onClickGPSPath() {
        if (getFlyControlModule().getFlyMode() == 100) {
            getFlyControlModule().closeGPSMode(true);
            getView().showShortTips(R.string.cancel_way_point);
            return;
        }

        if (getView().getMapDrawLayout().getVisibility() == View.VISIBLE) {
            getView().changDrawLayout(false);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_point_fly_port : R.layout.dialog_point_fly,
                new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {
                if (des == R.id.submit_tv) {
                    switchToBigMap();
                    getView().changDrawLayout(true);
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Available when the drone or app supports vision avoidance, or on PP drones.
     */
    @Override
    public void onClickAVO() {
        if (cameraInfo == null) {
            return;
        }
        if (cameraInfo.isSupportVisionAvoDrone() || cameraInfo.isSupportVisionAvoApp() || DroneCheckUtil.isPP(cameraInfo)) {
            if (isOpenAVO) {
                stopAVO();
            } else {
                startAVO();
            }
        }
    }

    /**
     * Shows progress; message 257 after 5 s closes it even without a reply.
     */
    @Override
    public void changeChannel(int channel) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_CHANNEL_SET, "channel", channel);
        getView().showDetectionView(getContext().getResources().getString(R.string.set_channel_ing));
        handler.sendEmptyMessageDelayed(257, 5000);
    }

    /**
     * Ignored while any special flight is running.
     */
    public void onClickStuntFly() {
        if (getFlyControlModule().inSpecialfly() != 0 || getFlyControlModule().inSkyFly() != 0
                || getFlyControlModule().inFarFly() != 0 || getFlyControlModule().inSpiraFly() != 0) {
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), getView().isPortrait() ? R.layout.dialog_truco_fly_port : R.layout.dialog_truco_fly,
                new int[]{R.id.constraint_layout, R.id.fly_truco1, R.id.fly_truco2, R.id.fly_truco3}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {

                switch (des) {
                    case R.id.fly_truco1:
                        openFarFly();
                        break;
                    case R.id.fly_truco2:
                        openSkyFly();
                        break;
                    case R.id.fly_truco3:
                        openSpiraFly();
                        break;
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Far fly: checks, then a choice of near 20/11, mid 30/17 (the default) or far 50/29, stored
     * as tags on the submit view.
     */
    public void openFarFly() {

        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_far_choice,
                new int[]{R.id.cancel_tv, R.id.submit_tv, R.id.near_tv, R.id.mid_tv, R.id.far_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int des, UniversalDialog dialog) {
                switch (des) {
                    case R.id.cancel_tv:
                        // 取消
                        dialog.dismiss();
                        break;
                    case R.id.submit_tv:
                        // 确定，3 秒倒计时后开启
                        dialog.dismiss();
                        final UniversalDialog tips = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_far_choice_tips, null);
                        tips.setTextForID(getContext().getString(R.string.far_tips1, 3), R.id.tv1);
                        tips.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tips.setTextForID(getContext().getString(R.string.far_tips1, 2), R.id.tv1);
                            }
                        }, 1000);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tips.setTextForID(getContext().getString(R.string.far_tips1, 1), R.id.tv1);
                            }
                        }, 2000);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // view is the submit view here, which carries the tags; the
                                // distance tag is passed twice.
                                getFlyControlModule().openFarFly((Integer) view.getTag(R.id.tag_dist), (Integer) view.getTag(R.id.tag_dist), (Integer) view.getTag(R.id.tag_velocity));
                                HyApplication.SpecialflyID = 6;
                                tips.dismiss();
                            }
                        }, 3000);

                        break;
                    case R.id.far_tv:
                        view.setSelected(true);
                        dialog.getViewForID(R.id.mid_tv).setSelected(false);
                        dialog.getViewForID(R.id.near_tv).setSelected(false);
                        // Each preset pairs a distance tag with a velocity tag.
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 50);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 29);
                        break;
                    case R.id.mid_tv:
                        view.setSelected(true);
                        dialog.getViewForID(R.id.near_tv).setSelected(false);
                        dialog.getViewForID(R.id.far_tv).setSelected(false);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 30);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 17);
                        break;
                    case R.id.near_tv:
                        view.setSelected(true);
                        dialog.getViewForID(R.id.mid_tv).setSelected(false);
                        dialog.getViewForID(R.id.far_tv).setSelected(false);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 20);
                        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 11);
                        break;
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
            }
        });
        // Default preset before the dialog shows.
        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_dist, 30);
        dialog.getViewForID(R.id.submit_tv).setTag(R.id.tag_velocity, 17);
        dialog.getViewForID(R.id.mid_tv).setSelected(true);
        dialog.show();


    }


    /**
     * Sky fly closes an active mode instead of starting.
     */
    public void openSkyFly() {

        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }

        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }

        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            getFlyControlModule().openSkyFly();
                            HyApplication.SpecialflyID = 7;
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.sky_fly_tips), R.id.content_tv).show();
    }

    public void openSpiraFly() {
        if (getFlyControlModule().getFlyModeSta() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (!getFlyControlModule().checkGPSFine()) {
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_7,
                    context.getString(R.string.dialog_tips_7)));
            handler.sendMessageDelayed(handler.obtainMessage(4658, R.string.dialog_tips_7), 2000);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            // Spiral starts as a circle with speed def_round_speed * 10, 50 by
                            // default, negated anticlockwise; openSpiraFly follows 300 ms later.
                            getFlyControlModule().gpsCircle(isAnticlockwise ? -10 * def_round_speed : 10 * def_round_speed, 50, def_round_cylinder, false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getFlyControlModule().openSpiraFly();
                                }
                            }, 300);
                            HyApplication.SpecialflyID = 8;
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv).show();

    }

    /**
     * Rampage requires battery level above 2 and flight.
     */
    public void openRampage() {
        if (getFlyControlModule().getFlyMode() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }

        if (getFlyControlModule().checkLowBatLevel() <= 2) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }
        if (!getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.open_fail);
            return;
        }
        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            getFlyControlModule().openRampage();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.open_rampage_mode_tips), R.id.content_tv).show();

    }

    /**
     * Flip can be set on the ground only.
     */
    public void openFlipMode() {
        if (getFlyControlModule().checkInFly()) {
            getView().showShortTips(R.string.infly_cant_set);
            return;
        }
        if (getFlyControlModule().getFlyMode() != 0) {
            getFlyControlModule().closeGPSMode(true);
            return;
        }
        if (getFlyControlModule().checkLowBat()) {
            getView().showShortTips(R.string.low_bat_cannot_open);
            return;
        }

        UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_pdf_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int des, UniversalDialog dialog) {
                        if (des == R.id.submit_tv) {
                            getFlyControlModule().openFlipFly();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void onClickPen() {
        mainMapModule.onClickPen();
    }

    /**
     * Clearing also cancels waypoint mode 100.
     */
    @Override
    public void onClickClear() {
        if (getFlyControlModule().getFlyMode() == 100)
            getFlyControlModule().closeGPSMode(true);
        mainMapModule.clearPath();
    }

    /**
     * One send at a time; an empty path asks to draw.
     */
    @Override
    public void onClickSendPath() {
        if (getFlyControlModule().isInSendWayPoint()) {
            getView().showShortTips(R.string.sending);
            return;
        }
        if (mainMapModule.getWayPoints().size() > 0) {
            getFlyControlModule().gpsPath(mainMapModule.getWayPoints());
            getView().showShortTips(R.string.sending);
            UMMobclickAgantUtil.onEvent(getContext(), "event37");
        } else {
            getView().showShortTips(R.string.please_draw);
        }
    }

    @Override
    public void changePenStatus(boolean status) {
        getView().changePenStatus(status);
    }

    @Override
    public void changeToBitMap() {
        getView().changeMapSize(true);
    }

    @Override
    public boolean isMiniMapFlag() {
        return mainMapModule.miniMapFlag;
    }

    @Override
    public void changeToSmallMap() {
        getView().changeMapSize(false);
    }


    /**
     * Enabling uses mode 4; disabling returns to the default mode and closes VR.
     */
    @Override
    public void changeNullMode(boolean isEnable) {
        if (isNullMode != isEnable) {
            isNullMode = isEnable;
            if (isEnable) {
                setFollowModel(4);
            } else {
                followMode = getDefDetectionMode();
                setFollowModel(followMode);
                mainVRModule.closeVRModel();
            }
            getView().switchNullMode(isEnable);
            resetStatusColor();
        }
    }

    @Override
    public boolean isNullMode() {
        return isNullMode;
    }

    /**
     * Emergency stop confirmation, not offered in GPS model 1.
     */
    @Override
    public void onClickStop() {
        if (getFlyControlModule().getGPSModel() == 1) {
            ToastUtil.showToast(getContext(), R.string.null_content);
        } else {
            UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice,
                    new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                @Override
                public void onClickView(View view, int viewId, UniversalDialog dialog) {
                    if (viewId == R.id.submit_tv) {
                        UMMobclickAgantUtil.onEvent(getContext(), "event9");
                        getFlyControlModule().stop(true);
                    }
                    soundPoolHelper.play(SoundPoolHelper.buttomId);
                    dialog.dismiss();
                }
            }).setTextForID(getContext().getString(R.string.stop_tips), R.id.content_tv).show();
        }
    }

    @Override
    public void resetHeadInfo() {
        handler.sendEmptyMessage(4381);
    }

    /**
     * VR requires preview, default follow mode, no fly mode and the small map.
     */
    @Override
    public void onClickVR() {
        if (isPreviewing()) {
            if (followMode == getDefDetectionMode() && getFlyControlModule().getFlyMode() == 0 && mainMapModule.miniMapFlag) {
                startVRModel();
            }
        }
    }

    /**
     * Opening MV: blocked by stabilisation, drops an HD stream to 1408 by 800, stops recording and
     * uses mode 4. Closing resets rotation, adapters and the GL filter, count and frame.
     */
    @Override
    public void openMV(boolean open) {
        if (open) {//打开MV
            if (settingHelper.getStabilitation() > 0) {
                getView().showShortTips(R.string.stabilitation_main_tips);
                return;
            }
            if (mediaCodecWidth >= 2000) {
                SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL,
                        16, 1408, 800);
                getView().showShortTips(R.string.switch_sd);
            }
            recordStop(false);

            setFollowModel(4);
            getView().openMVModel(true);
            UMMobclickAgantUtil.onEvent(getContext(), "event10");
        } else {//关闭MV
            recordStop(false);

            setFollowModel(getDefDetectionMode());
            if (getView().isRotate()) {
                SDLActivity.setRotate(false);
                getView().changeMVRotateSelect(false);
            }

            mvFilterAdapter.setSelect(0);
            mvScreenAdapter.setSelect(0);
            mvFrameAdapter.setSelect(0);

            if (isPreviewing()) {
                gpuImageFilterManager.setIndex(0);
                getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(getContext(), 0));
                getView().updateMVFilterImg(R.drawable.lvjing);
                getGLARThread().setCount(0);
                getGLARThread().offerFilterChartlet((MVPictureTextureInfo) MVTextureFactory.getTextureInfos().get(0));
            }
            getView().openMVModel(false);
        }
    }

    /**
     * Recording stops before the music picker opens; the binder reaches the fragment through
     * arguments.
     */
    @Override
    public void selectMusic(MusicInfo2ThreadService.Music2Binder binder) {
        recordStop(false);
        mvMusicFragment = new MVMusicFragment3();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_dialog_cancelable", true);
        bundle.putBinder("extra_dialog_binder", binder);
        mvMusicFragment.setArguments(bundle);
        mvMusicFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "MVMusicFragment3");
    }

    /**
     * Ignored while a capture is running; delayed capture starts the countdown instead.
     */
    @Override
    public void mvTakePhoto() {
        if (isTakingPhoto) {
            return;
        }
        if (settingHelper.getDelayTake()) {
            handler.sendEmptyMessage(34);
        } else {
            startTakePhotoThread(false);
        }
        UMMobclickAgantUtil.onEvent(getContext(), "event13");
    }

    /**
     * Toggles recording while previewing.
     */
    @Override
    public void mvRecordVideo() {
        if (isPreviewing()) {
            if (!isRecording) {
                recordStart(false);
                if (musicManagerInfo != null) {
                    UMMobclickAgantUtil.onEvent(getContext(), "event12");
                }
            } else {
                recordStop(false);
            }
        }

    }

    @Override
    public void mvBuoyClick() {
        if (getGLARThread() == null || getGLARThread().getCount() == 0) {
            getView().showFilterLayout(2);
        } else {
            getView().showShortTips(R.string.split_to_frame);
        }
    }

    @Override
    public void mvGameClick() {
        UMMobclickAgantUtil.onEvent(getContext(), "event15");
    }

    /**
     * Music can be removed only when not recording.
     */
    @Override
    public void mvDeleteMusic() {
        if (musicManagerInfo != null && !isRecording) {

            musicManagerInfo = null;
            getView().mvDeleteMusic();
        }

    }

    /**
     * resultCode -1 is RESULT_OK; request 1000 imports music, and only .aac files are used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == -1) {
            // 导入音乐
            if (requestCode == 1000) {
                List<String> paths = data.getStringArrayListExtra("paths");
                Log.i("MainPresenter", "selected " + paths.size());

                Log.i("MainPresenter", "The selected paths is:" + data.getStringExtra("path"));
                Log.i("MainPresenter", "The selected path is:" + paths.get(0));

                File file = new File(paths.get(0));
                if (file.getAbsolutePath().contains(".aac")) {

                    String name = file.getName().replace(".aac", "");
                    AACInfo aacInfo = new AACInfo(0, file.getAbsolutePath(), 20, name, file.getName());
                    Log.i("MainPresenter", "getAACListFrom aacInfo:" + aacInfo.toString());
                    updateMusicManagerInfo(new MusicManagerInfo(aacInfo));
                }
            }
        }
    }

    /**
     * Toggles native rotation and the button state.
     */
    @Override
    public void mvRotateClick() {
        if (isPreviewing()) {
            if (getView().isRotate()) {
                SDLActivity.setRotate(false);
                getView().changeMVRotateSelect(false);
            } else {
                SDLActivity.setRotate(true);
                getView().changeMVRotateSelect(true);
                UMMobclickAgantUtil.onEvent(getContext(), "event11");
            }
        }
    }

    /**
     * Gimbal tracking status is sent with the RC fast flag.
     */
    @Override
    public void onEptzTracking(int status) {
        getFlyControlModule().eptzControl(status, getFlyControlModule().getRCFast());
        getFlyControlModule().controlEPTZ(status);
    }

    /**
     * 左右拖动
     *
     * @param status
     */
    @Override
    public void onEptzLeftRight(int status) {
        getFlyControlModule().eptzControlLeftRight(status, getFlyControlModule().getRCFast());
    }

    /**
     * Position to {phone camera, style}: 0 is (4, 2), 1 (2, 2), 2 (1, 2), 4 (1, 1), 5 (2, 1), 6
     * (4, 1); 3 and others are (0, 0).
     */
    @Override
    public void changePhoneCamera(int position) {
        CameraStyleInfo temp = null;
        switch (position) {
            case 0:
                temp = new CameraStyleInfo(4, 2, 0);
                break;
            case 1:
                temp = new CameraStyleInfo(2, 2, 0);
                break;
            case 2:
                temp = new CameraStyleInfo(1, 2, 0);
                break;
            case 4:
                temp = new CameraStyleInfo(1, 1, 0);
                break;
            case 5:
                temp = new CameraStyleInfo(2, 1, 0);
                break;
            case 6:
                temp = new CameraStyleInfo(4, 1, 0);
                break;
            default:
                temp = new CameraStyleInfo(0, 0, 0);
        }
        // A different phone camera releases the old one; camera 2 opens flipped. A selected frame
        // blocks it and returns before the style is saved.
        if (getGLARThread() != null && temp.getPhoneCamera() != cameraStyleInfo.getPhoneCamera()) {
            cameraStyleInfo.setPhoneCamera(temp.getPhoneCamera());
            relaseCamera();
            if (temp.getPhoneCamera() != 0) {
                if (mvFrameAdapter.getSelect() != 0) {
                    ToastUtil.showToast(getContext(), R.string.unable_to_phone);
                    return;
                }
                startCamera(temp.getPhoneCamera() == 2);
            }
            if (temp.getCameraStyle() == 0) {
                getGLARThread().setCameraStyle(0);
            }
        }
        cameraStyleInfo.setCameraStyle(temp.getCameraStyle());
    }

    /**
     * Switches the drone camera when it differs from the current one.
     */
    @Override
    public void changeDroneCamera(int position) {
        if (getGLARThread() == null) {
            return;
        }
        cameraStyleInfo.setDroneCamera(position);
        if (switchCameraIndex != cameraStyleInfo.getDroneCamera()) {
            switchToCamera(cameraStyleInfo.getDroneCamera());
        }
    }

    @Override
    public void changeImageFlip(boolean openVertical) {
        if (getGLARThread() == null) {
            return;
        }
        getGLARThread().setFlipAction(openVertical);
    }

    //画质
    @Override
    public void changeSharpness(int value) {
        // Sharpness 1 switches to 2048 by 1088 and 0 back to 1408 by 800; blocked by
        // stabilisation, disconnection or a fast repeat.
        if (settingHelper.getStabilitation() != 0) {
            getView().showShortTips(R.string.stabilitation_main_tips);
            return;
        }
        if (!tcpObservable.isConnect() || OnClickUtil.isFastClick()) {
            return;
        }
        if (value == 1 && mediaCodecWidth != 2048) {
            SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 2048, 1088);
            getView().showShortTips(R.string.switch_to_hd);

        } else if (value == 0 && mediaCodecWidth == 2048) {
            SendTcpUtil.startVideoConfigTcpThread(tcpObservable, Config.FOLLOW_MODEL, 16, 1408, 800);
            getView().showShortTips(R.string.switch_to_sd);
        }
    }

    //改变录制分辨率
    @Override
    public void changeRecordParam(String s) {
        // Saved as lastRecordParam unless it is the portrait value, even when not connected.
        if (isRecording()) {
            ToastUtil.showToast(getContext(), R.string.recording_cant_control);
            return;
        }
        if (!lastRecordParam.equals(s) && !s.equals("2K_V,30fps")) {
            lastRecordParam = s;
        }
        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "设置分辨率 " + s);

        if (!tcpObservable.isConnect() || OnClickUtil.isFastClick()) {
            return;
        }
        //修改对应的cmd命令
        int fps = 30;
        // "4K,30fps" gives s "4K" and fps 30 ("30fps" minus its last three characters). The
        // localized HD labels become 2.7K and 2K_L.
        if (s.contains(",")) {
            String[] array = s.split(",");
            if (array[0].contains(getContext().getString(R.string.main_sharpness_shd))) {
                array[0] = array[0].replace(getContext().getString(R.string.main_sharpness_shd), "2.7K");
            } else if (array[0].contains(getContext().getString(R.string.main_sharpness_hd))) {
                array[0] = array[0].replace(getContext().getString(R.string.main_sharpness_hd), "2K_L");
            }
            s = array[0];
            fps = Integer.parseInt(array[1].substring(0, array[1].length() - 3));
        } else {
            // Without a comma: the super-HD label gives 2.7K at 25, HD gives 2K_L at 50, night
            // mode gives 2K at 25; others keep 30.
            if (s.contains(getContext().getString(R.string.main_sharpness_shd))) {//2.7k
                s = s.replace(getContext().getString(R.string.main_sharpness_shd), "2.7K");
                fps = 25;
            } else if (s.contains(getContext().getString(R.string.main_sharpness_hd))) {//2k
                s = s.replace(getContext().getString(R.string.main_sharpness_hd), "2K_L");
                fps = 50;
            } else if (s.contains(getContext().getString(R.string.night_mode))) {
                s = "2K";
                fps = 25;

            }

        }
        // Recording stops, the camera gets the parameter and settings keep "s,fpsfps"; an H.265
        // decoder is rebuilt.
        recordStop(false);
        SendTcpUtil.setCameraParam(tcpObservable, 0, s, fps);
        settingHelper.setVideoConfig(s + "," + fps + "fps");
        Log.w("MainPresenter", "live555 MSG_TCP_CONNECTED setVideoConfig:" + s + "," + fps + "fps");
        if (isH265) {
            stopCodec();
            startCodec();
        }
    }

    //画面配置
    @Override
    public void changeSteamParam(int index) {
        // Index 0 asks for 1280 by 720, 1 for 2048 by 1080, both at 25; the size query follows
        // after 200 ms.
        if (!tcpObservable.isConnect() || OnClickUtil.isFastClick()) {
            return;
        }
        switch (index) {
            case 0:
                SendTcpUtil.startSetSteamThread(tcpObservable, 1280, 720, 25);
                break;
            case 1:
                SendTcpUtil.startSetSteamThread(tcpObservable, 2048, 1080, 25);

                break;
        }
        imageSteamConfigIndex = index;
        recordFps = 25;
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_MAINCAMERA_PIXEL_FPS_GET, -1, 200);// 查询参数
    }

    /**
     * Value 0 for minimum delay, 1 for auto, 2 otherwise.
     */
    public void changeTransmissionStrategyModel(boolean isAuto, boolean isMinDelay) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_ADAPTIVE_BIT_RATE_CONF,
                "adaptive_bit_rate_enable", isMinDelay ? 0 : isAuto ? 1 : 2);
    }

    /**
     * Fits the view to the last frame size. A portrait frame in a landscape view marks portrait
     * and uses mode 10; otherwise the follow mode is reapplied and stream and recording parameters
     * are queried.
     */
    @Override
    public void changeAspectModel(boolean isOriginal) {
        int[] videoWidthHeight = getVideoWidthHeight(tempWidth, tempHeight);
        int surfaceWidth = videoWidthHeight[0];
        int surfaceHeight = videoWidthHeight[1];

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight,
                Gravity.CENTER);
        if (isPreviewing()) {
            arView.setLayoutParams(params);
        }

        Log.i("MainPresenter", "previewStart: surfaceWidth:" + surfaceWidth + "; surfaceHeight:" + surfaceHeight + " isOriginal:" + isOriginal + "; isPort:" + getView().isPortrait());
        if (surfaceWidth < surfaceHeight) {//画面为竖向
            if(!getView().isPortrait()){
                getView().setTmpPortrait(true);
            }
            setFollowModel(10);
        } else {
            setFollowModel(followMode);
            SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_MAINCAMERA_PIXEL_FPS_GET, -1);// 查询参数
            if (cameraInfo != null && cameraInfo.isSupportRecordConfig()) {
                SendTcpUtil.getCameraParam(tcpObservable, 0);// 获取录制分辨率，帧率
            }
        }


    }

    /**
     * @param isH265      目标码流格式
     * @param firstInTime 为true时即使格式相同也重新切换
     */
    public void changeStreamFormat(boolean isH265, boolean firstInTime) {
        // Acts when the format changes or firstInTime; control stops before the switch request.
        if (isH265 != this.isH265 || firstInTime) {
            stopControl();
            this.isH265 = isH265;
            SendTcpUtil.startTcpChangeStreamFormatThread(tcpObservable, isH265 ? "H265" : "H264", handler, 33);


        }
    }

    @Override
    public void hideShowControl(boolean status) {
        getView().hideShowControl(status);
    }

    @Override
    public void changeAVO(boolean open) {
        getFlyControlModule().avoOpen(open);
    }

    @Override
    public void changeFront() {
        getView().changeFront();
    }

    /**
     * Open logs the percentages and applies the four stick values; close returns them to 450.
     * Either way the panel state is sent.
     */
    @Override
    public void openCruiseControl(final boolean open, OpenControlInfo openControlInfo) {
        if (open) {
            String logStr = "左偏航" + openControlInfo.getLeftLeft() + "%、" +
                    "右偏航" + openControlInfo.getLeftRight() + "%、" +
                    "上升" + openControlInfo.getLeftTop() + "%、" +
                    "下降" + openControlInfo.getLeftBottom() + "%、" +
                    "前进" + openControlInfo.getRightTop() + "%、" +
                    "后退" + openControlInfo.getRightBottom() + "%、" +
                    "左飞" + openControlInfo.getLeftLeft() + "%、" +
                    "右飞" + openControlInfo.getLeftRight() + "%";
            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), logStr);

            getFlyControlModule().setRoll(openControlInfo.getRoll());
            getFlyControlModule().setPitch(openControlInfo.getPitch());
            getFlyControlModule().setYaw(openControlInfo.getYaw());
            getFlyControlModule().setAccelerate(openControlInfo.getAccelerate());

        } else {
            StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "关闭定速巡航");
            // Closing writes 450 to all four axes.
            getFlyControlModule().setRoll(450);
            getFlyControlModule().setPitch(450);
            getFlyControlModule().setYaw(450);
            getFlyControlModule().setAccelerate(450);
        }
        getFlyControlModule().openCtrlPanel(open);
        getFlyControlModule().notifyFlyCommand();
    }

    @Override
    public void changeExpose(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.AE_SET, value);
    }

    @Override
    public void changeBrightness(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.BRIGHTNESS_SET, value);
    }

    @Override
    public void changeContrastRatio(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.CONTRAST_SET, value);
    }

    @Override
    public void changeWhiteBalance(int value) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.AUTO_AWB_SET, value);
    }

    @Override
    public void changeMapMode(int position) {
        mainMapModule.onChangeMapMode(position);
    }

    @Override
    public void findDrone() {
        mainMapModule.findDrone();
    }

    /**
     * Three navigation apps are tried in order by package name, each given a route to the drone's
     * last map position; with none installed a toast shows.
     */
    public void findDroneByMap() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        double finalLatitude = mainMapModule.getFly_lat();
        double finalLongitude = mainMapModule.getFly_lng();
        if (SystemUtil.isAvilible(context, "com.autonavi.minimap")) {//传入指定应用包名
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("androidamap://route?sourceApplication=2131820603"
                    + "&sname=我的位置&dlat="
                    + finalLatitude
                    + "&dlon="
                    + finalLongitude
                    + "&dname=飞机位置&dev=0&m=0&t=2"));
        } else if (SystemUtil.isAvilible(context, "com.baidu.BaiduMap")) {
            intent.setData(Uri.parse("baidumap://map/direction?"
                    + "origin=我的位置"
                    + "&destination=name:飞机位置|latlng:"
                    + finalLatitude
                    + ","
                    + finalLongitude + "&mode=walking&sy=0&index=0&target=1"));

        } else if (SystemUtil.isAvilible(context, "com.google.android.apps.maps")) {
            intent.setData(Uri.parse("google.navigation:q=" + finalLatitude + "," + finalLongitude));
            intent.setPackage("com.google.android.apps.maps");

        } else {
            ToastUtil.showToast(context, R.string.not_installed_map_app);
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void findPhone() {
        mainMapModule.findPhone();
    }

    /**
     * Both light handlers send the same RGBA command.
     */
    @Override
    public void onLightSelect(RGBLightType type) {
        SendTcpUtil.startLightTcpThread(tcpObservable, Config.CMD_RGB_LIGHTS_SET, type.getR(), type.getG(), type.getB(), type.getA());
    }

    @Override
    public void onRGBSelect(RGBLightType type) {
        SendTcpUtil.startLightTcpThread(tcpObservable, Config.CMD_RGB_LIGHTS_SET, type.getR(), type.getG(), type.getB(), type.getA());
    }

    /**
     * VR: not again in mode 3; cancels the countdown in mode 1, sets count 1, hides views, and
     * asks to enable gimbal tracking where supported.
     */
    private void startVRModel() {
        if (followMode == 3) {
            return;
        }
        if (followMode == 1) {
            if (handler.hasMessages(34)) {
                handler.removeMessages(34);
                getView().takePhotoDelayNumShow(false);
            }
        }
        UMMobclickAgantUtil.onEvent(getContext(), "event7");
        followMode = 3;
        setFollowModel(3);
        getGLARThread().setCount(1);
        getView().getMapDrawLayout().setVisibility(View.GONE);
        getView().hideShowAllView(false);
        if (cameraInfo.isSupportVRControl()) {
            UniversalDialog.newInstance(getView().getBaseActivity(),
                    R.layout.dialog_choice,
                    new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((view, viewResId, dialog) -> {
                        if (viewResId == R.id.submit_tv) {
                            yawIndexInit = true;
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }).setTextForID(getContext().getString(R.string.vr_eptz_open), R.id.content_tv)
                    .show();
        }
    }

    /**
     * Asks only in VR; confirming restores views, default mode and single screen.
     */
    private void stopVRModel() {
        if (followMode == 3) {
            UniversalDialog.newInstance(getView().getBaseActivity(),
                    R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener((view, viewResId, dialog) -> {
                        if (viewResId == R.id.submit_tv) {
                            getView().hideShowAllView(true);
                            followMode = getDefDetectionMode();
                            setFollowModel(followMode);
                            getGLARThread().setCount(0);
                            mainVRModule.closeVRModel();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        dialog.dismiss();
                    }).setTextForID(getContext().getString(R.string.vr_close), R.id.content_tv)
                    .show();
        }
    }

    /**
     * Sets up what onPause undoes: timer, observers, handshake thread, sensors, accessory handler.
     * isTcpConnted false lets the next message 33 run setup.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        if (timer == null){
            timer = new Timer();
        }
        live555Count = 0;
        off_control = 0;
        getFlyControlModule().onResume();
        mainMapModule.onResume();
        tcpObservable.register(this);
        musicObservable2.register(this);
        SDLActivity.nativeSetCrop(cropMode);
        isTcpConnted = false;
        SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
        Log.i(TAG, "onResume startTcpInitThread");
        startTcpInitThread();
        startSensorListening();
        accessoryUsbHelper.setLiveListener(this);
        initAccessoryHandler();
        accessoryUsbHelper.setResultHandler(accessoryHandler);
        getFlyControlModule().setMainHandler(handler);
        // With a USB pairing or TCP link already up, the module is reset at once.
        if ((accessoryUsbHelper.isConnect() && accessoryUsbHelper.getPairflag())
                || tcpObservable.isConnect()) {
            getFlyControlModule().reset();
        }
        resetStatusColor();
    }

    /**
     * Detaches USB callbacks, stops GPS follow, clears every pending message and runnable, and
     * saves the drone position.
     */
    @Override
    public void onPause() {
        accessoryUsbHelper.setLiveListener(null);
        accessoryUsbHelper.setResultHandler(null);
        mainMapModule.onPause();
        if (getFlyControlModule().getFlyMode() == 6) {
            getFlyControlModule().closeGPSMode(true);
        }
        if (handler != null) {
            handler.removeMessages(4437);
            handler.removeCallbacksAndMessages(null);
        }
        relaseCamera();
        // Saved only away from (0, 0): lat 0.5 with lng 0.3 is not saved; lat 22.5 is.
        if (mainMapModule.getFly_lat() > 1
                || mainMapModule.getFly_lat() < -1
                || mainMapModule.getFly_lng() > 1
                || mainMapModule.getFly_lng() < -1) {
            settingHelper.setFlyLat((float) mainMapModule.getFly_lat());
            settingHelper.setFlyLon((float) mainMapModule.getFly_lng());
        }
        getFlyControlModule().onPause();
        musicObservable2.unregister(this);
        tcpObservable.unregister(this);
        live555Count = 0;
        // Handshake, stream, decoder and preview stop before the timer is cancelled.
        stopTcpInitThread();
        stopControl();
        isTakingPhoto = false;
        stopVRModel();
        mvFilterAdapter.setSelect(0);
        mvScreenAdapter.setSelect(0);
        stopSensorListening();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Clears the context, detaches the photo thread's handler and releases helpers.
     */
    @Override
    public void onDestroy() {
        context = null;
        HyApplication.tmpCloseAutoNightMode = false;
        if (takePhotoThread != null && takePhotoThread.isAlive()) {
            takePhotoThread.stopSendHandler();
        }
        handler.removeCallbacksAndMessages(null);
        mainMapModule.onDestroy();
        gpuImageFilterManager.release();
        mvMusicHelper.stop();
        udpServer.exit();
        if (asrHelper != null) asrHelper.onDestroy();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mainMapModule.onSaveInstanceState(outState);
    }

    /**
     * Sport mode hides the obstacle warning and stops its alarm loop.
     */
    @Override
    public void openSportMode() {
        getFlyControlModule().switchSportMode(true);
        getView().showOaWareTips(false);
        if (handler.hasMessages(146)) {
            handler.removeMessages(146);
        }
    }

    public void changeAVOMode() {
        getFlyControlModule().switchAVOOpen();
    }

    /**
     * Re-shows the obstacle warning and restarts the alarm if a warning is active.
     */
    @Override
    public void closeSportMode() {
        getFlyControlModule().switchSportMode(true);
        boolean isWare = getFlyControlModule().isOAWarn();
        getView().showOaWareTips(isWare);
        if (isWare && !handler.hasMessages(146)) {
            handler.sendEmptyMessage(146);
        }
    }

    /**
     * Decoder reports its output size. live555Count 4 lets every frame through and message 52
     * updates the preview; HK platform 7 then sends a four-byte packet every 1000 ms.
     */
    @Override
    public void changeFrameSize(ByteBuffer byteBuffer, int mediaCodecWidth, int mediaCodecHeight) {
        live555Count = 4;
        this.mediaCodecWidth = mediaCodecWidth;
        this.mediaCodecHeight = mediaCodecHeight;
        Log.i(TAG, "set mediaCodecWidth:" + this.mediaCodecWidth + "," + this.mediaCodecHeight);
        this.byteBuffer = byteBuffer;
        isMosaic = false;
        handler.sendEmptyMessage(52);
        if (DroneCheckUtil.isHK(cameraInfo)
                && cameraInfo.getPlatform() == 7) {
            getFlyControlModule().sendNotHeadDataTime(new byte[]{(byte) 0xAA, 1, 1, (byte) 0xED}, 1000);
        }
    }


    @Override
    public void onMapTouchUp() {
        getView().onMapTouchUp();
    }

    @Override
    public void switchToMinMap() {
        mainMapModule.switchToMinMap();
    }

    @Override
    public void changeCtrlPanel(boolean isHide) {
        getFlyControlModule().openCtrlPanel(isHide);
    }

    public void switchToBigMap() {
        mainMapModule.switchToBigMap();
    }

    /**
     * Device triggers toggle recording. Style 3 checks record mode before delayed capture; other
     * styles check the reverse.
     */
    @Override
    public void controlOnClick(boolean isDevice) {
        if (isDevice) {
            changeRecordState(false);
        } else if (uiStyle == 3) {
            if (isRecording) {
                recordStop(false);
            } else if (recordVideo){
                changeRecordState(false);
            } else if (settingHelper.getDelayTake()) {
                handler.sendEmptyMessage(34);
            } else {
                startTakePhotoThread(false);
            }
        } else {
            if (isRecording) {
                recordStop(false);
            } else if (settingHelper.getDelayTake()) {
                handler.sendEmptyMessage(34);
            } else if (recordVideo){
                changeRecordState(false);
            } else {
                startTakePhotoThread(false);
            }
        }
    }

    /**
     * Starts a handshake only while not previewing; an old thread is tagged to stop and the stream
     * torn down first.
     */
    private void startTcpInitThread() {
        Log.d(TAG, "startTcpInitThread isLandscape():"
                + isLandscape() + "; isPreviewing:" + isPreviewing());
        if (!isPreviewing()) {
            Log.d(TAG, "startTcpInitThread stopControl");
            if (tcpInitThread != null) {
                if (!tcpInitThread.isTag()) {
                    tcpInitThread.setTag(true);
                    tcpInitThread = null;
                }
                stopControl();
            }
            Log.i(TAG, "startTcpInitThread start");
            tcpInitThread = new TcpInitThread();
            tcpInitThread.start();
        }
    }

    public boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Camera index 1 is treated as the bottom camera.
     */
    private boolean isBottomCamera() {
        return switchCameraIndex == 1;
    }

    public void openLogLayout(boolean isOpen) {
        showLogLayout = isOpen;
    }

    /**
     * Capture gate: previewing, no long fast-click, no capture and no recording. Then shade flash,
     * module notice, a 10 s timeout and a device capture command chosen by platform and firmware.
     */
    private void startTakePhotoThread(final boolean isDevice) {
        Log.d(TAG, "startTakePhotoThread:" + isTakingPhoto + " / " + isPreviewing());
        if (isPreviewing() && !OnClickUtil.isFastClickLong() && !isTakingPhoto && !isRecording) {
            soundPoolHelper.play(soundPoolHelper.soudId);
            handler.sendEmptyMessage(82);
            getFlyControlModule().takePhoto(true);
            handler.sendEmptyMessageDelayed(135, 10000);
            isTakingPhoto = true;
            // Firmware 20001 or 20002 with user desc 1 and child 105 captures on the device.
            if ((cameraInfo.getFirmwareVersion() == 20002
                    || cameraInfo.getFirmwareVersion() == 20001)
                    && cameraInfo.getUserDesc() == 1
                    && cameraInfo.getChild() == 105) {
                SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
            } else if (cameraInfo.getPlatform() == 6){
                // Platform 6: device triggers skip the command when a card is present. With a card
                // and nothing rendered locally, no local copy is made.
                if (isDevice) {
                    if (!settingHelper.getCardStatus()) {
                        SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                    }
                } else {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                }
                if (settingHelper.getCardStatus() && notRunLocatFun()) {
                    // Firmware is compared as a number: 10108 or less clears the flag now; newer
                    // firmware waits for the VID_ENC_CAPTURE reply.
                    if (cameraInfo.getFirmwareVersion() <= 10108.08) {
                        isTakingPhoto = false;
                    }
                    return;
                }
            } else if (cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 9) {
                // Platforms 7 to 9 capture on the device when a card is present or HD capture is
                // on.
                if (settingHelper.getCardStatus()
                        || settingHelper.getImageHDTake()) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                }
            } else {
                // Other platforms except 0 capture unless a device trigger meets a card.
                if (cameraInfo.getPlatform() != 0
                        && (!isDevice || !settingHelper.getCardStatus())) {
                    SendTcpUtil.startTcpThread(tcpObservable, Config.VID_ENC_CAPTURE, -1);
                }
            }
            if (getFlyControlModule().checkInFly()) {
                getFlyControlModule().addTakePhoto();
            }
            // Card present without preview save: no local photo.
            if (settingHelper.getCardStatus()) {
                if (!settingHelper.getPreviewSave()) {
                    isTakingPhoto = false;
                    return;
                }
            }
            // The worker gets the handler and a new image file.
            takePhotoThread = new TakePhotoThread(handler, MediaFileUtil.createImageFile(getContext()));
            ThreadManagerHelper.getInstance().submit(takePhotoThread);
        }
    }

    /**
     * True when nothing local changes the picture: no flip, filter 0, no split, no phone camera,
     * scale 1, no AR model, no stabilisation, not MV, and landscape or a portrait stream.
     */
    private boolean notRunLocatFun() {
        return !getGLARThread().isFlipAction()
                && gpuImageFilterManager.getIndex() == 0
                && mvScreenAdapter.getSelect() == 0
                && cameraUtil == null
                && arViewTouchListener.getScale() == 1
                && mvarAdapter.getSelect()<=0
                && settingHelper.getStabilitation() <= 0
                && !getView().isMVModelState()
                && (!getView().isTmpPortrait() && !getView().isPortrait()
                || mediaCodecWidth < mediaCodecHeight);
    }

    /**
     * Toggles recording while previewing.
     */
    public void changeRecordState(boolean isDevice) {
        Log.i(TAG, "changeRecordState");
        if (isPreviewing()) {
            if (!isRecording) {
                recordStart(isDevice);
            } else {
                recordStop(isDevice);
            }
        }
    }

    public void changeRecord(boolean isVideo) {
        recordVideo = isVideo;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public void recordStart(boolean isDevice) {
        recordStartCore(isDevice, true);
    }

    public void recordStart(boolean isDevice, boolean openRecordTime) {
        recordStartCore(isDevice, openRecordTime);
    }

    /**
     * Below 1 percent free: 50 of 8000 is 0.00625 and blocks; total 0 never blocks.
     */
    private boolean isSDInfoOutMemory() {
        if (sdInfo[1] != 0 ) {
            float remainPer = (sdInfo[0] * 1.f / sdInfo[1]);
            return remainPer < 0.01;
        }
        return false;
    }

    /**
     * Start: space check, flags, module notice, counter reset, then either a local file recording
     * or an MV/music encoder, and the timer.
     */
    public void recordStartCore(boolean isDevice, boolean openRecordTime) {
        if (isPreviewing() && !isRecording) {
            if (isSDInfoOutMemory()) {
                getView().showShortTips(R.string.no_enough_storage_to_record);
                return;
            }
            isRecording = true;
            isAPPRecord = !isDevice;
            soundPoolHelper.play(soundPoolHelper.videoId);
            boolean showRecordTime = false;
            h264Init = false;
            isSaveH264 = true;
            getFlyControlModule().recordVideo(true);
            if (getFlyControlModule().checkInFly()) {
                getFlyControlModule().addRecordVideo();
            }
            recordTime = 0;
            // Normal recording needs a next file name; null means no space and undoes isRecording.
            if (!getView().isMVModelState() && musicManagerInfo == null) {
                String mp4Path = DevMountUtil.getInstance(getContext()).getNextFileName(0);
                Log.w(TAG, "MediaFileUtil mp4Path:" + mp4Path);
                if (mp4Path == null) {
                    getView().showShortTips(R.string.no_enough_storage_to_record);
                    isRecording = false;
                    return;
                }
                // With a card, local recording happens only with preview save; without a card it
                // always happens.
                if (settingHelper.getCardStatus()) {
                    if (settingHelper.getPreviewSave()) {
                        showRecordTime = recordLocal();
                    }
                } else {
                    showRecordTime = recordLocal();
                }
            } else
            {
                // MV or music recording: 1280 by 720 landscape, 720 by 1280 portrait, music muxed
                // when set; the helper plays it unless it belongs to an AR model.
                VideoEncoder videoEncoder = null;
                if (!getView().isPortrait() && !getView().isTmpPortrait()) {
                    videoEncoder = new VideoEncoder(getContext(),
                            1280,
                            720, musicManagerInfo != null, musicManagerInfo, null, recordFps);
                } else {
                    videoEncoder = new VideoEncoder(getContext(),
                            720,
                            1280,musicManagerInfo != null, musicManagerInfo, null, recordFps);
                }
                getGLARThread().offerVideoStart(videoEncoder);
                if (musicManagerInfo != null
                        && arMusicPath==null) {
                    Log.e(TAG, "mediaCodecManager:" + musicManagerInfo.toString());
                    mvMusicHelper.start(musicManagerInfo.getLocalPath());
                    UMMobclickAgantUtil.onEvent(getContext(), "event12");
                }
            }
            getView().showRecordTime(showRecordTime);
            getView().setVideoState(true);
            getView().updateRecordTime(TimeUtil.secToTime(recordTime));
            // Timer restarts one second from now.
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Encoder at recordFps; the GL thread gets the delay-record mode with 12. Returns true when
     * audio recording started, which shows the time display.
     */
    private boolean recordLocal() {
        VideoEncoder videoEncoder = null;
        if (!getView().isPortrait() && !getView().isTmpPortrait()) {
            videoEncoder = new VideoEncoder(getContext(),
                    1280,
                    720, false, null, null, recordFps);
        } else {
            videoEncoder = new VideoEncoder(getContext(),
                    720,
                    1280, false, null, null, recordFps);
        }
        getGLARThread().setDelayRecordModel(settingHelper.getDelayRecordMode(), 12);
        getGLARThread().offerVideoStart(videoEncoder);
        if (settingHelper.getRecordAudio()) {
            recordTask = new RecordTask();
            recordTask.execute();
            UMMobclickAgantUtil.onEvent(getContext(), "event34");
            return true;
        }
        return false;
    }

    public void recordStop(boolean isDevice) {
        recordStopCore(isDevice, true);
    }

    public void recordStop(boolean isDevice, boolean closeRecordTime) {
        recordStopCore(isDevice, closeRecordTime);
    }

    /**
     * Stop: flags, module, GL encoder, sound, timer, then the audio task or MV music.
     */
    public void recordStopCore(boolean isDevice, boolean closeRecordTime) {
        if (isRecording) {
            isRecording = false;
            isSaveH264 = false;
            getFlyControlModule().recordVideo(false);
            getGLARThread().offerVideoStop();
            soundPoolHelper.play(soundPoolHelper.videoId);
            handler.removeMessages(1);
            getView().hideRecordTime();
            if (!getView().isMVModelState()) {
                if (recordTask != null) {
                    recordTask.setRecording(false);
                }
            } else {
                mvMusicHelper.pause();
            }
            getView().setVideoState(false);
        }
    }

    /**
     * Previewing means the SDL worker exists.
     */
    public boolean isPreviewing() {
        return sdlThread != null;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * A gesture photo starts the countdown only when idle and enabled.
     */
    @Override
    public void onTakePhoto() {
        Log.i(TAG,"Android_JNI_OnTakePhoto onTakePhoto");
        if (handler!=null && photoNumber == 0 && !isTakingPhoto
                && settingHelper.getGestureVisonTakePhoto()) {
            handler.sendEmptyMessage(34);
        }
    }

    /**
     * Message 58 shows the select tip in follow mode 7.
     */
    @Override
    public void quitMaster() {
        Log.d(TAG, "quitMaster");
        if (handler != null) {
            handler.sendEmptyMessage(58);
        }
    }

    /**
     * Gesture record: aiType 5 gesture and 1 palm, plus some devices by user desc and child; sent
     * as an app-side toggle.
     */
    @Override
    public void onRecordFromJni(int aiType) {
        Log.d("MainPresenter","onRecordFromJni："+aiType);
        if(cameraInfo != null && settingHelper.getGestureVisonRecord()){
            if((aiType == 5 && cameraInfo.isSupportGestureRecord())
                    || (aiType == 1 && cameraInfo.isSupportPalmGestureRecord())
                    || (cameraInfo.isSupportGestureRecord() && cameraInfo.getUserDesc() == 9)
                    || cameraInfo.isSupportGestureRecord()&&cameraInfo.getUserDesc() == 4 && cameraInfo.getChild() == 1){
                UMMobclickAgantUtil.onEvent(getContext(),"event"+(aiType == 1?"2":"3"));

                Message message = handler.obtainMessage(4406,1,0);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Result 0 arms the 20 s watchdog; others restart the live path after 1 s, replacing a pending
     * restart.
     */
    @Override
    public void onGetResult(int result) {
        Log.v("MainPresenter","onGetResult:live555  /"+(result == 0));
        if(handler != null){
            if(result == 0) {
                if (handler.hasMessages(53)) {
                    handler.removeMessages(53);
                }
                handler.sendEmptyMessageDelayed(53,20000);
            }else{
                if (handler.hasMessages(49)) {
                    handler.removeMessages(49);
                }
                handler.sendEmptyMessageDelayed(49,1000);
            }
        }
    }

    @Override
    public void onGetFrame(byte[] value) {
        // Outside USB mode each frame pushes the watchdog 20 s ahead.
        if(!accessoryUsbHelper.isUsbAccessoryModel()) {
            if (handler.hasMessages(53)) {
                handler.removeMessages(53);
            }
            handler.sendEmptyMessageDelayed(53, 20000);
        }
        if(mCodec != null) {

            Log.w("MainPresenter", "live555 mCount_xx :" + value[0] + " mCount: " + live555Count+" "+value.length);

            // Bytes counted for the bitrate.
            int len = value.length;
            dataCount += len;
            // H.264 header type is the low 5 bits: SPS 7 sets count 1, PPS 8 raises it, and at
            // count 2 an IDR 5 raises it and passes. Before the first SPS everything is dropped,
            // and with delayIFrame non-IDR frames are dropped.
            if(!isH265) {
                if(live555Count != 0 && (value[0] & 0x1f) != 7) {
                    if ((value[0] & 0x1f) == 8) {//从第二组数据开始
                        live555Count += 1;
                    } else if(live555Count == 2 || delayIFrame){
                        if ((value[0] & 0x1f) == 5) {
                            delayIFrame = false;
                            live555Count += 1;
                        }else{
                            return;
                        }
                    }
                } else {
                    if ((value[0] & 0x1f) == 7) {//零开始
                        live555Count = 1;
                    }else{
                        return;
                    }
                }
            }else{
                // H.265 type is (byte & 0x7e) >> 1: VPS 32 sets count 1, SPS 33 and PPS 34 raise
                // it, and at count 3 an IDR 19 passes.
                if(live555Count != 0 && (value[0] & 0x7e) >> 1 != 32) {
                    if ((value[0] & 0x7e)>>1 == 33) {//从第二组数据开始
                        live555Count += 1;
                    } else if((value[0] & 0x7e)>>1 == 34) {//从第三组数据开始
                        live555Count += 1;
                    } else if(live555Count == 3 || delayIFrame){
                        if ((value[0] & 0x7e)>>1 == 19) {
                            delayIFrame = false;
                            live555Count += 1;
                        }else{
                            return;
                        }
                    }
                } else {
                    if ((value[0] & 0x7e)>>1 == 32) {
                        live555Count = 1;
                    }else{
                        return;
                    }
                }
            }
            fps++;
            try {
                byte[] result = new byte[len + 4];
                System.arraycopy(value, 0, result, 4, len);

                //添加起始码 00 00 00 01
                result[0] = 0;
                result[1] = 0;
                result[2] = 0;
                result[3] = 1;

                // A changed SPS marks isMosaic; PPS is kept while count is below 3.
                if (!isH265 && (result[4] & 0x1f) == 7){
                    if(live555Count > 0) {
                        if(!Arrays.equals(sps,result)) {
                            isMosaic = true;
                        }
                    }
                    sps = result;
                }else if (!isH265 && live555Count < 3 && (result[4] & 0x1f) == 8){
                    pps = result;
                }

                // Frame queued for the decoder callback thread.
                if(hyMediaCodecCallback != null){
                    hyMediaCodecCallback.putData(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MainPresenter", "live555 printStackTrace:"+e.getMessage());
            }
        }else {
            // No decoder: at most every 2 s, system parameters are requested and, with a camera
            // and no preview, message 33 sets up.
            if(!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                Log.w("MainPresenter", "SYS_PARAM_GET  1 ");
                SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);

                cameraInfo = settingHelper.getCameraInfo();
                if (cameraInfo != null && !isPreviewing()) {
                    handler.sendEmptyMessage(33);
                }
            }
        }
    }

    /**
     * Net type saved; message 56 reports success or failure.
     */
    @Override
    public void onSetNetType(int netType) {
        settingHelper.setNetFirst(false);

        settingHelper.setNetType(netType);
        handler.sendMessage(handler.obtainMessage(56, netType));

        Log.w("MainPresenter","onSetNetType netFirst:"+netType+" "+settingHelper.getNetFirst());
    }

    @Override
    public void onSetDetectSquare(boolean isPerson, boolean isTracker, int[] maxRect) {
        if (getGLARThread() != null) {
            //720P需要后端处理，换成640*480
            boolean isChild4Temp = cameraInfo.getPlatform() == 5;
            // Platform 5 scales the 1280 by 720 rectangle to 640 by 480: x 640 becomes 320, y 360
            // becomes 240.
            if (isChild4Temp && maxRect.length > 3) {
                int wScreen = 640;
                int hScreen = 480;

                maxRect[0] = maxRect[0] * wScreen / 1280;
                maxRect[1] = maxRect[1] * hScreen / 720;
                maxRect[2] = maxRect[2] * wScreen / 1280;
                maxRect[3] = maxRect[3] * hScreen / 720;
            }

            getGLARThread().offerRequestSquare(new GPUImageSquareInfo(isPerson, isTracker, maxRect));
        }
    }

    @Override
    public void onSetYuvBuffer(final int width,final int height, byte[] data) {
        System.currentTimeMillis();
        byte[] bytes;
        // One YUV420 frame is width * height * 3 / 2: 1280 by 720 gives 1,382,400 bytes. A short
        // buffer is skipped.
        if(byteBuffer != null) {
            int size = byteBuffer.remaining();
            int yuvsize = width * height * 3 / 2;
            if (size < yuvsize) {
                return;
            }
            bytes = new byte[yuvsize];

            byteBuffer.get(bytes);
            byteBuffer.clear();
        }else {
            if(data == null){
                return;
            }
            int yuvsize = width * height * 3 / 2;
            bytes = new byte[yuvsize];
            System.arraycopy(data, 0, bytes, 0, yuvsize);
        }

        //防止切换到服务界面返回时releaseMediaPlayer，setYuvBufferToQueue空指针
        if (getGLARThread() != null) {
            // A size change resizes the GL input and refits the view on the UI thread.
            if (this.tempWidth != width || this.tempHeight != height) {
                Log.w("MainPresenter","onSetYuvBuffer changeInputSize width:"+width+"; height:"+height);
                getGLARThread().offerChangeSize(width, height);
                this.tempWidth = width;
                this.tempHeight = height;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeAspectModel(true);
                    }
                });
            }
        }
        Log.w("MainPresenter","setYuvBufferToQueue");
        setYuvBufferToQueue(bytes);
    }

    /**
     * The first queued frame reveals the view.
     */
    public void setYuvBufferToQueue(byte[] bytes) {
        if(getGLARThread() != null){
            if(isSetGPUImageView){
                isSetGPUImageView = false;
                handler.sendEmptyMessage(114);
            }

            getGLARThread().offerRequestRender(bytes);
        }
    }

    /**
     * The detection result becomes message 136.
     */
    @Override
    public void onNcnnDetectTime(int time) {
        handler.sendMessage(handler.obtainMessage(136,time));
    }

    /**
     * Follow started: message 88.
     */
    @Override
    public void onStartFollow() {

        Log.w("MainPresenter","onStartFollow");
        handler.sendEmptyMessage(88);

    }

    /**
     * Import path: stores music and closes the picker; null clears it.
     */
    public void updateMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
        mvMusicFragment.dismiss();
        if(musicManagerInfo != null) {
            getView().mvSelectMusic(musicManagerInfo.getName());
        }
    }

    @Override
    public void updateMusicManagerInfo(MusicManagerInfo2 musicInfo) {
        // A null selection clears the music without conversion, and mvMusicFragment must be
        // non-null in both overloads.
        musicManagerInfo = musicInfo != null ? MusicInfo2ToMusicInfo(musicInfo) : null;
        mvMusicFragment.dismiss();
        if(musicInfo != null) {
            getView().mvSelectMusic(musicInfo.getName());
        }
    }

    /**
     * Local or missing remote info keeps only the local fields; remote info is copied into a
     * MusicInfo.
     */
    private MusicManagerInfo MusicInfo2ToMusicInfo(MusicManagerInfo2 musicInfo2) {
        MusicInfo musicInfo = new MusicInfo();
        MusicInfo2 info2 = musicInfo2.getMusicInfo();
        MusicManagerInfo musicManagerInfo1 = new MusicManagerInfo();

        if(musicInfo2.isLocal() || info2 == null){
            Log.i("MainPresenter","MusicInfo2ToMusicInfo 本地数据");
        }else {
            Log.i("MainPresenter","MusicInfo2ToMusicInfo 网络数据");
            musicInfo.setId(info2.getId());
            musicInfo.setAlbum(info2.getAlbum());
            musicInfo.setAuthor(info2.getAuthor());
            musicInfo.setFilePath(info2.getFilePath());
            musicInfo.setDuration(info2.getDuration());

            musicInfo.setName(info2.getMusicName());
            musicInfo.setThumbPath(info2.getThumbPath());

            musicManagerInfo1.setMusicInfo(musicInfo);
        }

        musicManagerInfo1.setLocal(musicInfo2.isLocal());

        musicManagerInfo1.setAacInfo(musicInfo2.getLocalInfo());
        musicManagerInfo1.setLocalPath(musicInfo2.getLocalPath());

        return musicManagerInfo1;
    }

    /**
     * RTSP or UDP per isLive555Preview; synchronized with stopControl.
     */
    private void startControl() {
        synchronized (this){
            if (isLive555Preview) {
                liveStart();
            } else {
                udpStart();
            }
        }
    }

    /**
     * Also stops the preview.
     */
    private synchronized void stopControl(){
        if (isLive555Preview) {
            liveStop();
        }else{
            udpStop();
        }
        previewStop();
    }

    /**
     * Names of non-encoder codecs that support video/hevc.
     */
    private List<String> getSupportColorFormat() {
        List<String> codecInfo = new ArrayList<>();

        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (codec.isEncoder()) {
                continue;
            }

            String[] types = codec.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if(types[j].equals("video/hevc")) {
                    codecInfo.add(codec.getName());
                    Log.i("MainPresenter", "getSupportColorFormat "+ codec.getName()+" supporting video/hevc");
                }
            }
        }

        return codecInfo;
    }

    /**
     * Order: callback released, thread interrupted and joined, decoder stopped and released;
     * mCodec is nulled even on failure.
     */
    private void stopCodec(){
        if(hyMediaCodecCallback != null){
            hyMediaCodecCallback.relese();
            hyMediaCodecCallback = null;
        }

        if(hyMediaCodecThread != null){
            hyMediaCodecThread.interrupt();

            try {
                hyMediaCodecThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hyMediaCodecThread = null;
        }


        if(mCodec != null) {
            try {
                mCodec.stop();
                mCodec.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCodec = null;
            }
        }
    }

    /**
     * Hardware decoder: H.265 takes the first entry of the blacklist manager's list; H.264 asks
     * MediaCodecList, else by type. Low latency and YUV420 planar are requested.
     */
    private void startCodec() {
        try {
            MediaFormat mediaFormat;
            CodecBlacklistManager manager = CodecBlacklistManager.getInstance(context);
            if (isH265) {
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth ,mediaCodecHeight);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                mCodec = MediaCodec.createByCodecName(manager.getAvailableDecoders("video/hevc")[0].name);
            }else{
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth ,mediaCodecHeight);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);

                String codecName = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(mediaFormat);
                if (codecName == null || codecName.isEmpty()) {
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth ,mediaCodecHeight);
                } else {
                    mCodec = MediaCodec.createByCodecName(codecName);
                }
            }
            Log.i("MainPresenter", " live555 Start mediaCodecWidth:"+mediaCodecWidth+" "+mediaCodecHeight+"; isH265:"+isH265+"; "+mCodec.getCodecInfo().getName()+"; ");

            // The callback gets platform, message 52 and handler; its thread starts, then
            // setCallback precedes configure, as asynchronous MediaCodec requires.
            hyMediaCodecCallback = new HYMediaCodecCallback(mCodec,cameraInfo.getPlatform(),52,handler,this);
            hyMediaCodecCallback.setH265(isH265);
            hyMediaCodecCallback.setFps(recordFps);

            hyMediaCodecThread = new Thread(hyMediaCodecCallback);

            hyMediaCodecThread.start();


            mCodec.setCallback(hyMediaCodecCallback);
            mCodec.configure(mediaFormat, null, null, 0);
            mCodec.start();
            Log.e("MainPresenter", "mCodec.start()");
        } catch (Exception e) {
            // Fallback: software decoders with fixed codec-specific data chosen by camera; the SDP
            // config is queried after 500 ms.
            e.printStackTrace();
            Log.e("MainPresenter","不支持硬解码 error:"+e.toString());

            try {
                MediaFormat mediaFormat;
                if (isH265) {
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth ,mediaCodecHeight);
                }else{
                    mCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth ,mediaCodecHeight);
                }
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                if(cameraInfo.getPlatform() != 4 && (cameraInfo.getCur_csi() == 0)){
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880")));
                }else {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe540780b62")));
                }
                mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("0000000168ee3112")));
                // The callback and thread of the failed attempt stop before they are replaced.
                if (hyMediaCodecCallback != null) {
                    hyMediaCodecCallback.relese();
                }
                if (hyMediaCodecThread != null) {
                    hyMediaCodecThread.interrupt();
                }
                hyMediaCodecCallback = new HYMediaCodecCallback(mCodec,cameraInfo.getPlatform(),52,handler,this);
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecCallback.setH265(isH265);
                if(getGLARThread() != null){
                    getGLARThread().setFps(recordFps);
                }
                hyMediaCodecThread.start();
                mCodec.setCallback(hyMediaCodecCallback);
                mCodec.configure(mediaFormat, null, null, 0);

                Log.i("MainPresenter", "mCodec："+mCodec.getCodecInfo().getName());
                mCodec.start();

                SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_CAMERA_SDP_CONF, -1,500);

            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("MainPresenter","软解码也不支持！ error:"+e.getMessage());
            }
        }
    }

    /**
     * Runs only when no decoder exists: mode 3 for H.265, 0 for H.264, 1 for platform 4; isInTcp
     * is passed inverted, and a fixed default is used when the helper has no IP.
     */
    private void liveStart() {
        if(mCodec == null && cameraInfo != null) {
            startCodec();

            SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_176, -1);//看是否需要此指令
            boolean isInTcp = cameraInfo.isSupportLongDistance();
            String ip = IpHelper.getInstance().getIp() != null ? IpHelper.getInstance().getIp() : "192.168.100.1";

            if (isH265  && cameraInfo.getPlatform() != 4) {
                liveInit(3,ip,!isInTcp);
            } else if (cameraInfo.getPlatform() != 4) {
                liveInit(0,ip,!isInTcp);//live555
            }else{
                liveInit(1,ip,!isInTcp);//live555
            }
        }else{
            Log.e("MainPresenter","mCodec not null");
        }
    }

    /**
     * With USB, an RTSP path is built per mode and streamed over the accessory; otherwise native
     * live init runs.
     */
    private void liveInit(int platform, String ip, boolean isInTcp) {
        if(accessoryUsbHelper.isConnect()){
            String path = "";
            switch (platform){
                case 0:
                    path = "rtsp://example_user:PASSWORD_PLACEHOLDER@"+ip+":19200/HYSymaH264VideoSMS";
                    break;
                case 1:
                    path = "rtsp://"+ip+"/encavc0-stream";
                    break;
                case 3:
                    path = "rtsp://example_user:PASSWORD_PLACEHOLDER@"+ip+":19200/HYSymaH265VideoSMS";
                    break;
                default:
                    break;
            }
            accessoryUsbHelper.connectFileOrStream(1, path);
        }else{
            SDLActivity.liveInit(platform, ip, isInTcp);
        }
    }

    /**
     * Native shutdown, sync reset, decoder stop; on error mCodec is nulled so liveStart can
     * rebuild.
     */
    private void liveStop() {

        if(mCodec != null) {
            Log.d("MainPresenter", "liveStop" );
            SDLActivity.liveShutDown();

            try {
                live555Count = 0;
                if (decoderThread != null) {
                    decoderThread.setFlag(true);
                    decoderThread.interrupt();

                    decoderThread.join();
                    decoderThread = null;
                }

                stopCodec();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("MainPresenter","top:" + e.toString());

                mCodec = null;//必须为空
            }
            Log.d("MainPresenter", "liveStop end");
        }
    }


    public boolean inFly(){
        return getFlyControlModule().checkInFly();
    }

    public boolean isConnected(){
        return tcpObservable.isConnect();
    }

    //设置电子围栏
    public void setBaseInfo(int aDef_maxRadius, int aDef_maxHight,int returnHeight,int lostAction) {
        // Stores the fence and sends it; the last argument is !isLogin.
        def_maxHight = aDef_maxHight;
        def_maxRadius = aDef_maxRadius;

        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(),"设置电子围栏 距离："+aDef_maxRadius+", 高度："+aDef_maxHight+", 返航高度："+returnHeight+", 失联行为："+lostAction);
        flyControlModuleManager.getFlyControlModule().setBaseInfo( aDef_maxRadius,  aDef_maxHight, returnHeight, lostAction,!settingHelper.isLogin());
    }

    public CameraInfo getCameraInfo(){
        return cameraInfo;
    }


    /**
     * Tags the thread so it stops at its next check.
     */
    private void stopTcpInitThread() {
        if (tcpInitThread != null) {
            Log.v("MainPresenter", "stopTcpInitThread");
            tcpInitThread.setTag(true);
            tcpInitThread = null;
        }else{
            Log.v("MainPresenter", "stopTcpInitThread xxxx");
        }
    }

    /**
     * Builds the decoder if missing, then a new UDP thread.
     */
    private void udpStart() {
        Log.i("MainPresenter", "udpStart");
        if (mCodec == null && cameraInfo != null) {
            startCodec();
        }
        udpThread = new UdpThread(this);
        udpThread.start();
    }

    /**
     * Detach, stop, reset sync, release the decoder.
     */
    private void udpStop() {
        if(udpThread != null) {
            Log.i("MainPresenter", "udpStop");
            udpThread.setUdpHandlerInterface(null);
            udpThread.stopUdp();
            udpThread = null;
            live555Count = 0;
            stopCodec();
        }
    }

    /**
     * Only when not previewing: stats tick restarted, SDL worker, size, follow mode, GL config
     * 8-8-8-8, AR view, listeners, GPU callbacks, alpha 0, count, wake lock, system parameter
     * query.
     */
    public void previewStart() {
        Log.i("MainPresenter", "mWakeLock previewStart sdlThread:" + sdlThread);
        if (sdlThread == null) {
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
            this.getView().previewInit();
            sdlThread = new SDLMain(checkFollowNetType(followMode));
            sdlThread.start();

            tempWidth = mediaCodecWidth;
            tempHeight = mediaCodecHeight;

            int[] widthHeight = getVideoWidthHeight(tempWidth, tempHeight);
            int w_2 = widthHeight[0];
            int h_2 = widthHeight[1];
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w_2, h_2, Gravity.CENTER);

            // Portrait views use mode 10.
            if (getView().isTmpPortrait() || getView().isPortrait()) {
                setFollowModel(10);
            } else {
                setFollowModel(followMode);
            }

            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.b = 8;
            config.g = 8;
            config.r = 8;
            config.a = 8;
            config.useGLSurfaceView20API18 = true;
            Log.i("MainPresenter", screenWidth + "," + screenHeight +
                    "; mediaCodecWidth:" + mediaCodecWidth + "; mediaCodecHeight:" + mediaCodecHeight + "; " +
                    w_2 + "," + h_2);
            arView = getView().getARView(new ARGame(getContext(), mvarAdapter.getSelectARModelInfo()),
                    config, new int[]{mediaCodecWidth, mediaCodecHeight, w_2, h_2});
            arView.setLayoutParams(lp);

            getGLARThread().setFps(recordFps);
            arViewTouchListener = new ARViewTouchListener(getGLARThread(), mvarAdapter, screenWidth, screenHeight);
            arViewTouchListener.setFollowMode(followMode);
            arViewTouchListener.setOnMatrixEvent(new ARViewTouchListener.OnMatrixListener() {
                @Override
                public void onScale(float scale, float x, float y) {
                    Log.i("MainPresenter", "onScale: " + scale + "; x:" + x + "; y:" + y);
                    getGLARThread().offerRenderScale(scale, x, y);
                }

                @Override
                public void onTouchUp(int sx, int sy) {
                    stopVRModel();
                    if (getView().getMapDrawLayout().getVisibility() == View.VISIBLE) {
                        getView().changDrawLayout(false);
                    }

                    mainMapModule.switchToMinMap();

                    // Wide side-by-side stream: crop to the half that was tapped
                    if (isPreviewing() && mediaCodecWidth >= 2560 &&
                            mediaCodecHeight <= 480) {
                        if (cropMode <= 0) {
                            if (sx < screenWidth / 2)
                                cropMode = 1;
                            else
                                cropMode = 2;

                            SDLActivity.nativeSetCrop(cropMode);
                        }
                    }
                }

                @Override
                public void onSlideToTop() {
                    if (isPreviewing()) {
                        cropMode = 0;
                        SDLActivity.nativeSetCrop(cropMode);
                    }
                }

                @Override
                public void onSlideToLeft() {
                    if (isPreviewing() && cameraInfo.isSupportBINOCULAR() &&
                            settingHelper.isSlideSwitch() &&
                            canSwitchCamera()) {
                        switchToCamera(4);
                    }
                }

                @Override
                public void onSlideToRight() {
                    if (isPreviewing() && cameraInfo.isSupportBINOCULAR() &&
                            settingHelper.isSlideSwitch() &&
                            canSwitchCamera()) {
                        switchToCamera(0);
                    }
                }
            });
            arView.setOnTouchListener(arViewTouchListener);

            // GL callbacks: native pixel buffer, capture pixels to the photo thread, default
            // filter when the surface is ready.
            getGLARThread().setGpuImageInterface(new GPUImageInterface() {
                @Override
                public void onReadPixelRGBA(int x, int y, int width, int height, int format, int type, int pointer, int offset, int gl) {
                    SDLActivity.nativeSetGLbindPixelBuffer(x, y, width, height, format, type, pointer, offset, gl);
                }

                @Override
                public void onReadPixelRGBA(int width, int height, int[] pixels) {
                    Log.i("MainPresenter", "TakePhotoThread onReadPixelRGBA:" + width + "," + height);
                    if (takePhotoThread != null) {
                        takePhotoThread.notifyTakePhoto(width, height, pixels);
                    }
                }

                @Override
                public void onInitSurface() {
                    getGLARThread().offerFilterChange(gpuImageFilterManager.getFilterById(getContext(), 0));
                }
            });

            arView.setAlpha(0.0f);

            this.getView().previewStart(arView);

            // Count 12 for the bottom camera on devices with more than 10 cameras, else 0.
            if (cameraInfo != null && cameraInfo.getCameraNumber() > 10 && isBottomCamera()) {
                getGLARThread().setCount(12);
            } else {
                getGLARThread().setCount(0);
            }

            isSetGPUImageView = true;
            mWakeLock.acquire();

            SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1);
        }
    }

    private EGLARThread getGLARThread() {
        return getView().getMainGLARThread();
    }

    /**
     * Night mode switches between 2K and 4K at 30 fps, leaving temporary portrait; the camera
     * parameters are read again after 300 ms.
     */
    public boolean changeToNightMode(boolean mode) {
        if (isRecording()) {
            ToastUtil.showToast(getContext(), R.string.recording_cant_control);
            return false;
        }
        if (getView().isTmpPortrait()) {
            getView().setTmpPortrait(false);
            settingHelper.setPortraitMode(false);
            followMode = getDefDetectionMode();
            setFollowModel(followMode);
        }
        changeRecordParam(mode ? "2K,30fps" : "4K,30fps");
        SendTcpUtil.getCameraParam(tcpObservable, 0, 300);
        return true;
    }

    /**
     * Native ready: message 0.
     */
    @Override
    public void sdlNotify() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Handshake reply: a passing check sends 33, else 55.
     */
    @Override
    public void update(byte[] buffer) {
        Log.i("MainPresenter", "live555 checkEncData:" + ConverterUtil.bytes2Hex(buffer) + " // " + buffer.length + " " + SDLActivity.isPassEnc());
        if (!SDLActivity.isPassEnc() &&
                SDLActivity.checkEncData(buffer, buffer.length) == 0) {
            stopTcpInitThread();
            handler.sendEmptyMessage(33);
            Log.i("MainPresenter", " MSG_TCP_CONNECTED live555 checkEncData:" + ConverterUtil.bytes2Hex(buffer));
        } else {
            Log.w("MainPresenter", " live555 checkEncData:oh that is wrong!!");
            handler.sendEmptyMessage(55);
        }
    }

    /**
     * Letterbox: a 2400 by 1080 layout with 1280 by 720 video (ratio 1.778) gives 1920 by 1080.
     * Otherwise the view fills the layout.
     */
    private int[] getVideoWidthHeight(int vw, int vh) {
        float videoRate = vw * 1.0f / vh;
        int lw = MainPresenter.this.getView().getMainLayout().getWidth();
        int lh = MainPresenter.this.getView().getMainLayout().getHeight();
        int resultWidth = lw;
        int resultHeight = lh;
        Log.i("MainPresenter", "getVideoWidthHeight: " + MainPresenter.this.getView().getMainLayout().getWidth() + "," + MainPresenter.this.getView().getMainLayout().getHeight());
        // Keep the video's aspect ratio inside the layout
        if (settingHelper.getAspectModel() ||
                (!getView().isPortrait() && getView().isTmpPortrait()) ||
                (!getView().isPortrait() && vw < vh)) {
            if (lw > lh * videoRate)
                resultWidth = (int) (lh * videoRate);
            else if (lw < lh * videoRate)
                resultHeight = (int) (lw / videoRate);
        }
        return new int[]{resultWidth, resultHeight};
    }

    /**
     * Stops recording, removes the view, quits and joins SDL, releases the wake lock.
     */
    public void previewStop() {
        recordStop(false);
        if (arView != null) {
            getView().resetInitView();
            arView = null;
        }
        if (sdlThread != null) {
            try {
                SDLActivity.quitSDL();
                sdlThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sdlThread = null;
        }

        if (mWakeLock.isHeld())
            mWakeLock.release();
    }


    /**
     * Sends {"REGION": region} over TCP and as USB message 14; system parameters after 500 ms. A
     * JSON error becomes a runtime exception.
     */
    public void changeRegion(String region) {
        try {
            JSONObject jsonObject = new JSONObject().put("REGION", region);
            SendTcpUtil.startTcpThread(tcpObservable, Config.SWITCH_5G, jsonObject);
            AccessoryUsbHelper.getInstance().sendMSG(14, jsonObject.toString());
            SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1, 500);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Report 0 is a card report. Otherwise the Config value is indexed by cmd, or by report when
     * cmd is -1.
     */
    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        Config config;
        int freeSpace;
        int totalSpace;
        int usedSpace;
        int state;
        if(jsonInfo.getReport() == 0){
            try {
                JSONObject json = new JSONObject(jsonInfo.getParam());
                state = json.getInt("online");
                int format = json.optInt("format", 0);
                if(state == 1) {
                    if (!isRecording && !settingHelper.getCardStatus()) {
                        handler.obtainMessage(4483, R.string.in_tf_card).sendToTarget();
                    }

                    totalSpace = json.getInt("totalSpace");
                    freeSpace = json.getInt("freeSpace");
                    usedSpace = json.getInt("usedSpace");

                    // Below 1 percent free shows the red warning.
                    float ppp = freeSpace * 1f / totalSpace;
                    if (ppp < 0.01) {
                        handler.sendEmptyMessage(263);
                        handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_red,
                                R.string.dialog_tips_19, context.getString(R.string.dialog_tips_19)));
                    } else {
                        handler.sendMessage(handler.obtainMessage(4658, R.string.dialog_tips_19));
                    }
                    Log.i("MainPresenter", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace + "; freeSpace*1f/totalSpace:" + ppp);
                }else{
                    if (!isRecording) {
                        if(format > 0)
                            handler.obtainMessage(4483, R.string.in_tf_card).sendToTarget();
                        else
                            handler.obtainMessage(4483, R.string.out_tf_card).sendToTarget();
                    }
                    freeSpace = 0;
                    totalSpace = 0;
                }
                settingHelper.setCardStatus(state == 1);
                handler.sendMessage(handler.obtainMessage(98, new int[]{freeSpace, totalSpace, format}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if(jsonInfo.getCmd() == -1){
            config = Config.values()[jsonInfo.getReport()];
        }else{
            config = Config.values()[jsonInfo.getCmd()];
        }
        switch (config){
            case CMD_PSEUDO_COLOR_CONF:
                try {
                    // Pseudo-colour mapping: above 10 minus 3, above 1 minus 2, else minus 1, so
                    // 12 gives 9, 5 gives 3 and 1 gives 0.
                    int cur_pseudo = new JSONObject(jsonInfo.getParam()).getInt("cur_pseudo");
                    if(cur_pseudo > 10){
                        cur_pseudo = cur_pseudo - 3;
                    }else if(cur_pseudo > 1){
                        cur_pseudo = cur_pseudo - 2;
                    }else{
                        cur_pseudo = cur_pseudo - 1;
                    }
                    handler.obtainMessage(260, cur_pseudo).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CAMERA_DIGITAL_ZOOM:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    videoScale = jsonObject.getInt("times");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // MAX is handled as a disconnect.
            case MAX:
                handler.sendEmptyMessage(38);
                break;
            case CMD_PSEUDO_ZOOM_CONF:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    int cur_pseudo = jsonObject.getInt("pseudo_zoom");
                    handler.obtainMessage(261, cur_pseudo).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case PERSPECTIVE:
                Log.d("MainPresenter", "updateJsonInfo PERSPECTIVE");
                if(cameraInfo != null) {
                    try {
                        JSONObject json = new JSONObject(jsonInfo.getParam());
                        cameraInfo.setCur_csi(json.getInt("cur_csi"));
                        settingHelper.setCameraInfo(cameraInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    settingHelper.setCameraInfo(cameraInfo);
                }
                break;
            case FORMAT:
                // Format retry with mode 1 after a failed mode-2 attempt.
                if(formatHigtSpeed && jsonInfo.getResult() != 0) {
                    formatHigtSpeed = false;
                    SendTcpUtil.startTcpThread(tcpObservable, Config.FORMAT, 1);
                }else{
                    handler.sendMessage(handler.obtainMessage(4407, jsonInfo.getResult()));
                }
                break;
            case CMD_RELAY_FIRWARE_VERSION:
                RCversion = jsonInfo.getParam();
                handler.sendMessage(handler.obtainMessage(149, RCversion));
                break;
            case CMD_CHANNEL_SET://信道修改
                handler.sendEmptyMessage(257);
                //获取当前信道
                getWIFIChannelInfo();
                break;
            case CMD_GET_RELAY_INFO:
                try {
                    String jsonString = jsonInfo.getParam();
                    handler.sendMessage(handler.obtainMessage(148, jsonString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // System parameters: zoom, camera info, setup if not previewing, region refresh.
            case SYS_PARAM_GET:
                Log.w("MainPresenter", "SYS_PARAM_GET MSG_TCP_CONNECTED ");
                getFlyControlModule().setCameraZoom(videoScale);
                cameraInfo = settingHelper.getCameraInfo();
                if (!isPreviewing()) {
                    handler.sendEmptyMessage(33);
                }
                handler.sendEmptyMessage(274);
                break;
            case DATE_TIME_SET:
                if(handler.hasMessages(264)){
                    handler.removeMessages(264);
                }
                break;
            case CMD_ADAPTIVE_BIT_RATE_CONF:
                try {
                    final int adaptive = new JSONObject(jsonInfo.getParam()).getInt("adaptive_bit_rate_enable");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().changeTransmissionStrategyModel(adaptive == 1, false);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_BINOCULAR_OBSTACLE_CONF:
                try {
                    final int binocular_obstacle_enable = new JSONObject(jsonInfo.getParam()).getInt("binocular_obstacle_enable");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().changeAvoidance(binocular_obstacle_enable == 1, true, false);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Platform 6 firmware above 10108.08 clears the capture flag on this reply.
            case VID_ENC_CAPTURE:
                if(cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08){
                    isTakingPhoto = false;
                }
                break;
            case CMD_GET_PHOTO_CONF:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    photoW = jsonObject.optInt("PHOTO_W", 0);
                    photoH = jsonObject.optInt("PHOTO_H", 0);
                    videoW = jsonObject.optInt("VIDEO_W", 0);
                    videoH = jsonObject.optInt("VIDEO_H", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The stream format reply sets the codec and starts control.
            case CMD_STREAM_FORMAT:
                Log.i("MainPresenter", "CMD_STREAM_FORMAT:"+jsonInfo.toString()+"; isH265:"+isH265);
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    String format = jsonObject.getString("format");
                    if("H265".equals(format)){
                        isH265 = true;
                    }else{
                        isH265 = false;
                    }
                    settingHelper.setStreamFormatH265(isH265);
                    settingHelper.setStreamFormatAuto(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startControl();
                break;
            // A card reply stops the poll.
            case CARD_INFO_GET:
                if(handler.hasMessages(265)) {
                    handler.removeMessages(265);
                }
                try {
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    state = json.optInt("online", 0);
                    settingHelper.setCardStatus(state == 1);
                    int format = json.optInt("format", 0);
                    if(state == 1) {
                        totalSpace = json.getInt("totalSpace");
                        freeSpace = json.getInt("freeSpace");
                        usedSpace = json.getInt("usedSpace");

                        float ppp = freeSpace * 1f / totalSpace;
                        if (ppp < 0.01) {
                            handler.sendEmptyMessage(263);
                            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_red,
                                    R.string.dialog_tips_19, context.getString(R.string.dialog_tips_19)));
                        } else {
                            handler.sendMessage(handler.obtainMessage(4658, R.string.dialog_tips_19));
                        }
                        Log.i("MainPresenter", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace + "; freeSpace*1f/totalSpace:" + ppp);
                    }else{
                        totalSpace = 0;
                        freeSpace = 0;
                    }
                    handler.sendMessage(handler.obtainMessage(98, new int[]{freeSpace, totalSpace, format}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_GET_WIFI_SIGNAL_CONF:
                try {
                    analyzeWIFIChannel(new JSONObject(jsonInfo.getParam()).getString("wifi_signal_config"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Turn-off steps: reply 0 sends 1, and so on through reply 4 sending 5; reply 5 stops.
            case CMD_RK_TURN_OFF_CONTROL://关闭控制应用程序
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    int control = jsonObject.optInt("control");
                    off_control = control + 1;
                    if (off_control < 6) {
                        SendTcpUtil.startTcpCPUThread(tcpObservable, Config.CMD_RK_TURN_OFF_CONTROL, off_control);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case CMD_GET_DEVICEID:
                Log.i("MainPresenter", "CMD_GET_DEVICEID:"+jsonInfo.getParam());
                try {
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    String deviceID = json.getString("deviceID");
                    settingHelper.setDeviceID(deviceID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CAMERA_RESO_FPS_GET:
                Log.i("MainPresenter", "BaseTcpManager CMD_CAMERA_RESO_FPS_GET:"+jsonInfo.toString());
                try {
                    JSONObject json = new JSONObject(jsonInfo.getParam());
                    JSONArray resoArray = json.getJSONArray("reso");
                    if(resoArray.length() > 0) {
                        String cur_reso = json.optString("cur_reso");
                        int cur_fps = json.optInt("cur_fps");
                        // Resolution text: 2K_V gives the portrait label, 2K night mode, 2.7K_L
                        // becomes 2.7K and 2K_L becomes 2K.
                        if(cur_reso.equals("2K_V")){
                            recordParam = getContext().getString(R.string.port);
                        }else if(cur_reso.equals("2K")){
                            recordParam = getContext().getString(R.string.night_mode);
                        }else {
                            if (cur_reso.equals("2.7K_L")) {
                                cur_reso = "2.7K";
                            }
                            if (cur_reso.equals("2K_L")) {
                                cur_reso = "2K";
                            }
                            recordParam = cur_reso + "/" + cur_fps + "fps";
                        }
                        // Night mode after renaming, so 2K_L at 30 fps also counts.
                        isNightMode = cur_reso.equals("2K") && cur_fps == 30;
                        Log.i("MainPresenter", "CMD_CAMERA_RESO_FPS_GET cur_reso:" + cur_reso+ "; "+cur_fps);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // After a set, the parameters are read back and the zoom reset.
            case CMD_CAMERA_RESO_FPS_SET:
                Log.i("MainPresenter", "CMD_CAMERA_RESO_FPS_SET:"+jsonInfo.toString());
                SendTcpUtil.getCameraParam(tcpObservable, 0);
                handler.sendEmptyMessageDelayed(275, 0);
                break;
            case CMD_MAINCAMERA_PIXEL_FPS_GET:
                Log.i("MainPresenter", "CMD_MAINCAMERA_PIXEL_FPS_GET:"+jsonInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    int width = jsonObject.getInt("width");
                    int height = jsonObject.getInt("height");
                    int fps = jsonObject.getInt("fps");
                    // A positive fps replaces recordFps. Height 720 gives index 0, 1080 or more
                    // gives 1, other heights 0; platform 4 skips this.
                    if(fps > 0) {
                        recordFps = fps;
                    }
                    if(cameraInfo.getPlatform() != 4) {
                        imageSteamConfigIndex = 0;
                        if (height == 720) {
                            if (fps == 25) {
                                imageSteamConfigIndex = 0;
                            }
                        } else if (height >= 1080) {
                            imageSteamConfigIndex = 1;
                        }
                        handler.sendMessage(handler.obtainMessage(152, imageSteamConfigIndex, 0, imageParamData));
                    }
                    if(getGLARThread() != null){
                        getGLARThread().setFps(recordFps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CMD_RK_CPU_TEMP_REPORT:
                try {
                    JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                    hot = Float.valueOf(jsonObject.optString("data"));
                    wifi_data = jsonObject.toString();

                    // Overheat above 108, handled once per level.
                    if(hot > 108 && toHotLevel < 1){
                        toHotLevel = 1;
                        if(isRecording && settingHelper.getCardStatus()){
                            recordStop(false);
                        }
                        if(getFlyControlModule().checkInFly() || off_control > 0) {
                            if (getFlyControlModule().checkInFly() &&
                                    getFlyControlModule().getGPSModel() == 1) {
                                handler.sendMessage(handler.obtainMessage(4480,
                                        getContext().getResources().getString(R.string.hot_tips1)));
                            } else if (getFlyControlModule().checkInFly()) {
                                handler.sendMessage(handler.obtainMessage(4480,
                                        getContext().getResources().getString(R.string.hot_tips2)));
                            }
                        }
                    }else if(hot < 80 && !isPreviewing()){
                        if(cameraInfo != null) {
                            toHotLevel = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CMD_LIVE_STATUS:
                Log.d("MainPresenter", "LIVE555_STATE:"+jsonInfo.getParam());
                try {
                    int live = new JSONObject(jsonInfo.getParam()).getInt("live");
                    // Two zero live states in a row restart after 500 ms.
                    if(last_state == 0 && live == 0){
                        if(handler.hasMessages(49)){
                            handler.removeMessages(49);
                        }
                        handler.sendEmptyMessageDelayed(49, 500);
                        last_state = -1;
                    }else{
                        last_state = live;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Net-first closes detection, else shows the adaptation result. Modes 0, 7 and 5 need
     * adaptation; without a camera description the default mode is used.
     */
    private int checkFollowNetType(int followState) {
        boolean isNetFirst = settingHelper.getNetFirst();
        int net2wifi = settingHelper.getNetType();
        if(isNetFirst){
            getView().closeDetectionFragment();
        }else{
            int strID;
            if(net2wifi != -1){
                strID = R.string.adapt_phone_finished;
            }else{
                strID = R.string.adapt_phone_failed;
            }
            getView().showDetectionContent(strID);
        }
        if(cameraInfo != null)
            Log.i("MainPresenter", "followState:"+followState+" "+ cameraInfo.isHaveDesc() + " "+cameraInfo.isSupportFollow() + " "+net2wifi);
        if(cameraInfo != null && cameraInfo.isHaveDesc()) {
            if (cameraInfo.isSupportFollow() && (followState == 0 || followState == 7)) {
                if (isNetFirst) {
                    getView().showDetectionView(getContext().getResources().getString(R.string.adapt_phone));
                    handler.sendMessageDelayed(handler.obtainMessage(56, 0), 3000);
                } else if (net2wifi < 0) {
                    followState = getDefDetectionMode();
                }
            } else if (cameraInfo.isSupportPalmControl() && followState == 5) {
                if (isNetFirst) {
                    getView().showDetectionView(getContext().getResources().getString(R.string.adapt_phone));
                } else if (net2wifi >= 0) {
                    followState = 5;
                } else {
                    followState = getDefDetectionMode();
                }
            } else if (followState == 8) {
                followState = 8;
            } else if (followState == 4) {
                followState = 4;
            } else if (followState == 3) {
                followState = 3;
            }
        }else{
            followState = getDefDetectionMode();
        }
        Log.w("MainPresenter", "followState:"+followState);
        return followState;
    }

    public void setLogLevel(int logLevel){
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_SET_LOG_LEVEL, "loglevel", logLevel);
    }

    /**
     * Seek progress capped at 100 and multiplied by 10.
     */
    @Override
    public void scaleProgress(int progress, boolean scaleState){
        Log.i("MainPresenter", "scaleProgress:"+progress+","+videoScale);
        if(progress > 100)progress = 100;
        progress *= 10;
        if(progress == videoScale){
            return;
        }
        // Each call moves videoScale one step of 2 toward the target and starts a task that
        // resends that value every 10 ms until it reaches the target, scaleStop runs, or a newer
        // call replaces it. From 100 toward 500 it sends 102.
        if(scaleState) {
            final int nextSc = 2*(progress < videoScale ? -1 : 1);
            videoScale += nextSc;
            if(videoScale <= 100){
                videoScale = 100;
            }
            final int sc = progress;
            final int lastVideoScale = videoScale;
            if(scaleTask != null){
                scaleTask.cancel();
                scaleTask = null;
            }
            scaleTask = new TimerTask() {
                @Override
                public void run() {
                    Log.i("MainPresenter", "scaleProgress lastVideoScale:"+lastVideoScale);
                    getFlyControlModule().setCameraZoom(lastVideoScale);
                    handler.obtainMessage(4644, new int[]{0, lastVideoScale}).sendToTarget();
                    if (nextSc > 0 && lastVideoScale >= sc || nextSc < 0 && lastVideoScale <= sc){
                        if(scaleTask != null){
                            scaleTask.cancel();
                            scaleTask = null;
                        }
                    }
                }
            };
            timer.schedule(scaleTask, 0, 10);
        }else{
            videoScale = progress;
            Log.i("MainPresenter", "scaleProgress scaleTask:"+scaleTask);
            getFlyControlModule().setCameraZoom(videoScale);
        }
    }

    /**
     * Cancels the zoom task.
     */
    public void scaleStop(){
        Log.i("MainPresenter", "scaleProgress scaleStop");
        if(scaleTask != null){
            scaleTask.cancel();
            scaleTask = null;
        }
    }

    /**
     * Turning gestures on leaves mode 4; turning them off leaves mode 1.
     */
    @Override
    public void changeGestureVison(boolean flag) {
        if ((flag && followMode == 4) || (!flag && followMode == 1)) {
            int defDetectionMode = getDefDetectionMode();

            followMode = defDetectionMode;
            if(isPreviewing()) {
                setFollowModel(defDetectionMode);
            }
            resetStatusColor();
        }
    }

    /**
     * RSSI to bars: -50 gives 4, -60 gives 3, -80 gives 2, -90 gives 1, -100 gives 0.
     */
    private void getSignalLevel(int rssi){
        int level = 0;
        if(rssi >= -55) {
            level = 4;
        }else if(rssi >= -74) {
            level = 3;
        }else if(rssi >= -84) {
            level = 2;
        }else if(rssi >= -96) {
            level = 1;
        }
        handler.sendMessage(handler.obtainMessage(81, level));
    }

    /**
     * Phone Wi-Fi RSSI for the Excel log.
     */
    private int getWifiSignal(){
        return WifiHelper.getInstance(getContext()).getWifiInfo().getRssi();
    }

    /**
     * Status text refresh.
     */
    public void resetStatusColor(){
        updateFunctionText();
    }

    /**
     * Priority order: link, device error, no-fly zone, empty battery, current over, no GPS in
     * flight, compass, self check, modes 21 and 22, then the flight state. Colour 0, 1 or 2
     * follows each case.
     */
    private void updateFunctionText() {
        String tipsText = "";
        if (!tcpObservable.isConnect()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_1);
        } else if (getFlyControlModule().checkDeviceError()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_2);
        } else if (FlySafeHelper.getInstance().isInNotFlyZones()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_3);
        } else if (getFlyControlModule().checkLowBatLevel() == 0) {
            getView().resetStatusColor(0);
            if (getFlyControlModule().checkInFly()) {
                tipsText = getContext().getString(R.string.status_tips_5);
            } else {
                tipsText = getContext().getString(R.string.status_tips_4);
            }
        } else if (getFlyControlModule().getCurrOver() == 1 && !getFlyControlModule().checkInFly()) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_7);
        } else if (getFlyControlModule().getGPSModel() == 0 && getFlyControlModule().checkInFly()) {//这里看飞行状态
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.status_tips_6);
        } else if (getFlyControlModule().checkMagCalibrate() > 0) {
            //罗盘校准
            getView().resetStatusColor(1);
            tipsText = getContext().getString(R.string.status_tips_16);
        } else if (getFlyControlModule().inSystemSelfCheck()) {
            getView().resetStatusColor(2);
            //系统自检中
            tipsText = getContext().getString(R.string.status_tips_8);
        } else if (getFlyControlModule().getFlyMode() == 21) {
            getView().resetStatusColor(2);
            tipsText = getContext().getString(R.string.rampage_model);
        } else if (getFlyControlModule().getFlyMode() == 22) {
            getView().resetStatusColor(0);
            tipsText = getContext().getString(R.string.flip_model);
        } else {
            if (!getFlyControlModule().checkInFly()) {
                //未飞行
                tipsText = getContext().getString(R.string.status_tips_9);
            } else if (getFlyControlModule().checkInFly()) {
                //飞行中
                if (getFlyControlModule().getFlyMode() == 2) {
                    if (getFlyControlModule().checkLowBat()) {
                        tipsText = getContext().getString(R.string.status_tips_13);
                    } else {
                        tipsText = getContext().getString(R.string.status_tips_12);
                    }
                } else if (getFlyControlModule().isLanding()) {
                    //降落中
                    if (getFlyControlModule().checkLowBat()) {
                        tipsText = getContext().getString(R.string.status_tips_15);
                    } else {
                        tipsText = getContext().getString(R.string.status_tips_14);
                    }
                } else {
                    //飞行中
                    if (getFlyControlModule().checkLowBat()) {
                        tipsText = getContext().getString(R.string.status_tips_11);
                    } else {
                        tipsText = getContext().getString(R.string.status_tips_10);
                    }
                }
            }

            // GPS model 1 with fewer than 12 satellites, or low battery, gives colour 1; 12 or
            // more gives 2.
            if (
                    (getFlyControlModule().getGPSModel() == 1 && getFlyControlModule().getGpsNum() < 12)
                            || getFlyControlModule().checkLowBat()) {
                getView().resetStatusColor(1);
            } else if (((getFlyControlModule().getGPSModel() == 1 || getFlyControlModule().checkGPSFine()) && getFlyControlModule().getGpsNum() >= 12)
                    || (getFlyControlModule().getGPSModel() == 2
                    && !getFlyControlModule().checkGPSFine())) {
                getView().resetStatusColor(2);
            } else {
                getView().resetStatusColor(1);
            }
            if (getFlyControlModule().getGPSModel() == 1
                    || getFlyControlModule().checkGPSFine()) {
                tipsText += "(" + getContext().getString(R.string.gps_model) + ")";
            } else if (getFlyControlModule().getGPSModel() == 2
                    && !getFlyControlModule().checkGPSFine()) {
                tipsText += "(" + getContext().getString(R.string.fight_model) + ")";
            }
        }
        getView().updateFunctionText(tipsText);
    }

    /**
     * Function image priority: null mode, stabilisation, mode 1.
     */
    private void updateFunctionImg() {
        if (isNullMode) {
            getView().updateFunctionImg(R.drawable.wuui1);
        } else if (settingHelper.getStabilitation() > 0) {
            getView().updateFunctionImg(R.drawable.fangdou1);
        } else if (followMode == 1) {
            getView().updateFunctionImg(R.drawable.shoushishibie1);
        } else {
            getView().updateFunctionImg(-1);
        }
    }

    /**
     * Device photo unless a capture is running.
     */
    private void flyReceiveControlCamera() {
        Log.d("MainPresenter", "flyReceiveControlCamera:" + isTakingPhoto);
        if (!isTakingPhoto) {
            if (settingHelper.getDelayTake()) {
                handler.sendEmptyMessage(34);
            } else {
                startTakePhotoThread(true);
            }
        }
    }

    /**
     * 飞控上报电子围栏参数
     *
     * @param distance  距离
     * @param altitude  高度
     * @param goHomealt 返航高度
     * @param lostMode  失联行为
     */
    private void flyReceiveBaseData(int distance, int altitude, int goHomealt, int lostMode, int frommode) {
        fly_maxRadius = distance;
        def_maxRadius = distance;
        MainPresenter.this.def_maxHight = altitude;
        settingHelper.setDefHeight(altitude);
        settingHelper.setDefRadius(def_maxRadius);
        settingHelper.setDefGoHomeHeight(goHomealt);

        settingHelper.setLostAction(lostMode);
        settingHelper.setPhoneHomePos(frommode);

        StringUtil.WriteXlsToFileByName(getFlyControlModule().getLogPath(), "查询到电子围栏 距离：" + def_maxRadius
                + ", 高度：" + def_maxHight + ", 返航高度：" + goHomealt + ", 失联行为：" + (lostMode == 0 ? "返航" : "悬停"));

        // Stops message 3 from resending the default fence.
        initBaseData = false;
        getView().updateFlySetting();
        mainMapModule.setFence(def_maxRadius, def_maxHight, fly_maxRadius);
    }

    /**
     * 飞机自带gps时作为返航点 系统默认或者手机定位
     */
    public boolean goHomeResetByDrone() {
        UniversalDialog universalDialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice_white, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int i, UniversalDialog universalDialog) {
                        // Home position from the drone's GPS.
                        if (i == R.id.submit_tv) {
                            getFlyControlModule().setGoHomePos(false);
                            settingHelper.setPhoneHomePos(0);
                            getView().updateFlySetting();
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        universalDialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.reset_gohome_location_title2), R.id.title_tv)
                .setTextForID(getContext().getString(R.string.reset_gohome_location_content), R.id.content_tv);

        universalDialog.show();
        return true;
    }

    /**
     * 手机定位时作为返航点 识别当前手机经纬度点
     */
    public boolean goHomeResetByPhone() {
        if (!isConnected()) {
            ToastUtil.showToast(getContext(), R.string.status_tips_1);
            return false;
        }

        // Phone home requires accuracy in (0, 10], battery level at least 2 and fine drone GPS.
        if (locationHelper.getAccuracy() > 10 || locationHelper.getAccuracy() <= 0 || getFlyControlModule().checkLowBatLevel() < 2 || !getFlyControlModule().checkGPSFine()) {
            String tips;
            if (locationHelper.getAccuracy() > 10 || locationHelper.getAccuracy() <= 0) {
                tips = getContext().getString(R.string.dialog_tips_35);
            } else if (!getFlyControlModule().checkGPSFine()) {
                tips = getContext().getString(R.string.dialog_tips_33);
            } else {
                tips = getContext().getString(R.string.dialog_tips_34);
            }
            handler.sendMessage(handler.obtainMessage(4657, R.drawable.bg_dialog_yellow, R.string.dialog_tips_35, tips));
            handler.sendMessageDelayed(handler.obtainMessage(4658, Integer.valueOf(R.string.dialog_tips_35)), 2000);
            return false;
        }

        UniversalDialog universalDialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int i, UniversalDialog universalDialog) {
                        if (i == R.id.submit_tv) {
                            getFlyControlModule().setGoHomePos(true);
                            settingHelper.setPhoneHomePos(1);
                            getView().updateFlySetting();

                            GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.dialog_tips_2), R.drawable.bg_dialog_green, R.string.dialog_tips_2);
                            GlobalTipsView.getInstance(context).syncHideTipDialogDelay(R.string.dialog_tips_2, 2000);
                        }
                        soundPoolHelper.play(SoundPoolHelper.buttomId);
                        universalDialog.dismiss();
                    }
                }).setTextForID(getContext().getString(R.string.reset_gohome_location_title), R.id.title_tv).setTextForID(getContext().getString(R.string.reset_gohome_location_content), R.id.content_tv);
        universalDialog.getViewForID(R.id.title_tv).setVisibility(View.VISIBLE);

        universalDialog.show();
        return true;
    }

    /**
     * Camera switch gate: connected, no long fast-click, no capture, no recording.
     */
    public boolean canSwitchCamera() {
        if (!OnClickUtil.isFastClickLong() && tcpObservable.isConnect()) {
            if (isTakingPhoto) {
                handler.sendMessage(handler.obtainMessage(4483, R.string.switch_camera_tips1));
            } else {
                if (!isRecording) {
                    return true;
                }
                handler.sendMessage(handler.obtainMessage(4483, R.string.switch_camera_tips));
            }
        }
        return false;
    }

    /**
     * Indexes 0 to 4; 1 and 2 set delayIFrame.
     */
    public void switchToCamera(int index) {
        switch (index) {
            case 0:
                switchCameraIndex = 0;
                UMMobclickAgantUtil.onEvent(getContext(), "event21");
                getView().hideShowCameraSetMenu(true);
                break;
            case 4:
                switchCameraIndex = 4;
                getView().hideShowCameraSetMenu(false);
                break;
            case 3:
                switchCameraIndex = 3;
                UMMobclickAgantUtil.onEvent(getContext(), "event20");
                getView().hideShowCameraSetMenu(false);
                break;
            case 2:
                switchCameraIndex = 2;
                UMMobclickAgantUtil.onEvent(getContext(), "event19");
                delayIFrame = true;
                getView().hideShowCameraSetMenu(false);
                break;
            case 1:
                delayIFrame = true;
                switchCameraIndex = 1;
                UMMobclickAgantUtil.onEvent(getContext(), "event18");
                getView().hideShowCameraSetMenu(false);
                break;
        }
        // UDP callback detached and reattached after 1 s by message 145.
        if (udpThread != null) {
            udpThread.setUdpHandlerInterface(null);
        }
        handler.sendEmptyMessageDelayed(145, 1000);
        SendTcpUtil.startTcpThread(tcpObservable, Config.PERSPECTIVE, "csi_num", switchCameraIndex);
        // Count 12 for the bottom camera on devices with more than 10 cameras.
        if (cameraInfo.getCameraNumber() > 10 && isBottomCamera()) {
            getGLARThread().setCount(12);
        } else {
            getGLARThread().setCount(0);
        }
        settingHelper.setCameraId(switchCameraIndex);
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_CAMERA_SDP_CONF, -1, 200);
    }

    /**
     * Acts only while previewing.
     */
    private void setFollowModel(int cameraFacing) {
        Log.d("MainPresenter", "setFollowState:" + cameraFacing);
        if (!isPreviewing()) {
            return;
        }
        followMode = checkFollowNetType(cameraFacing);

        if (arViewTouchListener != null) {
            arViewTouchListener.setFollowMode(followMode);
        }

        // Leaving mode 9 resets avoidance and stick speed.
        if (followMode != 9) {
            isOpenAVO = false;
            avoResult = 0f;
            getView().visionAvoDanger(false);
            getFlyControlModule().switchVisualOA(false);
            getView().showHideVisionAvoRect(false, !settingHelper.getAspectModel());
            changeControlSpeed();
        }
        getView().changFollowModel(followMode);
        SDLActivity.nativeOpencvKcf(followMode, 0, 0, 0, 0);
    }

    /**
     * Platform string split on "-": part 1 is dropped and a newline follows part 7, so "a-b-c-d"
     * becomes "a-c-d".
     */
    private void updateDeviceInfo() {
        getView().updateSoftwareId(settingHelper.getFWVersion());
        String platFormText = settingHelper.getPlatformData();
        String[] plats = platFormText.split("-");
        platFormText = "";
        for (int i = 0; i < plats.length; i++) {
            if (i != 1) {
                platFormText += plats[i];
                if (i == 7) {
                    platFormText += "\n";
                }
                if (i != plats.length - 1) {
                    platFormText += "-";
                }
            }
        }
        getView().updateDeviceId(platFormText);
    }

    /**
     * Phone camera setup; onFormatChange allocates the buffer.
     */
    private void initCamera(boolean isFlip) {
        if (cameraUtil == null) {
            cameraUtil = new CameraUtil(getContext(), null, null, isFlip);
            cameraUtil.setPreviewFrameCallback(new CameraUtil.OnPreviewFrameCallback() {

                /**
                 * 帧播格式改变
                 * @param format 格式值
                 */
                @Override
                public void onFormatChange(int format) {
                    Log.i("MainPresenter", "onFormatChange " + format);
                    cameraPlanar = format;
                    // The buffer is reallocated on each format change.
                    if (cameraByteBuffer != null) {
                        cameraByteBuffer.clear();
                    }
                    cameraByteBuffer = ByteBuffer.allocateDirect(1280 * 720 * 3 / 2);
                }

                /**
                 * 帧数据回调
                 */
                @Override
                public void onCameraFront(byte[] yuvCache, int cameraId) {
                    updateCameraFrame(yuvCache);
                }

                /**
                 * 帧数据回调
                 */
                @Override
                public void onCameraBack(byte[] yuvCache, int cameraId) {
                    updateCameraFrame(yuvCache);
                }

                @Override
                public void onCameraBack(byte[][] yuvCache, int cameraId) {

                }

                @Override
                public void onCameraFront(byte[][] yuvCache, int cameraId) {

                }
            });
        }
    }

    /**
     * 将摄像头数据对齐后送入AR渲染线程
     *
     * @param yuvCache 摄像头帧数据
     */
    private void updateCameraFrame(byte[] yuvCache) {
        if (cameraByteBuffer != null) {
            SDLActivity.nativeDataAlignment(cameraByteBuffer, cameraByteBuffer.capacity(), yuvCache, 1280, 720, cameraPlanar);
            byte[] cacheData = new byte[1280 * 720 * 3 / 2];
            cameraByteBuffer.get(cacheData);
            cameraByteBuffer.clear();
            // The GL thread style follows cameraStyleInfo.
            if (getGLARThread().getCameraStyle() != cameraStyleInfo.getCameraStyle()) {
                getGLARThread().setCameraStyle(cameraStyleInfo.getCameraStyle());
            }
            getGLARThread().putCameraData(cacheData);
        }
    }

    /**
     * Starts the phone camera preview.
     */
    private void startCamera(boolean isFlip) {
        UMMobclickAgantUtil.onEvent(getContext(), "event43");
        initCamera(isFlip);
        cameraUtil.startPreview(getContext());
    }

    /**
     * Releases the phone camera.
     */
    private void relaseCamera() {
        if (cameraUtil != null) {
            cameraUtil.release();
            cameraUtil = null;
        }
    }

    /**
     * 设备自带横滚
     */
    public void eptzRoll() {
        flyControlModuleManager.getFlyControlModule().eptzRoll();
    }

    /**
     * 注册传感器
     */
    public void startSensorListening() {
        // Registered in onResume, unregistered in onPause.
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensorListening() {
        mSensorManager.unregisterListener(listener);
    }

    /**
     * Yaw, pitch and roll in degrees.
     */
    private void calculateOrientation() {
        float[] values = new float[3];
        float[] rotationMatrix = new float[9];

        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(rotationMatrix, values);

        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);

        phoneYaw = values[0];//手机方位角

        //修正 -90
        float angle = -values[0] - 90;

        float atti = getFlyControlModule().getAttitudeYaw();
        float angle2 = (float) MapMathUtil.getAngle(mainMapModule.getGps_phone_lat(), mainMapModule.getGps_phone_lng(), mainMapModule.getGps_fly_lat(), mainMapModule.getGps_fly_lng());

        // Changes below 2 degrees or above 378 reuse the last angle.
        float diff = Math.abs(lastPhoneRotate - angle);
        if (diff > 378 || diff < 2) {
            angle = lastPhoneRotate;
        }
        lastPhoneRotate = angle;
        getView().setRadarAllAngle(lastPhoneRotate, atti, angle2, 1);

        //横滚角
        int value2 = (int) (-values[2] - 90);

        // At VR start yaw 10 stores 190; later yaw 40 gives 190 - 40 - 180 = -30.
        if (yawIndexInit) {
            yawIndexInit = false;
            yawIndex = (int) (values[0] + 180);
            mainVRModule.startVRModel();
        }
        int value1 = (int) (yawIndex - values[0] - 180);
        mainVRModule.setData(value2, value1);
    }

    /**
     * 启动视觉避障
     */

    private void startAVO() {
        CheckDelayFragment fragment = new CheckDelayFragment();
        fragment.setOnSubmitClicked(new CheckDelayFragment.OnSubmitClicked() {
            @Override
            public void onViewClicked() {
                isOpenAVO = true;
                avoResult = 0f;
                //飞机开启视觉避障
                setFollowModel(9);
                getFlyControlModule().switchVisualOA(true);

                // AVO lowers stick speed to 0.4.
                if (appControlAvo) {
                    rockerLeftMoveListener.setPercent(0.4f);
                    rockerRightMoveListener.setPercent(0.4f);
                }
                getView().showHideVisionAvoRect(true, !settingHelper.getAspectModel());
            }
        });

        getView().showCheckDelayFragment(fragment);


    }

    /**
     * 停止视觉避障
     */
    private void stopAVO() {
        // Back to the default mode, which clears AVO.
        setFollowModel(getDefDetectionMode());
    }

    /**
     * Voice phrases map to stick pulses, model loads and commands.
     */
    private void runVoiceAction(final String action, final int netConfidence) {
        switch (action) {
            case "Backward":
            case "\u5411\u540e":
            case "\u540e\u9000":
            case "\u5f80\u540e":
            case "\u5f80\u540e\u98de":
            case "\u518d\u540e\u4e00\u70b9": {
                // Stick pulse. The axis is driven to an end value (0 or 900), sent, and set back
                // to 450 after 500 ms. Each command posts its own reset. A reset still pending
                // from an earlier command therefore ends a newer pulse on the same axis early, for
                // example at 200 ms when the commands are 300 ms apart.
                flyControlModuleManager.getFlyControlModule().setPitch(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The axis must go back to 450 and be sent again. Without this second
                        // notify the last value sent would stay at the end of its range.
                        flyControlModuleManager.getFlyControlModule().setPitch(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u6c5f\u5357style": {
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(2);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "AR": {
                // Spoken model commands need confidence 50 or more; each resets to single screen,
                // releases the phone camera and loads an adapter model.
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(1);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    long currentTime = System.currentTimeMillis();
                    // repeated commands within 3 s reuse the loaded model, at most twice
                    if (currentTime - lastModelTime < 3000 && modelCount > 0) {
                        getGLARThread().offerLoadModel(aRInfo, false);
                        modelCount--;
                    } else {
                        lastModelTime = currentTime;
                        modelCount = 2;
                        getGLARThread().offerLoadModel(aRInfo, true);
                    }
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "VR": {
                if (netConfidence < 50) {
                    return;
                }
                if (isPreviewing() && followMode == getDefDetectionMode() && getFlyControlModule().getFlyMode() == 0) {
                    if (mainMapModule.miniMapFlag)
                        startVRModel();
                }
            }
            break;
            case "\u9f99":
            case "\u98de\u9f99": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(3);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u4e0a\u5347":
            case "\u9ad8\u70b9":
            case "\u518d\u9ad8\u70b9": {
                // Same 500 ms pulse on the accelerate axis. 900 is the top of the range and 450
                // the resting value.
                flyControlModuleManager.getFlyControlModule().setAccelerate(900);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setAccelerate(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u4e0b\u964d":
            case "\u4f4e\u70b9":
            case "\u518d\u4f4e\u70b9": {
                flyControlModuleManager.getFlyControlModule().setAccelerate(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setAccelerate(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5168\u5c4f": {
                changeNullMode(true);
            }
            break;
            case "\u51e4\u51f0": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(9);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u5206\u5c4f": {
                switchToCamera(3);
            }
            break;
            case "\u5411\u524d":
            case "\u524d\u8fdb":
            case "\u5f80\u524d":
            case "\u5f80\u524d\u98de":
            case "\u518d\u524d\u4e00\u70b9":
            case "Forward": {
                // Pitch pulse to 900. The backward case uses 0.
                flyControlModuleManager.getFlyControlModule().setPitch(900);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setPitch(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5411\u53f3":
            case "\u5f80\u53f3\u98de":
            case "Right":
            case "\u518d\u53f3\u4e00\u70b9": {
                // Roll pulse to 900. The left case uses 0.
                flyControlModuleManager.getFlyControlModule().setRoll(900);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setRoll(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5411\u5de6":
            case "Left":
            case "\u5f80\u5de6\u98de":
            case "\u518d\u5de6\u4e00\u70b9": {
                flyControlModuleManager.getFlyControlModule().setRoll(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setRoll(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u53d8\u7126":
            case "\u653e\u5927":
            case "\u518d\u653e\u5927": {
                if (arViewTouchListener != null)
                    arViewTouchListener.setScale(arViewTouchListener.getScale() + 0.1f);
            }
            break;
            case "\u53f3\u8f6c": {
                // Yaw pulse to 900. The other turn case uses 0.
                flyControlModuleManager.getFlyControlModule().setYaw(900);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setYaw(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u5927\u96c1":
            case "\u8001\u9e70": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(8);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u5f55\u50cf": {
                recordStart(false);
            }
            break;
            case "\u5de6\u8f6c": {
                flyControlModuleManager.getFlyControlModule().setYaw(0);
                flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flyControlModuleManager.getFlyControlModule().setYaw(450);
                        flyControlModuleManager.getFlyControlModule().notifyFlyCommand();
                    }
                }, 500);
            }
            break;
            case "\u609f\u7a7a": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(6);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u6218\u6597": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(10);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u62cd\u7167": {
                startTakePhotoThread(false);
            }
            break;
            case "\u718a\u732b": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(7);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u73af\u7ed5": {
                // Circle at def_round_speed * 10, negated anticlockwise.
                getFlyControlModule().gpsCircle(isAnticlockwise ? -1 * def_round_speed * 10 : def_round_speed * 10, 100, def_round_cylinder, true);
            }
            break;
            case "\u7cbe\u7075":
            case "\u5c0f\u7cbe\u7075": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(5);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u7f29\u5c0f":
            case "\u518d\u7f29\u5c0f": {
                if (arViewTouchListener != null)
                    arViewTouchListener.setScale(arViewTouchListener.getScale() - 0.1f);
            }
            break;
            case "\u89e3\u9501": {
                getFlyControlModule().unlock(true);
            }
            break;
            case "\u8d77\u98de":
            case "Takeoff": {
                quitMaster();
                flyControlModuleManager.getFlyControlModule().takeOff(true);
            }
            break;
            case "\u8ddf\u968f": {
                getFlyControlModule().gpsFollow(true);
            }
            break;
            case "\u8fd4\u822a": {
                getFlyControlModule().goHome(true);
            }
            break;
            case "\u964d\u843d":
            case "Land": {
                quitMaster();
                flyControlModuleManager.getFlyControlModule().land(true);
            }
            break;
            case "\u9cb8\u9c7c": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(4);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
            case "\u4e3b\u955c\u5934":
            case "\u524d\u955c\u5934": {
                switchToCamera(0);
            }
            break;
            case "\u753b\u4e2d\u753b": {
                switchToCamera(2);
            }
            break;
            case "\u505c\u6b62\u5f55\u50cf":
            case "\u7ed3\u675f\u5f55\u50cf": {
                recordStop(false);
            }
            break;
            case "\u505c\u6b62\u73af\u7ed5":
            case "\u505c\u6b62\u8fd4\u822a":
            case "\u53d6\u6d88\u73af\u7ed5":
            case "\u53d6\u6d88\u8fd4\u822a": {
                getFlyControlModule().closeGPSMode(true);
            }
            break;
            case "\u505c\u6b62\u8ddf\u968f":
            case "\u53d6\u6d88\u8ddf\u968f": {
                // HK platform 6 closes mode only.
                if (DroneCheckUtil.isHK(cameraInfo) && cameraInfo.getPlatform() == 6) {
                    getFlyControlModule().closeGPSMode(true);
                } else {
                    getFlyControlModule().gpsFollow(false);
                    getFlyControlModule().closeGPSMode(true);
                }
            }
            break;
            case "\u5149\u6d41\u955c\u5934": {
                switchToCamera(1);
            }
            break;
            case "\u5173\u95edAR":
            case "\u53d6\u6d88AR":
            case "\u9000\u51faAR": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    arView.setSelected(false);
                    getView().hideShowControl(true);
                    getGLARThread().offerLoadModel(mvarAdapter.getARModelInfo(0), true);
                    arMusicPath = null;
                }
            }
            break;
            case "\u5173\u95edVR":
            case "\u53d6\u6d88VR":
            case "\u9000\u51faVR": {
                if (netConfidence < 50) {
                    return;
                }
                getView().hideShowAllView(true);
                // Assigns and applies the default mode.
                setFollowModel(followMode = getDefDetectionMode());
                getGLARThread().setCount(0);
                mainVRModule.closeVRModel();
            }
            break;
            case "\u5173\u95ed\u5168\u5c4f":
            case "\u53d6\u6d88\u5168\u5c4f":
            case "\u9000\u51fa\u5168\u5c4f": {
                changeNullMode(false);
            }
            break;
            case "\u5c11\u5973\u6765\u6c99": {
                if (netConfidence < 50) {
                    return;
                }
                if (getGLARThread() != null) {
                    if (getGLARThread().getCount() != 0) {
                        getGLARThread().setCount(0);
                    }
                    ARManageInfo aRInfo = mvarAdapter.getARModelInfo(1);
                    if (cameraUtil != null) {
                        getGLARThread().setCameraStyle(0);
                        relaseCamera();
                    }
                    arView.setSelected(true);
                    UMMobclickAgantUtil.onEvent(getContext(), "event42");
                    getGLARThread().offerLoadModel(aRInfo, true);
                    arMusicPath = getContext().getFilesDir().toString() + File.separator + aRInfo.getMusicPath();
                    getView().hideShowControl(false);
                    Log.i("MainPresenter", "arMusicPath：" + arMusicPath);
                }
            }
            break;
        }
        // Shows the phrase and confidence.
        getView().showVoiceTips(getContext().getString(R.string.voice_result),
                action.concat("【置信度】" + netConfidence));
        // restart the voice timeout message
        if (handler.hasMessages(153))
            handler.removeMessages(153);
        handler.sendMessageDelayed(handler.obtainMessage(153, 10),
                60 * 1000);
    }

    /**
     * Raw stream dump to a file named by the time.
     */
    public void saveH264(byte[] dstBytes) {
        Log.w("MainPresenter", "saveH264:" + dstBytes.length);

        // The first call opens the file and its log.
        if (!h264Init) {
            String date = TimeUtil.getData3(System.currentTimeMillis());
            outFile = DevMountUtil.getAvailablePath() + "/" + date + ".h264";
            outFileLog = DevMountUtil.getAvailablePath() + "/" + date + ".log";
            StringUtil.WriteXlsToFileByName(outFileLog, "------------h264文件初始化");
            try {
                outputStream = new FileOutputStream(outFile);
                Log.w("MainPresenter", "saveH264 outFile:" + outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            h264Init = true;
        }

        // Logs the delay since the last call, the header type and the size.
        long currentTimeMillis = System.currentTimeMillis();
        StringUtil.WriteXlsToFileByName(outFileLog, "time delay :" + (currentTimeMillis - lastTime) + "; Head:" + (dstBytes[0] & 0x1f) + "; Size:" + dstBytes.length);
        lastTime = currentTimeMillis;
        try {
            outputStream.write(dstBytes, 0, dstBytes.length);
            outputStream.flush();
            Log.w("MainPresenter", "saveH264 write data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Channel info on a background thread.
     */
    private void getWIFIChannelInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // USB uses the TCP command.
                if (accessoryUsbHelper.isConnect()){
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    return;
                }
                FtpManager ftpManager = FtpManager.getInstance(getContext());
                try {
                    // Downloads the channel file, else falls back to TCP.
                    if (ftpManager.download(-1, "/tmp/", "acschan.conf", DevMountUtil.getAvailablePath(), null, 113)) {
                        String str = FileUtil.readToBuffer(DevMountUtil.getAvailablePath()+"/acschan.conf");
                        analyzeWIFIChannel(str);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideChannelView();
                            }
                        });
                        //ftp下载失败，改用TCP获取命令
                        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_GET_WIFI_SIGNAL_CONF, "wifi_signal_config", 0);
                }
            }
        }).start();

    }

    /**
     * Parses the channel lines.
     */
    private void analyzeWIFIChannel(String str) {
        Log.i("MainPresenter", "getWIFIChannelInfo str:" + str);
        String[] devList = str.split("\n");
        String channelStr = "N/A";
        List<ChannelModel> list = new ArrayList<>();
        for (int i = 0; i < devList.length; i++) {
            String lineText = devList[i];
            Log.i("MainPresenter", "getWIFIChannelInfo lineText:" + lineText);
            // Lines under 5 characters or containing "Ideal" are skipped.
            if (!lineText.isEmpty() && lineText.length() >= 5 && !lineText.contains("Ideal")) {
                if (lineText.contains("current channel")) {
                    String[] itemArr = lineText.split(" ");
                    if (itemArr.length < 3) {
                        return;
                    }
                    channelStr = itemArr[2];
                } else {
                    // channel number is token 4, channel quality token 8
                    String[] itemArr = lineText.split(" ");
                    if (itemArr.length < 9) {
                        continue;
                    }
                    Log.i("MainPresenter" , "getWIFIChannelInfo channel:" + itemArr[4]+" "+itemArr[8]);
                    String channelcStr = itemArr[4].replace(":", "");
                    // Quality clamped to [0.001, 0.1]; "3e-05" becomes 0.001.
                    float qualityF = itemArr[8].contains("e-") ? 0.001f : Float.parseFloat(itemArr[8]);
                    if (qualityF < 0.001) {
                        qualityF = 0.001f;
                    }
                    if (qualityF > 0.1f) {
                        qualityF = 0.1f;
                    }

                    ChannelModel channelModel = new ChannelModel(Integer.parseInt(channelcStr), qualityF);
                    list.add(channelModel);
                    Log.i("MainPresenter", "getWIFIChannelInfo channelModel:" + channelModel.toString());

                }
            }
        }

        // Last matching index, -1 if none.
        int position = -1;
        for (int j = 0; j < list.size(); j++)
            if ((list.get(j).getChannel()+"").equals(channelStr))
                position = j;

        final int resultPosition = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().updateChannelView(list, resultPosition);
            }
        });

    }

    /**
     * Pseudo-colour command.
     */
    public void setFalseColor(int selectVal) {//伪彩
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_PSEUDO_COLOR_CONF, "pseudo", selectVal);
    }

    /**
     * Photo worker.
     */
    private class TakePhotoThread extends Thread {
        /**
         * Weak reference so a cleared handler stops messages.
         */
        private final WeakReference<Handler> handlerWeakReference;
        private final MediaFileUtil.MediaFileResult mediaFileResult;
        /**
         * Pixels arrive from the GL callback.
         */
        private Object lock;
        private boolean sendTcp = false;
        private int[] data;
        private int width;
        private int height;

        public TakePhotoThread(Handler handler, MediaFileUtil.MediaFileResult result) {
            handlerWeakReference = new WeakReference<>(handler);
            mediaFileResult = result;
            lock = new Object();
        }

        public void stopSendHandler() {
            handlerWeakReference.clear();
        }

        private Handler getHandler() {
            Handler handler = handlerWeakReference.get();
            return handler;
        }

        /**
         * Stores pixels and wakes run.
         */
        public void notifyTakePhoto(int width, int height, int[] data) {
            this.data = data;
            this.width = width;
            this.height = height;
            synchronized (lock) {
                lock.notify();
            }
        }

        public void setData(int[] data) {
            this.data = data;
        }

        /**
         * The HD path tries FTP first.
         */
        @Override
        public void run() {
            Log.i("MainPresenter", "TakePhotoThread start");
            boolean downloadSuc = false;
            FtpManager ftpManager = FtpManager.getInstance(getContext());
            String lastPicName = settingHelper.getLastPicName();
            DevMountUtil instance = DevMountUtil.getInstance(getContext());
            String availablePath = instance.getSDPath(1);
            // The HD download runs only when nothing local changes the picture.
            if (settingHelper.getImageHDTake() && !isBottomCamera() && notRunLocatFun()) {
                getHandler().obtainMessage(113, 10, 0, 0).sendToTarget();
                // Up to three tries, 1 s apart.
                for (int i = 0; i < 3; i++) {
                    try {
                        Thread.sleep(1000);
                        String name = ftpManager.downloadLast(lastPicName, "/tmp/photo/", availablePath, getHandler(), 113);
                        Log.d("MainPresenter", "ftp download name:" + name);
                        if (name == null || name.isEmpty()) {
                            continue;
                        }
                        downloadSuc = true;
                        //判断是否开启裁剪并且是否是4K的高清图
                        if (settingHelper.getUndistort4K() && FileUtil.is4KPic(availablePath + "/" + name)) {
                            SDLActivity.nativeFileUndistort4K(availablePath + "/" + name);
                            UMMobclickAgantUtil.onEvent(getContext(), "event35");
                        }
                        MediaFileUtil.moveToVcopterFolder(getContext(), new File(availablePath + "/" + name), name);
                        settingHelper.setLastPicName(name);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Handler handler = getHandler();
                if (handler != null)
                    handler.sendEmptyMessage(100);
            }
            // Falls back to a GL capture.
            if (!downloadSuc) {
                if (mediaFileResult.isSuccess()) {
                    if (getGLARThread() == null) {
                        if (cameraInfo.getPlatform() != 6 || cameraInfo.getFirmwareVersion() <= 10108.08)
                            isTakingPhoto = false;
                        return;
                    }
                    Log.i("MainPresenter", "TakePhotoThread take data");
                    // Landscape sizes depend on camera and config; portrait is 720 by 1280.
                    if (!(getView().isPortrait() || getView().isTmpPortrait())) {
                        if (isBottomCamera()) {
                            getGLARThread().offerStartTakePhoto(1280, 720);
                        } else if (photoH > 0 && photoW > 0) {
                            getGLARThread().offerStartTakePhoto(photoW, photoH);
                        } else {
                            if (cameraInfo != null && cameraInfo.getPlatform() == 5)
                                getGLARThread().offerStartTakePhoto(1280, 720);
                            else
                                getGLARThread().offerStartTakePhoto(3840, 2160);
                        }
                    } else {
                        getGLARThread().offerStartTakePhoto(720, 1280);
                    }

                    Log.i("MainPresenter", "TakePhotoThread wait data");
                    // Waits for the pixels.
                    try {
                        synchronized (lock) {
                            lock.wait();
                        }
                        Log.i("MainPresenter", "TakePhotoThread create photo start");
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(data));
                        Matrix matrix = new Matrix();
                        // Flips rows, since GL rows start at the bottom.
                        matrix.postScale(1f, -1f);
                        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        OutputStream sos = null;
                        try {
                            sos = mediaFileResult.getOutputStream();
                            if (sos != null) {
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, sos);
                                sos.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (sos != null) {
                                try {
                                    sos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Log.i("MainPresenter", "TakePhotoThread create photo end");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Handler handler = getHandler();
                        if (handler != null)
                            handler.sendMessage(handler.obtainMessage(4483, R.string.no_enough_storage_to_take_photo));
                    }
                } else {
                    Handler handler = getHandler();
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(4483, R.string.no_enough_storage_to_take_photo));
                }
            }
            // Flag cleared except on newer platform 6 firmware.
            Log.i("MainPresenter", "TakePhotoThread " + (cameraInfo.getFirmwareVersion() <= 10108.08) + " cameraInfo:" + cameraInfo.toString());
            if (cameraInfo.getPlatform() != 6 || cameraInfo.getFirmwareVersion() <= 10108.08)
                isTakingPhoto = false;
        }
    }

    /**
     * isAdd sends 2, else 1.
     */
    public void setCameraZoom(int fov, boolean isAdd) {
        SendTcpUtil.setCameraZoomTcpThread(tcpObservable, fov, isAdd ? 2 : 1);
    }

    /**
     * enable sends 2, enablecmd 1, else 0.
     */
    public void setAvoidanceOpen(boolean enable, boolean enablecmd) {
        SendTcpUtil.startTcpThread(tcpObservable, Config.CMD_BINOCULAR_OBSTACLE_CONF, "binocular_obstacle_enable", enable ? 2 : (enablecmd ? 1 : 0));
    }

    /**
     * Format dialog.
     */
    public void sdCardFormat(boolean bigAndSmall) {
        if (cameraInfo == null || (!bigAndSmall && !settingHelper.getCardStatus()))
            return;
        UniversalDialog dialog = UniversalDialog.newInstance(getView().getBaseActivity(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv});
        dialog = dialog.setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
            @Override
            public void onClickView(View view, int id, UniversalDialog dialog) {
                if (id == R.id.submit_tv) {
                    formatHigtSpeed = true;
                    SendTcpUtil.startTcpThread(tcpObservable, Config.FORMAT, 2);
                    getView().showDetectionView(getContext().getResources().getString(R.string.tf_format_in));
                }
                soundPoolHelper.play(SoundPoolHelper.buttomId);
                dialog.dismiss();
                tfFormatDialog = null;
            }
        });
        dialog = dialog.setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
        tfFormatDialog = dialog;
        boolean show = dialog.show();
        if (!show) {
            tfFormatDialog = null;
        }
    }

    public void updateHelperGrids() {
        getView().updateHelperGrids();
    }

    /**
     * Default follow mode.
     */
    private int getDefDetectionMode() {
        return 4;
    }

    /**
     * Toggles voice recognition.
     */
    public void onClickVoiceCmd() {
        if (asrHelper == null) asrHelper = new AsrHelper(getContext(), this::runVoiceAction);
        if (asrHelper.isInRun()) {
            asrHelper.stop();
            handler.removeMessages(153);
            getView().hideVoiceTips();
        } else asrHelper.start();
    }

    /**
     * Handshake thread.
     */
    private class TcpInitThread extends Thread {
        private byte[] dstData;
        private boolean isTag;

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        /**
         * 17-byte handshake data from native code.
         */
        public TcpInitThread() {
            super();
            byte[] temp = new byte[17];
            dstData = temp;
            dstData = SDLActivity.getEncData(temp, temp.length);
            Log.i("MainPresenter", "live555 TcpInitThread dst getEncData:" + ConverterUtil.bytes2Hex(dstData));
        }

        /**
         * Waits 500 ms, then loops every 2 s.
         */
        @Override
        public void run() {
            super.run();
            Log.i("MainPresenter", "TcpInitThread；");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Sends handshake until native code reports it passed.
            while (!isTag) {
                Log.i("MainPresenter", "live TcpInitThread RUN");
                if (tcpObservable.isConnect()) {
                    Log.i("MainPresenter", "live SDLActivity.isPassEnc():" + SDLActivity.isPassEnc());
                    if (SDLActivity.isPassEnc()) {
                        Log.i("MainPresenter", "MSG_TCP_CONNECTED:1 TcpInitThread live555 followMode；MSG_TCP_CONNECTED");
                        handler.sendEmptyMessage(33);
                        isTag = true;
                        return;
                    } else {
                        tcpObservable.send(dstData);
                    }
                }
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTakeOff() {

    }

    @Override
    public void satelliteClick() {

    }

    @Override
    public void onPalmResult(int type, int avoiding) {

    }

    @Override
    public void setCameraParam(int type, String data, int selectVal) {

    }

    public void updateDroneLocation() {

    }
}
