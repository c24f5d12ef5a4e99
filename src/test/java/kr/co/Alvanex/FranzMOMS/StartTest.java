/*
 * Launches MainActivity as the launcher does, with no office stored. Without the three runtime
 * permissions it starts TedPermissionActivity, whose answer either restarts MainActivity on a
 * cleared task or closes the app with a toast. With the permissions granted it shows the
 * confirmation form and creates one ECS_DEVICE row. That row's push identity matches the one saved
 * in the "fingerpush" preferences. Each test starts from freshStart, so static state from an
 * earlier test cannot skip these steps.
 */
package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Starts the app the way the launcher does: permissions, first install, push registration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void newProcess() {
        TestApp.freshStart();
    }

    /** Launches without permissions and answers TedPermission's request for them with the results given. */
    private static MainActivity answerPermissionRequest(int... results) {
        // No permissions are granted here, so the first activity MainActivity starts is the
        // permission request.
        MainActivity main = TestApp.launch();
        Intent ask = TestApp.nextStarted(main);
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        TedPermissionActivity asker = TestApp.open(TedPermissionActivity.class, ask);
        // The results passed in are matched to this permission array by index.
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Delivered straight to the asking activity, as the system dialog would.
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return main;
    }

    @Test
    public void grantingMissingPermissionsStartsAppAgain() {
        int granted = PackageManager.PERMISSION_GRANTED;
        MainActivity main = answerPermissionRequest(granted, granted, granted);

        Intent again = TestApp.nextStarted(main);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The flags must be exactly new task plus clear top, and the old MainActivity finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
        assertTrue(main.isFinishing());
    }

    @Test
    public void denyingAPermissionClosesTheApp() {
        int granted = PackageManager.PERMISSION_GRANTED;
        // Denying only CAMERA, the second permission, is enough to close the app.
        MainActivity main = answerPermissionRequest(granted, PackageManager.PERMISSION_DENIED, granted);

        assertEquals("발주고 앱을 이용하려면 접근 권한을 허용해야 합니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newInstallShowsConfirmationScreenAndRegistersPushIdentity() {
        TestApp.grantPermissions();
        MainActivity activity = TestApp.launch();

        assertNotNull(activity.findViewById(R.id.editText));
        assertNotNull(activity.findViewById(R.id.btnconfirm));
        assertEquals("최초 설치 시 본사 인증을 받으시길 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.count("ECS_DEVICE"));
        String pingerid = TestApp.row("SELECT PINGID FROM ECS_DEVICE")[0];
        // Fourteen digits, an underscore and twenty more characters. The value doubles as the
        // assertion message so a failure shows it.
        assertTrue(pingerid, pingerid.matches("\\d{14}_.{20}"));
        assertEquals(pingerid, RuntimeEnvironment.getApplication()
                .getSharedPreferences("fingerpush", Context.MODE_PRIVATE).getString("identity", null));
    }

    @Test
    public void laterStartReusesStoredPushIdentity() {
        TestApp.grantPermissions();
        TestApp.launch();
        String[] first = TestApp.row("SELECT DEVICEID, PINGID FROM ECS_DEVICE");

        // Static state is reset but the database is kept, so the second launch acts as a new
        // process on the same install. It must reuse the stored row, not add one.
        TestApp.freshStart();
        TestApp.launch();

        assertEquals(1, TestApp.count("ECS_DEVICE"));
        assertArrayEquals(first, TestApp.row("SELECT DEVICEID, PINGID FROM ECS_DEVICE"));
    }
}
