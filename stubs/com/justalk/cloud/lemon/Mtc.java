package com.justalk.cloud.lemon;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the native library's common part: result codes and the one notify callback. Every
 * answer is posted on the main looper, never given inside the call that asked for it.
 */
public class Mtc {
    public static final int ZOK = 0;
    public static final int ZFAILED = 1;

    public interface NotifyCallback {
        void onNotify(String name, int cookie, String info);
    }

    private static NotifyCallback sCallback;

    public static void Mtc_SetNotifyCallback(NotifyCallback callback) {
        sCallback = callback;
    }

    static void post(final String name, final int cookie, final JSONObject info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sCallback != null) {
                    sCallback.onNotify(name, cookie, info.toString());
                }
            }
        });
    }
}
