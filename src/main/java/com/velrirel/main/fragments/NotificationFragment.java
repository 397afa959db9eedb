/*
 * Shows one notification's title, date and message, and passes it to changeStatusNotification each
 * time the view is created. The notification travels in the arguments bundle, so the no-argument
 * constructor can rebuild the fragment after the system recreates it.
 */
package com.velrirel.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.main.model.Notification;
import com.velrirel.messages.BarState;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationFragment  extends Fragment {

    private Notification notification;

    /**
     * Used by the system to recreate the fragment; the notification comes back from the arguments.
     */
    public NotificationFragment() {
    }

    /**
     * Stores the notification under the "notification" key, which onCreateView reads back.
     */
    public NotificationFragment(Notification notification) {
        Bundle args = new Bundle();
        args.putSerializable("notification", notification);
        setArguments(args);
    }

    public void onResume(){
        super.onResume();
        EventBus.getDefault().post(new BarState(true, "NOTIFICATIONS"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        notification = (Notification) getArguments().getSerializable("notification");
        // Runs on every view creation, including a return from the back stack.
        new NetworkManager().changeStatusNotification(getActivity(), notification);
        View view = inflater.inflate(R.layout.fragment_notification_item, container, false);
        ((TextView)view.findViewById(R.id.tittle)).setText(notification.getTittle());
        // Formatting both values as year/month/day in the default time zone compares calendar
        // days, so 09:00 and 23:59 on the same day both show Today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Any other day gets a relative phrase built from the notification time and the current
        // time, such as "3 days ago".
        if (sdf.format(new Date()).equals(sdf.format(notification.getNotificationDate())))
            ((TextView)view.findViewById(R.id.date)).setText("Today");
        else
            ((TextView)view.findViewById(R.id.date)).setText(DateUtils.getRelativeTimeSpanString(
                    notification.getNotificationDate().getTime(),
                    System.currentTimeMillis(),
                    0L,
                    DateUtils.FORMAT_ABBREV_WEEKDAY
            ));

        ((TextView)view.findViewById(R.id.content)).setText(notification.getMessage());
        return view;
    }
}
