/*
 * Plays short sound effects and spoken voice tips through one shared SoundPool on the music
 * stream. load() loads the fixed effect resources once, and loadVoiceTip() loads the tip resources
 * named by a VoiceTipItemInfo, recording each tip's duration measured with MediaPlayer. play()
 * starts an effect at once, scaled to the current music volume. playVoiceTip() only queues an id;
 * the background PlayThread plays queued tips one at a time, sleeping for each tip's duration so
 * they do not overlap. release() stops that thread, unloads the samples, releases the pool and
 * clears the singleton so getInstance builds a new helper.
 */
package com.hy.five.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hy.five.R;
import com.hy.five.model.VoiceTipItemInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 声音
 */
public class SoundPoolHelper implements SoundPool.OnLoadCompleteListener {

    private static final boolean debug = false;

    private Context context;
    private SoundPool soundPool;

    /**
     * Besides holding the camera sample, a value of -1 here tells load() that the effects still
     * need loading.
     */
    public int soudId = -1;
    public int videoId = -1;
    public int alarmId = -1;
    public int avoId = -1;
    public int flyId = -1;
    /**
     * Stream id returned by the most recent play() call; voice tips played by PlayThread do not
     * update it.
     */
    public int streamID = -1;
    public int dididiID = -1;

    private static final int MSG_LOAD_COMPLETED = 0;

    private boolean isLoadComplated = false;

    private static SoundPoolHelper soundPoolHelper;

    private AudioManager am;
    /**
     * Unbounded queue of sound ids fed by playVoiceTip() and drained by PlayThread in arrival
     * order.
     */
    private LinkedBlockingQueue<Integer> linkedBlockingQueue = new LinkedBlockingQueue();
    /**
     * Volatile so that PlayThread sees the value set by release() on another thread.
     */
    private volatile boolean release = false;
    private PlayThread playThread;
    //key : soundID  value:duration
    Map<Integer, Integer> soundIdMap = new HashMap();

    public int getStartIntoGpsId = -1;
    public int landId = -1;
    public int lowPowerWarnAiId = -1;
    public int lowPowerWarnSeriousId = -1;
    public int masterIWillFlyId = -1;
    public int maxDistanceNotifyId = -1;
    public int returnCancelId = -1;
    public int returnStartId = -1;
    public int sightLocationSystemOpenId = -1;
    public int unlockId = -1;
    public int willBeLandingId = -1;
    public int loseSignalId = -1;
    public int currOver3Id = -1;

    private int dididiDuration;// 播放一个dididi的语音文件时间
    /**
     * Wall-clock time in milliseconds of the last dididi that play() let through, used to throttle
     * repeats.
     */
    private long lastDangerTime;

