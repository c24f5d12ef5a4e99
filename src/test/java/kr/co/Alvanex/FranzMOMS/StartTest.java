package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the app the way the launcher does, as a new install with its permissions granted. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void newProcess() {
        TestApp.freshStart();
        TestApp.grantPermissions();
    }

    @Test
    public void newInstallShowsConfirmationScreenAndRegistersPushIdentity() {
        MainActivity activity = TestApp.launch();

        assertNotNull(activity.findViewById(R.id.editText));
        assertNotNull(activity.findViewById(R.id.btnconfirm));
        assertEquals("최초 설치 시 본사 인증을 받으시길 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.count("ECS_DEVICE"));
        String pingerid = TestApp.row("SELECT PINGID FROM ECS_DEVICE")[0];
        assertTrue(pingerid, pingerid.matches("\\d{14}_.{20}"));
        assertEquals(pingerid, RuntimeEnvironment.getApplication()
                .getSharedPreferences("fingerpush", Context.MODE_PRIVATE).getString("identity", null));
    }

    @Test
    public void laterStartReusesStoredPushIdentity() {
        TestApp.launch();
        String[] first = TestApp.row("SELECT DEVICEID, PINGID FROM ECS_DEVICE");

        TestApp.freshStart();
        TestApp.launch();

        assertEquals(1, TestApp.count("ECS_DEVICE"));
        assertEquals(first[1], TestApp.row("SELECT PINGID FROM ECS_DEVICE")[0]);
        assertEquals(first[0], TestApp.row("SELECT DEVICEID FROM ECS_DEVICE")[0]);
    }
}
