/*
 * Hosts the sign-in flow and acts as the EventBus receiver for its fragments. They post BarState
 * to show or hide the top bar and set its title, PerformAlertDialog to show a one-button message
 * dialog, and ShowDonate to open the donation page in a WebFragment. onCreate sends a user who
 * already has a stored session straight to MainActivity. The activity also rebroadcasts its window
 * focus as a bare Boolean, which CustomSpinner listens for.
 */
package com.velrirel.authentification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.authentification.fragments.LoginFragment;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.MainActivity;
import com.velrirel.main.fragments.WebFragment;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.ShowDonate;

import de.greenrobot.event.EventBus;

/**
 * Sign-in screen: a bar and a container for the login, registration and guest pages.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the session check so that it stays paired with the unregister in
        // onDestroy, even when the activity finishes at once.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_login);

        // A stored session skips the sign-in.
        if (SessionManager.getSession(this) != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (savedInstanceState == null) {
            // Runs only on a fresh start: after recreation the fragment manager restores the
            // current page itself, and replacing it here would throw away whichever page was
            // showing.
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, new LoginFragment());
            trans.commit();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(BarState event) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its space in the layout.
        findViewById(R.id.bar).setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.barText)).setText(event.getTitle());
    }

    public void onEvent(PerformAlertDialog event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_simple, null);
        final TextView text = (TextView) view.findViewById(R.id.message);
        TextView title = (TextView) view.findViewById(R.id.tittle);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.canselButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        text.setText(event.getMessage());
        title.setText(event.getTittle());
        dialog.show();
    }

    public void onEvent(ShowDonate event) {
        String title = "DONATE";
        String url = "http://dev.portal.example/content/donations";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        WebFragment webFragment = new WebFragment();
        webFragment.setArguments(bundle);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.container, webFragment);
        // Added to the back stack so the back button returns from the donation page to the page
        // that was showing before.
        trans.addToBackStack(null);
        trans.commit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted as a plain Boolean, so every subscriber with onEvent(Boolean) receives it.
        // CustomSpinner treats regained focus as a sign that its dropdown has closed.
        EventBus.getDefault().post(hasFocus);
    }
}
