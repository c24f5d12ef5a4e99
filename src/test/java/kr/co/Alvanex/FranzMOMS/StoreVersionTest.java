/*
 * Checks the web screen's comparison of the installed version with the one on a store page served
 * on port 443 by a separate java process. Each test opens WebContentActivity, waits until
 * deviceVersion is set and the main looper settles, then looks at the latest alert dialog. The
 * page's default data leads to an update dialog, while a version dated today does not. With no
 * store running, storeVersion stays null and no dialog appears.
 */
package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The web screen's store version check, against the store page stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreVersionTest {

    @Before
    public void newProcess() {
        TestApp.freshStart();
    }

    /** Opens the web screen and lets its version check finish. */
    private static WebContentActivity openAndCheck() throws InterruptedException {
        WebContentActivity web = TestApp.open(WebContentActivity.class, null);
        // deviceVersion is set off the main thread. Waiting on it does not cover the store reply,
        // so a short sleep and a looper idle follow.
        TestApp.await(() -> web.deviceVersion != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private static AutoCloseable storePage(String published) throws Exception {
        File versions = File.createTempFile("versions", ".tsv");
        versions.deleteOnExit();
        // One tab-separated line holds the package, version 3.90 and the publish date; the file's
        // path is the server process's second argument.
        Files.writeString(versions.toPath(), "kr.co.Alvanex.FranzMOMS\t3.90\t" + published + "\n");
        return TestApp.standIn(443, "stubs/store-page/StorePage.java", "443", versions.getPath());
    }

    @Test
    public void newerVersionPublishedLongAgoOffersUpdate() throws Exception {
        WebContentActivity web;
        // The server stops when the try block ends, after the check is done, so the dialog is
        // checked without it.
        try (AutoCloseable store = TestApp.standIn(443, "stubs/store-page/StorePage.java")) {
            web = openAndCheck();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("업데이트 알림", shadowOf(dialog).getTitle().toString());
        // Accepting starts a view of the app's market details URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=kr.co.Alvanex.FranzMOMS", TestApp.nextStarted(web).getDataString());
    }

    @Test
    public void versionPublishedTodayIsNotOffered() throws Exception {
        // Today's date is formatted yyyy-MM-dd to match the file, so the version counts as
        // published today.
        try (AutoCloseable store = storePage(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
            openAndCheck();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unreachableStoreLetsWebScreenGoOn() throws Exception {
        // No server is started, so the request fails; the screen still opens, storeVersion stays
        // null and no dialog appears.
        WebContentActivity web = openAndCheck();
        assertNull(web.storeVersion);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
