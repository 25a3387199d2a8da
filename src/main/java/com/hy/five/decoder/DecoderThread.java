/*
 * Decodes an H.264-style stream with MediaCodec on two threads and passes the decoded YUV frames
 * to native code. Callers push encoded frames with putData into a blocking queue; run takes each
 * one, copies it into a codec input buffer and queues it with flags chosen from the NAL type byte.
 * start also launches resultRun on a second thread, which pulls output buffers, rebuilds a direct
 * ByteBuffer when the output format changes and reports that buffer's size through the handler,
 * then copies each decoded frame into native code. setFlag stops both loops, and decode failures
 * are reported once through MSG_DECODEC_ERROR. The save helpers at the end write raw stream or YUV
 * data to files for local checks.
 */
package com.hy.five.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import org.libsdl.app.SDLActivity;

/**
 *
 * mediacodec 解码
 *
 * */

public class DecoderThread extends Thread {
    /**
     * 播放标志
     */
    private boolean flag = false;
    private String TAG = "DecoderThread";
    private boolean debug = true;

    /**
     * 解码器
     */
    private MediaCodec mCodec;

    /**
     * Direct buffer shared with native code; it is allocated on each output format change and
     * handed to the handler, and resultRun releases it when it exits.
     */
    private ByteBuffer byteBuffer;
    /**
     * 平台
     */

    private int platform;
    /**
     * 是否宽屏
     */
    private boolean isWide;
    /**
     * Consecutive input dequeue timeouts; reset on every successful dequeue.
     */
    private int errorCount;

    /**
     * Output thread created in start and interrupted and dropped in setFlag.
     */
    private Thread resultThread;

    /**
     * Unbounded queue of encoded frames between putData and run; take blocks run while it is
     * empty.
     */
    private LinkedBlockingQueue<byte[]> linkedBlockingQueue;
    /**
     * mediacodec不停的接受不停的解码 只要底层有数据 就一直塞
     *
     * @param platform
     * @param isWide
     * @param MSG_CHANG_CONFIG
     * @param handler
     * @param mCodec
     */
    public DecoderThread(int platform, boolean isWide, int MSG_CHANG_CONFIG,int MSG_DECODEC_ERROR, Handler handler, MediaCodec mCodec) {
        // The two message ids are supplied by the caller and only used as what values for messages
        // sent to handler.
        this.platform = platform;
        this.isWide = isWide;
        this.handler = handler;
        this.mCodec = mCodec;
        this.MSG_CHANG_CONFIG = MSG_CHANG_CONFIG;
        this.MSG_DECODEC_ERROR = MSG_DECODEC_ERROR;
        linkedBlockingQueue=new LinkedBlockingQueue<>();
    }

    /**
     * Counts frames that got an input buffer; it is only incremented here.
     */
    private long live555Count = 0;
    /**
     * Cleared each time the output format change has been handled.
     */
    private boolean inChangeHead = false;
    /**
     * Set when the new output width is 960; the next decoded frame is then dropped and the flag
     * cleared.
     */
    private boolean is960H =false;

    public boolean isInChangeHead() {
        return inChangeHead;
    }

    public void setInChangeHead(boolean inChangeHead) {
        this.inChangeHead = inChangeHead;
    }

