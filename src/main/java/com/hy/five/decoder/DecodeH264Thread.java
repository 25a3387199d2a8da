/*
 * Decodes H.264 frames read from a video file with an Android MediaCodec on a worker thread, turns
 * each decoded picture into a processed frame through SDLActivity native calls, and reports
 * progress through mvh264Observable. Control calls such as setMVParam, notifyFrameInfoEffectList,
 * startPlay and releseDecode do not touch the codec themselves; they queue Runnables that run()
 * drains at the top of every loop pass, so all state changes happen on the decode thread between
 * frames. Each pass of run() creates the codec if needed, takes the next FrameInfo from
 * frameInfoEffectList, reads its bytes with seekPlay, resends SPS/PPS when the source file
 * changes, queues the frame and then pulls output with decodeResult, which also paces playback.
 * Every frame occupies one 40-unit slot, and presentation timestamps carry the slot index times
 * 40.
 */
package com.hy.five.decoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.hy.five.model.DecodeHandlerInfo;
import com.hy.five.model.MVEffectInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVPresentationInfo;
import com.hy.five.model.MVVideoInfo;
import com.hy.five.util.ConverterUtil;
import com.hy.five.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.libsdl.app.FrameInfo;
import org.libsdl.app.SDLActivity;

/**
 * 解码IPC_MV
 */
public class DecodeH264Thread extends DecodeBaseThread {
    private static final String TAG = "DecodeH264Thread";
    public final static boolean debug = true;
    /**
     * Duration for which frameInfoEffectList was last rebuilt; it starts at 0, so the first notify
     * with a nonzero duration always rebuilds.
     */
    private int currentDuration;
    /**
     * Ascending thresholds in 40-unit frame slots: the index of a frame's source file is the
     * number of entries not greater than its slot, and that index selects from spss/ppss.
     */
    public int[] fileCounts;
    private MediaCodec mCodec;
    /**
     * One SPS and one PPS per source file, in file order; entry 0 also becomes csd-0/csd-1 when
     * the codec is configured.
     */
    private List<byte[]> spss = new ArrayList<>();
    private List<byte[]> ppss = new ArrayList<>();
    /**
     * Colour format handed to nativeSetVidProcess; it is replaced by the codec's reported format
     * on INFO_OUTPUT_FORMAT_CHANGED.
     */
    private int planar = 0x13; /* COLOR_FormatYUV420Planar*/
    /**
     * Task queue filled from any thread and drained only by the decode loop; every access holds
     * this list's monitor.
     */
    private LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    /**
     * Wall-clock milliseconds when the last frame was delivered; 0 means none yet, so the first
     * frame gets a fixed 40 ms delay.
     */
    private long presentation = 0;

    public DecodeH264Thread(Context context) {
        super(context);
    }

    @Override
    public void setMVParam(MVVideoInfo mvVideoInfo, MVModelInfo mvModelInfo) {
        partSizeList = new ArrayList<>();
        partCountEffectList = new ArrayList<>();

        this.mvVideoInfo = mvVideoInfo;

        mvSpeedInfos = mvVideoInfo.getMvStoryboardInfos();

        filterIndex = mvVideoInfo.getGpuImageFilterIndex();

        frameInfoList = mvVideoInfo.getFrameInfoList();

        frameInfoEffectList = mvVideoInfo.getFrameInfoEffectList();

        partCountList = new ArrayList<>();
        fileCounts = mvVideoInfo.getFileCounts();
        partCountList = mvVideoInfo.getPartCountList();

        // The hex strings are converted and appended, so spss/ppss index in step with the entries
        // of mvVideoInfo.
        for (String spsStr : mvVideoInfo.getSpss()) {
            spss.add(ConverterUtil.hexStringToBytes(spsStr));
        }
        for (String ppsStr : mvVideoInfo.getPpss()) {
            ppss.add(ConverterUtil.hexStringToBytes(ppsStr));
        }


        // The effect list is only rebuilt when the decode loop runs this queued task, not during
        // this call.
        notifyFrameInfoEffectList(0, mvModelInfo);
    }

