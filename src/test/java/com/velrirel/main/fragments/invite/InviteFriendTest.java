package com.velrirel.main.fragments.invite;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.velrirel.AppTestBase;
import com.velrirel.R;
import com.velrirel.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.velrirel.main.MainActivityTest.idle;
import static com.velrirel.main.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteFriendTest extends AppTestBase {

    private MainActivity a;

    private int background(int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private Fragment tab() {
        return a.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.tabContainer);
    }

    private String sent(String email) throws Exception {
        ((EditText) a.findViewById(R.id.inviteEmail)).setText(email);
        a.findViewById(R.id.sendInvite).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void emailAndFacebookTabs() throws Exception {
        signIn();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int selected = a.getResources().getColor(R.color.textHeaderColor);
        int none = a.getResources().getColor(R.color.transparent);
        tap(a, "INVITE FRIEND");
        assertEquals("INVITE FRIEND", ((TextView) a.findViewById(R.id.barText)).getText().toString());
        assertTrue(tab() instanceof InviteByEmailFragment);
        assertEquals(selected, background(R.id.email));
        assertEquals("Invitation was sent.", sent("friend@example.com"));

        a.findViewById(R.id.facebook).performClick();
        idle(a);
        final TextView link = (TextView) a.findViewById(R.id.refLink);
        await(() -> link.getText().length() > 0);
        assertEquals("http://localhost:8321/ref/demo", link.getText().toString());
        assertEquals(selected, background(R.id.facebook));
        assertEquals(none, background(R.id.email));
        a.findViewById(R.id.share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Flocalhost%3A8321%2Fref%2Fdemo",
                share.getData().toString());

        a.findViewById(R.id.email).performClick();
        idle(a);
        assertEquals(selected, background(R.id.email));
        assertEquals(none, background(R.id.facebook));
        assertEquals("Invitation was not sent.", sent(""));
    }
}
