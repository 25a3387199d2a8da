/*
 * Checks the start path: which screen each launch goes on to, and what the launch screen's field
 * and the server receive. AppHost launches the launcher activity, accepts consent and grants
 * permissions, and AppHost.nextStarted reads which activity a screen asked for without opening it
 * unless a test calls start. Singletons such as IpHelper, ServiceHelper and FlySafeHelper keep
 * their state between launches within one test, which models a single process. Where a fresh
 * process is needed, a static field is cleared by reflection instead.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.five.helper.FlySafeHelper;
import com.hy.five.helper.IpHelper;
import com.hy.five.helper.ServiceHelper;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.head.view.HeadActivity;
import com.hy.five.ui.launch.Launch2Activity;
import com.hy.five.ui.launch.LaunchActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.main.view.MainActivity;
import com.hy.five.util.DevMountUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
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
        // After prepare, the launcher activity is LaunchActivity, and with no consent given it
        // waits on the consent dialog.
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
        // Marks consent as given, so no dialog waits, and returns the SettingHelper used for
        // further settings.
        AppHost.consentGiven();
        Activity launch = AppHost.launch();
        AppHost.allowPermissions(launch);

        Intent next = AppHost.nextStarted(launch);
        assertEquals(HeadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.VISIBLE, AppHost.start(next).findViewById(R.id.personal_center_tv).getVisibility());
    }

    @Test
    public void languageChangeFromThePersonalCentreGoesOnToTheHomeScreen() throws Exception {
        // Starts in Chinese so that choosing English is a real change that restarts the launch
        // screen.
        AppHost.consentGiven().setLanguage("zh");
        Activity launch = AppHost.launch();
        AppHost.allowPermissions(launch);
        Activity home = AppHost.start(AppHost.nextStarted(launch));
        home.findViewById(R.id.personal_center_tv).performClick();
        Activity center = AppHost.start(AppHost.nextStarted(home));
        center.findViewById(R.id.language_tv).performClick();
        Activity language = AppHost.start(AppHost.nextStarted(center));
        language.findViewById(R.id.language_card_view).performClick();
        AppHost.settle(100);
        ((RecyclerView) language.findViewById(R.id.language_list_rv)).findViewHolderForAdapterPosition(2).itemView.performClick(); // English
        Activity again = AppHost.start(AppHost.nextStarted(language)); // the launch screen again, in the same process
        AppHost.allowPermissions(again);
        // The relaunch goes straight on to the home screen, not back through Login.
        assertEquals(HeadActivity.class.getName(), AppHost.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void shortSplashOpensTheHomeScreenForALoggedInUser() throws Exception {
        // The logged-in flag alone decides that the short splash goes to the home screen.
        SettingHelper.getInstance(RuntimeEnvironment.getApplication()).setLogin(true);
        Activity splash = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Launch2Activity.class));
        assertEquals(HeadActivity.class.getName(), AppHost.nextStarted(splash).getComponent().getClassName());
    }

    /** Launches in one process: whichever of the address button and the loading goes first, one home screen opens, and the zone files are held once. */
    @Test
    public void addressFieldSetsTheDroneAddressAndOpensHome() throws Exception {
        AppHost.consentGiven();
        // Cleared so the address can only come from the launch screen's field.
        IpHelper.getInstance().setIp(null);
        Activity launch = AppHost.launch();
        ((EditText) launch.findViewById(R.id.edit_tv)).setText(AppHost.DRONE_ADDRESS);
        // Drops anything recorded so far, so the next check sees only the button's start.
        shadowOf(launch).clearNextStartedActivities();
        launch.findViewById(R.id.set).performClick(); // before the permissions let the loading start
        assertEquals(AppHost.DRONE_ADDRESS, IpHelper.getInstance().getIp());
        assertEquals(HeadActivity.class.getName(), AppHost.nextStarted(launch).getComponent().getClassName());
        AppHost.allowPermissions(launch);
        AppHost.settle(1000); // the loading ends
        // The loading finishing afterwards must not open a second home screen.
        assertNull(shadowOf(launch).getNextStartedActivity());
        // The zone count after the first launch; the second launch must leave it unchanged, so
        // loading twice does not add the zones again.
        int zoneSets = FlySafeHelper.getInstance().getZoneSet().size();

        Activity again = AppHost.launch(); // permissions held: the loading goes first
        assertEquals(HeadActivity.class.getName(), AppHost.nextStarted(again).getComponent().getClassName());
        shadowOf(again).clearNextStartedActivities();
        again.findViewById(R.id.set).performClick();
        // With the loading already gone on, the button starts no second home screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(zoneSets, FlySafeHelper.getInstance().getZoneSet().size());
    }

    /**
     * Job 2: the phone's country known at launch, the home screen registers the app with the
     * server; after a flight and a restart the app uploads that flight.
     */
    @Test
    public void appRegistersAndUploadsAFlightAfterARestart() throws Exception {
        SettingHelper settings = AppHost.consentGiven();
        AppHost.allowPermissions(AppHost.launch());
        // Waits up to 10 s for the country to be learnt at launch, before any registration.
        DroneLinkTest.await(() -> "China".equals(settings.getLocationCountry()), 10000);
        ActivityController<HeadActivity> home = DroneLinkTest.connectedHome();
        DroneLinkTest.await(() -> !"N/A".equals(settings.getDeviceID()) && !"N/A".equals(settings.getPlatformData()), 10000);
        home.pause().stop(); // the home screen has learnt the drone's ids
        ActivityController<MainActivity> flight = DroneLinkTest.flightScreen(); // opened again, it registers the app
        // The app id becomes positive once the server has registered the app.
        DroneLinkTest.await(() -> settings.getAppID() > 0, 10000);
        FlightRecordsTest.fly(flight.get(), 300, 40, false);
        flight.pause().stop();

        // Clearing the static instance makes the next launch build a new ServiceHelper, as a new
        // process would.
        Field services = ServiceHelper.class.getDeclaredField("serviceHelper"); // a new process
        services.setAccessible(true);
        services.set(null, null);
        Activity launch = AppHost.launch();
        AppHost.allowPermissions(launch);
        AppHost.start(AppHost.nextStarted(launch));
        File store = new File(AppHost.STAND_INS, "server/store.json");
        // Polls the server's store file until it holds a flight for this app id.
        DroneLinkTest.await(() -> flights(store, settings.getAppID()) > 0, 10000);
        JSONArray apps = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)).getJSONArray("apps");
        JSONObject registered = null;
        for (int i = 0; i < apps.length(); i++) {
            // Picks the entry whose id matches this app; the registration must carry the country
            // and city learnt at launch.
            if (apps.getJSONObject(i).getInt("id") == settings.getAppID()) registered = apps.getJSONObject(i);
        }
        assertEquals("China", registered.getString("position"));
        assertEquals("Shenzhen", registered.getString("city"));
    }

    /** The flights the server stand-in holds for the app. */
    private static int flights(File store, int appId) {
        try {
            // optJSONArray gives null when there is no flights key, and the loop then counts 0.
            JSONArray flights = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)).optJSONArray("flights");
            int count = 0;
            for (int i = 0; flights != null && i < flights.length(); i++) {
                // optInt gives 0 for a flight without appId, which matches no registered app,
                // since app ids are positive.
                if (flights.getJSONObject(i).optInt("appId") == appId) count++;
            }
            return count;
        } catch (Exception e) {
            return 0; // not written yet
        }
    }
}
