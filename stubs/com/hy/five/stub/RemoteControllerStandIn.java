package com.hy.five.stub;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/**
 * Stand-in for the remote controller, a device that can't be had: the accessory end of the app's
 * USB AOA link (manufacturer "HUIYUAN", model "android.usbaoa"), as far as the app's code shows
 * it. It reads the frames the app writes to the accessory and writes frames back on the same
 * stream: a 16-byte little-endian head (magic "HAOA", type, length with head, CRC-32 of the body),
 * then the body.
 * <ul>
 * <li>Heartbeat (type 6) twice a second: hardware and software version, its pairing state with
 * the drone (setPaired), channel, SSID and signal. While unpaired it relays nothing.</li>
 * <li>Control frames (type 1): UDP payloads (iptype 1) go to the drone on the frame's port from
 * this stand-in's own address, from the port the drone answers to (9961 for the flight link
 * 19798, 19799 gimbal, 19800 zoom); what the drone sends there comes back as control frames
 * (command 0 flight link, 1 gimbal). TCP payloads (iptype 0) go over one connection to the
 * drone's port, whose replies come back as command 2.</li>
 * <li>Uploads (type 4) are the remote controller's own image: packet 0 carries the MD5, packets
 * 1 to last the bytes; each packet is acknowledged with a type 4 frame of its number, and only
 * the next packet in order is kept.</li>
 * <li>File uploads for the drone (type 5, a record with its own CRC for the drone's port 4645):
 * packet 0 carries the drone path, packets 1 to last the bytes; each new packet is answered with
 * the number of the packet wanted next, past the last once the file is stored on the drone
 * stand-in through its FTP server (-1 and the error when that fails).</li>
 * <li>File requests (type 2): a listing or a file of the drone, fetched from the drone
 * stand-in's FTP server and sent back as records (type 5) of type 1 or 3.</li>
 * </ul>
 */
public class RemoteControllerStandIn {
    public static final String MANUFACTURER = "HUIYUAN", MODEL = "android.usbaoa";
    private static final int MAGIC = 0x414f4148, HEAD = 16;
    /** Where the drone answers the app: flight link and gimbal. */
    private static final int APP_FLY_PORT = 9961, GIMBAL_PORT = 19799, ZOOM_PORT = 19800;

    private final SocketChannel accessory;
    private final InetAddress drone;
    private final DatagramSocket fly, gimbal, zoom;
    private Socket tcp;
    private volatile boolean paired = true, closed;
    private final Map<Integer, List<byte[]>> relayed = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int imageNext = -1, imageLast = -1;
    private final ByteArrayOutputStream file = new ByteArrayOutputStream();
    private String filePath;
    private int fileNext;

    /**
     * Serves its end of the accessory link (a stream socket whose other end the phone holds); the
     * drone stand-in is at droneAddress, and this stand-in's own UDP sockets are on address
     * (loopback, like the drone's).
     */
    public static RemoteControllerStandIn start(SocketChannel accessory, String address, String droneAddress) throws IOException {
        RemoteControllerStandIn remote = new RemoteControllerStandIn(accessory, InetAddress.getByName(address), InetAddress.getByName(droneAddress));
        daemon(remote::readFrames);
        for (DatagramSocket s : new DatagramSocket[]{remote.fly, remote.gimbal}) {
            daemon(() -> remote.receive(s));
        }
        daemon(remote::heartbeats);
        return remote;
    }

    private RemoteControllerStandIn(SocketChannel accessory, InetAddress address, InetAddress drone) throws IOException {
        this.accessory = accessory;
        this.drone = drone;
        fly = DroneStandIn.udp(address, APP_FLY_PORT);
        gimbal = DroneStandIn.udp(address, GIMBAL_PORT);
        zoom = DroneStandIn.udp(address, ZOOM_PORT);
    }

    /** Closes the accessory stream (the app sees the accessory go) and the sockets. */
    public void stop() {
        closed = true;
        fly.close();
        gimbal.close();
        zoom.close();
        try {
            accessory.close();
            synchronized (this) {
                if (tcp != null) {
                    tcp.close();
                }
            }
        } catch (IOException ignored) {
        }
    }

    // ---- what tests read and set ----

    /** Pairing with the drone, reported in the heartbeat; unpaired, nothing is relayed. */
    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    /** Payloads relayed to the drone, by port. */
    public List<byte[]> getRelayed(int port) {
        return relayed.computeIfAbsent(port, p -> new CopyOnWriteArrayList<>());
    }

    /** The uploaded image, once its last packet has arrived; null before. */
    public synchronized byte[] getImage() {
        return imageNext > imageLast && imageLast >= 0 ? image.toByteArray() : null;
    }

