/*
 * Sends an outgoing UDP packet to the aircraft, optionally recording it first. sendData can write
 * a copy to the flight control module's raw data stream, using the same record layout
 * DecodeDataUtil uses for received frames. It then sends the packet over the USB accessory link
 * when AccessoryUsbHelper reports a connection, or over the given DatagramSocket otherwise.
 */
package com.hy.five.fly.util;

import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.usb.AccessoryUsbHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class FlyDataSendUtil {

    private static FlyDataSendUtil flyDataSendUtil;

    private FlyControlModuleManager flyControlModuleManager;

    public static synchronized FlyDataSendUtil getInstance() {
        if (flyDataSendUtil == null) {
            flyDataSendUtil = new FlyDataSendUtil();
        }
        return flyDataSendUtil;
    }

    /**
     * When record is false, only the logging is skipped; the send always happens. IOException from
     * the socket send propagates to the caller, while log write errors are swallowed.
     */
    public void sendData(DatagramSocket datagramSocket, DatagramPacket sendPacket, boolean record) throws IOException {
        if (flyControlModuleManager == null){
            flyControlModuleManager = FlyControlModuleManager.getInstance();
        }
        if (flyControlModuleManager != null && record) {
            OutputStream rawStream = flyControlModuleManager.getFlyControlModule().getRawDataStream();
            if (rawStream != null) {
                // Copies the packet's whole backing array rather than its offset and length, so
                // both the record and the USB payload cover every byte of that array.
                byte[] data = new byte[sendPacket.getData().length];
                System.arraycopy(sendPacket.getData(), 0, data, 0, data.length);
                byte[] buffer = new byte[data.length + 8];
                buffer[0] = 0x12;
                buffer[1] = 0x34;
                buffer[2] = 0x56;
                buffer[3] = 0x78;
                // 标识
                long unixTimeStamp = System.currentTimeMillis() / 1000L;
                // Stores the low 32 bits of the seconds value in little-endian order.
                buffer[4] = (byte) (unixTimeStamp & 0xff);
                buffer[5] = (byte) ((unixTimeStamp >> 0x8) & 0xff);
                buffer[6] = (byte) ((unixTimeStamp >> 0x10) & 0xff);
                buffer[7] = (byte) ((unixTimeStamp >> 0x18) & 0xff);
                // 数据
                System.arraycopy(data, 0, buffer, 0x8, data.length);
                try {
                    rawStream.write(buffer);
                    rawStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AccessoryUsbHelper instance = AccessoryUsbHelper.getInstance();
        if (instance.isConnect()) {
            byte[] byteData = new byte[sendPacket.getData().length];
            System.arraycopy(sendPacket.getData(), 0, byteData, 0, byteData.length);
            // Over USB only the payload bytes and the destination port are passed, so the packet's
            // address is not used on this path.
            instance.sendUdp(byteData, sendPacket.getPort());
        } else {
            datagramSocket.send(sendPacket);
        }
    }
}
