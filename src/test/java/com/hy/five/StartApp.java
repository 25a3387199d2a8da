package com.hy.five;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The start command (README): runs the app under Robolectric as its users start it. Robolectric
 * creates the Application that the manifest names; the manifest's launcher activity is launched
 * and the app goes on by itself. Where it waits for a person, this presses what a person would:
 * the consent dialog's boxes and accept button, and "allow" on the permission request. Each
 * screen reached is printed and saved as target/screens/NN-Name.png. A second launch types the
 * drone's address into the launch screen's address field and presses its button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
public class StartApp {

    /** Where the drone stand-in listens. */
    static final String DRONE_ADDRESS = "127.0.0.1";

    private int screens;

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Activity launch = launch(app);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.user_select).performClick();
            consent.findViewById(R.id.privacy_select).performClick();
            consent.findViewById(R.id.submit_tv).performClick();
        }
        allowPermissions(launch);
        follow(launch);

        Activity again = launch(app);
        allowPermissions(again);
        ((EditText) again.findViewById(R.id.edit_tv)).setText(DRONE_ADDRESS);
        again.findViewById(R.id.set).performClick();
        follow(again);
    }

    private Activity launch(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the screens that activity starts by itself, one after another. */
    private void follow(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            Intent next = null;
            for (int wait = 0; wait < 100 && next == null; wait++) {
                settle(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) return;
            activity = show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    private void allowPermissions(Activity activity) {
        settle(200);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(200);
    }

    private Activity show(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(500);
        screens++;
        System.out.println("Screen " + screens + ": " + type.getSimpleName());
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File folder = new File("target/screens");
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, String.format("%02d-%s.png", screens, type.getSimpleName())))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return activity;
    }

    /** Lets the app's threads and its main looper run for about millis. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
