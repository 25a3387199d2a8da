/*
 * Builds outgoing frames for the aircraft and sends them as UDP datagrams through one reused
 * DatagramPacket aimed at port 19798. Each send method asks SDLActivity native code to fill an
 * info object's byte array. Depending on the protocol field, it then may prefix a 4-byte HyHeader
 * (magic 72, the regularPkt ordinal as type, offset 4, a length) before handing the bytes to
 * changeSendDatagramPacketAndSend. The packet comes from updateIp, which the constructor calls,
 * and no send goes out while it is null. The synchronized send method keeps concurrent callers
 * from swapping the packet buffer mid-send.
 */
package com.hy.five.fly;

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

import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.FlySendWayPointInfo;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.ZZFlyBaseInfo;

public class FlySendDisposable {

    private final static String TAG = FlySendDisposable.class.getSimpleName();
    private final static boolean debug = true;

    private static FlySendInfo flySendInfo;
    private DatagramSocket datagramSocket;
    private DatagramPacket sendDatagramPacket;
    /**
     * Chooses the framing for every send method, and starts at 6. Each method tests its own set of
     * values, and any value it does not test takes its else branch.
     */
    private int protocol = 6;
    private boolean isTag = false;
    private boolean isWait = false;

    /**
     * updateIp runs here so the shared packet exists before the first send.
     */
    public FlySendDisposable(DatagramSocket datagramSocket) {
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

    public boolean sendBaseInfo(FlySendBaseInfo flySendBaseInfo) {
        // Protocol 1 sends the native getData bytes unframed. Protocol 4 rebuilds getData2 into a
        // padded, checksummed frame. Any other protocol sends getData2 unframed. The method
        // returns true even when the send failed.
        if (protocol == 1) {
            SDLActivity.getFlySendBaseData(flySendBaseInfo);
            Log.i(TAG, "udp_send_data 弃用：" + flySendBaseInfo.getData().length + " " + ConverterUtil.bytes2Hex(flySendBaseInfo.getData()) + " \t " + flySendBaseInfo.toString());
            changeSendDatagramPacketAndSend(flySendBaseInfo.getData());
        } else if (protocol == 4) {
            SDLActivity.getFlySendBaseData2(flySendBaseInfo);
            byte[] hxData = flySendBaseInfo.getData2();
            int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
            int hxFlyLen = hxData.length;
            HyHeader header = new HyHeader();
            header.setMagic((byte) 72);
            header.setType(hxFlyFc);
            header.setPkt_offs((byte) 4);
            // pkt_len counts everything after the 4-byte header: the L payload bytes, 8 inserted
            // zero bytes and one XOR byte, so L + 9.
            header.setPkt_len(hxFlyLen + 9);
            byte[] temp = header.getByte();

            // Byte 2 is forced to 0x0F before copying, which is why the checksum below XORs a
            // literal 0x0F in its place. The XOR covers payload bytes 1 to 9, so the native
            // payload must be at least 10 bytes long.
            hxData[2] = (byte) 0x0F;
            byte[] newData = new byte[hxFlyLen + 13];
            byte temp2 = 0;
            temp2 ^= hxData[1];
            temp2 ^= hxData[3];
            temp2 ^= 0x0F;
            temp2 ^= hxData[4];
            temp2 ^= hxData[5];
            temp2 ^= hxData[6];
            temp2 ^= hxData[7];
            temp2 ^= hxData[8];
            temp2 ^= hxData[9];
            temp2 = (byte) (temp2 & 0xFF);
            // Layout for payload length L: header at 0-3, payload bytes 0-2 at 4-6, zeros at 7-14,
            // payload bytes 3 onward at 15 to L+11, and the XOR at L+12. With L = 20 the frame is
            // 33 bytes and pkt_len is 29.
            System.arraycopy(temp, 0, newData, 0, temp.length);
            System.arraycopy(hxData, 0, newData, temp.length, 3);
            System.arraycopy(hxData, 3, newData, temp.length + 8 + 3, hxData.length - 3);
            newData[newData.length - 1] = temp2;
            Log.i(TAG, "udp_send_data：" + newData.length + " " + ConverterUtil.bytes2Hex(newData) + " \t " + flySendBaseInfo.toString());
            changeSendDatagramPacketAndSend(newData);
        } else {
            SDLActivity.getFlySendBaseData2(flySendBaseInfo);
            Log.i(TAG, "udp_send_data：" + flySendBaseInfo.getLength2() + " " + ConverterUtil.bytes2Hex(flySendBaseInfo.getData2()) + " \t " + flySendBaseInfo.toString());
            changeSendDatagramPacketAndSend(flySendBaseInfo.getData2());
        }
        return true;
    }

    public boolean sendXLBaseInfo(FlySendBaseInfo flySendXLBaseInfo) {
        // Only protocol 4 adds the header, with pkt_len set to the bare payload length, so the
        // frame is payload + 4 bytes. Other protocols send getDataXL unframed.
        if (protocol == 4) {
            SDLActivity.getFlySendXLBaseData(flySendXLBaseInfo);

            byte[] hxData = flySendXLBaseInfo.getDataXL();
            int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
            int hxFlyLen = hxData.length;
            HyHeader header = new HyHeader();
            header.setMagic((byte) 72);
            header.setType(hxFlyFc);
            header.setPkt_offs((byte) 4);
            header.setPkt_len(hxFlyLen);
            byte[] temp = header.getByte();
            byte[] newData = new byte[hxFlyLen + 4];
            System.arraycopy(temp, 0, newData, 0, temp.length);
            System.arraycopy(hxData, 0, newData, temp.length, hxData.length);
            Log.i(TAG, "udp_send_data：" + newData.length + " " + ConverterUtil.bytes2Hex(newData) + " \t " + flySendXLBaseInfo.toString());
            changeSendDatagramPacketAndSend(newData);
        } else {
            SDLActivity.getFlySendXLBaseData(flySendXLBaseInfo);
            Log.i(TAG, "udp_send_data：" + flySendXLBaseInfo.getLengthXL() + " " + ConverterUtil.bytes2Hex(flySendXLBaseInfo.getDataXL()) + " \t " + flySendXLBaseInfo.toString());
            changeSendDatagramPacketAndSend(flySendXLBaseInfo.getDataXL());
        }
        return true;
    }

    public boolean sendZZBaseInfo(ZZFlyBaseInfo zzFlyBaseInfo) {
        // Here protocol 6, the field's starting value, is the one that gets the header, rather
        // than 4.
        if (protocol == 6) {
            SDLActivity.getZZFlySendBaseData(zzFlyBaseInfo);

            byte[] hxData = zzFlyBaseInfo.getData();

            int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
            int hxFlyLen = hxData.length;
            HyHeader header = new HyHeader();
            header.setMagic((byte) 72);
            header.setType(hxFlyFc);
            header.setPkt_offs((byte) 4);
            header.setPkt_len(hxFlyLen);
            byte[] temp = header.getByte();
            byte[] newData = new byte[hxFlyLen + 4];
            System.arraycopy(temp, 0, newData, 0, temp.length);
            System.arraycopy(hxData, 0, newData, temp.length, hxData.length);
            Log.i(TAG, "sendZZBaseInfo：" + newData.length + " " + ConverterUtil.bytes2Hex(newData) + " \t " + zzFlyBaseInfo.toString());
            changeSendDatagramPacketAndSend(newData);
        } else {
            SDLActivity.getZZFlySendBaseData(zzFlyBaseInfo);
            Log.i(TAG, "sendZZBaseInfo：" + zzFlyBaseInfo.getLength() + " " + ConverterUtil.bytes2Hex(zzFlyBaseInfo.getData()) + " \t " + zzFlyBaseInfo.toString());
            changeSendDatagramPacketAndSend(zzFlyBaseInfo.getData());
        }
        return true;
    }

    public boolean sendCircleInfo(FlySendCircleInfo flySendCircleInfo) {
        if (debug) Log.i(TAG, "发送环绕数据");
        // Protocol 4 wraps the native circle bytes in the header as in sendXLBaseInfo. Other
        // protocols send them unframed.
        if (protocol == 4) {
            SDLActivity.getFlySendCircleData(flySendCircleInfo);
            byte[] hxData = flySendCircleInfo.getData();
            int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
            int hxFlyLen = hxData.length;
            HyHeader header = new HyHeader();
            header.setMagic((byte) 72);
            header.setType(hxFlyFc);
            header.setPkt_offs((byte) 4);
            header.setPkt_len(hxFlyLen);
            byte[] temp = header.getByte();
            byte[] newData = new byte[hxFlyLen + 4];
            System.arraycopy(temp, 0, newData, 0, temp.length);
            System.arraycopy(hxData, 0, newData, temp.length, hxData.length);
            Log.i(TAG, "sendCircleInfo：" + newData.length + " " + ConverterUtil.bytes2Hex(newData) + " \t " + flySendCircleInfo.toString());
            changeSendDatagramPacketAndSend(newData);
        } else {
            SDLActivity.getFlySendCircleData(flySendCircleInfo);
            Log.i(TAG, "sendCircleInfo：" + flySendCircleInfo.getLength() + " " + ConverterUtil.bytes2Hex(flySendCircleInfo.getData()) + " \t " + flySendCircleInfo.toString());
            changeSendDatagramPacketAndSend(flySendCircleInfo.getData());
        }
        return true;
    }

    public boolean sendWayPointInfo(FlySendWayPointInfo flySendWayPointInfo) {
        Log.i(TAG, "sendWayPointInfo old：" + flySendWayPointInfo.toString());
        if (protocol == 4) {
            SDLActivity.getFlySendWayPointData(flySendWayPointInfo);
            byte[] hxData = flySendWayPointInfo.getData();
            int hxFlyFc = FlySendRunnable.Type.regularPkt.ordinal();
            int hxFlyLen = hxData.length;
            HyHeader header = new HyHeader();
            header.setMagic((byte) 72);
            header.setType(hxFlyFc);
            header.setPkt_offs((byte) 4);
            header.setPkt_len(hxFlyLen);
            byte[] temp = header.getByte();
            byte[] newData = new byte[hxFlyLen + 4];
            System.arraycopy(temp, 0, newData, 0, temp.length);
            System.arraycopy(hxData, 0, newData, temp.length, hxData.length);
            changeSendDatagramPacketAndSend(newData);
        } else {
            SDLActivity.getFlySendWayPointData(flySendWayPointInfo);
            changeSendDatagramPacketAndSend(flySendWayPointInfo.getData());
        }
        // Logs the native payload as filled in, without the header, even when protocol 4 framed
        // it.
        Log.i(TAG, "sendWayPointInfo：" + flySendWayPointInfo.getLength() + " " + ConverterUtil.bytes2Hex(flySendWayPointInfo.getData()) + "\n" + flySendWayPointInfo.toString());
        return true;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Calls the native release for send-side data. The socket is not closed here.
        SDLActivity.releaseFlySendData();
    }

    /**
     * 自由发送数据
     */
    public boolean sendData(byte[] data) {
        // Protocols 5, 6 and 4 prefix the same 4-byte header with pkt_len equal to the data
        // length, so 34 bytes become 38. Protocol 1 and any other value send the data unchanged.
        if (protocol == 5 || protocol == 6) {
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
            Log.i(TAG, "sendData ：" + newData.length + " " + ConverterUtil.bytes2Hex(newData));
            changeSendDatagramPacketAndSend(newData);
        } else if (protocol == 1) {
            Log.i(TAG, "sendData：" + data.length + " " + ConverterUtil.bytes2Hex(data));
            changeSendDatagramPacketAndSend(data);
        } else if (protocol == 4) {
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
            Log.i(TAG, "sendData：" + newData.length + " " + ConverterUtil.bytes2Hex(newData));
            changeSendDatagramPacketAndSend(newData);
        } else {
            Log.i(TAG, "udp_send_data：" + data.length + " " + ConverterUtil.bytes2Hex(data));
            changeSendDatagramPacketAndSend(data);
        }
        return true;
    }

    /**
     * 不带包头自由发送数据
     */
    public void sendDataNotHead(byte[] data) {
        // Sends the bytes as given whatever the protocol, so the caller must supply any framing.
        Log.i(TAG, "sendDataNotHead ：" + ConverterUtil.bytes2Hex(data));
        changeSendDatagramPacketAndSend(data);
    }


    /**
     * 更改datagramPacket 发送数据
     */
    public synchronized void changeSendDatagramPacketAndSend(byte[] buf) {
        // A null packet, left when the first updateIp lookup failed, means the data is silently
        // dropped. Only the buffer and length change; address and port stay as updateIp set them.
        // Synchronized so two threads using this instance cannot swap the buffer between another's
        // setData and send. An IOException is printed and not passed on.
        if (sendDatagramPacket != null) {
            sendDatagramPacket.setData(buf);
            sendDatagramPacket.setLength(buf.length);
            try {
                FlyDataSendUtil.getInstance().sendData(datagramSocket, sendDatagramPacket, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查固件版本
     * 0x68 0x7E (byte)payloadLen 型号 固件名字 固件大小 固件版本 (byte)校验
     *
     * @param module       型号
     * @param name         固件名字
     * @param size         固件大小
     * @param firmwareVersions 固件版本
     */
    public void chickFirmwareVersion(String module, String name, long size, byte[] firmwareVersions) {
        if (debug) Log.i(TAG, "sendFirmwareInfo "
                + "chickFirmwareVersion:" + name + "; size:" + size + "; src:" + Arrays.toString(firmwareVersions));

        // Layout of the 34-byte frame: 0x68 0x7E, a length byte, module at 3-14, name at 15-26,
        // size at 27-30, version at 31-32, and the XOR at 33.
        byte[] payload = new byte[34];
        payload[0] = 0x68;
        payload[1] = 0x7E;
        // 0x1A + 4 = 30, the count of bytes 3 to 32, which lie between the length byte and the
        // checksum.
        byte len = 0x1A + 4;
        payload[2] = len;

        // Each char keeps only its low 8 bits, and unused slots stay zero. The module is expected
        // to fit 12 bytes, because a longer one runs into the name field and is then overwritten
        // by the name.
        for (int i = 0; i < module.length(); i++) {
            payload[3 + i] = (byte) module.charAt(i);
        }

        // The name is expected to fit 12 bytes. From 13 characters on it is overwritten by the
        // size field, and past 19 characters the write leaves the array.
        for (int i = 0; i < name.length(); i++) {
            payload[15 + i] = (byte) name.charAt(i);
        }

        int index = 15 + 12;
        // Size is written low byte first and keeps only its low 32 bits, so a size of 0x12345
        // gives 45 23 01 00.
        payload[index++] = (byte) (size & 0xFF);
        payload[index++] = (byte) (size >> 8 & 0xFF);
        payload[index++] = (byte) (size >> 16 & 0xFF);
        payload[index++] = (byte) (size >> 24 & 0xFF);
        // The two version bytes are written in reverse order, so firmwareVersions must hold at
        // least two elements.
        payload[index++] = firmwareVersions[1];
        payload[index++] = firmwareVersions[0];

        // 校验
        payload[33] = payload[1];
        // Starting from byte 1 and XORing bytes 2 to 32 makes the check cover everything except
        // the leading 0x68.
        for (int j = 2; j < 33; j++) {
            payload[33] ^= payload[j];
        }
        payload[33] = (byte) (payload[33] & 0xFF);
        // Goes through sendData, so under protocol 4, 5 or 6 the 34 bytes get the 4-byte header
        // and leave as a 38-byte datagram.
        sendData(payload);
    }

}
