/*
 * Runs as an Android service that keeps one TCP client connection open to a fixed port,
 * reconnecting in the background and passing what arrives to TcpObservable. onCreate starts an
 * InitThread that retries isConnectSocket every two seconds. Once connected, a ReceiveThread reads
 * the socket, splits the text into JSON replies, parses them and notifies the observable, while
 * send writes newline-framed text or raw bytes. A read or write failure, or Wi-Fi being disabled
 * outside RNDIS mode, goes through closeSocket(true), which retires both threads and starts a
 * fresh InitThread. The socket, streams, isConnect and the thread references are shared by all
 * threads, and the methods that change them are synchronized on the service.
 */
package com.hy.five.tcp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.hy.five.HyApplication;
import com.hy.five.constant.Config;
import com.hy.five.helper.IpHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.WifiHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.model.JsonInfo;
import com.hy.five.udp.USBUdpServer;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.StringUtil;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers as a WifiHelper listener, so Wi-Fi state changes can tear the connection down.
 */
public class RelayTcpManager extends Service implements WifiHelper.WifiReceiverListener {
    private static final String TAG = "RelayTcpManager";
    /**
     * Gates every diagnostic log call; when false, the addLog calls are skipped.
     */
    private static boolean debug;
    /**
     * Port used with the resolved server host for every connection attempt.
     */
    protected static int TCP_PORT = 10056;
    /**
     * Fallback host, used whenever IpHelper has no IP.
     */
    private static final String SERVER_URL = "192.168.100.254";
    private static String socketServerAddress;
    private static SocketAddress address;//Socket address

    private static WifiManager manager;
    private SettingHelper settingHelper;

    private WifiHelper wifiHelper;
    /**
     * True only between a successful connect in isConnectSocket and the next closeSocket; send and
     * InitThread rely on it to decide whether to connect again.
     */
    private boolean isConnect = false;
    private Socket socket;
    private BufferedWriter bufferedWriter = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private ReceiveThread receiveThread;
    private InitThread initThread;
    private static boolean isTest;
    /**
     * Set true by the reply parser once a CMD 0 reply carrying FirmWare is handled, and cleared by
     * closeSocket, so it tells callers whether such a reply arrived on the current connection.
     */
    private boolean isInitServer = false;
    private LinkedBlockingQueue<Map<Config, String>> socketDatas;
    private USBUdpServer.UdpResult udpResult;
    private AccessoryUsbHelper accessoryUsbHelper;
    private TcpObservable tcpObservable;

    public USBUdpServer.UdpResult getUdpResult() {
        return udpResult;
    }

