/*
 * Decodes H.264 or H.265 NAL units with an asynchronous MediaCodec and passes each decoded YUV
 * frame to native SDL code. Compressed units enter through putData. run(), on a thread the caller
 * must start, pairs each unit with a free input index from onInputBufferAvailable and queues it
 * with flags chosen from its NAL type. onOutputBufferAvailable copies each decoded buffer into a
 * byte array, and the thread started in the constructor hands those arrays to
 * SDLActivity.nativeUpdateDecodeYUV together with byteBuffer. onOutputFormatChanged sets dataSize
 * and byteBuffer, which that hand-off depends on. The queues and these fields are shared by the
 * codec callback thread, the input thread and the output thread.
 */
package com.hy.five.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Log;

import com.hy.five.ui.main.presenter.MainPresenter;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.SDLActivity;

public class HYMediaCodecCallback extends MediaCodec.Callback implements Runnable {

    private String TAG = "HYMediaCodecCallback";
    private Handler handler;
    private MediaCodec mCodec;
    private int MSG_CHANG_CONFIG;
    private MainPresenter mainPresenter;
    private int platform;
    /**
     * Unbounded queue of compressed units from putData, consumed only by run(). run() reads the
     * NAL header at index 4, so each unit is expected to carry a four-byte prefix before it.
     */
    private LinkedBlockingQueue<byte[]> linkedBlockingQueue = new LinkedBlockingQueue<byte[]>();
    private boolean debug = true;
    private boolean inChangeHead = false;
    private int fps = 25;
    /**
     * Input buffer indices the codec has freed; run() takes each one at most once, when it has a
     * unit ready to queue.
     */
    private BlockingQueue<Integer> freeInputBuffers = new LinkedBlockingQueue<Integer>();
    private LinkedBlockingQueue<byte[]> freeOutputBuffers = new LinkedBlockingQueue<byte[]>();

    public HYMediaCodecCallback(MediaCodec mCodec, int platform, int msg, Handler handler, MainPresenter mainPresenter) {
        this.platform = platform;
        this.handler = handler;
        this.mCodec = mCodec;
        MSG_CHANG_CONFIG = msg;
        this.mainPresenter = mainPresenter;

        // Each instance starts one output thread. It runs until relese() interrupts it.
        resultThread = new Thread(resultRun);
        resultThread.start();
    }

    private Thread resultThread;

    public final static int MSG_DECODEC_ERROR = 42;

    private boolean isH265;

    public void setH265(boolean isH265) {
        this.isH265 = isH265;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        freeInputBuffers.add(index);
    }

