/*
 * Encodes a fixed-length MV clip from an input Surface into a hidden MP4, capped at a frame count
 * derived from the clip duration. Callers draw into getInputSurface() and call update() to wake
 * run(), which drains output once per wake until setTag(true) is seen. It then drains with
 * end-of-stream, muxes the audio set through setAacPath/setAacStart, and releases. drainEncoder()
 * splits SPS/PPS from the codec-config buffer and passes frames to saveMp4(), which opens the file
 * on first use and stops writing at MP4_COUNT. release() closes the file, moves it into the
 * gallery folder and reports its path through onFinisRecode.
 */
package com.hy.five.egl;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.hy.five.model.GalleryInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.MediaFileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.libsdl.app.SDLActivity;

public class VideoMVEncoder extends Thread {
    private static final String TAG = "VideoMVEncoder";
    private static final boolean debug = false;
    private static final int I_FRAME_INTERVAL = 1;
    private boolean isFirstIFrame = true;
    private Context context;
    private String mp4Path;
    private Surface mInputSurface;
    private byte[] spsData;
    private byte[] ppsData;
    private Object lock = new Object();
    private int mp4FrameCount;
    private MediaCodec.BufferInfo mBufferInfo;
    private MediaCodec mEncoder;
    private long frameTime;
    private boolean isRecordMp4 = false;
    private VideoInterface videoInterface;
    private int height;
    private int width;
    /**
     * Frame cap taken from the clip duration; frames past it are dropped.
     */
    private int MP4_COUNT;
    private String aacPath;
    private int aacStart;
    private int frameRate;
    private boolean isTag = false;
    private ArrayList<GalleryInfo> galleryInfos;

