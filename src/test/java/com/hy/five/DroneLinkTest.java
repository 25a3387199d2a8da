package com.hy.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.ZZFlyReceiveInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    /** The flight screen as the connected home screen's start-flying control opens it. */
    static ActivityController<MainActivity> flightScreen() {
        ActivityController<HeadActivity> home = connectedHome();
        AppHost.settle(500);
        home.get().findViewById(R.id.start_fly).performClick();
        Intent next = AppHost.nextStarted(home.get());
        home.pause();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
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
    public void stickValueReachesTheDroneAsAControlBlock() throws Exception {
        connectedHome();
        module().setRoll(900);
        module().setAccelerate(0);
        module().notifyFlyCommand();
        try {
            await(() -> AppHost.drone.getControl().getRoll() == 450 && AppHost.drone.getControl().getThro() == -450, 3000);
        } finally {
            module().setRoll(450);
            module().setAccelerate(450);
        }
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
