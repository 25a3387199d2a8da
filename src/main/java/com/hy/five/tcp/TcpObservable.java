/*
 * Routes all sends and connection queries between the TCP link, the relay TCP link and the USB
 * accessory, and fans received data out to registered observers. It is one shared instance;
 * TcpManager and RelayTcpManager attach themselves through setters, and the USB helper is set
 * separately. Sends prefer USB when it is connected and paired, and fall back to TcpManager.
 * TcpManager calls notify from its own threads, so observers run on the caller's thread.
 */
package com.hy.five.tcp;

import android.content.Context;
import android.util.Log;

import com.hy.five.model.JsonInfo;
import com.hy.five.udp.USBUdpServer;
import com.hy.five.usb.AccessoryUsbHelper;

import java.util.ArrayList;
import java.util.List;

public class TcpObservable {

    private static TcpObservable tcpObservable;
    private List<TcpObserver> tcpObservers = new ArrayList<>();
    private TcpManager tcpManager;
    private RelayTcpManager relayTcpManager;
    private AccessoryUsbHelper accessoryUsbHelper;
    private Context context;

    public TcpObservable(Context context) {
        this.context = context;
    }

    /**
     * The first caller's Context is kept; later contexts are ignored.
     */
    public synchronized static TcpObservable getInstance(Context context) {
        if (tcpObservable == null) {
            tcpObservable = new TcpObservable(context);
        }
        return tcpObservable;
    }

    public void register(TcpObserver observers) {
        tcpObservers.add(observers);
    }

    public void unregister(TcpObserver observers) {
        tcpObservers.remove(observers);
    }

    public void setTcpManager(TcpManager tcpManager) {
        this.tcpManager = tcpManager;
    }

    public void setRelayTcpManager(RelayTcpManager relayTcpManager) {
        this.relayTcpManager = relayTcpManager;
    }

    /**
     * The relay manager must be set first, or this throws NullPointerException.
     */
    public void setRelayResult(USBUdpServer.UdpResult udpResult) {
        relayTcpManager.setUdpResult(udpResult);
    }

    /**
     * setTcpManager must have been called first, and not cleared by onDestroy.
     */
    public void setResult(USBUdpServer.UdpResult udpResult) {
        tcpManager.setUdpResult(udpResult);
    }

    /**
     * True when either the TCP link or a paired USB accessory is connected.
     */
    public boolean isConnect() {
        if (tcpManager != null) {
            if (tcpManager.isConnect()) {
                return true;
            }
        }
        return isUSBConnect();
    }

    public boolean isRelayConnect() {
        if (relayTcpManager != null) {
            return relayTcpManager.isConnect();
        }
        return false;
    }

    public boolean isUSBConnect() {
        return accessoryUsbHelper != null && accessoryUsbHelper.isConnect() && accessoryUsbHelper.getPairflag();
    }

    /***
     * 发送tcp命令包
     * @param content
     */
    public synchronized boolean send(String content) {
        // USB is tried first; a paired USB accessory takes every string send even if TCP is also
        // connected.
        if (isUSBConnect()) {
            return sendToUSB(content);
        } else {
            boolean result = false;
            if (tcpManager != null) {
                result = tcpManager.send(content);
            }
            try {
                // Held under the lock, so successive TCP string sends through here are spaced at
                // least 20 ms apart.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /***
     * 发送tcp命令包
     */
    public boolean sendToUSB(String content) {
        Log.i("TCP-TAG", "sendToUSB " + content);
        return accessoryUsbHelper != null && accessoryUsbHelper.sendTcp(content);
    }

    /***
     * 远程Tcp发送
     */
    public boolean relaySend(String content) {
        if (relayTcpManager != null) {
            return relayTcpManager.send(content);
        }
        return false;
    }

    /***
     * 发送tcp命令包
     * @param contents
     */
    public boolean send(byte[] contents) {
        // Not synchronized and without the pause of the String form; TcpManager's send(byte[])
        // writes only on an existing connection.
        if (isUSBConnect()) {
            return sendToUSB(contents);
        } else if (tcpManager != null) {
            return tcpManager.send(contents);
        }
        return false;
    }

    /***
     * 发送tcp命令包
     */
    public boolean sendToUSB(byte[] contents) {
        return accessoryUsbHelper != null && accessoryUsbHelper.sendTcp(contents);
    }

    /**
     * Forces a reconnect: the socket is closed and a new connect loop started.
     */
    public void shutdown() {
        if (tcpManager != null) {
            tcpManager.closeSocket(true);
        }
    }

    public void relayShutdown() {
        if (relayTcpManager != null) {
            relayTcpManager.closeSocket(true);
        }
    }

    /**
     * With isCon false the relay link is closed without reconnecting.
     */
    public void relayShutdown(boolean isCon) {
        if (relayTcpManager != null) {
            relayTcpManager.closeSocket(isCon);
        }
    }

    /**
     * Walks the list by index on the caller's thread; observers are called in registration order.
     */
    public void notify(byte[] contents) {
        for (int i = 0; i < tcpObservers.size(); i++) {
            tcpObservers.get(i).update(contents);
        }
    }

    public void notify(JsonInfo jsonInfo) {
        for (int i = 0; i < tcpObservers.size(); i++) {
            tcpObservers.get(i).updateJsonInfo(jsonInfo);
        }
    }

    public AccessoryUsbHelper getAccessoryUsbHelper() {
        return accessoryUsbHelper;
    }

    public void setAccessoryUsbHelper(AccessoryUsbHelper accessoryUsbHelper) {
        this.accessoryUsbHelper = accessoryUsbHelper;
    }
}