    // ---- frames from the app ----

    private void readFrames() {
        ByteBuffer head = body(HEAD);
        try {
            while (!closed) {
                fill(head);
                int length = head.getInt(8);
                if (head.getInt(0) != MAGIC || length < HEAD || length > HEAD + (1 << 20)) {
                    head.position(1); // not at a frame: move on one byte
                    head.compact();
                    continue;
                }
                ByteBuffer body = body(length - HEAD);
                fill(body);
                body.flip();
                try {
                    if ((int) crc(body.array()) == head.getInt(12)) {
                        onFrame(head.getInt(4), body);
                    }
                } catch (RuntimeException e) {
                    // a body shorter than its fields say: dropped
                }
                head.clear();
            }
        } catch (IOException ignored) {
            // the accessory link closed
        }
    }

    private void fill(ByteBuffer b) throws IOException {
        while (b.hasRemaining()) {
            if (accessory.read(b) < 0) {
                throw new EOFException();
            }
        }
    }

    private void onFrame(int type, ByteBuffer b) throws IOException {
        switch (type) {
            case 1:
                if (b.remaining() < 25) {
                    return;
                }
                b.position(4);
                int port = b.getShort() & 0xFFFF, iptype = b.get();
                b.position(21);
                byte[] payload = new byte[b.getInt()];
                b.get(payload);
                if (paired) {
                    getRelayed(port).add(payload);
                    if (iptype == 0) {
                        sendTcp(port, payload);
                    } else {
                        DatagramSocket from = port == GIMBAL_PORT ? gimbal : port == ZOOM_PORT ? zoom : fly;
                        try {
                            from.send(new DatagramPacket(payload, payload.length, drone, port));
                        } catch (IOException e) {
                            // not sent, as over the air
                        }
                    }
                }
                break;
            case 2:
                int request = b.get();
                byte[] path = new byte[b.getInt()];
                b.get(path);
                if (request != 1 && paired) {
                    fetch(request, new String(path, StandardCharsets.UTF_8));
                }
                break;
            case 4:
                int datatype = b.get(), packet = b.getInt(), last = b.getInt();
                byte[] data = new byte[b.getInt()];
                b.get(data);
                if (upload(packet, last, data)) {
                    ByteBuffer ack = body(13);
                    ack.put((byte) datatype).putInt(packet).putInt(last).putInt(0);
                    write(4, ack.array());
                }
                break;
            case 5:
                b.position(6);
                int kind = b.get(), number = b.getInt(), lastNumber = b.getInt();
                byte[] part = new byte[b.getInt()];
                b.getInt();
                b.get(part);
                if (kind == 4 && paired) {
                    relayFile(number, lastNumber, part);
                }
                break;
            default:
                break;
        }
    }

    /** Packet 0 (the MD5) starts the image, then each next packet in order is kept; true when it has the packet. */
    private synchronized boolean upload(int packet, int last, byte[] data) {
        if (packet == 0) {
            image.reset();
            imageNext = 1;
            imageLast = last;
        } else if (packet == imageNext && imageLast >= 0) {
            image.write(data, 0, data.length);
            imageNext++;
        }
        return packet < imageNext;
    }

    /** Keeps packet 0 (the path) and each next packet; answers each new one with the one wanted next. */
    private void relayFile(int packet, int last, byte[] data) throws IOException {
        String error = null;
        if (packet == 0) {
            filePath = new String(data, StandardCharsets.UTF_8);
            file.reset();
            fileNext = 1;
        } else if (packet == fileNext && filePath != null) {
            file.write(data, 0, data.length);
            fileNext++;
            byte[] whole = file.toByteArray();
            error = packet >= last ? ftp(client -> client.storeFile(filePath, new ByteArrayInputStream(whole))) : null;
        } else {
            return; // a packet sent again while its answer was on the way
        }
        byte[] text = error == null ? new byte[0] : error.getBytes(StandardCharsets.UTF_8);
        writeRecord(5, error == null ? fileNext : -1, 0, text);
    }

