/*
 * Outcome of account requests. Each method gets the operation id, a success flag and a reason
 * code. Auth code, password fetch and property lookup also get the returned string.
 */
package com.zenrimex.cloud;

/** Results of JCAccount requests, each with the cookie its request returned. */
public interface JCAccountCallback {
    void onQueryAccount(int operationId, boolean result, int reason);

    void onRequestAuthCode(int operationId, boolean result, String authCode, int reason);

    void onRegister(int operationId, boolean result, int reason);

    void onResetPassword(int operationId, boolean result, int reason);

    void onChangePassword(int operationId, boolean result, int reason);

    void onFetchPassword(int operationId, boolean result, String password, int reason);

    void onSetAccountProperty(int operationId, boolean result, int reason);

    void onGetAccountProperty(int operationId, boolean result, String value, int reason);

    void onBindAccountId(int operationId, boolean result, int reason);

    void onUnbindAccountId(int operationId, boolean result, int reason);
}
