/*
 * Replays a recorded flight from the GPX file named by the "path" intent extra. initData loads the
 * first track segment's points, a background thread started in onResume steps through them, and
 * the main-thread handler shows each point's telemetry and map position. The play button flips
 * playFlag and wakes the thread through lock, and the speed button shortens the delay between
 * steps. onPause clears playFlag and interrupts the thread; each onResume starts a new thread that
 * continues from the shared index.
 */
package com.hy.five.ui.center.recorder;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.five.R;
import com.hy.five.gpx.GpxReader;
import com.hy.five.gpx.model.Track;
import com.hy.five.gpx.model.TrackPoint;
import com.hy.five.gpx.model.TrackSegment;
import com.hy.five.map.RecorderPlayMapModule;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.OnClickUtil;
import com.hy.five.util.TimeUtil;

import java.util.Collections;
import java.util.List;

/**
 * @description 飞行回放数据页面
 */
public class FlyRecorderPlayActivity extends BaseActivity {


    ImageView modelIv;
    TextView modelTv;
    ImageView gpsIv;
    TextView gpsTv;
    ImageView batIv;
    TextView batTv;
    TextView timeIv;

    TextView heightTv;
    TextView distanceTv;
    TextView hSpeedTv;
    TextView vSpeedTv;


    TextView heightValueTv;
    TextView distanceValueTv;
    TextView hSpeedValueTv;
    TextView vSpeedValueTv;

    ImageView backImg;


    ConstraintLayout topLayout;

    RoundCornerProgressBar progress;

    ImageView playIv;

    TextView multipleIv;

    ConstraintLayout bottomLayout;

    ImageView droneIv;

    ConstraintLayout mapLayout;


    private final String TAG = FlyRecorderPlayActivity.class.getSimpleName();

    private RecorderPlayMapModule recorderPlayMapModule;

    private final int MSG_PLAY_FINISH = 1;
    private final int MSG_PLAY_INDEX = 2;
    private final int MSG_UPDATE_DRONE_LOCATION = 3;


    /**
     * Position of the next point the play thread will send. The play thread advances it, and the
     * play button resets it to 0 on the UI thread.
     */
    private int index = 0;

    private List<TrackPoint> points;

    private String path;


    private Thread playThread; // 飞行回放运行线程

    /**
     * Starts true, so the thread started by the first onResume begins playing at once.
     */
    private boolean playFlag = true;//飞行回放是否继续？true继续,false 暂停

    private Object lock = new Object();//锁

    /**
     * Cycles 1 to 4 and divides the 333 ms step delay, giving about 333, 166, 111 and 83 ms.
     */
    private int multiple = 1;//飞行回放时候的速度倍速

