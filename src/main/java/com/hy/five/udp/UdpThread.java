/*
 * Runs one receive loop on its own thread: each datagram is counted, then append copies it into a
 * rolling buffer and scans it for start codes, emitting each completed NAL unit. Once a second the
 * loop publishes the counted units and bytes to the volatile fps and frameData fields. The stream,
 * scan position and unit start are touched only on this thread; only the handler reference and the
 * published counts cross threads.
 */
package com.hy.five.udp;

import android.util.Log;

import com.hy.five.interfaces.UdpHandlerInterface;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Preview stream of platforms 0 and 5: receives an H.264 Annex-B byte stream as UDP datagrams on
 * local port PORT, cuts it at the start codes and hands each NAL unit, without its start code,
 * to the UdpHandlerInterface. getFps and getFrameData give the NAL units and the bytes of the
 * last whole second.
 */
public class UdpThread extends Thread {
    private static final String TAG = "UdpThread";
    public static final int PORT = 19801;

    private volatile UdpHandlerInterface udpHandlerInterface;
    private volatile boolean stop;
    private DatagramSocket socket;
    /**
     * Written only by the receive thread and read from any thread through the getters; the running
     * counts behind them stay private to the loop.
     */
    private volatile int fps;
    private volatile int frameData;
    private int fpsCount;
    private int dataCount;

    /**
     * Stream bytes not handed on yet; a NAL unit larger than this is dropped.
     */
    private final byte[] stream = new byte[1024 * 1024];
    private int streamLen;
    private int scanned;
    private int nalStart = -1;

    public UdpThread(UdpHandlerInterface udpHandlerInterface) {
        super(TAG);
        this.udpHandlerInterface = udpHandlerInterface;
    }

    /**
     * null stops the hand-on; receiving and counting go on.
     */
    public void setUdpHandlerInterface(UdpHandlerInterface udpHandlerInterface) {
        this.udpHandlerInterface = udpHandlerInterface;
    }

    public int getFps() {
        return fps;
    }

    public int getFrameData() {
        return frameData;
    }

    public void stopUdp() {
        stop = true;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[65536];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        long second = System.currentTimeMillis();
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            // The one-second timeout wakes the loop when no data comes, so fps and frameData drop
            // to 0 and stop is noticed even on a silent port.
            socket.setSoTimeout(1000);
            socket.bind(new InetSocketAddress(PORT));
            while (!stop) {
                try {
                    socket.receive(packet);
                    // Counts raw payload bytes, start codes included.
                    dataCount += packet.getLength();
                    append(packet.getData(), packet.getLength());
                } catch (SocketTimeoutException e) {
                    // no data this second
                }
                long now = System.currentTimeMillis();
                // A window closes on the first loop pass at least 1000 ms after it opened, so a
                // window can run slightly longer than a second.
                if (now - second >= 1000) {
                    fps = fpsCount;
                    frameData = dataCount;
                    fpsCount = 0;
                    dataCount = 0;
                    second = now;
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "run: " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * A NAL unit ends where the next start code (00 00 01, or 00 00 00 01) begins.
     */
    private void append(byte[] data, int len) {
        // On overflow, everything held is dropped, including a half-collected unit; a datagram is
        // at most 65536 bytes, so it always fits after the reset.
        if (streamLen + len > stream.length) {
            streamLen = 0;
            scanned = 0;
            nalStart = -1;
        }
        System.arraycopy(data, 0, stream, streamLen, len);
        streamLen += len;
        // The scan stops two bytes short of the end, so a start code split across two datagrams is
        // still found after the next append.
        for (; scanned + 3 <= streamLen; scanned++) {
            if (stream[scanned] == 0 && stream[scanned + 1] == 0 && stream[scanned + 2] == 1) {
                if (nalStart >= 0) {
                    int end = scanned;
                    // Zeros before the start code are trimmed, which removes the extra 00 of a
                    // four-byte start code. For example, 00 00 00 01 67 AA 00 00 00 01 68 emits 67
                    // AA.
                    while (end > nalStart && stream[end - 1] == 0) {
                        end--;
                    }
                    if (end > nalStart) {
                        // fpsCount counts NAL units, not pictures, so a picture split into slices,
                        // or sent with parameter sets, counts more than once.
                        fpsCount++;
                        UdpHandlerInterface handler = udpHandlerInterface;
                        if (handler != null) {
                            handler.onGetFrame(Arrays.copyOfRange(stream, nalStart, end));
                        }
                    }
                }
                // The last unit in the buffer is handed on only when the next start code arrives,
                // so output runs one unit behind the input.
                nalStart = scanned + 3;
                // Skips the rest of the start code; the loop's own increment then steps past its
                // last byte.
                scanned += 2;
            }
        }
        // keep only the unit being collected (or, before the first start code, the unscanned tail)
        int drop = nalStart >= 0 ? nalStart : scanned;
        // Example: with streamLen 11 and nalStart 9 after an emit, the 2 bytes from index 9 move
        // to the front, leaving streamLen 2, scanned 0 and nalStart 0.
        System.arraycopy(stream, drop, stream, 0, streamLen - drop);
        streamLen -= drop;
        scanned -= drop;
        if (nalStart >= 0) {
            nalStart = 0;
        }
    }
}
