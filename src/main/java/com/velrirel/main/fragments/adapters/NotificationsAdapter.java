/*
 * Shows Notification objects as swipeable list rows and deletes them on request. getView fills
 * each row with title, message, date and read or unread styling. It also records in openMap, keyed
 * by notification id, whether that row has been swiped open. openMap is written from the UI thread
 * and from short background threads, and getMap hands it to callers. The constructor and every
 * delete post NotificationsCountLoaded events over EventBus. Deletes also post
 * NotificationsLoaded, so subscribers get the current list.
 */
package com.velrirel.main.fragments.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;
import com.velrirel.R;
import com.velrirel.main.model.Notification;
import com.velrirel.messages.NotificationsCountLoaded;
import com.velrirel.messages.NotificationsLoaded;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationsAdapter extends ArraySwipeAdapter<Notification> {

    /**
     * Maps a notification id to true once a swipe on its row starts opening. The value goes back
     * to false whenever the row is bound, or 200 ms after the row closes.
     */
    private volatile Map<Integer, Boolean> openMap = new ConcurrentHashMap<>();

    public NotificationsAdapter(Context context, List<Notification> objects) {
        super(context, R.layout.item_notification, objects);
        // Posted during construction, so subscribers get the count for the initial list before any
        // row is bound.
        EventBus.getDefault().post(new NotificationsCountLoaded(objects));
    }

    public Map<Integer, Boolean> getMap() {
        return openMap;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Every bind resets the item to false, so a row that is redrawn counts as closed until a
        // new swipe starts.
        openMap.put(getItem(position).getId(), false);
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notification, null, true);
            // Added once per row view, so a recycled row does not collect listeners.
            ((SwipeLayout) convertView).addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // The tag set below holds the id of the item the row shows now, so a recycled
                    // row reports its current item.
                    openMap.put((Integer) layout.getTag(), true);
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // The row's tag names the item it shows now, read before the row can be rebound.
                    final Integer id = (Integer) layout.getTag();
                    // Mark the item as closed only after a short delay
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sleep runs on its own thread so the UI thread is not
                                // blocked. If the wait is interrupted, it ends early and the item
                                // is still marked closed.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            openMap.put(id, false);
                        }
                    }).start();
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
        }

        // The swipe listeners read this tag, so it must be reset on every bind for a recycled row
        // to report the right item.
        convertView.setTag(getItem(position).getId());
        ((TextView) convertView.findViewById(R.id.tittle)).setText(getItem(position).getTittle());
        ((TextView) convertView.findViewById(R.id.content)).setText(getItem(position).getMessage());
        // Compares only the year, month and day in the default time zone. A notification from
        // earlier the same day shows "Today", while one from the day before falls to the relative
        // span below.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        if (dateFormat.format(new Date()).equals(dateFormat.format(getItem(position).getNotificationDate()))) {
            ((TextView) convertView.findViewById(R.id.date)).setText("Today");
        } else {
            ((TextView) convertView.findViewById(R.id.date)).setText(DateUtils.getRelativeTimeSpanString(getItem(position).getNotificationDate().getTime(), System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_WEEKDAY));
        }

        // Records the adapter position at bind time, and the click handler reads it back. A
        // recycled row gets the new position on its next bind.
        convertView.findViewById(R.id.delete).setTag(position);

        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // The item is removed on the server first, then from the local list. getItem(pos)
                // is evaluated before remove shifts the later items.
                new NetworkManager().removeNotification(getContext(), getItem(pos));
                remove(getItem(pos));
                // A new list of the items that remain is built, so both events carry the same
                // contents after the delete.
                List<Notification> notis = new ArrayList<>();
                for (int i = 0; i < getCount(); i++) {
                    notis.add(getItem(i));
                }
                EventBus.getDefault().post(new NotificationsCountLoaded(notis));
                EventBus.getDefault().post(new NotificationsLoaded(notis));
            }
        });

        // Styles are set in both branches, because a recycled row would otherwise keep the
        // previous item's read or unread look.
        if (getItem(position).isRead()) {
            ((TextView) convertView.findViewById(R.id.tittle)).setTextAppearance(getContext(), R.style.normalHeader);
            ((TextView) convertView.findViewById(R.id.content)).setTextAppearance(getContext(), R.style.normalText);
            ((TextView) convertView.findViewById(R.id.date)).setTextAppearance(getContext(), R.style.normalText);
        } else {
            ((TextView) convertView.findViewById(R.id.tittle)).setTextAppearance(getContext(), R.style.boldHeader);
            ((TextView) convertView.findViewById(R.id.content)).setTextAppearance(getContext(), R.style.boldText);
            ((TextView) convertView.findViewById(R.id.date)).setTextAppearance(getContext(), R.style.boldText);
        }

        return convertView;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // The swipe layout is the row layout itself. getView casts that layout's root to
        // SwipeLayout.
        return R.layout.item_notification;
    }


}
