package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;

/** Starts the app the way the launcher does, as a new install with its permissions granted. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallShowsConfirmationScreenAndRegistersPushIdentity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertNotNull(activity.findViewById(R.id.editText));
        assertNotNull(activity.findViewById(R.id.btnconfirm));
        assertEquals("최초 설치 시 본사 인증을 받으시길 바랍니다.", ShadowToast.getTextOfLatestToast());
        Cursor device = new AppDB(app).infoDevice(new AppDB(app));
        assertEquals(1, device.getCount());
        device.moveToFirst();
        assertTrue(device.getString(1), device.getString(1).matches("\\d{14}_.{20}"));
        device.close();
    }
}
