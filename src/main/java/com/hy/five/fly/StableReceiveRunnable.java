/*
 * Runs a loop that blocks on the UDP socket for incoming datagrams and passes each one's bytes and
 * received length to DecodeDataUtil.checkData. It stops after setTag(true), once the current
 * receive returns or fails, and then calls releaseFlyReceiveData.
 */
package com.hy.five.fly;

import com.hy.five.fly.util.DecodeDataUtil;
import com.hy.five.helper.IpHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.libsdl.app.SDLActivity;

/**
 * 接收无人机数据的接收器；
 */
public class StableReceiveRunnable implements Runnable {

    private static final String TAG = "StableReceiveRunnable";

    private static final int RECEIVE_LEN = 200;
    private final static boolean debug = false;
    /**
     * Volatile, so a setTag call from another thread is seen by the loop at its next check.
     */
    private volatile boolean isTag = false;
    private DatagramPacket receiveDatagramPacket;
    private String LogFile;
    private DecodeDataUtil decodeDataUtil;
    private DatagramSocket datagramSocket;

    /**
     * The new socket is used from the next iteration on. A receive already blocking keeps waiting
     * on the old one.
     */
    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    public StableReceiveRunnable(DatagramSocket datagramSocket, DecodeDataUtil decodeDataUtil) {
        this.decodeDataUtil = decodeDataUtil;
        this.datagramSocket = datagramSocket;
    }

    public void setTag(boolean tag) {
        this.isTag = tag;
    }

    @Override
    public void run() {
        while (!isTag) {
            //    这条语句会阻塞以后的代码；
            try {
                // A fresh 200-byte buffer each time means checkData never sees leftovers from an
                // earlier datagram. Larger datagrams are cut to 200 bytes.
                byte[] receive = new byte[RECEIVE_LEN];
                if (IpHelper.getInstance().getIp() != null) {
                    // The address and port given here are replaced by the sender's when receive
                    // returns, and they do not filter which datagrams arrive.
                    receiveDatagramPacket = new DatagramPacket(receive, receive.length, InetAddress.getByName(IpHelper.getInstance().getIp()), 19799);
                } else {
                    receiveDatagramPacket = new DatagramPacket(receive, receive.length, InetAddress.getByName("192.168.100.1"), 19799);
                }
                // Blocks until a datagram arrives. Closing the socket makes it throw, which lands
                // in the catch and lets the loop check isTag again.
                datagramSocket.receive(receiveDatagramPacket);
            } catch (IOException e) {
                e.printStackTrace();
                // Skips decoding after a failed receive, because the packet holds no new data.
                continue;
            }
            byte[] receiveValue = receiveDatagramPacket.getData();
            int receiveLength = receiveDatagramPacket.getLength();
            // receiveLength tells checkData how many bytes of the 200-byte buffer are real. Bytes
            // past it are zero.
            decodeDataUtil.checkData(receiveValue, receiveLength);

        }
        SDLActivity.releaseFlyReceiveData();
    }

}
