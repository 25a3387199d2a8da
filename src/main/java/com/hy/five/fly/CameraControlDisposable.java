/*
 * Keeps only the newest camera-control packet given to sendData, and has one daemon thread resend
 * it over UDP about every 20 ms. The thread stops sending once 1 second passes with no new data,
 * then parks until it is woken. Callers on any thread only write volatile fields (latestPacket,
 * lastSendDataAt, the dirty flags and pendingSocket) and notify tickerLock. The ticker thread
 * alone swaps the socket and rebuilds the packet, in applyConfigDirty before each send. After
 * shutdown, sendData refuses new data.
 */
package com.hy.five.fly;

import android.os.SystemClock;
import android.util.Log;

import com.hy.five.fly.util.FlyDataSendUtil;
import com.hy.five.helper.IpHelper;
import com.hy.five.util.ConverterUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * 相机控制数据发送
 *
 * 只保留最新一条数据，按固定周期重复发送，超过空闲时间没有新数据则停止发送
 */
public class CameraControlDisposable {

    private static final String TAG = "CameraControlDisposable";
    private static final boolean debug = true;

    /**
     * Resend period. With one sendData at t=0, the packet goes out at about 0, 20 and 40 ms and so
     * on, roughly 50 times before the idle timeout. Each cycle is also lengthened by its own send
     * time.
     */
    private static final int TICK_MS = 20;
    /**
     * A packet stays live while less than this many ms have passed since the last sendData. At 999
     * ms it is still active; at 1000 ms it is not.
     */
    private static final int IDLE_TIMEOUT_MS = 1000;
    /**
     * Upper bound of each idle wait. After every slice or notify, the loop rechecks closed and
     * isActive.
     */
    private static final int IDLE_WAIT_SLICE_MS = 5000;

    private final Thread tickerThread;
    private final Object tickerLock = new Object();
    private volatile byte[] latestPacket;
    private volatile boolean closed;
    /**
     * Uptime in ms of the latest accepted sendData call, which is the base of the idle timeout.
     */
    private volatile long lastSendDataAt;
    private volatile boolean socketDirty;
    private volatile boolean ipDirty;
    /**
     * Socket handed over by setDatagramSocket while running. The ticker thread takes it and sets
     * this field back to null.
     */
    private volatile DatagramSocket pendingSocket;

    /**
     * While the sender is open, this field and the packet are read and replaced only on the ticker
     * thread, so a socket swap never overlaps a send.
     */
    private DatagramSocket datagramSocket;
    private DatagramPacket sendDatagramPacket;

    public CameraControlDisposable(DatagramSocket socket) {
        this.datagramSocket = socket;
        initSendPacket();
        tickerThread = new Thread(this::tickerLoop, "CameraControlUdp");
        tickerThread.setDaemon(true);
        tickerThread.start();
    }

    /**
     * 更新发送用的udp socket
     */
    public void setDatagramSocket(DatagramSocket datagramSocket) {
        // Once closed, the ticker no longer runs, so the field is written directly. Otherwise the
        // swap is deferred to the ticker thread.
        if (closed) {
            this.datagramSocket = datagramSocket;
        } else {
            pendingSocket = datagramSocket;
            socketDirty = true;
            wakeTicker();
        }
    }

