/*
 * Runs one push message from start to end. The app's IntentService gets extras keyed "data.*" and
 * posts a notification whose content intent targets MainActivity and carries lCode. MainActivity
 * started from that intent stores the msgTag in the "fingerpush" read set and starts the web
 * screen. The web screen then starts an ACTION_VIEW for the weblink. Static state is reset and one
 * office is stored first, so MainActivity goes on to the web screen.
 */
package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message: its notification, and the link it carries through MainActivity to the web screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushNotificationOpensAppWhichReportsReadAndOpensLink() {
        TestApp.freshStart();
        TestApp.grantPermissions();
        TestApp.storeOffice("http://oms.orderportal.example/kr/abc", "http://m.orderportal.example/kr/abc", "가나다상사", "ABCDB");
        Bundle push = new Bundle();
        push.putString("data.title", "발주고");
        push.putString("data.message", "신규 공지가 있습니다.");
        push.putString("data.msgTag", "M1");
        push.putString("data.mode", "LNK");
        push.putString("data.lCode", "L1");
        push.putString("data.weblink", "http://notice.example/1");

        // The push extras arrive as the service's start intent, with start id 1 after create.
        Robolectric.buildService(IntentService.class, new Intent().putExtras(push)).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("신규 공지가 있습니다.", shadowOf(notification).getContentText().toString());
        // The intent wrapped in the PendingIntent starts MainActivity unchanged, as a tap on the
        // notification would.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("L1", open.getStringExtra("lCode"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertTrue(app.getSharedPreferences("fingerpush", Context.MODE_PRIVATE).getStringSet("read", null).contains("M1"));
        // Built from the intent MainActivity started, so it gets what MainActivity passed on from
        // the push; its own next start is the link.
        WebContentActivity web = TestApp.open(WebContentActivity.class, TestApp.nextStarted(main));
        Intent link = TestApp.nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://notice.example/1", link.getDataString());
    }
}
