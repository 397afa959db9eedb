/*
 * Checks how a push broadcast is handled in three states. While MainActivity is in front, it
 * refreshes the unread badge. While paused, it posts a system notification whose content intent
 * opens MainActivity. Without a session, it posts nothing. The test marks a notification read over
 * HTTP at the local test server, so only the push can tell the app. It then replays the saved
 * intent to confirm the notifications page opens. The steps share one token, controller and
 * notification manager, so their order matters.
 */
package com.velrirel.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.velrirel.AppTestBase;
import com.velrirel.R;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.fragments.NotificationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends AppTestBase {

    /**
     * Broadcasting an Intent with this receive action is how each step simulates an incoming push.
     */
    private static final String PUSH = "com.google.android.c2dm.intent.RECEIVE";

    @Test
    public void pushRefreshesBadgeOrShowsNotification() throws Exception {
        String token = signIn().getToken();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final TextView badge = controller.get().findViewById(R.id.notificationsCount);
        // The badge starts at 2, the unread count of the seeded account.
        await(() -> badge.getText().toString().equals("2"));

        // Another device reads notification 4: only the push tells the app.
        HttpURLConnection read = (HttpURLConnection) new URL("http://localhost:8321/notification_read").openConnection();
        read.setDoOutput(true);
        read.getOutputStream().write(("token=" + token + "&sid=4").getBytes("UTF-8"));
        // Reading the response sends the POST and waits for it, so the server has stored the read
        // before the push is broadcast.
        read.getInputStream().close();
        app.sendBroadcast(new Intent(PUSH));
        // This push carries no message; the foreground app reloads the count, and 2 minus
        // notification 4 gives 1.
        await(() -> badge.getText().toString().equals("1"));

        // Once paused, a push with a message should become a system notification rather than a
        // badge update.
        controller.pause();
        app.sendBroadcast(new Intent(PUSH).putExtra("message", "New answers"));
        // Runs the queued main-thread work so the receiver has finished before the manager is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The Intent wrapped by the notification's PendingIntent; it is reused below to start
        // MainActivity as a tap on the notification would.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Signed out, a push shows nothing: the main screen it opens needs a session.
        SessionManager.clearSession(app);
        // Clears the first notification so that the zero count below reflects only the signed-out
        // push.
        manager.cancelAll();
        app.sendBroadcast(new Intent(PUSH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // Restores the session with the same token; the activity started from the saved intent
        // needs it to load.
        SessionManager.putSession(new Session("demo", token), app);

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        await(() -> {
            Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            return page instanceof NotificationsFragment
                    && page.getView().findViewById(R.id.notifications) instanceof ListView;
        });
    }
}
