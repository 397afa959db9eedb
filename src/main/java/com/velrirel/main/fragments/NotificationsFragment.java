/*
 * Loads the notification list behind a blocking wait dialog, then fills its container with either
 * the list layout or an empty-state layout. Clicking a row opens NotificationFragment for that
 * notification and puts the switch on the back stack. Event bus registration spans onCreateView to
 * onDestroyView. Both event handlers dismiss the wait dialog, and pausing closes it too.
 */
package com.velrirel.main.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrirel.R;
import com.velrirel.main.fragments.adapters.NotificationsAdapter;
import com.velrirel.main.model.Notification;
import com.velrirel.messages.BarState;
import com.velrirel.messages.NotificationsLoaded;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NotificationsFragment extends Fragment {

    private ProgressDialog waitingDialog;
    private boolean isEmpty = true;

    @Override
    public void onPause() {
        // A result arriving while paused still fills the list, but the dialog is closed here so
        // it does not outlive the visible screen.
        waitingDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before loadNotifications so the NotificationsLoaded result is not missed.
        EventBus.getDefault().register(this);
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();
        // The inflated layout is a holder whose children are swapped once the result arrives.
        View view =  inflater.inflate(R.layout.container, container, false);
        EventBus.getDefault().post(new BarState(true, "NOTIFICATIONS"));
        new NetworkManager().loadNotifications(getActivity());
        return view;
    }

    /**
     * Any posted alert dialog request ends the wait, whatever its source.
     */
    public void onEvent(PerformAlertDialog event) {
        waitingDialog.dismiss();
    }

    public void onEvent(final NotificationsLoaded event) {
        waitingDialog.dismiss();
        // A non-empty result gets the list layout; an empty one gets the empty-state layout.
        if (event.getNotifications().size() > 0) {
            // The view changes go through runOnUiThread, so this handler does not have to be
            // called on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout) getView().findViewById(R.id.container)).removeAllViews();
                    ((LinearLayout) getView().findViewById(R.id.container)).addView(
                            getActivity().getLayoutInflater().inflate(
                                    R.layout.fragment_notifications,
                                    (LinearLayout) getView().findViewById(R.id.container),
                                    false
                            )
                    );
                    final List<Notification> notifications = event.getNotifications();
                    final NotificationsAdapter adapter = new NotificationsAdapter(
                            getActivity(),
                            notifications
                    );
                    ((ListView) getView().findViewById(R.id.notifications)).setAdapter(adapter);
                    ((ListView) getView().findViewById(R.id.notifications)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each row carries its notification id as the view tag.
                            int notificationID = (Integer) view.getTag();
                            // A true entry in the adapter's map for this id makes the click do
                            // nothing.
                            if (adapter.getMap() != null && adapter.getMap().get(notificationID)) {
                                return;
                            }
                            // Opens the first notification whose id matches the tag, then stops
                            // searching.
                            for (int i = 0; i < notifications.size(); i++) {
                                if (notifications.get(i).getId() == notificationID) {
                                    Fragment fragment = new NotificationFragment(notifications.get(i));
                                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                                    // Added to the back stack so that Back undoes the replacement.
                                    trans.addToBackStack(null);
                                    trans.replace(R.id.container, fragment);
                                    trans.commit();
                                    break;
                                }
                            }
                        }
                    });
                }
            });
        } else {
            isEmpty = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout) getView().findViewById(R.id.container)).removeAllViews();
                    ((LinearLayout) getView().findViewById(R.id.container)).addView(
                            getActivity().getLayoutInflater().inflate(
                                    R.layout.fragment_empty_notifications,
                                    (LinearLayout) getView().findViewById(R.id.container),
                                    false
                            )
                    );
                }
            });
        }
    }
}
