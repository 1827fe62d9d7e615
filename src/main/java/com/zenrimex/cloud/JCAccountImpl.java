/*
 * Adapts the native MtcEngine and MtcUe account layer to JCAccount. Each request method validates
 * its input, builds a JCParam object or generates a cookie, and starts the native operation. It
 * then returns a cookie, or -1 when the input is rejected or the engine does not start the
 * request. Results come back later through onNotify, which this object receives because the
 * constructor registers it with the MtcEngine singleton. onNotify maps each notification to a
 * callback method and calls it on every registered JCAccountCallback. destroyObj detaches the
 * object, and after that no further results reach the callbacks.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcUe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JCAccountImpl extends JCAccount implements MtcEngine.MtcNotifyListener {

    /**
     * Every account result is delivered to each entry in this list, in insertion order. A callback
     * added twice is therefore called twice per notification. The list starts with the callback
     * required by the constructor.
     */
    private List<JCAccountCallback> mCallbacks = new ArrayList<>();

    /**
     * A null callback is rejected before anything is registered. The engine listener is attached
     * only after the first callback is in the list, so the list is already filled when the first
     * notification arrives.
     */
    JCAccountImpl(JCAccountCallback accountCallback) {

        if (accountCallback == null) {
            throw new RuntimeException("JCAccountCallback cannot be null!");
        }

        mCallbacks.add(accountCallback);


        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    @Override
    protected void destroyObj() {
        // Clearing the callbacks and detaching from the engine means results for cookies that are
        // still pending are never reported.
        mCallbacks.clear();
        MtcEngine.getInstance().removeMtcNotifyListener(this);
    }

    @Override
    protected void addCallback(JCAccountCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    protected void removeCallback(JCAccountCallback callback) {
        // List.remove drops only the first matching entry, so a callback added twice stays
        // registered once.
        mCallbacks.remove(callback);
    }

    @Override
    public int queryAccount(String account, String accountType) {

        // TextUtils.isEmpty rejects both null and "" without touching the engine. accountType is
        // passed through unchecked.
        if (TextUtils.isEmpty(account)) {
            JCLog.error(TAG, "账户不能为空");
            return -1;
        }

        JCParam.AuthCode authCode = new JCParam.AuthCode();
        authCode.accountTypeS = accountType;
        authCode.account = account;

        // queryAccountX only reports whether the request was started. The answer arrives later
        // through onNotify as sub-types 17 and 18, carrying result.cookie.
        JCResult result = MtcEngine.getInstance().queryAccountX(authCode);
        return result.succ ? result.cookie : -1;
    }

    @Override
    public int requestAuthCode(int type, String accountType, String account) {
        // The cookie is generated locally so it can be passed into the native request and handed
        // back to the caller before any result exists. onRequestAuthCode later reports it as
        // notify.cookie.
        int cookie = MtcEngine.getInstance().genCookie();

        // Unlike the JCParam-based methods, this path has no -1 branch, so the caller always
        // receives the generated cookie.
        MtcUe.Mtc_UeRequestClientAuthCodeX(type, cookie, accountType, account, 300);

        return cookie;
   }


    @Override
    public int bindAccountId(String accountIdType, String accountId, String authCode) {
        // This follows the same cookie pattern as requestAuthCode. The returned value is echoed by
        // onBindAccountId, which reports both outcomes with reason -1.
        int cookie = MtcEngine.getInstance().genCookie();

        MtcUe.Mtc_UeBindRelationshipX(cookie, authCode, accountIdType, accountId);

        return cookie;
    }

    @Override
    public int unbindAccountId(String accountIdType, String accountId) {
        // The returned cookie is echoed by onUnbindAccountId, again with reason -1 for success and
        // failure.
        int cookie = MtcEngine.getInstance().genCookie();

        MtcUe.Mtc_UeUnbindRelationshipX(cookie, accountIdType, accountId);

        return cookie;
    }

    @Override
    public int registerAccount(String accountType, String authCode, String account, String password) {

        // Checks run in the order auth code, account, password. The first empty value logs an
        // error and returns -1 before any engine call. accountType is not checked.
        if (authCode.isEmpty()) {
            JCLog.error(TAG, "验证码不能为空");
            return -1;
        }

        if (account.isEmpty()) {
            JCLog.error(TAG, "账号不能为空");
            return -1;
        }

        if (password.isEmpty()) {
            JCLog.error(TAG, "密码不能为空");
            return -1;
        }

        JCParam.Register register = new JCParam.Register();
        register.accountTypeS = accountType;
        register.account = account;
        register.authCode = authCode;
        register.password = password;
        // When the request starts, the returned cookie comes back through onRegister on account
        // sub-types 5 (success) and 6 (failure).
        JCResult result = MtcEngine.getInstance().registerAccountX(register);
        return result.succ ? result.cookie : -1;
    }



    @Override
    public int resetPassword(String accountType, String authCode, String account, String password) {

        // This uses the same validation order and -1 rule as registerAccount.
        if (authCode.isEmpty()) {
            JCLog.error(TAG, "验证码不能为空");
            return -1;
        }

        if (account.isEmpty()) {
            JCLog.error(TAG, "账号不能为空");
            return -1;
        }

        if (password.isEmpty()) {
            JCLog.error(TAG, "密码不能为空");
            return -1;
        }

        JCParam.ResetPassword resetPassword = new JCParam.ResetPassword();
        resetPassword.accountTypeS = accountType;
        resetPassword.account = account;
        resetPassword.authCode = authCode;
        resetPassword.password = password;
        // Outcomes arrive as account sub-types 7 and 8 and are routed to onResetPassword.
        JCResult result = MtcEngine.getInstance().resetPasswordX(resetPassword);
        return result.succ ? result.cookie : -1;
    }

    @Override
    public int changePassword(String oldPassword, String newPassword) {

        // Both passwords must be non-empty, and the old one is checked first. No account or auth
        // code is sent with this request.
        if (oldPassword.isEmpty()) {
            JCLog.error(TAG, "旧密码不能为空");
            return -1;
        }

        if (newPassword.isEmpty()) {
            JCLog.error(TAG, "新密码不能为空");
            return -1;
        }

        JCParam.changePassword changePassword = new JCParam.changePassword();
        changePassword.oldPassword = oldPassword;
        changePassword.newPassword = newPassword;

        // Outcomes arrive as sub-types 9 and 10 and are routed to onChangePassword.
        JCResult result = MtcEngine.getInstance().changePassword(changePassword);
        return result.succ ? result.cookie : -1;

    }

    @Override
    public int setAccountProperty(String key, String value) {

        // Neither key nor value is validated here. The outcome arrives as sub-types 13 and 14 and
        // is routed to onSetAccountProperty.
        JCParam.AccountProperty param = new JCParam.AccountProperty();
        param.key = key;
        param.value = value;
        JCResult result = MtcEngine.getInstance().setAccountProperty(param);
        return result.succ ? result.cookie : -1;
    }

    @Override
    public int getAccountProperty(String key) {

        // Only the key is set. The property value is delivered later through onGetAccountProperty
        // on sub-type 15, never as this method's return value, which is a cookie or -1.
        JCParam.AccountProperty param = new JCParam.AccountProperty();
        param.key = key;
        JCResult result = MtcEngine.getInstance().getAccountProperty(param);
        return result.succ ? result.cookie : -1;
    }



    @Override
    public void onNotify(JCNotify notify) {
        // Only notifications of type 6 are handled, and all others fall through to default. Inside
        // that case the numbered account sub-types are tested first. The remaining branches match
        // on notifyName, so they are reached only when the sub-type matches none of the listed
        // numbers.
        switch (notify.type) {
            case 6:
                JCNotify.Account accountNotify = notify.accountNotify;
                // Most sub-types come in pairs: an odd-looking success and the following failure
                // for one operation. Successes pass -1 as the reason and failures pass the
                // translated reasonCode. The query pair 17/18 is the exception, passing a
                // translated reason for both outcomes.
                if (accountNotify.type == 17){
                    notifyQueryAccount(notify.cookie, true, translateFromMtcUeReason(accountNotify.reason.reasonCode));
                } else if (accountNotify.type == 18) {
                    notifyQueryAccount(notify.cookie, false, translateFromMtcUeReason(accountNotify.reason.reasonCode));
                } else if (accountNotify.type == 3) {
                } else if (accountNotify.type == 4) {
                    translateFromMtcUeReason(accountNotify.reason.reasonCode);
                } else if (accountNotify.type == 5) {
                    notifyRegister(notify.cookie, true, -1);
                } else if (accountNotify.type == 6) {
                    notifyRegister(notify.cookie, false, translateFromMtcUeReason(accountNotify.reason.reasonCode));
                } else if (accountNotify.type == 7) {
                    notifyResetPassword(notify.cookie, true, -1);
                } else if (accountNotify.type == 8) {
                    notifyResetPassword(notify.cookie, false, translateFromMtcUeReason(accountNotify.reason.reasonCode));
                } else if (accountNotify.type == 9) {
                    notifyChangePassword(notify.cookie, true, -1);
                } else if (accountNotify.type == 10) {
                    notifyChangePassword(notify.cookie, false, translateFromMtcUeReason(accountNotify.reason.reasonCode));
                } else if (accountNotify.type == 11) {
                    // fetchPasswordSuccess and getPropertySuccess are read only on their success
                    // sub-types. The matching failure paths pass an empty string instead.
                    notifyFetchPassword(notify.cookie, true, accountNotify.fetchPasswordSuccess.password, -1);
                } else if (accountNotify.type == 12) {
                    notifyFetchPassword(notify.cookie, false, "", translateFromMtcUeReason(accountNotify.reason.reasonCode));
                } else if (accountNotify.type == 13) {
                    notifySetAccountProperty(notify.cookie, true, -1);
                } else if (accountNotify.type == 14) {
                    notifySetAccountProperty(notify.cookie, false, translateFromMtcUeReason(accountNotify.reason.reasonCode));
                } else if (accountNotify.type == 15) {
                    notifyGetAccountProperty(notify.cookie, true, accountNotify.getPropertySuccess.value, -1);
                } else if (accountNotify.type == 16) {
                    notifyGetAccountProperty(notify.cookie, false, "", translateFromMtcUeReason(accountNotify.reason.reasonCode));
                }  else if ("MtcUeRequestClientAuthCodeOkNotification".equals(notify.notifyName)) {
                    String authCodeKey = "";

                    try {
                        // notifyInfo is parsed as JSON. A parse error is ignored, and optString
                        // returns "" for a missing key. In either case the callbacks still receive
                        // success, with an empty key.
                        JSONObject jsonObject = new JSONObject(notify.notifyInfo);
                        authCodeKey = jsonObject.optString("MtcUeAuthCodeKey");
                    } catch (JSONException ignored) {
                    }
                    notifyRequestAuthCode(notify.cookie, true, authCodeKey, -1);
                } else if ("MtcUeRequestClientAuthCodeDidFailNotification".equals(notify.notifyName)) {
                    // Auth-code failures carry reason -1 rather than a translated code.
                    notifyRequestAuthCode(notify.cookie, false, "", -1);
                } else if("MtcUeBindRelationshipOkNotification".equals(notify.notifyName)) {

                    // The bind and unbind branches loop over the callbacks directly instead of
                    // using a notify helper. Every one of these branches passes -1 as the reason.
                    for (JCAccountCallback accountCallback : mCallbacks) {
                        accountCallback.onBindAccountId(notify.cookie, true, -1);
                    }
                } else if("MtcUeBindRelationshipDidFailNotification".equals(notify.notifyName)) {

                    for (JCAccountCallback accountCallback : mCallbacks) {
                        accountCallback.onBindAccountId(notify.cookie, false, -1);
                    }
                } else if("MtcUeUnbindRelationshipOkNotification".equals(notify.notifyName)) {

                    for (JCAccountCallback accountCallback : mCallbacks) {
                        accountCallback.onUnbindAccountId(notify.cookie, true, -1);
                    }
                } else if("MtcUeUnbindRelationshipDidFailNotification".equals(notify.notifyName)) {

                    for (JCAccountCallback accountCallback : mCallbacks) {
                        accountCallback.onUnbindAccountId(notify.cookie, false, -1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each notify helper calls every callback synchronously, on the thread that delivered
     * onNotify. A callback must not add or remove callbacks from inside the call, because
     * ArrayList's iterator then throws ConcurrentModificationException.
     */
    private void notifyQueryAccount(final int cookie, final boolean succ, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onQueryAccount(cookie, succ, jcUeReason);
        }
    }

    private void notifyRequestAuthCode(final int cookie, final boolean succ, final String key, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onRequestAuthCode(cookie, succ, key, jcUeReason);
        }
    }

    private void notifyRegister(final int cookie, final boolean succ, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onRegister(cookie, succ, jcUeReason);
        }
    }

    private void notifyResetPassword(final int cookie, final boolean succ, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onResetPassword(cookie, succ, jcUeReason);
        }
    }

    private void notifyChangePassword(final int cookie, final boolean succ, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onChangePassword(cookie, succ, jcUeReason);
        }
    }

    private void notifyFetchPassword(final int cookie, final boolean succ, final String password, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onFetchPassword(cookie, succ, password, jcUeReason);
        }
    }

    private void notifySetAccountProperty(final int cookie, final boolean succ, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onSetAccountProperty(cookie, succ, jcUeReason);
        }
    }

    private void notifyGetAccountProperty(final int cookie, final boolean succ, final String value, final int jcUeReason) {
        for (JCAccountCallback accountCallback : mCallbacks) {
            accountCallback.onGetAccountProperty(cookie, succ, value, jcUeReason);
        }
    }

    private int translateFromMtcStatus(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }

        return -1;
    }

    /**
     * Reason codes 0–5 and 7–9 pass through unchanged, and every other value becomes 6. For
     * example, 12 maps to 6, and 6 itself also reaches default and returns 6.
     */
    private int translateFromMtcUeReason(int reason)
    {
        switch (reason) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            default:
                return 6;
        }
    }
}
