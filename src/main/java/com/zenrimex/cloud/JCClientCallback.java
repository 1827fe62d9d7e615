package com.zenrimex.cloud;

import org.json.JSONObject;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);

    /** reason 0 ends a logout that was asked for; any other reason is a logout the server imposed. */
    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);

    void onEventHandler(int eventKey, JSONObject jsonObject);
}
