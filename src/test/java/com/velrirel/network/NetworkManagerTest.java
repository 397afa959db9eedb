package com.velrirel.network;

import com.velrirel.AppTestBase;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.messages.LogOut;
import com.velrirel.messages.PaswordChanged;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.authentification.LoginResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class NetworkManagerTest extends AppTestBase {

    @Test
    public void signInRoundTrip() throws Exception {
        Recorder recorder = new Recorder();
        new NetworkManager().doLoginRequest("demo", "demo123", app);
        LoginResult ok = recorder.await(LoginResult.class);
        assertEquals(LoginResult.RESULT_OK, ok.getResult());
        assertEquals("demo", ok.getSession().getLogin());
        assertNotNull(ok.getSession().getToken());

        recorder.events.clear();
        new NetworkManager().doLoginRequest("demo", "wrong", app);
        LoginResult failed = recorder.await(LoginResult.class);
        assertEquals(LoginResult.RESULT_FAILED, failed.getResult());
        assertNull(failed.getSession());
    }

    @Test
    public void errorReplies() throws Exception {
        Session old = signIn();
        Recorder recorder = new Recorder();
        new NetworkManager().forgotPassword("nobody@example.com", app);
        assertEquals("No account uses this email", recorder.await(PerformAlertDialog.class).getMessage());

        // A new password ends the old token: a call that still carries it answers -99.
        new NetworkManager().changePassword("demo123", "secret", app);
        recorder.await(PaswordChanged.class);
        SessionManager.putSession(old, app);
        recorder.events.clear();
        new NetworkManager().loadProfileInfo(app);
        recorder.await(LogOut.class);
        assertNull(recorder.last(PerformAlertDialog.class));
    }
}
