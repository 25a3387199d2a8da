package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hy.five.fly.module.FlyControlModule;
import com.hy.five.fly.module.FlyControlModuleManager;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.usb.USBAoaControl;
import com.hy.five.usb.USBAoaFileHead;
import com.hy.five.usb.USBAoaFrame;
import com.hy.five.usb.USBAoaHead;
import com.hy.five.usb.USBAoaMsg;
import com.hy.five.usb.USBAoaStream;
import com.hy.five.util.OnClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.ZZFlyReceiveInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Jobs 2-4: the home screen over the Wi-Fi link to the drone stand-in, and the USB frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class DroneLinkTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    /** The flight screen as the connected home screen's "test fly" opens it, the drone not activated. */
    static ActivityController<MainActivity> flightScreen() {
        return flightScreen(connectedHome());
    }

    /** The same from a home screen already open; returns once the flights-left tip has shown and closed. */
    static ActivityController<MainActivity> flightScreen(ActivityController<HeadActivity> home) {
        testFly(home.get());
        Intent next = AppHost.nextStarted(home.get());
        home.pause();
        ActivityController<MainActivity> flight = Robolectric.buildActivity(MainActivity.class, next).setup();
        String tip = flight.get().getString(R.string.activate_tips2, 5); // the drone stand-in's trial flights
        // shown for two seconds of the looper's clock, which the screen's frames may pass between two looks
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.getOwnerActivity() == flight.get()
                && d.findViewById(R.id.tv1) != null && tip.contentEquals(((TextView) d.findViewById(R.id.tv1)).getText())), 10000);
        await(() -> AccountTest.dialog(flight.get()) == null, 5000);
        return flight;
    }

    /**
     * Presses the home screen's "test fly" once it shows the connected drone and the app's click
     * latch (OnClickUtil, also taken by the home screen's handling of the drone's version reply)
     * lets a press through.
     */
    static void testFly(Activity head) {
        awaitConnected(head);
        assertEquals(View.VISIBLE, head.findViewById(R.id.test_fly_tv).getVisibility());
        await(() -> System.currentTimeMillis() - lastClick() >= 500, 5000);
        head.findViewById(R.id.test_fly_tv).performClick();
    }

    private static long lastClick() {
        try {
            Field last = OnClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            return last.getLong(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The home screen as the launch screen opens it, once it shows the drone connected. */
    static ActivityController<HeadActivity> connectedHome() {
        SettingHelper settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        settings.setFirstLaunch(false);
        settings.setCheckPolicy(true);
        settings.setCheckPrivacy(true);
        ActivityController<HeadActivity> home = Robolectric.buildActivity(HeadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadActivity.class)).setup();
        awaitConnected(home.get());
        return home;
    }

    static void awaitConnected(Activity head) {
        String connected = head.getString(R.string.head_start_flying);
        TextView startFly = head.findViewById(R.id.start_fly);
        await(() -> connected.contentEquals(startFly.getText()), 10000);
    }

    static void await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.settle(50);
        }
    }

    static FlyControlModule module() {
        return FlyControlModuleManager.getInstance().getFlyControlModule();
    }

    /** Back from the background (which closes the TCP link) the home screen shows the drone's reply. */
    @Test
    public void homeScreenShowsTheConnectedDrone() throws Exception {
        ActivityController<HeadActivity> home = connectedHome();
        AppHost.settle(1000); // its SYS_PARAM_GET answered
        AppHost.drone.setSetting("FirmWare", "1.0.9");
        home.pause().stop();
        home.start().resume();
        Activity head = home.get();
        await(() -> "1.0.9".equals(SettingHelper.getInstance(head).getFWVersion()), 5000);
        awaitConnected(head);
        assertEquals(head.getString(R.string.head_tips_1), ((TextView) head.findViewById(R.id.title_tv)).getText().toString());
        // the drone config reply and the 0x17 base info frames reached the app
        await(() -> module().getSN().startsWith("StandIn"), 5000);
    }

    @Test
    public void telemetryWithABadCheckIsDropped() throws Exception {
        connectedHome();
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(57));
        await(() -> module().getBat() == 57, 3000);
        ZZFlyReceiveInfo bad = new ZZFlyReceiveInfo();
        bad.setBattSoc(11);
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            AppHost.drone.sendTelemetry(bad, true);
            AppHost.settle(20);
            assertEquals(57, module().getBat());
        }
        AppHost.drone.updateTelemetry(t -> t.setBattSoc(100));
    }

    /** Each body the USB senders pack comes back from the frame parser; a spoilt body is dropped. */
    @Test
    public void usbFramesRoundTrip() {
        byte[] data = "{\"CMD\":0}".getBytes(StandardCharsets.US_ASCII);
        USBAoaStream upload = new USBAoaStream();
        upload.setDatatype(1);
        upload.setCurrentpacket(2);
        upload.setLastpacket(3);
        upload.setPayloadBytes(data);
        USBAoaStream parsed = (USBAoaStream) parse(frame(4, 29 + data.length, upload));
        assertEquals("USBAoaStream{datatype=1, currentpacket=2, lastpacket=3, datalen=9}", parsed.toString());
        assertArrayEquals(data, parsed.getPayloadBytes());

        USBAoaControl control = new USBAoaControl();
        control.setIpaddr("192.168.100.1");
        control.setPort(4646);
        control.setCommandid(2);
        control.setPayload(data);
        control.setPayloadlen(data.length);
        USBAoaControl parsedControl = (USBAoaControl) parse(frame(1, 41 + data.length, control));
        assertEquals(control.toString(), parsedControl.toString());
        assertArrayEquals(data, parsedControl.getPayload());

        USBAoaFileHead fileHead = new USBAoaFileHead();
        fileHead.setPort(4645);
        upload.setDatatype(4);
        fileHead.setPayload(upload.package2bytesAndCRC());
        USBAoaStream record = (USBAoaStream) parse(frame(5, USBAoaFileHead.length + 16 + fileHead.getPayloadlen(), fileHead));
        assertEquals(4, record.getDatatype());
        assertArrayEquals(data, record.getPayloadBytes());

        USBAoaMsg msg = new USBAoaMsg();
        msg.setBody(data);
        msg.setMsgId(14);
        USBAoaMsg parsedMsg = (USBAoaMsg) parse(frame(7, msg.getHeadLen() + 16 + msg.getDataLen(), msg));
        assertEquals(msg.toString(), parsedMsg.toString());

        byte[] spoilt = frame(4, 29 + data.length, upload);
        spoilt[spoilt.length - 1] ^= 1;
        assertNull(new USBAoaFrame(spoilt).getPart());
    }

    private static byte[] frame(int type, int packLength, Object part) {
        USBAoaHead head = new USBAoaHead(type);
        head.setPackLength(packLength);
        USBAoaFrame frame = new USBAoaFrame(head);
        if (part instanceof USBAoaStream) frame.setUsbAoaStream((USBAoaStream) part);
        if (part instanceof USBAoaControl) frame.setUsbAoaControl((USBAoaControl) part);
        if (part instanceof USBAoaFileHead) frame.setUsbAoaFileHead((USBAoaFileHead) part);
        if (part instanceof USBAoaMsg) frame.setUsbAoaMsg((USBAoaMsg) part);
        return frame.packFrameData();
    }

    private static Object parse(byte[] bytes) {
        return new USBAoaFrame(bytes).getPart();
    }
}
