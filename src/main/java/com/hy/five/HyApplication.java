/*
 * Application singleton that sets up app-wide services and keeps a hand-maintained list of open
 * activities. The native libraries load in the static block when the class loads. onCreate then
 * publishes the instance and context statics, quits if any library failed, hooks the lifecycle and
 * foreground/background listeners, and starts a background thread that keeps logcat writing into
 * size-capped files. exit finishes the listed activities, stops that thread and ends the process.
 * The map and speech SDKs are set up on demand through initSDK, whose work runs at most once.
 */
package com.hy.five;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.hy.five.helper.AppFrontBackHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.CrashHandlerUtil;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.TimeUtil;
import com.hy.five.util.ToastUtil;
import com.hy.five.view.GlobalTipsView;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HyApplication extends Application implements Application.ActivityLifecycleCallbacks{
    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    private static HyApplication hyApplication;
    /**
     * Last resumed activity that is a BaseActivity, set in onActivityResumed; resuming any other
     * activity type leaves it unchanged.
     */
    private BaseActivity activity;
    private boolean isPortrait = false;
    /**
     * Guards initSDK so the map and speech setup runs only once.
     */
    private boolean initSDK = false;
    private boolean goToMain = false;
    /**
     * Created in onCreate and filled only through addActivity; the lifecycle callbacks below
     * neither add nor remove entries.
     */
    private List<Activity> activityList;

    public static boolean nightModeTips = false;
    public static boolean tmpCloseAutoNightMode = false;
    public static boolean safeTips = false;
    public static boolean findingGps = true;
    public static boolean lockDlgTipsFlag = false;
    /**
     * The listener registered in onCreate sets this to 0 when the app comes to the front and to 1
     * when it goes to the back.
     */
    public static int activityStatic   = 0;
    public static int SpecialflyID = 0;



    public static HyApplication getInstance(){
        return hyApplication;
    }

    public boolean isPortrait() {
        Log.i("HYAPP-", "isPortrait:"+isPortrait);
        return isPortrait;
    }

    public void setPortrait(boolean portrait) {
        Log.i("HYAPP-", "setPortrait:"+portrait);
        isPortrait = portrait;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and context statics are assigned first, so getInstance and getAppContext
        // return real values from here on, including inside the background listener below.
        hyApplication = this;
        context = getApplicationContext();
        SettingHelper.getInstance(context);

        CrashHandlerUtil.getInstance().init(context);

        // The list must exist before initLoadLibraries, because that may call exit, which iterates
        // it.
        activityList=new ArrayList<>();
        initLoadLibraries();
        registerActivityLifecycleCallbacks(this);
        GlobalTipsView.getInstance(context);

        AppFrontBackHelper helper = new AppFrontBackHelper();
        //监听应用前后台切换
        helper.register(HyApplication.this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                activityStatic   = 0;
            }

            @Override
            public void onBack() {
                // Going to the background also shuts down the shared TcpObservable.
                activityStatic   = 1;

                TcpObservable.getInstance(getAppContext()).shutdown();
            }
        });
        DevMountUtil.getInstance(HyApplication.this);
        // File names are appended straight onto this path, so it must end with a separator for the
        // logs to land inside the directory.
        final String logPath = DevMountUtil.getDBPath();
        final String[] currentLogPath = {null};

        // Loops until interrupted. It picks the first file for the current date that is under 200
        // MB, restarts "logcat -f" on it, then polls the file's size every minute until it reaches
        // 200 MB, and goes round again.
        logcatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 在后台线程中处理Logcat操作
                try {
                    long index = 0;
                    String newDate = null;
                    Process process_2 = null;
                    while(logcatThread != null && !logcatThread.isInterrupted() ){
                        String tempTime = TimeUtil.getDate();
                        // When TimeUtil.getDate returns a new value, numbering restarts at 0. For
                        // a date D the files are VPOCTR_test-D_0.log, VPOCTR_test-D_1.log and so
                        // on.
                        if(!tempTime.equals(newDate)){
                            newDate = tempTime;
                            index = 0;
                        }

                        // index++ uses the current number and then advances it, so after this line
                        // index already names the next file.
                        String logFilePath = logPath + "VPOCTR_test-" + newDate + "_" + index++ + ".log";
                        File currentLogFile = new File( logFilePath);
                        currentLogPath[0] = logFilePath;
                        // The limit is 200 * 1024 * 1024 = 209,715,200 bytes. Existing files at or
                        // above it are skipped, and an existing smaller file is picked again.
                        while (currentLogFile.exists()
                                && currentLogFile.length() >= 200 * 1024 * 1024) { // 200MB
                            // 如果文件已存在且大小超过200MB，则使用下一个日志文件
                            logFilePath = logPath + "VPOCTR_test-" + newDate + "_"
                                    + index++ + ".log";
                            currentLogFile = new File(logFilePath);
                            currentLogPath[0] = logFilePath;
                        }
                        // 结束前一个日志记录进程
                        if (process_2 != null) {
                            // Stops the previous logcat process and waits 100 ms before starting
                            // the next one; an interrupt during this wait ends the thread with no
                            // new process started.
                            process_2.destroy();
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        // 重新启动新的日志记录进程
                        process_2 = Runtime.getRuntime().exec("logcat -f " + logFilePath);
                        // The thread stays here until the current file reaches the limit, so
                        // rotation to the next index happens only then. An interrupt during a
                        // sleep destroys the logcat process and ends the thread.
                        while(currentLogFile.length() < 200 * 1024 * 1024){
                            //60秒检查一次
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException e) {
                                if (process_2 != null) {
                                    process_2.destroy();
                                }
                                return;
                            }
                        }

                    }
                    if (process_2 != null) {
                        process_2.destroy();
                    }
                } catch (IOException e) {
                    // An IOException from exec is rethrown unchecked and ends the thread.
                    throw new RuntimeException(e);
                }
            }
        });
        logcatThread.start();
    }

    private Thread logcatThread;

    public void initXF(){
        SpeechUtility.createUtility(this, "appid=YOUR_XF_APP_ID,engine_mode=msc");
    }

    public void initBaiduMap(){
        SDKInitializer.initialize(this);
        // Map coordinates are set to the GCJ02 system.
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }

    /**
     * The flag is set only after both calls return, so if either throws, a later call runs the
     * setup again.
     */
    public void initSDK(){
        if(initSDK) return;
        Log.i("HYAPP-", "initSDK");
        initBaiduMap();
        initXF();
        initSDK = true;
    }

    /**
     * Names of the native libraries, in the order the static block loads them.
     */
    protected static String[] getLibraries()
    {
        return new String[] {
                "gnustl_shared",
                "SDL2",
                "opencv_java3",
                "jpeg",
                "mp4v2",
                "live555",
                "main"
        };
    }

    public static boolean mBrokenLibraries = false;
    static String errorMsgBrokenLib = "";
    static {
        try {
            String[] libs = HyApplication.getLibraries();
            for( String lib : libs )
            {
                System.loadLibrary(lib);
            }
        } catch (UnsatisfiedLinkError e) {
            System.err.println(e.getMessage());
            mBrokenLibraries = true;
            errorMsgBrokenLib = e.getMessage();
        } catch (Exception e) {
            System.err.println(e.getMessage());
            mBrokenLibraries = true;
            errorMsgBrokenLib = e.getMessage();
        }
    }

    /**
     * Called from onCreate. If any native library failed to load, it shows the crash toast and
     * exits the whole process.
     */
    private void initLoadLibraries(){
        if( mBrokenLibraries )
        {
            ToastUtil.showToast(context,R.string.crash);
            exit();
        }
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every listed activity, interrupts the logcat thread and waits for it to end (its
     * interrupt paths destroy the logcat process), then ends the process with status 0. The
     * process still exits if the join is interrupted.
     */
    public  void exit() {
        for(Activity activity:activityList){
            activity.finish();
        }

        if (logcatThread != null) {
            logcatThread.interrupt();
            try {
                logcatThread.join();
                logcatThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        System.exit(0);
    }

    public boolean haveActivity(){
        return activityList.size()>0;
    }

    /**
     * Finishes every listed activity except the one at index 0 and leaves the list unchanged. With
     * [A, B, C], B and C are finished and A stays.
     */
    public  void returnStartUp() {
        for(int i=0;i<activityList.size()-1;i++){
            activityList.get(i+1).finish();
        }
    }

    /**
     * Finishes all listed activities but keeps them in the list; removeActivityList empties it.
     */
    public void removeAll() {
        for(Activity activity:activityList){
            activity.finish();
        }
    }

    public void removeActivityList() {
        activityList.clear();
    }

    /**
     * Drops every entry whose class name equals name, using the iterator so removal during the
     * loop is allowed. The activities themselves are not finished.
     */
    public void removeActivity(String name){
        Iterator<Activity> it = activityList.iterator();
        while(it.hasNext()){
            Activity x = it.next();
            if(x.getClass().getName().equals(name)){
                it.remove();
            }
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public BaseActivity getActivity(){
        return activity;
    }

    public static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static Context getAppContext() {
        return HyApplication.context;
    }

    public boolean isGoToMain() {
        return goToMain;
    }

    public void setGoToMain(boolean goToMain) {
        this.goToMain = goToMain;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) this.activity = (BaseActivity) activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
    
    public boolean calibrateFlag = false; 
    
}
