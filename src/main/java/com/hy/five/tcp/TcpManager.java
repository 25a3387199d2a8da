/*
 * Keeps one TCP connection to the server at a fixed port and passes its traffic to TcpObservable.
 * The constructor registers with TcpObservable and WifiHelper, then starts InitThread, which calls
 * isConnectSocket once a second until a connect succeeds. A successful connect sets isConnect and
 * starts one ReceiveThread that reads bytes and passes them to TCPDataUtil. Any write error, read
 * end or Wi‑Fi loss calls closeSocket(true), which stops the reader and starts a new InitThread.
 * isConnectSocket and closeSocket are synchronized on the manager, so socket, streams, isConnect
 * and receiveThread change together.
 */
package com.hy.five.tcp;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.hy.five.HyApplication;
import com.hy.five.constant.Config;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.helper.IpHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.WifiHelper;
import com.hy.five.model.JsonInfo;
import com.hy.five.udp.USBUdpServer;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.SilentUploadUtil;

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

public class TcpManager implements WifiHelper.WifiReceiverListener {
    private static final String TAG = "BaseTcpManager";
    private Context context;
    private LinkedBlockingQueue<Map<Config, String>> socketDatas;
    private Socket socket;
    private InitThread initThread;
    private TcpObservable tcpObservable;
    private ReceiveThread receiveThread;
    protected static int TCP_PORT = 4646;
    //IP 路由
    private static final String SERVER_URL = "192.168.100.1";
    private String testIP = "192.168.100.120";

    private static String socketServerAddress;
    private static SocketAddress address;
    private FlyControlManager flyControlManager;
    /**
     * Set true only after a connect succeeds in isConnectSocket and reset in closeSocket; both run
     * under the manager lock.
     */
    private boolean isConnect = false;
    private BufferedWriter bufferedWriter = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private AccessoryUsbHelper accessoryUsbHelper;
    private WifiHelper wifiHelper;
    private static WifiManager manager;
    private static boolean debug = true;
    /**
     * When true and IpHelper has no IP, connects go to testIP instead of SERVER_URL.
     */
    private static boolean isTest = false;
    private SettingHelper settingHelper;
    private USBUdpServer.UdpResult udpResult;

    public void setUdpResult(USBUdpServer.UdpResult udpResult) {
        this.udpResult = udpResult;
    }