    /**
     * There is no size fallback here: creation or configure failures propagate, and a frame rate
     * of zero throws at the frameTime division.
     */
    public VideoMVEncoder(Context context, final int width, final int height, MVModelInfo mvModelInfo, VideoInterface videoInterface) throws IOException {
        this.context = context;
        this.videoInterface = videoInterface;
        this.width = width;
        this.height = height;
        frameRate = mvModelInfo.getFrameRate();
        // E.g. 1280*720*30/10 = 2,764,800 bit/s, and frameTime is 1000/30 = 33 ms.
        int bitrate = width*height*frameRate/10;
        frameTime = 1000 / frameRate;
        mBufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        mEncoder = MediaCodec.createEncoderByType("video/avc");
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mEncoder.createInputSurface();
        mp4FrameCount = 0;
        // Maximum number of frames, one per frame period of the MV duration
        MP4_COUNT = (int) (mvModelInfo.getDuration() / frameTime) + 2;
        galleryInfos = new ArrayList<>();
        mEncoder.start();
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public void update() {
        // There is only a notify and no counter, so a notify sent while run() is draining is not
        // queued; the next drain waits for the next update().
        synchronized (lock) {
            lock.notify();
        }
    }

    public void setAacPath(String aacPath) {
        this.aacPath = aacPath;
    }

    public void setAacStart(int aacStart) {
        this.aacStart = aacStart;
    }

    public void setTag(boolean tag) {
        // Ends the run loop, but the flag is only rechecked after a wake-up, so one more update()
        // is needed if run() is already waiting.
        isTag = tag;
    }

    public boolean isTag() {
        return isTag;
    }

    @Override
    public void run() {
        super.run();
        while (!isTag) {
            try {
                synchronized (lock) {
                    // Skips waiting when the flag is already set, so the final drains happen
                    // without another notify.
                    if (!isTag) {
                        lock.wait();
                    }
                }
                drainEncoder(false);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e(TAG, "saveMp4 releasing encoder e:"+e.toString());
                break;
            }
        }
        // Signals end of input before the last drain so the codec can flush frames it still holds.
        drainEncoder(true);
        if (this.aacPath != null) {
            // Audio starts at aacStart and runs mp4FrameCount*frameTime ms, e.g. 252 * 40 = 10080.
            SDLActivity.onRecordMp4WriteAac(aacPath, aacStart, (int) (mp4FrameCount * frameTime), frameRate);
        }
        release();
    }


    /**
     * Closes and files the MP4 only if saveMp4 opened one, then reports the path; the gallery
     * duration is frameTime*mp4FrameCount.
     */
    public void release() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
            if (isRecordMp4) {
                Log.i(TAG, "onRecordMp4Close:");

                SDLActivity.onRecordMp4Close();
                String videoPath = mp4Path;
                Log.w(TAG, "onRecordMp4Close");
                File file = new File(videoPath);
                galleryInfos.add(new GalleryInfo(0, file.getAbsolutePath(), file.getName(), frameTime * mp4FrameCount, file.lastModified()));
                MediaFileUtil.moveToVcopterFolder(context, file,file.getName());
                if (videoInterface != null) {
                    videoInterface.onFinisRecode(videoPath);
                }
            }
        }
    }



    /**
     * Returns true when the cap is reached and the frame is not written, and false otherwise,
     * including when no path is available. Opening counts as one frame, so at most MP4_COUNT-1
     * frames are written.
     */
    private boolean saveMp4(byte[] mp4Data) {
        if (mp4Path == null) {
            mp4Path = DevMountUtil.getInstance(context).getNextHideMP4Path();
            if (mp4Path == null) {
                if (videoInterface != null) {
                    videoInterface.onInsufficientMp4Space();
                }
                return false;
            }
            SDLActivity.onRecordMp4Init(mp4Path, width, height);
            SDLActivity.onRecordSetSPSPPS(spsData, spsData.length, ppsData, ppsData.length);
            mp4FrameCount++;
            isRecordMp4 = true;

        }
        if (mp4FrameCount < MP4_COUNT) {
            SDLActivity.onRecordMp4WriteVideo(mp4Data, mp4Data.length);
            mp4FrameCount++;
            return false;
        } else {
            return true;
        }
    }

    private final int TIMEOUT_USEC = 40000;
    /**
     * A negative first result gets one more 40 ms dequeue, except a timeout without endOfStream,
     * which returns at once. After that the loop continues only while results are buffer indices,
     * and returns on the end-of-stream flag.
     */
    public void drainEncoder(boolean endOfStream){
        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }
        int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
        do {
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (encoderStatus >= 0) {
                ByteBuffer encodedData = mEncoder.getOutputBuffer(encoderStatus);
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                // Split the same way as in VideoEncoder; size is zeroed so the config bytes are
                // not written as a frame.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    byte[] sps_pps_cfg = new byte[mBufferInfo.size];
                    encodedData.get(sps_pps_cfg);
                    String sps_pps = ConverterUtil.bytes2HexNoBlank(sps_pps_cfg);
                    byte[] spsData2 = getSPS(sps_pps);
                    byte[] ppsData2 = getPPS(sps_pps);
                    spsData = new byte[spsData2.length];
                    ppsData = new byte[ppsData2.length];
                    System.arraycopy(spsData2, 0, spsData, 0, spsData2.length);
                    System.arraycopy(ppsData2, 0, ppsData, 0, ppsData2.length);

                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0) {
                    byte[] h264Data = new byte[mBufferInfo.size];
                    encodedData.get(h264Data);
                    // Called without a null check, so videoInterface must be set for frames to be
                    // saved.
                    videoInterface.onUpdateRecode();
                    saveMp4(h264Data);
                }
                mEncoder.releaseOutputBuffer(encoderStatus, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
            encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
        } while (encoderStatus >= 0);
    }
    // Returns PPS
    private byte[] getPPS(String codeStr){
        // Takes from the last start code to the end, start code included.
        return ConverterUtil.hexStringToBytes(codeStr.substring(codeStr.lastIndexOf("00000001"),codeStr.length()));
    }

    // Returns SPS
    private byte[] getSPS(String codeStr){
        // Takes from the first to the last start code; the result is empty with one start code,
        // and substring throws with none.
        return ConverterUtil.hexStringToBytes(codeStr.substring(codeStr.indexOf("00000001"),codeStr.lastIndexOf("00000001")));
    }

    public int getWidth() {
        return width;
    }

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
