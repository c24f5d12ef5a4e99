/*
 * Stand-in for the FingerPush SDK's FingerNotification: posts a real notification through
 * NotificationManager with the push bundle's title and message.
 */
package com.fingerpush.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

public class FingerNotification {

    private final Context context;
    private int identifier;
    private int icon;
    private long[] vibrate;
    private int lightColor;
    private int lightOnMs;
    private int lightOffMs;
    private int color;
    private String channelId;

    public FingerNotification(Context context) {
        this.context = context;
    }

    public void setNotificationIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setVibrate(long[] vibrate) {
        this.vibrate = vibrate;
    }

    public void setLights(int color, int onMs, int offMs) {
        this.lightColor = color;
        this.lightOnMs = onMs;
        this.lightOffMs = offMs;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void createChannel(String id, String name) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH));
        channelId = id;
    }

    public void showNotification(Bundle bundle, PendingIntent contentIntent) {
        Notification.Builder builder = channelId == null ? new Notification.Builder(context) : new Notification.Builder(context, channelId);
        builder.setSmallIcon(icon)
                .setContentTitle(bundle.getString("data.title"))
                .setContentText(bundle.getString("data.message"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setVibrate(vibrate)
                .setLights(lightColor, lightOnMs, lightOffMs)
                .setColor(color);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(identifier, builder.build());
    }
}