    /**
     * 解码结果runable
     */
    Runnable resultRun = new Runnable() {
        @Override
        public void run() {
            // Polls the codec until flag is set; while mCodec is null the loop spins without
            // waiting.
            while (!flag) {
                if (null!=mCodec){
                    try {
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        ByteBuffer[] outputBuffers = mCodec.getOutputBuffers();

                        //拿到解码后的数据索引  10ms内获取不到数据则返回-1，
                        //返回这一帧是在哪一个缓存区里 如果后面需要用到的话 需要 byteBuffer.releaseOutputBuffer(index, true)
                        int outputBufferIndex = mCodec.dequeueOutputBuffer(info, 10000);
                        // A format change returns no frame; it sets up the native plane and
                        // platform and the shared buffer before any frames of the new size are
                        // copied.
                        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            //当解码器的一些参数变化的时候，会有这个提示，做一些变化即可，相当于初始化
                            MediaFormat format = mCodec.getOutputFormat();
                            int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                            int stride = format.getInteger(MediaFormat.KEY_STRIDE);
                            int horiz = format.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                            // The crop edges are inclusive pixel indices, so crop-right 1919 means
                            // a width of 1920.
                            int width = format.getInteger("crop-right") + 1;
                            int height = format.getInteger("crop-bottom") + 1;
                            if (width==960){
                                is960H=true;
                            }
                            // The native side receives the real decoded size, before the clamping
                            // below.
                            SDLActivity.setYUVPlane(colorFormat, stride, horiz);
                            SDLActivity.setPlatform(platform, width, height);
                            // The shared buffer is at least 1280x720; a 960x540 stream still gets
                            // 1280*720*3/2 = 1,382,400 bytes.
                            if (width < 1280) {
                                width = 1280;//处理低分辨率为黑屏的问题，低分辨率则不杀戮
                            }
                            if (height < 720) {
                                height = 720;//处理低分辨率为黑屏的问题，低分辨率则不杀戮
                            }
                            // Only the position and limit are reset; the reference is replaced
                            // just below.
                            if (byteBuffer != null) {
                                //不等于null 说明用过 那么就要释放了
                                byteBuffer.clear();
                            }
                            //得到buffer
                            byteBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);

                            // Clears the change-in-progress flag before the handler learns the new
                            // size and buffer.
                            setInChangeHead(false);
                            handler.sendMessage(handler.obtainMessage(MSG_CHANG_CONFIG, width, height, byteBuffer));
                            if (debug) {
                                Log.w(TAG, "outputBufferIndex format has changed to plane:" + colorFormat
                                        + "  format:" + format);
                            }
                        } else {
                            if (debug) {
                                Log.i(TAG, "outputBufferIndex " + outputBufferIndex);
                            }
                        }

                        // Index 0 and above is a decoded frame; the negative status codes,
                        // including a timeout, are only logged.
                        if (outputBufferIndex >= 0) {
                            int frameSize = info.size;
                            byte[] nativeUdpData = new byte[frameSize];

                            // Uses the buffer array fetched before the dequeue; position and limit
                            // select just this frame's bytes.
                            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                            outputBuffer.position(info.offset);
                            outputBuffer.limit(info.offset + info.size);
                            outputBuffer.get(nativeUdpData);
                            //           frameSize为解码后的数据长度
                            if (debug) {
                                Log.i(TAG, "rtpTimestamp nativeUdpData frameSize:" + frameSize
                                        + " linesize[0]:" + nativeUdpData[0]);
                            }

                            // The frame is still released below even when it is skipped.
                            if (is960H){
                                is960H=false;
                                Log.i(TAG,"is960H异常帧跳过");
                            }else {
                                long time = System.currentTimeMillis();
                                // Native code fills the shared buffer from the copied frame, using
                                // the buffer's full capacity as its size.
                                SDLActivity.nativeUpdateDecodeYUV(byteBuffer, byteBuffer.capacity(), nativeUdpData, frameSize);
                                long time1 = System.currentTimeMillis();
                                if (debug) {
                                    Log.i(TAG, "run time UpdateDecodeYUV end " + (time1 - time));
                                }
                            }


                            if (debug) {
                                Log.i(TAG, "rtpTimestamp nativeUdpData end");
                            }

                            // 释放输出缓冲区，不渲染到surface
                            mCodec.releaseOutputBuffer(outputBufferIndex, false);

                        }
                    }catch (Exception e){
                        // Any codec failure here is printed and retried after 500 ms; the loop
                        // does not exit on errors.
                        e.printStackTrace();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        //什么时候跳出去有待探讨(目前没有跳出来)
                    }
                }
            }
            // Releases the shared buffer only after flag ends the loop.
            if (byteBuffer != null) {
                //不等于null 说明用过 那么就要释放了
                byteBuffer.clear();
                byteBuffer = null;
            }
        }
    };


    /**
     * Starts the input loop first, then the output thread, so both run for the life of the
     * decoder.
     */
    @Override
    public synchronized void start() {
        super.start();
        resultThread=new Thread(resultRun);
        resultThread.start();
    }

    private int MSG_CHANG_CONFIG;
    private int MSG_DECODEC_ERROR;

    private Handler handler;

    /**
     * Once isError is set the loop stops feeding the codec until flag ends it; nothing here resets
     * isError.
     */
    @Override
    public void run() {
        super.run();
        while (!flag) {
            // Frames are only taken from the queue while a codec exists and no error has been
            // reported.
            if (null!=mCodec&&!isError){
                try {
                    // inputbuffer送入的方式  1、只做一件事 只放缓冲区或者只取缓冲区 2、全部都做
                    if (debug) {
                        Log.w(TAG, "linkedBlockingQueue.size :" + linkedBlockingQueue.size());
                    }
                    // Blocks until putData supplies a frame; if the thread is interrupted here the
                    // error is only printed and the loop goes on.
                    byte[] getframe = linkedBlockingQueue.take();

                    //从live555 或者 ffpeg取到的数据

                    long time = System.currentTimeMillis();

                    if (debug) {
                        Log.w(TAG, " linkedBlockingQueue getframe :" + getframe[4]);
                    }
                    //输入队列
                    ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
                    //设置源数据输入队列   如果500ms还没有成功 应该则说明彻底失败了
                    int inputBufferIndex = mCodec.dequeueInputBuffer(500_000);
                    if (debug) {
                        Log.w(TAG, "inputBufferIndex :" + inputBufferIndex);
                    }
                    // A dequeue that times out after 500 ms drops the frame taken from the queue.
                    if (inputBufferIndex >= 0) {
                        errorCount=0;
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        //数据放进inputBuffer
                        inputBuffer = mCodec.getInputBuffer(inputBufferIndex);
                        if (inputBuffer != null) {
                            inputBuffer.put(getframe, 0, getframe.length);
                            //插入给解码器解码
                            //下标位置， 框框大小， ? ,标志位
                            int type = getframe[4] & 0x1f;
                            // Byte 4 is read as the H.264 NAL unit type after a 4-byte start code:
                            // type 1 is queued with no flags, type 5 as a key frame, and any other
                            // type as codec config data.
                            switch (type) {
                                case 1:
                                    mCodec.queueInputBuffer(inputBufferIndex, 0, getframe.length, 0, 0);
                                    break;
                                case 5:
                                    mCodec.queueInputBuffer(inputBufferIndex, 0, getframe.length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                                    break;
                                default:
                                    mCodec.queueInputBuffer(inputBufferIndex, 0, getframe.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                                    break;
                            }
                        } else {
                            if (debug) {
                                Log.w(TAG, "queueInputBuffer: frame is not input-- " + getframe[0]);
                            }
                        }

                        //最后的参数可以让调用者知道输入帧的时间戳;因为这里数据都是底层放的 所以填0
                        live555Count++;
                    } else {
                        errorCount++;
                        // The threshold is 1, so the first timeout sets isError and sends
                        // MSG_DECODEC_ERROR.
                        if (errorCount>=1){
                            isError=true;
                            handler.sendEmptyMessage(MSG_DECODEC_ERROR);
                        }
                    }

                    long time1 = System.currentTimeMillis();
                    if (debug) {
                        Log.i(TAG, "run time input end " + (time1 - time));
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                    isError=true;
                    handler.sendEmptyMessage(MSG_DECODEC_ERROR);
                }
            }
        }

    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Both loops check flag on each pass; interrupting the output thread cuts short its sleep
     * after an error.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
        if (null!=resultThread){
            resultThread.interrupt();
            resultThread=null;
        }
    }

    private boolean isError=false;

    /**
     * Returns 0 if the queue is null.
     */
    public int getQueueSize(){
        if (null!=linkedBlockingQueue){
            return linkedBlockingQueue.size();
        }
        return 0;
    }

    /**
     * put only waits on a full queue, and this queue has no bound; an interrupt is printed and the
     * frame is dropped.
     */
    public void putData(byte[] data){
        try {
            if (null!=linkedBlockingQueue){
                linkedBlockingQueue.put(data);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    //debug    以下为本地调试时使用
    private boolean h264Init=false;
    private OutputStream outputStream=null;
    private String outFile="";

    public void saveH264(byte[] data){
        if (debug) {
            Log.w(TAG, "saveH264:" + data.length);
        }
        // The file is opened on the first call only; later calls keep adding to the same stream.
        if (!h264Init){
            outFile=Environment.getExternalStorageDirectory().getPath()+"/test.h264";
            try {
                outputStream = new FileOutputStream(outFile);
                if (debug) {
                    Log.w(TAG, "saveH264 outFile:" + outFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            h264Init=true;
        }
        // Every chunk is flushed right after it is written, so the file stays current while the
        // stream runs.
        try {
            outputStream.write(data,0,data.length);
            outputStream.flush();
            if (debug) {
                Log.w(TAG, "saveH264 write data");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isSaveYuv=false;

    public boolean isSaveYuv() {
        return isSaveYuv;
    }

    public void setSaveYuv(boolean saveYuv) {
        isSaveYuv = saveYuv;
    }
    //以下为Yuv文件相关
    public static void saveFile(byte[] data, int offset, int length,String path,boolean append) {
        // Writes data[offset, offset+length) to path, either appending or replacing the file, and
        // reports failures only by printing them.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path,append);
            fos.write(data, offset, length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released whether or not the write
            // succeeded.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
