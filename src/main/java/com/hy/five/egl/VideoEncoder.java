/*
 * Wraps an H.264 MediaCodec encoder that is fed through an input Surface, and writes its output
 * into an MP4 through native SDLActivity recording calls. A renderer draws into getInputSurface()
 * and calls update() once per frame. update() bumps a counter under lock, and run(), on this
 * thread, wakes and calls drainEncoder() once per pending update. drainEncoder() captures SPS/PPS
 * from the codec-config buffer into static fields, then hands each frame to saveMp4(), which opens
 * the MP4 lazily on the first frame. When the thread is interrupted, run() optionally muxes the
 * music track, and release() closes the file and records it in the gallery list.
 */
package com.hy.five.egl;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.hy.five.helper.SettingHelper;
import com.hy.five.model.GalleryInfo;
import com.hy.five.model.MusicManagerInfo;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.MediaFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.SDLActivity;

public class VideoEncoder extends Thread {
    private static final String TAG = "VideoEncoder";
    /**
     * Frame rate written into the codec format stays 25 whatever recordFps is, while the bitrate
     * and frameTime follow recordFps.
     */
    private static final int FRAME_RATE = 25;
    private int recordFps;
    private Surface mInputSurface;
    private MediaCodec mEncoder;
    /**
     * KEY_I_FRAME_INTERVAL is in seconds, so the encoder is asked for one key frame per second.
     */
    private static final int I_FRAME_INTERVAL = 1;
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * These fields are static, so the codec-config bytes and the split SPS/PPS are shared by every
     * instance. The length of headData is what gets cut off the front of key frames.
     */
    private static byte[] headData;
    private static byte[] spsData;
    private static byte[] ppsData;
    private Object lock = new Object();
    /**
     * Guarded by lock; counts update() calls not yet drained, so a notify sent while run() is busy
     * is not lost.
     */
    private int pendingUpdates = 0;
    /**
     * Milliseconds per frame by integer division, e.g. 1000 / 30 = 33; it is multiplied by frame
     * counts to estimate durations.
     */
    private long frameTime;
    private String h264Path = null;
    private int h264FileCount = 0;
    private int h264FrameCount = 0;
    private long h264TotalFrameCount = 0;
    private int mp4FrameCount = 0;
    private Context context;
    private boolean isRecordMp4 = false;
    private boolean isMVModel;
    private String mp4Path, mvPath;
    private MusicManagerInfo musicManagerInfo;
    private int height;
    private int width;
    private VideoInterface videoInterface;
    /**
     * Holds -1 until the first drainEncoder() call stamps the wall-clock start.
     */
    private long recordStartTime = -1;
    private ArrayList<String> h264List;
    private ArrayList<GalleryInfo> galleryInfos;
    private boolean isRandCut;
    private static boolean isNowRandCut;
    private List<Integer> randCuts;

