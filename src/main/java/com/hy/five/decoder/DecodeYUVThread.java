/*
 * Plays back an already prepared frame list as video, paced as 40 ms per frame unless a speed
 * state changes it, and hands each frame through native processing to the observable's listeners.
 * setMVParam loads the video info and queues notifyFrameInfoEffectList, which rebuilds the frame
 * list and a single part covering duration/40 frames. startPlay queues a task that sets the start
 * position and the playing flags, and run then reads one frame per pass. The parameter and play
 * tasks go through runOnDecode, and the run loop calls runStartOnDecodeTasks at the top of each
 * pass. In recording mode each frame is held and repeated until isPlayIFrame is cleared, and
 * recording stops after the last frame.
 */
package com.hy.five.decoder;

import android.content.Context;

import com.hy.five.factory.MVPhotoModelFactory;
import com.hy.five.model.DecodeHandlerInfo;
import com.hy.five.model.MVModelInfo;
import com.hy.five.model.MVPresentationInfo;
import com.hy.five.model.MVVideoInfo;
import com.hy.five.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.libsdl.app.FrameInfo;
import org.libsdl.app.SDLActivity;

/**
 *
 *  玩YUV模式的视频
 * */



public class DecodeYUVThread extends DecodeBaseThread {

    private static final String TAG = "DecodeYUVThread";
    private static final boolean debug = false;
    private String yuvPath;
    private boolean isTest=false;
    /**
     * Passed as the first argument of nativeSetVidProcess for every frame.
     */
    private int planar =19;

    public DecodeYUVThread(Context context) {
        super(context);
    }

    @Override
    public void setMVParam(MVVideoInfo videoInfo, MVModelInfo mvModelInfo) {
        this.yuvPath = videoInfo.getVideoPath();


        // Fresh lists: partSizeList holds cumulative frame counts derived from
        // partCountEffectList.
        partSizeList =new ArrayList<>();
        partCountEffectList=new ArrayList<>();

        this.mvVideoInfo = videoInfo;
        this.mvSpeedInfos = videoInfo.getMvStoryboardInfos();
        this.filterIndex = videoInfo.getGpuImageFilterIndex();
        this.frameInfoList = videoInfo.getFrameInfoList();
        this.frameInfoEffectList = videoInfo.getFrameInfoEffectList();
        this.partCountList = videoInfo.getPartCountList();
        this.mvModelInfo = mvModelInfo;
        // Seeds the effect list with the plain frames; the queued task below then replaces it with
        // the list built for the model.
        frameInfoEffectList.addAll(frameInfoList);

        notifyFrameInfoEffectList(0, mvModelInfo);
    }

