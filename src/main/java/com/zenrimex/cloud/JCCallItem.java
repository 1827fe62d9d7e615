package com.zenrimex.cloud;

/** One call. Plain data, so that Gson writes it as it is. */
public class JCCallItem {
    public static final int STATE_PENDING = 0;
    public static final int STATE_TALKING = 1;
    public static final int STATE_END = 2;

    public int callId;
    public String userId;
    public String displayName;
    public int state = STATE_PENDING;
    public boolean mute;
    public boolean record;
    public boolean mixVoice;
    /** Why the call ended; 0 while it is live. */
    public int reason;

    JCCallItem(int callId, String userId, String displayName) {
        this.callId = callId;
        this.userId = userId;
        this.displayName = displayName;
    }

    /** Which fields an update changed. */
    public static class ChangeParam {
        public boolean state;
        public boolean mute;
        public boolean record;
        public boolean mixVoice;
    }
}