    @Override
    public void setPartCountList() {
        partSizeList.clear();
        // Builds running totals: partCountEffectList [10, 20, 5] gives partSizeList [10, 30, 35],
        // so get(k) is the exclusive end slot of part k and get(k-1) is its start.
        for (int i = 0; i < partCountEffectList.size(); i++) {
            if (i == 0) {
                partSizeList.add(partCountEffectList.get(i));
            } else {
                int size = partSizeList.get(i - 1);
                partSizeList.add(partCountEffectList.get(i) + size);
            }
        }
    }

    @Override
    public ArrayList<MVEffectInfo> getMvStoryboardInfos() {
        return mvSpeedInfos;
    }

    @Override
    public void notifyFrameInfoEffectList(int from, final MVModelInfo mvModelInfo) {
        // Deferred to the decode thread so the native reset and list rebuild never overlap a frame
        // being decoded.
        runOnDecode(new Runnable() {
            @Override
            public void run() {
                DecodeH264Thread.this.mvModelInfo = mvModelInfo;
                //清空解码器
                SDLActivity.nativeVidProcessParamReset();
                mvh264Observable.onMVChangeDurationListener(mvModelInfo);

                // Rebuilds only when the duration changes; for example, duration 4000 gives one
                // part of 100 slots and a list resampled to 100 frames.
                if (currentDuration != DecodeH264Thread.this.mvModelInfo.getDuration()) {
                    currentDuration = DecodeH264Thread.this.mvModelInfo.getDuration();
                    partCountEffectList.clear();
                    partCountEffectList.add(DecodeH264Thread.this.mvModelInfo.getDuration() / 40);

                    frameInfoEffectList.clear();
                    frameInfoEffectList = randomFrameInfos(frameInfoList, DecodeH264Thread.this.mvModelInfo.getDuration());
                }

                Log.d(TAG, "presentationTimeUs_position:" + frameInfoEffectList.size() + " " + DecodeH264Thread.this.mvModelInfo.getDuration() / 40);

                // Part totals are recomputed even when the duration is unchanged.
                setPartCountList();
            }
        });
    }

