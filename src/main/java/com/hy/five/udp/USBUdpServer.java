/*
 * Holds the stop path shared by the log servers; the flag and socket live here and a subclass's
 * receive loop uses them.
 */
package com.hy.five.udp;

import java.net.DatagramSocket;

/**
 * Base of the text log servers: the UdpResult callback each received line goes to, and exit(),
 * which ends the server by closing its socket.
 */
public class USBUdpServer {

    public interface UdpResult {
        void udpResult(String result);
    }

    /**
     * volatile so the receive thread sees exit set from another thread; closing the socket also
     * wakes a blocked receive.
     */
    protected volatile boolean exit;
    protected DatagramSocket socket;

    public void exit() {
        exit = true;
        if (socket != null) {
            socket.close();
        }
    }
}
