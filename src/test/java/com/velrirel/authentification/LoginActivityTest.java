/*
 * Robolectric tests of LoginActivity against the server that AppTestBase starts: signing in, reuse
 * of a stored session, registration, the forgot-password dialog and the guest pages. Helpers type
 * into fields, click and then idle the main looper, and read the bar title and the fragment in the
 * container. Network replies arrive on other threads, so alert() and started() loop through
 * await() until a dialog or a started activity appears. The successful paths end with MainActivity
 * started, the sign-in screen finishing and the login name stored in the "com.velrirel"
 * preferences.
 */
package com.velrirel.authentification;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrirel.AppTestBase;
import com.velrirel.R;
import com.velrirel.main.MainActivity;
import com.velrirel.main.fragments.ConsultingFragment;
import com.velrirel.main.fragments.WebFragment;
import com.velrirel.messages.authentification.LoginResult;
import com.velrirel.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Kept so a test can pause and stop the screen while a request is still running.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    private void open() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Idling runs the click's posted work: fragment changes and dialogs appear only after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bar's title, or null while the bar is hidden. */
    private String bar() {
        return login.findViewById(R.id.bar).getVisibility() != View.VISIBLE ? null
                : ((TextView) login.findViewById(R.id.barText)).getText().toString();
    }

    private Fragment page() {
        return login.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for a dialog_simple alert, closes it with its button and returns its message. */
    private String alert() throws Exception {
        // Both checks are needed: the latest dialog may be another kind without a message view,
        // and findViewById on it then returns null.
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        dialog.findViewById(R.id.canselButton).performClick();
        return message;
    }

    /** Waits for the screen the sign-in screen opens, and returns its class name. */
    private String started() throws Exception {
        // A one-slot array lets the lambda keep the intent, since getNextStartedActivity removes
        // it from the queue and a second call would return the next one or null.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private String storedLogin() {
        // This is the "com.velrirel" file, not the "velrirel" one that holds the launch flag.
        return app.getSharedPreferences("com.velrirel", 0).getString("login", null);
    }

    @Test
    public void signInOpensMainActivity() throws Exception {
        open();
        assertNull(bar());
        // Registered before any click, so it sees every result posted during the test.
        Recorder recorder = new Recorder();
        type(R.id.login, "demo");
        click(R.id.loginButton);
        assertEquals(app.getString(R.string.emptyFields), alert());
        type(R.id.password, "wrong");
        click(R.id.loginButton);
        assertEquals(app.getString(R.string.loginWrongDataText), alert());
        // Each alert was closed by its button, so none is left on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        type(R.id.password, "demo123");
        // Left before the reply comes: the result is still handled.
        login.findViewById(R.id.loginButton).performClick();
        controller.pause().stop();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(login.isFinishing());
        assertEquals("demo", storedLogin());
        // The empty fields sent nothing: one result for each of the two requests.
        assertEquals(2, recorder.events.stream().filter(e -> e instanceof LoginResult).count());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Hello, demo", ((TextView) main.findViewById(R.id.hello)).getText().toString());
    }

    @Test
    public void storedSessionOpensMainActivity() throws Exception {
        // signIn() stores a session first, so opening the screen forwards to MainActivity without
        // any input.
        signIn();
        open();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationSignsNewUserIn() throws Exception {
        open();
        click(R.id.registration);
        assertEquals("REGISTRATION", bar());
        type(R.id.username, "demo");
        type(R.id.email, "new@example.com");
        click(R.id.register);
        assertEquals(app.getString(R.string.emptyFields), alert());
        type(R.id.password, "secret");
        click(R.id.register);
        // Username "demo" is taken in the seed data, so only the second name registers.
        assertEquals("Username already taken", alert());
        type(R.id.username, "newbie");
        click(R.id.register);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(login.isFinishing());
        assertEquals("newbie", storedLogin());
        Recorder recorder = new Recorder();
        new NetworkManager().doLoginRequest("newbie", "secret", app);
        // Signing in with the new credentials shows the account exists on the server afterwards.
        assertEquals(LoginResult.RESULT_OK, recorder.await(LoginResult.class).getResult());
    }

    @Test
    public void forgotPasswordSendsEmail() throws Exception {
        open();
        click(R.id.forgotPass);
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((TextView) forgot.findViewById(R.id.email)).setText("nobody@example.com");
        forgot.findViewById(R.id.send).performClick();
        assertEquals("No account uses this email", alert());
        ((TextView) forgot.findViewById(R.id.email)).setText("demo@example.com");
        forgot.findViewById(R.id.send).performClick();
        // The first dialog closes on success and a confirmation with a CLOSE button takes its
        // place.
        await(() -> !forgot.isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("CLOSE", ((TextView) confirm.findViewById(R.id.canselButton)).getText().toString());
    }

    @Test
    public void guestMenuOpensPages() throws Exception {
        open();
        click(R.id.guest);
        String guest = app.getString(R.string.guestTitle);
        assertEquals(guest, bar());
        click(R.id.consulting);
        assertTrue(page() instanceof ConsultingFragment);
        // Back leaves a page for the guest menu, and from the guest menu hides the bar.
        back();
        assertEquals(guest, bar());
        click(R.id.introduction);
        assertEquals(app.getString(R.string.introductionTitle), bar());
        assertTrue(((TextView) login.findViewById(R.id.content)).getText().toString()
                .startsWith("What Is VELRIREL?"));
        back();
        assertEquals(guest, bar());
        back();
        assertNull(bar());
    }

    @Test
    public void guestDonateOpensDonationPage() throws Exception {
        open();
        click(R.id.guest);
        click(R.id.consulting);
        click(R.id.donate);
        assertTrue(page() instanceof WebFragment);
        // Donate on the guest consulting page loads the donations address in a WebFragment.
        assertEquals("http://dev.portal.example/content/donations",
                shadowOf((WebView) login.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
