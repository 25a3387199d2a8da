/*
 * Receives UDP datagrams from the aircraft in a loop and passes each one to
 * DecodeDataUtil.checkData. Each pass allocates a 200-byte buffer, blocks in receive on the shared
 * socket, and hands over the buffer with the received length. An IOException is printed and the
 * loop retries. Calling setTag(true) from another thread ends the loop once the current receive
 * returns, and then the native receive-side data is released.
 */
package com.hy.five.fly;

import com.hy.five.fly.util.DecodeDataUtil;
import com.hy.five.helper.IpHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.libsdl.app.SDLActivity;

public class FlyReceiveRunnable implements Runnable {
    private final static String TAG = FlyReceiveRunnable.class.getSimpleName();
    private final static boolean debug = false;
    private final static int RECEIVE_LEN = 200;
    private DecodeDataUtil decodeDataUtil;

    private DatagramSocket datagramSocket;

    private DatagramPacket receiveDatagramPacket;

    /**
     * Volatile so that a setTag call from a controlling thread is seen by the loop in run without
     * locking.
     */
    private volatile boolean isTag = false;

    public FlyReceiveRunnable(DatagramSocket datagramSocket, DecodeDataUtil decodeDataUtil) {
        this.decodeDataUtil = decodeDataUtil;
        this.datagramSocket = datagramSocket;
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    @Override
    public void run() {
        while (!isTag) {
            int length;
            try {
                // A fresh array on each pass, so an array already handed to checkData is never
                // refilled by a later receive.
                byte[] data = new byte[RECEIVE_LEN];
                String ip = IpHelper.getInstance().getIp();
                if (ip != null) {
                    receiveDatagramPacket = new DatagramPacket(data, RECEIVE_LEN, InetAddress.getByName(IpHelper.getInstance().getIp()), 19798);
                } else {
                    receiveDatagramPacket = new DatagramPacket(data, RECEIVE_LEN, InetAddress.getByName("192.168.100.1"), 19798);
                }
                // Blocks until a datagram arrives, so a stop request is only noticed after this
                // returns or throws.
                datagramSocket.receive(receiveDatagramPacket);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            byte[] flyData = receiveDatagramPacket.getData();
            // This is the datagram's real size, not the array size. A 30-byte datagram gives 30
            // and leaves the rest of the array zero, and a datagram longer than 200 bytes is cut
            // to 200.
            length = receiveDatagramPacket.getLength();
            decodeDataUtil.checkData(flyData, length);
        }
        SDLActivity.releaseFlyReceiveData();
    }
}
