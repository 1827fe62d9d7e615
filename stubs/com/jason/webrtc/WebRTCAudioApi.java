// Stand-in for the audio engine's entry point (a device): start-up and its log interceptor.
package com.jason.webrtc;

import android.app.Application;

import com.jason.webrtc.core.util.logging.Log;

public class WebRTCAudioApi {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void initSDK(Application application) {
            Log.i("initSDK " + application.getPackageName());
        }

        public void initLogInterceptor(Log.LogInterceptor interceptor) {
            Log.setLogInterceptor(interceptor);
        }
    }
}
