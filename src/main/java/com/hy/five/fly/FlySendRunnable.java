/*
 * Runs a send loop that repeatedly pulls flight-control bytes from native code through
 * SDLActivity, frames them and sends them by UDP to the device, until setTag(true) stops it. The
 * protocol number picks the source and framing: protocols 5 and 6 send one framed packet every 20
 * ms, and protocols 1 to 4 send once setFlySendInfoLength has set a nonzero length. HyHeader,
 * HyCtrlHeader and HyFollowHeader build the 4-, 11- or 19-byte prefix, and the payload is copied
 * right after it. The info objects are static, so every instance shares them; each loop iteration
 * reads them while holding the FlySendRunnable.class lock.
 */
package com.hy.five.fly;

import com.hy.five.fly.util.FlyDataSendUtil;
import com.hy.five.helper.IpHelper;
import com.hy.five.model.CameraInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.ShakeFlyJoystickInfo;
import org.libsdl.app.ZZFlyControlInfo;

public class FlySendRunnable implements Runnable {

    /**
     * Each constant's ordinal is written as the packet type byte: regularPkt 0, ctrlPkt 1,
     * BodyFollowPkt 2, HandFollowPkt 3. Reordering the constants changes what goes on the wire.
     */
    enum Type {
        regularPkt,
        ctrlPkt,
        BodyFollowPkt,
        HandFollowPkt,
        type_max
    }

    /**
     * The ordinal of BCC, 0, is the chk_type byte in every control and follow header built here.
     */
    enum ChkType {
        BCC,
        CRC16,
        chk_type_max
    }

    private static final String TAG = "FlySendRunnable";

    private static final boolean debug = false;

    /**
     * Replaced by setDatagramSocket; each send uses whichever socket is set when that iteration
     * runs.
     */
    private DatagramSocket datagramSocket;
    /**
     * One packet object is reused for every send: each send replaces its buffer with setData and
     * then trims it with setLength, while the destination set by updateIp stays.
     */
    private DatagramPacket sendDatagramPacket;

    /**
     * Stop flag. run checks it only at the top of each iteration, so the current iteration and its
     * sleeps finish first.
     */
    private boolean isTag = false;
    /**
     * While true, each iteration only sleeps 500 ms and sends nothing.
     */
    private boolean isWait = false;

    /**
     * 6 and 5 pick the joystick paths. 1, 3 and 4 pick their own native getters, and any other
     * value, including 2, uses getFlySendData2.
     */
    private int protocol = 1;
    private final int HY_PROTOCOL_HEAD = 3;

    private CameraInfo cameraInfo;

    /**
     * These four static fields are shared by all instances. The constructor creates new objects
     * for them, so building a second instance replaces what the first one reads.
     */
    private static FlySendInfo flySendInfo;
    private static FlySendControl flySendControl;
    private static ZZFlyControlInfo zzFlyControlInfo;
    private static ShakeFlyJoystickInfo shakeFlyJoystickInfo;

    private int count = 0;

    /**
     * Chooses ctrlPkt framing with the 11-byte header over regularPkt framing with the 4-byte
     * header, for protocol 6 and for vision type 3.
     */
    private boolean inTracker = false;

    public void setDatagramSocket(DatagramSocket datagramSocket) {
        this.datagramSocket = datagramSocket;
    }

    /**
     * Sets up the shared info objects and the socket, then calls updateIp, so the packet
     * destination exists before run starts.
     */
    public FlySendRunnable(DatagramSocket datagramSocket) {
        flySendInfo = new FlySendInfo();
        flySendControl = new FlySendControl();
        zzFlyControlInfo = new ZZFlyControlInfo();
        shakeFlyJoystickInfo = new ShakeFlyJoystickInfo();
        this.datagramSocket = datagramSocket;
        updateIp();
    }

