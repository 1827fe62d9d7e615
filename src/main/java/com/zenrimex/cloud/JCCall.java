package com.zenrimex.cloud;

/**
 * Calls. The object lives on after uninitialize, so create replaces an earlier one and stops its
 * notifications first.
 */
public abstract class JCCall {
    private static JCCallImpl sCall;

    public static JCCall create(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        if (sCall != null) {
            MtcEngine.getInstance().removeMtcNotifyListener(sCall);
        }
        sCall = new JCCallImpl(client, callback);
        return sCall;
    }

    public abstract boolean call(String userId, String extraParamJson, String sipCustomUserData);

    public abstract boolean term(int callId, int reason, String description);

    /** Mutes the active call, the last one still live. */
    public abstract boolean mute(boolean mute);

    /** Starts or stops recording the active call. */
    public abstract boolean record(boolean start, String file);

    public abstract boolean mixVoice(int callId, boolean enable);
}
