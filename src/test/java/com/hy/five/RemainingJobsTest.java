package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hy.five.fragment.DetectionFragment;
import com.hy.five.helper.ServiceHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.model.JsonInfo;
import com.hy.five.tcp.RelayTcpManager;
import com.hy.five.tcp.TcpObservable;
import com.hy.five.tcp.TcpObserver;
import com.hy.five.ui.MVPDagger2Activity;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.view.BandChartView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The relay link of job 3 (RelayTcpManager; the drone stand-in is the relay), the channel change of job 17
 * (DetectionFragment), the care page of job 24 (GlobalLayoutUtil) and job 33's Dagger MVP screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class RemainingJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    /** The home screen starts the relay service; the flight screen shows the relay's firmware version. */
    @Test
    public void flightScreenShowsTheRelayVersion() throws Exception {
        Field run = ServiceHelper.class.getDeclaredField("runService"); // as in a new process
        run.setAccessible(true);
        run.set(ServiceHelper.getInstance(), false);
        ActivityController<HeadActivity> home = DroneLinkTest.connectedHome();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RelayTcpManager.class.getName(), started.getComponent().getClassName());
        ServiceController<RelayTcpManager> relay = Robolectric.buildService(RelayTcpManager.class, started).create();
        try {
            DroneLinkTest.await(() -> relay.get().isConnect(), 5000);
            ActivityController<MainActivity> flight = DroneLinkTest.flightScreen(home);
            TextView version = flight.get().findViewById(R.id.version_rc_number_tv);
            DroneLinkTest.await(() -> "RC_1.0.2".contentEquals(version.getText()), 8000);
            flight.pause();
        } finally {
            relay.destroy();
        }
    }

    /** Two relay replies in one read, and one reply cut across two reads, each reach the observers as one message. */
    @Test
    public void relayRepliesThatTouchOrAreCutArriveWhole() throws Exception {
        HyApplication.activityStatic = 0; // the app in the foreground, where the relay connects
        Field port = RelayTcpManager.class.getDeclaredField("TCP_PORT");
        port.setAccessible(true);
        int relayPort = port.getInt(null);
        List<Integer> got = new CopyOnWriteArrayList<>(); // the commands 177 to 179 no screen answers
        TcpObserver observer = new TcpObserver() {
            @Override
            public void update(byte[] raw) {
            }

            @Override
            public void updateJsonInfo(JsonInfo info) {
                if (info.getCmd() >= 177 && info.getCmd() <= 179) got.add(info.getCmd());
            }
        };
        TcpObservable observable = TcpObservable.getInstance(RuntimeEnvironment.getApplication());
        try (ServerSocket relayEnd = new ServerSocket(0, 1, InetAddress.getByName(AppHost.DRONE_ADDRESS))) {
            port.setInt(null, relayEnd.getLocalPort()); // this test's relay, not the drone stand-in's
            observable.register(observer);
            relayEnd.setSoTimeout(5000);
            ServiceController<RelayTcpManager> relay = Robolectric.buildService(RelayTcpManager.class).create();
            Socket link = null;
            try {
                link = relayEnd.accept();
                OutputStream out = link.getOutputStream();
                out.write("{\"CMD\":177,\"PARAM\":\"a\",\"RESULT\":0}{\"CMD\":178,\"PARAM\":\"b\",\"RESULT\":0}{\"CMD\":179,\"PA"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Thread.sleep(300);
                out.write("RAM\":\"c\",\"RESULT\":0}".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                for (int wait = 0; wait < 60 && got.size() < 3; wait++) AppHost.settle(50);
                assertEquals(Arrays.asList(177, 178, 179), got);
            } finally {
                relay.destroy(); // before the link closes, so the service does not reconnect
                observable.unregister(observer);
                if (link != null) link.close();
            }
        } finally {
            port.setInt(null, relayPort);
        }
    }

    /** Job 17: a channel picked on the flight screen's chart is set while the detection dialog shows. */
    @Test
    public void channelChangeShowsTheDetectionDialogUntilTheDroneAnswers() throws Exception {
        ActivityController<MainActivity> flight = DroneLinkTest.flightScreen();
        BandChartView chart = DroneLinkTest.channelChart(flight.get());
        flight.get().findViewById(R.id.main_image_layout).scrollTo(0, chart.getTop());
        // a finger on the left edge of channel 157's icon (the seventh slot), in the icon row under the labels
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        int icon = ((Bitmap) EffectsTest.field(chart, "selectBitmap")).getWidth();
        float x = at[0] + (int) EffectsTest.field(chart, "startPosition") + 6 * (int) EffectsTest.field(chart, "nextPosition") - icon / 2f + 1;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            flight.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, at[1] + chart.getHeight() * 0.7f, 0));
        }
        AppHost.settle(0);
        List<String> shown = new ArrayList<>(); // the dialog's text as it opens; the reply may close it at once
        flight.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof DetectionFragment) shown.add(((TextView) v.findViewById(R.id.bottom_tv)).getText().toString());
            }
        }, false);
        AccountTest.dialog(flight.get()).getViewForID(R.id.submit_tv).performClick();
        DroneLinkTest.await(() -> !shown.isEmpty(), 3000);
        assertEquals(flight.get().getString(R.string.set_channel_ing), shown.get(0));
        Fragment detection = flight.get().getSupportFragmentManager().findFragmentByTag("DetectionFragment");
        DroneLinkTest.await(() -> flight.get().getString(R.string.set_channel_success).equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals(157, AppHost.drone.getSetting("channel"));
        DroneLinkTest.await(() -> detection == null || !detection.isAdded(), 8000); // closed by the reply, or 5 s after the command
        flight.pause();
    }

    /** Job 24: the care page opens from the personal centre for a signed-in user and loads its address. */
    @Test
    public void carePageLoadsForTheSignedInUser() throws Exception {
        SettingHelper settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserID(42);
        settings.setUserName("care@example.com");
        settings.setLogin(true);
        Activity head = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HeadActivity.class));
        head.findViewById(R.id.personal_center_tv).performClick();
        Activity center = AppHost.start(AppHost.nextStarted(head));
        center.findViewById(R.id.care_tv).performClick();
        Activity care = AppHost.start(AppHost.nextStarted(center));
        String url = shadowOf((WebView) care.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&userType=1&userId=42"));
    }

    @Test
    public void mvpScreenGetsItsPresenterFromTheComponent() throws Exception {
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MVPDagger2Activity.class));
        assertEquals("MVPDagger2Activity", ShadowToast.getTextOfLatestToast());
    }
}
