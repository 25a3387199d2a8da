/*
 * Receives the drone's text log over UDP on a single thread and passes each datagram on as a
 * String.
 */
package com.hy.five.udp;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * Runnable log server: binds local UDP port PORT and hands the text of every datagram the drone
 * sends there to the UdpResult, on this server's own thread, until exit(). The context is not
 * needed for that.
 */
public class UdpServer extends USBUdpServer implements Runnable {
    private static final String TAG = "UdpServer";
    public static final int PORT = 23333;

    private UdpResult udpResult;

    public UdpServer(Context context, UdpResult udpResult) {
        this.udpResult = udpResult;
    }

    @Override
    public void run() {
        // A datagram longer than 4096 bytes is cut to its first 4096.
        byte[] buffer = new byte[4096];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            // The socket is created unbound so SO_REUSEADDR can be set before bind, which lets a
            // new server take the port while a closed one still holds it.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT));
            while (!exit) {
                socket.receive(packet);
                // Decoded with the platform charset; the callback runs on this receive thread, not
                // the UI thread.
                udpResult.udpResult(new String(packet.getData(), 0, packet.getLength()));
            }
        } catch (IOException e) {
            // When exit() closes the socket, a blocked receive throws and ends up here.
            Log.w(TAG, "run: " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