    /**
     * Opens the video file only while randomAccessFile is null; a failed open is only printed and
     * leaves it null, so the next loop pass tries again.
     */
    private void init() {
        if (randomAccessFile == null) {
            try {
                randomAccessFile = new RandomAccessFile(mvVideoInfo.getVideoPath(), "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds running totals so that entry i is the index just past part i; for example counts
     * [250, 100] give [250, 350].
     */
    @Override
    public void setPartCountList() {
        partSizeList.clear();
        for (int i = 0; i < partCountEffectList.size(); i++) {
            if (i==0){
                partSizeList.add(partCountEffectList.get(i));
            }else {
                int size=partSizeList.get(i-1);
                partSizeList.add(partCountEffectList.get(i)+size);
            }
        }
    }


    /**
     * Always plays the whole list, from part 0 to the last part.
     */
    public void setPartSize() {
        //测试
        partStart = 0;
        partEnd = partCountEffectList.size() - 1;
    }

    /**
     * The work is deferred to the decode loop, so the lists are rebuilt between frames rather than
     * while run is reading them.
     */
    @Override
    public void notifyFrameInfoEffectList(final int type, MVModelInfo mvModelInfo) {
        final  MVModelInfo mMVModelInfo = mvModelInfo;
        runOnDecode(new Runnable() {
            @Override
            public void run() {
                DecodeYUVThread.this.mvModelInfo=mMVModelInfo;
                //音乐图片模式非常特殊  需要把自身的一些参数置空
                SDLActivity.nativeVidProcessParamReset();
                mvh264Observable.onMVChangeDurationListener(mMVModelInfo);
                partCountEffectList.clear();
                // One part whose frame count is the duration divided by 40 ms; for example a 10000
                // ms duration gives 250 frames.
                partCountEffectList.add(DecodeYUVThread.this.mvModelInfo.getDuration()/40);
                frameInfoEffectList.clear();
                frameInfoEffectList = MVPhotoModelFactory.getCreateFrameList(type,mMVModelInfo, frameInfoList);
                // Must follow the part count update above, because setPartCountList and
                // setPartSize both read partCountEffectList.
                setPartCountList();
                setPartSize();
            }
        });
    }

    @Override
    public int getFrameSize() {
        return frameInfoEffectList.size();
    }

    @Override
    public void startPlay(final DecodeHandlerInfo info) {
        runOnDecode(new Runnable() {
            @Override
            public void run() {
                currentPart = info.getCurrentPart();
                if (info.getProgress() > 0) {
                    position = (int) (info.getProgress());
                } else {
                    // With no progress given, playback starts at the first frame of partStart,
                    // which is the running total of the part before it.
                    if (partStart != 0) {
                        position = partSizeList.get(partStart - 1);
                    } else {
                        position = 0;
                    }
                }

                // Kept as given, so zero or a negative progress is stored unchanged even when
                // position came from the part table.
                selectPosition = (int) (info.getProgress());
                isRecording = info.isRecording();
                isReset = true;
                isPlaying = true;
            }
        });
    }

    @Override
    public void clearFiles() {
        FileUtil.deleteFile(new File(mvVideoInfo.getVideoPath()));
    }

    @Override
    public void releseDecode() {

    }

    @Override
    public void run() {
        super.run();
        MVPresentationInfo mvPresentationInfo = new MVPresentationInfo();
        FrameInfo info;
        //每帧间隔(ms)，未知速度状态时沿用上一次的值
        long presentation = 0;
        // Runs until flag is set; each pass shows at most one frame.
        while (!flag) {
            runStartOnDecodeTasks();
            init();
            if (!isPlaying) {
                sleepTime(10);
                continue;
            }
            // Past the end of the last part, playback wraps to frame 0 and the stop listener is
            // told.
            if (position >= partSizeList.get(partEnd)) {
                position = 0;
                mvh264Observable.onMVStopPlayListener();
            }
			int showPos = position;
            // position advances before the read succeeds, so a null frame is skipped rather than
            // retried.
            info = frameInfoEffectList.get(position++);
            byte[] yuvFrame = seekPlay(info);
            if (yuvFrame == null) {
                sleepTime(40);
                continue;
            }
            // The start listener fires once after each startPlay, with that frame's time in ms at
            // 40 ms per frame.
            if (isReset) {
                isReset = false;
                mvh264Observable.onMVStartPlayListener(showPos*40,isRecording);
            }

            // Allocated once at the YUV 4:2:0 size of width by height.
            if (vidData==null){
                vidData=new byte[width*height*3/2];
            }

            mvPresentationInfo.setOutputBufferData(yuvFrame);
            SDLActivity.nativeSetVidProcess(planar, mvModelInfo.getAlgorithmTag(), yuvFrame, 1280, 720,
                    vidData, 1280, 720,showPos);

            if (isTest){
                isTest=false;
                FileUtil.saveFile(vidData,0,vidData.length,"/storage/emulated/0/follow.yuv",false);
            }

            // Timestamp is the frame index times 40, so frame 25 is stamped 1000.
            mvPresentationInfo.setPresentationTimeUs(showPos*40);
            // Only for algorithm tag 7 is the processed buffer attached as well as the source
            // frame.
            if (mvModelInfo.getAlgorithmTag()==7){
                mvPresentationInfo.setSpareBufferData(vidData);
            }
            mvh264Observable.onMVChangeListener(mvPresentationInfo,isRecording);

            //切换速度
            int rate = mvSpeedInfos.get(currentPart).getState();
            // Maps the current part's speed state to a frame interval in ms; state 256 also waits
            // 40 ms and sends the same frame a second time; an unknown state keeps the previous
            // interval.
            switch (rate) {
                case 256:
                    presentation = 80;
                    sleepTime(40);
                    mvh264Observable.onMVChangeListener(mvPresentationInfo, isRecording);
                    break;
                case 0:
                    presentation = 40;
                    break;
                case 4:
                    presentation = 25;
                    break;
                case 8:
                    presentation = 20;
                    break;
                case 2:
                    presentation = 33;
                    break;
                default:
                    break;
            }

            long timestamp = System.currentTimeMillis();
            //绘制出这一帧流逝的时间
            if (this.presentation == 0) {
                sleepTime(40);
            } else {
                // this.presentation holds when the previous frame finished, so the sleep is the
                // interval minus the time already spent, never below zero; with an interval of 40
                // and 15 ms elapsed it sleeps 25.
                sleepTime(presentation - timestamp + this.presentation >= 0 ? presentation - timestamp + this.presentation : 0);
            }
            this.presentation = System.currentTimeMillis();

              //录制
              if (!isRecording) {
                  continue;
              }

            // While isPlayIFrame stays true the last frame is sent again every 80 ms, so a
            // recorded frame is held until the flag is cleared.
            mvh264Observable.onMVRecodeStateListener(true, mvModelInfo);
            while (isPlayIFrame) {//在暂停等待的时候，播放最后一张 自身活着要加一个判断，MV外面不暂停
                sleepTime(80);

                boolean isIFrame = isPlayIFrame;
                if (isIFrame) {
                    mvh264Observable.onMVChangeListener(mvPresentationInfo, isRecording);
                }
            }
            // Re-armed so the next recorded frame is held in the same way.
            isPlayIFrame = true;
            //录制结束 回归不录制模式
            if (showPos == frameInfoEffectList.size() - 1) {
                // Recording ends once the frame just shown was the last index of the effect list.
                isRecording = false;
                mvh264Observable.onMVRecodeStateListener(false, mvModelInfo);
                continue;
            }

        }
    }
}