    /**
     * 随机数抽取
     */
    private ArrayList<FrameInfo> randomFrameInfos(ArrayList<FrameInfo> frameInfoList, int duration) {
        // nums records indices of frameInfoList marked as dropped.
        ArrayList<FrameInfo> tmpFrameInfoList = new ArrayList<>();
        final List<Integer> nums = new ArrayList<>();

        int frameTotalTime = frameInfoList.size() * 40;


        // Shrink case, e.g. 150 frames (6000) for duration 4000: keep 100, so 50 must be marked as
        // dropped.
        if (frameTotalTime > duration) {
            //保留数量
            int count = duration / 40;
            //需要抽的帧个数
            int uselessCount = frameInfoList.size() - count;
            Random random = new Random();
            List<FrameInfo> infoList = new ArrayList<>();
            infoList.addAll(frameInfoList);

            Log.w(TAG, "random--- frameInfoList.size:" + frameInfoList.size() + " " + uselessCount);

            while (uselessCount > 0) {
                //随机数
                int value = random.nextInt(infoList.size() - 1);

                if (!nums.contains(value)) {
                    List<Integer> list = new ArrayList<>();
                    list.add(value);
                    int next = value + 1;

                    while (true) {
                        if (next == frameInfoList.size() - 1 || frameInfoList.get(frameInfoList.indexOf(infoList.get(next))).isIFrame()) {
                            break;
                        } else {
                            list.add(next);
                        }
                        next++;
                    }
                    Log.d(TAG, "random--- uselessCount:" + uselessCount + " size:" + nums.size() + " next:" + next + " "
                            + frameInfoList.get(frameInfoList.indexOf(infoList.get(next))).isIFrame() + " " + (list.size()));

                    // Marks the run from its end backwards and stops as soon as enough frames have
                    // been marked, so a run may be only partly dropped.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (!nums.contains(list.get(i))) {
                            infoList.remove(list.get(i));
                            nums.add(list.get(i));
                            uselessCount--;

                            if (uselessCount <= 0) {
                                break;
                            }
                        }
                    }
                }
            }
            // Keeps unmarked frames in their original order, capped at count.
            for (int i = 0; i < frameInfoList.size(); i++) {
                if (!nums.contains(i) && tmpFrameInfoList.size() != count) {
                    tmpFrameInfoList.add(frameInfoList.get(i));
                }
            }
        } else {
            //补齐帧数间隔
            int count = duration / 40;
            // Pad case, traced with 60 frames and duration 4000: count is 100 and difference 40,
            // so frames 0–39 are added first; then difference is 60, not greater than 60, so all
            // 60 follow and the list ends at 100.
            int difference = count - frameInfoList.size();

            while (true) {
                if (difference > frameInfoList.size()) {
                    tmpFrameInfoList.addAll(frameInfoList);
                } else {
                    tmpFrameInfoList.addAll(frameInfoList.subList(0, difference));
                }
                difference = count - tmpFrameInfoList.size();
                if (difference <= 0) {
                    break;
                }
            }
        }
        return tmpFrameInfoList;
    }


    /**
     * MV 效果队列
     */
    @Override
    protected void runOnDecode(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            // Only appends under the lock; the task runs later on the decode thread.
            mRunOnDraw.addLast(runnable);
        }
    }

    @Override
    protected void runStartOnDecodeTasks() {
        while (true) {
            Runnable task;
            // The lock is held only to remove one task; running the task outside it lets a task
            // enqueue more work, which this same pass will also run.
            synchronized (mRunOnDraw) {
                if (mRunOnDraw.isEmpty()) {
                    break;
                }
                task = mRunOnDraw.removeFirst();
            }
            task.run();
        }
    }


    @Override
    public void run() {
        super.run();
        //清理是否重置
        boolean reset = false;
        //h264 帧解析序号

        int h264FrameIndex = -1;
        //需要重新送入 sps/pps
        boolean first = false;
        // Slot index written into the timestamp of the data frame; normally equal to the slot
        // being played, but reset handling may remap it.
        int index;

        while (!flag) {
            // Queued tasks run before each frame, so startPlay or a duration change takes effect
            // between frames.
            runStartOnDecodeTasks();
            if (isPlaying) {
                //初始化H264编码器
                initH264();
                index = position;
                //播放完毕 重播

                if (position >= partSizeList.get(partEnd)) {
                    if (isLooping) {
                        position = 0;
                        // A timestamp of size*40 is what decodeResult treats as a restart,
                        // reporting it as start at 0.
                        index = frameInfoEffectList.size();
                    } else {
                        //播放结束
                        mvh264Observable.onMVStopPlayListener();
                        //播放结束到清空前不去掉继续播放
                        continue;
                    }
                }

                // position advances before the read, so a frame that cannot be read is skipped,
                // not retried.
                FrameInfo frameInfo = frameInfoEffectList.get(position++);


                byte[] ipcMVVideoFrame = seekPlay(frameInfo);
                if (ipcMVVideoFrame == null) {
                    sleepTime(40);
                    continue;
                }

                //找到所属文件

                int fileIndex = 0;

                // Example: fileCounts [100, 250] and time 4400 give slot 110; 100 is not greater,
                // 250 is, so fileIndex is 1.
                for (int i = 0; i < fileCounts.length; i++) {
                    if (fileCounts[i] > frameInfo.getTime() / 40) {
                        break;
                    } else {
                        fileIndex++;
                    }
                }

                Log.i(TAG, "codeTest lastIndex:" + h264FrameIndex + "; fileIndex:" + fileIndex + ";  frameInfo.getTime()/40:" + (frameInfo.getTime() / 40));

                // Switching files means the decoder needs that file's parameter sets before its
                // slices.
                if (fileIndex != h264FrameIndex) {
                    h264FrameIndex = fileIndex;
                    first = true;
                }

                // isReset is raised by startPlay; the first reset only arms the flag, and each
                // later one drains pending output with decodeResult(true) so stale frames are not
                // shown.
                if (isReset) {
                    isReset = false;
                    if (reset == false) {
                        reset = true;
                    } else {
                        //解一帧黑帧清缓存
                        decodeResult(true);
                    }
                    //选取播放 单个
                    if (index == 0) {
                        // Starting from slot 0 is tagged as size*40, which decodeResult reports as
                        // a start at 0.
                        index = frameInfoEffectList.size();
                    } else {
                        //多个一组操作状态
                        index = -index;
                    }
                }

                if (first) {
                    //送入当前文件的 sps/pps
                    decodeData(spss.get(h264FrameIndex), 0);
                    decodeData(ppss.get(h264FrameIndex), 0);

                    first = false;
                }


                Log.w(TAG, "startPlay isPlaying:" + isPlaying + " position:" + position + " isReset:" + frameInfo.isIFrame());

                //解码数据
                decodeData(ipcMVVideoFrame, index);
                decodeResult(false);
            } else {
                sleepTime(10);
            }

        }

        //播放完成后再解析正常清空播放状态
        decodeResult(true);

        releaseH264();

        Log.e(TAG, "inputBufferMV releaseH264 onDestroy：" + getState());
    }

    private void releaseH264() {
        // The file and the codec are created together in initH264, so both are released together
        // here.
        if (mCodec != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    private void initH264() {
        // Creates the codec only when absent; after releaseH264 clears it, the next playing pass
        // creates it again.
        if (mCodec == null) {
            try {
                mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 1280x720 is only the nominal size; the real and cropped sizes come from the output
            // format in decodeResult.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
            // 19 is COLOR_FormatYUV420Planar, matching the initial value of planar.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 19);
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(spss.get(0)));
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(ppss.get(0)));
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            Log.e(TAG, "inputBufferMV getOutputFormat:" + ConverterUtil.bytes2Hex(spss.get(0)) + " " + ConverterUtil.bytes2Hex(ppss.get(0)) + " " + mediaFormat.toString());


            mCodec.configure(mediaFormat, null, null, 0);
            mCodec.start();

            try {
                // The video file is opened at the same time as the codec and is closed in
                // releaseH264.
                randomAccessFile = new RandomAccessFile(mvVideoInfo.getVideoPath(), "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 返回 播放进度为位置一样包含 起始位置 左闭又开
     */
    @Override
    public int getFrameSize() {

        return frameInfoEffectList.size() + 2;
    }

    @Override
    public void startPlay(final DecodeHandlerInfo decodeHandlerInfo) {
        Log.w("showMVEffectsView", "startPlay:");
        // Applied on the decode thread; isPlaying is set last, so the loop sees a fully set up
        // position and reset state.
        runOnDecode(new Runnable() {
            @Override
            public void run() {
                //速效部分
                currentPart = decodeHandlerInfo.getCurrentPart();
                //选择单个部分播放
                selectSingle();

                //播放模式切换
                if (decodeHandlerInfo.getProgress() > 0) {
                    position = searchIFrame((int) decodeHandlerInfo.getProgress());
                } else if (partStart != 0) {
                    position = partSizeList.get(partStart - 1);
                } else {
                    position = 0;
                }

                selectPosition = (int) decodeHandlerInfo.getProgress();
                Log.i(TAG, "startPlay:" + selectPosition);

                isRecording = decodeHandlerInfo.isRecording();
                //从断点播放
                isReset = true;
                isPlaying = true;
            }
        });
    }


    @Override
    public void releseDecode() {
        Log.w(TAG, "releseDecode");
        runOnDecode(new Runnable() {
            @Override
            public void run() {
                releaseH264();
            }
        });
    }

    //需要选取部分中一个部分播放
    private void selectSingle() {
        // Selects the whole range, from the first part to the last.
        partStart = 0;
        partEnd = partCountEffectList.size() - 1;
    }

    //向前搜索最近的I帧索引
    private int searchIFrame(int position) {
        int index = position;
        //左搜索
        for (int i = index; i >= 0; i--) {
            FrameInfo frameInfo = frameInfoEffectList.get(i);
            if (frameInfo.isIFrame()) {
                break;
            }
        }

        while (true) {
            FrameInfo frameInfo = frameInfoEffectList.get(position);
            if (frameInfo.isIFrame()) {
                break;
            }
            position--;
        }

        return position;
    }


    /**
     * 解码h264
     */
    private void decodeData(byte[] ipcMVVideoFrame, int position) {

        //获取输入的数组索引
        int inputBufferIndex = mCodec.dequeueInputBuffer(40000);
        // Byte 4 is the NAL header after a 4-byte start code; its low five bits give the NAL unit
        // type.
        Log.i(TAG, "codeTest startPlay inputBufferIndex:" + inputBufferIndex + " " + (ipcMVVideoFrame[4] & 0x1F));
        if (inputBufferIndex >= 0) {
            //说明有数据流输入了
            mCodec.getInputBuffers();
            //获取数据流
            ByteBuffer byteBuffer = mCodec.getInputBuffer(inputBufferIndex);

            if (byteBuffer != null) {
                byteBuffer.put(ipcMVVideoFrame, 0,
                        ipcMVVideoFrame.length);

                if (ipcMVVideoFrame.length > 4) {
                    // Type 1 is a non-IDR slice and type 5 an IDR slice; every other type, such as
                    // SPS or PPS, is queued as codec config.
                    switch (ipcMVVideoFrame[4] & 0x1F) {
                        case 0x01:
                            // The timestamp is the slot index times 40, not real microseconds;
                            // decodeResult divides it by 40 to get the slot back.
                            mCodec.queueInputBuffer(inputBufferIndex, 0,
                                    ipcMVVideoFrame.length, position * 40, 0);

                            break;
                        case 0x05:
                            //说明是I帧数据
                            mCodec.queueInputBuffer(inputBufferIndex, 0,
                                    ipcMVVideoFrame.length, position * 40, MediaCodec.BUFFER_FLAG_KEY_FRAME);

                            break;
                        default:
                            mCodec.queueInputBuffer(inputBufferIndex, 0,
                                    ipcMVVideoFrame.length, position * 40, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);

                            break;

                    }
                }
            }
        }
    }


    /**
     * 获取帧
     */
    private void decodeResult(boolean isReset) {
        // Any exception is caught and logged, so a codec error ends only this call and the loop
        // keeps running.
        try {
            //获取输出的数组索引
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            mCodec.getOutputBuffers();
            int outputBufferIndex = mCodec.dequeueOutputBuffer(
                    bufferInfo, 40000);

            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mCodec.getOutputBuffers();
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mCodec.getOutputFormat();
                planar = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                decodeWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                decodeHeight = format.getInteger(MediaFormat.KEY_HEIGHT);

                // Crop bounds are inclusive, hence the +1: a crop right of 1279 gives width 1280.
                width = format.getInteger(MediaFormat.KEY_CROP_RIGHT) + 1;
                height = format.getInteger(MediaFormat.KEY_CROP_BOTTOM) + 1;

                Log.w(TAG, "getOutputFormat " + format + " \nwidth:" + width + " height:" + height);

                mvh264Observable.onMVChangeResolution(width, height);
            }

            Log.w(TAG, "codeTest outputBufferIndex:" + outputBufferIndex);
            //如果条件成立，说明输出的数组有数据
            while (outputBufferIndex >= 0) {
                byte[] framebuffer = new byte[bufferInfo.size];
                ByteBuffer buffer = mCodec.getOutputBuffer(outputBufferIndex);
                buffer.position(bufferInfo.offset);
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                buffer.get(framebuffer);
                mCodec.releaseOutputBuffer(outputBufferIndex, false);


                // Drain mode: the buffer is already released, so the frame is discarded and only
                // the cut-to callback fires.
                if (isReset) {
                    mvh264Observable.onMVStopCutToListener(gpuImageFilterManager.getFilterById(context, filterIndex));
                    outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 10000);
                    continue;
                }

                //计数
                if (bufferInfo.presentationTimeUs == frameInfoEffectList.size() * 40) {
                    bufferInfo.presentationTimeUs = 0;
                    mvh264Observable.onMVStartPlayListener((int) bufferInfo.presentationTimeUs, isRecording);
                } else if (bufferInfo.presentationTimeUs < 0) {
                    bufferInfo.presentationTimeUs = -bufferInfo.presentationTimeUs;
                    mvh264Observable.onMVStartPlayListener((int) bufferInfo.presentationTimeUs, isRecording);
                }

                // During normal playback the last slot, (size-1)*40, ends playback.
                if (!isRecording && bufferInfo.presentationTimeUs == (frameInfoEffectList.size() - 1) * 40) {
                    mvh264Observable.onMVStopPlayListener();
                }

                MVPresentationInfo presentationInfo = new MVPresentationInfo();
                presentationInfo.setPresentationTimeUs(bufferInfo.presentationTimeUs);
                //选择播放
                int position = (int) presentationInfo.getPresentationTimeUs() / 40;
                Log.i(TAG, "decodeResult:" + selectPosition + " time:" + presentationInfo.getPresentationTimeUs() / 40L);
                // While seeking, any frame before the target slot is dropped by leaving the loop;
                // the next call checks the next frame.
                if (selectPosition != -1) {
                    //拖动进度 选择当前帧
                    if (selectPosition != (presentationInfo.getPresentationTimeUs() / 40L)) {
                        break;
                    }
                }

                long tmpTimeUs = System.currentTimeMillis();
                // YUV 4:2:0 takes 1.5 bytes per pixel: 1280x720 needs 1382400 bytes. The buffer is
                // reallocated only when the size changes.
                if (vidData == null || vidData.length != (width * height * 3 / 2)) {
                    vidData = new byte[(width * height * 3 / 2)];
                }


                SDLActivity.nativeSetVidProcess(planar, mvModelInfo.getAlgorithmTag(), framebuffer, decodeWidth, decodeHeight,
                        vidData, width, height, position);
                Log.i(TAG, "startPlay mv3_set_vid_process tmpTimeUs:" + (System.currentTimeMillis() - tmpTimeUs) + " " + planar + " " + decodeWidth + " " + decodeHeight + " " + width + " " + height);

                presentationInfo.setOutputBufferData(vidData);

                // After the target frame is shown, later frames are no longer filtered.
                selectPosition = -1;

                mvh264Observable.onMVChangeListener(presentationInfo, isRecording);

                //延时一定的时间后发送一帧
                int time = 40;
                switch (mvSpeedInfos.get(currentPart).getState()) {
                    case 0:
                        break;
                    case 2:
                        time = 33;
                        break;
                    case 4:
                        time = 25;
                        break;
                    case 8:
                        time = 20;
                        break;
                    case 256:
                        sleepTime(40);
                        time = 80;
                        //同一帧再发送一次
                        mvh264Observable.onMVChangeListener(presentationInfo, isRecording);
                        break;
                    default:
                        time = 0;
                        break;
                }


                long currentTimes = System.currentTimeMillis();
                //需要一定延时来达到想要的播放效果
                if (presentation == 0) {
                    sleepTime(40);
                } else {
                    // Sleeps only for what is left of the gap: time 40, last frame at 1000 and now
                    // 1015 gives 25 ms; a late frame sleeps 0.
                    long timeLag = time + presentation - currentTimes;
                    if (timeLag < 0) {
                        timeLag = 0;
                    }

                    sleepTime(timeLag);
                }
                presentation = System.currentTimeMillis();

                //每次期望播放都有效
                if (!isRecording) {
                    break;
                }

                mvh264Observable.onMVRecodeStateListener(true, mvModelInfo);

                // Recording ends at slot size-2 and reports the stop.
                if (position == frameInfoEffectList.size() - 2) {
                    isRecording = false;
                    mvh264Observable.onMVRecodeStateListener(false, mvModelInfo);
                    break;
                }


                outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 10000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w(TAG, "decodeResult isReset:" + isReset);
    }


    @Override
    public void resetConfig() {
        // Turns looping on, so reaching the end of the range restarts at slot 0 instead of
        // stopping.
        isLooping = true;
    }

    @Override
    public void clearFiles() {
        // Deletes the decoded video file and every cut-to YUV file listed in mvVideoInfo.
        FileUtil.deleteFile(new File(mvVideoInfo.getVideoPath()));

        for (String videoYUVPath : mvVideoInfo.getCutToYUVPaths()) {
            FileUtil.deleteFile(new File(videoYUVPath));
        }
    }
}
