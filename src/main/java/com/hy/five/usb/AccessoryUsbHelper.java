/*
 * Bridges the app and a USB accessory link in both directions. Incoming frames arrive as messages
 * with negative `what` codes on one background handler thread. That thread tracks pairing and
 * connection state from heartbeats and routes control payloads to flight control or a TCP buffer.
 * It also rebuilds video frames for the live listener, and drives FTP listing, FTP download and
 * wifi upload through packet numbers. Outgoing calls build a `USBAoaFrame` around a typed head and
 * pass the packed bytes to `write`. Blocking callers wait on `ftpListLock` or `ftpDownloadLock`,
 * or poll `uploadCurrent`, until the handler thread records a reply, so those monitors and
 * counters are the state shared between the caller's thread and the handler thread.
 */
package com.hy.five.usb;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.hy.five.HyApplication;
import com.hy.five.constant.Config;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.interfaces.LiveInterface;
import com.hy.five.model.JsonInfo;
import com.hy.five.model.ProgressStreamInfo;
import com.hy.five.ota.ProgressStreamListener;
import com.hy.five.tcp.TCPDataUtil;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.FileUtil;
import com.hy.five.util.SendTcpUtil;
import com.hy.five.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.parser.DefaultFTPFileEntryParserFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally used through `getInstance`. Its constructor registers with the TCP observable and
 * starts the handler thread before calling `create`, so the handler already exists when incoming
 * data starts.
 */
public class AccessoryUsbHelper extends AccessoryInterface {
    /**
     * When false, every verbose log line in this class is skipped; error logs and the upload logs
     * are written regardless.
     */
    private boolean debug = false;
    private final String TAG = getClass().getSimpleName();

    /**
     * Lazily created by `getInstance`.
     */
    private static AccessoryUsbHelper accessoryUsbHelper;
    private Context context;
    private Handler accessoryHandler;
    /**
     * Plain monitor held around some `resultHandler` posts. Unlike the read lock's `tryLock`, it
     * blocks until free, so those posts are never skipped.
     */
    private final Object lock = new Object();
    /**
     * `getFtpFilesWaitCallback` waits on this monitor; the handler thread notifies it once a
     * listing is complete or a status reply for `ftpListId` arrives.
     */
    private final Object ftpListLock = new Object();
    /**
     * `downloadFTPFile` waits on this monitor with no timeout. It is notified on completion, on a
     * failure reply, on the `-17` timeout and by `cancelDownload`.
     */
    private final Object ftpDownloadLock = new Object();
    /**
     * Guards updates of `uploadCurrent` and the derived `currentPacket` made by the upload and
     * connect paths.
     */
    private final Object lockUpload = new Object();
    /**
     * `setResultHandler` takes the write lock and event posts use `readLock.tryLock()`, so a post
     * made while the write lock is held is dropped instead of waiting.
     */
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();
    /**
     * Receives every forwarded event as a message whose `what` is mostly the same negative code
     * that arrived, with some renumbered (for example `-18` is posted as `-7`).
     */
    private Handler resultHandler;
    /**
     * Listing text collected from file-protocol packets, or from a status reply.
     * `getFtpFilesWaitCallback` sets it to null before each request, so null afterwards means no
     * listing arrived.
     */
    private String ftpList = new String();
    /**
     * Request id matched against byte 0 of a status reply in `unpackStreamPact`.
     */
    private int ftpListId;
    /**
     * Request id matched the same way for download replies, and sent back to `downloadHandler` in
     * `arg2`.
     */
    private int ftpDownloadId;
    /**
     * Refreshed from the heartbeat whenever its text form changes.
     */
    private String rssi;

    public String getRssi() {
        return rssi;
    }

    /**
     * Highest packet number accepted so far in the current listing or download. Only the packet
     * numbered one above it is accepted; lower or equal numbers are ignored and a gap cancels the
     * transfer.
     */
    private int downloadLastPacket;
    /**
     * Handler and message code that receive one progress message per accepted download packet,
     * with the percentage in `arg1` and the id in `arg2`.
     */
    private Handler downloadHandler;
    private int downloadMSG;
    /**
     * Temporary file that download packets are appended to before the finished file is copied to
     * `downloadLocationPath`.
     */
    private File cachePathFile;
    private String downloadLocationPath;
    /**
     * Result handed back by `downloadFTPFile` after its wait ends; each path that wakes the waiter
     * sets it first.
     */
    private boolean downloadResult;

    /**
     * Last heartbeat seen; replaced by an empty one on detach, so the next heartbeat always counts
     * as a pairing change if its flag differs from the default.
     */
    private USBAoaHeart usbAoaHeart = new USBAoaHeart();
    private LiveInterface liveListener;
    /**
     * Capacity for one reassembled stream frame; a frame whose packets would exceed 768 KiB is
     * dropped whole.
     */
    private static final int BUFFER_MAX_SIZE = 768 * 1024;
    private ByteBuffer byteBuffer = ByteBuffer.allocateDirect(BUFFER_MAX_SIZE);
    /**
     * Collects TCP payload chunks until 200 ms pass without a new one, then they are parsed
     * together. Chunks that do not fit in the remaining 50 KiB are dropped.
     */
    private ByteBuffer tcpByteBuffer = ByteBuffer.allocate(50 * 1024);
    /**
     * Sum of the declared `datalen` values of the packets in the current frame, which can differ
     * from the bytes actually put.
     */
    private int bufferLen = 0;
    private FlyControlManager flyControlManager = FlyControlManager.getInstance();
    private TcpObservable tcpObservable = TcpObservable.getInstance(HyApplication.getAppContext());

    /**
     * True only while the latest heartbeat reports pair flag 1.
     */
    public boolean getPairflag() {
        return usbAoaHeart.getPairflag() == 1;
    }

    public Handler getResultHandler() {
        return resultHandler;
    }

    /**
     * Replacing the handler takes the write lock, so any event posted during the swap is skipped
     * rather than delivered to a stale handler.
     */
    public void setResultHandler(Handler resultHandler) {
        writeLock.lock();
        this.resultHandler = resultHandler;
        writeLock.unlock();
    }

    /**
     * Written only by the handler thread, on `-6` and `-3`; volatile so other threads read the
     * current value.
     */
    private volatile boolean isConnect = false;

    @Override
    public String getManufacturer() {
        // Fixed identification string for the accessory handshake.
        return "HUIYUAN";
    }

    @Override
    public String getModel() {
        return "android.usbaoa";
    }