    /**
     * Configures and starts the encoder, so the input Surface is usable once construction returns;
     * a recordFps of zero throws ArithmeticException at the frameTime division.
     */
    public VideoEncoder(Context context, int width, int height, boolean isMVModel,
                        MusicManagerInfo musicManagerInfo, VideoInterface videoInterface, int recordFps) {
        this.context = context;
        this.isMVModel = isMVModel;
        this.isRandCut = false;
        this.musicManagerInfo = musicManagerInfo;
        this.videoInterface = videoInterface;
        this.recordFps = recordFps;
        this.frameTime = 1000 / recordFps;
        // A requested height of 1088 is encoded as 1080.
        if (height == 1088) {
            height = 1080;
        }
        try {
            // Bitrate is width*height*fps/10 of the requested size, e.g. 1920*1080*25/10 =
            // 5,184,000 bit/s; it is computed before the width clamp below, so a clamped encode
            // keeps this value.
            int bitrate = width * height * recordFps / 10;

            mBufferInfo = new MediaCodec.BufferInfo();
            mEncoder = MediaCodec.createEncoderByType("video/avc");
            Log.i(TAG, "mEncoder:" + mEncoder.getName());
            // MediaTek encoders are limited to 1080p
            if (mEncoder.getName().contains("MTK") || mEncoder.getName().contains("mtk") || mEncoder.getName().contains("MT") || mEncoder.getName().contains("mt")) {
                // The name test is a plain substring match, so any codec name containing these
                // letters takes this branch; only widths above 2000 are lowered to 1920x1080.
                if (width > 2000) {
                    width = 1920;
                    height = 1080;
                }
            }
            MediaFormat format = null;

            format = MediaFormat.createVideoFormat("video/avc", width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            // Retry with a smaller resolution
            if (width > 1920) {
                width = 1920;
                height = 1080;
            } else {
                width = 1280;
                height = 720;
            }

            int bitrate = width * height * recordFps / 10;

            mBufferInfo = new MediaCodec.BufferInfo();
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            try {
                mEncoder = MediaCodec.createEncoderByType("video/avc");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // A failure of this second configure is not caught and propagates out of the
            // constructor.
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }

        // The fields keep the size actually configured, which saveMp4 passes to the MP4 writer.
        this.width = width;
        this.height = height;
        Log.i(TAG, "mEncoder:" + mEncoder.getCodecInfo().getName() + ";  width:" + width + ", height:" + height);
        // MediaCodec requires createInputSurface after configure and before start.
        mInputSurface = mEncoder.createInputSurface();
        h264FileCount = 0;
        mp4FrameCount = 0;
        h264List = new ArrayList<>();
        galleryInfos = new ArrayList<>();
        randCuts = new ArrayList<>();
        randCuts.add(0);
        mEncoder.start();
    }

    public int getRecordFps() {
        return recordFps;
    }

    public void setNowRandCut() {
        // The flag is static, so setting it affects every instance.
        isNowRandCut = true;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Called once per rendered frame. Updates that arrive while run() is draining are counted,
     * so each one still gets a drain.
     */
    public void update() {
        synchronized (lock) {
            // Counted per rendered frame, not per encoded frame, so getH264FrameCount() can run
            // ahead of what has been written.
            ++h264FrameCount;
            ++pendingUpdates;
            lock.notify();
        }
    }

    @Override
    public void run() {

        super.run();
        // The loop ends on interrupt: either the flag is seen here, or wait() throws
        // InterruptedException and the catch breaks out.
        while (!interrupted()) {
            try {
                synchronized (lock) {
                    // A while rather than an if, so a spurious wakeup with no pending update waits
                    // again.
                    while (pendingUpdates == 0) {
                        lock.wait();
                    }
                    pendingUpdates--;
                }
                // Drains outside the lock so update() is never blocked behind a 10 ms dequeue.
                drainEncoder(false);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        if (isMVModel) {
            // Music length is mp4FrameCount*frameTime ms, e.g. 250 frames * 40 ms = 10000.
            SDLActivity.onRecordMp4WriteAac(musicManagerInfo.getLocalPath(), 0, (int) (mp4FrameCount * frameTime), recordFps);
        }

        release();
    }

    public int getH264FrameCount() {
        return h264FrameCount;
    }

    /**
     * Stops the codec once, since mEncoder is then nulled; the MP4 is closed and filed only if
     * saveMp4 opened one, with a gallery duration of frameTime*mp4FrameCount.
     */
    public void release() {
        Log.d(TAG, "releasing encoder objects：" + isRecordMp4 + " " + isMVModel + " mp4Path：" + mp4Path + " mp4FrameCount:" + mp4FrameCount);
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
            if (isRecordMp4) {
                SDLActivity.onRecordMp4Close();
                String videoPath = mp4Path;
                File file = new File(videoPath);
                galleryInfos.add(new GalleryInfo(0, file.getAbsolutePath(), file.getName(), frameTime * mp4FrameCount, file.lastModified()));
                MediaFileUtil.moveToVcopterFolder(context, file, file.getName());
                SettingHelper.getInstance(context).setGalleryInfo(galleryInfos);

            }
        }
    }

    private void saveMp4(byte[] mp4Buffer) {
        // Opens the MP4 on the first frame using the next name from DevMountUtil. With no name it
        // reports low space and drops the frame, leaving mp4Path null so the next frame tries
        // again. spsData must already be set, which drainEncoder checks. The count rises once at
        // open and once per written frame.
        if (mp4Path == null) {
            mp4Path = DevMountUtil.getInstance(context).getNextFileName(0);
            if (mp4Path == null) {
                if (videoInterface != null) {
                    videoInterface.onInsufficientMp4Space();
                }
                return;
            }
            SDLActivity.onRecordMp4Init(mp4Path, width, height, recordFps);
            SDLActivity.onRecordSetSPSPPS(spsData, spsData.length, ppsData, ppsData.length);
            mp4FrameCount++;
            isRecordMp4 = true;
        }
        SDLActivity.onRecordMp4WriteVideo(mp4Buffer, mp4Buffer.length);
        mp4FrameCount++;
    }

    public long getRecordTime() {
        // Before the first drain recordStartTime is -1, so the result is the current epoch time
        // plus one.
        return System.currentTimeMillis() - recordStartTime;
    }

    public void drainEncoder(boolean endOfStream) {
        // Handles at most one output buffer per call, waiting up to 10 ms; run() calls it once per
        // update(), so output is pulled at the pace frames are rendered.
        if (recordStartTime == -1) {
            recordStartTime = System.currentTimeMillis();
        }
        if (endOfStream) {
            Log.d(TAG, "sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }
        final int TIMEOUT_USEC = 10000;
        int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            Log.d(TAG, "MediaCodec.INFO_TRY_AGAIN_LATER");
            if (!endOfStream) {
                return;
            } else {
                Log.d(TAG, "no output available, spinning to await EOS");
            }
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            encoderOutputBuffers = mEncoder.getOutputBuffers();
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            Log.d(TAG, "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
        } else if (encoderStatus < 0) {
            Log.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
        } else { // encoderStatus >= 0
            ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
            if (encodedData == null) {
                throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
            }
            // The codec-config buffer is hex-encoded and split at the H.264 start code 00000001
            // into SPS and PPS; size is zeroed so the config bytes are not also written as a
            // frame.
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                byte[] sps_pps_cfg = new byte[mBufferInfo.size];
                encodedData.get(sps_pps_cfg);
                headData = new byte[mBufferInfo.size];
                String sps_pps = ConverterUtil.bytes2HexNoBlank(sps_pps_cfg);
                Log.d(TAG, "BUFFER_FLAG_CODEC_CONFIG mp4FrameCount sps_pps:" + sps_pps);
                byte[] spsData2 = getSPS(sps_pps);
                byte[] ppsData2 = getPPS(sps_pps);
                spsData = new byte[spsData2.length];
                ppsData = new byte[ppsData2.length];
                System.arraycopy(spsData2, 0, spsData, 0, spsData2.length);
                System.arraycopy(ppsData2, 0, ppsData, 0, ppsData2.length);
                System.arraycopy(sps_pps_cfg, 0, headData, 0, mBufferInfo.size);
                mBufferInfo.size = 0;
            }
            // Frames arriving before SPS/PPS are known are released without being written.
            if (mBufferInfo.size != 0 && spsData != null) {
                byte[] h264Data = new byte[mBufferInfo.size];
                encodedData.get(h264Data);
                Log.d(TAG, "save frame");
                // Strip the in-band SPS/PPS header in front of key frames
                if (h264Data.length > 5 && (h264Data[4] & 0x1F) == 7) {
                    byte[] mp4Data = new byte[h264Data.length - headData.length];
                    System.arraycopy(h264Data, headData.length, mp4Data, 0, mp4Data.length);
                    saveMp4(mp4Data);
                } else {
                    saveMp4(h264Data);
                }
            }
            // Hands the buffer back after its bytes are copied; without this the encoder would
            // stall once its output buffers run out.
            mEncoder.releaseOutputBuffer(encoderStatus, false);
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (!endOfStream) {
                    Log.w(TAG, "reached end of stream unexpectedly");
                } else {
                    Log.d(TAG, "end of stream reached");
                }
            }
        }
    }

    // Returns PPS
    private byte[] getPPS(String codeStr) {
        // Takes from the last start code to the end, so the PPS keeps its start code, e.g.
        // "0000000167AA0000000168BB" gives 0000000168BB.
        return ConverterUtil.hexStringToBytes(codeStr.substring(codeStr.lastIndexOf("00000001"), codeStr.length()));
    }

    // Returns SPS
    private byte[] getSPS(String codeStr) {
        // Takes from the first to the last start code, e.g. the same string gives 0000000167AA;
        // with one start code the result is empty, and with none substring throws.
        return ConverterUtil.hexStringToBytes(codeStr.substring(codeStr.indexOf("00000001"), codeStr.lastIndexOf("00000001")));
    }

    /**
     * Writes length bytes from offset to path, appending or truncating per append; I/O errors are
     * printed and swallowed, and the stream is flushed and closed in finally.
     */
    public static void saveH264(byte[] mediaByte, int offset, int length, String path, boolean append) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path, append);
            outputStream.write(mediaByte, offset, length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getWidth() {
        return width;
    }

    /**
     * Changes only the stored value; the codec keeps its configured size, but saveMp4 passes this
     * field when it opens the MP4.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
