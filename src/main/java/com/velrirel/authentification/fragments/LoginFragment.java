/*
 * Login screen that sends credentials or a password-reset email through NetworkManager and handles
 * outcomes in EventBus onEvent handlers. The fragment registers for events when its view is
 * created and unregisters when the view is destroyed. The handlers for LoginResult,
 * PerformForgotPasswordConfirm and PerformAlertDialog each close the shared waiting dialog. A
 * successful login opens MainActivity, finishes the host and stores the session, while the other
 * buttons put registration or guest fragments on the back stack.
 */
package com.velrirel.authentification.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.MainActivity;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.authentification.LoginResult;
import com.velrirel.messages.authentification.PerformForgotPasswordConfirm;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

public class LoginFragment extends Fragment {

    /**
     * Shown before each network request and dismissed by every onEvent handler; it is not
     * cancelable, so only those handlers or the forgot-dialog cancel button close it.
     */
    private ProgressDialog waitingDialog;
    /**
     * Holds the most recently built forgot-password dialog, so the confirm handler can close it
     * after a reset request.
     */
    private AlertDialog forgotDialog;

    /**
     * Events are received while the view exists, so a result posted while paused still reaches
     * its handler.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; registering the same object twice without
        // unregistering makes EventBus throw.
        EventBus.getDefault().register(this);
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);
        // BarState here carries false and an empty title, unlike the guest and introduction
        // screens, which pass true and a title.
        EventBus.getDefault().post(new BarState(false, ""));
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        SpannableString content = new SpannableString(getResources().getString(R.string.forgotPass));
        // Underlines the whole forgot-password label, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        ((TextView)view.findViewById(R.id.forgotPass)).setText(content);
        view.findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting dialog opens before validation; with an empty field, the
                // PerformAlertDialog posted below reaches this fragment's own handler on the same
                // thread, which dismisses it again.
                waitingDialog.show();
                String login = ((TextView) view.findViewById(R.id.login)).getText().toString();
                String pass = ((TextView) view.findViewById(R.id.password)).getText().toString();
                // Both fields must be non-empty; whitespace-only input counts as filled because
                // nothing is trimmed.
                if(!login.isEmpty() && !pass.isEmpty()) {
                    new NetworkManager().doLoginRequest(login, pass, getActivity());
                }
                else
                    EventBus.getDefault().post(new PerformAlertDialog(getResources().getString(R.string.emptyFields), "SIGN IN"));
            }
        });
        view.findViewById(R.id.registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new RegistrationFragment());
                // Added to the back stack without a name, so Back returns to the login screen.
                trans.addToBackStack(null);
                trans.commit();
            }
        });
        view.findViewById(R.id.guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new GuestFragment());
                trans.addToBackStack(null);
                trans.commit();
            }
        });
        view.findViewById(R.id.forgotPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Inflated with a null parent because the dialog supplies its own container; this
                // local view shadows the fragment's outer view.
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
                builder.setView(view);
                // A new dialog is built on each click and replaces the previous reference.
                forgotDialog = builder.create();
                final EditText email = (EditText)view.findViewById(R.id.email);
                view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // runOnUiThread runs the block at once when already on the main thread, as
                        // in a click handler, so the keyboard is hidden and the waiting dialog
                        // shown before the request starts.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                                inputManager.hideSoftInputFromWindow(email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                waitingDialog.show();
                            }
                        });
                        // The email text is sent as typed, with no emptiness check, unlike the
                        // login fields.
                        new NetworkManager().forgotPassword(email.getText().toString(), getActivity());
                    }
                });
                view.findViewById(R.id.canselButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                waitingDialog.dismiss();
                            }
                        });
                        // Cancel closes both dialogs; dismissing the waiting dialog when it is not
                        // showing has no effect.
                        forgotDialog.dismiss();
                    }
                });
                forgotDialog.show();
            }
        });
        return view;
    }

    /**
     * Only calls the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Every result other than RESULT_OK, whatever its value, is treated as wrong credentials.
     */
    public void onEvent(LoginResult event){
        waitingDialog.dismiss();
        if(event.getResult() == LoginResult.RESULT_OK) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
            // The session is saved after finish(); finish only schedules destruction, so
            // getActivity() still returns the host here.
            SessionManager.putSession(event.getSession(), getActivity());
        }
        else
            EventBus.getDefault().post(new PerformAlertDialog(getString(R.string.loginWrongDataText), getActivity().getString(R.string.loginHeader)));
    }

    /**
     * Replaces the forgot-password dialog with a confirmation dialog whose cancel button closes
     * only itself.
     */
    public void onEvent(PerformForgotPasswordConfirm event){
        waitingDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_forgot_password_confirm, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.canselButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        forgotDialog.dismiss();
        dialog.show();
    }

    /**
     * Any alert request, including the empty-fields one posted from this fragment, closes the
     * waiting dialog; this handler does not show the alert itself.
     */
    public void onEvent(PerformAlertDialog event) {
        waitingDialog.dismiss();
    }
}
