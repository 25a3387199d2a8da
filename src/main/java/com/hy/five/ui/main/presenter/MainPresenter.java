package com.hy.five.ui.main.presenter;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import com.hy.five.adapter.MVARAdapter;
import com.hy.five.adapter.MVFilterAdapter;
import com.hy.five.adapter.MVFrameAdapter;
import com.hy.five.adapter.MVSplitScreenAdapter;
import com.hy.five.camera.CameraUtil;
import com.hy.five.controlListeners.ARViewTouchListener;
import com.hy.five.controlListeners.RockerLeftMoveListener;
import com.hy.five.controlListeners.RockerRightMoveListener;
import com.hy.five.decoder.DecoderThread;
import com.hy.five.decoder.HYMediaCodecCallback;
import com.hy.five.encoder.RecordTask;
import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.fragment.ProgressDialogFragment;
import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.LocationHelper;
import com.hy.five.helper.MVMusicHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.interfaces.FromJNIInterface;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.map.MainMapModule;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.CameraStyleInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.mv2.MVMusicFragment3;
import com.hy.five.mv2.MusicObservable2;
import com.hy.five.mv2.MusicObserver2;
import com.hy.five.presenter.BasePresentImp;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.udp.USBUdpServer;
import com.hy.five.udp.UdpServer;
import com.hy.five.udp.UdpThread;
import com.hy.five.ui.main.contract.MainContract;
import com.hy.five.ui.main.module.MainVRModule;
import com.hy.five.usb.AccessoryUsbHelper;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.libsdl.app.SDLMain;

/**
 * One instance receives callbacks from the TCP, UDP, JNI, live-stream and music interfaces it
 * implements. Those callbacks are not assumed to arrive on the UI thread, which is why the handler
 * field exists.
 */
public class MainPresenter extends BasePresentImp implements MainContract.Presenter, TcpObserver, UdpHandlerInterface, FromJNIInterface, LiveInterface, MusicObserver2 {

    /**
     * Both are final, so every constructor must assign them exactly once.
     */
    private final String TAG;
    private final boolean debug;

    /** 视屏的高宽 */
    private int videoW;
    private int videoH;
    private int tempWidth;
    private int photoW;
    private int photoH;
    private int unit;

    private SDLMain sdlThread;


    public int[] sdInfo;
    private boolean initBaseData;
    private boolean temperAtureTips;
    private boolean enabledNotFlyZone;
    private int toHotLevel;

    private float tmpDistance;
    /** 最远距离 */
    private float maxDistance;


    /************************实时传输视频***************************/
    private boolean isLive555Preview;
    private long live555Count ;
    private boolean delayIFrame;

    private boolean isMosaic;
    public boolean appControlAvo;
    public boolean toHeightTips;
    public boolean toFarTips;
    public boolean avoDanger;
    public boolean avoBack;
    private boolean isOpenAVO;

    private int last_state;
    public int switchCameraIndex;
    private boolean isRecording;
    private boolean isAPPRecord;//是否为手机录制

    private View arView;

    private ARViewTouchListener arViewTouchListener;

    private SensorManager mSensorManager;
    private boolean isTcpConnted;

    private TcpInitThread tcpInitThread;
    private DecoderThread decoderThread;
    private TakePhotoThread takePhotoThread;
    private TcpObservable tcpObservable;

    UdpServer udpServer;
    private UdpThread udpThread;


    private boolean isTakingPhoto;

    private int photoNumber;
    public float avoResult;

    private boolean isSetGPUImageView;
    //限制高度
    private int def_maxHight;
    //限制半径
    private int def_maxRadius;
    private int fly_maxRadius;
    //定时器
    private Timer timer ;
    /**
     * A TimerTask can be scheduled only once; scheduling the same instance again throws
     * IllegalStateException, so a new task is needed for each scheduling.
     */
    private TimerTask scaleTask;
    private boolean isBack;
    /******************码流 start******************/
    private HYMediaCodecCallback hyMediaCodecCallback;
    /**
     * A MediaCodec holds a codec instance until release() is called, so it must be released when
     * decoding ends. After release() it cannot be configured or used again.
     */
    private MediaCodec mCodec;
    private Thread hyMediaCodecThread;
    private int mediaCodecHeight;
    private int mediaCodecWidth;
    private byte[] sps;
    private boolean isSaveYuv;
    /******************码流 end******************/

