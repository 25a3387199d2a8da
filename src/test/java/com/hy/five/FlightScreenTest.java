package com.hy.five;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.five.interfaces.UdpHandlerInterface;
import com.hy.five.stub.DroneStandIn;
import com.hy.five.udp.UdpThread;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.view.GlobalTipsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;


/** Jobs 5 and 6: the flight screen opened from the home screen, with the drone stand-in connected; its live video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class FlightScreenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    private ActivityController<MainActivity> flight;

    @After
    public void leaveFlightScreen() {
        if (flight != null) flight.pause(); // takes the shared tips layout off the screen
    }

    private Activity openFlightScreen() throws Exception {
        flight = DroneLinkTest.flightScreen();
        return flight.get();
    }

    @Test
    public void flightScreenConnectsAndShowsTelemetry() throws Exception {
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(63));
        Activity main = openFlightScreen();
        TextView battery = main.findViewById(R.id.battery_tv);
        DroneLinkTest.await(() -> "63%".contentEquals(battery.getText()), 5000);
        // the connected state (message 33) hands the drone the 30 m fence of a guest (the home screen sent 0)
        DroneLinkTest.await(() -> AppHost.drone.getBase().getDistanceLimit() == 30, 5000);
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(100));
    }

    @Test
    public void warningFrameRaisesItsTip() throws Exception {
        Activity main = openFlightScreen();
        String tip = main.getString(R.string.dialog_tips_24);
        ViewGroup tips = GlobalTipsView.getInstance(main).getGlobalTipsLayout().findViewById(R.id.dialog_tips_layout);
        AppHost.drone.updateTelemetry(t -> t.setGpsFault(1));
        try {
            DroneLinkTest.await(() -> shows(tips, tip), 5000);
        } finally {
            AppHost.drone.updateTelemetry(t -> t.setGpsFault(0));
        }
    }

    @Test
    public void mvModeKeepsTheDronesVideoWhileTheLinkIsHeld() throws Exception {
        // an H8 drone: the app sends it no bitrate report, which on platform 5 keeps the UDP flight link busy each second while previewing
        String platform = (String) AppHost.drone.getSetting("platform");
        AppHost.drone.setSetting("platform", platform.replaceFirst("^[^-]*", "H8"));
        try {
            flight = DroneLinkTest.flightScreen();
            flight.get().findViewById(R.id.mv_img).performClick();
            UdpThread video = (UdpThread) EffectsTest.field(EffectsTest.field(flight.get(), "mainPresenter"), "udpThread");
            UdpHandlerInterface app = (UdpHandlerInterface) EffectsTest.field(video, "udpHandlerInterface");
            AtomicInteger units = new AtomicInteger(); // units the app's video thread hands on to the presenter
            video.setUdpHandlerInterface(unit -> {
                units.incrementAndGet();
                app.onGetFrame(unit);
            });
            // the UDP flight link waits (the module's pause that keeps receiving); the TCP link stays
            DroneLinkTest.module().onPauseHasReceive();
            try {
                int[] sent = {-1};
                long[] quiet = {0};
                DroneLinkTest.await(() -> {
                    int now = AppHost.drone.getControlCount() + AppHost.drone.getFrames(DroneStandIn.FLY_PORT).size()
                            + AppHost.drone.getFrames(DroneStandIn.GIMBAL_PORT).size() + AppHost.drone.getFrames(DroneStandIn.ZOOM_PORT).size();
                    if (now != sent[0]) {
                        sent[0] = now;
                        quiet[0] = System.currentTimeMillis();
                    }
                    return System.currentTimeMillis() - quiet[0] > 3500; // past the 3 s, and any picture sent within them handed on
                }, 15000);
                // past 3 s without UDP from the app the pictures still come, so the reset 20 s after a last one never ends the MV preview
                int seen = units.get();
                DroneLinkTest.await(() -> units.get() > seen, 3000);
            } finally {
                DroneLinkTest.module().onResume();
            }
        } finally {
            AppHost.drone.setSetting("platform", platform);
        }
    }

    private static boolean shows(ViewGroup tips, String text) {
        for (int i = 0; i < tips.getChildCount(); i++) {
            TextView tv = tips.getChildAt(i).findViewById(R.id.tips_dialog_tv);
            if (text.contentEquals(tv.getText())) return true;
        }
        return false;
    }
}
