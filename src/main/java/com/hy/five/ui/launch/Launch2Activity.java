/*
 * Shows a short splash and, 400 ms after onCreate, posts a message to a local main-thread Handler
 * that decides where to go next. If SettingHelper reports no login, it opens the portrait or
 * landscape login screen with the launch flag set. Otherwise it opens the matching head screen. It
 * then drops the transition animation and finishes, so this screen leaves the back stack. Separate
 * landscape and portrait layouts are supplied to BaseActivity through the two layout getters.
 */
package com.hy.five.ui.launch;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.five.R;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.BaseActivity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.head.view.HeadPortActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.login.LoginPortActivity;

public class Launch2Activity extends BaseActivity {


    /**
     * Only message code this handler acts on; any other what value is ignored.
     */
    private static final int MSG = 1;

    ConstraintLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after super.onCreate, which is where BaseActivity is expected to set
        // the content view.
        __bindViews();

        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG) {
                    if (!SettingHelper.getInstance(Launch2Activity.this).isLogin()) {
                        Class c = Launch2Activity.this.isPortrait() ? LoginPortActivity.class : LoginActivity.class;
                        Intent intent = new Intent(Launch2Activity.this, c);
                        // Marks the login screen as opened from the launch flow, the same key
                        // LaunchActivity uses.
                        intent.putExtra("extra_login_LAUNCH", true);
                        startActivity(intent);
                    } else {
                        if (isPortrait) {
                            startActivity(new Intent(Launch2Activity.this, HeadPortActivity.class));
                        } else {
                            startActivity(new Intent(Launch2Activity.this, HeadActivity.class));
                        }
                    }
                    // Zero animations make the switch from splash to the next screen immediate; it
                    // must follow startActivity to apply to it.
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        };
        // The 400 ms delay is the whole splash time; nothing else here ends it.
        handler.sendEmptyMessageDelayed(MSG, 400);
    }


    private void __bindViews() {
        mainLayout = (ConstraintLayout) findViewById(R.id.main_layout);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = this.isPortrait;
        Log.d("Launch2Activity", "Launch2Activity--  onConfigurationChanged----------------- ");
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_launch2;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_launch2_port;
    }

}
