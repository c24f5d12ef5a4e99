/*
 * Stand-in for the FingerPush SDK's NetworkUtility: only the listener through which the push
 * service answers each call.
 */
package com.fingerpush.android;

import org.json.JSONObject;

public class NetworkUtility {

    public interface ObjectListener {
        void onComplete(String code, String message, JSONObject object);

        void onError(String code, String message);
    }
}
