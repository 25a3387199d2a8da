/*
 * Wraps the Android Wi-Fi and connectivity services behind one shared instance that can switch
 * Wi-Fi on and off, scan, list open networks and join a network by SSID. The inner receiver turns
 * scan, Wi-Fi on/off and connection broadcasts into calls on the registered listeners. Each
 * CONNECTED broadcast also starts a Wi-Fi network request. When that request reports a network, a
 * background handler thread binds the process to it and calls FlyControlManager.restartSocket;
 * losing the network unbinds and restarts the socket again. Scan results are cached in a field
 * that the scanning methods and the receiver all overwrite.
 */
package com.hy.five.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.hy.five.fly.FlyControlManager;
import com.hy.five.usb.AccessoryUsbHelper;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {
    private final String TAG = "WifiHelper";
    private static WifiHelper wifiHelper;
    private WifiManager wifiManager;
    /**
     * Replaced by startScan, getFilterScanResult and every SCAN_RESULTS broadcast, so it holds
     * whatever list the manager returned last.
     */
    private List<ScanResult> scanResultList;
    /**
     * Filled only by startScan, so getWifiConfiguration returns null until startScan has run once.
     */
    private List<WifiConfiguration> wifiConfiguration;
    /**
     * Snapshot taken once in the constructor; getWifiInfo asks the manager again instead of
     * reading this field.
     */
    private WifiInfo wifiInfo;
    private ConnectivityManager connectionManager;
    private IntentFilter intentFilter;
    private WifiReceiver wifiReceiver;
    private static final boolean debug = true;

    private List<WifiReceiverListener> wifiReceiverListeners;

    /**
     * Separate from connectionManager: this one stays null until requestNetwork assigns it, and
     * unregisterNetwork and cleanBindProcess use it.
     */
    private ConnectivityManager connectivityManager;
    /**
     * At most one callback is kept; a non-null value means it is currently registered with
     * connectivityManager.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Synchronized so concurrent first calls build a single instance; only the first caller's
     * context is used, and later context arguments are ignored.
     */
    public static synchronized WifiHelper getInstance(Context context)
    {
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(context);
        }
        return wifiHelper;
    }

    public WifiHelper(Context context){

        this.wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.connectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiInfo = this.wifiManager.getConnectionInfo();
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("android.net.wifi.SCAN_RESULTS");//扫描到附近wifi结果改变
        this.intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");//wifi开关状态改变
        this.intentFilter.addAction("android.net.wifi.STATE_CHANGE");//网络连接状态改变
        // The receiver is created but not registered here; getWifiReceiver and getIntentFilter
        // expose both so a context can register them.
        this.wifiReceiver = new WifiReceiver();

        wifiReceiverListeners = new ArrayList<>();

        // Starts the background thread whose handler runs the bind, unbind and socket-restart work
        // posted from network callbacks.
        initHandler();
    }

    // 打开Wifi
    public void openWifi(){
        this.wifiManager.setWifiEnabled(true);
        this.startScan();
    }

    public String getIPByAddress(int address){

        String ip = "";
        if (address != 0){
            if (debug){
                ip = (address & 0xFF) + "." +
                        ((address >> 8) & 0xFF) + "." +
                        ((address >> 16) & 0xFF) + "." +
                        (address >> 24 & 0xFF);
            }
        }

        return ip;
    }

    //关闭wifi
    public void closeWifi(){
        this.wifiManager.setWifiEnabled(false);
    }
    // 判断wifi是否已打开
    public boolean isWifiEnabled(){
        return this.wifiManager.isWifiEnabled();
    }

    public int getWifiState(){
        return this.wifiManager.getWifiState();
    }

    /**
     * WifiManager.startScan only starts an asynchronous scan, so the lists read right after it are
     * the latest results already available; newer results arrive later through the SCAN_RESULTS
     * broadcast.
     */
    public void startScan(){
        this.wifiManager.startScan();
        //得到扫描结果
        scanResultList = this.wifiManager.getScanResults();
        // 得到配置好的网络连接
        wifiConfiguration = wifiManager.getConfiguredNetworks();
    }

    //添加一个网络并连接
    private boolean addNetwork(WifiConfiguration wcg) {
        // addNetwork returns the new network id, or -1 on failure; enableNetwork with true also
        // disables the other saved networks.
        int wcgID = wifiManager.addNetwork(wcg);

        return wifiManager.enableNetwork(wcgID, true);
    }

    //连接到指定的网络
    public boolean connectNetWork(ScanResult scanResult){
        WifiConfiguration exist = wifiConfigurationIsExits(scanResult.SSID);
        int wcgID = 0;
        Log.d("connectNetWork"," connectNetWork " + scanResult.SSID + " " +scanResult.BSSID );
        if (exist!=null){
            //连接到已有的
            if (wifiManager.getConnectionInfo().getSSID().equals(exist.SSID)) {
                return true;
            } else {
                Log.d("connectNetWork"," connectNetWork enableNetwork " + exist.SSID );
                return wifiManager.enableNetwork(exist.networkId, true);
            }
        } else {
            //连接到新的没有密码的wifi
            WifiConfiguration wifiConfig = new WifiConfiguration();
            // Clears every allowed set and keeps only key management NONE, so the entry describes
            // an open network; the SSID is wrapped in quotes as saved SSIDs are.
            wifiConfig.allowedAuthAlgorithms.clear();
            wifiConfig.allowedGroupCiphers.clear();
            wifiConfig.allowedKeyManagement.clear();
            wifiConfig.allowedPairwiseCiphers.clear();
            wifiConfig.allowedProtocols.clear();
            wifiConfig.SSID = "\"" + scanResult.SSID + "\"";
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wcgID = wifiManager.addNetwork(wifiConfig);
            Log.d("connectNetWork"," connectNetWork wcgID:" + wcgID );
            // If addNetwork failed with -1, enableNetwork is called with that id and the returned
            // result is passed back to the caller.
            boolean result = wifiManager.enableNetwork(wcgID, true);
            Log.d("connectNetWork"," connectNetWork result:" + result );
            return result;
        }
    }
    /**
     * Returns the first saved network whose SSID equals the quoted name, e.g. MyAP matches "MyAP"
     * with quotes; null when the list is null or nothing matches.
     */
    private WifiConfiguration wifiConfigurationIsExits(String ssid){

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks!=null) {
            for (WifiConfiguration wcg : configuredNetworks) {
                Log.i("connectNetWork"," connectNetWork wcgID:" + (wcg == null) );
                Log.w("connectNetWork"," connectNetWork wcgID:" + (wcg.SSID == null));
                if (wcg.SSID != null && wcg.SSID.equals("\"" + ssid + "\"")) {
                    Log.d("connectNetWork"," connectNetWork wcgID:" + wcg.SSID );
                    return wcg;
                }
            }
        }
        return null;
    }

    //过滤扫描结果，只保留没有密码的wifi
    public List<ScanResult> getFilterScanResult() {

        scanResultList = wifiManager.getScanResults();
        if (scanResultList == null || !this.isWifiEnabled()) {
            scanResultList = new ArrayList<ScanResult>();
        }
        List<ScanResult> scanresult = new ArrayList<ScanResult>();
        for (int i = 0; i < scanResultList.size(); i++) {
            if (getCipherType(scanResultList.get(i)) == 1) {  // 显示没有密码的wifi
                scanresult.add(scanResultList.get(i));
            }
        }
        return scanresult;
    }
    // 判断WIFI是否需要密码
    private int getCipherType(ScanResult scanResult) {
        if (!TextUtils.isEmpty(scanResult.SSID)) {
            String capabilities = scanResult.capabilities;
            if (!TextUtils.isEmpty(capabilities)) {
                if (capabilities.contains("WPA")
                        || capabilities.contains("wpa")) {
                    return 3;
                } else if (capabilities.contains("WEP")
                        || capabilities.contains("wep")) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }
        return -1;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    public NetworkInfo getNetworkInfo(){
        return connectionManager.getActiveNetworkInfo();
    }

    public Network getNetwork(){
        return connectionManager.getActiveNetwork();
    }

    public List<WifiConfiguration> getWifiConfiguration() {
        return wifiConfiguration;
    }

    public ConnectivityManager getConnectionManager() {
        return connectionManager;
    }

    public WifiReceiver getWifiReceiver() {
        return wifiReceiver;
    }

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    /**
     * Wifi变化广播监听器
     */
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is checked on its own, and listeners are called in the order they
            // registered.
            Log.i(TAG,"intent.getAction()："+intent.getAction());
            if("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())){  //扫描到附近wifi结果改变
                scanResultList = wifiManager.getScanResults();
                for (int i = 0; i < wifiReceiverListeners.size(); i++) {
                    wifiReceiverListeners.get(i).onScanResultsAvailableAction();
                }
            }
            if("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())){ //wifi开关状态改变
                int state = intent.getIntExtra("wifi_state", 0);
                Log.i(TAG,"state："+state);
                for (int i = 0; i < wifiReceiverListeners.size(); i++) {
                    wifiReceiverListeners.get(i).onWifiStateChangeAction(state);
                }
            }
            if("android.net.wifi.STATE_CHANGE".equals(intent.getAction())){ //网络连接状态改变
                // When the networkInfo extra is missing, the whole branch is skipped, so listeners
                // are not told of this broadcast.
                Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
                if (parcelableExtra != null) {
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                    Log.i(TAG, "networkInfo："+(NetworkInfo) parcelableExtra +"; networkInfo.getState():"+state.toString());

                    // Every CONNECTED broadcast calls requestNetwork again, which replaces the
                    // earlier callback, so only the newest one stays registered.
                    if (NetworkInfo.State.CONNECTED.toString().equals(state.toString())){
                        requestNetwork(context);
                    }

                    for (int i = 0; i < wifiReceiverListeners.size(); i++) {
                        wifiReceiverListeners.get(i).onNetworkStateChangeAction((NetworkInfo) parcelableExtra);
                    }
                }
            }
        }
    }

    public interface WifiReceiverListener{
        void onScanResultsAvailableAction();
        void onWifiStateChangeAction(int state);
        void onNetworkStateChangeAction(NetworkInfo parcelableExtra);
    }

    /**
     * The list allows duplicates, so a listener registered twice is called twice; unregister
     * removes one occurrence per call.
     */
    public void register(WifiReceiverListener wifiReceiverListener) {
        this.wifiReceiverListeners.add(wifiReceiverListener);
    }

    public void unregister(WifiReceiverListener wifiReceiverListener) {
        this.wifiReceiverListeners.remove(wifiReceiverListener);
    }

    /**
     * 切换默认网络
     * @param context
     * @param prefNetwork
     */
    public void setPreferredNetwork(Context context, int prefNetwork) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(prefNetwork == 0)    /*prefNetwork是默认网络=1则表示设置为Wifi优先,=0表示设置为蜂窝网络优先*/
            connectionManager.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);
        else if (prefNetwork == 1)
            connectionManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);

        WifiInfo mWifiInfo = getWifiInfo();
        // Falls back to network id 0 when no connection info is available.
        int curNetId = mWifiInfo != null ? mWifiInfo.getNetworkId() : 0;
        wifi.disableNetwork(curNetId);
        wifi.disconnect();

    }


    /**
     * Unregisters any earlier callback before asking for a network with Wi-Fi transport, so
     * repeated calls never leave two callbacks registered.
     */
    public void requestNetwork(Context context){
        Log.i(TAG,"requestNetwork ");

        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(final Network network) {

                Log.i(TAG,"onAvailable " + network.toString());

                // Posting to the handler thread keeps this work off the callback's thread and runs
                // it in order with the unbind work posted by cleanBindProcess.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // While isFunctionRndis returns true, the process is not bound and the
                        // socket is not restarted.
                        if (!AccessoryUsbHelper.getInstance().isFunctionRndis()){
                            // Process binding applies to sockets opened after the call, so
                            // restartSocket follows it to open a new socket on the bound network.
                            Log.i(TAG, "bindProcessToNetwork ret:"+ connectivityManager.bindProcessToNetwork(network));

                            FlyControlManager.getInstance().restartSocket();
                        }
                    }
                });

            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                Log.i(TAG,"onLost");

                // Unbinds the process and restarts the socket on the handler thread so that later
                // sockets no longer use the lost network.
                cleanBindProcess();

            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                Log.i(TAG,"onLosing");
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Log.i(TAG,"onUnavailable");
            }
        };

        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * Does nothing when no callback is registered; otherwise it clears the process binding before
     * dropping the callback.
     */
    public void unregisterNetwork(){
        Log.i(TAG,"unregisterNetwork ");
        if(networkCallback != null){
            Log.i(TAG,"clean bindProcessToNetwork ret:" + connectivityManager.bindProcessToNetwork(null));
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    Handler handler;

    /**
     * The thread is started and never quit, so the handler stays usable for the instance's whole
     * life.
     */
    private void initHandler(){
        HandlerThread handlerThread = new HandlerThread("WifiHelper.handlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Consumes every message without acting on it; the work is done by Runnables
                // posted to this handler.
                return true;
            }
        });
    }

    /**
     * Needs requestNetwork to have run first, because connectivityManager is assigned only there.
     */
    public void cleanBindProcess(){

        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"clean bindProcessToNetwork ret:" + connectivityManager.bindProcessToNetwork(null));
                FlyControlManager.getInstance().restartSocket();
            }
        });
    }
}
