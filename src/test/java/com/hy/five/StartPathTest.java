package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.hy.five.helper.IpHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.launch.Launch2Activity;
import com.hy.five.ui.launch.LaunchActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.util.DevMountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 1: the launcher screen goes on by itself to Login on a first launch, else to the home screen;
 * the short splash likewise; the launch screen's address field sets the drone address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class StartPathTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void firstLaunchGoesThroughConsentToLogin() throws Exception {
        Activity launch = AppHost.launch();
        assertTrue(launch instanceof LaunchActivity);
        AppHost.acceptConsent();
        AppHost.allowPermissions(launch);

        Intent next = AppHost.nextStarted(launch);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, AppHost.start(next).findViewById(R.id.login_tv).getVisibility());
        // reloadFile copied the no-fly-zone data out of the assets
        assertTrue(new File(DevMountUtil.getInstance(launch).getSystemPath(), "iFlySafe.json").exists());
    }

    @Test
    public void laterLaunchOpensTheHomeScreen() throws Exception {
        SettingHelper settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        settings.setFirstLaunch(false);
        settings.setCheckPolicy(true);
        settings.setCheckPrivacy(true);
        Activity launch = AppHost.launch();
        AppHost.allowPermissions(launch);

        Intent next = AppHost.nextStarted(launch);
        assertEquals(HeadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, AppHost.start(next).findViewById(R.id.personal_center_tv).getVisibility());
    }

    @Test
    public void shortSplashOpensTheHomeScreenForALoggedInUser() throws Exception {
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setLogin(true);
        Activity splash = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Launch2Activity.class));
        assertEquals(HeadActivity.class.getName(), AppHost.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void addressFieldSetsTheDroneAddressAndOpensHome() throws Exception {
        IpHelper.getInstance().setIp(null);
        Activity launch = AppHost.launch();
        ((EditText) launch.findViewById(R.id.edit_tv)).setText(AppHost.DRONE_ADDRESS);
        launch.findViewById(R.id.set).performClick();

        assertEquals(AppHost.DRONE_ADDRESS, IpHelper.getInstance().getIp());
        assertEquals(HeadActivity.class.getName(), AppHost.nextStarted(launch).getComponent().getClassName());
    }

    /** Two crashes within one second: the app's crash handler keeps the logs of both. */
    @Test
    public void twoCrashesInOneSecondKeepBothLogs() throws Exception {
        for (String name : new String[]{"first", "second"}) {
            Thread crash = new Thread(() -> {
                throw new IllegalStateException(name + " crash");
            });
            crash.start();
            crash.join();
        }
        StringBuilder logs = new StringBuilder();
        for (File log : new File(DevMountUtil.getDBPath()).listFiles((dir, file) -> file.startsWith("crash-"))) {
            logs.append(new String(Files.readAllBytes(log.toPath())));
        }
        assertTrue(logs.toString(), logs.indexOf("first crash") >= 0 && logs.indexOf("second crash") >= 0);
    }
}