    public void setUdpResult(USBUdpServer.UdpResult udpResult) {
        this.udpResult = udpResult;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (debug)
            Log.v(TAG, "onCreate  ");
        // Registers the service with the shared observable so the observable can reach this
        // manager; onDestroy clears that link again.
        tcpObservable = TcpObservable.getInstance(this);
        tcpObservable.setRelayTcpManager(this);
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        wifiHelper = WifiHelper.getInstance(this.getApplicationContext());
        wifiHelper.register(this);
        manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        settingHelper = SettingHelper.getInstance(this);
        // The first connection attempt runs off the main thread because socket connect can block
        // for up to two seconds.
        initThread = new InitThread();
        initThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wifiHelper.unregister(this);
        // Passing false tears down without starting a new InitThread, so the destroyed service
        // does not reconnect.
        closeSocket(false);
        tcpObservable.setRelayTcpManager(null);
        if (initThread != null) {
            initThread.setTag(true);
            initThread = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onWifiStateChangeAction(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                if (debug)
                    addLog("WIFI_STATE_DISABLED\t" + "closeSocket");
                // In RNDIS mode the link does not depend on Wi-Fi, so the connection is left
                // alone; otherwise closeSocket(true) drops it and retries every two seconds until
                // a connect succeeds.
                if (!accessoryUsbHelper.isFunctionRndis()) {
                    closeSocket(true);
                }
                break;
        }
    }

    @Override
    public void onScanResultsAvailableAction() {

    }

    @Override
    public void onNetworkStateChangeAction(NetworkInfo networkInfo) {

        if (debug)
            addLog("onNetworkStateChangeAction:  " + networkInfo.getState());
    }

    public boolean isInitServer() {
        return isInitServer;
    }

    /**
     * Connects only when not already connected and HyApplication.activityStatic is 0; otherwise it
     * just reports isConnect. Synchronized with closeSocket, so a connect and a teardown from
     * different threads cannot interleave. Any IOException returns false, leaving socket null.
     */
    private synchronized boolean isConnectSocket() {
        if (debug)
            addLog("isConnectSocket:  " + isConnect);
        if (!isConnect && HyApplication.activityStatic == 0) {
            try {
                // Wi-Fi must report CONNECTED only when neither RNDIS nor USB accessory mode is
                // active; in those modes the connect is tried straight away.
                if (!accessoryUsbHelper.isFunctionRndis()&&!accessoryUsbHelper.isUsbAccessoryModel()) {
                    NetworkInfo networkInfo = wifiHelper.getNetworkInfo();
                    if (networkInfo == null) {
                        if (debug)
                            addLog("isConnectSocket: networkInfo null");
                        return false;
                    }
                    if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        if (debug)
                            addLog("isConnectSocket: networkInfo.getState() CONNECTED");
                        return false;
                    }
                }
                // A socket that was closed is released through closeSocket(false) first, which
                // also retires the old reader thread so a new one can be started below.
                if (socket!=null&&socket.isClosed()) {
                    closeSocket(false);
                }
                socket = new Socket();
                socket.setTcpNoDelay(true);
                // IpHelper's IP is used when it is set; otherwise the fixed fallback host is used.
                if (IpHelper.getInstance().getIp() != null) {
                    socketServerAddress = IpHelper.getInstance().getIp();
                } else {
                    socketServerAddress = SERVER_URL;
                }

                if (wifiHelper.getWifiInfo() != null) {
                    if (debug)
                        addLog("socketServerAddress:" + socketServerAddress + " " + getIPByAddress(wifiHelper.getWifiInfo().getIpAddress()) + " " + wifiHelper.getWifiInfo().getSSID());

                } else {
                    if (debug)
                        addLog("socketServerAddress:" + socketServerAddress + "  wifiHelper.getWifiInfo()=null");

                }
                address = new InetSocketAddress(socketServerAddress, TCP_PORT);
                if (socket != null && !socket.isConnected()) {
                    // Two-second timeout; a timeout raises an IOException, which is handled below
                    // like any other connect failure.
                    socket.connect(address, 2 * 1000);
                } else {
                    closeSocket(false);
                    return false;
                }
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                // The writer wraps the same output stream that send(byte[]) writes to directly.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            } catch (IOException e) {
                if (debug)
                    addLog("isConnectSocket e:" + e.toString());
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    socket = null;
                }
                return false;
            }
            if (debug)
                addLog("isConnectSocket sendTCP Socket:" + socket.toString() + " " + socket.isConnected());
            isConnect = true;
            // Only one reader runs at a time; closeSocket nulls this field, so the next successful
            // connect starts a fresh reader on the new stream.
            if (receiveThread == null) {
                receiveThread = new ReceiveThread(inputStream);
                receiveThread.start();
            }
        }