    /**
     * Builds the reusable send packet with a 1024-byte buffer, aimed at port 19798 on the host
     * from IpHelper, or on a fixed fallback host when IpHelper returns null. If name lookup fails,
     * the trace is printed and the previous packet is kept, which is still null on the first call
     * from the constructor. Call this again after the device address changes.
     */
    public void updateIp() {
        byte[] message = new byte[1024];
        try {
            if (IpHelper.getInstance().getIp() != null) {
                sendDatagramPacket = new DatagramPacket(message, message.length, InetAddress.getByName(IpHelper.getInstance().getIp()), 19798);
            } else {
                sendDatagramPacket = new DatagramPacket(message, message.length, InetAddress.getByName("192.168.100.1"), 19798);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void setFlySendInfo(FlySendInfo flySendInfo) {
        // Replaces the shared object with whatever copyFlySendInfo returns for the given info, so
        // all instances see the new one.
        FlySendRunnable.flySendInfo = FlySendRunnable.flySendInfo.copyFlySendInfo(flySendInfo);
    }

    public void setZZFlySendInfo(ZZFlyControlInfo zzFlySendInfo) {
        // Stores the given reference itself. This setter and the two below replace the shared
        // static object that the next iteration fills and sends.
        FlySendRunnable.zzFlyControlInfo = zzFlySendInfo;
    }

    public void setShakeFlyJoystickInfo(ShakeFlyJoystickInfo shakeFlyJoystickInfo) {
        FlySendRunnable.shakeFlyJoystickInfo = shakeFlyJoystickInfo;
    }

    public void setFlySendControl(FlySendControl flySendControl) {
        FlySendRunnable.flySendControl = flySendControl;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public boolean isInTracker() {
        return inTracker;
    }

    public void setInTracker(boolean inTracker) {
        this.inTracker = inTracker;
    }

    /**
     * A nonzero length sets the flag that enables the protocol 1 to 4 branch. Passing 0 clears the
     * flag, and those protocols then send nothing.
     */
    public void setFlySendInfoLength(int flySendInfoLength) {
        flySendInfo.setLength(flySendInfoLength);
        flySendInfo.setSetLength(!(flySendInfoLength==0));
    }

    public void setWait(boolean wait) {
        isWait = wait;
    }

    public void setTag(boolean tag) {
        this.isTag = tag;
    }

    public boolean isTag() {
        return isTag;
    }

    /**
     * Each iteration holds the FlySendRunnable.class lock for its whole length, including the 10,
     * 20 or 500 ms sleeps, so other code that locks the same class waits that long. When the loop
     * ends, releaseFlySendData is called once.
     */
    @Override
    public void run() {
        while (!isTag) {
            synchronized (FlySendRunnable.class) {
                try {
                    if (isWait) {
                        Thread.sleep(500);
                    } else {
                        // The native call fills zzFlyControlInfo, and its byte array becomes the
                        // payload after the header.
                        if (protocol == 6) {
                            SDLActivity.getZZFlyControlData(zzFlyControlInfo);
                            byte[] zzValue = zzFlyControlInfo.getData();
                            byte[] header = null;
                            // The 11-byte control header length. The regular branch lowers it to
                            // 4, so that zzHLen always equals header.length and the buffer fits
                            // exactly.
                            int zzHLen = 11;// HY_PROTO_HDR + HY_CTRL_OFFS_LEN
                            int zzLen = 0;
                            int type;
                            if (inTracker) {
                                type = Type.ctrlPkt.ordinal();
                                zzLen = zzValue.length;
                                HyHeader hyHeader = new HyHeader();
                                hyHeader.setMagic(72);//  0x48
                                hyHeader.setType(type);
                                // pkt_offs equals the header size, so the payload begins at byte
                                // 11. The roll, pitch, throttle and yaw offsets 14 to 17 are
                                // payload bytes 3 to 6, and the check offset 12 is payload byte 1.
                                hyHeader.setPkt_offs(11);
                                hyHeader.setPkt_len(zzLen);
                                HyCtrlHeader hyCtrlHeader = new HyCtrlHeader();
                                hyCtrlHeader.setHy_hdr(hyHeader);
                                hyCtrlHeader.setRoll_offs(14);
                                hyCtrlHeader.setPitch_offs(15);
                                hyCtrlHeader.setThro_offs(16);
                                hyCtrlHeader.setYaw_offs(17);
                                hyCtrlHeader.setChk_offs(12);
                                hyCtrlHeader.setChk_type(ChkType.BCC.ordinal());
                                // The check covers the payload minus two bytes. For a 12-byte
                                // payload, chk_len is 10. Like every header field, it is narrowed
                                // to one byte.
                                hyCtrlHeader.setChk_len(zzLen - 2);
                                header = hyCtrlHeader.getByte();
                            } else {
                                type = Type.regularPkt.ordinal();
                                zzLen = zzValue.length;
                                HyHeader hyHeader = new HyHeader();
                                hyHeader.setMagic(72);//  0x48
                                hyHeader.setType(type);
                                hyHeader.setPkt_offs(4);
                                hyHeader.setPkt_len(zzLen);
                                header = hyHeader.getByte();
                                zzHLen = 4;
                            }
                            // Example: a 12-byte payload gives 11 + 12 = 23 bytes with the control
                            // header, or 4 + 12 = 16 bytes with the regular one.
                            int zzLens = zzHLen + zzLen;
                            byte[] data = new byte[zzLens];
                            System.arraycopy(header, 0, data, 0, header.length);
                            System.arraycopy(zzValue, 0, data, header.length, zzValue.length);
                            sendDatagramPacket.setData(data);
                            // setData resets the packet length to the new buffer length, so
                            // setLength must come after it.
                            sendDatagramPacket.setLength(zzLens);
                            try {
                                FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Sets the pace for protocol 6 at about one packet every 20 ms plus
                            // send time.
                            Thread.sleep(20);
                        } else if (protocol == 5) {
                            // The joystick data comes from native code, and its vision type
                            // decides which of three framings follows.
                            SDLActivity.nativeGetFlyShakeJoystickData(shakeFlyJoystickInfo, 12);
                            byte[] shakeValue = shakeFlyJoystickInfo.getData();
                            byte[] header = null;
                            int shakeHLen = 11;
                            int shakeLen = 0;
                            int type;
                            // Vision type 3 uses the same control or regular framing as protocol
                            // 6, chosen by inTracker.
                            if (shakeFlyJoystickInfo.getVisionType() == 3) {
                                if (inTracker) {
                                    type = Type.ctrlPkt.ordinal();
                                    shakeLen = shakeValue.length;
                                    HyHeader hyHeader = new HyHeader();
                                    hyHeader.setMagic(72);//  0x48
                                    hyHeader.setType(type);
                                    hyHeader.setPkt_offs(11);
                                    hyHeader.setPkt_len(shakeLen);
                                    HyCtrlHeader hyCtrlHeader = new HyCtrlHeader();
                                    hyCtrlHeader.setHy_hdr(hyHeader);
                                    hyCtrlHeader.setRoll_offs(14);
                                    hyCtrlHeader.setPitch_offs(15);
                                    hyCtrlHeader.setThro_offs(16);
                                    hyCtrlHeader.setYaw_offs(17);
                                    hyCtrlHeader.setChk_offs(12);
                                    hyCtrlHeader.setChk_type(ChkType.BCC.ordinal());
                                    hyCtrlHeader.setChk_len(shakeLen - 2);
                                    header = hyCtrlHeader.getByte();
                                } else {
                                    type = Type.regularPkt.ordinal();
                                    shakeLen = shakeValue.length;
                                    HyHeader hyHeader = new HyHeader();
                                    hyHeader.setMagic(72);//  0x48
                                    hyHeader.setType(type);
                                    hyHeader.setPkt_offs(4);
                                    hyHeader.setPkt_len(shakeLen);
                                    header = hyHeader.getByte();
                                    shakeHLen = 4;
                                }
                            } else {
                                // Vision type 2 gives BodyFollowPkt, and any value other than 2 or
                                // 3 gives HandFollowPkt.
                                type = shakeFlyJoystickInfo.getVisionType() == 2 ? Type.BodyFollowPkt.ordinal() : Type.HandFollowPkt.ordinal();
                                shakeLen = shakeValue.length;
                                HyHeader hyHeader = new HyHeader();
                                hyHeader.setMagic(72);//  0x48
                                hyHeader.setType(type);
                                // The follow header is 19 bytes, so the payload begins at 19.
                                // Every control offset moves by 8 from the 11-byte case: check 20,
                                // and roll to yaw 22 to 25.
                                hyHeader.setPkt_offs(19);
                                hyHeader.setPkt_len(shakeLen);
                                HyCtrlHeader hyCtrlHeader = new HyCtrlHeader();
                                hyCtrlHeader.setHy_hdr(hyHeader);
                                hyCtrlHeader.setRoll_offs(22);
                                hyCtrlHeader.setPitch_offs(23);
                                hyCtrlHeader.setThro_offs(24);
                                hyCtrlHeader.setYaw_offs(25);
                                hyCtrlHeader.setChk_offs(20);
                                hyCtrlHeader.setChk_type(ChkType.BCC.ordinal());
                                hyCtrlHeader.setChk_len(shakeLen - 2);
                                HyFollowHeader hyFollowHeader = new HyFollowHeader();
                                hyFollowHeader.setHy_ctrl_hdr(hyCtrlHeader);
                                // The follow coordinates come from the shared flySendInfo, not
                                // from the joystick info, so they depend on what was last stored
                                // through setFlySendInfo.
                                hyFollowHeader.setSX(flySendInfo.getSX());
                                hyFollowHeader.setSY(flySendInfo.getSY());
                                hyFollowHeader.setEX(flySendInfo.getEX());
                                hyFollowHeader.setEY(flySendInfo.getEY());
                                header = hyFollowHeader.getByte();
                                // Evaluates to 19, the length HyFollowHeader.getByte returns.
                                shakeHLen = 20 - 1;
                            }
                            // Example: a 12-byte payload with a follow header gives 19 + 12 = 31
                            // bytes.
                            int shakeLens = shakeHLen + shakeLen;
                            byte[] data = new byte[shakeLens];
                            System.arraycopy(header, 0, data, 0, header.length);
                            System.arraycopy(shakeValue, 0, data, header.length, shakeValue.length);
                            sendDatagramPacket.setData(data);
                            sendDatagramPacket.setLength(shakeLens);
                            try {
                                FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Thread.sleep(20);
                        } else if (flySendInfo.isSetLength()) {
                            try {
                                // For protocols 1 and 3 the native call fills flySendInfo, and its
                                // buffer is sent as is, trimmed to the reported length, with no
                                // header added.
                                if (protocol == 1) {
                                    SDLActivity.getFlySendData(flySendInfo);
                                    sendDatagramPacket.setData(flySendInfo.getData());
                                    sendDatagramPacket.setLength(flySendInfo.getLength());
                                } else if (protocol == 3) {
                                    SDLActivity.getFlySendData3(flySendInfo);
                                    sendDatagramPacket.setData(flySendInfo.getData3());
                                    sendDatagramPacket.setLength(flySendInfo.getLength3());
                                } else if (protocol == 4) {
                                    // Only a known camera with proto version 1001 passes false.
                                    // Any other version, or no camera info, passes true.
                                    if (cameraInfo != null && cameraInfo.getProtoVersion() == 1001) {
                                        SDLActivity.getFlySendDataA9(flySendInfo, false);
                                    } else {
                                        SDLActivity.getFlySendDataA9(flySendInfo, true);
                                    }
                                    byte[] value = flySendInfo.getDataA9();
                                    byte[] header = null;
                                    int hLen = 11;
                                    int valueLen = 0;
                                    int type;
                                    // Uses the same three-way framing as protocol 5, with vision
                                    // type and follow coordinates taken from flySendInfo.
                                    if (flySendInfo.getVisionType() == 3) {
                                        if (inTracker) {
                                            type = Type.ctrlPkt.ordinal();
                                            valueLen = value.length;
                                            HyHeader hyHeader = new HyHeader();
                                            hyHeader.setMagic(72);//  0x48
                                            hyHeader.setType(type);
                                            hyHeader.setPkt_offs(11);
                                            hyHeader.setPkt_len(valueLen);
                                            HyCtrlHeader hyCtrlHeader = new HyCtrlHeader();
                                            hyCtrlHeader.setHy_hdr(hyHeader);
                                            hyCtrlHeader.setRoll_offs(14);
                                            hyCtrlHeader.setPitch_offs(15);
                                            hyCtrlHeader.setThro_offs(16);
                                            hyCtrlHeader.setYaw_offs(17);
                                            hyCtrlHeader.setChk_offs(12);
                                            hyCtrlHeader.setChk_type(ChkType.BCC.ordinal());
                                            hyCtrlHeader.setChk_len(valueLen - 2);
                                            header = hyCtrlHeader.getByte();
                                        } else {
                                            type = Type.regularPkt.ordinal();
                                            valueLen = value.length;
                                            HyHeader hyHeader = new HyHeader();
                                            hyHeader.setMagic(72);//  0x48
                                            hyHeader.setType(type);
                                            hyHeader.setPkt_offs(4);
                                            hyHeader.setPkt_len(valueLen);
                                            header = hyHeader.getByte();
                                            hLen = 4;
                                        }
                                    } else {
                                        type = flySendInfo.getVisionType() == 2 ? Type.BodyFollowPkt.ordinal() : Type.HandFollowPkt.ordinal();
                                        valueLen = value.length;
                                        HyHeader hyHeader = new HyHeader();
                                        hyHeader.setMagic(72);//  0x48
                                        hyHeader.setType(type);
                                        hyHeader.setPkt_offs(19);
                                        hyHeader.setPkt_len(valueLen);
                                        HyCtrlHeader hyCtrlHeader = new HyCtrlHeader();
                                        hyCtrlHeader.setHy_hdr(hyHeader);
                                        hyCtrlHeader.setRoll_offs(22);
                                        hyCtrlHeader.setPitch_offs(23);
                                        hyCtrlHeader.setThro_offs(24);
                                        hyCtrlHeader.setYaw_offs(25);
                                        hyCtrlHeader.setChk_offs(20);
                                        hyCtrlHeader.setChk_type(ChkType.BCC.ordinal());
                                        hyCtrlHeader.setChk_len(valueLen - 2);
                                        HyFollowHeader hyFollowHeader = new HyFollowHeader();
                                        hyFollowHeader.setHy_ctrl_hdr(hyCtrlHeader);
                                        hyFollowHeader.setSX(flySendInfo.getSX());
                                        hyFollowHeader.setSY(flySendInfo.getSY());
                                        hyFollowHeader.setEX(flySendInfo.getEX());
                                        hyFollowHeader.setEY(flySendInfo.getEY());
                                        header = hyFollowHeader.getByte();
                                        hLen = 20 - 1;
                                    }
                                    // Example: a 20-byte value with the control header gives 11 +
                                    // 20 = 31 bytes.
                                    int lens = hLen + valueLen;
                                    byte[] data = new byte[lens];
                                    System.arraycopy(header, 0, data, 0, header.length);
                                    System.arraycopy(value, 0, data, header.length, value.length);
                                    sendDatagramPacket.setData(data);
                                    sendDatagramPacket.setLength(lens);
                                } else {
                                    // Protocol 2, and any number not handled above, takes data and
                                    // length from the getFlySendData2 buffers.
                                    SDLActivity.getFlySendData2(flySendInfo);
                                    sendDatagramPacket.setData(flySendInfo.getData2());
                                    sendDatagramPacket.setLength(flySendInfo.getLength2());
                                }
                                FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                                //            睡眠10毫秒
                                Thread.sleep(10);
                                // Protocols 2 and 4 follow each main packet with a control packet
                                // that nativeGetFlySendControlExpand fills, using flySendControl's
                                // current length.
                                if (protocol == 2 || protocol == 4) {
                                    count = 0;
                                    int flyLen = flySendControl.getLength();
                                    SDLActivity.nativeGetFlySendControlExpand(flySendControl, flyLen);
                                    if (protocol == 4) {
                                        // For protocol 4 the control data gets a regular 4-byte
                                        // header. Example: 8 data bytes give a 12-byte packet.
                                        int type = Type.regularPkt.ordinal();
                                        byte[] data = flySendControl.getData();
                                        int dataLen = data.length;
                                        HyHeader hyHeader = new HyHeader();
                                        hyHeader.setMagic(72);//  0x48
                                        hyHeader.setType(type);
                                        hyHeader.setPkt_offs(4);
                                        hyHeader.setPkt_len(dataLen);
                                        byte[] header = hyHeader.getByte();
                                        byte[] dataValue = new byte[dataLen + 4];
                                        System.arraycopy(header, 0, dataValue, 0, header.length);
                                        System.arraycopy(data, 0, dataValue, header.length, data.length);
                                        sendDatagramPacket.setData(dataValue);
                                        sendDatagramPacket.setLength(dataLen + 4);
                                        FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                                    } else if (protocol == 2) {
                                        // Protocol 2 sends the control buffer raw, trimmed to its
                                        // reported length.
                                        sendDatagramPacket.setData(flySendControl.getData());
                                        sendDatagramPacket.setLength(flySendControl.getLength());
                                    }
                                    FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
                                }
                                //            睡眠10毫秒
                                Thread.sleep(10);

                            } catch (Exception e) {
                                // Any failure while fetching or sending in this branch is logged,
                                // followed by a 500 ms back-off. An interrupt during that back-off
                                // falls through to the outer catch.
                                e.printStackTrace();
                                Thread.sleep(500);
                            }

                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only prints its trace. The loop goes on until isTag is true.
                    e.printStackTrace();
                }
            }

        }
        SDLActivity.releaseFlySendData();
    }

}
