package com.zenrimex.jcmanager.utils;

import android.util.Log;

public class LogUtil {
    // android.util.Log refuses a null message on a device, so it is logged as "null".
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
