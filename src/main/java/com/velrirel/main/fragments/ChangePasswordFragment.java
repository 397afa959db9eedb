/*
 * Sends the old and new password through NetworkManager.changePassword while a non-cancelable
 * waiting dialog is up, then reports the outcome through PerformAlertDialog. It subscribes to
 * EventBus from onCreateView to onDestroyView. PaswordChanged closes the dialog and posts the
 * success alert, and any other alert closes it too. It sets the bar title when its view is created
 * and posts FragmentStarted(1) on each resume.
 */
package com.velrirel.main.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrirel.R;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PaswordChanged;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.FragmentStarted;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

/**
 * Sends the old and new password. Empty fields are left to the server, whose "Invalid Parameters"
 * ChangePasswordParser turns into its own alert.
 */
public class ChangePasswordFragment extends Fragment {

    private ProgressDialog waitingDialog;
    private EditText oldPassword, newPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);

        oldPassword = (EditText) view.findViewById(R.id.oldPassword);
        newPassword = (EditText) view.findViewById(R.id.newPassword);

        view.findViewById(R.id.changeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingDialog.show();
                new NetworkManager().changePassword(oldPassword.getText().toString(), newPassword.getText().toString(), getActivity());
            }
        });

        EventBus.getDefault().post(new BarState(true, getString(R.string.changePasswordTittle)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new FragmentStarted(1));
    }

    @Override
    public void onPause() {
        // Dismissed on pause so that a request still in flight cannot leave the dialog over
        // whatever screen comes next; a late reply then only dismisses it again.
        waitingDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Error alerts raised while parsing the reply, and NetworkManager's unreachable-server alert,
     * both end the waiting dialog here.
     */
    public void onEvent(PerformAlertDialog event) {
        waitingDialog.dismiss();
    }

    public void onEvent(PaswordChanged event) {
        waitingDialog.dismiss();
        // This alert also comes back to onEvent(PerformAlertDialog) above, where the second
        // dismiss of an already closed dialog changes nothing.
        EventBus.getDefault().post(new PerformAlertDialog("Password was changed.", getString(R.string.changePasswordTittle)));
    }
}