    /**
     * Synchronized lazy singleton; the Context from the first call is kept for the life of the
     * instance.
     */
    public static synchronized SoundPoolHelper getInstance(Context context) {
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(context);
        }
        return soundPoolHelper;
    }

    private Handler handler;

    /**
     * Each construction starts its own PlayThread; the pool allows at most 16 streams to play at
     * once.
     */
    public SoundPoolHelper(Context context) {
        this.context = context;
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playThread = new PlayThread();
        playThread.start();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int msgWhat = msg.what;
            }
        };
    }

    public void load() {
        // All effects load together only while soudId is -1, so repeated calls do nothing until
        // release() resets it.
        if (soudId == -1) {
            soudId = soundPool.load(context, R.raw.camera, 0);
            videoId = soundPool.load(context, R.raw.di_video, 0);
            buttomId = soundPool.load(context, R.raw.button, 0);
            alarmId = soundPool.load(context, R.raw.alarm, 0);
            avoId = soundPool.load(context, R.raw.avo, 0);
            flyId = soundPool.load(context, R.raw.fly, 0);
            dididiID = soundPool.load(context, R.raw.dididi, 0);
            // The dididi length is measured here so play() can refuse a new dididi while the
            // previous one is still sounding.
            dididiDuration = getMp3Duration(context, R.raw.dididi);
        }
    }

    public void loadVoiceTip(VoiceTipItemInfo info) {

        //每次加载前清空之前的数据
        if (getStartIntoGpsId != -1) {
            releaseVoiceTip();
        }
        // Cleared so PlayThread cannot find durations stored under the previous set's sound ids.
        soundIdMap.clear();
        // Each block below takes loadRaw's pair of [sound id, duration in ms], stores the duration
        // under the sound id for PlayThread and keeps the id in its field.
        Integer[] getStartIntoGpsIdArr = loadRaw(soundPool, context, info.getGetStartIntoGpsId());
        soundIdMap.put(getStartIntoGpsIdArr[0], getStartIntoGpsIdArr[1]);
        getStartIntoGpsId = getStartIntoGpsIdArr[0];

        Integer[] landIdArr = loadRaw(soundPool, context, info.getLandId());
        soundIdMap.put(landIdArr[0], landIdArr[1]);
        landId = landIdArr[0];

        Integer[] lowPowerWarnAiIdArr = loadRaw(soundPool, context, info.getLowPowerWarnAiId());
        soundIdMap.put(lowPowerWarnAiIdArr[0], lowPowerWarnAiIdArr[1]);
        lowPowerWarnAiId = lowPowerWarnAiIdArr[0];

        Integer[] lowPowerWarnSeriousIdArr = loadRaw(soundPool, context, info.getLowPowerWarnSeriousId());
        soundIdMap.put(lowPowerWarnSeriousIdArr[0], lowPowerWarnSeriousIdArr[1]);
        lowPowerWarnSeriousId = lowPowerWarnSeriousIdArr[0];

        Integer[] masterIWillFlyIdArr = loadRaw(soundPool, context, info.getMasterIWillFlyId());
        soundIdMap.put(masterIWillFlyIdArr[0], masterIWillFlyIdArr[1]);
        masterIWillFlyId = masterIWillFlyIdArr[0];


        Integer[] maxDistanceNotifyIdArr = loadRaw(soundPool, context, info.getMaxDistanceNotifyId());
        soundIdMap.put(maxDistanceNotifyIdArr[0], maxDistanceNotifyIdArr[1]);
        maxDistanceNotifyId = maxDistanceNotifyIdArr[0];

        Integer[] returnCancelIdArr = loadRaw(soundPool, context, info.getReturnCancelId());
        soundIdMap.put(returnCancelIdArr[0], returnCancelIdArr[1]);
        returnCancelId = returnCancelIdArr[0];

        Integer[] returnStartIdArr = loadRaw(soundPool, context, info.getReturnStartId());
        soundIdMap.put(returnStartIdArr[0], returnStartIdArr[1]);
        returnStartId = returnStartIdArr[0];

        Integer[] sightLocationSystemOpenIdArr = loadRaw(soundPool, context, info.getSightLocationSystemOpenId());
        soundIdMap.put(sightLocationSystemOpenIdArr[0], sightLocationSystemOpenIdArr[1]);
        sightLocationSystemOpenId = sightLocationSystemOpenIdArr[0];

        Integer[] unlockIdArr = loadRaw(soundPool, context, info.getUnlockId());
        soundIdMap.put(unlockIdArr[0], unlockIdArr[1]);
        unlockId = unlockIdArr[0];

        Integer[] willBeLandingIdArr = loadRaw(soundPool, context, info.getWillBeLandingId());
        soundIdMap.put(willBeLandingIdArr[0], willBeLandingIdArr[1]);
        willBeLandingId = willBeLandingIdArr[0];

        Integer[] loseSignalIdArr = loadRaw(soundPool, context, info.getLoseSignalId());
        soundIdMap.put(loseSignalIdArr[0], loseSignalIdArr[1]);
        loseSignalId = loseSignalIdArr[0];

        Integer[] currOver3IdArr = loadRaw(soundPool, context, info.getCurrOver3Id());
        soundIdMap.put(currOver3IdArr[0], currOver3IdArr[1]);
        currOver3Id = currOver3IdArr[0];
    }


    /**
     * Static, so it is shared by every instance; release() resets it to -1.
     */
    public static int buttomId = -1;

    public void play(int id) {
        // Only the button sound depends on the sound setting; every other effect plays whatever it
        // says.
        if (id == buttomId && !SettingHelper.getInstance(context).isSoundOpen()) {
            return;
        }
        if (id == dididiID) {
            long now = System.currentTimeMillis();
            // Drops a dididi that starts before the previous one has finished: with a duration of
            // 800 ms and the last at 10000, a call at 10500 gives 10500 - 800 - 10000 = -300 and
            // returns, while one at 10900 gives 100 and plays.
            if (now - dididiDuration - lastDangerTime < 0) {
                return;
            }
            lastDangerTime = now;
        }

        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值
        // Turns the system volume into SoundPool's 0 to 1 range; for example 6 of a maximum of 15
        // gives 0.4 for both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // Priority 1, no loop and normal rate.
        streamID = soundPool.play(id, volumnRatio, volumnRatio, 1, 0, 1f);

    }

    public void playVoiceTip(int id) {
        // When the voice-tip setting is off, the tip is dropped and never queued.
        if (!SettingHelper.getInstance(context).isKeyVoiceTipOpen()) {
            return;
        }
        try {
            // Because the queue has no capacity limit, put() does not wait for space.
            linkedBlockingQueue.put(id);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set first and the play thread is interrupted, so it leaves its loop even while
     * waiting for a tip.
     */
    public void release() {
        release = true;
        playThread.interrupt();
        // Each loaded effect is unloaded and its id reset to -1, which lets load() run again.
        if (soudId != -1) {
            soundPool.unload(soudId);
            soundPool.release();
            soudId = -1;
        }
        if (alarmId != -1) {
            soundPool.unload(alarmId);
            soundPool.release();
            alarmId = -1;
        }
        if (avoId != -1) {
            soundPool.unload(avoId);
            soundPool.release();
            avoId = -1;
        }
        if (buttomId != -1) {
            soundPool.unload(buttomId);
            soundPool.release();
            buttomId = -1;
        }
        if (flyId != -1) {
            soundPool.unload(flyId);
            soundPool.release();
            flyId = -1;
        }
        if (dididiID != -1) {
            soundPool.unload(dididiID);
            soundPool.release();
            dididiID = -1;
        }
        releaseVoiceTip();
        soundPool.release();
        // Clearing the singleton makes the next getInstance() build a new helper with its own pool
        // and play thread.
        soundPoolHelper = null;
    }

    /**
     * Unloads each voice tip that is still loaded and resets its id to -1; the duration map is
     * cleared by loadVoiceTip(), not here.
     */
    public void releaseVoiceTip() {
        if (getStartIntoGpsId != -1) {
            soundPool.unload(getStartIntoGpsId);
            getStartIntoGpsId = -1;
        }

        if (landId != -1) {
            soundPool.unload(landId);
            landId = -1;
        }

        if (lowPowerWarnAiId != -1) {
            soundPool.unload(lowPowerWarnAiId);
            lowPowerWarnAiId = -1;
        }

        if (lowPowerWarnSeriousId != -1) {
            soundPool.unload(lowPowerWarnSeriousId);
            lowPowerWarnSeriousId = -1;
        }

        if (masterIWillFlyId != -1) {
            soundPool.unload(masterIWillFlyId);
            masterIWillFlyId = -1;
        }

        if (maxDistanceNotifyId != -1) {
            soundPool.unload(maxDistanceNotifyId);
            maxDistanceNotifyId = -1;
        }

        if (returnCancelId != -1) {
            soundPool.unload(returnCancelId);
            returnCancelId = -1;
        }

        if (returnStartId != -1) {
            soundPool.unload(returnStartId);
            returnStartId = -1;
        }

        if (sightLocationSystemOpenId != -1) {
            soundPool.unload(sightLocationSystemOpenId);
            sightLocationSystemOpenId = -1;
        }

        if (unlockId != -1) {
            soundPool.unload(unlockId);
            unlockId = -1;
        }

        if (willBeLandingId != -1) {
            soundPool.unload(willBeLandingId);
            willBeLandingId = -1;
        }

        if (loseSignalId != -1) {
            soundPool.unload(loseSignalId);
            loseSignalId = -1;
        }

        if (currOver3Id != -1) {
            soundPool.unload(currOver3Id);
            currOver3Id = -1;
        }

    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Runs once for each sample that finishes loading, whatever its status, so the flag turns
        // true after the first one.
        isLoadComplated = true;
        handler.sendEmptyMessage(MSG_LOAD_COMPLETED);
    }

    /**
     * Loads the sample with priority 1 and measures its length separately, since SoundPool does
     * not report durations.
     */
    private Integer[] loadRaw(SoundPool soundPool, Context context, int resId) {
        int soundId = soundPool.load(context, resId, 1);
        int duration = getMp3Duration(context, resId);
        return new Integer[]{soundId, duration};
    }

    /**
     * Same as the resource version, but loads the sample from a file path.
     */
    private Integer[] loadRaw(SoundPool soundPool, String filePath) {
        int soundId = soundPool.load(filePath, 1);
        int duration = getMp3Duration(context, filePath);
        return new Integer[]{soundId, duration};
    }

    /**
     * 获取mp3文件播放时间
     */
    private int getMp3Duration(Context context, int resId) {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return 0;
    }

    /**
     * 获取mp3文件播放时间
     */
    private int getMp3Duration(Context context, String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return 0;
    }

    /**
     * take() blocks until a tip id is queued, and the tip plays at full volume with priority 0. An
     * interrupt during sleep is caught inside the loop, which then checks the release flag; an
     * interrupt during take() leaves the loop through the outer catch.
     */
    private class PlayThread extends Thread {
        @Override
        public void run() {
            try {
                while (!release) {
                    int id = linkedBlockingQueue.take();
                    soundPool.play(id, 1, 1, 0, 0, 1);
                    try {
                        // With no durations recorded, nothing is waited for and queued tips start
                        // back to back.
                        if (!soundIdMap.isEmpty()) {
                            int duration = soundIdMap.get(id);
                            Thread.sleep(duration);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
