package com.hy.five;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import com.hy.five.constant.Constant;
import com.hy.five.helper.IpHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.stub.DroneStandIn;
import com.hy.five.util.DevMountUtil;
import com.hy.five.util.OnClickUtil;
import com.hy.five.stub.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What the start command and the tests set up around the app, as a device and its network would
 * have it: the media player's knowledge of the app's sounds (Robolectric decodes no audio; a
 * sound's length follows from its 16 kHz 16-bit mono WAV file), the phone's video codecs, and the
 * server stand-in on 127.0.0.1 at the address of the setting hy.server.url (pom.xml), which the
 * app's network classes read, and the drone stand-in at the app's drone address setting (IpHelper). Also what a person does on the way in: accept the consent dialog,
 * allow the permission request, wait for the next screen.
 */
final class AppHost {

    static final File STAND_INS = new File("target/stand-ins");
    /** Where the drone stand-in listens: loopback, beside the app's own UDP ports (pom.xml). */
    static final String DRONE_ADDRESS = System.getProperty("hy.drone.address");
    /**
     * Set by the first prepare() in this JVM and reused by later tests. Being non-null is also how
     * prepare() knows an earlier test ran.
     */
    static DroneStandIn drone;
    /** Where the phone lies (beside the drone stand-in's home), and the place its geocoder names there. */
    static final double PHONE_LAT = 22.5431, PHONE_LON = 113.95;
    /**
     * Country, admin area and locality, in that order, as GeocoderStandIn copies them into its
     * Address.
     */
    static final String[] PHONE_PLACE = {"China", "Guangdong", "Shenzhen"};

    private AppHost() {
    }

    static void prepare() throws Exception {
        if (drone != null) {
            settle(500); // the drone's answers to an earlier test's last requests reach that test's settings, not this one's
        }
        // as in a new process: the permission latch is set, SettingHelper reads the new test's store
        Constant.checkPermissionSucceed = true;
        // Clearing SettingHelper's singleton makes the next getInstance build it again for this
        // test's application. Without this, an instance left by the previous sandbox would keep
        // serving the old store.
        Field settings = SettingHelper.class.getDeclaredField("settingHelper");
        settings.setAccessible(true);
        settings.set(null, null);
        for (String last : new String[]{"lastClickTime", "lastMsgTime"}) { // no click has happened yet
            Field field = OnClickUtil.class.getDeclaredField(last);
            field.setAccessible(true);
            // Zero puts the last click and message far in the past, so a click of the previous
            // test does not count against this test's first one.
            field.set(null, 0L);
        }
        Application app = RuntimeEnvironment.getApplication();
        DevMountUtil.getInstance(app).init(app); // the app's folders lie in this test's storage
        // Registers every raw resource under the android.resource URI for its id, so
        // ShadowMediaPlayer knows each of them when the app plays it.
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            try (InputStream in = app.getResources().openRawResource(id)) {
                Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + id);
                // Length in ms = (bytes - 44 header bytes) * 1000 / 32000 bytes per second. For
                // example, a 32 044-byte file gives 32000 * 1000 / 32000 = 1000 ms; integer
                // division drops the remainder.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                        new ShadowMediaPlayer.MediaInfo((in.readAllBytes().length - 44) * 1000 / 32000, 0));
            }
        }
        // Three codecs at 1280x720 that take flexible YUV or a surface: AVC and HEVC decoders and
        // an AVC encoder. ShadowMediaCodecList serves them through the sandbox's MediaCodecList.
        codec("OMX.google.h264.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, false);
        codec("OMX.google.hevc.decoder", MediaFormat.MIMETYPE_VIDEO_HEVC, false);
        codec("OMX.google.h264.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, true);
        server();
        // The drone starts only on the JVM's first prepare(). server() ran just before and, on the
        // run's first call, emptied STAND_INS, so the drone's folder starts empty.
        if (drone == null) {
            drone = DroneStandIn.start(DRONE_ADDRESS, new File(STAND_INS, "drone"));
        }
        // UsbLink attaches only when the system property hy.link is "usb".
        if ("usb".equals(System.getProperty("hy.link"))) {
            UsbLink.attach(); // the drone through the remote controller on the USB accessory port
        }
        // The drone address setting, before any screen opens the links (LaunchActivity's field sets it too).
        IpHelper.getInstance().setIp(DRONE_ADDRESS);
        // A GPS location at the phone's coordinates, stamped with the current time.
        // simulateLocation makes it the LocationManager's last known location.
        Location fix = new Location(LocationManager.GPS_PROVIDER); // the phone's last fix
        fix.setLatitude(PHONE_LAT);
        fix.setLongitude(PHONE_LON);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /**
     * The phone's geocoder (Robolectric's answers nothing; robolectric.properties puts this in its
     * place): it knows the place where the phone lies, within about a kilometre, and no other.
     */
    @Implements(Geocoder.class)
    public static class GeocoderStandIn {
        /**
         * Always true, so Geocoder.isPresent() answers yes in the sandbox.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            // A point matches only if both coordinates lie within 0.01 degrees of the phone's. For
            // example, 22.55, 113.955 matches (0.0069 and 0.005 off), while 22.56 does not (0.0169
            // off). A maxResults of 0 or less, or any other place, gives an empty list.
            if (maxResults > 0 && Math.abs(latitude - PHONE_LAT) < 0.01 && Math.abs(longitude - PHONE_LON) < 0.01) {
                // The address carries the coordinates that were asked for, not PHONE_LAT and
                // PHONE_LON.
                Address address = new Address(Locale.getDefault());
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                address.setCountryName(PHONE_PLACE[0]);
                address.setAdminArea(PHONE_PLACE[1]);
                address.setLocality(PHONE_PLACE[2]);
                found.add(address);
            }
            return found;
        }
    }

    /**
     * Registers one video codec whose only capability is the given MIME type at 1280x720. The
     * encoder flag must be set on both the info and its capabilities.
     */
    private static void codec(String name, String mime, boolean encoder) {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(mime, 1280, 720)).setIsEncoder(encoder)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }

    /**
     * Starts the server stand-in once per test run, on an empty store; a later sandbox finds it
     * already listening.
     */
    private static void server() throws Exception {
        int port = URI.create(System.getProperty("hy.server.url")).getPort();
        try {
            // System properties live as long as the JVM, while each test gets a new sandbox. So
            // the store is wiped and the catalogue written only once per run.
            if (System.getProperty("hy.stand-ins.started") == null) {
                deleteAll(STAND_INS);
                System.setProperty("hy.stand-ins.started", "true");
                // the firmware catalogue: flight controller (release, beta), gimbal, battery, Wi-Fi
                for (String entry : new String[]{"0dd951/1.0.8/FC_Release_1.0.8.bin", "cbed5f/1.0.8/FC_Beta_1.0.8.bin",
                        "6103bc/1.0.0/PTZ_1.0.0.bin", "e41f8a/1.0.0/BAT_1.0.0.bin", "1480ae/1.0.0/update_ota.tar"}) {
                    // Each entry serves as both the file's path under server/firmware and its
                    // content, so every file holds its own path as UTF-8 bytes.
                    File file = new File(STAND_INS, "server/firmware/" + entry);
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), entry.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Runs on every prepare(). Once an earlier class has bound the port, this throws
            // BindException, which is ignored below.
            ServerStandIn.start(new File(STAND_INS, "server"), port);
        } catch (BindException running) {
            // started by an earlier test class of this run
        }
    }

    /**
     * Depth-first, so each directory is already empty when it is deleted. listFiles returns null
     * for plain files and missing paths, which ends the recursion. A failed delete is ignored.
     */
    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager builds the intent from the manifest's launcher activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name a component, since its class is loaded by name. setup() takes the
        // activity through create, start, post-create, resume and visible, and then settle lets
        // its first posted work run.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle(300);
        return activity;
    }

    /** The app's settings as a launch after the first leaves them: terms and privacy accepted. */
    static SettingHelper consentGiven() {
        // Writes through the current SettingHelper. Call it after prepare(), which clears the
        // singleton, and before launching, so the launch finds these settings.
        SettingHelper settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        settings.setFirstLaunch(false);
        settings.setCheckPolicy(true);
        settings.setCheckPrivacy(true);
        return settings;
    }

    /** Ticks both boxes of the consent dialog, if it shows, and presses accept. */
    static void acceptConsent() {
        Dialog consent = ShadowDialog.getLatestDialog();
        // Acts only when the latest dialog is showing and holds the consent checkbox; any other
        // dialog, or none, is left alone. Both boxes are ticked before submit is pressed.
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.user_select) != null) {
            consent.findViewById(R.id.user_select).performClick();
            consent.findViewById(R.id.privacy_select).performClick();
            consent.findViewById(R.id.submit_tv).performClick();
        }
    }

    /** Presses "allow" on the activity's last permission request. */
    static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = null;
        // Polls up to 20 times at about 100 ms each (about 2 s), since the request can come from
        // work posted after the activity starts.
        for (int wait = 0; wait < 20 && request == null; wait++) {
            settle(100);
            request = shadowOf(activity).getLastRequestedPermission();
        }
        // No request arrived within the wait, so there is nothing to allow.
        if (request == null) return;
        // Grants the permissions on the application as well, so later permission checks agree with
        // the results passed to the activity.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(200);
    }

    /**
     * The next screen of the app that the activity starts by itself, waiting up to ten seconds;
     * null if none. The system's own screens (the permission request) are passed over.
     */
    static Intent nextStarted(Activity activity) {
        // 100 rounds of about 100 ms make the ten seconds. getNextStartedActivity takes each
        // intent off the queue, so intents without a component, such as the system's permission
        // screen, are used up and skipped.
        for (int wait = 0; wait < 100; wait++) {
            settle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        return null;
    }

    /** Lets the app's threads and its main looper run for about millis. */
    static void settle(long millis) {
        // Idles the main looper, then sleeps 20 ms, until millis of wall time have passed, so
        // background threads get time and their posted work runs. The loop runs at least once,
        // even for 0. idleFor then moves the looper's clock on by millis, so delayed messages fall
        // due as well: settle(300) runs a postDelayed of 250 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, without the final clock advance.
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
