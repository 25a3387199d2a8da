/*
 * Walks the app from its launcher activity to the flight screen and writes each screen reached to
 * a PNG. The field current always holds the controller of the screen in front. launch, follow and
 * the flight step pause and stop it before building the next one from the intent the screen
 * started, as the system would. show lets the screen settle, and save draws the decor view, plus a
 * dialog view if given, into a bitmap. The native graphics mode makes that drawing produce real
 * pixels, and the screens counter numbers both the printed lines and the file names.
 */
package com.hy.five;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hy.five.helper.IpHelper;
import com.hy.five.ui.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The start command (README): runs the app under Robolectric as its users start it. Robolectric
 * creates the Application that the manifest names; the manifest's launcher activity is launched
 * and the app goes on by itself. Where it waits for a person, this presses what a person would:
 * the consent dialog's boxes and accept button, and "allow" on the permission request. Each
 * screen reached is printed and saved as target/screens/NN-Name.png. A second launch types the
 * drone's address into the launch screen's address field and presses its button; the home screen
 * connects to the drone stand-in, which is not activated, and the activation row's "test fly" opens
 * the flight screen, saved with the tip that tells how many trial flights are left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land", shadows = UsbLink.class)
public class StartApp {

    /**
     * Advances on every save call, even when nothing is drawn, and gives the two-digit prefix of
     * each file name.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        IpHelper.getInstance().setIp(null); // the drone's address comes from the launch screen's field
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Activity launch = show(launch());
        AppHost.acceptConsent();
        AppHost.allowPermissions(launch);
        follow(launch);

        // The last screen of the first walk is stopped before the second launch.
        current.pause().stop();
        Activity again = launch(); // permissions held: the loading opens the home screen once the splash's half second is over
        ((EditText) again.findViewById(R.id.edit_tv)).setText(AppHost.DRONE_ADDRESS);
        shadowOf(Looper.getMainLooper()).idle(); // laid out with the address, the clock not moved on
        // Saved without a settle, so the launch screen is captured before its splash timer moves
        // on.
        save(again, null);
        DroneLinkTest.press(again, R.id.set);
        Activity home = follow(again);

        DroneLinkTest.awaitConnected(home); // the drone stand-in, not activated: the activation row shows
        show(home);
        DroneLinkTest.testFly(home);
        Intent next = AppHost.nextStarted(home);
        current.pause().stop();
        // Built but not set up yet, so the fragment callback below is in place before any dialog's
        // view is created.
        ActivityController<MainActivity> flight = Robolectric.buildActivity(MainActivity.class, next);
        current = flight;
        // Once connected, the flight screen shows the flights-left tip for two seconds: saved as it is first drawn.
        boolean[] saved = {false};
        flight.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Watches any DialogFragment; the listener removes itself on its first call, so
                // each dialog view is saved once, at its first draw.
                if (f instanceof DialogFragment) v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        v.getViewTreeObserver().removeOnPreDrawListener(this);
                        save(flight.get(), v.getRootView());
                        saved[0] = true;
                        return true;
                    }
                });
            }
        }, false);
        flight.setup();
        // Waits up to 10 s for the tip to be drawn and saved.
        DroneLinkTest.await(() -> saved[0], 10000);
    }

    /** Opens the screens that activity starts by itself, one after another; returns the last. */
    private Activity follow(Activity activity) throws Exception {
        // At most five hops, so screens that keep starting one another cannot loop for ever.
        for (int i = 0; i < 5; i++) {
            Intent next = AppHost.nextStarted(activity);
            if (next == null) break;
            current.pause().stop(); // as the system does when the next screen comes up
            // The next screen's class is loaded by name from the intent's component; asSubclass
            // throws if that class is not an Activity.
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
            activity = show(current.get());
        }
        return activity;
    }

    /**
     * Set by launch(); follow and start call pause on it, so launch must run before them.
     */
    private ActivityController<? extends Activity> current;

    private Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        return current.get();
    }

    private Activity show(Activity activity) {
        AppHost.settle(500);
        return save(activity, null);
    }

    /** Saves the activity's screen, with the window of a dialog over it if one is given. */
    private Activity save(Activity activity, View dialog) {
        screens++;
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen " + screens + ": " + name);
        View root = activity.getWindow().getDecorView();
        // A screen not yet laid out is skipped without an image, while its number is still used
        // up.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null) {
                // Centres the dialog over the screen; for example, a 400-pixel-wide dialog on an
                // 800-pixel root is shifted 200 pixels right.
                canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
            // Relative to the working directory the tests run in.
            File folder = new File("target/screens");
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, String.format("%02d-%s.png", screens, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // Wrapped unchecked so save can be called from onPreDraw, which cannot throw
                // checked exceptions.
                throw new UncheckedIOException(e);
            }
        }
        return activity;
    }
}
