/*
 * Stand-in for the FingerPush SDK's FingerPushManager: no registry serves the SDK and its push
 * server can't be had here. With no server, the device's registration, its identity and the
 * messages reported as read are kept on the device, and each call answers its listener from that
 * state.
 */
package com.fingerpush.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FingerPushManager {

    private final SharedPreferences prefs;

    private FingerPushManager(Context context) {
        prefs = context.getSharedPreferences("fingerpush", Context.MODE_PRIVATE);
    }

    public static FingerPushManager getInstance(Context context) {
        return new FingerPushManager(context.getApplicationContext());
    }

    // 기기 등록: 처음이면 200, 이미 등록된 기기면 504
    public void setDevice(NetworkUtility.ObjectListener listener) {
        if (prefs.contains("device")) {
            listener.onError("504", "device already registered");
            return;
        }
        prefs.edit().putString("device", UUID.randomUUID().toString()).apply();
        listener.onComplete("200", "device registered", null);
    }

    public void setIdentity(String identity, NetworkUtility.ObjectListener listener) {
        if (!prefs.contains("device")) {
            listener.onError("404", "device not registered");
            return;
        }
        prefs.edit().putString("identity", identity).apply();
        listener.onComplete("200", "identity registered", null);
    }

    public void removeIdentity(NetworkUtility.ObjectListener listener) {
        if (!prefs.contains("identity")) {
            listener.onError("404", "no identity registered");
            return;
        }
        prefs.edit().remove("identity").apply();
        listener.onComplete("200", "identity removed", null);
    }

    // 푸시 수신 확인: 읽은 메시지 태그를 기록한다
    public void checkPush(String msgTag, String mode, String lCode, NetworkUtility.ObjectListener listener) {
        if (msgTag == null || msgTag.length() == 0) {
            listener.onError("400", "no message tag");
            return;
        }
        Set<String> read = new HashSet<>(prefs.getStringSet("read", new HashSet<String>()));
        read.add(msgTag);
        prefs.edit().putStringSet("read", read).apply();
        listener.onComplete("200", "push checked", null);
    }

    public static String getMessageId(Bundle bundle) {
        return bundle == null ? null : bundle.getString("data.msgTag");
    }

    public static String getPushMode(Bundle bundle) {
        return bundle == null ? null : bundle.getString("data.mode");
    }

    public static String getMessageLabel(Bundle bundle) {
        return bundle == null ? null : bundle.getString("data.lCode");
    }
}
