/*
 * Sends error messages to Android's logcat under the given tag.
 */
package com.zenrimex.cloud;

import android.util.Log;

public class JCLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
