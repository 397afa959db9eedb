/*
 * Robolectric checks of the first two screens, run against the server and cleared session that
 * AppTestBase sets up before each test. launch() builds SplashActivity, checks that its header and
 * bottom text share one non-default typeface, then steps the main looper through splashTime and
 * returns the class it started. The first test calls it before and after writing the "started"
 * flag, expecting the terms screen and then the sign-in screen. The second drives TermsActivity
 * through showing and hiding the terms text, then agreeing with the box unticked and ticked.
 */
package com.velrirel;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrirel.authentification.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    /** Runs SplashActivity until splashTime has passed and returns the screen it opened. */
    private String launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Typeface font = ((TextView) splash.findViewById(R.id.splash_header)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);
        assertSame(font, ((TextView) splash.findViewById(R.id.splash_bottom)).getTypeface());
        int time = splash.getResources().getInteger(R.integer.splashTime);
        // Only half of splashTime passes here, so a screen started now would mean the switch does
        // not wait; for a splashTime of 3000 this advances 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time / 2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A further full splashTime puts the clock at one and a half times the delay, past it even
        // when time / 2 rounds an odd value down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTermsThenLogin() {
        assertEquals(TermsActivity.class.getName(), launch());
        // commit() writes at once, so the second launch already reads the flag and goes to sign-in
        // instead of the terms.
        app.getSharedPreferences("velrirel", 0).edit().putBoolean("started", true).commit();
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void termsShowTextAndRecordAgreement() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        View doc = terms.findViewById(R.id.terms_info_text_scroll);
        View agree = terms.findViewById(R.id.terms_btn_agree);
        TextView link = terms.findViewById(R.id.terms_check_agree_info);
        // The first clickable span in the agree text opens the full terms; index 0 throws if the
        // text has none.
        ClickableSpan span = ((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0];
        span.onClick(link);
        // Idling lets posted work settle; a full, hidden progress bar then shows the text has
        // finished loading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, doc.getVisibility());
        assertEquals(View.GONE, agree.getVisibility());
        ProgressBar progress = terms.findViewById(R.id.progressBar);
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        terms.findViewById(R.id.terms_btn_back).performClick();
        assertEquals(View.GONE, doc.getVisibility());
        assertEquals(View.VISIBLE, agree.getVisibility());
        span.onClick(link);
        // With the text open, the back key hides it instead of finishing the screen.
        terms.onBackPressed();
        assertEquals(View.GONE, doc.getVisibility());
        assertFalse(terms.isFinishing());

        // Agreeing with the box unticked only shows a toast: no flag is written and no next screen
        // is started.
        agree.performClick();
        assertEquals("Please agree with terms and conditions", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("velrirel", 0).contains("started"));
        assertNull(shadowOf(terms).getNextStartedActivity());
        terms.findViewById(R.id.terms_check_agree).performClick();
        agree.performClick();
        assertTrue(app.getSharedPreferences("velrirel", 0).getBoolean("started", false));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }
}
