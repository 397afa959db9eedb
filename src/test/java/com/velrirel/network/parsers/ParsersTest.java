package com.velrirel.network.parsers;

import com.velrirel.AppTestBase;
import com.velrirel.authentification.session.Session;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.messages.LogOut;
import com.velrirel.messages.PerformAlertDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParsersTest extends AppTestBase {

    private static final byte[] ENDED = "{\"error\":{\"code\":\"-99\",\"message\":\"Session ended\"}}".getBytes();
    private static final byte[] FAILED = "{\"error\":{\"code\":\"1\",\"message\":\"Invalid Parameters\"}}".getBytes();
    private static final byte[] BROKEN = "<html>502</html>".getBytes();

    @Test
    public void accountParsersErrorPaths() {
        Recorder recorder = new Recorder();
        for (ParserAbstractClass<?> parser : new ParserAbstractClass<?>[]{new LoadProfileDataParser(),
                new UpdateProfileDataParser(), new LoadVehicleInfoParser(), new UpdateVehicleParser(), new LoadAlertsParser()}) {
            String name = parser.getClass().getSimpleName();
            assertNull(name, parser.parse(ENDED, app));
            assertNotNull(name, recorder.last(LogOut.class));
            assertNull(name, parser.parse(FAILED, app));
            assertEquals(name, "Invalid Parameters", recorder.last(PerformAlertDialog.class).getMessage());
            recorder.events.clear();
            assertNull(name, parser.parse(BROKEN, app));
            assertNull(name, parser.parse("{}".getBytes(), app));
            assertTrue(name, recorder.events.isEmpty());
        }

        SessionManager.putSession(new Session("demo", "t1"), app);
        assertFalse(new ChangePasswordParser().parse(BROKEN, app));
        assertFalse(new ChangePasswordParser().parse("{}".getBytes(), app));
        assertTrue(recorder.events.isEmpty());
        assertEquals("t1", SessionManager.getSession(app).getToken());
    }
}
