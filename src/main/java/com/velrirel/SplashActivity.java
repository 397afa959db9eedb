/*
 * Shows a splash screen and builds the menu model, then after a delay read from the splashTime
 * integer resource routes to the next screen. The route depends on a "started" boolean in the
 * "velrirel" private preferences: true goes to LoginActivity, while missing or false goes to
 * TermsActivity. The delayed task finishes the splash, so Back does not return to it.
 */
package com.velrirel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.velrirel.authentification.LoginActivity;
import com.velrirel.menu.MenuModelBuilder;

public class SplashActivity extends Activity {

    /**
     * Created on the main thread, so the delayed route runs there; onDestroy clears every callback
     * it holds.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate( Bundle icicle ) {
        super.onCreate( icicle );
        MenuModelBuilder.createMenuModel(this);
        setContentView(R.layout.splash_screen);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/MyriadProRegular.ttf");
        ((TextView)findViewById(R.id.splash_header)).setTypeface(type);
        ((TextView)findViewById(R.id.splash_bottom)).setTypeface(type);
        handler.postDelayed( new Runnable() {
            public void run() {
                SharedPreferences spref = getSharedPreferences("velrirel", MODE_PRIVATE);
                Intent mainIntent;
                if(spref.getBoolean("started", false))
                    mainIntent = new Intent( SplashActivity.this, LoginActivity.class );
                else
                    mainIntent = new Intent( SplashActivity.this, TermsActivity.class);
                SplashActivity.this.startActivity( mainIntent );
                // Finishing after startActivity keeps the splash off the back stack.
                SplashActivity.this.finish();
            }
        }, getResources().getInteger(R.integer.splashTime));
    }

    // Leaving the splash before the delay ends drops the pending route.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