    public TcpManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * Registers with TcpObservable and WifiHelper before InitThread starts, so a connect attempt
     * can already notify observers and Wi‑Fi events can already close the socket.
     */
    public void init() {
        if (debug) Log.v(TAG, "onCreate  ");
        addLog("tcp base onCreate ");
        flyControlManager = FlyControlManager.getInstance();
        tcpObservable = TcpObservable.getInstance(context);
        tcpObservable.setTcpManager(this);
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
        wifiHelper = WifiHelper.getInstance(context);
        wifiHelper.register(this);
        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        settingHelper = SettingHelper.getInstance(context);
        initThread = new InitThread();
        initThread.start();
        // The upload runs on its own thread, so the constructor does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SilentUploadUtil.silentUploadFlyRecordData(context);
            }
        }).start();
    }

    /**
     * Closes with false so no new InitThread is started, then stops the running connect loop.
     */
    public void onDestroy() {
        if (debug) Log.v(TAG, "onDestroy");
        wifiHelper.unregister(this);
        closeSocket(false);
        tcpObservable.setTcpManager(null);
        if (initThread != null) {
            initThread.setTag(true);
            initThread = null;
        }
    }

    /**
     * 每秒重试连接socket，直到连接成功或被停止
     */
    private class InitThread extends Thread {
        /**
         * Stop flag; set by onDestroy, closeSocket(true) or this loop itself after a connect
         * succeeds.
         */
        private boolean isTag;

        public void setTag(boolean isTag) {
            this.isTag = isTag;
        }

        @Override
        public void run() {
            while (!isTag) {
                // In USB accessory mode no TCP attempt is made; the loop only sleeps and checks
                // again.
                if (accessoryUsbHelper.isUsbAccessoryModel()) {
                } else if (isConnectSocket()) {
                    isTag = true;
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     *  socket连接结果（可连接可不可连接）
     */
    private synchronized boolean isConnectSocket() {
        if (debug) Log.i(TAG, "isConnectSocket:  " + isConnect + ", " + HyApplication.activityStatic);
        // A connect is tried only when not connected and HyApplication.activityStatic is 0;
        // otherwise the current isConnect is returned without touching the socket.
        if (!isConnect && HyApplication.activityStatic == 0) {
            try {
                // The Wi‑Fi check applies only outside RNDIS and accessory mode; with no network
                // info or a state other than CONNECTED, observers get a JsonInfo with
                // Config.MAX.ordinal() and false is returned.
                if (!accessoryUsbHelper.isFunctionRndis()) {
                    if (!accessoryUsbHelper.isUsbAccessoryModel()) {
                        NetworkInfo networkInfo = wifiHelper.getNetworkInfo();
                        if (networkInfo == null) {
                            if (debug) Log.i(TAG, "isConnectSocket: networkInfo null");
                            tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
                            return false;
                        }
                        if (networkInfo != null && networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                            if (debug) Log.i(TAG, "isConnectSocket: networkInfo.getState() CONNECTED");
                            tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
                            return false;
                        }
                    }
                }

                // A socket left closed is cleared first; closeSocket(false) does not start another
                // connect loop.
                if (socket != null && socket.isClosed()) {
                    Log.i(TAG, "socket != null && socket.isClosed()");
                    addLog("socket != null && socket.isClosed()");
                    closeSocket(false);
                }

                socket = new Socket();
                socket.setTcpNoDelay(true);
                // IpHelper's IP, when not null, takes priority over both fixed addresses.
                if (IpHelper.getInstance().getIp() != null) {
                    socketServerAddress = IpHelper.getInstance().getIp();
                } else {
                    socketServerAddress = isTest ? testIP : SERVER_URL;
                }
                if (wifiHelper != null && wifiHelper.getWifiInfo() != null) {
                    if (debug)
                        Log.i(TAG, "socketServerAddress:" + socketServerAddress + " " + getIPByAddress(wifiHelper.getWifiInfo().getIpAddress()) + " " + wifiHelper.getWifiInfo().getSSID());
                } else {
                    if (debug)
                        Log.w(TAG, "socketServerAddress:" + socketServerAddress + "  wifiHelper.getWifiInfo()=null");
                }

                addLog("socketServerAddress :" + socketServerAddress);
                address = new InetSocketAddress(socketServerAddress, TCP_PORT);
                if (socket != null && !socket.isConnected()) {
                    // Waits at most 2000 ms; a timeout or refusal throws IOException, which closes
                    // the socket and returns false so InitThread retries a second later.
                    socket.connect(address, 2000);
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
                } else {
                    Log.i(TAG, "address == null");
                    closeSocket(false);
                    return false;
                }
            } catch (IOException e) {
                if (debug) Log.w(TAG, "isConnectSocket e:" + e.toString());
                addLog("isConnectSocket e:" + e.toString());
                closeSocket(false);
                return false;
            }
            if (debug)
                Log.i(TAG, "isConnectSocket sendTCP Socket:" + socket.toString() + " " + socket.isConnected());
            isConnect = true;
            // Only one reader runs per connection; closeSocket nulls the field, so the next
            // connect starts a fresh one on the new input stream.
            if (receiveThread == null) {
                receiveThread = new ReceiveThread(inputStream);
                receiveThread.start();
            }
        }
        return isConnect;
    }

    private String getIPByAddress(int ipAddress) {
        if (ipAddress == 0) return "";
        return ((ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF));
    }

    public boolean isConnect() {
        return isConnect;
    }

    /***
     * 发送tcp命令包
     * @param content
     */
    public boolean send(String content) {
        // May open the connection itself first; if no connection results, nothing is written and
        // false is returned.
        if (isConnectSocket()) {

            try {
                if (debug) Log.d(TAG, "BufferedWriter: ");
                // Each message is sent as one line: "a\nb" becomes "a b\n", so the receiver can
                // split on newlines.
                content = content.replace("\n", " ");
                content += "\n";
                if (debug) Log.i(TAG, "content:" + content);
                addLog("BufferedWriter content" + content);
                // Taken into a local so a concurrent closeSocket setting the field to null cannot
                // cause a null dereference mid-write.
                BufferedWriter writer = bufferedWriter;
                if (writer == null) {
                    return false;
                }
                writer.write(content);
                writer.flush();
            } catch (IOException e) {
                if (debug) Log.e(TAG, "connet fail:" + e.toString());
                addLog("connet fail:" + e.toString());
                // A failed write drops the connection and starts a new connect loop.
                closeSocket(true);
                return false;
            }
        }
        if (debug) Log.d(TAG, "sendTCP end ");
        return isConnect;
    }


    /***
     * 发送tcp命令包
     * @param contents
     */
    public boolean send(byte[] contents) {
        // Unlike the String form, this never tries to connect; it writes only if a connection
        // already exists.
        if (isConnect) {
            try {
                if (debug) Log.d(TAG, "BufferedWriter: ");
                addLog("BufferedWriter: ");
                // Raw bytes go straight to the socket stream and bypass bufferedWriter.
                outputStream.write(contents);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                if (debug) Log.e(TAG, "send fail:" + e.toString());
                addLog("send fail:" + e.toString());
                closeSocket(true);
                return false;
            }
        }
        if (debug) Log.d(TAG, "sendTCP end ");
        return isConnect;
    }

    /**
     * 检查VPN是否开启
     */
    public boolean isVpnConnected() {
        // Reports a VPN when a network interface named tun0 or ppp0 is up and has at least one
        // address; any error gives false.
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With resocketh true the connection is rebuilt by a new InitThread; with false it stays down.
     */
    public synchronized void closeSocket(boolean resocketh) {
        if (debug) Log.d(TAG, "closeSocket:" + resocketh);
        addLog("closeSocket:" + resocketh);
        // Observers hear of the drop only outside RNDIS and accessory mode, where data keeps
        // flowing through the other link.
        if (tcpObservable != null && !accessoryUsbHelper.isFunctionRndis() && !accessoryUsbHelper.isUsbAccessoryModel()) {//连接第三方设备不断开数据
            tcpObservable.notify(new JsonInfo(Config.MAX.ordinal()));
        }
        if (socket != null) {
            try {
                isConnect = false;
                if (debug) Log.d(TAG, "socket.closeSocket()");
                // Closing the writer also closes the socket's output stream before the socket
                // itself is closed.
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                    bufferedWriter = null;
                }
                socket.close();
                socket = null;
            } catch (IOException e) {
                if (debug) Log.d(TAG, "closeSocket e" + e.toString());
                addLog("closeSocket e" + e.toString());
            }
        }
        // Stops the current reader through its flag; a reader blocked in read is freed by the
        // socket close above.
        if (receiveThread != null) {
            receiveThread.setTag(true);
            receiveThread = null;
        }

        // Any old connect loop is stopped first, so only one InitThread retries at a time.
        if (resocketh) {
            if (initThread != null) {
                initThread.setTag(true);
                initThread = null;
            }
            initThread = new InitThread();
            initThread.start();
        }
    }

    @Override
    public void onWifiStateChangeAction(int wifiState) {
        // Only a Wi‑Fi switch-off drops the socket, and not in RNDIS mode, where the link does not
        // use Wi‑Fi.
        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            if (!accessoryUsbHelper.isFunctionRndis()) {
                closeSocket(true);
            }
        }
    }

    @Override
    public void onNetworkStateChangeAction(NetworkInfo info) {
        // Network state changes are only logged; reconnecting is left to InitThread.
        Log.i(TAG, "onNetworkStateChangeAction:  " + info.getState());
    }

    @Override
    public void onScanResultsAvailableAction() {

    }

    /**
     * Reads the socket until stopped, joins a JSON reply split across two reads, and hands each
     * chunk to TCPDataUtil.checkTcpData.
     */
    class ReceiveThread extends Thread {
        private boolean isTag = false;
        /**
         * At most 10 KiB are taken per read; larger replies arrive over several reads.
         */
        private byte[] bytes = new byte[1024 * 10];
        private DataInputStream dataInputStream = null;
        /** The start of a reply that the last read cut off. */
        private byte[] rest = new byte[0];

        public ReceiveThread(InputStream inputStream) {
            dataInputStream = new DataInputStream(inputStream);
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean isTag) {
            this.isTag = isTag;
        }

        @Override
        public void run() {
            while (!isTag) {
                try {
                    // If the socket has been cleared or its input shut down, the thread returns
                    // without reconnecting.
                    if (socket != null && !socket.isInputShutdown()) {
                        if (debug) Log.w(TAG, "dataInputStream readBoolean:");
                        int count = dataInputStream.read(bytes);
                        if (count != -1 && debug) Log.w(TAG, "dataInputStream readBoolean:" + count);
                        if (count > 0) {
                            byte[] bytes1 = new byte[rest.length + count];
                            System.arraycopy(rest, 0, bytes1, 0, rest.length);
                            System.arraycopy(bytes, 0, bytes1, rest.length, count);
                            // ISO-8859-1 maps each byte to one char, so the check does not fail on
                            // bytes that are not valid text; trim ignores surrounding whitespace.
                            String text = new String(bytes1, "ISO-8859-1").trim();
                            // JSON cut off by the end of this read waits once for the next read.
                            if (rest.length == 0 && text.startsWith("{") && !text.endsWith("}")) {
                                rest = bytes1;
                                continue;
                            }
                            // Only one wait is allowed: if "{\"a\":1" was held back and the next
                            // read brings ",\"b\":2}", the joined bytes are passed on, and they
                            // would be passed on even if still unclosed.
                            rest = new byte[0];
                            TCPDataUtil.checkTcpData(tcpObservable, bytes1, bytes1.length);
                        } else {
                            // A read of 0 or -1 (end of stream) closes and restarts; closeSocket
                            // sets this reader's flag through receiveThread, so the loop then
                            // ends.
                            isTag = false;
                            closeSocket(true);
                            if (count == 0) {
                                if (debug) Log.w(TAG, "dataInputStream Thread:" + count);
                            }
                            if (count == -1) {
                                if (debug) Log.w(TAG, "dataInputStream Thread:" + count);
                            }
                        }
                    } else {
                        return;
                    }
                } catch (IOException e) {
                    // Any I/O error, a reset included, stops this thread and restarts the reconnect
                    // loop, unless closeSocket has already retired this reader.
                    if (e.getMessage().contains("Connection reset")) {
                        if (debug) Log.w(TAG, "Connection reset");
                    }
                    e.printStackTrace();
                    isTag = true;
                    if (debug) Log.w(TAG, "ReceiveThread e.printStackTrace()");
                    // The manager lock makes the check and the close one step with respect to
                    // closeSocket on other threads.
                    synchronized (TcpManager.this) {
                        if (receiveThread == this) {
                            closeSocket(true);
                        }
                    }
                    return;
                }
            }
            if (debug) Log.w(TAG, "ReceiveThread edn:");
        }

    }

    /**
     * Log text goes only to the UDP result callback, and only after setUdpResult has given one.
     */
    private void addLog(String log) {
        if (udpResult != null) {
            udpResult.udpResult("【Base】 " + log);
        }
    }
}
