package com.zenrimex.cloud;

public abstract class JCMediaDevice {
    private static JCMediaDevice sMediaDevice;

    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        sMediaDevice = new JCMediaDeviceImpl(client, callback);
        return sMediaDevice;
    }

    public static void destroy() {
        sMediaDevice = null;
    }

    /** Switches the audio output to the speaker or back, and reports the output now in use. */
    public abstract boolean enableSpeaker(boolean enable);
}
