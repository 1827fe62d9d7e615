package com.zenrimex.cloud;

import android.content.Context;

/**
 * The signed-in client. create() makes the one JCClientImpl (replacing any earlier one) and keeps
 * it until destroy(). State changes are reported through JCClientCallback.onClientStateChange.
 */
public abstract class JCClient {
    public static final int STATE_NOT_INIT = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int STATE_LOGOUTING = 4;

    private static JCClient sClient;

    /** Receives every lemon notification raw, when set. */
    public MtcNotifyCallback mtcCallback;
    public String displayName;

    public interface MtcNotifyCallback {
        void onNotify(String name, int cookie, String info);
    }

    /** extra is unused. */
    public static JCClient create(Context context, String appKey, JCClientCallback callback, Object extra) {
        destroy();
        sClient = new JCClientImpl(context, appKey, callback);
        return sClient;
    }

    public static void destroy() {
        if (sClient != null) {
            sClient.destroyObj();
            sClient = null;
        }
    }

    protected abstract void destroyObj();

    public abstract Context getContext();

    public abstract int getState();

    /** Keys "config_key_appkey" and "config_key_server_address"; false for any other key. */
    public abstract boolean setConfig(String key, String value);

    public abstract String getConfig(String key);

    /** Guest login: the user is made on first use. */
    public abstract boolean login(String userId, String password);

    public abstract boolean login(boolean autoLogin, String accountType, String account, String password);

    public abstract boolean logout();

    /** The signed-in account, or null while not logged in. */
    public abstract String getUserId();

    public abstract void setForeground(boolean foreground);
}