    @Override
    public String getVersion() {
        // Holds the software version copied from the last changed heartbeat.
        return version;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public LiveInterface getLiveListener() {
        return liveListener;
    }

    public void setLiveListener(LiveInterface liveListener) {
        this.liveListener = liveListener;
    }

    /**
     * Synchronized so two threads calling at once cannot both construct an instance.
     */
    public static synchronized AccessoryUsbHelper getInstance() {
        if (accessoryUsbHelper == null) {
            accessoryUsbHelper = new AccessoryUsbHelper();
        }
        return accessoryUsbHelper;
    }

    public AccessoryUsbHelper() {
        // Registered first so TCP traffic created during start-up already has this helper as its
        // route.
        tcpObservable.setAccessoryUsbHelper(this);
        initAccessoryHandler();
        // The handler must exist before it is passed on, which is why `initAccessoryHandler` runs
        // first.
        setCommunicationHandler(accessoryHandler);
        create(HyApplication.getAppContext());
    }

    private void initAccessoryHandler() {
        // All incoming messages are handled one at a time on this single thread, so state written
        // only here (`ftpList`, `byteBuffer`, `downloadLastPacket`) is never written by two
        // messages at once.
        HandlerThread accessoryThread = new HandlerThread("USBAccessoryHandlerThread");
        accessoryThread.start();
        accessoryHandler = new Handler(accessoryThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                USBAoaStream usbAoaStream;
                switch (msg.what) {
                    case -8: // heartbeat
                        USBAoaHeart heart = (USBAoaHeart) msg.obj;
                        if (debug)
                            Log.i(TAG, "USB \u914d\u5bf9 MSG_LOSE_SIGNAL\uff1a" + usbAoaHeart.getPairflag() + " newHeart:" + heart.getPairflag());
                        // A change of pair flag clears cached PTZ info and posts `-16` with the
                        // new heartbeat; a heartbeat with the same flag skips this block.
                        if (usbAoaHeart.getPairflag() != heart.getPairflag()) {
                            PTZInfoHelper.getInstance().clear();
                            if (heart.getPairflag() == 1) {
                                HyApplication.lockDlgTipsFlag = false;
                                StringUtil.saveToLog("\u3010\u9065\u63a7\u5668\u5df2\u914d\u5bf9\u3011\n");
                            } else {
                                StringUtil.saveToLog("\u3010\u9065\u63a7\u5668\u65ad\u5f00\u914d\u5bf9\u3011\n");
                            }
                            if (readLock.tryLock()) {
                                if (resultHandler != null) {
                                    resultHandler.obtainMessage(-16, heart).sendToTarget();
                                }
                                readLock.unlock();
                            }
                        }

                        // Comparing text forms catches a change in any field; only then are the
                        // stored heartbeat, `rssi` and `version` replaced.
                        if (!usbAoaHeart.toString().equals(heart.toString())) {
                            usbAoaHeart = heart;
                            rssi = usbAoaHeart.getWifirssi();
                            version = usbAoaHeart.getSwver();
                        }

                        // Posted for every heartbeat, changed or not, always carrying the stored
                        // heartbeat object.
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.obtainMessage(-8, usbAoaHeart).sendToTarget();
                            }
                            readLock.unlock();
                        }
                        break;
                    case -2: // no device found
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.sendEmptyMessage(-2);
                            }
                            readLock.unlock();
                        }

