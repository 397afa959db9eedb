/*
 * Collects username, email and password and sends them through NetworkManager.register while a
 * non-cancelable waiting dialog is up. Between onCreateView and onDestroyView the fragment
 * subscribes to EventBus. A RegistrationResult of RESULT_OK moves on to MainActivity, and any
 * PerformAlertDialog, including its own empty-fields alert, dismisses the waiting dialog. It also
 * posts BarState so the host activity shows the bar titled REGISTRATION.
 */
package com.velrirel.authentification.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.main.MainActivity;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.authentification.RegistrationResult;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

/**
 * Registration page; on success NetworkManager has already stored the session.
 */
public class RegistrationFragment extends Fragment {

    private ProgressDialog waitingDialog;

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView keeps one registration per view, so
        // a view rebuilt from the back stack registers again only after the old one has
        // unregistered.
        EventBus.getDefault().register(this);
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);
        EventBus.getDefault().post(new BarState(true, "REGISTRATION"));
        final View view = inflater.inflate(R.layout.fragment_registration, container, false);
        view.findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the fields are checked. When a field is empty, the alert posted
                // below reaches onEvent(PerformAlertDialog) in this fragment and closes the dialog
                // again.
                waitingDialog.show();
                String username = ((TextView) view.findViewById(R.id.username)).getText().toString();
                String email = ((TextView) view.findViewById(R.id.email)).getText().toString();
                String password = ((TextView) view.findViewById(R.id.password)).getText().toString();
                if (!username.isEmpty() && !email.isEmpty() && !password.isEmpty()) {
                    // On success, NetworkManager.register stores the session and then posts
                    // RegistrationResult. A null session from the parser posts nothing from there.
                    new NetworkManager().register(username, email, password, getActivity());
                }
                else
                    EventBus.getDefault().post(new PerformAlertDialog(getString(R.string.emptyFields), "REGISTRATION"));
            }
        });
        return view;
    }

    public void onEvent(RegistrationResult event) {
        waitingDialog.dismiss();
        if (event.getResult() == RegistrationResult.RESULT_OK) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            // Finishing the host removes the sign-in screen from the task, so pressing back in
            // MainActivity does not return to it.
            getActivity().finish();
        }
    }

    /**
     * Every alert, the server's refusal included, ends the waiting spinner.
     */
    public void onEvent(PerformAlertDialog event) {
        waitingDialog.dismiss();
    }
}
