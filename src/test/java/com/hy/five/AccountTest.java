/*
 * Runs the account screens end to end under Robolectric in a landscape layout. Each test starts
 * activities through AppHost, types into EditText fields, clicks views and follows the Intents the
 * screens start. It then checks SettingHelper's login flag, user name and token, the latest toast,
 * or logged text. Replies that arrive later are awaited with waitFor, which polls a condition and
 * lets AppHost settle between checks. System.nanoTime makes each registered address new, so
 * earlier runs cannot make an address look taken.
 */
package com.hy.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.five.fragment.UniversalDialog;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.center.CenterActivity;
import com.hy.five.ui.center.avatar.AvatarChangeActivity;
import com.hy.five.ui.login.LoginActivity;
import com.hy.five.ui.register.RegisterActivity;
import com.hy.five.ui.register.RegisterCheckActivity;
import com.hy.five.ui.register.RetrievePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Jobs 22 and 23: log in, log out, delete account; register by e-mail or SMS code; retrieve password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AccountTest {
    /**
     * The app's own settings object, read back to see the login flag, user name and token the
     * screens store.
     */
    private SettingHelper settings;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        settings = SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        settings.setCheckPolicy(true); // the policy box on the login screen is ticked
    }

    @Test
    public void emailRegisterThenLogInAndAWrongPasswordFails() throws Exception {
        String name = "pilot" + System.nanoTime() + "@example.com";
        register(name, "secret123");
        // register ends logged in, so the flag is cleared first; otherwise the login result could
        // not be told apart.
        settings.setLogin(false);

        Activity login = login(name, "secret999");
        // A wrong password must show user_pwd_error and leave the flag false; the same login
        // screen is then reused with the right password.
        waitFor(() -> string(R.string.user_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(settings.isLogin());
        type(login, R.id.password_et, "secret123");
        login.findViewById(R.id.login_tv).performClick();
        assertEquals(CenterActivity.class.getName(), AppHost.nextStarted(login).getComponent().getClassName());
        assertTrue(settings.isLogin());
        assertEquals(name, settings.getUserName());
    }

    @Test
    public void smsCodeIsAcceptedAndAnotherRefused() throws Exception {
        Activity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("extra_login_type", true));
        type(register, R.id.phone_email_et, "13800138000");
        ShadowLog.clear();
        register.findViewById(R.id.get_verification_tv).performClick();
        // The code is never shown on screen; it is taken from the text after the last space of the
        // first log line under this tag.
        waitFor(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        String log = ShadowLog.getLogsForTag("SMSSDK").get(0).msg;
        String code = log.substring(log.lastIndexOf(' ') + 1);

        // Picks a code certain to differ from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        type(register, R.id.verification_et, code.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.register_tv).performClick();
        waitFor(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the user on the register screen, so no activity has been started.
        assertNull(shadowOf(register).getNextStartedActivity());

        register.findViewById(R.id.get_verification_tv).performClick(); // a new code
        // Waits for a second log line, so index 1 holds the newly sent code.
        waitFor(() -> ShadowLog.getLogsForTag("SMSSDK").size() > 1);
        log = ShadowLog.getLogsForTag("SMSSDK").get(1).msg;
        type(register, R.id.verification_et, log.substring(log.lastIndexOf(' ') + 1));
        register.findViewById(R.id.register_tv).performClick();
        Intent check = AppHost.nextStarted(register);
        assertEquals(RegisterCheckActivity.class.getName(), check.getComponent().getClassName());
        // The check screen must receive both the SMS flag and the phone number.
        assertTrue(check.getBooleanExtra("extra_login_type", false));
        assertEquals("13800138000", check.getStringExtra("extra_login_name"));
    }

    @Test
    public void smsRegistrationKeepsTheNumberTheCodeWasSentTo() throws Exception {
        Activity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("extra_login_type", true));
        type(register, R.id.phone_email_et, "13800138000");
        ShadowLog.clear();
        register.findViewById(R.id.get_verification_tv).performClick();
        waitFor(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        String log = ShadowLog.getLogsForTag("SMSSDK").get(0).msg;
        type(register, R.id.phone_email_et, "13900139000"); // edited after the code was sent
        type(register, R.id.verification_et, log.substring(log.lastIndexOf(' ') + 1));
        register.findViewById(R.id.register_tv).performClick();
        // The number the code was sent to is passed on, not the field's later text.
        assertEquals("13800138000", AppHost.nextStarted(register).getStringExtra("extra_login_name"));
    }

    @Test
    public void retrievePasswordSetsANewOne() throws Exception {
        String name = "lost" + System.nanoTime() + "@example.com";
        register(name, "oldpass123");
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forgot_password_tv).performClick();
        // nextStarted returns the Intent the login screen fired, and start launches it.
        Activity retrieve = AppHost.start(AppHost.nextStarted(login));
        assertTrue(retrieve instanceof RetrievePasswordActivity);
        type(retrieve, R.id.phone_email_et, name);
        type(retrieve, R.id.password_et, "newpass123");
        retrieve.findViewById(R.id.get_verification_tv).performClick();
        // waitForCode returns the code this screen received from the server.
        type(retrieve, R.id.verification_et, waitForCode(retrieve));
        retrieve.findViewById(R.id.register_tv).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(retrieve).getComponent().getClassName());

        // Cleared so that waitFor(isLogin) can only pass by logging in with the new password.
        settings.setLogin(false);
        login(name, "newpass123");
        waitFor(settings::isLogin);
    }

    @Test
    public void deleteAccountRemovesItAndLogOutEndsTheSession() throws Exception {
        String name = "gone" + System.nanoTime() + "@example.com";
        register(name, "secret123");
        Activity center = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class));
        center.findViewById(R.id.avatar_img).performClick();
        AppCompatActivity avatar = (AppCompatActivity) AppHost.start(AppHost.nextStarted(center));
        assertTrue(avatar instanceof AvatarChangeActivity);
        avatar.findViewById(R.id.deregister_tv).performClick();
        // The settle lets the confirmation fragment be added before it is looked up by its tag.
        AppHost.settle(300);
        avatar.getSupportFragmentManager().findFragmentByTag("DeregisterFragment").getView()
                .findViewById(R.id.submit_tv).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(avatar).getComponent().getClassName());
        assertFalse(settings.isLogin());
        login(name, "secret123");
        // Once deleted, the same name and password get the account_no_exist toast.
        waitFor(() -> string(R.string.account_no_exist).equals(ShadowToast.getTextOfLatestToast()));

        // Registering again succeeds after the deletion, and this second account is then used for
        // the logout path.
        register(name, "secret123");
        center = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CenterActivity.class));
        center.findViewById(R.id.logout_tv).performClick();
        AppHost.settle(300);
        dialog(center).getViewForID(R.id.submit_tv).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(center).getComponent().getClassName());
        assertFalse(settings.isLogin());
        // Logout clears the token to an empty string as well as clearing the flag.
        assertEquals("", settings.getZZToken());
    }

    /** An address registered meanwhile, from an earlier check screen: the server refuses it and no success toast shows. */
    @Test
    public void registeringAnAddressTakenMeanwhileShowsNoSuccess() throws Exception {
        String name = "twice" + System.nanoTime() + "@example.com";
        Activity register = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        type(register, R.id.phone_email_et, name);
        register.findViewById(R.id.get_verification_tv).performClick();
        type(register, R.id.verification_et, waitForCode(register));
        register.findViewById(R.id.register_tv).performClick();
        // The first pass stops at the check screen; its Intent is kept and started only after a
        // second full registration of the same address.
        Intent check = AppHost.nextStarted(register);
        register(name, "secret123"); // the same address, registered on a second pass through the screens
        ShadowToast.reset(); // that registration's success toast has shown

        Activity late = AppHost.start(check);
        type(late, R.id.password_et, "secret456");
        type(late, R.id.password_et1, "secret456");
        late.findViewById(R.id.register_tv).performClick();
        // The late submission is refused with user_pwd_error, and since the toasts were reset, no
        // register_success toast may appear.
        waitFor(() -> string(R.string.user_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast(string(R.string.register_success)));
    }

    /** From the login screen: register, e-mail code, password; ends logged in. */
    private void register(String name, String password) throws Exception {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.register_tv).performClick();
        Activity register = AppHost.start(AppHost.nextStarted(login));
        type(register, R.id.phone_email_et, name);
        register.findViewById(R.id.get_verification_tv).performClick();
        type(register, R.id.verification_et, waitForCode(register));
        register.findViewById(R.id.register_tv).performClick();
        Activity check = AppHost.start(AppHost.nextStarted(register));
        type(check, R.id.password_et, password);
        type(check, R.id.password_et1, password);
        check.findViewById(R.id.register_tv).performClick();
        // The check screen leads back to login with the flag already set, which is how every
        // register call ends.
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(check).getComponent().getClassName());
        assertTrue(settings.isLogin());
    }

    private static Activity login(String name, String password) throws Exception {
        Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.phone_email_et, name);
        type(login, R.id.password_et, password);
        login.findViewById(R.id.login_tv).performClick();
        return login;
    }

    /** The e-mail code the server sent: the screen keeps it as it arrives (the stand-in sends no mail). */
    private static String waitForCode(Activity activity) throws Exception {
        // Reads a private field through the activity's runtime class, so that class must declare
        // verification itself.
        Field field = activity.getClass().getDeclaredField("verification");
        field.setAccessible(true);
        // Polls until the field is no longer null; the checked exception must be handled inside
        // the lambda.
        waitFor(() -> {
            try {
                return field.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (String) field.get(activity);
    }

    static UniversalDialog dialog(Activity activity) {
        // Returns null when no fragment has this tag, because a cast of null is still null.
        return (UniversalDialog) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("fix_type");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void waitFor(BooleanSupplier condition) {
        // Up to 100 checks, each after 100 ms of settling (about 10 s), then one last check that
        // must pass.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppHost.settle(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