    /**
     * A listing (request 0: a first line, then the drone's FTP listing lines) or a file (request 2)
     * of the drone, sent as records of type 1 or 3 in packets 1 to last; a file is announced by
     * packet 0, and a failed one is packet 1 with last -1 and the error.
     */
    private void fetch(int request, String path) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (request == 0) {
            data.write("total\n".getBytes(StandardCharsets.US_ASCII));
        }
        String error = ftp(client -> {
            if (request != 0) {
                return client.retrieveFile(path, data);
            }
            for (FTPFile f : client.listFiles(path)) {
                data.write((f.getRawListing() + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return true;
        });
        byte[] bytes = data.toByteArray();
        int type = request == 0 ? 1 : 3, chunk = 15 * 1024, last = Math.max(1, (bytes.length + chunk - 1) / chunk);
        if (error != null && request != 0) {
            writeRecord(type, 1, -1, error.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (request != 0) {
            writeRecord(type, 0, last, new byte[0]);
        }
        for (int i = 0; i < last; i++) {
            writeRecord(type, i + 1, last, Arrays.copyOfRange(bytes, Math.min(bytes.length, i * chunk), Math.min(bytes.length, (i + 1) * chunk)));
        }
    }

    private interface FtpWork {
        boolean run(FTPClient client) throws IOException;
    }

    /** Does work on the drone stand-in through its FTP server; null, or what failed. */
    private String ftp(FtpWork work) {
        FTPClient client = new FTPClient();
        try {
            client.connect(drone, 21);
            if (!client.login(DroneStandIn.FTP_USER, DroneStandIn.FTP_PASSWORD) || !client.setFileType(FTP.BINARY_FILE_TYPE)) {
                return client.getReplyString();
            }
            client.enterLocalPassiveMode();
            return work.run(client) ? null : client.getReplyString();
        } catch (IOException e) {
            return e.toString();
        } finally {
            try {
                client.disconnect();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- the drone's side ----

    /** Writes payload to the connection to the drone's port, opened when there is none; dropped when that fails. */
    private synchronized void sendTcp(int port, byte[] payload) {
        try {
            if (tcp == null || tcp.isClosed()) {
                Socket s = new Socket();
                tcp = s;
                s.connect(new InetSocketAddress(drone, port), 2000);
                daemon(() -> {
                    byte[] buf = new byte[16 * 1024];
                    try (InputStream in = s.getInputStream()) {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            writeControl(2, port, 0, Arrays.copyOf(buf, n));
                        }
                    } catch (IOException ignored) {
                    }
                });
            }
            tcp.getOutputStream().write(payload);
        } catch (IOException e) {
            try {
                tcp.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[64 * 1024];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                s.receive(packet);
                if (paired) {
                    writeControl(s == gimbal ? 1 : 0, packet.getPort(), 1, Arrays.copyOf(buf, packet.getLength()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- frames to the app ----

    /** Every 500 ms: hwver 8, swver 8, pairflag 1, channel 1, SSID 15, signal 4 (37 bytes). */
    private void heartbeats() {
        while (!closed) {
            ByteBuffer b = body(37);
            b.put(Arrays.copyOf("RC-HW1.0".getBytes(StandardCharsets.US_ASCII), 8));
            b.put(Arrays.copyOf("RC_1.0.2".getBytes(StandardCharsets.US_ASCII), 8));
            b.put((byte) (paired ? 1 : 0)).put((byte) 149);
            b.put(Arrays.copyOf("HY-DRONE".getBytes(StandardCharsets.US_ASCII), 15));
            b.put(Arrays.copyOf("45".getBytes(StandardCharsets.US_ASCII), 4));
            try {
                write(6, b.array());
                Thread.sleep(500);
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    /** A control body: address, port, iptype, command, packet 1 of 1, crc16 0, payload. */
    private void writeControl(int command, int port, int iptype, byte[] payload) throws IOException {
        ByteBuffer b = body(25 + payload.length);
        b.put(drone.getAddress()).putShort((short) port).put((byte) iptype).putInt(command)
                .putInt(1).putInt(1).putShort((short) 0).putInt(payload.length).put(payload);
        write(1, b.array());
    }

    /** A file frame (type 5): port 4645, then a record (datatype, packet, last, length, CRC-32 of the data, data). */
    private void writeRecord(int datatype, int packet, int last, byte[] data) throws IOException {
        ByteBuffer record = body(17 + data.length);
        record.put((byte) datatype).putInt(packet).putInt(last).putInt(data.length).putInt((int) crc(data)).put(data);
        ByteBuffer b = body(6 + record.capacity());
        b.putShort((short) 4645).putInt(record.capacity()).put(record.array());
        write(5, b.array());
    }

    private void write(int type, byte[] body) throws IOException {
        ByteBuffer b = body(HEAD + body.length);
        b.putInt(MAGIC).putInt(type).putInt(HEAD + body.length).putInt((int) crc(body)).put(body);
        b.flip();
        synchronized (accessory) {
            while (b.hasRemaining()) {
                accessory.write(b);
            }
        }
    }

    private static ByteBuffer body(int length) {
        return ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static long crc(byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(body);
        return crc.getValue();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "RemoteControllerStandIn");
        t.setDaemon(true);
        t.start();
    }
}