    /**
     * Last point shown by MSG_PLAY_INDEX; MSG_UPDATE_DRONE_LOCATION reads its yaw to rotate the
     * drone icon.
     */
    private TrackPoint point;// 当前tp

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        bindClicks();
        // Must be read before initData, which builds the GpxReader from it.
        path = getIntent().getStringExtra("path");
        initData();
        // The map module gets this activity's handler, which also handles
        // MSG_UPDATE_DRONE_LOCATION.
        recorderPlayMapModule = new RecorderPlayMapModule(this, findViewById(R.id.map_cardview), mapLayout, findViewById(R.id.map_cardview), handler, 3);
        recorderPlayMapModule.onCreate(savedInstanceState);
        recorderPlayMapModule.initMap();
    }

    private void bindClicks() {
        findViewById(R.id.back_img).setOnClickListener(view -> onClick(view));
        findViewById(R.id.play_iv).setOnClickListener(view -> onClick(view));
        findViewById(R.id.multiple_iv).setOnClickListener(view -> onClick(view));
    }

    private void bindViews() {
        modelIv = findViewById(R.id.model_iv);
        modelTv = findViewById(R.id.model_tv);
        gpsIv = findViewById(R.id.gps_iv);
        gpsTv = findViewById(R.id.gps_tv);
        batIv = findViewById(R.id.bat_iv);
        batTv = findViewById(R.id.bat_tv);
        timeIv = findViewById(R.id.time_iv);
        heightTv = findViewById(R.id.height_tv);
        distanceTv = findViewById(R.id.distance_tv);
        hSpeedTv = findViewById(R.id.h_speed_tv);
        vSpeedTv = findViewById(R.id.v_speed_tv);
        heightValueTv = findViewById(R.id.height_value_tv);
        distanceValueTv = findViewById(R.id.distance_value_tv);
        hSpeedValueTv = findViewById(R.id.h_speed_value_tv);
        vSpeedValueTv = findViewById(R.id.v_speed_value_tv);
        backImg = findViewById(R.id.back_img);
        topLayout = findViewById(R.id.top_layout);
        progress = findViewById(R.id.progress);
        playIv = findViewById(R.id.play_iv);
        multipleIv = findViewById(R.id.multiple_iv);
        bottomLayout = findViewById(R.id.bottom_layout);
        droneIv = findViewById(R.id.drone_iv);
        mapLayout = findViewById(R.id.map_layout);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        recorderPlayMapModule.onSaveInstanceState(outState);
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, which
     * is the main thread; every view update here runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_FINISH:
                    playIv.setSelected(playFlag);
                    playIv.setImageResource(R.drawable.btn_play);
                    break;
                case MSG_PLAY_INDEX:
                    // Gives a percentage of the point count. For example, index 50 of 200 points
                    // shows 25, and the last index, 199, shows 99.5.
                    progress.setProgress(msg.arg1 * 100f / points.size());
                    point = points.get(msg.arg1);
                    // Codes 2 to 6 have their own labels; any other code shows the manual label.
                    switch (point.getFlyMode()) {
                        case 2:
                            modelTv.setText("返航");
                            break;
                        case 3:
                            modelTv.setText("环绕");
                            break;
                        case 4:
                            modelTv.setText("渐远");
                            break;
                        case 5:
                            modelTv.setText("跟随");
                            break;
                        case 6:
                            modelTv.setText("螺旋上升");
                            break;
                        default:
                            modelTv.setText("手动操作");
                            break;

                    }

                    gpsTv.setText(String.valueOf(point.getGpsNum()));
                    // A gpsFine value of exactly 1 picks the weixing1 icon; any other value picks
                    // the plain one.
                    if (point.getGpsFine() == 1) {

                        gpsIv.setImageResource(R.drawable.weixing1);
                    } else {
                        gpsIv.setImageResource(R.drawable.weixing);
                    }
                    String txt = point.getBatValue() + "v";
                    // Any positive low-battery value adds the low-battery text and swaps the icon.
                    if (point.getLowBat() > 0) {
                        txt = txt + "(" + getResources().getString(R.string.bat_low_tips) + ")";
                        batIv.setImageResource(R.drawable.ho_dianliang1);
                    } else {
                        batIv.setImageResource(R.drawable.dianliang0_33);
                    }
                    batTv.setText(txt);
                    timeIv.setText(TimeUtil.getTime(point.getTime()));
                    heightValueTv.setText(point.getLevel() + "m");
                    distanceValueTv.setText(point.getDistance() + "m");
                    hSpeedValueTv.setText(point.getSpeed() + "m/s");
                    vSpeedValueTv.setText(point.getVelocity() + "m/s");

                    // The home location is refreshed on every point before the drone location is
                    // moved.
                    recorderPlayMapModule.updateTakeOffLocation(point.getAirplaneLatHome(), point.getAirplaneLonHome(), true);
                    recorderPlayMapModule.locationChange(0.0, point.getLatitude(), point.getLongitude());
                    break;
                case MSG_UPDATE_DRONE_LOCATION:

                    Point pointF = ((Point) msg.obj);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) droneIv.getLayoutParams();
                    // Subtracts half the icon size so the icon is centred on the point. For
                    // example, point (400, 300) with a 40×40 icon gives leftMargin 380 and
                    // topMargin 280.
                    params.topMargin = pointF.y - droneIv.getHeight() / 2;
                    params.leftMargin = pointF.x - droneIv.getWidth() / 2;
                    droneIv.setLayoutParams(params);
                    droneIv.setRotation(point.getYaw());
                    droneIv.bringToFront();
                    break;
            }
        }
    };

    private void initData() {
        GpxReader reader = new GpxReader(path);
        Track track = reader.readData();
        // Only the first segment is played. With no segments, points is an empty list.
        if (track.getSegments().size() > 0) {
            points = ((TrackSegment) track.getSegments().get(0)).getPoints();
        } else {
            points = Collections.emptyList();
        }
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_flight_record_play;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_flight_record_play;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.play_iv) {
            if (!OnClickUtil.isFastClick()) {
                // When playback sits on or past the last point, this rewinds to the start and
                // clears the drawn path before toggling. With no points, size()-1 is -1, so it
                // always rewinds.
                if (index >= points.size() - 1) {
                    index = 0;
                    recorderPlayMapModule.clearPath();
                }
                playFlag = !playFlag;
                playIv.setSelected(playFlag);
                playIv.setImageResource(playFlag ? R.drawable.btn_suspended : R.drawable.btn_play);
                if (playFlag) {// 启动回放
                    // notify must be called while holding lock's monitor; it wakes the play thread
                    // blocked in lock.wait().
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        } else if (id == R.id.multiple_iv) {//倍速
            // Steps 1→2→3→4→1.
            multiple++;
            if (multiple > 4) {
                multiple = 1;
            }
            multipleIv.setText("x" + multiple);
        }
        // Plays for every click, including play clicks that isFastClick drops.
        playClickSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recorderPlayMapModule.onResume();
        // A new Thread is needed on each resume because a Thread that has finished cannot be
        // started again.
        playThread = new Thread(playRun);
        playThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recorderPlayMapModule.onPause();
        playFlag = false;// 设置飞行记录不播放
        // The interrupt breaks the thread out of wait or sleep, and the run loop then exits.
        playThread.interrupt();// 停止飞行记录播放线程
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorderPlayMapModule.onDestroy();
    }

    Runnable playRun = new Runnable() {
        @Override
        public void run() {
            // Thread.interrupted() clears the interrupt flag as it reads it, so each interrupt is
            // seen once here.
            while (!(Thread.interrupted())) {
                try {
                    play();
                    // Checked after each step. When paused, the thread blocks until the play
                    // button calls notify or onPause interrupts it.
                    if (!playFlag) {// 暂停线程
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    /**
     * Runs one playback step: it sends one point to the handler, sleeps, and advances index. Past
     * the end it stops playback instead.
     */
    private void play() {
        if (index < points.size()) {

            handler.obtainMessage(MSG_PLAY_INDEX, index, 0).sendToTarget();
            try {
                // Integer division; for example, 333 / 2 gives 166 ms.
                Thread.sleep(333 / multiple);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Sets the interrupt status again so the run loop's Thread.interrupted() check
                // sees it and exits. index still advances afterwards.
                Thread.currentThread().interrupt();
            }
            index++;

        } else {
            // Clearing playFlag makes the run loop wait, and MSG_PLAY_FINISH puts the play icon
            // back on the button.
            playFlag = false;
            handler.sendEmptyMessage(MSG_PLAY_FINISH);
        }
    }
}
