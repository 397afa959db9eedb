package com.velrirel;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.messages.authentification.LoginResult;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on the address of the serverUrl setting before each test, with its
 * seed data, and drops the EventBus subscribers and the cached session after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Server.start(8321, "stubs/server/data.txt");
        SessionManager.clearSession(app);
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: requests run on their own threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(10);
        }
    }

    /** Signs the demo user in through NetworkManager and stores the session, as LoginFragment does. */
    protected Session signIn() throws Exception {
        Recorder recorder = new Recorder();
        new NetworkManager().doLoginRequest("demo", "demo123", app);
        LoginResult result = recorder.await(LoginResult.class);
        EventBus.getDefault().unregister(recorder);
        SessionManager.putSession(result.getSession(), app);
        return result.getSession();
    }

    /** Records every event posted on EventBus while registered. */
    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        public Recorder() {
            EventBus.getDefault().register(this);
        }

        public void onEvent(Object event) {
            events.add(event);
        }

        /** The last event of the type, or null. */
        public <T> T last(Class<T> type) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }

        /** Runs the main looper until an event of the type arrives, and returns it. */
        public <T> T await(final Class<T> type) throws Exception {
            AppTestBase.await(() -> last(type) != null);
            return last(type);
        }
    }
}