        return isConnect;
    }

    /**
     * Formats Wi-Fi's int address as dotted text, lowest byte first; for example, 0x04030201 gives
     * 1.2.3.4. Zero yields an empty string. Used only for logging.
     */
    private String getIPByAddress(int address) {
        if (address == 0)
            return "";
        return (address & 0xFF) + "."
                + ((address >> 8) & 0xFF) + "."
                + ((address >> 16) & 0xFF) + "."
                + (address >> 24 & 0xFF);
    }

    public boolean isConnect() {
        return isConnect;
    }

    /**
     * Connects first if needed, so a call can block for the connect timeout. Returns false when no
     * connection can be made or the write fails; a write failure also schedules a reconnect via
     * closeSocket(true).
     */
    public boolean send(String content) {
        if (isConnectSocket()) {
            BufferedWriter writer = bufferedWriter;
            if (writer == null) {
                return false;
            }
            try {
                if (debug)
                    addLog("BufferedWriter: ");
                // Embedded newlines become spaces, so the appended newline is the only frame end;
                // for example, 'a\nb' is sent as 'a b\n'.
                content = content.replace("\n", " ");
                content = content + "\n";
                if (debug)
                    addLog("content:" + content);
                writer.write(content);
                writer.flush();
            } catch (IOException e) {
                if (debug)
                    addLog("connet fail:" + e.toString());
                closeSocket(true);
                return false;
            }
        }
        if (debug)
            addLog("sendTCP end ");
        return isConnect;
    }

    /**
     * Unlike the text variant, it never connects: when not connected it writes nothing and returns
     * false. Bytes go straight to the socket stream without framing; because send(String) flushes
     * every time, no text is left in the writer ahead of them.
     */
    public boolean send(byte[] content) {
        if (isConnect) {
            try {
                if (debug)
                    addLog("BufferedWriter: ");
                outputStream.write(content);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                if (debug)
                    addLog("send fail:" + e.toString());
                closeSocket(true);
                return false;
            }
        }
        if (debug)
            addLog("sendTCP end ");
        return isConnect;
    }

    /**
     * Returns true when any interface named tun0 or ppp0 is up and has at least one address; any
     * error while listing interfaces yields false.
     */
    public boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    } else if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the lock so a teardown cannot overlap isConnectSocket. The connection flags are
     * cleared only when a socket exists, while both thread references are retired in every case.
     */
    public synchronized void closeSocket(boolean isInit) {

        if (debug)
            addLog("\tcloseSocket:" + isInit);
        if (socket != null) {
            isInitServer = false;
            try {
                isConnect = false;
                if (debug)
                    addLog("socket.closeSocket()");
                if (bufferedWriter != null) {
                    // Closing the writer also closes the socket's output stream.
                    bufferedWriter.close();
                    bufferedWriter = null;
                }
                // Closing the socket makes a reader blocked in read fail with an IOException,
                // which is how a retired ReceiveThread actually stops.
                socket.close();
                socket = null;
            } catch (IOException e) {
                if (debug)
                    addLog("closeSocket e" + e.toString());
            }
        }
        if (receiveThread != null) {
            // Threads stop cooperatively through their flags; nothing is interrupted or joined.
            receiveThread.setTag(true);
            receiveThread = null;
        }
        if (initThread != null) {
            initThread.setTag(true);
            initThread = null;
        }
        // True starts a new InitThread that keeps retrying every two seconds until it connects or
        // is retired.
        if (isInit) {
            initThread = new InitThread();
            initThread.start();
        }

    }

    private void addLog(String info) {
        Log.i(TAG, info);
    }

    class SendThread extends Thread {
        private boolean isTag = false;

    }

    /**
     * Reads the socket on its own thread and hands each reply to TcpObservable, as a JsonInfo when
     * it parses or as raw ISO-8859-1 bytes otherwise.
     */
    class ReceiveThread extends Thread {
        private boolean isTag = false;
        /**
         * Each read of up to 1024 bytes is split into replies at "}{"; a read that ends inside a
         * reply is joined to the next read first.
         */
        private byte[] bytes = new byte[1024];
        private DataInputStream dataInputStream = null;
        /** The start of a reply that the last read cut off. */
        private String rest = "";

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        public ReceiveThread(InputStream inputStream) {
            dataInputStream = new DataInputStream(inputStream);
        }

        @Override
        public void run() {
            while (!isTag) {
                try {
                    // Stops without reconnecting when the shared socket is already gone, which is
                    // the state closeSocket leaves behind.
                    if (socket == null || socket.isInputShutdown()) {
                        return;
                    }
                    if (debug)
                        addLog("dataInputStream readBoolean:");
                    int len = dataInputStream.read(bytes);
                    if (len != -1) {
                        if (debug)
                            addLog("dataInputStream readBoolean:" + len);
                    }
                    if (len > 0) {
                        // ISO-8859-1 maps each byte to one char, so non-JSON data survives the
                        // round trip back to bytes unchanged.
                        String strISO = rest + new String(bytes, 0, len, "ISO-8859-1");
                        // JSON cut off by the end of this read waits once for the next read.
                        if (rest.isEmpty() && strISO.trim().startsWith("{") && !strISO.trim().endsWith("}")) {
                            rest = strISO;
                            continue;
                        }
                        rest = "";
                        strISO = strISO.trim();
                        if (debug)
                            addLog("len:" + len + " strISO:" + strISO + " \t\t\t\t\nresult: " + ConverterUtil.bytes2Hex(strISO.getBytes("ISO-8859-1")));
                        // Replies that touch are split at "}{" and their braces restored, as in
                        // TCPDataUtil.checkTcpData.
                        String[] isos = strISO.split("\\}\\{");
                        // For example, '{"CMD":1}{"CMD":2}' splits into '{"CMD":1' and '"CMD":2}',
                        // which become '{"CMD":1}' and '{"CMD":2}'.
                        for (int i = 0; i < isos.length; i++) {
                            String tmpIso = (i > 0 ? "{" : "") + isos[i] + (i < isos.length - 1 ? "}" : "");
                            JsonInfo jsonInfo = getJsonInfoByString(tmpIso);
                            if (jsonInfo != null) {
                                if (tcpObservable != null) {
                                    tcpObservable.notify(jsonInfo);
                                }
                            } else {
                                // A part that does not parse is passed on as its own bytes, so
                                // binary or partial data still reaches the observable.
                                if (tcpObservable != null)
                                    tcpObservable.notify(tmpIso.getBytes("ISO-8859-1"));
                            }
                        }

                    } else {
                        // A read returning -1 means the peer closed the stream; closeSocket(true)
                        // retires this reader through its flag and starts a reconnect.
                        isTag = false;
                        if (debug)
                            addLog("dataInputStream Thread:" + len);

                        closeSocket(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isTag = true;
                    if (debug)
                        addLog("ReceiveThread e.printStackTrace()");
                    // A reader already retired by closeSocket starts no reconnect, so a teardown
                    // stays down and a newer connection stays open.
                    synchronized (RelayTcpManager.this) {
                        if (receiveThread == this) {
                            closeSocket(true);
                        }
                    }
                    return;
                }
            }
            if (debug)
                addLog("ReceiveThread edn:");
        }

        /**
         * Requires CMD, or REPORT when CMD is missing, plus PARAM; RESULT is optional. A CMD 0
         * reply whose PARAM has FirmWare also updates SettingHelper and sets isInitServer. Returns
         * null when the text is not usable JSON, except in the cases handled in the catch below.
         */
        private JsonInfo getJsonInfoByString(String jsonInfoStr) {

            JsonInfo jsonInfo = new JsonInfo();
            float baseVersionNo = -1f;
            try {
                JSONObject jsonObject = new JSONObject(jsonInfoStr);
                try {
                    jsonInfo.setCmd(jsonObject.getInt("CMD"));
                } catch (JSONException e) {
                    jsonInfo.setReport(jsonObject.getInt("REPORT"));
                }
                jsonInfo.setParam(jsonObject.getString("PARAM"));
                jsonInfo.setResult(jsonObject.optInt("RESULT"));

                if (jsonInfo.getCmd() == 0) {
                    // PARAM is itself a JSON string and is parsed a second time here.
                    JSONObject param = new JSONObject(jsonInfo.getParam());

                    if (param.has("FirmWare")) {
                        String baseVersion = param.getString("FirmWare");
                        String platform = param.getString("platform");
                        int regionNo = -1;
                        int curCsi = 0;
                        int cardStatus = -1;
                        int videoStatus = -1;
                        // These fields are read in order, so the first missing one leaves itself
                        // and every later field at its default; for example, with no region,
                        // cur_csi stays 0 and card and video status are not stored.
                        try {
                            regionNo = param.getInt("region");
                            curCsi = param.getInt("cur_csi");
                            if (param.has("card_status"))
                                cardStatus = param.getInt("card_status");
                            if (param.has("video_status"))
                                videoStatus = param.getInt("video_status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        settingHelper.setFWVersion(baseVersion);
                        baseVersionNo = StringUtil.getNumberByVersion(baseVersion);
                        CameraInfo cameraInfo = new CameraInfo(baseVersionNo, platform, regionNo, curCsi);
                        settingHelper.setCameraInfo(cameraInfo);
                        settingHelper.setPlatform(cameraInfo.getPlatform());
                        if (cardStatus != -1) {
                            // Only a card_status of 1 is stored as true; any other value that is
                            // present stores false.
                            settingHelper.setCardStatus(cardStatus == 1);
                        }
                        if (videoStatus != -1) {
                            settingHelper.setVideoStatus(videoStatus);
                        }
                        if (debug)
                            addLog("getJsonInfo live555:" + settingHelper.getCameraInfo().toString());
                        isInitServer = true;
                        settingHelper.setPlatformData(platform);
                        settingHelper.setCameraId(curCsi);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A failure after the firmware version was read still stores a CameraInfo built
                // from the firmware number and an SSID check, and the reply is returned. A REPORT
                // message whose report is not -1 is also kept; anything else gives null.
                if (baseVersionNo != -1 && jsonInfo.getCmd() == 0) {
                    WifiHelper wifiHelper = WifiHelper.getInstance(RelayTcpManager.this.getApplicationContext());
                    WifiInfo wifiInfo = wifiHelper.getWifiInfo();
                    CameraInfo cameraInfo;
                    // getSSID returns the network name in double quotes, hence the leading quote
                    // in the prefix.
                    if (wifiInfo != null && wifiInfo.getSSID().startsWith("\"M8_")) {
                        cameraInfo = new CameraInfo(1, 1280, 720);
                    } else {
                        cameraInfo = new CameraInfo(0, 1280, 720);
                    }
                    cameraInfo.setFirmwareVersion(baseVersionNo);
                    settingHelper.setCameraInfo(cameraInfo);
                    isInitServer = true;
                    return jsonInfo;
                } else if (jsonInfo.getReport() != -1)
                    return jsonInfo;
                else
                    return null;
            }

            return jsonInfo;
        }
    }


    /**
     * Retries isConnectSocket every two seconds until it succeeds or setTag(true) retires it, then
     * announces the connection once with CMD_TCP_CONNECTED.
     */
    private class InitThread extends Thread {
        private boolean isTag;

        public void setTag(boolean tag) {
            isTag = tag;
        }

        @Override
        public void run() {
            while (!isTag) {
                if (isConnectSocket()) {
                    isTag = true;
                    if (tcpObservable != null) {
                        // The event's command is the ordinal of CMD_TCP_CONNECTED, so observers
                        // compare against that ordinal.
                        tcpObservable.notify(new JsonInfo(Config.CMD_TCP_CONNECTED.ordinal()));
                    }
                    break;
                } else {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the wait short; the loop keeps retrying until its
                        // flag is set.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
