/*
 * Streams pitch and yaw to FlyControlManager in one of two frame formats chosen by isTQ.
 * startVRModel starts a worker thread that sends an open frame, then a run frame with the latest
 * setData values every 20 ms, until closeVRModel clears open and sends a close frame. The open
 * flag is the state shared between the caller and the worker, and the lock on this instance orders
 * the open and close frames.
 */
package com.hy.five.ui.main.module;

import android.util.Log;

import com.hy.five.fly.FlyControlManager;
import com.hy.five.util.ConverterUtil;

public class MainVRModule {
    private final String TAG = "MainVRModule";
    private FlyControlManager flyControlManager;
    /**
     * volatile so the worker's while loop sees closeVRModel clearing it without taking the lock.
     */
    private volatile boolean open;
    private int pitch;
    private int yaw;
    /**
     * Picks the format for all three senders: true gives 16-byte frames with an additive checksum,
     * false gives shorter frames with an XOR checksum.
     */
    private boolean isTQ = false;//是不是专属协议

    public boolean isTQ() {
        return isTQ;
    }

    public void setTQ(boolean TQ) {
        isTQ = TQ;
    }

    public void startVRModel(){
        Log.i(TAG,"startVRModel");
        // The manager is fetched only here, so frames built before any startVRModel call are
        // dropped by the null checks in the senders.
        flyControlManager = FlyControlManager.getInstance();
        open = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The check and the open frame run under the same lock as closeVRModel: if close
                // gets the lock first, the thread exits without sending open; otherwise close
                // waits, so an open frame never follows a close frame.
                synchronized (MainVRModule.this) {
                    if (!open) {
                        return;
                    }
                    openVRModel();
                }
                // Sends the newest pitch and yaw about every 20 ms plus send time; an interrupt is
                // only printed, and the loop keeps going while open is true.
                while (open){
                    sendRunData();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    public void closeVRModel(){
        Log.i(TAG,"closeVRModel");
        synchronized (this) {
            open = false;
            sendCloseData();
        }
    }

    public void openVRModel(){
        Log.i(TAG,"openVRModel");
        open = true;
        sendOpenData();
    }

    /**
     * Only stores the values; nothing is sent until the worker's next tick reads them.
     */
    public void setData(int pitch, int yaw) {
        this.pitch = pitch;
        this.yaw = yaw;
    }

    private void sendRunData() {
        if (isTQ){
            byte[] data = new byte[16];
            data[0] = (byte) 0xf0;
            data[1] = (byte) 0xc1;
            data[2] = (byte)0x02;
            // The cast keeps only the low 8 bits, e.g. pitch 300 is sent as 44.
            data[3] = (byte) pitch;
            data[4] = (byte) yaw;
            // Sums bytes 1 to 14 into the last byte with byte wrap-around, e.g. pitch 10 and yaw
            // 20 give 0xc1+0x02+10+20 = 225, stored as 0xE1.
            for (int i = 1; i < data.length - 1; i++) {
                data[data.length - 1] += data[i];
            }
            if (flyControlManager != null) {
                flyControlManager.sendOneData(data);
                Log.i(TAG,"openVRModel send" + ConverterUtil.bytes2Hex(data));
            }
        }else {
            byte[] open = new byte[10];
            open[0] = (byte) 0xaa;
            open[1] = (byte) 0xc0;
            open[2] = (byte) 0x05;
            open[3] = (byte) 0;
            open[4] = (byte) 0xc1;
            // Little-endian 16-bit split: pitch 300 gives 0x2C then 0x01; the arithmetic shift
            // keeps the sign, so -1 gives 0xFF, 0xFF.
            open[5] = (byte) (pitch & 0xff);
            open[6] = (byte) (pitch >> 8);
            open[7] = (byte) (yaw & 0xff);
            open[8] = (byte) (yaw >> 8);
            open[9] = (byte) 0xc0;
            // The last byte starts as 0xc0 and is XORed with bytes 2 to 8, so the trailing
            // constant is folded into the checksum.
            for (int i = 2; i < open.length - 1; i++) {
                open[open.length - 1] ^= open[i];
            }
            open[open.length - 1] = (byte) (open[open.length - 1] & 0xff);
            if (flyControlManager != null) {
                flyControlManager.sendStableData(open);
                Log.i(TAG,"openVRModel send" + ConverterUtil.bytes2Hex(open));
            }
        }
    }

    private void sendOpenData() {
        if (isTQ){
            byte[] data = new byte[16];
            data[0] = (byte) 0xf0;
            data[1] = (byte) 0xc5;
            for (int i = 2; i < data.length - 1; i++) {
                data[data.length - 1] += data[i];
            }
            if (flyControlManager != null) {
                flyControlManager.sendOneData(data);
                Log.i(TAG,"openVRModel send" + ConverterUtil.bytes2Hex(data));
            }

        }else {
            byte[] open = new byte[6];
            open[0] = (byte) 0xaa;
            open[1] = (byte) 0xc0;
            open[2] = (byte) 0x01;
            open[3] = (byte) 0;
            open[4] = (byte) 0xc5;
            open[5] = (byte) 0xc0;
            // E.g. 0xc0 ^ 0x01 ^ 0x00 ^ 0xc5 leaves 0x04 as the final byte.
            for (int i = 2; i < open.length - 1; i++) {
                open[open.length - 1] ^= open[i];
            }
            open[open.length - 1] = (byte) (open[open.length - 1] & 0xff);
            if (flyControlManager != null) {
                flyControlManager.sendStableData(open);
                Log.i(TAG,"openVRModel send" + ConverterUtil.bytes2Hex(open));
            }
        }
    }

    private void sendCloseData() {
        if (isTQ){
            byte[] data = new byte[16];
            data[0] = (byte) 0xf0;
            data[1] = (byte) 0xc6;
            for (int i = 2; i < data.length - 1; i++) {
                data[data.length - 1] += data[i];
            }
            if (flyControlManager != null) {
                flyControlManager.sendOneData(data);
                Log.i(TAG,"openVRModel send" + ConverterUtil.bytes2Hex(data));
            }
        }else {
            byte[] close = new byte[6];
            close[0] = (byte) 0xaa;
            close[1] = (byte) 0xc0;
            close[2] = (byte) 0x01;
            close[3] = (byte) 0;
            close[4] = (byte) 0xc6;
            close[5] = (byte) 0xc0;
            for (int i = 2; i < close.length - 1; i++) {
                close[close.length - 1] ^= close[i];
            }
            close[close.length - 1] = (byte) (close[close.length - 1] & 0xff);
            if (flyControlManager != null) {
                flyControlManager.sendStableData(close);
                Log.i(TAG,"openVRModel send" + ConverterUtil.bytes2Hex(close));
            }
        }
    }
}
