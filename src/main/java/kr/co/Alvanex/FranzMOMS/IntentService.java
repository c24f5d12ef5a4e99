/*
 * Turns each incoming FingerPush message into a system notification that opens MainActivity.
 * onMessage passes the payload bundle to createNotificationChannel, which copies the message id,
 * mode, label and any data.weblink value into a launch intent, wraps it in a PendingIntent and
 * then builds and shows the notification.
 */
package kr.co.Alvanex.FranzMOMS;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.fingerpush.android.FingerNotification;
import com.fingerpush.android.FingerPushFcmListener;
import com.fingerpush.android.FingerPushManager;

public class IntentService extends FingerPushFcmListener {

    @Override
    public void onMessage(Context context, Bundle bundle) {
        createNotificationChannel(bundle); // <--- oreo 버전 호환성 세팅
    }

    private void createNotificationChannel(Bundle bundle) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("msgTag", FingerPushManager.getMessageId(bundle));
        intent.putExtra("mode", FingerPushManager.getPushMode(bundle));
        intent.putExtra("lCode", FingerPushManager.getMessageLabel(bundle));
        // 웹링크를 intent로 전달한다.
        String webLink = "";
        // A null bundle or missing key leaves webLink empty, so the weblink extra is always
        // present.
        if (bundle != null) {
            if (bundle.containsKey("data.weblink")) {
                webLink = bundle.getString("data.weblink", "");
            }
        }
        intent.putExtra("weblink", webLink);

        // The int-cast current time is the request code, so each notification gets its own
        // PendingIntent; FLAG_CANCEL_CURRENT cancels any earlier one with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        FingerNotification notify = new FingerNotification(this);
        // A time-based id keeps a new notification from replacing an earlier one.
        notify.setNotificationIdentifier((int) System.currentTimeMillis());
        notify.setIcon(R.mipmap.ic_launcher);
        notify.setVibrate(new long[]{0, 500, 600, 1000});
        notify.setLights(Color.parseColor("#ffff00ff"), 500, 500);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notify.setColor(Color.rgb(0, 114, 162));
        }

        // Notification channels exist only from Android O, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notify.createChannel("channel_id", "channel_name");
        }

        notify.showNotification(bundle, pendingIntent);

    }
}