    @Override
    public void run() {
        // Thread.interrupted() clears the flag it reads. An interrupt while blocked in take() ends
        // the method through the catch below instead.
        while (!Thread.interrupted()) {
            if (debug) {
                Log.w(TAG, "onInputBufferAvailable linkedBlockingQueue.size :" + linkedBlockingQueue.size());
            }
            byte[] data;
            Integer index;
            try {
                data = linkedBlockingQueue.take();

                if (isH265) {
                    // H.265 keeps the type in bits 1 to 6 of the first header byte: 0x40 gives
                    // (0x40 & 0x7E) >> 1 = 32, 0x42 gives 33, 0x44 gives 34 and 0x26 gives 19.
                    int nalTypes = (data[4] & 0x7E) >> 1;
                    Log.i(TAG, "decode outDate:" + nalTypes);
                    // Once the output format is known, skip VPS/SPS/PPS units
                    if (initFormat) {
                        // Types 32, 33 and 34 are VPS, SPS and PPS. They are skipped before an
                        // input index is taken, so a dropped unit holds no index, and they still
                        // go through until onOutputFormatChanged runs or after changeFormat.
                        if (nalTypes == 32 || nalTypes == 33 || nalTypes == 34) {
                            continue;
                        }
                    }
                }
                index = freeInputBuffers.take();
            } catch (InterruptedException e) {
                Log.e(TAG, e.toString());
                return;
            }
            try {
                long inTime = System.currentTimeMillis();
                byte[] _data = data;
                ByteBuffer inputBuffer = mCodec.getInputBuffer(index);

                if (inputBuffer != null) {
                    // A unit larger than the codec buffer makes put throw; the catch below logs it
                    // and the loop goes on.
                    inputBuffer.put(data, 0, data.length);
                    if (isH265) {
                        // Every H.265 unit, parameter sets included, is queued with no flags and
                        // presentation time 0.
                        mCodec.queueInputBuffer(index, 0, data.length, 0, 0);
                    } else {
                        // H.264 keeps the type in the low five bits: 0x67 & 0x1F = 7 (SPS), 0x68
                        // gives 8 (PPS), 0x65 gives 5 (IDR) and 0x41 gives 1 (non-IDR slice).
                        int nalTypes = _data[4] & 0x1F;
                        switch (nalTypes) {
                            case 7:
                            case 8:
                                mCodec.queueInputBuffer(index, 0, data.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                                break;
                            case 5:
                                mCodec.queueInputBuffer(index, 0, data.length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                                break;
                            case 1:
                                mCodec.queueInputBuffer(index, 0, data.length, 0, 0);
                                break;
                            default:
                                mCodec.queueInputBuffer(index, 0, data.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        }
                    }
                } else {
                    if (debug) {
                        Log.w(TAG, "queueInputBuffer: frame is not input-- "+ data[0]);
                    }
                }
                long inEndTime = System.currentTimeMillis();
                if (debug) {
                    Log.i(TAG, "run time input end " + (inEndTime - inTime));
                }
            } catch (Exception e) {
                if (debug) {
                    Log.e(TAG, " Exception " + e.toString());
                }
            }
        }
    }

    /**
     * Bytes in one stride-aligned YUV 4:2:0 frame, set by onOutputFormatChanged and 0 until then.
     */
    int dataSize;
    private int lastWidth;
    private int lastHeight;
    /**
     * Direct buffer handed to native code and the presenter; a new one is allocated on every
     * output format change.
     */
    private ByteBuffer byteBuffer;
    int alignWidth;
    int alignHeight;
    Runnable resultRun = new Runnable() {
        @Override
        public void run() {
            while (!Thread.interrupted()) {
                byte[] outData = null;
                try {
                    outData = freeOutputBuffers.take();
                    // Drop frames whose size differs too much from the expected YUV size
                    if (outData.length * 1.0f / dataSize > 1.3f || dataSize * 1.0f / outData.length > 1.3f) {
                        if (debug) {
                            Log.i(TAG, "数据长度不匹配 dataSize：" + dataSize + ", outData.length:" + outData.length);
                        }
                        continue;
                    }
                    SDLActivity.nativeUpdateDecodeYUV(byteBuffer, byteBuffer.capacity(), outData, outData.length);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo info) {
        try {

            if (debug) {Log.i(TAG, "rtpTimestamp nativeUdpData start");}
            ByteBuffer outputBuffer = mCodec.getOutputBuffer(outputBufferIndex);
            int frameSize = info.size;
            // The frame is copied so the codec buffer can be released at once below while the copy
            // still waits in the queue.
            byte[] outData = new byte[frameSize];
            outputBuffer.position(info.offset);
            outputBuffer.limit(info.offset + info.size);
            outputBuffer.get(outData);
            if (debug) {Log.i(TAG, "rtpTimestamp nativeUdpData frameSize:" + frameSize + " linesize[0]:" + outData[0] + "; byteBuffer.capacity():" + byteBuffer.capacity());}

            freeOutputBuffers.add(outData);
            mCodec.releaseOutputBuffer(outputBufferIndex, false);
            if (debug) {Log.i(TAG, "rtpTimestamp nativeUdpData end");}
        } catch (Exception ex) {
            if (debug) {
                Log.e(TAG, ex.toString());
            }
        }

    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        if (debug) {
            Log.e(TAG, "onError " + e.getMessage());
        }
        // For errors whose text contains 0x80000000, the decoder name goes to
        // CodecBlacklistManager, except for names containing OMX.google, Android's software
        // decoders.
        if (e.toString().contains("0x80000000") && !mCodec.getName().contains("OMX.google")) {
            CodecBlacklistManager.getInstance(null).addDecoderToBlacklist(mCodec.getName(), e.toString());
        }
        handler.sendEmptyMessage(MSG_DECODEC_ERROR);
    }

    public void setInChangeHead(boolean inChangeHead) {
        this.inChangeHead = inChangeHead;
    }

    /**
     * Clears initFormat, so run() sends H.265 VPS, SPS and PPS to the codec again until the next
     * output format change.
     */
    public void changeFormat() {
        initFormat = false;
    }

    private boolean initFormat = false;

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        if (debug) {
            Log.w(TAG, "mCodec.getOutputFormat start");
        }
        initFormat = true;
        int plane = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);

        // Crop values are inclusive end indices and crop-left/top are not read, so a crop-right of
        // 1919 gives a width of 1920.
        int cropRight = format.getInteger("crop-right") + 1;
        int cropBottom = format.getInteger("crop-bottom") + 1;
        // Stride and slice-height can exceed the cropped size, so dataSize is measured in aligned
        // dimensions.
        alignWidth = format.getInteger("stride");
        alignHeight = format.getInteger("slice-height");
        dataSize = alignWidth * alignHeight * 3 / 2;
        int width = cropRight;
        int height = cropBottom;
        SDLActivity.setYUVPlane(plane, alignWidth, alignHeight);
        SDLActivity.setPlatform(platform, width, height);
        // Only when both sides are smaller is the buffer sized for 1280x720. For example, 640x480
        // gives 1280*720*3/2 = 1,382,400 bytes, while 1280x480 keeps its own size because its
        // width is not below 1280.
        if (width < 1280 && height < 720) {
            width = 1280;
            height = 720;
        }
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
        byteBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);

        inChangeHead = false;
        // The presenter gets the new buffer and a size that is 1280x720 for small frames rather
        // than the decoded size.
        mainPresenter.changeFrameSize(byteBuffer, width, height);
        if (debug) {
            Log.w(TAG, "outputBufferIndex format has changed to plane:" + plane + "  format:" + format);
        }
        if (debug) {
            Log.w(TAG, "mCodec.getOutputFormat end");
        }
    }
    public int getQueueSize() {
        return linkedBlockingQueue.size();
    }

    /**
     * The queue is unbounded, so put never waits for space. If the calling thread is interrupted,
     * the unit is dropped after the stack trace.
     */
    public void putData(byte[] data) {
        try {
            linkedBlockingQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending input is discarded and the output thread is stopped. The input thread is the
     * caller's to stop; free buffer indices and decoded frames are kept.
     */
    public void relese() {
        if (linkedBlockingQueue != null) {
            linkedBlockingQueue.clear();
        }
        resultThread.interrupt();
    }
}
