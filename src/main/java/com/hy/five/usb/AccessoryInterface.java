/*
 * Opens the USB accessory link to the remote controller and turns its byte stream into messages
 * for one Handler. create registers a receiver for the permission reply and for detach, then
 * findUsbAccessory checks the first listed accessory, asks for permission when needed, opens it
 * and starts a reader thread; a granted permission broadcast calls findUsbAccessory again, which
 * then opens it. The reader thread collects frames, posts each parsed body and, when the stream
 * ends, closes the accessory and posts -3. fileDescriptor and outputStream are the shared state:
 * open and close hold the instance lock, and write reads outputStream once without it.
 * setCommunicationHandler must be called before create, or the first events are dropped.
 */
package com.hy.five.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

/**
 * USB accessory (AOA) link to the remote controller: finds the accessory whose manufacturer and
 * model match, asks for permission, opens it, and reads USBAoaFrame frames on its own thread.
 * Events go to the communication handler: -2 no accessory, -3 detached, -4 no permission,
 * -5 other model, -6 connected; frames by head type: 1 -9 control, 2 -10 file connect,
 * 3 -11 stream, 4 -13 upload ack, 5 -15 file protocol, 6 -8 heartbeat, 7 -18 message.
 */
public abstract class AccessoryInterface {
    private static final String TAG = "AccessoryInterface";
    private static final String ACTION_USB_PERMISSION = "com.hy.five.USB_PERMISSION";
    /**
     * Indexed by the head type of a parsed frame; types start at 1, so entry 0 is never posted.
     */
    private static final int[] FRAME_WHAT = {0, -9, -10, -11, -13, -15, -8, -18};

    /**
     * Remote controller software version, from the heartbeat.
     */
    protected String version = "";
    /**
     * Upload packet being sent, -1 when no upload runs.
     */
    protected int currentPacket = -1;
    /**
     * Set while a listing or download request waits for its reply.
     */
    protected volatile boolean downloading;

    private Context context;
    private UsbManager usbManager;
    private Handler communicationHandler;
    private ParcelFileDescriptor fileDescriptor;
    private FileOutputStream outputStream;

    public abstract String getManufacturer();

    public abstract String getModel();

    public abstract String getVersion();

