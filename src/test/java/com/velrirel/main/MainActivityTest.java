/*
 * Robolectric tests of MainActivity after signIn() has stored the demo session: the opening page,
 * the side drawer and its entries, web pages with the link spinner, sign-out and account closing,
 * the unread badge, a rejected token and the notifications start intent. Drawer steps go through
 * tap(), which opens the drawer with the menu button when needed, clicks the row holding the
 * entry's text and calls idle() so the slide animation runs. Fragments are read from the container
 * and web addresses from the shadow of the page's WebView. Requests answer on other threads, so
 * waits use AppTestBase.await().
 */
package com.velrirel.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrirel.AppTestBase;
import com.velrirel.R;
import com.velrirel.authentification.LoginActivity;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.fragments.ConsultingFragment;
import com.velrirel.main.fragments.NotificationsFragment;
import com.velrirel.main.model.Notification;
import com.velrirel.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity a;

    private void start() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    /** Runs the main looper and draws frames: the drawer slides only while it is drawn. */
    public static void idle(Activity a) {
        // Five rounds of 200 ms give one second of looper time, each followed by a draw so the
        // drawer's animation advances.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            a.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** The title of the drawer entry with this text: its row (the parent) takes the click. */
    public static TextView entry(MainActivity a, String name) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.list_slidermenu).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first matching view in the drawer list; get(0) throws if the drawer shows
        // none.
        return (TextView) found.get(0);
    }

    /** Opens the drawer with the menu button when closed and clicks the entry. */
    public static void tap(MainActivity a, String name) {
        if (!((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT)) {
            a.findViewById(R.id.menu).performClick();
            idle(a);
        }
        ((View) entry(a, name).getParent()).performClick();
        idle(a);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Fragment page() {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String url() {
        return shadowOf((WebView) page().getView()).getLastLoadedUrl();
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT);
    }

    private Intent nextStarted() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void opensOnConsultingAndDrawerToggles() throws Exception {
        start();
        assertTrue(page() instanceof ConsultingFragment);
        assertEquals("Hello, demo", text(R.id.hello));
        // Each menu click toggles the drawer.
        a.findViewById(R.id.menu).performClick();
        idle(a);
        assertTrue(drawerOpen());
        a.findViewById(R.id.menu).performClick();
        idle(a);
        assertFalse(drawerOpen());
        a.findViewById(R.id.menu).performClick();
        idle(a);
        // With the drawer open, back closes it and leaves the screen and its page in place.
        a.onBackPressed();
        idle(a);
        assertFalse(drawerOpen());
        assertFalse(a.isFinishing());
        assertTrue(page() instanceof ConsultingFragment);
    }

    private int color(String name) {
        return entry(a, name).getCurrentTextColor();
    }

    private int marker(String name) {
        View row = (View) entry(a, name).getParent();
        // The icon's source drawable id tells the collapsed marker from the selected one.
        return shadowOf(((ImageView) row.findViewById(R.id.icState)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerFromMenuXmlExpandsAndHighlights() throws Exception {
        start();
        int header = a.getResources().getColor(R.color.textHeaderColor);
        int base = a.getResources().getColor(R.color.baseTextColor);
        ViewGroup list = (ViewGroup) a.findViewById(R.id.list_slidermenu);
        String[] top = {"MY ACCOUNT", "MEMBERSHIP BENEFITS", "CONSULTING", "FORUM", "INVITE FRIEND",
                "OUR SPONSORS", "EXIT", "INTRODUCTION", "CONTACT US", "BLOG"};
        // Ten top-level rows in this order, matched by their title views.
        assertEquals(top.length, list.getChildCount());
        for (int i = 0; i < top.length; i++) {
            assertEquals(top[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // The current page's entry is drawn in the header colour.
        assertEquals(header, color("CONSULTING"));
        assertEquals(R.drawable.navigation_circle, marker("OUR SPONSORS"));

        tap(a, "OUR SPONSORS");
        assertEquals(R.drawable.navigation_circle_selected, marker("OUR SPONSORS"));
        // Child 5 is OUR SPONSORS, the sixth title above; expanded it holds 8 views and collapsed
        // again 1, so opening it adds seven sub-entries inside the row.
        assertEquals(8, ((ViewGroup) list.getChildAt(5)).getChildCount());
        tap(a, "OUR SPONSORS");
        assertEquals(R.drawable.navigation_circle, marker("OUR SPONSORS"));
        assertEquals(1, ((ViewGroup) list.getChildAt(5)).getChildCount());

        // Picking FORUM moves the highlight: FORUM takes the header colour and CONSULTING drops
        // back to the base colour.
        tap(a, "FORUM");
        assertEquals(header, color("FORUM"));
        assertEquals(base, color("CONSULTING"));
    }

    @Test
    public void webPagesAndLinkSpinner() throws Exception {
        start();
        tap(a, "MEMBERSHIP BENEFITS");
        // LICENSING sits under MEMBERSHIP BENEFITS, so that group is expanded first; opening the
        // page sets the bar title, loads the address and closes the drawer.
        tap(a, "LICENSING");
        assertEquals("LICENSING", text(R.id.barText));
        assertEquals("http://www.nyc.gov/html/tlc/html/industry/licenses_main.shtml", url());
        assertFalse(drawerOpen());

        tap(a, "TLC AND DMV");
        tap(a, "SUMMONSES");
        Spinner link = (Spinner) a.findViewById(R.id.link);
        assertEquals(View.VISIBLE, link.getVisibility());
        // Two links for SUMMONSES, three for DRIVER RECORD further down.
        assertEquals(2, link.getCount());
        // The spinner selects its first entry when filled, which opens that entry's page.
        assertEquals("http://www.nyc.gov/html/tlc/html/industry/lars.shtml", url());

        tap(a, "DRIVER RECORD");
        assertEquals(3, link.getCount());
        // As a picked row of the drop-down does: Robolectric's setSelection(int) passes no view.
        link.setSelection(2, false);
        idle(a);
        assertEquals("FILE ACCIDENT REPORT", ((TextView) link.getSelectedView()).getText().toString());
        assertEquals("FILE ACCIDENT REPORT", text(R.id.barText));
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://dmv.ny.gov/forms/mv104.pdf", url());
    }

    /** Live java.util.Timer threads: each notification poll runs on one. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-0, Timer-1 and so on, so the prefix picks
            // them out.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void signOutAndCloseAccount() throws Exception {
        // Timers left from earlier tests form a baseline, so only threads this screen started
        // count.
        final Set<Thread> before = timers();
        start();
        tap(a, "MY ACCOUNT");
        tap(a, "SIGN OUT");
        assertNull(SessionManager.getSession(app));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Once the finished screen is paused and destroyed, no poll is left running.
        controller.pause().stop().destroy();
        // Waits until every live timer was already running before start().
        await(() -> before.containsAll(timers()));

        start();
        Session session = SessionManager.getSession(app);
        tap(a, "MY ACCOUNT");
        tap(a, "CLOSE ACCOUNT");
        // The first close is cancelled: the session stays and nothing is started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.canselButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(session, SessionManager.getSession(app));
        assertNull(nextStarted());

        tap(a, "CLOSE ACCOUNT");
        ShadowDialog.getLatestDialog().findViewById(R.id.closeButton).performClick();
        assertNull(SessionManager.getSession(app));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The logout runs on its own thread; once done, the server answers the old token -99.
        Thread.sleep(500);
        SessionManager.putSession(session, app);
        Recorder recorder = new Recorder();
        // With the old session restored, loading the profile must produce a LogOut event, which
        // shows the account closing reached the server.
        new NetworkManager().loadProfileInfo(app);
        recorder.await(com.velrirel.messages.LogOut.class);
    }

    @Test
    public void badgeCountsUnread() throws Exception {
        start();
        final TextView badge = (TextView) a.findViewById(R.id.notificationsCount);
        // The badge appears once the unread count has come back from the server; the seed data
        // gives 2.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        a.findViewById(R.id.notifications).performClick();
        idle(a);
        assertTrue(page() instanceof NotificationsFragment);

        // Changing the status of notifications 3 and 4 leaves none unread, so the badge hides.
        new NetworkManager().changeStatusNotification(app, new Notification(new Date(), "", "", 3));
        new NetworkManager().changeStatusNotification(app, new Notification(new Date(), "", "", 4));
        await(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void endedTokenLogsOut() throws Exception {
        start();
        // Pause then resume runs the screen's resume step again with the replaced session, and the
        // test waits for it to finish, clear the session and start LoginActivity.
        SessionManager.putSession(new Session("demo", "ended"), app);
        controller.pause().resume();
        await(() -> a.isFinishing());
        assertNull(SessionManager.getSession(app));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void notificationsExtraAndConsultingEmptiesBackStack() throws Exception {
        signIn();
        // The notifications extra makes the screen open on NotificationsFragment instead of
        // consulting.
        Intent intent = new Intent(app, MainActivity.class).putExtra("notifications", true);
        a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(page() instanceof NotificationsFragment);
        tap(a, "FORUM");
        tap(a, "BLOG");
        tap(a, "CONSULTING");
        assertTrue(page() instanceof ConsultingFragment);
        // After FORUM and BLOG, choosing CONSULTING leaves the back stack empty rather than
        // stacking a third page.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void donateOpensDonationPage() throws Exception {
        start();
        page().getView().findViewById(R.id.donate).performClick();
        idle(a);
        assertEquals("DONATE", text(R.id.barText));
        assertEquals("http://dev.portal.example/content/donations", url());

        // Without a session, the same donate button on the guest consulting page of LoginActivity
        // loads the same address.
        SessionManager.clearSession(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.guest).performClick();
        idle(login);
        login.findViewById(R.id.consulting).performClick();
        idle(login);
        login.findViewById(R.id.donate).performClick();
        idle(login);
        Fragment web = login.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("http://dev.portal.example/content/donations", shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }
}