    private void initSendPacket() {
        // The buffer is only a placeholder, because sendNow replaces it with each packet through
        // setData.
        byte[] sendBuf = new byte[1024];
        try {
            // Targets the IP from IpHelper when it has one, else the fixed URL address, both on
            // the camera control port. On UnknownHostException the previous packet is kept, or
            // stays null on the first call, and sendNow then skips sending.
            if (IpHelper.getInstance().getIp() != null) {
                sendDatagramPacket = new DatagramPacket(sendBuf, sendBuf.length, InetAddress.getByName(IpHelper.getInstance().getIp()), FlyControlManager.CAMERA_CONTROL_PORT);
            } else {
                sendDatagramPacket = new DatagramPacket(sendBuf, sendBuf.length, InetAddress.getByName(FlyControlManager.URL), FlyControlManager.CAMERA_CONTROL_PORT);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * ip变化
     */
    public void updateIp() {
        if (closed) {
            return;
        }
        // Only flags the change. The packet is rebuilt on the ticker thread before its next send.
        ipDirty = true;
        wakeTicker();
    }

    private void wakeTicker() {
        synchronized (tickerLock) {
            tickerLock.notifyAll();
        }
    }

    private boolean isActive(long now) {
        return latestPacket != null && (now - lastSendDataAt) < IDLE_TIMEOUT_MS;
    }

    /**
     * A socket change also rebuilds the packet, so it clears ipDirty as well. A null pending
     * socket keeps the current socket but still rebuilds the packet.
     */
    private void applyConfigDirty() {
        if (socketDirty) {
            socketDirty = false;
            ipDirty = false;
            DatagramSocket ps = pendingSocket;
            pendingSocket = null;
            if (ps != null) {
                datagramSocket = ps;
            }
            initSendPacket();
        } else if (ipDirty) {
            ipDirty = false;
            initSendPacket();
        }
    }

    /**
     * @param data 发送的数据
     * @return true 数据已被接收，等待发送
     */
    public boolean sendData(byte[] data) {
        if (closed || data == null) {
            return false;
        }
        // Copied so the caller can reuse its array. A newer call overwrites an older packet,
        // whether or not that one was sent.
        this.latestPacket = Arrays.copyOf(data, data.length);
        this.lastSendDataAt = SystemClock.uptimeMillis();
        wakeTicker();
        return true;
    }

    /**
     * Alternates between parking while idle and a send cycle of sleep, apply config, recheck and
     * send. Dirty flags set while idle are applied only on the first cycle after new data arrives.
     */
    private void tickerLoop() {
        boolean firstSendUrgent = true;
        while (!closed) {
            long now = SystemClock.uptimeMillis();
            if (!isActive(now)) {
                synchronized (tickerLock) {
                    // Rechecked with a fresh time after every wakeup, because a notify from
                    // updateIp or setDatagramSocket wakes the thread without making it active.
                    while (!closed && !isActive(SystemClock.uptimeMillis())) {
                        try {
                            tickerLock.wait(IDLE_WAIT_SLICE_MS);
                        } catch (InterruptedException e) {
                            // The interrupt comes from shutdown and ends the thread.
                            return;
                        }
                    }
                }
                if (closed) {
                    return;
                }
                //空闲后恢复时第一条立即发送
                firstSendUrgent = true;
            }

            if (!firstSendUrgent) {
                try {
                    Thread.sleep(TICK_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (closed) {
                    return;
                }
            }
            firstSendUrgent = false;
            applyConfigDirty();
            long now2 = SystemClock.uptimeMillis();
            // Rechecked after the sleep, since the timeout may have passed meanwhile or shutdown
            // may have cleared latestPacket.
            if (!isActive(now2)) {
                continue;
            }
            // Read once into a local, so the whole send uses one array even if sendData replaces
            // latestPacket concurrently.
            byte[] data = latestPacket;
            if (data != null) {
                sendNow(data);
            }
        }
    }

    private void sendNow(byte[] data) {
        if (datagramSocket != null && sendDatagramPacket != null) {
            // setLength follows setData so that the packet length matches this array rather than
            // the earlier buffer.
            sendDatagramPacket.setData(data);
            sendDatagramPacket.setLength(data.length);
            if (debug) {
                // Logs every sent packet in hex, up to about 50 times a second while data is
                // active.
                Log.i(TAG, "sendData：" + data.length + " " + ConverterUtil.bytes2Hex(data));
            }
            try {
                FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void shutdown() {
        // Setting closed and a null latestPacket makes both isActive checks fail. The notify ends
        // a wait, the interrupt ends a sleep, and join waits at most 2 s, restoring the caller's
        // interrupt flag if the join itself is interrupted.
        closed = true;
        latestPacket = null;
        synchronized (tickerLock) {
            tickerLock.notifyAll();
        }
        tickerThread.interrupt();
        try {
            tickerThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
