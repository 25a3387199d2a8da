/*
 * Base for the app's activities: it keeps the screen on, applies the saved language, picks a
 * portrait or landscape layout from the subclass and keeps the system bars hidden. onCreate runs
 * in a fixed order. The shared helpers and the dialog factory are set up, the activity is
 * registered with the application, the orientation flags are decided, and only then is the layout
 * inflated. The order matters because checkRequestedOrientation reads settingHelper and
 * setContentViewId reads isPortrait. isInForeground follows the resume/pause cycle, onResume
 * retries the USB accessory search while it is disconnected, and onDestroy unregisters the
 * activity.
 */
package com.hy.five.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.five.HyApplication;
import com.hy.five.helper.SettingHelper;
import com.hy.five.helper.SoundPoolHelper;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.WindowDisplayUtil;
import com.hy.five.view.GlobalTipsView;
import com.hy.five.widget.BaseDialogFragment;
import com.hy.five.widget.DialogFactory;
import com.hy.five.wrapper.LanguageWrapper;

import java.util.Locale;

/**
 * Activity的基类，所有的Activity必须继承该类，并正确实现抽象方法
 * ，通过实现该抽象方法，可以分别指定竖屏、横屏的布局，
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set true in onCreate and onResume and false at the start of onPause, so it is false whenever
     * the activity is paused or stopped.
     */
    public boolean isInForeground;//Activity是否活动
    /**
     * Assigned only by setContentViewId when isCustomLayout is false; a custom-layout activity
     * leaves it null.
     */
    public FrameLayout mRootView;
    /**
     * When true, setContentViewId inflates nothing and leaves mRootView null, so the subclass must
     * set its own content view.
     */
    protected boolean isCustomLayout = false;//是否自定义布局
    protected boolean isPortrait;//是否竖屏
    /**
     * Read only in checkRequestedOrientation; with its default false the activity is always locked
     * to landscape.
     */
    protected boolean isSensor;//是否自动旋转方向
    /**
     * Keeps the application's portrait flag as it was when the activity was created.
     */
    protected boolean initPort;//初始方向是否竖屏
    protected SoundPoolHelper soundPoolHelper;
    protected GlobalTipsView globalTipsView;
    protected DialogFactory mDialogFactory;
    /**
     * Must be set before checkRequestedOrientation runs, since that method reads it.
     */
    SettingHelper settingHelper;

    /**
     * 返回横屏布局ID
     */
    public abstract int getLayoutResIDLand();

    /**
     * 返回竖屏布局ID
     */
    public abstract int getLayoutResIDPort();


    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Delegates to the factory's listener holder; mDialogFactory is only created in onCreate, so
     * calling this earlier throws NullPointerException.
     */
    public BaseDialogFragment.BaseDialogListener getDialogListener() {
        return mDialogFactory.mListenerHolder.getDialogListener();
    }

    /**
     * Returns the root of the whole window hierarchy, which is wider than mRootView, the content
     * frame only.
     */
    public ViewGroup getRootLayout() {
        return (ViewGroup) getWindow().getDecorView().getRootView();
    }

    public void clearDialogListener() {
        mDialogFactory.mListenerHolder.setDialogListener(null);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key goes into the same bundle that onCreate later hands to DialogFactory, which lets
        // a recreated activity find its dialog listener again.
        mDialogFactory.mListenerHolder.saveDialogListenerKey(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The returned context is ignored here; the call still stores the current system language
        // when no language has been saved yet.
        updateResources(this);
        globalTipsView = GlobalTipsView.getInstance(getApplicationContext());
        soundPoolHelper = SoundPoolHelper.getInstance(this);
        // Sounds must be loaded before playClickSound is used.
        soundPoolHelper.load();
        settingHelper = SettingHelper.getInstance(this);
        mDialogFactory = new DialogFactory(getSupportFragmentManager(), savedInstanceState);
        // Re-links the dialog listener to this new instance after a recreation, using the key
        // saved in onSaveInstanceState.
        mDialogFactory.restoreDialogListener(this);
        HyApplication.getInstance().addActivity(this);//登记当前activity
        // Must run before setContentViewId, which chooses the layout from the isPortrait value set
        // here.
        checkRequestedOrientation();//核定方向：横向/纵向
        Log.i("Head BASE", "checkRequestedOrientation end");
        setContentViewId();//设置视图
        Log.i("Head BASE", "setContentViewId end");
        isInForeground = true;
        hideBottomUIMenu();//隐藏虚拟按键
    }

    /**
     * Immersive sticky mode lets a swipe show the bars briefly before they hide again;
     * onWindowFocusChanged calls this again each time focus returns.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    protected void setContentViewId() {
        if (!isCustomLayout) {
            // Portrait inflates the portrait layout and gives the tips view a 10 dp left margin;
            // landscape uses the landscape layout and a 60 dp margin.
            if (isPortrait) {
                setContentView(getLayoutResIDPort());
                GlobalTipsView.getInstance(this).setMargin(WindowDisplayUtil.dp2px(this, 10), 0, 0, 0);
            } else {
                setContentView(getLayoutResIDLand());
                GlobalTipsView.getInstance(this).setMargin(WindowDisplayUtil.dp2px(this, 60), 0, 0, 0);
            }
            // android.R.id.content is the frame that holds the layout just inflated.
            mRootView = findViewById(android.R.id.content);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void playClickSound() {
        soundPoolHelper.play(SoundPoolHelper.buttomId);
    }

    protected BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * 核定方向：横向/纵向
     * 用于获取是否竖屏、是否自动旋转
     */
    public void checkRequestedOrientation() {
        // Both flags take the application's value; the actual configuration orientation is only
        // logged.
        initPort = isPortrait = HyApplication.getInstance().isPortrait();
        Log.w("base", " onConfigurationChanged-----------------ori " +
                getResources().getConfiguration().orientation
                + "; isPortrait:" + isPortrait);
        // Only isSensor true together with the auto-rotate setting gives SENSOR rotation; for
        // example isSensor false with the setting on still locks landscape.
        if (isSensor && settingHelper.isAutoScreenPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
        // Each resume retries the accessory search, but only while no accessory is connected.
        if(!AccessoryUsbHelper.getInstance().isConnect()){
            AccessoryUsbHelper.getInstance().findUsbAccessory();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Example: with no saved language and a device locale of "en", "en" is stored and an "en"
     * context is returned. With "zh" saved and an "en" locale, a "zh" context is returned. When
     * both match, the same context is returned unchanged.
     */
    protected Context updateResources(Context context) {
        Locale local = LanguageWrapper.getCurrentLocale(context);
        String lang = SettingHelper.getInstance(context).getLanguage();
        if (TextUtils.isEmpty(lang)) {
            SettingHelper.getInstance(context).setLanguage(local.getLanguage());
            return LanguageWrapper.setLanguage(context, local.getLanguage());
        } else if (!local.getLanguage().equals(lang)) {
            return LanguageWrapper.setLanguage(context, lang);
        }
        return context;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideBottomUIMenu();//隐藏虚拟按键栏
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before super means the resources carry the chosen language
        // from the very start.
        super.attachBaseContext(updateResources(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        HyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause so it is already false during the platform's
        // pause handling.
        isInForeground = false;
        super.onPause();
    }
}
