/*
 * Singleton bridge between lemon and the rest of the package. Its constructor installs lemon's
 * notify callback. Each notification is turned into a JCNotify by toNotify and handed to a
 * snapshot of the listeners. Each account request takes a fresh cookie and calls the MtcUe
 * function. It returns whether lemon accepted the request, together with that cookie, which the
 * later notification carries back.
 */
package com.zenrimex.cloud;

import com.justalk.cloud.lemon.Mtc;
import com.justalk.cloud.lemon.MtcUe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one receiver of lemon notifications: each becomes a JCNotify passed to every listener.
 * Requests take a cookie from genCookie; their answers come back later with that cookie.
 */
public class MtcEngine {

    public interface MtcNotifyListener {
        void onNotify(JCNotify notify);
    }

    /** Account names "MtcUe" + stem + "OkNotification" get sub-type 5 + 2 * index; DidFail one more. */
    private static final String[] ACCOUNT_STEMS = {"Register", "ResetPassword", "ChangePassword",
            "FetchPassword", "SetProperty", "GetProperty", "QueryAccount"};

    private static MtcEngine sInstance;

    /**
     * Called in registration order. Adding the same listener twice makes it get each notification
     * twice, and a single remove drops one entry.
     */
    private final List<MtcNotifyListener> mListeners = new ArrayList<>();
    /**
     * Shared by calls and account requests; starting at 0 makes the first cookie 1.
     */
    private int mCookie = 0;

    public static MtcEngine getInstance() {
        // Created on first use, with no locking.
        if (sInstance == null) {
            sInstance = new MtcEngine();
        }
        return sInstance;
    }

    private MtcEngine() {
        Mtc.Mtc_SetNotifyCallback(new Mtc.NotifyCallback() {
            @Override
            public void onNotify(String name, int cookie, String info) {
                JCNotify notify = toNotify(name, cookie, info);
                // Iterating over a copy lets a listener remove itself or another listener during
                // dispatch (as JCCall.create does) without a ConcurrentModificationException.
                // Every listener gets the same JCNotify object.
                for (MtcNotifyListener listener : new ArrayList<>(mListeners)) {
                    listener.onNotify(notify);
                }
            }
        });
    }

    public void addMtcNotifyListener(MtcNotifyListener listener) {
        mListeners.add(listener);
    }

    public void removeMtcNotifyListener(MtcNotifyListener listener) {
        mListeners.remove(listener);
    }

    public int genCookie() {
        return ++mCookie;
    }

    public JCResult queryAccountX(JCParam.AuthCode param) {
        // The cookie is used up even when lemon rejects the request; succ is then false and no
        // answer with that cookie is expected.
        int cookie = genCookie();
        return new JCResult(MtcUe.Mtc_UeQueryAccountX(cookie, param.accountTypeS, param.account) == Mtc.ZOK, cookie);
    }

    public JCResult registerAccountX(JCParam.Register param) {
        int cookie = genCookie();
        int ret = MtcUe.Mtc_UeRegisterX(cookie, param.accountTypeS, param.account, param.authCode, param.password);
        return new JCResult(ret == Mtc.ZOK, cookie);
    }

    public JCResult resetPasswordX(JCParam.ResetPassword param) {
        int cookie = genCookie();
        int ret = MtcUe.Mtc_UeResetPasswordX(cookie, param.accountTypeS, param.account, param.authCode, param.password);
        return new JCResult(ret == Mtc.ZOK, cookie);
    }

    public JCResult changePassword(JCParam.changePassword param) {
        int cookie = genCookie();
        return new JCResult(MtcUe.Mtc_UeChangePassword(cookie, param.oldPassword, param.newPassword) == Mtc.ZOK, cookie);
    }

    public JCResult setAccountProperty(JCParam.AccountProperty param) {
        int cookie = genCookie();
        return new JCResult(MtcUe.Mtc_UeSetProperty(cookie, param.key, param.value) == Mtc.ZOK, cookie);
    }

    public JCResult getAccountProperty(JCParam.AccountProperty param) {
        int cookie = genCookie();
        return new JCResult(MtcUe.Mtc_UeGetProperty(cookie, param.key) == Mtc.ZOK, cookie);
    }

    private static JCNotify toNotify(String name, int cookie, String info) {
        JCNotify notify = new JCNotify();
        notify.notifyName = name;
        notify.cookie = cookie;
        notify.notifyInfo = info;
        // Notifications outside the MtcUe family keep type 0 and a null accountNotify.
        if (!name.startsWith("MtcUe")) {
            return notify;
        }
        JSONObject json;
        try {
            json = new JSONObject(info);
        } catch (JSONException e) {
            // Info that is not JSON is treated as empty, so the reason below is 0 and the strings
            // are empty.
            json = new JSONObject();
        }
        JCNotify.Account account = new JCNotify.Account();
        account.reason = new JCNotify.Reason();
        account.reason.reasonCode = json.optInt("MtcUeReasonKey");
        // Example: "MtcUeRegisterOkNotification" matches i = 0, giving 5.
        // "MtcUeFetchPasswordDidFailNotification" matches i = 3, giving 12. QueryAccount gives 17
        // or 18. A name matching no stem leaves the type at 0.
        for (int i = 0; i < ACCOUNT_STEMS.length; i++) {
            String stem = "MtcUe" + ACCOUNT_STEMS[i];
            if (name.equals(stem + "OkNotification")) {
                account.type = 5 + 2 * i;
            } else if (name.equals(stem + "DidFailNotification")) {
                account.type = 6 + 2 * i;
            }
        }
        // 11 is FetchPassword ok (5 + 2 * 3) and 15 is GetProperty ok (5 + 2 * 5). Only these
        // carry a string, and optString gives "" when the key is missing.
        if (account.type == 11) {
            account.fetchPasswordSuccess = new JCNotify.FetchPasswordSuccess();
            account.fetchPasswordSuccess.password = json.optString("MtcUePasswordKey");
        } else if (account.type == 15) {
            account.getPropertySuccess = new JCNotify.GetPropertySuccess();
            account.getPropertySuccess.value = json.optString("MtcUePropertyValueKey");
        }
        // Every MtcUe-prefixed name is marked type 6, including those that matched no stem.
        notify.type = 6;
        notify.accountNotify = account;
        return notify;
    }
}
