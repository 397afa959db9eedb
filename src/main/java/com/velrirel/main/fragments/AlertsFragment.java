/*
 * Shows and edits two alert flags: a remote load fills the switches, and each switch change sends
 * both current values back and repaints both icons. Event bus registration spans onCreateView to
 * onDestroyView, so the handlers can run while the fragment is paused. The wait dialog field is
 * set before the request goes out, since both event handlers dismiss it.
 */
package com.velrirel.main.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.velrirel.R;
import com.velrirel.main.model.Alerts;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.FragmentStarted;
import com.velrirel.messages.main.LoadAlertsResult;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

/**
 * Shows two alert switches. A blocking wait dialog stays up until a LoadAlertsResult, a
 * PerformAlertDialog or a pause dismisses it. Events are received while the view exists.
 */
public class AlertsFragment extends Fragment {

    private ProgressDialog waitingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the load request so its result event is not missed; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();
        // The result comes back as LoadAlertsResult on the event bus, also while paused.
        new NetworkManager().loadAlertsState(getActivity());
        final View view = inflater.inflate(R.layout.fragment_alerts, container, false);
        EventBus.getDefault().post(new BarState(true, "ALERTS"));
        ((Switch)view.findViewById(R.id.individual)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both switches are read whichever one fired, so each request carries the full
                // pair of flags rather than just the changed one.
                Alerts alerts = new Alerts(((Switch)view.findViewById(R.id.individual)).isChecked(), ((Switch)view.findViewById(R.id.industry)).isChecked());
                // The icons are updated right after the request is sent, from the local values,
                // without waiting for any reply.
                new NetworkManager().setAlertsState(getActivity(), alerts);
                ((ImageView)getView().findViewById(R.id.ic_individual)).setImageResource(
                        alerts.getIndividual()?R.mipmap.ic_alert_active:R.mipmap.ic_alert_passive
                );
                ((ImageView)getView().findViewById(R.id.ic_industrial)).setImageResource(
                        alerts.getMembership()?R.mipmap.ic_alert_active:R.mipmap.ic_alert_passive
                );
            }
        });

        ((Switch)view.findViewById(R.id.industry)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same work as the other listener; only the order of the two icon updates differs.
                Alerts alerts = new Alerts(((Switch)view.findViewById(R.id.individual)).isChecked(), ((Switch)view.findViewById(R.id.industry)).isChecked());
                new NetworkManager().setAlertsState(getActivity(), alerts);
                ((ImageView)getView().findViewById(R.id.ic_industrial)).setImageResource(
                        alerts.getMembership()?R.mipmap.ic_alert_active:R.mipmap.ic_alert_passive
                );
                ((ImageView)getView().findViewById(R.id.ic_individual)).setImageResource(
                        alerts.getIndividual()?R.mipmap.ic_alert_active:R.mipmap.ic_alert_passive
                );
            }
        });
        return view;
    }

    public void onResume() {
        super.onResume();
        // Posts FragmentStarted with 4 on every resume, not only on first creation.
        EventBus.getDefault().post(new FragmentStarted(4));
    }

    public void onPause() {
        // Dismissing here keeps the non-cancelable dialog from blocking once the screen leaves;
        // dismiss on a dialog that is already closed does nothing.
        waitingDialog.dismiss();
        super.onPause();
    }

    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so a recreated view registers again
        // without a duplicate subscription.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEvent(PerformAlertDialog event) {
        // Any posted alert dialog request closes the wait dialog, whether or not it concerns
        // alerts.
        waitingDialog.dismiss();
    }

    public void onEvent(LoadAlertsResult event) {
        Alerts alerts = event.getAlerts();
        ((Switch)getView().findViewById(R.id.individual)).setChecked(alerts.getIndividual());
        ((Switch)getView().findViewById(R.id.industry)).setChecked(alerts.getMembership());
        waitingDialog.dismiss();
    }
}
