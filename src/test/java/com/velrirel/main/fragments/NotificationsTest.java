/*
 * Tests the notifications page. It covers the list rows, bold titles for unread items, the "Today"
 * date label and the empty-page message. Opening an item marks it read and lowers the badge, and
 * swipe-to-delete is checked both in the adapter's open flags and on the server. showNotifications
 * starts a new MainActivity and presses the notifications button, while list waits for rows and
 * touch synthesizes tap and swipe gestures. The controller and activity fields are replaced by
 * showNotifications and after recreate, so the helpers always read the current activity.
 */
package com.velrirel.main.fragments;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrirel.AppTestBase;
import com.velrirel.R;
import com.velrirel.main.MainActivity;
import com.velrirel.main.fragments.adapters.NotificationsAdapter;
import com.velrirel.main.model.Notification;
import com.velrirel.messages.NotificationsLoaded;
import com.velrirel.messages.authentification.RegistrationResult;
import com.velrirel.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

// Tall enough for all four rows.
@Config(qualifiers = "h1000dp")
public class NotificationsTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts MainActivity, presses the notifications button and waits for the page to fill. */
    private View showNotifications() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.notifications).performClick();
        // The page may hold either the list or the empty message, so the wait only needs some
        // child.
        await(() -> page() != null && ((ViewGroup) page()).getChildCount() > 0);
        return page();
    }

    private View page() {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null while another fragment occupies the container.
        return f instanceof NotificationsFragment ? f.getView() : null;
    }

    private ListView list() throws Exception {
        await(() -> page() != null && page().findViewById(R.id.notifications) != null
                && ((ListView) page().findViewById(R.id.notifications)).getChildCount() > 0);
        return page().findViewById(R.id.notifications);
    }

    private String badge() {
        return ((TextView) activity.findViewById(R.id.notificationsCount)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean bold(View row) {
        // The normal style leaves no typeface.
        Typeface typeface = ((TextView) row.findViewById(R.id.tittle)).getTypeface();
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    /** A down at the first x, moves through the middle ones and an up at the last, on the row. */
    private static void touch(View row, float... xs) {
        // All events share the down time t, are spaced 10 ms apart and stay at y 20. (50, 50) is a
        // tap, and (300, …, 40) is a leftward swipe of 260 px.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 20, 0));
        }
    }

    @Test
    public void listShowsNotificationsOrEmptyPage() throws Exception {
        signIn();
        showNotifications();
        ListView list = list();
        String[] titles = {"Welcome", "Renewal reminder", "New answers", "Meeting today"};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list.getChildAt(i), R.id.tittle));
            // The seed data has 3 and 4 new.
            assertEquals(i >= 2, bold(list.getChildAt(i)));
        }
        assertEquals("Today", text(list.getChildAt(3), R.id.date));
        assertNotEquals("Today", text(list.getChildAt(2), R.id.date));

        Recorder recorder = new Recorder();
        new NetworkManager().register("newbie", "newbie@example.com", "secret1", app);
        recorder.await(RegistrationResult.class);
        View page = showNotifications();
        // The account just registered has no notifications, so the page's only first child is the
        // message.
        assertEquals("You have no notifications.", ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString());
    }

    @Test
    public void openOneMarksItRead() throws Exception {
        signIn();
        showNotifications();
        View row = list().getChildAt(2);
        await(() -> badge().equals("2"));
        touch(row, 50, 50);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationFragment);
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("New answers", text(page, R.id.tittle));
        assertNotEquals("Today", text(page, R.id.date));
        assertEquals("Two new answers were added under Licensing.", text(page, R.id.content));
        // Opening unread notification 3 lowers the badge from 2 to 1.
        await(() -> badge().equals("1"));

        // Back reloads the list from the server.
        activity.onBackPressed();
        await(() -> page() != null && ((ViewGroup) page()).getChildCount() > 0);
        // After reloading, row 2 is read and row 3 is still unread.
        assertTrue(!bold(list().getChildAt(2)) && bold(list().getChildAt(3)));

        // Recreating the screen, as a rotation does, with a notification open.
        touch(list().getChildAt(3), 50, 50);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationFragment);
        controller.recreate();
        activity = controller.get();
        // Runs the looper once so the restored fragment is resumed before the check.
        await(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container).isResumed());
    }

    @Test
    public void swipeAndDelete() throws Exception {
        signIn();
        showNotifications();
        ListView list = list();
        ViewGroup row = (ViewGroup) list.getChildAt(3);
        await(() -> badge().equals("2"));
        // The row, rebound to another item and back as scrolling does, swipes for its item only.
        NotificationsAdapter adapter = (NotificationsAdapter) list.getAdapter();
        // Binding the same row view to item 2 and back to item 3 checks that the swipe state
        // follows the item, not the view.
        adapter.getView(2, row, list);
        adapter.getView(3, row, list);
        touch(row, 300, 260, 200, 120, 40, 40);
        int deleteWidth = row.getChildAt(0).getWidth();
        assertTrue(deleteWidth > 0);
        // The swipe reveals the delete button in child 0 by shifting the front child 1 left by
        // exactly its width.
        assertEquals(-deleteWidth, row.getChildAt(1).getTranslationX(), 0);
        // getMap holds each item's open flag by id; item 2 stays closed.
        assertFalse(adapter.getMap().get(adapter.getItem(2).getId()));
        int deleted = adapter.getItem(3).getId();

        // The list's click on the open row does not open it (await runs the looper once).
        list.performItemClick(row, 3, list.getItemIdAtPosition(3));
        await(() -> true);
        // The notifications page stays in the container, so the open row was not opened.
        assertTrue(page() != null);

        row.findViewById(R.id.delete).performClick();
        await(() -> list().getChildCount() == 3);
        assertEquals("New answers", text(list().getChildAt(2), R.id.tittle));
        // The deleted item was unread, so the badge drops to 1.
        await(() -> badge().equals("1"));
        // Closing the row after its item was deleted marks that item closed.
        touch(row, 50, 50);
        // Gives the close gesture time to finish before its flag is read.
        Thread.sleep(400);
        assertFalse(adapter.getMap().get(deleted));

        Recorder recorder = new Recorder();
        new NetworkManager().loadNotifications(app);
        List<?> left = recorder.await(NotificationsLoaded.class).getNotifications();
        assertEquals(3, left.size());
        // The server now holds three notifications, the last with id 3, so id 4 was deleted.
        assertEquals(3, ((Notification) left.get(2)).getId());
    }
}