    /**
     * Any action other than the permission reply is a detach. Posting -3 only when closeAccessory
     * really closed something keeps the receiver and the reader thread from both reporting the
     * same detach.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    findUsbAccessory();
                } else {
                    send(-4, null);
                }
            } else if (closeAccessory()) {
                send(-3, null);
            }
        }
    };

    public void setCommunicationHandler(Handler handler) {
        communicationHandler = handler;
    }

    /**
     * With no handler set the event is discarded, not queued.
     */
    private void send(int what, Object obj) {
        if (communicationHandler != null) {
            communicationHandler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * The application context is kept so the receiver and the permission PendingIntent are not
     * tied to an activity. The receiver is registered before findUsbAccessory so a permission
     * reply that call triggers is not missed.
     */
    public void create(Context context) {
        this.context = context.getApplicationContext();
        usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        ContextCompat.registerReceiver(this.context, usbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        findUsbAccessory();
    }

    /**
     * The receiver was registered on the application context, so it is removed from there.
     */
    public void destroy(Context context) {
        // Unregistering a receiver that is no longer registered, for example on a second destroy,
        // throws IllegalArgumentException; it is logged and the accessory is still closed.
        try {
            this.context.unregisterReceiver(usbReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "destroy: " + e);
        }
        closeAccessory();
    }

    /**
     * Reports -6 when the accessory is open, otherwise looks for it again.
     */
    public void getState(Context context) {
        if (isUsbAccessoryModel()) {
            send(-6, null);
        } else {
            findUsbAccessory();
        }
    }

    /**
     * Synchronized, and returns at once while an accessory is open, so calls from getState, the
     * permission reply and create never open it twice. Only the first listed accessory is
     * considered.
     */
    public synchronized void findUsbAccessory() {
        if (fileDescriptor != null) {
            return;
        }
        UsbAccessory[] accessories = usbManager == null ? null : usbManager.getAccessoryList();
        if (accessories == null || accessories.length == 0) {
            send(-2, null);
            return;
        }
        UsbAccessory accessory = accessories[0];
        // A null manufacturer or model on the accessory makes equals false, so it is reported as
        // another model (-5).
        if (!getManufacturer().equals(accessory.getManufacturer()) || !getModel().equals(accessory.getModel())) {
            send(-5, null);
            return;
        }
        if (!usbManager.hasPermission(accessory)) {
            // The intent is made explicit to this package, because the receiver was registered as
            // not exported.
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            // The result comes back as a broadcast to usbReceiver, which calls this method again.
            // FLAG_MUTABLE lets the system add EXTRA_PERMISSION_GRANTED to the intent.
            usbManager.requestPermission(accessory, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
            return;
        }
        // A null descriptor is reported with the same code as a refused permission (-4).
        fileDescriptor = usbManager.openAccessory(accessory);
        if (fileDescriptor == null) {
            send(-4, null);
            return;
        }
        // Both streams wrap the same descriptor. Closing fileDescriptor in closeAccessory is what
        // ends the reader thread's blocking read, either with an IOException or end of stream.
        outputStream = new FileOutputStream(fileDescriptor.getFileDescriptor());
        final FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        new Thread(new Runnable() {
            @Override
            public void run() {
                readFrames(inputStream);
            }
        }, "USBAccessoryReadThread").start();
        // Posted after the reader thread starts, so frames may arrive right after the connect
        // event.
        send(-6, null);
    }

    /**
     * Collects reads into whole frames: a frame starts at the magic and is packLength bytes
     * long; bytes before a magic are skipped. Ends when the accessory is closed or fails.
     */
    private void readFrames(FileInputStream inputStream) {
        // buffer holds one read; received is a 1 MiB little-endian accumulator that is written in
        // put mode, flipped to parse, and compacted back so a partial frame waits for the next
        // read.
        byte[] buffer = new byte[16 * 1024];
        ByteBuffer received = ByteBuffer.allocate(1024 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        try {
            int len;
            while ((len = inputStream.read(buffer)) >= 0) {
                // When a read does not fit, everything buffered is dropped and parsing resyncs on
                // the next magic. Example: 1000 bytes free and a 16384-byte read clears the buffer
                // first.
                if (len > received.remaining()) {
                    received.clear();
                }
                received.put(buffer, 0, len);
                received.flip();
                while (received.remaining() >= USBAoaHead.length) {
                    int start = received.position();
                    // packLength is read before the magic is checked. A length under 16 or above
                    // the buffer capacity is rejected with the bad magic, so one corrupt length
                    // cannot make the loop wait forever for bytes that cannot fit; one byte is
                    // skipped and the scan goes on.
                    int packLength = received.getInt(start + 8);
                    if (received.getInt(start) != USBAoaHead.MAGIC || packLength < USBAoaHead.length
                            || packLength > received.capacity()) {
                        received.get();
                        continue;
                    }
                    // Nothing has been consumed from start yet, so compact keeps the whole partial
                    // frame for the next read.
                    if (received.remaining() < packLength) {
                        break;
                    }
                    byte[] frameBytes = new byte[packLength];
                    received.get(frameBytes);
                    USBAoaFrame frame = new USBAoaFrame(frameBytes);
                    // A frame that fails its checks has no part and is dropped silently.
                    if (frame.getPart() != null) {
                        send(FRAME_WHAT[frame.getUsbAoaHead().getType()], frame.getPart());
                    }
                }
                received.compact();
            }
        } catch (IOException e) {
            Log.w(TAG, "readFrames: " + e);
        }
        // Passing the stream makes a reader of an accessory that was already closed and then
        // reopened leave the new one open.
        if (closeAccessory(inputStream)) {
            send(-3, null);
        }
    }

    /**
     * Closes the accessory only while it is still the one that inputStream reads from.
     */
    private synchronized boolean closeAccessory(FileInputStream inputStream) {
        try {
            // Identity comparison: the stream was built from this descriptor's FileDescriptor, so
            // getFD returns the same object only while that accessory is still the open one.
            if (fileDescriptor == null || fileDescriptor.getFileDescriptor() != inputStream.getFD()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return closeAccessory();
    }

    /**
     * Returns true when an open accessory was closed.
     */
    private synchronized boolean closeAccessory() {
        if (fileDescriptor == null) {
            return false;
        }
        try {
            fileDescriptor.close();
        } catch (IOException e) {
            Log.w(TAG, "closeAccessory: " + e);
        }
        // Clearing outputStream makes later writes return false at once.
        fileDescriptor = null;
        outputStream = null;
        return true;
    }

    /**
     * True while the accessory is open, so the drone links run through it.
     */
    public boolean isUsbAccessoryModel() {
        return fileDescriptor != null;
    }

    /**
     * True when a USB network (RNDIS tethering to the remote controller) is up.
     */
    public boolean isFunctionRndis() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Any interface that is up and named rndis… or usb… counts, whatever addresses it
                // has.
                if (networkInterface.isUp() && (networkInterface.getName().startsWith("rndis")
                        || networkInterface.getName().startsWith("usb"))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Log.w(TAG, "isFunctionRndis: " + e);
        }
        return false;
    }

    public boolean write(byte[] data) {
        // The field is read once, so a close on another thread between the check and the write
        // cannot make out null. A write to an already closed descriptor throws and returns false.
        FileOutputStream out = outputStream;
        if (out == null) {
            return false;
        }
        try {
            // Locking on the stream keeps frames written from different threads from interleaving.
            synchronized (out) {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write: " + e);
            return false;
        }
    }

    /**
     * Asks the remote controller for a directory listing (type 0) or a file (type 2) of path.
     */
    public boolean getFileOrDirectory(int type, String path) {
        USBAoaFileConnect usbAoaFileConnect = new USBAoaFileConnect(type);
        usbAoaFileConnect.setPayload(path.getBytes());
        USBAoaHead usbAoaHead = new USBAoaHead(2);
        // packFrameData returns null unless packLength is exactly head plus body. Example: path
        // "/a" gives 16 + 5 + 2 = 23.
        usbAoaHead.setPackLength(USBAoaHead.length + USBAoaFileConnect.length + usbAoaFileConnect.getPayloadlen());
        USBAoaFrame usbAoaFrame = new USBAoaFrame(usbAoaHead);
        usbAoaFrame.setUsbAoaFileConnect(usbAoaFileConnect);
        return write(usbAoaFrame.packFrameData());
    }
}
