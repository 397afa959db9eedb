package com.velrirel.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velrirel.R;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.messages.main.ForceUpdateNotifications;

import de.greenrobot.event.EventBus;

/**
 * Receives pushes (com.google.android.c2dm.intent.RECEIVE). While the main screen is in front it
 * refreshes the notifications badge; otherwise it shows a status-bar notification whose tap opens
 * the notifications list.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Signed out, the main screen could not open, so nothing is shown.
        if (SessionManager.getSession(context) == null) {
            return;
        }
        if (MainActivity.IS_STARTED) {
            EventBus.getDefault().post(new ForceUpdateNotifications());
            return;
        }
        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("notifications", true);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later show nothing without a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_alert_active)
                .setContentTitle("VELRIREL")
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(0, builder.build());
    }
}
