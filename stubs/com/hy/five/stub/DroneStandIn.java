/*
 * Works on background threads: start builds the state (settings map, telemetry, base info, SD
 * folders, channel survey) and then open binds the sockets and starts an accept thread per server
 * socket, a reader per UDP socket, the FTP server and a 100 ms ticker. TCP lines pass through
 * serve into command, which reads and edits the settings. Flight-port datagrams pass through onFly
 * to onControl, onUpdate or onBattery. The ticker advances the simulated flight and sends to
 * whichever address last sent a datagram. Most shared state is guarded by the object's own lock.
 */
package com.hy.five.stub;

import com.hy.five.constant.Config;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.ZZFlyBaseInfo;
import org.libsdl.app.ZZFlyControlInfo;
import org.libsdl.app.ZZFlyReceiveInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Stand-in for the drone, a device that can't be had. A plain program that answers from its own
 * state what the app's code asks and parses, as far as the code shows the protocol; it shares the
 * byte layouts of the SDLActivity stand-in (its layout strings and pack/unpack/frame helpers).
 * <p>
 * Start: {@code DroneStandIn drone = DroneStandIn.start("127.0.0.2", dataDir);} then point the app
 * at it through its IP setting (IpHelper, LaunchActivity's IP field) with the same address;
 * {@code drone.stop()} closes everything. All sockets bind to that loopback address (default
 * 127.0.0.2), not 127.0.0.1: the app binds UDP 9961, 19799 and 19800 on the wildcard address and
 * sends to the drone on the same port numbers, so the stand-in takes the more specific address
 * (Linux delivers to it) and answers to the app's address.
 * <ul>
 * <li>TCP 4646: JSON commands {"CMD", "PARAM"}, each taken whole at its last brace or a newline
 * (the USB remote controller relays them without one), answered with {"CMD", "PARAM", "RESULT"}
 * from the settings map (set-commands change it, get-commands read it); 17 raw letters are the
 * encryption challenge, answered mirrored ('A' + 'Z' - c).</li>
 * <li>TCP 10056: the relay (remote controller), the same JSON lines; its firmware version comes
 * from the setting relayVersion.</li>
 * <li>UDP 19798: control blocks and 0x68 command frames (after the 4-byte 0x48 header); telemetry
 * ('X' 0x20) and base info ('X' 0x17) go to the app's 9961 every 100 ms / 1 s once the app has
 * sent anything; 0xF0 version, mode, firmware blocks and battery frames are answered; a 0x17
 * frame sets the fence, except with all three limits 0 (the app's query: the drone keeps them). For
 * platforms 0 and 5 an SPS/PPS/IDR group (a flat grey 1280x720 picture) goes to the app's 19801
 * once a second while the flight link is alive or the app holds a TCP link: the code names no
 * stream-start command.</li>
 * <li>UDP 19799 gimbal (0xAA frames, 'U'/'X' replies), UDP 19800 camera zoom (kept).</li>
 * <li>FTP 21 (Apache FtpServer, FtpManager's user and password): its root is dataDir, so the SD
 * card is dataDir/mnt (photo, video, thumb/photo, thumb/video; mnt/sdcard on platform 9) and the
 * drone's /tmp is dataDir/tmp (HD photos in tmp/photo, Wi-Fi image tmp/update_ota.tar).</li>
 * </ul>
 */
public class DroneStandIn {
    public static final int TCP_PORT = 4646, RELAY_PORT = 10056, FLY_PORT = 19798, GIMBAL_PORT = 19799, ZOOM_PORT = 19800, FTP_PORT = 21;
    public static final int APP_FLY_PORT = 9961, APP_VIDEO_PORT = 19801;
    /** FtpManager's account. */
    public static final String FTP_USER = "FTP_USER_PLACEHOLDER", FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
    private static final int TAKEOFF_ALTITUDE = 12;

    private final InetAddress address;
    private final File dataDir;
    private final JSONObject settings = new JSONObject();
    private final ZZFlyReceiveInfo telemetry = new ZZFlyReceiveInfo();
    private final ZZFlyControlInfo control = new ZZFlyControlInfo();
    private final ZZFlyBaseInfo base = new ZZFlyBaseInfo();
    private final List<JSONObject> commands = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<byte[]>> frames = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private byte[] flightImage = new byte[0], gimbalImage = new byte[0];
    private final ByteArrayOutputStream batteryImage = new ByteArrayOutputStream();
    private ServerSocket tcp, relay;
    private DatagramSocket fly, gimbal, zoom;
    private FtpServer ftp;
    private ScheduledExecutorService ticker;
    private volatile InetAddress app;
    private volatile long appSeen;
    private static final byte[][] PICTURE = h264Picture(1280, 720);
    private int controlCount, targetAltitude, calibration, calibTicks, batSeq, ticks, photos, handshakes, pitch, yaw;

    public static DroneStandIn start(String address, File dataDir) throws IOException {
        DroneStandIn drone = new DroneStandIn(InetAddress.getByName(address == null ? "127.0.0.2" : address), dataDir);
        drone.open();
        return drone;
    }

    private DroneStandIn(InetAddress address, File dataDir) throws IOException {
        this.address = address;
        this.dataDir = dataDir;
        try {
            settings.put("FirmWare", "1.0.8").put("platform", "A6-720P-4718593-2-0-1-1-0001-1-6-1-1-0-0-0-0")
                    .put("REGION", "WW").put("region", 0).put("cur_csi", 0).put("video_status", 0).put("online", 1)
                    .put("card_format", 0).put("totalSpace", 30000).put("deviceID", "HYSI00000001")
                    .put("DroneID", new JSONObject().put("A6", new JSONObject().put("MaxBitRate", "8000").put("MinBitRate", "2000")))
                    .put("format", "H264").put("reso", new JSONArray(Arrays.asList("720P", "2K", "4K")))
                    .put("fps", new JSONArray(Arrays.asList(25, 30))).put("cur_reso", "4K").put("cur_fps", 30)
                    .put("width", 1280).put("height", 720).put("main_fps", 25)
                    .put("PHOTO_W", 1280).put("PHOTO_H", 720).put("VIDEO_W", 1280).put("VIDEO_H", 720)
                    .put("pseudo_zoom", 0).put("times", 100).put("pseudo", 1).put("adaptive_bit_rate_enable", 0)
                    .put("binocular_obstacle_enable", 0).put("channel", 149).put("cpu_temp", "60").put("control", 0)
                    .put("dev_conf", new JSONObject().put("log_conf", new JSONObject().put("level", 2).put("path", "/tmp/log")))
                    .put("dev_conf2", new JSONObject().put("debug_conf", new JSONObject().put("uart", 0).put("dump", "/tmp/dump")))
                    .put("fcVersion", "1.2.10").put("beta", false).put("flightMode", 0)
                    .put("gimbalType", "EPTZ").put("gimbalHardware", "1.0").put("gimbalSoftware", "1.0.3").put("gimbalBoot", "1.0")
                    .put("orbitStatus", 0).put("orbitRadius", 50).put("relayVersion", "RC_1.0.2");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        telemetry.setBattSoc(100);
        telemetry.setLowBattLevel(4);
        telemetry.setLowBat(0);
        telemetry.setBatteryVolt(8200);
        telemetry.setGpsNum(12);
        telemetry.setGpsReady(1);
        telemetry.setSysReady(1);
        telemetry.setAllowFlightNums(5); // not activated: five trial flights left, each take-off spends one
        telemetry.setAirplaneLat(225431000);
        telemetry.setAirplaneLon(1139500000);
        base.setName("HY-DRONE");
        base.setUavName("StandIn");
        base.setBarcode("0001");
        base.setLicence("LIC000000001");
        base.setBatterySn("BAT0000000000001");
        base.setDevice_Number(1);
        base.setVersion(0x0102);
        base.setBuild_Number(3);
        base.setCycleCount(3);
        for (String dir : new String[]{"photo", "video", "thumb/photo", "thumb/video"}) {
            new File(sd(), dir).mkdirs();
        }
        new File(dataDir, "tmp/photo").mkdirs();
        writeSurvey();
    }

    private void open() throws IOException {
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(address, TCP_PORT));
        relay = new ServerSocket();
        relay.setReuseAddress(true);
        relay.bind(new InetSocketAddress(address, RELAY_PORT));
        fly = udp(address, FLY_PORT);
        gimbal = udp(address, GIMBAL_PORT);
        zoom = udp(address, ZOOM_PORT);
        for (ServerSocket server : new ServerSocket[]{tcp, relay}) {
            daemon(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket s = server.accept();
                        clients.add(s);
                        daemon(() -> serve(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        for (DatagramSocket s : new DatagramSocket[]{fly, gimbal, zoom}) {
            daemon(() -> receive(s));
        }
        try {
            startFtp();
        } catch (FtpException e) {
            throw new IOException(e);
        }
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "DroneStandIn");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, 100, 100, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        ticker.shutdownNow();
        ftp.stop();
        fly.close();
        gimbal.close();
        zoom.close();
        try {
            tcp.close();
            relay.close();
            for (Socket s : clients) {
                s.close();
            }
        } catch (IOException ignored) {
        }
    }

    // ---- what tests read and set ----

    public InetAddress getAddress() {
        return address;
    }

    /** The SD card folder served over FTP (dataDir/mnt, or dataDir/mnt/sdcard on platform 9). */
    public File getSdDir() {
        return sd();
    }

    /** Every JSON command received on TCP, in order. */
    public List<JSONObject> getCommands() {
        return commands;
    }

    /** Frames received on a UDP port (19798 without its 0x48 header and without control blocks). */
    public List<byte[]> getFrames(int port) {
        return frames.computeIfAbsent(port, p -> new CopyOnWriteArrayList<>());
    }

    /** The last control block, decoded (sticks -450..450 and flags). */
    public synchronized ZZFlyControlInfo getControl() {
        return control;
    }

    public synchronized int getControlCount() {
        return controlCount;
    }

    /** Limits and identity: what the app's 0x17 frames set, reported back in the 0x17 base info. */
    public synchronized ZZFlyBaseInfo getBase() {
        return base;
    }

    public synchronized int getHandshakes() {
        return handshakes;
    }

    public synchronized Object getSetting(String key) {
        return settings.opt(key);
    }

    public synchronized void setSetting(String key, Object value) {
        try {
            settings.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Changes the telemetry the next 0x20 frames carry (battery, altitude, warnings...). */
    public synchronized void updateTelemetry(Consumer<ZZFlyReceiveInfo> change) {
        change.accept(telemetry);
    }

    public synchronized byte[] getFlightImage() {
        return flightImage.clone();
    }

    public synchronized byte[] getGimbalImage() {
        return gimbalImage.clone();
    }

    public synchronized byte[] getBatteryImage() {
        return batteryImage.toByteArray();
    }

    /** Sends info as one 0x20 telemetry frame; badCheck spoils its XOR byte. */
    public void sendTelemetry(ZZFlyReceiveInfo info, boolean badCheck) {
        byte[] b = SDLActivity.frame(0x20, info, SDLActivity.ZZ_RECEIVE);
        b[0] = 'X';
        if (badCheck) {
            b[b.length - 1] ^= 0x5A;
        }
        send(fly, b, APP_FLY_PORT);
    }

    /** Sends an 'X' frame (cmd, n, payload, XOR) to the app's 9961; badCheck spoils its XOR byte. */
    public void sendFrame(int cmd, byte[] payload, boolean badCheck) {
        byte[] b = x(cmd, payload);
        if (badCheck) {
            b[b.length - 1] ^= 0x5A;
        }
        send(fly, b, APP_FLY_PORT);
    }

    // ---- TCP 4646 ----

    private void serve(Socket s) {
        try (InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                for (int i = 0; i < n; i++) {
                    byte c = buf[i];
                    if (line.size() == 0 && c >= 'A' && c <= 'Z') {
                        int end = i;
                        while (end < n && buf[end] >= 'A' && buf[end] <= 'Z') {
                            buf[end] = (byte) ('A' + 'Z' - buf[end]);
                            end++;
                        }
                        synchronized (this) {
                            handshakes++;
                        }
                        write(out, Arrays.copyOfRange(buf, i, end));
                        i = end - 1;
                    } else if (c == '\n' || c == '}' && line.size() > 0) {
                        if (c == '}') {
                            line.write(c);
                        }
                        JSONObject req;
                        try {
                            req = new JSONObject(new String(line.toByteArray(), StandardCharsets.UTF_8).trim());
                        } catch (JSONException e) {
                            if (c == '}') {
                                continue; // not yet the command's last brace
                            }
                            req = null;
                        }
                        line.reset();
                        JSONObject reply = null;
                        try {
                            reply = req == null ? null : command(req);
                        } catch (JSONException ignored) {
                        }
                        if (reply != null) {
                            write(out, reply.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    } else if (line.size() > 0 || c == '{') {
                        line.write(c);
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(s);
        }
    }

    private static synchronized void write(OutputStream out, byte[] b) throws IOException {
        out.write(b);
        out.flush();
    }

    /** Answers one command from the settings; null for a command number outside Config but 246 and 247. */
    private synchronized JSONObject command(JSONObject req) throws JSONException {
        commands.add(req);
        int cmd = req.optInt("CMD", -1);
        // 246 and 247 read and write the second developer configuration as 146 and 147 the first
        int known = cmd == 246 || cmd == 247 ? cmd - 100 : cmd;
        String conf = known == cmd ? "dev_conf" : "dev_conf2";
        if (known < 0 || known >= Config.values().length) {
            return null;
        }
        Object param = req.opt("PARAM");
        JSONObject p = param instanceof JSONObject ? (JSONObject) param : new JSONObject();
        JSONObject out = new JSONObject();
        int result = 0;
        switch (Config.values()[known]) {
            case SYS_PARAM_GET:
                copy(out, "FirmWare", "platform", "REGION", "region", "cur_csi", "video_status");
                out.put("card_status", settings.getInt("online"));
                break;
            case CMD_GET_DEVICEID:
                copy(out, "deviceID");
                break;
            case CMD_GET_DRONE_CONF:
                copy(out, "DroneID");
                break;
            case CMD_STREAM_FORMAT:
                if (p.optInt("mode") == 2) {
                    settings.put("format", p.getString("format"));
                }
                copy(out, "format");
                break;
            case CMD_CAMERA_RESO_FPS_GET:
                copy(out, "reso", "fps", "cur_reso", "cur_fps");
                out.put("csi", p.optInt("csi"));
                break;
            case CMD_CAMERA_RESO_FPS_SET:
                settings.put("cur_reso", p.getString("reso")).put("cur_fps", p.getInt("fps"));
                break;
            case CMD_MAINCAMERA_PIXEL_FPS_SET:
                settings.put("width", p.getInt("width")).put("height", p.getInt("height")).put("main_fps", p.getInt("fps"));
                break;
            case CMD_MAINCAMERA_PIXEL_FPS_GET:
                copy(out, "width", "height");
                out.put("fps", settings.get("main_fps"));
                break;
            case CMD_GET_PHOTO_CONF:
                copy(out, "PHOTO_W", "PHOTO_H", "VIDEO_W", "VIDEO_H");
                break;
            case CMD_PSEUDO_ZOOM_CONF:
                settings.put("pseudo_zoom", p.getInt("pseudo_zoom"));
                copy(out, "pseudo_zoom");
                break;
            case CMD_CAMERA_DIGITAL_ZOOM:
                settings.put("times", p.getInt("zoom"));
                copy(out, "times");
                break;
            case CMD_PSEUDO_COLOR_CONF:
                merge(p);
                out.put("cur_pseudo", settings.get("pseudo"));
                break;
            case CMD_ADAPTIVE_BIT_RATE_CONF:
                merge(p);
                copy(out, "adaptive_bit_rate_enable");
                break;
            case CMD_BINOCULAR_OBSTACLE_CONF:
                merge(p);
                copy(out, "binocular_obstacle_enable");
                break;
            case PERSPECTIVE:
                settings.put("cur_csi", p.optInt("csi_num"));
                copy(out, "cur_csi");
                break;
            case SWITCH_5G:
            case CMD_CHANNEL_SET:
                merge(p);
                writeSurvey();
                break;
            case CMD_GET_WIFI_SIGNAL_CONF:
                out.put("wifi_signal_config", survey());
                break;
            case CMD_RGB_LIGHTS_SET:
                settings.put("lights", p);
                break;
            case DATE_TIME_SET:
                settings.put("date", p);
                break;
            case VID_ENC_CAPTURE:
            case CMD_IMG_RC_CAPTURE:
                result = takePhoto() ? 0 : 1;
                break;
            case VID_ENC_START:
            case CMD_VID_RC_START:
                settings.put("video_status", 1);
                break;
            case VID_ENC_STOP:
            case CMD_VID_RC_STOP:
                settings.put("video_status", 0);
                break;
            case CARD_INFO_GET:
                cardInfo(out);
                break;
            case FORMAT:
                for (String dir : new String[]{"photo", "video", "thumb/photo", "thumb/video"}) {
                    File[] files = new File(sd(), dir).listFiles();
                    for (File f : files == null ? new File[0] : files) {
                        result |= f.delete() ? 0 : 1;
                    }
                }
                settings.put("card_format", 0);
                break;
            case DEL_FILE:
                String kind = p.optInt("type") == 2 ? "video" : "photo";
                JSONArray names = p.optJSONArray("files");
                for (int i = 0; names != null && i < names.length(); i++) {
                    String name = new File(names.getString(i)).getName();
                    new File(sd(), "thumb/" + kind + "/" + name).delete();
                    new File(sd(), kind + "/" + name).delete();
                    new File(sd(), kind + "/" + name.replace(".jpg", ".mp4")).delete();
                }
                break;
            case CMD_GET_LOG_LEVEL2:
                out = settings.getJSONObject(conf);
                break;
            case CMD_SET_LOG_LEVEL2:
                for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    settings.getJSONObject(conf).put(key, p.get(key));
                }
                break;
            case CMD_RK_CPU_TEMP_REPORT:
                out.put("data", settings.get("cpu_temp"));
                break;
            case CMD_RK_TURN_OFF_CONTROL:
                settings.put("control", p.optInt("control"));
                copy(out, "control");
                break;
            case CMD_RELAY_FIRWARE_VERSION:
                return new JSONObject().put("CMD", cmd).put("PARAM", settings.getString("relayVersion")).put("RESULT", 0);
            case FIRMWARE_UPDATE:
                if (!new File(dataDir, "tmp/update_ota.tar").isFile()) {
                    result = -1;
                    out.put("info", "no /tmp/update_ota.tar");
                }
                break;
            default:
                settings.put(Config.values()[cmd].name(), param == null ? JSONObject.NULL : param);
                break;
        }
        return new JSONObject().put("CMD", cmd).put("PARAM", out.length() == 0 ? "" : out).put("RESULT", result);
    }

    private void copy(JSONObject out, String... keys) throws JSONException {
        for (String key : keys) {
            out.put(key, settings.get(key));
        }
    }

    private void merge(JSONObject p) throws JSONException {
        for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
            String key = keys.next();
            settings.put(key, p.get(key));
        }
    }

    private void cardInfo(JSONObject out) throws JSONException {
        int used = (int) (size(sd()) >> 20), total = settings.getInt("totalSpace");
        out.put("online", settings.getInt("online")).put("format", settings.getInt("card_format"))
                .put("totalSpace", total).put("usedSpace", used).put("freeSpace", total - used);
    }

    private static long size(File f) {
        File[] files = f.listFiles();
        long n = f.isFile() ? f.length() : 0;
        for (File c : files == null ? new File[0] : files) {
            n += size(c);
        }
        return n;
    }

    private File sd() {
        return new File(dataDir, platform() == 9 ? "mnt/sdcard" : "mnt");
    }

    private synchronized int platform() {
        String name = settings.optString("platform").split("-")[0];
        return name.equals("H8") ? 0 : name.equals("A6") ? 5 : name.equals("A18P") ? 9 : -1;
    }

    /** The channel survey the app reads from /tmp/acschan.conf or CMD_GET_WIFI_SIGNAL_CONF. */
    private synchronized String survey() {
        StringBuilder s = new StringBuilder("current channel " + settings.optInt("channel") + "\n");
        for (int ch : new int[]{36, 40, 44, 48, 149, 153, 157, 161, 165}) {
            s.append("freq ").append(5000 + ch * 5).append(" MHz channel ").append(ch).append(": noise -95 quality ")
                    .append(ch == settings.optInt("channel") ? "0.05" : "0.01").append('\n');
        }
        return s.toString();
    }

    private void writeSurvey() {
        try {
            File f = new File(dataDir, "tmp/acschan.conf");
            f.getParentFile().mkdirs();
            java.nio.file.Files.write(f.toPath(), survey().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /** Writes a JPEG of the photo size to the SD card (with its thumbnail) and to /tmp/photo. */
    private synchronized boolean takePhoto() {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + (++photos) + ".jpg";
        int w = settings.optInt("PHOTO_W"), h = settings.optInt("PHOTO_H");
        try {
            boolean card = settings.optInt("online") == 1;
            jpeg(w, h, new File(dataDir, "tmp/photo/" + name));
            if (card) {
                jpeg(w, h, new File(sd(), "photo/" + name));
                jpeg(w / 8, h / 8, new File(sd(), "thumb/photo/" + name));
            }
            return card;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Photos are a computed gradient, not a camera picture: red rises across the width, green
     * rises down the height and blue stays at 128; e.g. with w 1280, pixel x 640 gets red 640 *
     * 255 / 1280 = 127.
     */
    private static void jpeg(int w, int h, File f) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 128);
            }
        }
        ImageIO.write(image, "jpg", f);
    }

    // ---- UDP ----

    /** A UDP socket on that address and port (the remote controller's stand-in takes its own this way). */
    static DatagramSocket udp(InetAddress address, int port) throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.setReceiveBufferSize(1 << 20); // room for a second or two of the app's frames while this side waits for the CPU
        s.bind(new InetSocketAddress(address, port));
        return s;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "DroneStandIn");
        t.setDaemon(true);
        t.start();
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                return;
            }
            byte[] d = Arrays.copyOf(buf, packet.getLength());
            app = packet.getAddress();
            appSeen = System.currentTimeMillis();
            if (s == fly) {
                onFly(d);
            } else {
                getFrames(s.getLocalPort()).add(d);
                if (s == gimbal) {
                    onGimbal(d);
                } else if (d.length == 34 && check(d, 1, 33, 0)) {
                    setSetting("zoom_target", (d[3] & 0xFF) | (d[4] & 0xFF) << 8);
                }
            }
        }
    }

    private void send(DatagramSocket from, byte[] b, int port) {
        InetAddress to = app;
        if (to != null) {
            try {
                from.send(new DatagramPacket(b, b.length, to, port));
            } catch (IOException ignored) {
            }
        }
    }

    /** 'X', cmd, n, payload, XOR of cmd..payload. */
    private static byte[] x(int cmd, byte[] payload) {
        byte[] b = new byte[payload.length + 4];
        b[0] = 'X';
        b[1] = (byte) cmd;
        b[2] = (byte) payload.length;
        System.arraycopy(payload, 0, b, 3, payload.length);
        for (int i = 1; i < b.length - 1; i++) {
            b[b.length - 1] ^= b[i];
        }
        return b;
    }

    /** True when b[to] is the XOR of seed and b[from..to-1]. */
    private static boolean check(byte[] b, int from, int to, int seed) {
        byte v = (byte) seed;
        for (int i = from; i < to; i++) {
            v ^= b[i];
        }
        return v == b[to];
    }

    private static int le(byte[] b, int off, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v |= (b[off + i] & 0xFF) << (8 * i);
        }
        return v;
    }

    private static void putLe(byte[] b, int off, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    private synchronized void onFly(byte[] d) {
        if (d.length >= 4 && (d[0] & 0xFF) == 0x48 && (d[2] & 0xFF) + (d[3] & 0xFF) <= d.length) {
            d = Arrays.copyOfRange(d, d[2] & 0xFF, (d[2] & 0xFF) + (d[3] & 0xFF));
        }
        if (d.length == 31 && (d[0] & 0xFF) == 0x68 && d[2] == 1 && xor(d, 2, 31) == d[1]) {
            onControl(d);
            return;
        }
        getFrames(FLY_PORT).add(d);
        if (d.length < 4 || (d[0] & 0xFF) != 0x68 || !check(d, 1, d.length - 1, 0)) {
            return;
        }
        switch (d[1] & 0xFF) {
            case 0x17:
                if (le(d, 3, 2) + le(d, 5, 2) + le(d, 7, 2) != 0) { // all three limits 0 ask for the kept ones
                    int phoneHome = base.getIsPhoneHomePos(); // the home point is set by 0x12 only
                    SDLActivity.unpack(base, SDLActivity.ZZ_BASE_SEND, d, 3);
                    base.setIsPhoneHomePos(phoneHome);
                }
                break;
            case 0x12:
                byte[] home = Arrays.copyOfRange(d, 3, 11);
                setSetting("home", le(home, 4, 4) + "," + le(home, 0, 4));
                telemetry.setHadHomePoint(1);
                base.setIsPhoneHomePos(d[13]);
                sendFrame(0x12, home, false);
                break;
            case 0x13:
                int sub = d[3] & 0xFF;
                if (sub == 1) {
                    setSetting("orbitStatus", 1);
                } else if (sub == 2) {
                    setSetting("orbitStatus", 2);
                }
                byte[] orbit = new byte[13];
                orbit[0] = (byte) settings.optInt("orbitStatus");
                putLe(orbit, 11, settings.optInt("orbitRadius"), 2);
                sendFrame(0x13, orbit, false);
                break;
            case 0xF3:
                if ((d[3] & 0xFF) != 0x11) { // 0x11 asks for activation, which this drone never grants
                    setSetting("ptzUpdate", (d[4] & 0xFF) == 0xA0);
                }
                break;
            case 0xF0:
                onUpdate(d);
                break;
            default:
                break;
        }
    }

    private static byte xor(byte[] b, int from, int to) {
        byte v = 0;
        for (int i = from; i < to; i++) {
            v ^= b[i];
        }
        return v;
    }

    /** Flight-controller update frames (sub-command at [3]); replies carry the same sub-command. */
    private void onUpdate(byte[] d) {
        int sub = d[3] & 0xFF;
        if (sub == 0x80) {
            byte[] r = new byte[11];
            r[0] = (byte) 0x80;
            r[6] = (byte) (settings.optBoolean("beta") ? 0x72 : 0);
            String[] v = settings.optString("fcVersion").split("\\.");
            for (int i = 0; i < 3 && i < v.length; i++) {
                r[8 + i] = (byte) Integer.parseInt(v[i]);
            }
            sendFrame(0xF0, r, false);
        } else if (sub == 0x82 || sub == 0x84) {
            setSetting("flightMode", sub == 0x82 ? d[4] & 0xFF : 0);
            sendFrame(0xF0, new byte[]{(byte) sub, 0, 0}, false); // [5] 0: switched (the app sends the image on 0)
        } else if (sub == 0x83 && d.length >= 137) {
            int pos = le(d, 4, 4), status = 0;
            if (pos == -1) {
                int len = le(d, 8 + 26, 4);
                flightImage = Arrays.copyOf(flightImage, len);
                status = crc16(flightImage) == le(d, 8 + 30, 2) ? 0 : 1;
            } else {
                if (flightImage.length < pos + 128) {
                    flightImage = Arrays.copyOf(flightImage, pos + 128);
                }
                System.arraycopy(d, 8, flightImage, pos, 128);
            }
            byte[] r = new byte[7];
            r[0] = (byte) 0x83;
            r[2] = (byte) status;
            putLe(r, 3, pos, 4);
            sendFrame(0xF0, r, false);
        } else if (sub == 0x9A && d.length > 8) { // the 0x49 mode switch is 9 bytes long
            onBattery(d);
        }
    }

    /** Battery frames: selector at [6], sequence echo at [9], CRC-8 (polynomial 7) over 5..len-3. */
    private void onBattery(byte[] d) {
        int sel = d[6] & 0xFF, len = d.length;
        boolean ok = sel == 0x49 || crc8(d, 5, len - 2) == d[len - 2];
        if (ok && sel == 0x53 && d[10] == 1) {
            batSeq = 0;
            batteryImage.reset();
        } else if (ok && sel == 0x54 && (d[9] & 0xFF) == batSeq) {
            batteryImage.write(d, 10, len - 12);
            batSeq = (batSeq + 1) & 0xFF;
        }
        byte[] r = new byte[9];
        r[0] = (byte) 0x9A;
        r[1] = 0x06;
        r[2] = (byte) 0xEE;
        r[3] = (byte) (sel == 0x49 ? 0x49 : sel | 0x80);
        r[6] = (byte) (ok ? 0 : -1);
        r[8] = (byte) batSeq;
        sendFrame(0xF0, r, false);
    }

    private static byte crc8(byte[] b, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= b[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 7) & 0xFF : crc << 1 & 0xFF;
            }
        }
        return (byte) crc;
    }

    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** A 31-byte control block: sticks at [3..6], the ZZ_CONTROL flags from [7]. */
    private void onControl(byte[] d) {
        int unlock = control.getUnlock(), takeoff = control.getAutoTakeoff(), land = control.getAutoLand();
        int stop = control.getEmergencyStop(), photo = control.getPhoto(), video = control.getVideo();
        int level = control.getLevelCor(), mag = control.getMagCor();
        SDLActivity.unpack(control, SDLActivity.ZZ_CONTROL, d, 7);
        control.setRoll(((d[3] & 0xFF) - 128) * 450 / 127);
        control.setPitch(((d[4] & 0xFF) - 128) * 450 / 127);
        control.setThro(((d[5] & 0xFF) - 128) * 450 / 127);
        control.setYaw(((d[6] & 0xFF) - 128) * 450 / 127);
        controlCount++;
        if (unlock == 0 && control.getUnlock() == 1 && telemetry.getFlyStatus() == 0) {
            telemetry.setFlyStatus(1);
        }
        boolean trial = telemetry.getActivateCompleted() == 0;
        if (takeoff == 0 && control.getAutoTakeoff() == 1 && telemetry.getFlying() == 0
                && (!trial || telemetry.getAllowFlightNums() > 0)) { // on trial with no flight left it stays on the ground
            if (trial) {
                telemetry.setAllowFlightNums(telemetry.getAllowFlightNums() - 1);
            }
            telemetry.setFlyStatus(1);
            telemetry.setFlying(1);
            targetAltitude = TAKEOFF_ALTITUDE;
        }
        if (land == 0 && control.getAutoLand() == 1 && telemetry.getFlying() == 1) {
            telemetry.setFlyStatus(4);
            targetAltitude = 0;
        }
        if (stop == 0 && control.getEmergencyStop() == 1) {
            telemetry.setFlyStatus(0);
            telemetry.setFlying(0);
            telemetry.setAltitude(0);
            targetAltitude = 0;
        }
        if (photo == 0 && control.getPhoto() == 1) {
            takePhoto();
        }
        if (video != control.getVideo()) {
            setSetting("video_status", control.getVideo());
        }
        if (level == 0 && control.getLevelCor() == 1 || mag == 0 && control.getMagCor() == 1) {
            calibration = control.getLevelCor() == 1 ? 1 : 2;
            calibTicks = 0;
        }
        if (control.getCancelLevelCor() == 1 || control.getCancelMagCor() == 1) {
            calibration = 0;
            telemetry.setGyroCali(0);
            telemetry.setMagXYCalib(0);
            telemetry.setMagZCalib(0);
        }
    }

    /** Every 100 ms: moves altitude and calibrations on, sends telemetry (base info and video each second). */
    private void tick() {
        byte[] info;
        boolean second;
        synchronized (this) {
            int alt = telemetry.getAltitude();
            if (telemetry.getFlying() == 1 && telemetry.getFlyStatus() != 4) {
                targetAltitude = Math.max(1, targetAltitude + control.getThro() / 90);
            }
            // Altitude moves toward the target by at most 2 per 100 ms tick, with no flight
            // physics; e.g. after take-off sets the target to 12 with the throttle centred,
            // altitude goes 2, 4, ... 12 over six ticks, while a full throttle of 450 raises the
            // target by 450 / 90 = 5 per tick in flight.
            alt += Integer.signum(targetAltitude - alt) * Math.min(2, Math.abs(targetAltitude - alt));
            telemetry.setAltitude(alt);
            if (telemetry.getFlyStatus() == 4 && alt == 0) {
                telemetry.setFlying(0);
                telemetry.setFlyStatus(0);
            }
            // Calibrations run on a fixed tick count: level lasts 10 ticks with progress 10 per
            // tick; magnetic runs 20 ticks of XY and then 20 of Z with progress calibTicks * 100 /
            // 40; then calibration drops back to 0.
            if (calibration == 1) {
                telemetry.setGyroCali(++calibTicks < 10 ? 1 : 0);
                telemetry.setCalibProgress(Math.min(100, calibTicks * 10));
            } else if (calibration == 2) {
                telemetry.setMagXYCalib(++calibTicks < 20 ? 1 : 0);
                telemetry.setMagZCalib(calibTicks >= 20 && calibTicks < 40 ? 1 : 0);
                telemetry.setCalibProgress(Math.min(100, calibTicks * 100 / 40));
            }
            if (calibTicks >= 40 || calibration == 1 && calibTicks >= 10) {
                calibration = 0;
            }
            telemetry.setSysTick(telemetry.getSysTick() + 100);
            info = SDLActivity.frame(0x20, telemetry, SDLActivity.ZZ_RECEIVE);
            second = ++ticks % 10 == 0;
        }
        if (app == null) {
            return;
        }
        info[0] = 'X';
        send(fly, info, APP_FLY_PORT);
        if (second) {
            send(fly, baseInfo(), APP_FLY_PORT);
            boolean alive = (System.currentTimeMillis() - appSeen < 3000 || !clients.isEmpty()) && (platform() == 0 || platform() == 5);
            for (byte[] nal : alive ? PICTURE : new byte[0][]) {
                byte[] b = new byte[nal.length + 4];
                b[3] = 1;
                System.arraycopy(nal, 0, b, 4, nal.length);
                send(fly, b, APP_VIDEO_PORT);
            }
        }
    }

    /** 'X' 0x17: name (8) at 3, UavName (20) at 11, Barcode (4) at 31, licence (12) at 35, ZZ_BASE_RECEIVE at 47, BatterySn (16) at 88. */
    private synchronized byte[] baseInfo() {
        byte[] p = new byte[101];
        String[] text = {base.getName(), base.getUavName(), base.getBarcode(), base.getLicence(), base.getBatterySn()};
        int[] at = {0, 8, 28, 32, 85}, len = {8, 20, 4, 12, 16};
        for (int i = 0; i < text.length; i++) {
            byte[] t = text[i].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(t, 0, p, at[i], Math.min(len[i], t.length));
        }
        SDLActivity.pack(base, SDLActivity.ZZ_BASE_RECEIVE, p, 44);
        return x(0x17, p);
    }

    // ---- gimbal 19799: 0xAA, cmd, length (16-bit), payload, XOR seeded with cmd ----

    private synchronized void onGimbal(byte[] d) {
        if (d.length < 5 || (d[0] & 0xFF) != 0xAA || !check(d, 2, d.length - 1, d[1])) {
            return;
        }
        switch (d[1] & 0xFF) {
            case 0x33:
                send(gimbal, gimbalInfo(0xAC, 0), GIMBAL_PORT);
                break;
            case 0x7E:
                String offered = new String(d, 28, 12, StandardCharsets.US_ASCII).trim();
                send(gimbal, gimbalInfo(0xFE, offered.equals(settings.optString("gimbalSoftware")) ? 4 : 6), GIMBAL_PORT);
                break;
            case 0x7D:
                int seq = le(d, 4, 4), at = (seq - 1) * 512;
                if (gimbalImage.length < at + 512) {
                    gimbalImage = Arrays.copyOf(gimbalImage, at + 512);
                }
                System.arraycopy(d, 8, gimbalImage, at, 512);
                byte[] ack = u(0xFD, 5);
                putLe(ack, 4, seq, 4);
                ack[8] = 1;
                send(gimbal, seal(ack), GIMBAL_PORT);
                break;
            case 0xAB:
                gimbalImage = Arrays.copyOf(gimbalImage, le(d, 5, 4));
                byte[] done = u(0xAD, 1);
                done[4] = 1;
                send(gimbal, seal(done), GIMBAL_PORT);
                break;
            case 0x3E:
                int step = (d[4] >> 4 & 0x0F) * 10;
                pitch += (d[4] & 3) == 1 ? step : (d[4] & 3) == 2 ? -step : 0;
                yaw += (d[4] >> 2 & 3) == 1 ? step : (d[4] >> 2 & 3) == 2 ? -step : 0;
                byte[] angle = new byte[8];
                putLe(angle, 0, pitch, 4);
                putLe(angle, 4, yaw, 4);
                send(gimbal, x(0xA0, angle), GIMBAL_PORT);
                break;
            default:
                break;
        }
    }

    private static byte[] u(int cmd, int payload) {
        byte[] b = new byte[payload + 5];
        b[0] = 0x55;
        b[1] = (byte) cmd;
        putLe(b, 2, payload, 2);
        return b;
    }

    private static byte[] seal(byte[] b) {
        b[b.length - 1] = b[1];
        for (int i = 2; i < b.length - 1; i++) {
            b[b.length - 1] ^= b[i];
        }
        return b;
    }

    /** Type, hardware, software and boot version (12 bytes each from 4), status at 56, UID at 57, product at 69. */
    private byte[] gimbalInfo(int cmd, int status) {
        byte[] b = u(cmd, 165);
        String[] text = {settings.optString("gimbalType"), settings.optString("gimbalHardware"),
                settings.optString("gimbalSoftware"), settings.optString("gimbalBoot"), settings.optString("deviceID")};
        for (int i = 0; i < text.length; i++) {
            byte[] t = text[i].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(t, 0, b, i < 4 ? 4 + 12 * i : 69, Math.min(i < 4 ? 12 : 100, t.length));
        }
        putLe(b, 52, gimbalImage.length, 4);
        b[56] = (byte) status;
        return seal(b);
    }

    // ---- video: SPS, PPS and one IDR picture, every macroblock I16x16 DC prediction with no residual ----

    public static byte[][] h264Picture(int w, int h) {
        Bits sps = new Bits(0x67).u(8, 66).u(8, 0xC0).u(8, 31).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(w / 16 - 1).ue(h / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0);
        Bits pps = new Bits(0x68).ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0);
        Bits idr = new Bits(0x65).ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se(0).ue(1);
        for (int i = w / 16 * (h / 16); i > 0; i--) {
            idr.ue(3).ue(0).se(0).u(1, 1);
        }
        return new byte[][]{sps.nal(), pps.nal(), idr.nal()};
    }

    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        Bits(int header) {
            out.write(header);
        }

        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (v >> i & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits se(int v) {
            return ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        /** Stop bit, byte alignment and emulation prevention. */
        byte[] nal() {
            u(1, 1);
            while (n != 0) {
                u(1, 0);
            }
            ByteArrayOutputStream esc = new ByteArrayOutputStream();
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    esc.write(3);
                    zeros = 0;
                }
                esc.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return esc.toByteArray();
        }
    }

    // ---- FTP 21: Apache FtpServer, root dataDir ----

    private void startFtp() throws FtpException {
        FtpServerFactory server = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(address.getHostAddress());
        listener.setPort(FTP_PORT);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(address.getHostAddress());
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        server.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager manager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(dataDir.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        manager.save(user);
        server.setUserManager(manager);
        ftp = server.createServer();
        ftp.start();
    }
}
