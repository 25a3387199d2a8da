/*
 * Sends follow-me GPS frames over UDP at about one every 200 ms while not waiting, in a loop meant
 * to run on its own thread. Protocol 6 assembles a 15-byte frame in Java from FlySendGPSInfo.
 * Protocol 5 takes bytes filled natively into ShakeFlyGpsFollow. Other protocols use native
 * getFlySendGPSData, but only when latitude and longitude are both nonzero. Protocols 4, 5 and 6
 * prefix the 4-byte HyHeader. The loop starts in the waiting state, idling in 500 ms steps until
 * setWait(false), and setTag(true) ends it and releases native send data.
 */
package com.hy.five.fly;

import com.hy.five.fly.util.FlyDataSendUtil;
import com.hy.five.helper.IpHelper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.libsdl.app.FlySendGPSInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.ShakeFlyGpsFollow;

/**
 * 发送gps跟随信息
 */
public class FlySendGPSRunnable implements Runnable {

    private final static String TAG = FlySendGPSRunnable.class.getSimpleName();
    private final static boolean debug = false;

    /**
     * Static, so every instance shares these two objects, and each constructor or setter replaces
     * them for all instances.
     */
    private static FlySendGPSInfo flySendGPSInfo;
    private static ShakeFlyGpsFollow shakeFlyGpsFollow;
    private DatagramSocket datagramSocket;
    private DatagramPacket sendDatagramPacket;
    /**
     * 线程退出标志
     */
    private boolean isTag = false;
    /**
     * 线程等待标志
     */
    private boolean isWait = true;

    /**
     * Starts at 1, so until setProtocol is called the loop takes the native path that needs a
     * nonzero fix.
     */
    private int protocol = 1;