    /******************检测 start******************/
    private TimerTask avoDangerTask;
    /**
     * Like avoDangerTask, this must be a fresh TimerTask each time it is scheduled; a cancelled or
     * already-run task cannot be scheduled again.
     */
    private TimerTask avoSafeTask;
    /******************检测 end******************/

    private boolean inConnection;

    private String wifi_data;
    private boolean recordVideo;


    //最高安全速度
    private float maxSpeed;
    //最大高度
    private float maxAltitude;
    private int maxDistanceFlag;
    private int maxHeightFlag;
    private int recordTime; // 录像时间
    private int fps;
    private int lastFps;
    private int dataCount;
    private int lastDataCount;


    private RecordTask recordTask;
    private MVARAdapter mvarAdapter;
    private MVSplitScreenAdapter mvScreenAdapter;
    private MVFilterAdapter mvFilterAdapter;
    private MVFrameAdapter mvFrameAdapter;

    private int lastRssi;
    //绕圈方向 是否逆时针
    private boolean isAnticlockwise;

    private int def_round_hight;
    private int def_round_speed;
    private int def_round_radius;
    private int def_round_cylinder;



    private boolean portModel;

    private boolean tmpShowRemoteControl;
    private boolean isNullMode;

    private boolean isH265;

    private boolean landTips;
    private boolean formatHigtSpeed;
    private boolean isSaveH264;

    private boolean showLogLayout;
    private boolean lightModeTips;
    private int uiStyle;
    float phoneYaw;
    private float hot;
    private int cropMode;

    int videoScale;
    float tmpScale;
    long lastTime;
    private int recordFps;
    private String defaultStr;
    private String highResolutionStr;

    private MusicObservable2 musicObservable2;
    private UniversalDialog tfFormatDialog;
    private MVMusicFragment3 mvMusicFragment;
    private byte[] pps;
    private long lastModelTime;
    private UniversalDialog sportCloseAVODlg;
    private boolean showSportCloseAVOTips;
    private boolean showGoHomeCloseAVOTips;
    /**
     * Despite the constant-style names, these two are ordinary mutable instance fields, not
     * constants.
     */
    private boolean MV_STATE_PHOTO;
    private boolean MV_STATE_VIDEO;
    private boolean mvControlState;

    /************************arScene************************************/
    private float[] accelerometerValues;
    private float[] magneticFieldValues;
    /**
     * A listener registered with mSensorManager keeps receiving events until it is unregistered,
     * so registration and unregistration must be paired.
     */
    private SensorEventListener listener;
    int yawIndex;
    private boolean yawIndexInit;
    private float lastPhoneRotate;
    private CameraUtil cameraUtil;
    private int cameraPlanar;

    private CameraStyleInfo cameraStyleInfo;

    File excelFile;

    private SoundPoolHelper soundPoolHelper;
    private LocationHelper locationHelper;

    /**
     * Every acquire must be matched by a release; the device stays awake while the lock is held.
     */
    private PowerManager.WakeLock mWakeLock;

    private ByteBuffer cameraByteBuffer;

    private int imageSteamConfigIndex;
    ArrayList<String> imageParamData;

    private int markerIndex;
    private int cameraConfigIndex;

    public String recordParam;
    private String lastRecordParam;


    public boolean isNightMode;

    private int pairflag;


    private String outFile;
    private String outFileLog;

    private CameraInfo cameraInfo;
    private int modelCount;
    private int followMode;
    public int screenWidth;
    public int screenHeight;
    private String RCversion;

    private int off_control;

    private AccessoryUsbHelper accessoryUsbHelper;
    private boolean gpsTakeoffInit;
    private Handler accessoryHandler;
    private USBUdpServer usbUdpServer;
    private GPUImageFilterFactory gpuImageFilterManager;
    public ByteBuffer byteBuffer;
    private int tempHeight;
    private MusicManagerInfo musicManagerInfo;
    private MVMusicHelper mvMusicHelper;
    private String arMusicPath;
    private String LogFile;
    ProgressDialogFragment progressDialogFragment;
    private RockerLeftMoveListener rockerLeftMoveListener;
    private RockerRightMoveListener rockerRightMoveListener;
    private SettingHelper settingHelper;
    private UniversalDialog calibrateDlg;
    private UniversalDialog fpsDlg;
    private UniversalDialog lockDlg;
    private UniversalDialog remoteNotConnectDroneDlg;
    private UniversalDialog circleRadiusDialog;
    private MainMapModule mainMapModule;
    private FlyControlModuleManager flyControlModuleManager;
    UniversalDialog ptzInitDlg;
    private MainVRModule mainVRModule;

