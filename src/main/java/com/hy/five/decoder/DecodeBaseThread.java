/*
 * Base for decoder threads that play an MV's H.264 frames from a file. Subclasses load frame and
 * part data through the abstract setters, read frame bytes with seekPlay, and drain queued tasks
 * with runStartOnDecodeTasks. pausePlay and resumePlay only queue a change to the play state, so
 * the change takes effect at that drain. The play, recording and I-frame flags and the current
 * part are static, so all instances share them. The filter factory and the H.264 observable are
 * taken from their singletons when the thread is built.
 */
package com.hy.five.decoder;

import android.content.Context;

import com.hy.five.factory.GPUImageFilterFactory;
import com.hy.five.model.DecodeHandlerInfo;
import com.hy.five.model.MVEffectInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVVideoInfo;
import com.hy.five.mv2.MVH264Observable;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedList;

import org.libsdl.app.FrameInfo;

/**
 * 解码器基类
 */
public abstract class DecodeBaseThread extends Thread {
    public ArrayList<FrameInfo> frameInfoList;//帧信息集合
    public ArrayList<FrameInfo> frameInfoEffectList;//编辑后帧信息集合
    public byte[] vidData;// 当前MV的视频数据
    public RandomAccessFile randomAccessFile;
    /**
     * Static, so pausing or resuming one thread changes what isPlaying() reports for every
     * instance.
     */
    public static boolean isPlaying;
    public static boolean isRecording;
    public static boolean isPlayIFrame = true;
    public int position;//序号
    protected Context context;
    public GPUImageFilterFactory gpuImageFilterManager;
    public int filterIndex = 0;// 0 - no filter
    public MVH264Observable mvh264Observable;// 检测发送状态
    /**
     * Static index into mvSpeedInfos, used by storyboardReset and returned by getCurrentPart.
     */
    public static int currentPart;//当前加速区
    public ArrayList<MVEffectInfo> mvSpeedInfos;
    public boolean flag;//true 短暂退出界面
    public int selectPosition = -1; //当前加速的索引
    public boolean isOnlyDecodeI = false;//是否只解码I帧
    public boolean isLooping = true;//是否循环播放视频
    public boolean isReset = false;// 重置MV，刷新显示相关的线程
    public int partStart = 0;//拆分Mv的开始点
    public int partEnd = 0;//拆分Mv的结束点
    public int width = 1280;//原始的宽度
    public int height = 720;//原始的高度
    public int decodeWidth = 1280;//解码器需要的真实宽度
    public int decodeHeight = 720;//解码器需要的真实高度
    /**
     * Holds tasks queued from any thread for the decode thread; every access locks the list
     * itself.
     */
    private LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    public long presentation = 0L;
    public ArrayList<Integer> partSizeList;//MV加速区的分布情况，区大小
    public ArrayList<Integer> partCountList;//MV加速区的分布情况：第几个帧进入加速区
    public ArrayList<Integer> partCountEffectList;//编辑后的帧动画帧数集合
    public MVModelInfo mvModelInfo;
    public MVVideoInfo mvVideoInfo;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Only queues the task; it runs when runStartOnDecodeTasks is next called.
     */
    protected void runOnDecode(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * Runs the queued tasks first in, first out, while holding the lock, so a runOnDecode call
     * from another thread waits until the drain ends. A task that queues another on this thread
     * also has it run in the same drain.
     */
    protected void runStartOnDecodeTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public DecodeBaseThread(Context context) {
        this.context = context;
        gpuImageFilterManager = GPUImageFilterFactory.getInstance(context);
        mvh264Observable = MVH264Observable.getInstance();
    }

    /**
     * 设置MV加速区的分布情况
     */
    public abstract void setPartCountList();

    public ArrayList<MVEffectInfo> getMvStoryboardInfos() {
        return mvSpeedInfos;
    }

    /**
     * 设置帧集合
     */
    public abstract void notifyFrameInfoEffectList(int selectPosition, MVModelInfo mvModelInfo);

    public abstract void clearFiles();

    /**
     * 设置Mv参数
     */
    public abstract void setMVParam(MVVideoInfo mvVideoInfo, MVModelInfo mvModelInfo);

    /**
     * 开始解码
     */
    public abstract void startPlay(DecodeHandlerInfo handlerInfo);

    /**
     * 释放解码器
     */
    public abstract void releseDecode();

    /**
     * 设置循环播放
     */
    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }

    public int getCurrentPart() {
        return currentPart;
    }

    public abstract int getFrameSize();

    public void sleepTime(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Integer> getPartCountEffectList() {
        return partCountEffectList;
    }

    /**
     * isPlaying changes only when the decode thread drains its queue, not when this method
     * returns.
     */
    public void pausePlay() {
        runOnDecode(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
            }
        });
    }

    public static boolean isPlaying() {
        return isPlaying;
    }

    public void resumePlay() {
        runOnDecode(new Runnable() {
            @Override
            public void run() {
                isPlaying = true;
            }
        });
    }

    /**
     * Interrupts the thread and waits at most 500 ms for it to end, so a return from this method
     * does not show that the thread has stopped.
     */
    public void stopPlay() {
        try {
            interrupt();
            join(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isRecording() {
        return isRecording;
    }

    public ArrayList<Integer> getPartSizeList() {
        return partSizeList;
    }

    public int getPartStart() {
        return partStart;
    }

    public MVModelInfo getMvModelInfo() {
        return mvModelInfo;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }


    /**
     * 跳转播放
     */
    public byte[] seekPlay(FrameInfo frameInfo) {
        // Reads one frame by seeking to getStart and filling a buffer of getSize bytes. It returns
        // null only for a null frame; on IOException the buffer is still returned, holding
        // whatever was read before the error.
        byte[] readBytes = null;
        if (null == frameInfo) {
            return null;
        }
        readBytes = new byte[frameInfo.getSize()];
        try {
            randomAccessFile.seek(frameInfo.getStart());
            randomAccessFile.read(readBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readBytes;
    }

    public void storyboardReset(MVEffectInfo storyboardInfo) {
        // Replaces the entry at the shared currentPart, which must be a valid index into
        // mvSpeedInfos.
        mvSpeedInfos.set(currentPart, storyboardInfo);
    }

    public void resetConfig() {
        isLooping = true;//是否循环播放视频
        isOnlyDecodeI = false;//是否只解码I帧
    }

    public void resumePlayFirstI() {
        // Clears the static flag, so the change holds for every instance.
        isPlayIFrame = false;
    }
}
