/*
 * Implements the client over lemon's MtcCli, MtcUeDb and MtcProf. Construction initialises lemon
 * with a profile directory under the app's files, stores the app key, subscribes to MtcEngine and
 * moves to IDLE. Login writes the id type, password, server address and app key into the user
 * database, saves the provisioning, starts and logs in. The state then stays LOGINING until a
 * notification moves it to LOGINED or back to IDLE. Every change of mState goes through setState,
 * which reports it only when the value really changes.
 */
package com.zenrimex.cloud;

import android.content.Context;

import com.justalk.cloud.lemon.Mtc;
import com.justalk.cloud.lemon.MtcCli;
import com.justalk.cloud.lemon.MtcProf;
import com.justalk.cloud.lemon.MtcUeDb;

import org.json.JSONException;
import org.json.JSONObject;

class JCClientImpl extends JCClient implements MtcEngine.MtcNotifyListener {
    private static final String CONFIG_KEY_APP_KEY = "config_key_appkey";
    private static final String CONFIG_KEY_SERVER_ADDRESS = "config_key_server_address";

    private final Context mContext;
    private final JCClientCallback mCallback;
    /**
     * Because the field starts at NOT_INIT, the constructor's setState(STATE_IDLE) already fires
     * onClientStateChange(IDLE, NOT_INIT) before create returns.
     */
    private int mState = STATE_NOT_INIT;
    private String mAppKey;
    private String mServerAddress;

    JCClientImpl(Context context, String appKey, JCClientCallback callback) {
        mContext = context;
        mCallback = callback;
        MtcCli.Mtc_CliInit(context.getFilesDir() + "/jcprofile");
        setConfig(CONFIG_KEY_APP_KEY, appKey);
        MtcEngine.getInstance().addMtcNotifyListener(this);
        setState(STATE_IDLE);
    }

    @Override
    protected void destroyObj() {
        // Listening stops first, so any notification lemon sends for the logout below is no longer
        // handled here. The state ends at NOT_INIT whatever it was before.
        MtcEngine.getInstance().removeMtcNotifyListener(this);
        if (mState == STATE_LOGINED) {
            MtcCli.Mtc_CliLogout();
        }
        setState(STATE_NOT_INIT);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Values are stored as given, null included, and are read only by the next login, so a
        // change made while logged in takes effect at the next login.
        if (CONFIG_KEY_APP_KEY.equals(key)) {
            mAppKey = value;
        } else if (CONFIG_KEY_SERVER_ADDRESS.equals(key)) {
            mServerAddress = value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public String getConfig(String key) {
        if (CONFIG_KEY_APP_KEY.equals(key)) {
            return mAppKey;
        }
        // Any key other than the two known ones gives null.
        return CONFIG_KEY_SERVER_ADDRESS.equals(key) ? mServerAddress : null;
    }

    @Override
    public boolean login(String userId, String password) {
        // Guest login always uses the id type "username".
        return startLogin(true, "username", userId, password);
    }

    @Override
    public boolean login(boolean autoLogin, String accountType, String account, String password) {
        // autoLogin is not used, and this path always asks lemon for a non-guest login.
        return startLogin(false, accountType, account, password);
    }

    private boolean startLogin(boolean guest, String idType, String account, String password) {
        // Login is allowed only from IDLE, so a second login while LOGINING or LOGINED returns
        // false. If Mtc_CliOpen fails, the state does not change.
        if (mState != STATE_IDLE || MtcCli.Mtc_CliOpen(account) != Mtc.ZOK) {
            return false;
        }
        MtcUeDb.Mtc_UeDbSetIdTypeX(idType);
        MtcUeDb.Mtc_UeDbSetPassword(password);
        // The server address is null here unless setConfig set it.
        MtcUeDb.Mtc_UeDbSetNetwork(mServerAddress);
        MtcUeDb.Mtc_UeDbSetAppKey(mAppKey);
        MtcProf.Mtc_ProfSaveProvision();
        MtcCli.Mtc_CliStart();
        // If Mtc_CliLogin refuses, the state stays IDLE and no callback fires, even though open
        // and start have already run.
        if (MtcCli.Mtc_CliLogin(guest) != Mtc.ZOK) {
            return false;
        }
        setState(STATE_LOGINING);
        return true;
    }

    @Override
    public boolean logout() {
        // Logout is allowed only from LOGINED. The state stays LOGOUTING until the logout
        // notification moves it back to IDLE.
        if (mState != STATE_LOGINED || MtcCli.Mtc_CliLogout() != Mtc.ZOK) {
            return false;
        }
        setState(STATE_LOGOUTING);
        return true;
    }

    @Override
    public String getUserId() {
        // Null in every state except LOGINED, including LOGINING and LOGOUTING.
        return mState == STATE_LOGINED ? MtcUeDb.Mtc_UeDbGetUserName() : null;
    }

    @Override
    public void setForeground(boolean foreground) {
        MtcCli.Mtc_CliSetForeground(foreground);
    }

    @Override
    public void onNotify(JCNotify notify) {
        // The raw callback sees each notification first, including ones the switch below ignores.
        if (mtcCallback != null) {
            mtcCallback.onNotify(notify.notifyName, notify.cookie, notify.notifyInfo);
        }
        switch (notify.notifyName) {
            case "MtcCliLoginOkNotification":
                setState(STATE_LOGINED);
                mCallback.onLogin(true, 0);
                break;
            case "MtcCliLoginDidFailNotification":
                setState(STATE_IDLE);
                mCallback.onLogin(false, statusCode(notify));
                break;
            case "MtcCliLogoutOkNotification":
                setState(STATE_IDLE);
                mCallback.onLogout(0);
                break;
            // A server-side logout passes its status code, while a requested logout always reports
            // 0, matching the rule in JCClientCallback.
            case "MtcCliServerLogoutOkNotification":
                setState(STATE_IDLE);
                mCallback.onLogout(statusCode(notify));
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 when the info is not JSON or lacks the key, so a server logout without a code
     * looks like a requested one.
     */
    private static int statusCode(JCNotify notify) {
        try {
            return new JSONObject(notify.notifyInfo).optInt("MtcCliStatusCodeKey");
        } catch (JSONException e) {
            return 0;
        }
    }

    private void setState(int state) {
        // Example: going from LOGINED to IDLE reports (1, 3), and a second setState(STATE_IDLE)
        // reports nothing.
        if (state != mState) {
            int oldState = mState;
            mState = state;
            mCallback.onClientStateChange(state, oldState);
        }
    }
}