    UniversalDialog tipsDlg;
    private boolean h264Init;
    private UniversalDialog activateTipsDlg;
    private OutputStream outputStream;

    /**
     * A Message whose what field is never set also carries 0, so it is dispatched as this code.
     */
    private static final int MSG_NOTIFY_SDL_START = 0 ;
    //从服务那获取到的消息码=========起始
    public static final int MSG_UPDATE_TIME = 1; // 更新录制时间
    /**
     * Public, unlike the other codes, so code outside this class can send these two values.
     */
    public static final int MSG_UPDATE_FRAME = 3; // 更新帧率
    private static final int MSG_TCP_CONNECTED = 0x21;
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
    private static final int MSG_SWITCH_CAMERA = 0x49;
    private static final int MSG_RESTART_RECORD = 0x29;
    private static final int MSG_HIDE_SHADE = 0x53;
    private static final int MSG_SHOW_SHADE = 0x52;
    private static final int MSG_WIFI_RSSI_CHANGE = 0x51;
    private static final int MSG_ON_START_FOLLOW = 0x58;
    /**
     * This 100 is decimal (0x64), not 0x100; MSG_LOSE_SIGNAL below is 0x100, which is 256. The
     * codes mix decimal and hex, so compare values, not spellings, when adding one.
     */
    private static final int MSG_STOP_PROGRESS = 100;
    private static final int MSG_SHOW_RED_DIALOG_TIPS = 0x83;
    private static final int MSG_GET_DEVICEID = 0x84;
    private static final int MSG_UPDATE_CAMERA_PARAM = 0x85;
    private static final int MSG_AVO_DANGE_END = 0x90;
    private static final int MSG_AVO_SAFE = 0x89;
    private static final int MSG_OBS_AVO_RESULT = 0x88;
    private static final int MSG_TAKE_PHOTO_TIMEOVER = 0x87;
    private static final int SEEK_SCALE_PROGRESS = 100;
    private static final int MSG_CLOSE_VOICE = 0x99;
    private static final int MSG_FPS_LOW = 0x93;
    private static final int MSG_OADIS_TIPS_ALARM = 0x92;
    private static final int MSG_UPDATE_REGION = 0x112;
    private static final int MSG_SHOW_WIFI_SIGNAL_LOW_TIPS = 0x110;
    private static final int MSG_HIDE_WIFI_SIGNAL_LOW_TIPS = 0x111;
    private static final int MSG_GET_SD_INFO = 0x109;
    private static final int MSG_UPDATE_CAMERA_TIME = 0x108;
    private static final int MSG_SD_TIPS = 0x107;
    private static final int MSG_ON_GET_SYS_PARAM_GET = 0x106;
    private static final int MSG_RESET_CAMERA_ZOOM_LEVEL = 0x105;
    private static final int MSG_RESET_FALSE_COLOR_MODEL = 0x104;
    private static final int MSG_TOFAR_DIALOG_TIPS = 0x103;
    private static final int MSG_SET_CHANNEL_FAIL = 0x102;
    private static final int MSG_SET_CHANNEL_SUCCESS = 0x101;
    private static final int MSG_GPUIMAGEVIEW_SHOW = 0x72;
    private static final int MSG_DOWNLOAD_PROGRESS = 0x71;
    private static final int MSG_UPLOAD_LOG = 0x86;
    private static final int MSG_GPS_FOLLOW_DELAY_TIPS = 0x61;
    private static final int MSG_UPDATE_SD_INFO = 0x62;
    private static final int MSG_LOSE_SIGNAL = 0x100;
    private static final int MSG_TOHEIGHT_DIALOG_TIPS = 0x96;
    private static final int MSG_UPDATE_RC_VERSION = 0x95;
    private static final int MSG_UPDATE_WIFI_SIGNAL = 0x94;
    private static final int MSG_DELAY_UDP_RECEIVE = 0x91;
    private static final int MSG_UPDATE_STEAM_PARAM = 0x98;
    private static final int MSG_DELAY_SCALE_VIDEO_SIZE = 0x113;



    /**
     * Final, so it is assigned once at construction and every MSG_ code above is delivered to this
     * same instance.
     */
    private final Handler handler;
}
