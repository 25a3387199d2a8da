/*
 * Builds fixed-layout command frames for the gimbal link, sends them through FlyControlManager,
 * and parses the replies passed to onDataResult, reporting results to a Handler as numbered
 * messages. Each outgoing frame starts with 0xAA and a command byte, and ends with a checksum
 * byte: it is seeded with a value, often the command byte, and XORed with every byte from index 2
 * up to the one before it. The version query, the update check and the finish-upload notice resend
 * until onDataResult sets shared state: the stored software version, canUploadData or
 * updateResult. A firmware upload reads a file, then sends numbered 512-byte packets on its own
 * thread and waits for the per-sequence acknowledgements that onDataResult collects.
 * setMainHandler takes the write lock of rwl; each post to mainHandler takes the read lock and
 * checks for null.
 */
package com.hy.five.fly.module;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.hy.five.R;
import com.hy.five.fly.FlyControlManager;
import com.hy.five.helper.PTZInfoHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.ThreadManagerHelper;
import com.hy.five.model.CameraInfo;
import com.hy.five.util.ConverterUtil;
import com.hy.five.view.GlobalTipsView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class FlyBaseControlModule {
    private final String TAG = "FlyBaseControlModule";
    protected FlyControlManager flyControlManager;
    protected Context context;
    protected CameraInfo cameraInfo;
    protected Handler mainHandler;
    /**
     * The two 32-bit values from the last 0x58 0xA0 reply that was posted as message 4612; both
     * are -1 until then, and onDataResult compares new replies against them.
     */
    protected int[] tmpCamera = new int[]{-1, -1};

    /**
     * Non-null while the version polling loop is running, so checkEptzVersion does not start a
     * second loop; the loop clears it when it ends.
     */
    private Thread getPtzVerThread;
    /**
     * Non-null while the update-check resend loop is running; the loop clears it when it ends, so
     * checkEptzUpdate can start another one.
     */
    private Thread checkUpdateThread;

    /**
     * Three values held only through the getter and setter; onDataResult posts the SD reply bytes
     * as message 4615 and does not store them here.
     */
    private int[] sdInfo = new int[3];

    /**
     * Returns the stored array itself, so callers share and can change the same instance.
     */
    public int[] getSdInfo() {
        return sdInfo;
    }

    public void setSdInfo(int[] sdInfo) {
        this.sdInfo = sdInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * Takes no lock itself; every caller in this class holds the read lock of rwl around the null
     * check and the send.
     */
    private Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The write lock waits until no post holds the read lock, so the handler cannot be swapped
     * between a caller's null check and its send.
     */
    public void setMainHandler(Handler mainHandler) {
        rwl.writeLock().lock();
        this.mainHandler = mainHandler;
        rwl.writeLock().unlock();
    }

    /**
     * Returns the live array that onDataResult updates, not a copy.
     */
    public int[] getTmpCamera() {
        return tmpCamera;
    }

    /**
     * Set by a 0x55 0xFE reply and read by the checkEptzUpdate loop, which stops resending once it
     * is true.
     */
    private boolean canUploadData = false;

    protected final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

    /**
     * Six-byte frame with command byte 0x00 and a checksum seeded with 0; XOR over bytes 2..4 (1,
     * 0, 0) gives 0x01. Sent with sendStableData, unlike the control frames.
     */
    public void eptzRoll() {
        byte[] command = new byte[6];
        command[0] = (byte) 0xAA;
        command[1] = (byte) 0x00;
        command[2] = 1;
        command[3] = (byte) 0x00;
        command[4] = 0;
        command[5] = 0;
        for (int i = 2; i < command.length - 1; i++) {
            command[5] ^= command[i];
        }
        command[5] = (byte) (command[5] & 0xFF);
        flyControlManager.sendStableData(command);
    }

    /**
     * Byte 4 holds a direction code in its low bits: 0 when p is 50, 1 above 50 and 2 below. s
     * goes into the upper nibble, and only its low four bits survive the cast. Example: p=70, s=3
     * gives 0x31; the checksum seed 0x3E XOR 1, 0, 0x31 gives 0x0E. The frame goes to
     * controlStable, not sendStableData.
     */
    public void eptzControl(int p, int s) {
        byte[] command = new byte[6];
        command[0] = (byte) 0xAA;
        command[1] = 0x3E;
        command[2] = 1;
        command[3] = (byte) 0x00;
        if (p == 50) {
            command[4] = 0;
        } else if (p > 50) {
            command[4] = 1;
        } else {
            command[4] = 2;
        }
        command[4] |= (byte) (s << 4);
        command[5] = 0;
        command[5] = 0x3E;
        for (int i = 2; i < command.length - 1; i++) {
            command[5] ^= command[i];
        }
        command[5] = (byte) (command[5] & 0xFF);
        flyControlManager.controlStable(command);
    }


    //控制云台左右
    public void eptzControlLeftRight(int p, int s) {
        // Same frame as eptzControl, except that the direction code is moved into bits 2–3 of byte
        // 4 so that it differs from the code eptzControl sends in bits 0–1.
        byte[] command = new byte[6];
        command[0] = (byte) 0xAA;
        command[1] = 0x3E;
        command[2] = 1;
        command[3] = (byte) 0x00;
        if (p == 50) {
            command[4] = 0;
        } else if (p > 50) {
            command[4] = 1;
        } else {
            command[4] = 2;
        }
        // Example: p=30, s=2 gives direction 2, shifted to 0x08, then OR 0x20 gives 0x28; s still
        // fills only bits 4–7, so the two fields never overlap.
        command[4] <<= 0x02;
        command[4] |= (byte) (s << 4);
        command[5] = 0;
        command[5] = 0x3E;
        for (int i = 2; i < command.length - 1; i++) {
            command[5] ^= command[i];
        }
        command[5] = (byte) (command[5] & 0xFF);
        flyControlManager.controlStable(command);
    }

    /**
     * Stops the command started by eptzControl or eptzControlLeftRight through the manager.
     */
    public void eptzControlStop() {
        flyControlManager.stopControlStable();
    }

    /**
     * Passes the bytes through unchanged, so the caller must build the header and checksum itself.
     */
    public void sendEptzData(byte[] data) {
        flyControlManager.sendStableData(data);
    }

    /**
     * If a software version is already stored, posts 4611 at once; otherwise starts the polling
     * loop, unless it is already running.
     */
    public void checkEptzVersion() {
        if (!PTZInfoHelper.getInstance().getSoftwareVersion().isEmpty()) {
            rwl.readLock().lock();
            if (mainHandler != null) {
                getMainHandler().sendEmptyMessage(4611);
            }
            rwl.readLock().unlock();
        } else {
            if (getPtzVerThread == null) {
                // A 58-byte query whose bytes 4..56 stay zero; the checksum is seeded with 0x33
                // and XORed with 0x35, giving 0x06.
                byte[] sendData = new byte[58];
                sendData[0] = (byte) 0xAA;
                sendData[1] = (byte) 0x33;
                sendData[2] = (byte) 0x35;
                sendData[3] = (byte) 0x00;
                sendData[57] = (byte) 0x33;
                for (int i = 2; i < sendData.length - 1; i++) {
                    sendData[sendData.length - 1] ^= sendData[i];
                }
                sendData[sendData.length - 1] = (byte) (sendData[sendData.length - 1] & 0xFF);

                // Resends the query every 300 ms until decodeDataInfo stores a non-empty software
                // version from some reply, then clears getPtzVerThread so a later call can poll
                // again.
                getPtzVerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (; ; ) {
                            if (PTZInfoHelper.getInstance().getSoftwareVersion().isEmpty()) {
                                flyControlManager.sendOneStableDataLine(sendData);
                            } else {
                                break;
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        getPtzVerThread = null;
                    }
                });
                ThreadManagerHelper.getInstance().submit(getPtzVerThread);
            }
        }
    }

    public void checkEptzUpdate(final String type, final String hardwareV, final String softwareV, final long size) {
        // Only one check loop runs at a time; while it runs, a second call is ignored, even one
        // with different arguments.
        if (checkUpdateThread == null) {
            // Reset before the loop starts so that a true value left by an earlier reply does not
            // end the new loop at once.
            canUploadData = false;
            byte[] sendData = new byte[45];
            sendData[0] = (byte) 0xAA;
            sendData[1] = (byte) 0x7E;
            sendData[2] = (byte) 0x28;
            sendData[3] = (byte) 0x00;
            // Each string field is 12 bytes wide (4..15, 16..27, 28..39), and each char is cut to
            // its low 8 bits; a string longer than 12 chars runs into the next field.
            for (int j = 0; j < type.length(); j++) {
                sendData[j + 4] = (byte) type.charAt(j);
            }
            for (int j = 0; j < hardwareV.length(); j++) {
                sendData[j + 16] = (byte) hardwareV.charAt(j);
            }
            for (int j = 0; j < softwareV.length(); j++) {
                sendData[j + 28] = (byte) softwareV.charAt(j);
            }
            // Only the low 32 bits of size are sent, little-endian: a size of 0x012345 becomes
            // bytes 45 23 01 00.
            sendData[40] = (byte) (size & 0xFF);
            sendData[41] = (byte) ((size >> 8) & 0xFF);
            sendData[42] = (byte) ((size >> 16) & 0xFF);
            sendData[43] = (byte) ((size >> 24) & 0xFF);

            sendData[44] = sendData[1];
            for (int i = 2; i < sendData.length - 1; i++) {
                sendData[sendData.length - 1] ^= sendData[i];
            }
            sendData[sendData.length - 1] = (byte) (sendData[sendData.length - 1] & 0xFF);
            // Resends the frame every 50 ms until a 0x55 0xFE reply sets canUploadData, then
            // clears checkUpdateThread.
            checkUpdateThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (; ; ) {
                        if (!canUploadData) {
                            flyControlManager.sendOneStableDataLine(sendData);
                        } else {
                            break;
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    checkUpdateThread = null;
                }
            });
            ThreadManagerHelper.getInstance().submit(checkUpdateThread);
        }
    }

    /**
     * Both callers check that data has at least 57 bytes, which covers the four 12-byte fields at
     * offsets 4, 16, 28 and 40. The strings use the platform default charset and keep any padding
     * bytes as characters.
     */
    private void decodeDataInfo(byte[] data) {
        byte[] equipmentTypeBytes = new byte[12];
        byte[] hardwareVersionBytes = new byte[12];
        byte[] softwareVersionBytes = new byte[12];
        byte[] bootVersionBytes = new byte[12];
        //uid
        byte[] uidBytes = new byte[12];
        //product info
        byte[] productInfoBytes = new byte[100];

        System.arraycopy(data, 4, equipmentTypeBytes, 0, equipmentTypeBytes.length);
        System.arraycopy(data, 16, hardwareVersionBytes, 0, hardwareVersionBytes.length);
        System.arraycopy(data, 28, softwareVersionBytes, 0, softwareVersionBytes.length);
        System.arraycopy(data, 40, bootVersionBytes, 0, bootVersionBytes.length);

        String equipmentType = new String(equipmentTypeBytes);
        String hardwareVersion = new String(hardwareVersionBytes);
        String softwareVersion = new String(softwareVersionBytes);
        String bootVersion = new String(bootVersionBytes);

        PTZInfoHelper m = PTZInfoHelper.getInstance();
        SettingHelper sh = SettingHelper.getInstance(context);
        // UID and product info are decoded only when the frame reaches 169 bytes: the UID from
        // bytes 57..68 as hex, product info from 69..168. Otherwise both are set to empty,
        // replacing any earlier values.
        if (data.length >= 69 + productInfoBytes.length) {
            System.arraycopy(data, 57, uidBytes, 0, uidBytes.length);
            System.arraycopy(data, 69, productInfoBytes, 0, productInfoBytes.length);
            String uid = ConverterUtil.bytes2Hex(uidBytes);
            String productInfo = new String(productInfoBytes);
            m.setUID(uid);
            m.setProductInfo(productInfo);
            sh.setEPZ_UID(uid);
        } else {
            m.setUID("");
            m.setProductInfo("");
            sh.setEPZ_UID("");
        }
        m.setEquipmentType(equipmentType);
        m.setHardwareVersion(hardwareVersion);
        // Once a non-empty version is stored here, the checkEptzVersion polling loop stops on its
        // next pass.
        m.setSoftwareVersion(softwareVersion);
        m.setBOOTVersion(bootVersion);
        Log.i(TAG, "StableSendDisposable " + softwareVersion);
        rwl.readLock().lock();
        if (mainHandler != null) {
            getMainHandler().sendEmptyMessage(4611);
        }
        rwl.readLock().unlock();
    }

    /**
     * Sent in reply to every 0x55 0x0A status frame. The seed 0x01 XORed with bytes 2..4 (1, 0, 1)
     * leaves the checksum at 0x01.
     */
    private void gotStatus() {
        byte[] sendData = new byte[6];
        sendData[0] = (byte) 0xAA;
        sendData[1] = (byte) 0x01;
        sendData[2] = (byte) 0x01;
        sendData[3] = (byte) 0x00;
        sendData[4] = (byte) 0x01;
        sendData[5] = (byte) 0x01;
        for (int i = 2; i < sendData.length - 1; i++) {
            sendData[5] ^= sendData[i];
        }
        flyControlManager.sendStableData(sendData);
    }

    /**
     * Frames under 57 bytes are ignored. Otherwise the device info is always decoded, and byte 56
     * is the result code. isEpty true means decode only. isOld true posts the raw code as 4505.
     * Otherwise codes 1–5 are posted as text with 4480, and code 6 posts nothing.
     */
    private void checkCanUpdate(byte[] data, boolean isOld, boolean isEpty) {
        if (data.length < 57) {
            return;
        }
        decodeDataInfo(data);
        byte b0 = data[55];
        byte b1 = data[54];
        byte b2 = data[53];
        byte b3 = data[52];

        //升级验证没有发包相应:1-无法识别本机信息;2-本版本低于当前版本;3-无法识别固件信息;4-本版本和当前版本一致;5-固件匹配异常;6-可升级
        byte b = data[56];
        if (!isEpty) {
            if (isOld) {
                rwl.readLock().lock();
                if (mainHandler != null) {
                    getMainHandler().sendMessage(getMainHandler().obtainMessage(4505, (int) b));
                }
                rwl.readLock().unlock();
            } else {
                String errMsg = "";
                switch (b) {
                    case 1:
                        errMsg = context.getString(R.string.ptz_update_error_1);
                        break;
                    case 2:
                        errMsg = context.getString(R.string.ptz_update_error_2);
                        break;
                    case 3:
                        errMsg = context.getString(R.string.ptz_update_error_3);
                        break;
                    case 4:
                        errMsg = context.getString(R.string.ptz_update_error_4);
                        break;
                    case 5:
                        errMsg = context.getString(R.string.ptz_update_error_5);
                        break;
                    case 6:
                        errMsg = "";
                        break;
                    default:
                        // Codes outside 1–6 return here, so no message is posted for them.
                        errMsg = context.getString(R.string.ptz_update_error_6);
                        return;
                }
                if (!errMsg.isEmpty()) {
                    rwl.readLock().lock();
                    if (getMainHandler() != null) {
                        getMainHandler().sendMessage(getMainHandler().obtainMessage(4480, errMsg));
                    }
                    rwl.readLock().unlock();
                }
            }
        }
    }

    /**
     * True while an upload is running. The upload thread checks it before each packet and while it
     * waits, so it stops after a read failure, a 0x55 0xFE reply or a status 4 or 5. The thread
     * clears it itself when it finishes.
     */
    private boolean inSendFirmwareSend = false;

    /**
     * 上传固件
     */
    public void uploadFirmwareData(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            rwl.readLock().lock();
            if (mainHandler != null) {
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4480, "本地固件文件不存在！"));
            }
            rwl.readLock().unlock();
            return;
        }
        if (!inSendFirmwareSend) {
            inSendFirmwareSend = true;
            rwl.readLock().lock();
            if (mainHandler != null) {
                getMainHandler().sendEmptyMessage(4609);
            }
            rwl.readLock().unlock();

            int length = 0;
            // The image must fit in 204,800 bytes; each chunk read is copied in at the running
            // offset length.
            final byte[] data = new byte[200 * 1024];
            try {
                FileInputStream inputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    System.arraycopy(buffer, 0, data, length, len);
                    length += len;
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                rwl.readLock().lock();
                if (mainHandler != null) {
                    getMainHandler().sendMessage(getMainHandler().obtainMessage(4480, "本地固件读取失败！"));
                }
                rwl.readLock().unlock();
                // Cleared on a read failure so that a later call can start a new upload.
                inSendFirmwareSend = false;
                return;
            }

            final int dataLength = length;
            // Returns at once; the packets are sent on the thread that sendFirmwareInfo starts.
            sendFirmwareInfo(data, dataLength);

        }
    }

    /**
     * Runs on the upload thread after the last packet is acknowledged: it posts 4608 with the
     * total length, then blocks in updateSuccessRun for up to about five seconds.
     */
    private void sendFirmwareOver(long len) {
        rwl.readLock().lock();
        if (mainHandler != null) {
            getMainHandler().sendMessage(getMainHandler().obtainMessage(4608, len));
        }
        rwl.readLock().unlock();

        updateSuccessRun(len);
    }

    /**
     * Cleared before each finish notice and set by any 0x55 0xAD reply, whatever its result byte,
     * which ends the retry loop.
     */
    boolean updateResult = false;

    /**
     * Ten-byte frame with command 0xAB, byte 4 set to 1 and the image length little-endian in
     * bytes 5..8; the checksum is seeded with 0xAB.
     */
    private void updateSuccessRun(final long len) {
        updateResult = false;
        byte[] sendData = new byte[10];
        sendData[0] = (byte) 0xAA;
        sendData[1] = (byte) 0xAB;
        sendData[2] = (byte) 0x05;
        sendData[3] = (byte) 0x00;
        sendData[4] = (byte) 0x01;
        sendData[5] = (byte) (len & 0xFF);
        sendData[6] = (byte) ((len >> 8) & 0xFF);
        sendData[7] = (byte) ((len >> 16) & 0xFF);
        sendData[8] = (byte) ((len >> 24) & 0xFF);

        sendData[9] = (byte) 0xAB;
        for (int i = 2; i < sendData.length - 1; i++) {
            sendData[sendData.length - 1] ^= sendData[i];
        }
        sendData[sendData.length - 1] = (byte) (sendData[sendData.length - 1] & 0xFF);

        // Up to five sends, one second apart. If the reply arrives after the second send, the loop
        // sees updateResult after that sleep and exits.
        int trys = 0;//尝试5次
        while (!updateResult && trys < 5) {//如果返回成功，跳出循环
            flyControlManager.sendStableData(sendData);
            trys++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sequence numbers acknowledged by 0x55 0xFD replies (status 1, 3 or 6), added by onDataResult
     * and searched by the upload thread.
     */
    private List<Integer> firmwareSendOKIndex;

    private void sendFirmwareInfo(final byte[] data, final long length) {
        // Emptied before each upload so that acknowledgements from an earlier upload cannot let
        // packets through unsent.
        if (firmwareSendOKIndex == null) {
            firmwareSendOKIndex = new ArrayList<>();
        } else {
            firmwareSendOKIndex.clear();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                long send_length = 0;
                int packageSeq = 1;
                while (send_length < length) {
                    if (inSendFirmwareSend) {
                        // A 521-byte packet: 8-byte header (AA 7D 04 02, then the sequence number
                        // little-endian), payload in bytes 8..519, and a checksum in byte 520
                        // seeded with 0x7D. A short last payload leaves the rest zero.
                        byte[] sendData = new byte[521];
                        //有效载荷
                        System.arraycopy(data, (int) send_length, sendData, 8, (length - send_length > 512) ? 512 : (int) (length - send_length));
                        //header
                        sendData[0] = (byte) 0xAA;
                        sendData[1] = (byte) 0x7D;
                        sendData[2] = (byte) 0x04;
                        sendData[3] = (byte) 0x02;
                        sendData[4] = (byte) (packageSeq & 0xFF);
                        sendData[5] = (byte) ((packageSeq >> 8) & 0xFF);
                        sendData[6] = (byte) ((packageSeq >> 16) & 0xFF);
                        sendData[7] = (byte) ((packageSeq >> 24) & 0xFF);
                        //end
                        sendData[520] = (byte) 0x7D;
                        for (int i = 2; i < sendData.length - 1; i++) {
                            sendData[sendData.length - 1] ^= sendData[i];
                        }
                        sendData[sendData.length - 1] = (byte) (sendData[sendData.length - 1] & 0xFF);

                        int timeCount = 0;
                        //存在跳包现象，如果得到返回，跳出循环继续发包
                        while (firmwareSendOKIndex.indexOf(Integer.valueOf(packageSeq)) == -1 && inSendFirmwareSend) {
                            if (timeCount % 5 == 0) {
                                flyControlManager.sendStableData(sendData);
                            }
                            timeCount++;
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Example with a 1300-byte image: packets 1 and 2 carry 512 bytes each and
                        // packet 3 carries 276, and the progress posts are 39, 78 and 100 by
                        // integer division.
                        send_length += (length - send_length) > 512 ? 512 : (length - send_length);
                        packageSeq++;

                        //fire next loop
                        rwl.readLock().lock();
                        if (mainHandler != null) {
                            getMainHandler().obtainMessage(4665, (int) (send_length * 100 / length)).sendToTarget();
                        }
                        rwl.readLock().unlock();
                    } else {
                        break;
                    }
                }

                // Skipped after an abort, so the finish notice and 4608 are sent only when every
                // packet was acknowledged.
                if (inSendFirmwareSend) {
                    sendFirmwareOver(length);
                    inSendFirmwareSend = false;
                }
            }
        }).start();
    }

    /**
     * Dispatches on the first two bytes. Each branch checks its own minimum length before
     * indexing, and a short frame returns instead of falling through to a later branch.
     */
    protected void onDataResult(byte[] data) {
        if (data == null || data.length < 2) {
            return;
        }
        // The status byte 4 picks which tip dialogs to show, but only while a handler is set.
        // gotStatus is sent back either way.
        if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0X0A) {
            if (data.length < 5) {
                return;
            }
            rwl.readLock().lock();
            if (getMainHandler() != null) {
                switch (data[4] & 0XFF) {
                    case 1:
                        GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.eptz_init);
                        GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.eptz_init_ok), R.drawable.bg_dialog_green, R.string.eptz_init_ok);
                        GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.eptz_init_ok);
                        break;
                    case 2:
                        GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.eptz_init), R.drawable.bg_dialog_green, R.string.eptz_init);
                        break;
                    case 3:
                        GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.eptz_init);
                        GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.eptz_check_error1), R.drawable.bg_dialog_red, R.string.eptz_check_error1);
                        GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.eptz_check_error1);
                        break;
                    case 4:
                    case 5:
                        GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.eptz_init);
                        GlobalTipsView.getInstance(context).syncShowTipDialog(context.getString(R.string.eptz_check_error2), R.drawable.bg_dialog_red, R.string.eptz_check_error2);
                        GlobalTipsView.getInstance(context).syncHideTipDialog(R.string.eptz_check_error2);
                        break;
                }
            }
            rwl.readLock().unlock();
            gotStatus();
        } else if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0XFE) {
            // Ends the update-check resend loop, aborts any running upload, then posts the raw
            // result code as 4505.
            canUploadData = true;
            if (inSendFirmwareSend) {
                inSendFirmwareSend = false;
            }
            checkCanUpdate(data, true, false);
        } else if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0XA8) {//查询版本号的固件
            checkCanUpdate(data, false, false);
        } else if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0XA3) {//自动检查升级结果返回
            checkCanUpdate(data, false, true);
        } else if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0XFD) {//查询升级包返回
            if (data.length < 9) {
                return;
            }
            // The sequence number is read little-endian from bytes 4..7, the same order the packet
            // header uses. Status 4 or 5 aborts the upload and posts 4613; other statuses are
            // ignored.
            int calIndex = ((int) (data[7] & 0XFF) << 24) + ((int) (data[6] & 0XFF) << 16) + ((int) (data[5] & 0XFF) << 8) + (int) (data[4] & 0XFF);
            int status = data[8] & 0XFF;
            if (firmwareSendOKIndex != null && (status == 1 || status == 3 || status == 6)) {
                firmwareSendOKIndex.add(calIndex);
            } else {
                rwl.readLock().lock();
                if (getMainHandler() != null) {
                    switch (status) {
                        case 4:
                        case 5:
                            inSendFirmwareSend = false;
                            getMainHandler().sendEmptyMessage(4613);
                            break;
                    }
                }
                rwl.readLock().unlock();
            }
        } else if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0XAD) {
            if (data.length < 5) {
                return;
            }
            int result = data[4] & 0XFF;

            // Set for any result, so updateSuccessRun stops retrying; the message carries true
            // only when the result byte is 1.
            updateResult = true;

            rwl.readLock().lock();
            if (getMainHandler() != null) {
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4610, (result == 1) ? true : false));
            }
            rwl.readLock().unlock();
        } else if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0XAC) {
            if (data.length < 57) {
                return;
            }
            byte b = data[56];
            // Only the device info is stored here. Because this branch comes first, 0x55 0xAC
            // frames never reach the SD card branch below.
            decodeDataInfo(data);
        } else if ((data[0] & 0XFF) == 0X58 && (data[1] & 0XFF) == 0XA0) {//云台返回转角
            if (data.length < 11) {
                return;
            }
            // The two values are read little-endian, from bytes 3..6 and 7..10.
            int p = ((int) (data[6] & 0XFF) << 24) + ((int) (data[5] & 0XFF) << 16) + ((int) (data[4] & 0XFF) << 8) + (int) (data[3] & 0XFF);
            int s = ((int) (data[10] & 0XFF) << 24) + ((int) (data[9] & 0XFF) << 16) + ((int) (data[8] & 0XFF) << 8) + (int) (data[7] & 0XFF);

            // Posts when either value has moved by 100 or more since the last posted pair, or when
            // either value equals its stored one. With stored (1000, 2000), the pair (1050, 2050)
            // is dropped and leaves the stored pair unchanged, while (1200, 2050) and (1000, 2050)
            // are both posted. Small steps therefore build up until one value is 100 away.
            if (!(Math.abs(p - tmpCamera[0]) < 100 && Math.abs(s - tmpCamera[1]) < 100) || (p == tmpCamera[0] || s == tmpCamera[1])) {
                tmpCamera[0] = p;
                tmpCamera[1] = s;

                int[] c = new int[]{p, s};

                rwl.readLock().lock();
                if (getMainHandler() != null) {
                    getMainHandler().sendMessage(getMainHandler().obtainMessage(4612, c));
                }
                rwl.readLock().unlock();
            }
        } else if ((data[0] & 0XFF) == 0X55 && (data[1] & 0XFF) == 0X08) {//飞机返回姿态
            if (data.length < 10) {
                return;
            }
            int r = ((int) (data[5] & 0XFF) << 8) + (int) (data[4] & 0XFF);
            int ra = ((int) (data[7] & 0XFF) << 8) + (int) (data[6] & 0XFF);
            int y = ((int) (data[9] & 0XFF) << 8) + (int) (data[8] & 0XFF);
        } else if ((data[1] & 0XFF) == 0XAC) {///飞控返回SD卡信息
            if (data.length < 6) {
                return;
            }
            int[] sd = new int[]{data[3] & 0XFF, data[4] & 0XFF, data[5] & 0XFF};
            rwl.readLock().lock();
            if (getMainHandler() != null) {
                getMainHandler().sendMessage(getMainHandler().obtainMessage(4615, sd));
            }
            rwl.readLock().unlock();
        } else {
            // Any frame no branch matches is decoded with the default charset and posted as text
            // with 4633.
            String response = new String(data);
            rwl.readLock().lock();
            if (getMainHandler() != null) {
                getMainHandler().obtainMessage(4633, response).sendToTarget();
            }
            rwl.readLock().unlock();
        }

    }

    private int ptzInitState = 0;

}
