package com.velrirel.network;

import com.velrirel.AppTestBase;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.messages.LogOut;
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
}
