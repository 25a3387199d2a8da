/*
 * Sends UDP packets to a fixed port on the host that IpHelper reports, either once through
 * sendData or repeatedly every 20 ms on a background CycleThread started by startCycleSend. Each
 * startCycleSend call swaps in the new payload and pushes a 500 ms timer deadline forward, and
 * that timer calls stopCycle, so repeated sending lasts only while callers keep renewing it. All
 * sends reuse the one packet that updateIp builds, so an address change takes effect only after
 * updateIp runs.
 */
package com.hy.five.fly;

import com.hy.five.fly.util.FlyDataSendUtil;
import com.hy.five.helper.IpHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class StableSendDisposable {
    private static final String TAG = "StableSendDisposable";
    private static final boolean debug = false;


    private DatagramSocket datagramSocket;

    private boolean cycleFlag = false;

    CycleThread cycleThread;

    Timer timer = new Timer();
    TimerTask timerTask;

    /**
     * Reused for every send: updateIp sets its address and port, sendData replaces its data and
     * length.
     */
    private DatagramPacket sendDatagramPacket;

    public StableSendDisposable(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
        updateIp();
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public void updateIp() {
        // This buffer only fills the packet until the first sendData call swaps in the real
        // payload.
        byte[] datagramData = new byte[1024];

        try {
            // With no IP from IpHelper, a default host is used; if the name lookup fails, the
            // previously built packet is kept.
            if (IpHelper.getInstance().getIp() != null) {
                sendDatagramPacket = new DatagramPacket(datagramData, datagramData.length, InetAddress.getByName(IpHelper.getInstance().getIp()), 19799);
            } else {
                sendDatagramPacket = new DatagramPacket(datagramData, datagramData.length, InetAddress.getByName("192.168.100.1"), 19799);
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }


    public boolean sendData(byte[] data) {
        sendDatagramPacket.setData(data);
        // Length is set to the whole new array, so a 12-byte array sends all 12 bytes.
        sendDatagramPacket.setLength(data.length);
        try {
            FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    public void startCycleSend(byte[] data) {
        synchronized (this) {
            //如果正在发送
            if (cycleFlag && cycleThread != null) {
                cycleThread.setData(data);
                //修改超时终止时间
                if (timerTask != null) {
                    // Cancelling the previous task keeps an earlier deadline from ending the
                    // renewed cycle.
                    timerTask.cancel();
                }
                //超时
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        stopCycle();
                    }
                };
                timer.schedule(timerTask, 500);
            } else {
                cycleFlag = true;

                // A fresh thread is created each time, because a finished Thread cannot be started
                // again.
                cycleThread = new CycleThread();
                cycleThread.setData(data);
                cycleThread.start();
                if (timerTask != null) {
                    timerTask.cancel();
                }
                //超时
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        stopCycle();
                    }
                };
                timer.schedule(timerTask, 500);
            }
        }
    }

    public void stopCycle() {
        cycleFlag = false;
        // Clearing cycleThread also fails the identity check in run, so the thread exits within
        // about one 20 ms pass.
        cycleThread = null;
    }

    private class CycleThread extends Thread {
        private byte[] data;

        public void setData(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            // The identity check makes an older thread stop once a newer CycleThread has replaced
            // it.
            while (cycleFlag && cycleThread == this) {
                sendData(data);

                try {
                    // This gives about 50 sends per second while this thread remains the active cycle.
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