    public FlySendGPSRunnable(DatagramSocket datagramSocket) {
        // Fresh info objects replace the shared static ones before updateIp prepares the packet.
        flySendGPSInfo = new FlySendGPSInfo();
        shakeFlyGpsFollow = new ShakeFlyGpsFollow();
        this.datagramSocket = datagramSocket;
        updateIp();
    }

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    /**
     * 更新ip地址对象
     */
    public void updateIp() {
        byte[] sendData = new byte[1024];
        try {
            String ip = IpHelper.getInstance().getIp();
            if (ip != null) {
                sendDatagramPacket = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(IpHelper.getInstance().getIp()), 19798);
            } else {
                sendDatagramPacket = new DatagramPacket(sendData, sendData.length, InetAddress.getByName("192.168.100.1"), 19798);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setFlySendGPSInfo(FlySendGPSInfo flySendGPSInfo) {
        FlySendGPSRunnable.flySendGPSInfo = flySendGPSInfo;
    }

    public void setShakeFlyGpsFollow(ShakeFlyGpsFollow shakeFlyGpsFollow) {
        FlySendGPSRunnable.shakeFlyGpsFollow = shakeFlyGpsFollow;
    }

    public void setWait(boolean wait) {
        isWait = wait;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    @Override
    public void run() {
        while (!isTag) {
            // Every pass runs under the class lock, which all instances share, and the 200 ms and
            // 500 ms sleeps happen while it is held. So at most one instance builds or sends a
            // frame at a time.
            synchronized (FlySendGPSRunnable.class) {
                if (!isWait && protocol == 6) {
                    // 组装跟随信息
                    byte[] dataZZ = new byte[15];
                    // Frame layout: 0x68, 0x03, then 0x0B (11, the count of bytes 3 to 13),
                    // longitude big-endian at 3-6, latitude big-endian at 7-10, accuracy low byte
                    // first at 11-12, the getInForbitArea value at 13, and the XOR at 14.
                    dataZZ[0] = 0x68;
                    dataZZ[1] = 0x03;
                    dataZZ[2] = 0x0B;
                    // For example, a longitude of 0x0123ABCD is written as 01 23 AB CD.
                    dataZZ[3] = (byte) (flySendGPSInfo.getFollowGpsLon() >> 24 & 0xff);
                    dataZZ[4] = (byte) (flySendGPSInfo.getFollowGpsLon() >> 16 & 0xff);
                    dataZZ[5] = (byte) (flySendGPSInfo.getFollowGpsLon() >> 8 & 0xff);
                    dataZZ[6] = (byte) (flySendGPSInfo.getFollowGpsLon() & 0xff);
                    dataZZ[7] = (byte) (flySendGPSInfo.getFollowGpsLat() >> 24 & 0xff);
                    dataZZ[8] = (byte) (flySendGPSInfo.getFollowGpsLat() >> 16 & 0xff);
                    dataZZ[9] = (byte) (flySendGPSInfo.getFollowGpsLat() >> 8 & 0xff);
                    dataZZ[10] = (byte) (flySendGPSInfo.getFollowGpsLat() & 0xff);
                    dataZZ[11] = (byte) (flySendGPSInfo.getAccuracy() & 0xff);
                    dataZZ[12] = (byte) (flySendGPSInfo.getAccuracy() >> 8 & 0xff);
                    dataZZ[13] = (byte) flySendGPSInfo.getInForbitArea();
                    // XOR of bytes 1 to 13, leaving out the leading 0x68.
                    byte checksum = (byte) (dataZZ[1] ^ dataZZ[2] ^ dataZZ[3] ^ dataZZ[4] ^ dataZZ[5] ^ dataZZ[6] ^ dataZZ[7] ^ dataZZ[8] ^ dataZZ[9] ^ dataZZ[10] ^ dataZZ[11] ^ dataZZ[12] ^ dataZZ[13]);
                    dataZZ[14] = (byte) (checksum & 0xFF);
                    int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
                    HyHeader header = new HyHeader();
                    header.setMagic((byte) 72);
                    header.setType(hxFlyFc);
                    header.setPkt_offs((byte) 4);
                    // pkt_len covers the 15 frame bytes, which makes a 19-byte datagram.
                    header.setPkt_len(15);
                    byte[] temp = header.getByte();
                    byte[] newData = new byte[19];
                    System.arraycopy(temp, 0, newData, 0, temp.length);
                    System.arraycopy(dataZZ, 0, newData, temp.length, dataZZ.length);
                    sendDatagramPacket.setData(newData);
                    sendDatagramPacket.setLength(19);
                    try {
                        FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                        // Paces sending at about five frames per second.
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!isWait && protocol == 5) {
                    // 组装 ShakeFlyGpsFollow 跟随信息
                    SDLActivity.nativeGetFlyShakeGpsFollowData(shakeFlyGpsFollow, 0);
                    // Native code fills this array, and the header's pkt_len is set to its length.
                    byte[] data = shakeFlyGpsFollow.getData();
                    int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
                    int hxFlyLen = data.length;
                    HyHeader header = new HyHeader();
                    header.setMagic((byte) 72);
                    header.setType(hxFlyFc);
                    header.setPkt_offs((byte) 4);
                    header.setPkt_len(hxFlyLen);
                    byte[] temp = header.getByte();
                    byte[] newData = new byte[hxFlyLen + 4];
                    System.arraycopy(temp, 0, newData, 0, temp.length);
                    System.arraycopy(data, 0, newData, temp.length, data.length);
                    sendDatagramPacket.setData(newData);
                    sendDatagramPacket.setLength(newData.length);
                    try {
                        FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!isWait && flySendGPSInfo.getFollowGpsLat() != 0
                        && flySendGPSInfo.getFollowGpsLon() != 0) {
                    try {
                        // Protocol 4 adds the header. Any other protocol sends the native bytes
                        // unframed, using the length the native code reports.
                        if (protocol == 4) {
                            SDLActivity.getFlySendGPSData(flySendGPSInfo);
                            byte[] data = flySendGPSInfo.getData();
                            int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
                            int hxFlyLen = data.length;
                            HyHeader header = new HyHeader();
                            header.setMagic((byte) 72);
                            header.setType(hxFlyFc);
                            header.setPkt_offs((byte) 4);
                            header.setPkt_len(hxFlyLen);
                            byte[] temp = header.getByte();
                            byte[] newData = new byte[hxFlyLen + 4];
                            System.arraycopy(temp, 0, newData, 0, temp.length);
                            System.arraycopy(data, 0, newData, temp.length, data.length);
                            sendDatagramPacket.setData(newData);
                            sendDatagramPacket.setLength(newData.length);
                        } else {
                            SDLActivity.getFlySendGPSData(flySendGPSInfo);
                            sendDatagramPacket.setData(flySendGPSInfo.getData());
                            sendDatagramPacket.setLength(flySendGPSInfo.getLength());
                        }

                        FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // After a failure, waits 500 ms instead of the normal 200 ms before
                            // the next try.
                            Thread.sleep(500);
                        } catch (InterruptedException ee) {
                            ee.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Waiting or no fix: check again after 500 ms.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The same native release as FlySendDisposable.release, run once the loop ends.
        SDLActivity.releaseFlySendData();
    }

}