                        break;
                    case -6: // accessory connected
                        // Reset so an ack count left over from an earlier session cannot satisfy a
                        // new upload's wait loop.
                        synchronized (lockUpload) {
                            uploadCurrent = -1;
                        }
                        if (debug)
                            Log.i(TAG, "LauncherActivity USB\u8bbe\u5907\u6210\u529f\u8fde\u63a5");
                        isConnect = true;
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.sendEmptyMessage(-6);
                            }
                            readLock.unlock();
                        }
                        // Requests system parameters over TCP once the link is up.
                        SendTcpUtil.startTcpThread(tcpObservable, Config.SYS_PARAM_GET, -1, 1000);
                        break;
                    case -5:
                    case -4:
                        break;
                    case -3: // accessory detached
                        if (debug)
                            Log.i(TAG, "LauncherActivity USB\u8bbe\u5907\u65ad\u5f00\u8fde\u63a5");
                        isConnect = false;
                        // Fresh heartbeat with default values, so `getPairflag` reports false
                        // until the next heartbeat arrives.
                        usbAoaHeart = new USBAoaHeart();
                        // Tells TCP observers the link is gone using the `Config.MAX` ordinal.
                        tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.sendEmptyMessage(-3);
                            }
                            readLock.unlock();
                        }
                        break;
                    case -18: // message frame
                        USBAoaMsg usbAoaMsg = (USBAoaMsg) msg.obj;
                        if (debug)
                            Log.i(TAG, "MSG_WHAT_ACCESSORY_MSG " + usbAoaMsg.toString());
                        synchronized (lock) {
                            if (resultHandler != null) {
                                resultHandler.obtainMessage(-7, usbAoaMsg.toString()).sendToTarget();
                            }
                        }
                        break;
                    case -10: // file connect
                        USBAoaFileConnect usbAoaFileConnect = (USBAoaFileConnect) msg.obj;
                        usbAoaFileConnect.getRequestype();
                        break;
                    case -9: // control command
                        USBAoaControl usbAoaControl = (USBAoaControl) msg.obj;
                        // The payload is acted on first, then the same control object is forwarded
                        // as `-9`.
                        unpackControlPact(usbAoaControl);
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.obtainMessage(-9, usbAoaControl).sendToTarget();
                            }
                            readLock.unlock();
                        }
                        break;
                    case -11: // stream data
                        usbAoaStream = (USBAoaStream) msg.obj;
                        if (debug)
                            Log.i(TAG, "MSG_WHAT_ACCESSORY_UPDATE_STREAM " + usbAoaStream.toString());
                        // Reassembly and frame delivery happen inside `unpackStreamPact`.
                        unpackStreamPact(usbAoaStream);

                        break;
                    case -15: // file protocol
                        usbAoaStream = (USBAoaStream) msg.obj;
                        if (debug)
                            Log.i(TAG, "MSG_WHAT_ACCESSORY_FILE_PROTOCOL " + usbAoaStream.toString());
                        unpackFileProtocol(usbAoaStream);
                        break;
                    case -13: // upload acknowledgement
                        usbAoaStream = (USBAoaStream) msg.obj;
                        if (debug)
                            Log.i(TAG, "MSG_WHAT_ACCESSORY_UPDATE_UPLOAD " + usbAoaStream.toString());
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.obtainMessage(-13, usbAoaStream).sendToTarget();
                            }
                            readLock.unlock();
                        }
                        synchronized (lockUpload) {
                            // The acked packet number lets `sendUploadWaitCallBack` leave its
                            // resend loop once it reaches the packet being sent.
                            uploadCurrent = usbAoaStream.getCurrentpacket();
                        }
                        break;
                    case -12:
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.obtainMessage(-12, msg.obj).sendToTarget();
                            }
                            readLock.unlock();
                        }

                        break;
                    case -7: // state text
                        if (debug)
                            Log.i(TAG, "LauncherActivity MSG_WHAT_ACCESSORY_UPDATE_STATE " + (String) msg.obj);

                        break;
                    case -1: // UDP data, not handled here
                        byte[] bytes = (byte[]) msg.obj;
                        int length = msg.arg1;
                        break;
                    case -23: // wifi upload timed out
                        // Timeout of the wifi upload: clears `currentPacket`, stops the resend
                        // loop and closes the file. Reports failure code 3 once, then clears the
                        // listener so later acks report nothing.
                        currentPacket = -1;
                        accessoryHandler.removeMessages(-25);
                        try {
                            uploadStream.close();
                        } catch (IOException ioException) {
                            Log.e(TAG, ioException.toString());
                        }
                        Log.i(TAG, "wifiup uploadFile \u4e0a\u4f20\u8d85\u65f6");
                        if (uploadListener != null) {
                            uploadListener.onProgress(3, null);
                            uploadListener = null;
                        }
                        break;
                    // Reposts itself every 200 ms. An ack, in case 5 of unpackFileProtocol, or the
                    // -23 timeout removes it.
                    case -25: // resend the wifi upload packet until it is acknowledged
                        sendUploadToWifi(msg.arg1, msg.arg2, (byte[]) msg.obj);
                        // The packet number, total and data ride in `arg1`, `arg2` and `obj`, so
                        // each repost resends the identical packet.
                        accessoryHandler.sendMessageDelayed(accessoryHandler.obtainMessage(-25, msg.arg1, msg.arg2, (byte[]) msg.obj), 200L);

                        break;
                    case -17: // download timed out
                        // Wakes `downloadFTPFile` with a false result after 2 s without a download
                        // packet.
                        downloadResult = false;
                        synchronized (ftpDownloadLock) {
                            ftpDownloadLock.notify();
                        }
                        break;
                    case -24: // hand the buffered TCP data on
                        ((Buffer) tcpByteBuffer).flip();
                        int tcpDataLen = tcpByteBuffer.remaining();
                        byte[] tcpBytes = new byte[tcpDataLen];
                        tcpByteBuffer.get(tcpBytes);
                        try {
                            TCPDataUtil.checkTcpData(tcpObservable, tcpBytes, tcpDataLen);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ((Buffer) tcpByteBuffer).clear();
                        break;
                    default:
                        if (readLock.tryLock()) {
                            if (resultHandler != null) {
                                resultHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
                            }
                            readLock.unlock();
                        }
                }
                return true;
            }
        });
    }

    /**
     * Chooses what to do by command id: 0 and 1 go to flight control, 2 is buffered TCP data, 3 is
     * posted as text. Any other id does nothing.
     */
    private void unpackControlPact(USBAoaControl usbAoaControl) {
        if (debug) Log.d(TAG, "unpackControlPact: " + usbAoaControl.getCommandid());
        switch (usbAoaControl.getCommandid()) {
            case 0:
                flyControlManager.usbUploadData2Fly(usbAoaControl.getPayload());
                break;
            case 1:
                flyControlManager.usbUploadData2Stable(usbAoaControl.getPayload());
                break;
            case 2:
                // Each chunk cancels the pending flush and schedules a new one 200 ms later, so
                // data is parsed only once the chunks stop. The flush is rescheduled even when a
                // chunk was dropped for lack of space.
                if (accessoryHandler.hasMessages(-24)) {
                    accessoryHandler.removeMessages(-24);
                }
                byte[] tcpPayload = usbAoaControl.getPayload();
                if (tcpPayload.length <= tcpByteBuffer.remaining()) {
                    tcpByteBuffer.put(tcpPayload);
                } else {
                    Log.e(TAG, "unpackControlPact tcp data dropped, len:" + tcpPayload.length + " remaining:" + tcpByteBuffer.remaining());
                }
                accessoryHandler.sendEmptyMessageDelayed(-24, 200);
                break;
            case 3:
                if (readLock.tryLock()) {
                    if (resultHandler != null) {
                        // The payload is decoded with the platform default charset and posted as
                        // `-14`.
                        resultHandler.obtainMessage(-14, new String(usbAoaControl.getPayload())).sendToTarget();
                    }
                    readLock.unlock();
                }
                break;
        }

    }

    /**
     * Handles file-protocol packets by data type: 1 builds a directory listing, 3 appends download
     * data to the cache file, 5 is a wifi-upload ack that asks for the next packet. Other types
     * are ignored.
     */
    private void unpackFileProtocol(USBAoaStream usbAoaStream) {
        byte[] payloadBytes = usbAoaStream.getPayloadBytes();
        switch (usbAoaStream.getDatatype()) {
            case 1:// ftpList 路径
                // Packet 1 always restarts the listing, discarding text from an earlier attempt.
                if (usbAoaStream.getCurrentpacket() == 1) {
                    downloadLastPacket = 1;
                    ftpList = new String(payloadBytes);
                    if (usbAoaStream.getCurrentpacket() == usbAoaStream.getLastpacket()) {
                        // Drops the first line. With no newline at all, `indexOf` gives -1 and `+
                        // 1` makes 0, so the whole text is kept.
                        ftpList = ftpList.substring(ftpList.indexOf("\n") + 1);
                        if (debug)
                            Log.i(TAG, "ftpListLock ftpList0:" + ftpList);
                        // drop an incomplete last line
                        String[] lines = ftpList.split("\n");
                        // With more than two lines, a last line that splits into fewer than nine
                        // whitespace-separated fields is cut off. For example, a last line
                        // `drwxr-xr-x 2` has two fields and is removed.
                        if (lines.length > 2 && lines[lines.length - 1].split("\\s+").length < 9) {
                            ftpList = ftpList.substring(0, ftpList.lastIndexOf("\n"));
                        }
                        if (debug)
                            Log.i(TAG, "ftpListLock ftpList1:" + ftpList);
                        synchronized (ftpListLock) {
                            ftpListLock.notify();
                        }
                    }
                } else if (usbAoaStream.getCurrentpacket() > downloadLastPacket) {

                    if (usbAoaStream.getCurrentpacket() == downloadLastPacket + 1) {
                        downloadLastPacket = usbAoaStream.getCurrentpacket();
                        ftpList += new String(payloadBytes);
                        if (usbAoaStream.getCurrentpacket() == usbAoaStream.getLastpacket()) {
                            // This multi-packet path strips the first line but keeps the last line
                            // as received.
                            ftpList = ftpList.substring(ftpList.indexOf("\n") + 1);
                            if (debug)
                                Log.i(TAG, "ftpListLock ftpList1:" + ftpList);
                            synchronized (ftpListLock) {
                                ftpListLock.notify();
                            }
                        }
                    } else {
                        if (debug)
                            Log.i(TAG, "\u4e0b\u8f7d\u5931\u8d25(\u4e2d\u9014\u4e22\u5e27)" + usbAoaStream.getCurrentpacket() + "," + downloadLastPacket);
                        cancelDownload();
                    }
                }
                break;
            case 3:// ftp 文件下载
                Message message;
                // The watchdog is pushed back only if it is still pending, so `-17` fires after 2
                // s with no packet instead of 2 s after the start.
                if (accessoryHandler.hasMessages(-17)) {
                    accessoryHandler.removeMessages(-17);
                    accessoryHandler.sendEmptyMessageDelayed(-17, 2000);
                }
                int integer = usbAoaStream.getCurrentpacket();
                // Packet 0 only restarts numbering; it writes nothing and reports no progress.
                if (integer == 0) {
                    this.downloadLastPacket = 0;
                    break;
                }

                // A last-packet value of -1 marks a failure reply whose payload is the error text;
                // the waiter is woken with false.
                if (usbAoaStream.getLastpacket() == -1) {
                    if (debug)
                        Log.i(TAG, "\u4e0b\u8f7d\u5931\u8d25\uff1a" + new String(usbAoaStream.getPayloadBytes()));
                    downloadResult = false;
                    synchronized (ftpDownloadLock) {
                        ftpDownloadLock.notify();
                    }
                    break;
                }

                if (integer > downloadLastPacket) {
                    // A progress message is built only for packets newer than the last accepted
                    // one, so duplicates produce no message.
                    message = downloadHandler.obtainMessage(downloadMSG);

                    if (integer == downloadLastPacket + 1) {
                        downloadLastPacket = integer;
                        FileUtil.saveFile(payloadBytes, 0, payloadBytes.length, cachePathFile.getAbsolutePath(), true);
                        // Percentage by integer division. With last packet 3, packets 1, 2 and 3
                        // give 33, 66 and 100, so 100 appears only on the final packet.
                        int current = usbAoaStream.getCurrentpacket() * 100 / usbAoaStream.getLastpacket();
                        if (current == 100) {
                            if (debug)
                                Log.i(TAG, "\u4e0b\u8f7d\u6210\u529f\uff0c\u62f7\u8d1d\u5230\u76ee\u5f55");
                            // The finished cache file is copied to the requested path, the message
                            // carries that file, and the waiter is woken with true.
                            DevMountUtil.copyFile(cachePathFile.getAbsolutePath(), downloadLocationPath);
                            message.obj = new File(downloadLocationPath);
                            downloadResult = true;
                            synchronized (ftpDownloadLock) {
                                ftpDownloadLock.notify();
                            }
                        }
                        message.arg1 = current;
                        message.arg2 = ftpDownloadId;
                    } else {
                        if (debug)
                            Log.i(TAG, "\u4e0b\u8f7d\u5931\u8d25(\u4e2d\u9014\u4e22\u5e27)" + integer + "," + downloadLastPacket);
                        message.arg1 = -1;
                        message.arg2 = ftpDownloadId;
                        // A gap in numbering reports -1 and then cancels the whole download.
                        cancelDownload();
                    }
                    downloadHandler.sendMessage(message);
                }
                break;
            case 5:// wifi upload acknowledgement, send the requested packet
                // The ack is forwarded as `-13`, and then the pending timeout and resend are
                // cleared, since this packet answers them.
                if (readLock.tryLock()) {
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(-13, usbAoaStream).sendToTarget();
                    }
                    readLock.unlock();
                }
                try {
                    if (accessoryHandler.hasMessages(-23)) {
                        accessoryHandler.removeMessages(-23);
                    }
                    if (accessoryHandler.hasMessages(-25)) {
                        accessoryHandler.removeMessages(-25);
                    }
                    // Set without `lockUpload` because this runs on the handler thread; -1 means
                    // the receiver reported an error, and a number past `countPacket` means every
                    // packet was received.
                    uploadCurrent = usbAoaStream.getCurrentpacket();
                    Log.e(TAG, "MSG_WHAT_ACCESSORY_FILE_PROTOCOL :" + usbAoaStream.toString());
                    if (usbAoaStream.getCurrentpacket() == -1) {
                        String errorMsg = new String(usbAoaStream.getPayloadBytes());
                        Log.e(TAG, "MSG_WHAT_ACCESSORY_FILE_PROTOCOL upload error:" + errorMsg);
                        currentPacket = -1;
                        uploadStream.close();
                        if (uploadListener != null) {
                            uploadListener.onProgress(3, null);
                            uploadListener = null;
                        }
                        break;
                    }

                    // For example, with `countPacket` 3, an ack asking for packet 4 ends the
                    // upload with success code 4.
                    if (usbAoaStream.getCurrentpacket() > countPacket) {
                        currentPacket = -1;
                        uploadStream.close();
                        if (uploadListener != null) {
                            uploadListener.onProgress(4, null);
                            uploadListener = null;
                        }
                        break;
                    }
                    byte[] data;
                    // The offset sizes the packet and positions the stream. For example, with packetSize
                    // 15360 and a 40000-byte file, packet 3 starts at 30720, so it carries 9280
                    // bytes instead of 15360.
                    long offset = (long) (usbAoaStream.getCurrentpacket() - 1) * packetSize;
                    // The channel position is shared with the stream, so moving it makes the next
                    // `read` start at `offset`; a resent ack for an earlier packet rereads that
                    // packet's bytes.
                    uploadStream.getChannel().position(offset);
                    if (offset + packetSize > filelength) {
                        data = new byte[(int) (filelength - offset)];
                    } else {
                        data = new byte[packetSize];
                    }
                    // Fills data from the stream's current position, in 15 KiB reads. It stops
                    // once packetSize bytes are copied or the file ends. The bytes therefore come
                    // from the requested packet's offset.
                    byte[] rb = new byte[1024 * 15];
                    int len2 = 0;
                    int lenData = 0;
                    while ((len2 = uploadStream.read(rb)) != -1) {
                        if (lenData + len2 >= packetSize) {
                            System.arraycopy(rb, 0, data, lenData, packetSize - lenData);
                            break;
                        }
                        System.arraycopy(rb, 0, data, lenData, len2);
                        lenData += len2;
                    }
                    // The packet is sent once now, then resent every 200 ms by `-25`, and a 5 s
                    // `-23` timeout is armed. The next ack clears both.
                    sendUploadToWifi(usbAoaStream.getCurrentpacket(), countPacket, data);
                    accessoryHandler.sendMessageDelayed(accessoryHandler.obtainMessage(-25, usbAoaStream.getCurrentpacket(), countPacket, data), 200L);
                    if (uploadListener != null) {
                        // Progress is reported as the packet number times `packetSize`.
                        uploadListener.onProgress(5, new ProgressStreamInfo((long) usbAoaStream.getCurrentpacket() * packetSize, filelength, null));
                    }
                    accessoryHandler.sendEmptyMessageDelayed(-23, 5 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    currentPacket = -1;
                    if (uploadListener != null) {
                        uploadListener.onProgress(3, null);
                        uploadListener = null;
                    }
                }
                break;
        }
    }

    /**
     * Handles streamed replies by data type: 0 is a status reply to a list or download request, 1
     * is a packet of a video frame. Other types are ignored.
     */
    private void unpackStreamPact(USBAoaStream usbAoaStream) {
        switch (usbAoaStream.getDatatype()) {
            case 0:
                byte[] payloadBytes = usbAoaStream.getPayloadBytes();
                // A status reply carries the request id in byte 0 and a status in byte 3, with
                // data from byte 6 onward; shorter replies are ignored.
                if (payloadBytes == null || payloadBytes.length < 4) {
                    break;
                }
                int integer = payloadBytes[0];
                int integer2 = payloadBytes[3];
                // The list waiter is woken whatever the status. On a non-zero status `ftpList`
                // stays null, so the caller gets an empty list.
                if (integer == ftpListId) {
                    if (integer2 == 0) {
                        if (payloadBytes.length > 6) {
                            byte[] lastPayload = new byte[payloadBytes.length - 6];
                            System.arraycopy(payloadBytes, 6, lastPayload, 0, lastPayload.length);
                            ftpList = new String(lastPayload);
                        }
                    }
                    synchronized (ftpListLock) {
                        ftpListLock.notify();
                    }
                } else if (integer == ftpDownloadId) {
                    Message message = downloadHandler.obtainMessage(downloadMSG);
                    // Status 0 with data appends bytes 6 onward to the cache file; any other case
                    // reports -1 and wakes the waiter with false.
                    if (integer2 == 0 && payloadBytes.length > 6) {
                        FileUtil.saveFile(payloadBytes, 6, payloadBytes.length - 6, cachePathFile.getAbsolutePath(), true);
                        // Same integer percentage as in the file-protocol path, so 100 is reached
                        // only when the current packet equals the last.
                        int current = usbAoaStream.getCurrentpacket() * 100 / usbAoaStream.getLastpacket();
                        if (current == 100) {
                            if (debug)
                                Log.i(TAG, "\u4e0b\u8f7d\u6210\u529f\uff0c\u62f7\u8d1d\u5230\u76ee\u5f55");
                            DevMountUtil.copyFile(cachePathFile.getAbsolutePath(), downloadLocationPath);
                            message.obj = new File(downloadLocationPath);
                            downloadResult = true;
                            synchronized (ftpDownloadLock) {
                                ftpDownloadLock.notify();
                            }
                        }
                        message.arg1 = current;
                        message.arg2 = integer;
                    } else {
                        if (debug)
                            Log.i(TAG, "\u4e0b\u8f7d\u5931\u8d25");
                        message.arg1 = -1;
                        message.arg2 = integer;
                        downloadResult = false;
                        synchronized (ftpDownloadLock) {
                            ftpDownloadLock.notify();
                        }
                    }
                    downloadHandler.sendMessage(message);
                }
                break;
            case 1:
                // Packet 1 starts a new frame, clearing any leftover bytes and the length count.
                if (usbAoaStream.getCurrentpacket() == 1) {
                    ((Buffer) byteBuffer).clear();
                    bufferLen = 0;
                }
                byte[] streamPayload = usbAoaStream.getPayloadBytes();
                // On overflow the buffer is cleared and its limit set to 0. With a limit of 0,
                // `remaining()` is 0, so every later non-empty packet of the frame fails this
                // check until packet 1 clears the buffer.
                if (streamPayload.length > byteBuffer.remaining()) {
                    Log.e(TAG, "unpackStreamPact frame dropped, len:" + streamPayload.length + " remaining:" + byteBuffer.remaining());
                    // ignore the rest of this frame until the next first packet
                    ((Buffer) byteBuffer).clear();
                    ((Buffer) byteBuffer).limit(0);
                    bufferLen = 0;
                    break;
                }
                byteBuffer.put(streamPayload);
                // The declared length is summed apart from the bytes put, and the smaller of the
                // two sets the frame size below.
                bufferLen += usbAoaStream.getDatalen();
                if (usbAoaStream.getCurrentpacket() == usbAoaStream.getLastpacket()) {
                    ((Buffer) byteBuffer).flip();
                    if (debug)
                        Log.i(TAG, "unpackStreamPact byteBuffer " + byteBuffer.remaining());
                    // For example, if the declared lengths add to 1000 but 1200 bytes were put,
                    // only the first 1000 are delivered. `Math.max` keeps the size from going
                    // negative.
                    byte[] bytes = new byte[Math.max(0, Math.min(bufferLen, byteBuffer.remaining()))];
                    byteBuffer.get(bytes);
                    if (debug)
                        Log.i(TAG, "unpackStreamPact " + liveListener);
                    if (liveListener != null) {
                        // The frame is handed over only if a live listener is set; otherwise the
                        // assembled bytes are discarded.
                        liveListener.onGetFrame(bytes);
                    }
                    ((Buffer) byteBuffer).clear();
                    bufferLen = 0;
                }
                break;
        }
    }

    /**
     * Wraps the bytes as a single-packet control frame with command id 2 and CRC field 0. Returns
     * false if packing fails, otherwise the result of `write`.
     */
    public boolean sendTcp(byte[] data) {
        if (debug)
            Log.i(TAG, "sendTcp " + ConverterUtil.bytes2Hex(data));
        USBAoaHead usbAoaHead = new USBAoaHead(1);
        USBAoaControl usbAoaControl = new USBAoaControl();
        usbAoaControl.setIpaddr("192.168.100.1");
        usbAoaControl.setPort(4646);
        usbAoaControl.setIptype(0);
        usbAoaControl.setCommandid(2);
        usbAoaControl.setCurrentpacket(1);
        usbAoaControl.setLastpacket(1);
        usbAoaControl.setCrc16(0);
        usbAoaControl.setPayload(data);
        usbAoaControl.setPayloadlen(data.length);

        usbAoaHead.setPackLength(41 + data.length);
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaControl(usbAoaControl);
        byte[] packFrameData = usbAoaFrame.packFrameData();
        if (packFrameData == null) {
            return false;
        }
        return write(packFrameData);
    }

    public boolean sendTcp(String data) {
        // Encodes with the platform default charset.
        return sendTcp(data.getBytes());
    }

    /**
     * Picks the command id from the port (19798 gives 0, 19799 gives 1, 19800 gives 3, 23333 gives
     * 4). Any other port leaves the command id as the new control object has it.
     */
    public boolean sendUdp(byte[] data, int port) {
        USBAoaHead usbAoaHead = new USBAoaHead(1);
        USBAoaControl usbAoaControl = new USBAoaControl();
        usbAoaControl.setIpaddr("192.168.100.1");
        usbAoaControl.setPort(port);
        usbAoaControl.setIptype(1);
        if (port == 19798) {
            usbAoaControl.setCommandid(0);
        } else if (port == 19799) {
            usbAoaControl.setCommandid(1);
        } else if (port == 19800) {
            usbAoaControl.setCommandid(3);
        } else if (port == 23333) {
            usbAoaControl.setCommandid(4);
        }
        usbAoaControl.setCurrentpacket(1);
        usbAoaControl.setLastpacket(1);
        usbAoaControl.setCrc16(0);
        usbAoaControl.setPayload(data);
        usbAoaControl.setPayloadlen(data.length);

        usbAoaHead.setPackLength(41 + data.length);
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaControl(usbAoaControl);
        byte[] packFrameData = usbAoaFrame.packFrameData();
        if (packFrameData == null) {
            return false;
        }
        return write(packFrameData);
    }

    /**
     * Ends the current download as failed and wakes the waiting `downloadFTPFile`.
     */
    public void cancelDownload() {
        downloadResult = false;
        downloading = false;
        synchronized (ftpDownloadLock) {
            ftpDownloadLock.notify();
        }
    }

    /**
     * Sends a file or stream connect request of the given type with the text payload. The value of
     * `write` is not returned; true means only that the frame was packed.
     */
    public boolean connectFileOrStream(int requestype, String payload) {
        USBAoaHead usbAoaHead = new USBAoaHead(2);
        USBAoaFileConnect usbAoaFileConnect = new USBAoaFileConnect(requestype);
        usbAoaFileConnect.setPayload(payload.getBytes());
        usbAoaHead.setPackLength(21 + usbAoaFileConnect.getPayloadlen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaFileConnect(usbAoaFileConnect);
        byte[] packFrameData = usbAoaFrame.packFrameData();
        if (debug)
            Log.i(TAG, "connectFileOrStream by USB " + usbAoaFrame.toString());
        if (packFrameData == null) {
            return false;
        }
        write(packFrameData);
        return true;
    }

    /**
     * Synchronized so packets from different threads are packed and written one at a time. Each
     * send also posts a `-7` progress text such as `3/10  len:15360`.
     */
    public synchronized boolean sendUpload(int datatype, int currentpacket, int lastpacket, int datalen, byte[] payloadBytes) {
        USBAoaHead usbAoaHead = new USBAoaHead(4);
        USBAoaStream usbAoaStream = new USBAoaStream();
        usbAoaStream.setDatatype(datatype);
        usbAoaStream.setCurrentpacket(currentpacket);
        usbAoaStream.setLastpacket(lastpacket);
        usbAoaStream.setDatalen(datalen);
        usbAoaStream.setPayloadBytes(payloadBytes);
        usbAoaHead.setPackLength(29 + usbAoaStream.getDatalen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaStream(usbAoaStream);
        byte[] packFrameData = usbAoaFrame.packFrameData();
        if (packFrameData == null) {
            return false;
        }
        if (readLock.tryLock()) {
            if (resultHandler != null) {
                resultHandler.obtainMessage(-7, currentpacket + "/" + lastpacket + "  len:" + datalen).sendToTarget();
            }
            readLock.unlock();
        }
        return write(packFrameData);
    }

    /**
     * Wraps a data-type-4 stream record, with its CRC, in a file head for port 4645, and sends it
     * as a type-5 frame. Shares the instance monitor with `sendUpload`, so the two never
     * interleave writes.
     */
    public synchronized boolean sendUploadToWifi(int currentpacket, int lastpacket, byte[] payloadBytes) {
        USBAoaStream usbAoaStream = new USBAoaStream();
        usbAoaStream.setDatatype(4);
        usbAoaStream.setCurrentpacket(currentpacket);
        usbAoaStream.setLastpacket(lastpacket);
        usbAoaStream.setPayloadBytes(payloadBytes);
        // This packing is used only for the log line; the payload below is packed again.
        byte[] package2bytes = usbAoaStream.package2bytesAndCRC();
        Log.i(TAG, "MSG_WHAT_ACCESSORY_FILE_PROTOCOL sendUploadToWifi " + usbAoaStream.toString() + " data:" + ConverterUtil.bytes2Hex(package2bytes, 50));

        USBAoaFileHead usbAoaFileHead = new USBAoaFileHead();

        usbAoaFileHead.setPort(4645);
        usbAoaFileHead.setPayload(usbAoaStream.package2bytesAndCRC());

        USBAoaHead usbAoaHead = new USBAoaHead(5);
        usbAoaHead.setPackLength(USBAoaFileHead.length + 16 + usbAoaFileHead.getPayloadlen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaFileHead(usbAoaFileHead);
        byte[] packFrameData = usbAoaFrame.packFrameData();
        if (packFrameData == null) {
            return false;
        }
        return write(packFrameData);
    }

    /**
     * Takes bytes that may hold several concatenated stream records, each `datalen + 17` bytes
     * long with its payload at offset 13. It handles the first record and recurses while a
     * complete record follows. It returns the unused tail for the caller to keep, or null when
     * nothing is left.
     */
    public byte[] testGetData(byte[] packFrameData) {
        Log.i(TAG, "testGetData size:" + packFrameData.length + " bytes:" + ConverterUtil.bytes2Hex(packFrameData, 50));
        USBAoaStream usbAoaStream = new USBAoaStream(packFrameData);
        Log.i(TAG, "testGetData " + usbAoaStream.toString());

        // An incomplete first record is returned untouched so more bytes can be appended to it.
        if (usbAoaStream.getDatalen() + 17 > packFrameData.length) {
            return packFrameData;
        }

        // The payload is copied only when `datalen` is between 1 and just under 1 MiB; otherwise
        // the record is handled with whatever payload the parse produced.
        if (usbAoaStream.getDatalen() > 0 && usbAoaStream.getDatalen() < 1024 * 1024) {
            byte[] bytes = new byte[usbAoaStream.getDatalen()];
            System.arraycopy(packFrameData, 13, bytes, 0, bytes.length);
            usbAoaStream.setPayloadBytes(bytes);
        }

        unpackFileProtocol(usbAoaStream);

        // For example, a 100-byte input whose first record has `datalen` 30 uses 47 bytes and
        // leaves 53. If the next `datalen` is 20, its 37 bytes fit and the method recurses,
        // leaving a 16-byte tail to return.
        int newLength = packFrameData.length - (usbAoaStream.getDatalen() + 17);
        if (newLength > 0) {
            byte[] newBytes = new byte[newLength];

            System.arraycopy(packFrameData, usbAoaStream.getDatalen() + 17, newBytes, 0, newBytes.length);
            // A tail of 17 bytes or fewer is returned without parsing a header from it.
            if (newBytes.length > 17) {
                USBAoaStream nextUsbAoaStream = new USBAoaStream(newBytes);
                Log.i(TAG, "testGetData nextUsbAoaStream " + nextUsbAoaStream.toString());
                if (nextUsbAoaStream.getDatalen() > 0 && nextUsbAoaStream.getDatalen() < 1024 * 1024 && newBytes.length >= nextUsbAoaStream.getDatalen() + 17) {
                    return testGetData(newBytes);
                }
            }
            return newBytes;
        } else {
            return null;
        }
    }

    /**
     * Upload state shared between `uploadFile` and the handler thread. For type 10 the handler
     * reads packets from `uploadStream` and reports to `uploadListener` after `uploadFile` has
     * returned.
     */
    FileInputStream uploadStream;
    long filelength;
    int countPacket;
    int packetSize;
    /**
     * Highest packet number the receiver has acknowledged; -1 means none yet.
     */
    private int uploadCurrent = -1;
    ProgressStreamListener uploadListener;

    /**
     * Posts `-22` with the packet numbers, then resends the same packet about every 20 ms until
     * `uploadCurrent` reaches `currentPacket`. Types 10 and above go through the wifi path.
     * Returns false as soon as one write fails, true once the packet is acknowledged.
     */
    private boolean sendUploadWaitCallBack(int filetype, int currentPacket, int countPacket, int packetSize, byte[] data2) {
        if (readLock.tryLock()) {
            if (resultHandler != null) {
                resultHandler.obtainMessage(-22, currentPacket, countPacket).sendToTarget();
            }
            readLock.unlock();
        }
        // resend until the receiver has acknowledged this packet
        while (currentPacket > uploadCurrent) {
            boolean sendUpload;
            if (filetype >= 10) {
                sendUpload = sendUploadToWifi(currentPacket, countPacket, data2);
            } else {
                sendUpload = sendUpload(filetype, currentPacket, countPacket, packetSize, data2);
            }
            if (!sendUpload) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Synchronized, so only one upload runs at a time. Types 0 and 1 send a header packet and then
     * the file in order, each packet waiting for its ack before the next. Type 10 sends only the
     * path packet and returns; the handler thread sends the rest as acks arrive.
     */
    public synchronized void uploadFile(int filetype, String localPath, String remoteDir, String fileName, ProgressStreamListener uploadListener, ProgressStreamInfo info, String md5) {
        File file = new File(localPath);
        if (!file.exists()) {
            Log.i(TAG, "wifiup uploadFile \u6587\u4ef6\u5f02\u5e38 path\uff1a" + localPath);
            if (uploadListener != null) {
                uploadListener.onProgress(3, info);
            }
            synchronized (lock) {
                if (resultHandler != null) {
                    resultHandler.obtainMessage(-7, "\u672c\u5730\u6587\u4ef6\u4e0d\u5b58\u5728").sendToTarget();
                }
            }
            return;
        }

        // A missing file was rejected above, so this is the real size that the progress total and
        // packet count use.
        filelength = file.length();
        if (info != null) {
            info.setTotal(filelength);
        }

        // Packets are 60 KiB for type 0 and 15 KiB for every other type.
        packetSize = 15 * 1024;
        if (filetype == 0) {
            packetSize = 60 * 1024;
        } else if (filetype == 10) {
            packetSize = 15 * 1024;
        }
        // Ceiling division. For example, a 40000-byte file at 15360 gives (40000 + 15359) / 15360
        // = 3 packets.
        countPacket = (int) ((filelength + packetSize - 1) / packetSize);
        // Numbering restarts at 0 with nothing acknowledged, so packet 0 is the header.
        synchronized (lockUpload) {
            uploadCurrent = -1;
            currentPacket = 0;
        }
        synchronized (lock) {
            if (resultHandler != null) {
                resultHandler.obtainMessage(-7, "\u603b\u5927\u5c0f\uff1a" + filelength + "; \u603b\u5305\u6570\uff1a" + countPacket).sendToTarget();
            }
        }
        byte[] data = new byte[packetSize];

        try {
            FileInputStream fis = new FileInputStream(file);

            switch (filetype) {
                case 0:
                    // The digest is computed from the file only when the caller did not supply
                    // one.
                    if (md5 == null) {
                        md5 = StringUtil.getMD5(localPath);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("md5", md5);
                    jsonObject.put("relDir", remoteDir);
                    jsonObject.put("fileName", fileName);
                    byte[] bytes = jsonObject.toString().getBytes();
                    // The JSON header goes out as packet 0 and must be acknowledged before any
                    // file data.
                    if (!sendUploadWaitCallBack(filetype, currentPacket, countPacket, bytes.length, bytes)) {
                        if (uploadListener != null) {
                            uploadListener.onProgress(3, info);
                        }
                        currentPacket = -1;
                        return;
                    }
                    // The next packet number comes from the last ack plus one, not from a local
                    // count.
                    addCurrentPacket();
                    synchronized (lock) {
                        if (resultHandler != null) {
                            resultHandler.obtainMessage(-7, jsonObject.toString()).sendToTarget();
                        }
                    }
                    break;
                case 1:
                    if (md5 == null) {
                        md5 = StringUtil.getMD5(localPath);
                    }
                    byte[] upgradeBytes = md5.getBytes();
                    // The type-1 header carries only the digest text and is always numbered 0; its
                    // send result is not checked.
                    sendUploadWaitCallBack(filetype, 0, countPacket, upgradeBytes.length, upgradeBytes);
                    addCurrentPacket();
                    break;
                case 10:
                    // the rest of the file is sent packet by packet as the receiver acknowledges
                    byte[] path = (remoteDir + "/" + fileName).getBytes();
                    // The stream stays open after this method returns because the handler thread
                    // reads packets from it; it is closed on error, completion or timeout.
                    uploadStream = fis;
                    synchronized (lock) {
                        if (resultHandler != null) {
                            resultHandler.obtainMessage(-7, remoteDir + "/" + fileName).sendToTarget();
                        }
                    }
                    this.uploadListener = uploadListener;
                    // The 5 s timeout is armed before the first send, so a path packet that is
                    // never acknowledged still ends the upload.
                    accessoryHandler.sendEmptyMessageDelayed(-23, 5000);
                    // The path goes out as packet `currentPacket` (0 at this point) with total 0.
                    boolean success = sendUploadToWifi(currentPacket, 0, path);
                    if (!success) {
                        Log.i(TAG, "wifiup uploadFile \u53d1\u9001\u5f02\u5e38" + success);
                        if (uploadListener != null) {
                            uploadListener.onProgress(3, info);
                        }
                        currentPacket = -1;
                    }
                    return;
            }

            // Reads the file 1 KiB at a time into `data`, and sends it as one packet each time
            // `packetSize` bytes have been gathered.
            byte[] rb = new byte[1024];
            int len = 0;
            int lenData = 0;
            long progress = 0;
            while ((len = fis.read(rb)) != -1) {
                // A read that would overrun the packet fills only the space left, and the full
                // packet is sent at once.
                if (lenData + len > packetSize) {
                    System.arraycopy(rb, 0, data, lenData, packetSize - lenData);
                    len = len - (packetSize - lenData);
                    progress += packetSize;
                    if (uploadListener != null && info != null) {
                        info.setSize(progress);
                        uploadListener.onProgress(5, info);
                    }
                    if (!sendUploadWaitCallBack(filetype, currentPacket, countPacket, packetSize, data)) {
                        if (uploadListener != null) {
                            uploadListener.onProgress(3, info);
                        }
                        currentPacket = -1;
                        return;
                    }
                    addCurrentPacket();
                    lenData = 0;
                    if (len <= 0) {
                        continue;
                    }
                }
                System.arraycopy(rb, 0, data, lenData, len);
                lenData += len;
                // An exactly full packet is sent. For example, fifteen full 1 KiB reads fill a
                // 15360-byte packet.
                if (lenData == packetSize) {
                    progress += lenData;
                    if (uploadListener != null && info != null) {
                        info.setSize(progress);
                        uploadListener.onProgress(5, info);
                    }
                    boolean sendUpload = sendUploadWaitCallBack(filetype, currentPacket, countPacket, lenData, data);
                    addCurrentPacket();
                    if (!sendUpload) {
                        if (uploadListener != null) {
                            uploadListener.onProgress(3, info);
                        }
                        currentPacket = -1;
                        return;
                    }
                    lenData = 0;
                }
            }

            // The last partial packet is copied into an array of its exact length, so no stale
            // bytes from an earlier packet are sent.
            if (lenData > 0) {
                byte[] newData = new byte[lenData];
                System.arraycopy(data, 0, newData, 0, lenData);
                progress += lenData;
                if (uploadListener != null && info != null) {
                    info.setSize(progress);
                    uploadListener.onProgress(5, info);
                }
                boolean sendUpload = sendUploadWaitCallBack(filetype, currentPacket, countPacket, lenData, newData);
                addCurrentPacket();
                if (!sendUpload) {
                    if (uploadListener != null) {
                        uploadListener.onProgress(3, info);
                    }
                    currentPacket = -1;
                    return;
                }
            }
            // Code 4 reports completion with the total byte count.
            if (uploadListener != null && info != null) {
                info.setSize(progress);
                uploadListener.onProgress(4, info);
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "wifiup uploadFile \u672c\u5730\u6587\u4ef6\u8bfb\u53d6\u5931\u8d25");
            if (uploadListener != null && info != null) {
                uploadListener.onProgress(3, info);
            }
            synchronized (lock) {
                if (resultHandler != null) {
                    resultHandler.obtainMessage(-7, "\u672c\u5730\u6587\u4ef6\u8bfb\u53d6\u5931\u8d25").sendToTarget();
                }
            }
            return;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // -1 marks that no upload is running.
        currentPacket = -1;
    }

    /**
     * Derives the next packet number from the last ack, under `lockUpload`. For example, an ack of
     * 2 gives 3, and an ack of `Integer.MAX_VALUE` gives 0 instead of overflowing.
     */
    private void addCurrentPacket() {
        synchronized (lockUpload) {
            if (uploadCurrent == Integer.MAX_VALUE) {
                currentPacket = 0;
            } else {
                currentPacket = uploadCurrent + 1;
            }
        }
    }

    private boolean connectFTP(int requestType, int id, String ip, String userName, String pwd) {
        USBAoaFileConnect usbAoaFileConnect = new USBAoaFileConnect(requestType);
        // The fields are joined with `::` and the first character is then overwritten by the id
        // byte.
        String payload = "i::" + ip + "::" + userName + "::" + pwd;
        byte[] payloadBytes = payload.getBytes();
        // the first byte carries the request id
        payloadBytes[0] = (byte) id;
        usbAoaFileConnect.setPayload(payloadBytes);

        USBAoaHead usbAoaHead = new USBAoaHead(2);
        usbAoaHead.setPackLength(21 + usbAoaFileConnect.getPayloadlen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaFileConnect(usbAoaFileConnect);
        byte[] packFrameData = usbAoaFrame.packFrameData();
        if (packFrameData == null) {
            return false;
        }
        return write(packFrameData);
    }

    /**
     * Synchronized so only one listing is pending at a time. It sends the request and waits up to
     * 2 s for the handler thread. Each line is then parsed with the UNIX entry parser, so a
     * timeout or empty reply gives an empty list.
     */
    public synchronized List<FTPFile> getFtpFilesWaitCallback(int id, String ip, String user, String path) {
        List<FTPFile> ftpFiles = new ArrayList<>();
        ftpList = null;
        ftpListId = id;
        try {
            // The request is sent while the monitor is held, and the handler's `notify` needs that
            // monitor. So a reply cannot be announced before `wait` starts listening.
            synchronized (ftpListLock) {
                downloading = true;
                getFileOrDirectory(0, path);
                ftpListLock.wait(2000);
                if (debug) {
                    Log.i(TAG, "ftpListLock lock wait end" + ftpListLock);
                }
                downloading = false;
                if (ftpList != null && !ftpList.isEmpty()) {
                    FTPFileEntryParser parser = new DefaultFTPFileEntryParserFactory().createFileEntryParser("UNIX");

                    String[] split = ftpList.split("\n");
                    for (String s : split) {
                        FTPFile ftpFile = parser.parseFTPEntry(s);
                        ftpFiles.add(ftpFile);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return ftpFiles;
    }

    /**
     * Blocks the calling thread until the download finishes, fails, is cancelled or goes 2 s
     * without a packet. Then it returns the stored result, with progress sent to `dHandler` along
     * the way.
     */
    public boolean downloadFTPFile(int id, String ip, String user, String remoteFile, String localPath, String fileName, Handler dHandler, int what) {
        ftpDownloadId = id;
        downloadHandler = dHandler;
        downloadMSG = what;
        downloadResult = false;

        // The cache directory is emptied first, because packets are appended to the cache file and
        // old content would end up in the result.
        DevMountUtil.cleanLocalDirectory(new File(DevMountUtil.getCacheDir()));
        cachePathFile = new File(DevMountUtil.getCacheDir() + "/" + fileName);
        downloadLocationPath = localPath;
        downloading = true;
        getFileOrDirectory(2, remoteFile);
        try {
            // The first 2 s timeout is armed before the wait; each accepted packet pushes it back.
            accessoryHandler.sendEmptyMessageDelayed(-17, 2000);
            synchronized (ftpDownloadLock) {
                ftpDownloadLock.wait();
            }
            // Removes a timeout that is still pending, so it cannot fire into the next download.
            accessoryHandler.removeMessages(-17);
            downloading = false;
            return downloadResult;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void uploadFTPFile(int id, String ip, String user, String remoteDir, String fileName, String localPath, ProgressStreamListener uploadListener, ProgressStreamInfo info) {
        // Uses upload type 10, so the call returns after sending the path and the transfer
        // continues on the handler thread.
        uploadFile(10, localPath, remoteDir, fileName, uploadListener, info, null);
    }

    /**
     * Sends a type-7 message frame with the given id, sequence 0, and the text encoded in the
     * platform default charset. Returns false if packing fails, otherwise the result of `write`.
     */
    public boolean sendMSG(int msgId, String msg) {
        USBAoaMsg usbAoaMsg = new USBAoaMsg();
        usbAoaMsg.setBody(msg.getBytes());
        usbAoaMsg.setMsgId(msgId);
        usbAoaMsg.setSeq(0);

        USBAoaHead usbAoaHead = new USBAoaHead(7);
        usbAoaHead.setPackLength(usbAoaMsg.getHeadLen() + 16 + usbAoaMsg.getDataLen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaMsg(usbAoaMsg);
        byte[] packFrameData = usbAoaFrame.packFrameData();
        if (packFrameData == null) {
            return false;
        }
        return write(packFrameData);
    }
}
