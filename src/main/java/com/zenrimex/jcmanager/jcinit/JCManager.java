/*
 * Wraps the JC client, account, media device and call objects behind one shared instance, and
 * turns their asynchronous results into one-shot calls on a Callback or MtcCallback given with
 * each request. Each request first stores its callback in a SparseArray. The key is a fixed
 * negative slot for login (-2), logout (-3), an outgoing call (-6) and queryAccountX (-13), the
 * operation id returned by JCAccount, or a cookie counted down from Integer.MAX_VALUE for direct
 * Mtc calls. The matching result handler looks the callback up, removes it and invokes it.
 * initialize must run before the other request methods, which use the objects it creates without
 * null checks. Payment and credit requests skip the maps and go through RecordAgent on the current
 * JCSDKClient.
 */
package com.zenrimex.jcmanager.jcinit;

import Client.Client;
import Client.JCSDKClient;
import Client.RecordAgent;

import Common.AgentAsync;
import Common.Holder;
import Common.IputStream;
import Common.ObjectAgent;
import Common.StrStrMap;

import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;

import com.zenrimex.cloud.JCAccount;
import com.zenrimex.cloud.JCAccountCallback;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallCallback;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCClientCallback;
import com.zenrimex.cloud.JCLog;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceCallback;
import com.zenrimex.jcmanager.jcinit.jcevent.JCAudioTypeChangEvent;
import com.zenrimex.jcmanager.jcinit.jcevent.JCCallItemEvent;
import com.zenrimex.jcmanager.jcinit.jcevent.JCCallItemRemove;
import com.zenrimex.jcmanager.jcinit.jcevent.JCClientStateChangeEvent;
import com.zenrimex.jcmanager.jcinit.jcevent.JCEvent;
import com.zenrimex.jcmanager.jcinit.jcevent.JCLogoutEvent;
import com.zenrimex.jcmanager.utils.InfoHelpers;
import com.zenrimex.jcmanager.utils.LogUtil;
import com.justalk.cloud.lemon.Mtc;
import com.justalk.cloud.lemon.MtcAcv;
import com.justalk.cloud.lemon.MtcCli;
import com.justalk.cloud.lemon.MtcCliCfg;
import com.justalk.cloud.lemon.MtcConstants;
import com.justalk.cloud.lemon.MtcUe;
import com.justalk.cloud.lemon.MtcUeDb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all four JC callback interfaces itself, so the objects created in initialize report
 * every result and event back to this one instance.
 */
public class JCManager implements JCClientCallback, JCMediaDeviceCallback, JCAccountCallback, JCCallCallback {
    private static final String TAG = "JCManager";
    /**
     * These four are created in initialize and used without null checks, so request methods called
     * before initialize or after uninitialize throw NullPointerException.
     */
    private JCClient client;
    private JCMediaDevice mediaDevice;
    private JCAccount account;
    private JCCall jcCall;
    /**
     * Kept so cliOpenAndStart can pass the most recent key, from initialize or setAppKey, on to
     * MtcUeDb.
     */
    private String mAppKey;

    /**
     * Shared cookie counter for addMtcCallback and queryAccountX; each use pre-decrements it, so
     * the first cookie handed out is Integer.MAX_VALUE - 1.
     */
    private int sCookieKey = Integer.MAX_VALUE;
    /**
     * Pending Mtc notifications keyed by cookie; the router installed in initialize looks up,
     * removes and invokes the entry for every notification whose name does not start with
     * MtcUeQueryAccount.
     */
    private final SparseArray<MtcCallback> sMtcCallbacks = new SparseArray<>();
    /**
     * Pending one-shot callbacks. Only one callback can wait in each fixed slot, because
     * SparseArray.append replaces the value of an existing key: a second login started before the
     * first result arrives displaces the first callback.
     */
    private final SparseArray<Callback> sCallbacks = new SparseArray<>();

    /**
     * result is the success flag, reason the failure code (-1 when the request could not be
     * started locally), and info the payload, such as JSON text, an auth code or a property value.
     */
    public interface Callback {
        void mtcCallback(boolean result, int reason, String info);
    }

    /**
     * On local failure the request methods call this with an empty name, cookie -1 and empty info
     * instead of a real notification.
     */
    public interface MtcCallback {
        void mtcNotified(String name, int cookie, String info);
    }

    /**
     * The client is created first because the media device and the call both take it, then the
     * notification router is installed. A false return only means the client has not yet reached
     * STATE_IDLE; the created objects stay in place.
     */
    public boolean initialize(Context context, String appKey) {
        LogUtil.i(TAG, "initialize");
        mAppKey = appKey;
        client = JCClient.create(context, appKey, this, null);
        account = JCAccount.create(this);
        mediaDevice = JCMediaDevice.create(client, this);
        jcCall = JCCall.create(client, mediaDevice, this);
        // Every raw Mtc notification from the client passes through here and is sent to one of the
        // two callback maps.
        client.mtcCallback = new JCClient.MtcNotifyCallback() {
            @Override
            public void onNotify(String name, int cookie, String info) {
                // queryAccountX results are keyed by -13, everything else by cookie
                if (name.startsWith("MtcUeQueryAccount")) {
                    // The -13 entry is removed before parsing, so a later MtcUeQueryAccount
                    // notification finds no callback and is dropped.
                    Callback callback = sCallbacks.get(-13);
                    if (callback != null) {
                        sCallbacks.remove(-13);
                        JSONObject json = null;
                        try {
                            // Unparsable info reports failure with reason -1 and empty info, not
                            // with the raw text.
                            json = new JSONObject(info);
                        } catch (Throwable e) {
                            callback.mtcCallback(false, -1, "");
                            return;
                        }
                        // Success is decided by the notification name alone; optInt yields 0 when
                        // MtcUeReasonKey is missing.
                        boolean result = "MtcUeQueryAccountOkNotification".equals(name);
                        callback.mtcCallback(result, json.optInt("MtcUeReasonKey"), info);
                    }
                } else {
                    // The entry is removed before the callback runs, so it is gone even if the
                    // callback throws. An unknown cookie is silently ignored.
                    MtcCallback callback = getMtcCallback(cookie);
                    removeMtcCallback(cookie);
                    if (callback != null) {
                        callback.mtcNotified(name, cookie, info);
                    }
                }
            }
        };
        // True once the client state has reached at least STATE_IDLE. initOK applies the same test.
        return client.getState() >= JCClient.STATE_IDLE;
    }

    /**
     * Destroys the JC singletons through their static destroy methods, then clears the local
     * references. client is still used after JCClient.destroy to clear its mtcCallback, so that
     * line must stay before client is nulled.
     */
    public void uninitialize() {
        LogUtil.i(TAG, "uninitialize");
        JCMediaDevice.destroy();
        JCAccount.destroy();
        JCClient.destroy();
        client.mtcCallback = null;
        account = null;
        mediaDevice = null;
        client = null;
    }

    /**
     * Unlike initialize's return value, this checks client for null, so it returns false rather
     * than throwing before initialize or after uninitialize.
     */
    public boolean initOK() {
        return client != null && client.getState() >= JCClient.STATE_IDLE;
    }

    /**
     * The key is stored locally even when setConfig rejects it, so cliOpenAndStart later uses the
     * new key either way.
     */
    public boolean setAppKey(String appKey) {
        mAppKey = appKey;
        return client.setConfig("config_key_appkey", appKey);
    }

    /**
     * cliOpenAndStart reads this same config key back to set the MtcUeDb network.
     */
    public boolean setServerUrl(String url) {
        return client.setConfig("config_key_server_address", url);
    }


    /**
     * The callback waits at -2 only after client.login accepts the request, and onLogin then
     * delivers result and reason. A synchronous refusal calls back at once with reason -1 and
     * nothing is stored.
     */
    public void guestLogin(String userId, String password, Callback callback) {
        if (client.login(userId, password)) {
            sCallbacks.append(-2, callback);
        } else {
            callback.mtcCallback(false, -1, "");
        }
    }

    public void accountLogin(String account, String password, String accountType, boolean autoLogin, Callback callback) {
        if (client.login(autoLogin, accountType, account, password)) {
            // As for guestLogin, the callback waits at -2 only when the client accepts the login.
            sCallbacks.append(-2, callback);
        } else {
            callback.mtcCallback(false, -1, "");
        }
    }

    /**
     * Waits at -3. onLogout completes it only for reason 0; with any other reason the event goes
     * to the listener and this callback stays stored until a later logout replaces it.
     */
    public void logout(Callback callback) {
        if (client.logout()) {
            sCallbacks.append(-3, callback);
        } else {
            callback.mtcCallback(false, -1, "");
        }
    }

    /**
     * JCAccount returns -1 when it cannot start the operation; any other value is an operation id,
     * and onQueryAccount looks callbacks up by that id.
     */
    public void queryAccount(String account, String accountType, Callback callback) {
        int operationId = this.account.queryAccount(account, accountType);
        if (operationId == -1) {
            callback.mtcCallback(false, -1, "");
        } else {
            sCallbacks.append(operationId, callback);
        }
    }

    /**
     * Same pattern as queryAccount; onRegister looks callbacks up by the returned operation id.
     */
    public void registerAccount(String accountType, String authCode, String account, String password, Callback callback) {
        int operationId = this.account.registerAccount(accountType, authCode, account, password);
        if (operationId == -1) {
            callback.mtcCallback(false, -1, "");
        } else {
            sCallbacks.append(operationId, callback);
        }
    }

    /**
     * Same pattern; onUnbindAccountId looks callbacks up by the returned operation id.
     */
    public void unbindAccount(String accountType, String account, Callback callback) {
        int operationId = this.account.unbindAccountId(accountType, account);
        if (operationId == -1) {
            callback.mtcCallback(false, -1, "");
        } else {
            sCallbacks.append(operationId, callback);
        }
    }

    /**
     * Same pattern; onResetPassword looks callbacks up by the returned operation id.
     */
    public void resetPassword(String accountType, String authCode, String account, String password, Callback callback) {
        int operationId = this.account.resetPassword(accountType, authCode, account, password);
        if (operationId == -1) {
            callback.mtcCallback(false, -1, "");
        } else {
            sCallbacks.append(operationId, callback);
        }
    }

    /**
     * Same pattern; onChangePassword looks callbacks up by the returned operation id.
     */
    public void changePassword(String oldPassword, String newPassword, Callback callback) {
        int operationId = account.changePassword(oldPassword, newPassword);
        if (operationId == -1) {
            callback.mtcCallback(false, -1, "");
        } else {
            sCallbacks.append(operationId, callback);
        }
    }

    /**
     * Same pattern; onSetAccountProperty looks callbacks up by the returned operation id.
     */
    public void setAccountProperty(String key, String value, Callback callback) {
        int operationId = account.setAccountProperty(key, value);
        if (operationId == -1) {
            callback.mtcCallback(false, -1, "");
        } else {
            sCallbacks.append(operationId, callback);
        }
    }

    /**
     * Same pattern; onGetAccountProperty passes the property value to this callback as info.
     */
    public void getAccountProperty(String key, Callback callback) {
        int operationId = account.getAccountProperty(key);
        if (operationId == -1) {
            callback.mtcCallback(false, -1, "");
        } else {
            sCallbacks.append(operationId, callback);
        }
    }

    /**
     * Left empty: results of this kind are not forwarded to any stored Callback.
     */
    @Override
    public void onFetchPassword(int operationId, boolean result, String password, int reason) {
    }

    @Override
    public void onBindAccountId(int operationId, boolean result, int reason) {
    }

    public boolean recordCall(boolean record, String fileName) {
        return jcCall.record(record, fileName);
    }

    public boolean muteMicrophone(boolean mute) {
        return jcCall.mute(mute);
    }

    /**
     * Always returns true because the outcome of JCMediaDevice.enableSpeaker is not checked.
     */
    public boolean enableSpeaker(boolean enabled) {
        mediaDevice.enableSpeaker(enabled);
        return true;
    }

    public boolean mixVoice(int callId, boolean enable) {
        return jcCall.mixVoice(callId, enable);
    }

    public String getUserId() {
        return client.getUserId();
    }

    public void setForeground(boolean foreground) {
        client.setForeground(foreground);
    }

    /**
     * phone is used both as the display name in the call info JSON and as client.displayName. The
     * callback is stored at -6 before the call is placed, so it is already waiting when
     * onCallItemAdd looks for it. On refusal it is taken back and failed with reason -1.
     */
    public void call(String userId, String phone, String sipCallBackCustomUserData, Callback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("MtcCallInfoDisplayNameKey", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        client.displayName = phone;
        sCallbacks.append(-6, callback);

        if (!jcCall.call(userId, json.toString(), sipCallBackCustomUserData)) {
            sCallbacks.remove(-6);
            callback.mtcCallback(false, -1, "");
        }
    }

    public boolean term(int callId, int reason) {
        return jcCall.term(callId, reason, null);
    }

    /**
     * Receives events that belong to no pending request: client state changes, logouts with a
     * non-zero reason, audio output changes, and call item updates or removals.
     */
    public interface EventChangeListener {
        void onEventTypeChange(JCEvent event);
    }

    /**
     * Sends cmd with data flattened by jsonToMap through RecordAgent.payment_begin; payment_end
     * decodes the answer. On success info is {"MtcPaymentInformationKey": {returned map}},
     * otherwise {"MtcResponseReasonKey": ObjectAgent.getLastReason()}. Once the request is sent
     * the reason argument is 0, so callers must read the flag and info.
     */
    public void mtcPaymentCommon(final String cmd, final String data, final Callback callback) {
        // With no connected client, the call fails immediately with reason -1.
        Client client = JCSDKClient.getClient();
        if (client == null) {
            callback.mtcCallback(false, -1, "");
            return;
        }
        new RecordAgent(client).payment_begin(
                new AgentAsync() {
                    @Override
                    public void cmdResult(int reason, IputStream f, Object cookie) {
                        // payment_end fills this holder with the returned key/value map.
                        StrStrMap.Holder dataH = new StrStrMap.Holder();
                        boolean ok = RecordAgent.payment_end(reason, f, dataH);
                        JSONObject json = new JSONObject();
                        try {
                            if (ok) {
                                JSONObject dataJson = new JSONObject();
                                Map<String, String> map = dataH.value;
                                for (String key : map.keySet()) {
                                    dataJson.put(key, map.get(key));
                                }

                                json.put("MtcPaymentInformationKey", dataJson);
                            } else {
                                json.put("MtcResponseReasonKey", ObjectAgent.getLastReason());
                            }
                        } catch (Throwable t) {
                        }
                        callback.mtcCallback(ok, 0, json.toString());
                    }
                },
                cmd,
                jsonToMap(data),
                null,
                null);
    }

    /**
     * 获取账户充值信息
     *
     * @param data     json
     * @param callback
     */
    public void mtcGetCredit(final String data, final Callback callback) {
        // Same flow as mtcPaymentCommon but without a command name; the returned map is converted
        // by mapToJson, which yields {} when the map is null or empty.
        Client client = JCSDKClient.getClient();
        if (client == null) {
            callback.mtcCallback(false, -1, "");
            return;
        }
        new RecordAgent(client).getUserCredit_begin(
                new AgentAsync() {
                    @Override
                    public void cmdResult(int reason, IputStream f, Object cookie) {
                        StrStrMap.Holder dataH = new StrStrMap.Holder();
                        boolean ok = RecordAgent.getUserCredit_end(reason, f, dataH);
                        callback.mtcCallback(ok, 0, mapToJson(dataH.value));
                    }
                },
                jsonToMap(data),
                null,
                null);
    }

    /**
     * 记录
     *
     * @param data     json
     * @param callback
     */
    public void mtcPaymentRecord(final String data, final Callback callback) {
        // Same RecordAgent flow; recordPayment_end fills a reason holder and a credit holder.
        Client client = JCSDKClient.getClient();
        if (client == null) {
            callback.mtcCallback(false, -1, "");
            return;
        }
        new RecordAgent(client).recordPayment_begin(
                new AgentAsync() {
                    @Override
                    public void cmdResult(int reason, IputStream f, Object cookie) {
                        Holder.Int reasonH = new Holder.Int();
                        Holder.Float creditH = new Holder.Float();
                        boolean ok = RecordAgent.recordPayment_end(reason, f, reasonH, creditH);
                        JSONObject json = new JSONObject();
                        try {
                            // The reason is always put into info; the current credit is added only
                            // when ok is true.
                            json.put("MtcResponseReasonKey", reasonH.value);
                            if (ok) {
                                json.put("MtcPaymentCurrentCreditKey", creditH.value);
                            }
                        } catch (Throwable t) {
                            // put throws for a non-finite float credit. The error is logged, and
                            // whatever was already put is still sent below.
                            JCLog.error(TAG, "json recordPayment fail, " +
                                            "MtcResponseReasonKey" + "=" + reasonH.value +
                                            ", " + "MtcPaymentCurrentCreditKey" + "=" + creditH.value
                            );
                        }
                        callback.mtcCallback(ok, 0, json.toString());
                    }
                },
                jsonToMap(data),
                null,
                null);
    }

    /**
     * A fresh cookie is stored before the Mtc call so the router can find it when the notification
     * arrives. If the call does not return ZOK, the entry is removed and the callback gets an
     * empty name and cookie -1.
     */
    public void mtcDeleteUser(MtcCallback callback) {
        int cookie = addMtcCallback(callback);
        if (MtcUe.Mtc_UeDeleteUser(cookie, 0) != Mtc.ZOK) {
            removeMtcCallback(cookie);
            callback.mtcNotified("", -1, "");
        }
    }

    /**
     * Same cookie pattern as mtcDeleteUser.
     */
    public void mtcFetchPassword(String type, String id, MtcCallback callback) {
        int cookie = addMtcCallback(callback);
        if (MtcUe.Mtc_UeFetchPassword2(cookie, type, id) != Mtc.ZOK) {
            removeMtcCallback(cookie);
            callback.mtcNotified("", -1, "");
        }
    }

    /**
     * Same cookie pattern as mtcDeleteUser.
     */
    public void mtcBindAccount(String type, String id, MtcCallback callback) {
        int cookie = addMtcCallback(callback);
        if (MtcUe.Mtc_UeBindRelationship2(cookie, type, id) != Mtc.ZOK) {
            removeMtcCallback(cookie);
            callback.mtcNotified("", -1, "");
        }
    }

    /**
     * Same cookie pattern as mtcDeleteUser.
     */
    public void mtcGetAllRelations(MtcCallback callback) {
        int cookie = addMtcCallback(callback);
        if (MtcUe.Mtc_UeGetAllRelations(cookie) != Mtc.ZOK) {
            removeMtcCallback(cookie);
            callback.mtcNotified("", -1, "");
        }
    }

    /**
     * Builds an archive request holding the memo, the device id, the log directory as the only
     * path, the app version, and a name of the form JCLog-<user name>-<yyyyMMddHHmmss local
     * time>[-manual].tgz. Locale.US keeps the date digits in ASCII whatever the device locale is.
     */
    public void mtcAcvCommitJ(String memo, boolean isManual, MtcCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("Memo", memo);
            json.put("DeviceId", MtcCli.Mtc_CliGetDevId());
            json.put("ArchiveName",
                     "JCLog-" + MtcUeDb.Mtc_UeDbGetUserName()
                     + "-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()))
                     + (isManual ? "-manual" : "")
                     + ".tgz");

            JSONArray paths = new JSONArray();
            paths.put(MtcCliCfg.Mtc_CliCfgGetLogDir());
            json.put("Paths", paths);
            json.put("AppInfo", MtcCliCfg.Mtc_CliCfgGetAppVer());
        } catch (JSONException e) {
            // The JSON is built before a cookie is taken, so this failure path leaves no map entry
            // to clean up.
            callback.mtcNotified("", -1, "");
            return;
        }

        int cookie = addMtcCallback(callback);
        if (MtcAcv.Mtc_AcvCommitJ(cookie, json.toString()) != Mtc.ZOK) {
            removeMtcCallback(cookie);
            callback.mtcNotified("", -1, "");
        }
    }

    /**
     * Pre-decrement: the first cookie is 2147483646, the next 2147483645, so each pending request
     * gets a different cookie as the counter moves down.
     */
    private int addMtcCallback(MtcCallback callback) {
        int cookie = --sCookieKey;
        sMtcCallbacks.append(cookie, callback);
        return cookie;
    }

    private MtcCallback getMtcCallback(int cookie) {
        return sMtcCallbacks.get(cookie);
    }

    private void removeMtcCallback(int cookie) {
        sMtcCallbacks.remove(cookie);
    }

    /**
     * Static, so one wake lock is shared by every caller. startProximityWakeLock does nothing
     * while one is held, and stopProximityWakeLock clears it.
     */
    private static PowerManager.WakeLock sProximityWakeLock;

    /**
     * Only the first call creates and acquires the lock. PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the
     * screen off while something is near the proximity sensor.
     */
    public void startProximityWakeLock(Context context) {
        if (sProximityWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        sProximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "manager:sProximityWakeLock");
        try {
            // If acquire throws, the field stays set, so later starts return early until
            // stopProximityWakeLock clears it.
            sProximityWakeLock.acquire();
            LogUtil.i(TAG, "startProximityWakeLock");
        } catch (Exception e) {
            LogUtil.e(TAG, "startProximityWakeLock fail:" + e);
        }
    }

    public void stopProximityWakeLock() {
        if (sProximityWakeLock == null) {
            return;
        }
        try {
            sProximityWakeLock.release();
            LogUtil.i(TAG, "stop");
        } catch (Exception e) {
            LogUtil.e(TAG, "stop fail" + e);
        }
        // Cleared even when release throws, so the next start creates a new lock.
        sProximityWakeLock = null;
    }

    /**
     * 备用的账号查询接口，结果通过 MtcUeQueryAccount 通知回调
     *
     * @param account     账号
     * @param accountType 账号类型
     * @param callback    回调
     */
    public void queryAccountX(String account, String accountType, Callback callback) {
        // The decremented cookie is passed to Mtc_UeQueryAccountX but not stored. The router
        // matches the result by notification name through the -13 slot, so only one such query can
        // wait at a time.
        int cookie = --sCookieKey;
        if (MtcUe.Mtc_UeQueryAccountX(cookie, accountType, account) == MtcConstants.ZOK) {
            sCallbacks.append(-13, callback);
        } else {
            callback.mtcCallback(false, -1, "");
        }
    }

    /**
     * The server address and stored app key are written to MtcUeDb between open and start. If open
     * does not return ZOK, nothing is configured or started and false is returned.
     */
    public boolean cliOpenAndStart(String account) {
        if (MtcCli.Mtc_CliOpen(account) == MtcConstants.ZOK) {
            MtcUeDb.Mtc_UeDbSetNetwork(client.getConfig("config_key_server_address"));
            MtcUeDb.Mtc_UeDbSetAppKey(mAppKey);
            MtcCli.Mtc_CliStart();
            return true;
        }
        return false;
    }

    @Override
    public void onEventHandler(int eventKey, JSONObject jsonObject) {
    }

    @Override
    public void onRequestAuthCode(int operationId, boolean result, String authCode, int reason) {
        LogUtil.i(TAG, "onRequestAuthCode: result=" + result + ", reason=" + reason);
        // Each account result handler follows the same steps: look up the callback by operation
        // id, remove it, then invoke it. A result with no stored callback is only logged.
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, authCode);
        }
    }

    @Override
    public void onRegister(int operationId, boolean result, int reason) {
        LogUtil.i(TAG, "onRegister: result=" + result + ", reason=" + reason);
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, "");
        }
    }

    @Override
    public void onUnbindAccountId(int operationId, boolean result, int reason) {
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, "");
        }
    }

    @Override
    public void onLogin(boolean result, int reason) {
        LogUtil.i(TAG, "onLogin: result=" + result + ", reason=" + reason);
        // Answers whichever of guestLogin or accountLogin last filled the -2 slot.
        Callback callback = sCallbacks.get(-2);
        if (callback != null) {
            sCallbacks.remove(-2);
            callback.mtcCallback(result, reason, "");
        }
    }

    @Override
    public void onLogout(int reason) {
        LogUtil.i(TAG, "onLogout: reason=" + reason);
        // Only reason 0 completes a stored logout callback. Any other reason, whether or not
        // logout was called, is raised as a JCLogoutEvent.
        if (reason == 0) {
            Callback callback = sCallbacks.get(-3);
            if (callback != null) {
                sCallbacks.remove(-3);
                callback.mtcCallback(true, reason, "");
            }
        } else {
            // eventChangeListener is not null-checked here or in the other event callbacks.
            // setEventChangeListener must be called before the client can raise events.
            eventChangeListener.onEventTypeChange(new JCLogoutEvent(reason));
        }
    }

    @Override
    public void onClientStateChange(int state, int oldState) {
        LogUtil.i(TAG, "onClientStateChange: state=" + state + ", oldState=" + oldState);
        // State changes have no stored callback and go only to the listener.
        eventChangeListener.onEventTypeChange(new JCClientStateChangeEvent(state, oldState));
    }

    @Override
    public void onResetPassword(int operationId, boolean result, int reason) {
        LogUtil.i(TAG, "onResetPassword: result=" + result + ", reason=" + reason);
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, "");
        }
    }

    @Override
    public void onChangePassword(int operationId, boolean result, int reason) {
        LogUtil.i(TAG, "onChangePassword: result=" + result + ", reason=" + reason);
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, "");
        }
    }

    @Override
    public void onSetAccountProperty(int operationId, boolean result, int reason) {
        LogUtil.i(TAG, "onSetAccountProperty: result=" + result + ", reason=" + reason);
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, "");
        }
    }

    @Override
    public void onGetAccountProperty(int operationId, boolean result, String value, int reason) {
        LogUtil.i(TAG, "onGetAccountProperty: result=" + result + ", reason=" + reason);
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, value);
        }
    }

    @Override
    public void onAudioOutputTypeChange(boolean speaker) {
        // Forwards the new speaker state; enableSpeaker's own return value does not reflect it.
        eventChangeListener.onEventTypeChange(new JCAudioTypeChangEvent(speaker));
    }

    @Override
    public void onQueryAccount(int operationId, boolean result, int reason) {
        LogUtil.i(TAG, "onQueryAccount: result=" + result + ", reason=" + reason);
        Callback callback = sCallbacks.get(operationId);
        if (callback != null) {
            sCallbacks.remove(operationId);
            callback.mtcCallback(result, reason, "");
        }
    }

    @Override
    public void onCallItemAdd(JCCallItem jcCallItem) {
        LogUtil.i(TAG, "onCallItemAdd jcCallItem:" + InfoHelpers.toJson(jcCallItem));
        // Completes a stored call() with the new item as JSON. Items added while no call is
        // waiting at -6 are only logged.
        Callback callback = sCallbacks.get(-6);
        if (callback != null) {
            sCallbacks.remove(-6);
            callback.mtcCallback(true, 0, InfoHelpers.toJson(jcCallItem));
        }
    }

    @Override
    public void onCallItemRemove(JCCallItem jcCallItem, int reason) {
        LogUtil.i(TAG, "onCallItemRemove jcCallItem:" + InfoHelpers.toJson(jcCallItem));
        // Removals and updates go only to the event listener, never to a stored Callback.
        eventChangeListener.onEventTypeChange(new JCCallItemRemove(jcCallItem));
    }

    @Override
    public void onCallItemUpdate(JCCallItem jcCallItem, JCCallItem.ChangeParam changeParam) {
        LogUtil.i(TAG, "onCallItemUpdate jcCallItem:" + InfoHelpers.toJson(jcCallItem));
        eventChangeListener.onEventTypeChange(new JCCallItemEvent(jcCallItem));
    }

    @Override
    public void onMessageReceive(String type, String content, JCCallItem jcCallItem) {
        // Received messages are only logged, not forwarded.
        LogUtil.i(TAG, "onMessageReceive jcCallItem:" + InfoHelpers.toJson(jcCallItem));
    }

    /**
     * The instance is created the first time getInstance runs, and JVM class initialization
     * guarantees this happens once.
     */
    private static final class JCManagerHolder {
        private static final JCManager INSTANCE = new JCManager();
    }

    public static JCManager getInstance() {
        return JCManagerHolder.INSTANCE;
    }

    private EventChangeListener eventChangeListener = null;

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setEventChangeListener(EventChangeListener eventChangeListener) {
        this.eventChangeListener = eventChangeListener;
    }

    /**
     * Copies each top-level key with optString, so numbers and nested values become strings; for
     * example {"a":1} gives a mapped to "1". Unparsable data is logged and yields an empty map,
     * which the caller still sends.
     */
    private static Map<String, String> jsonToMap(String data) {
        Map<String, String> dataMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                dataMap.put(key, json.optString(key));
            }
        } catch (Throwable t) {
            JCLog.error(TAG, "json(" + data + ")ToMap fail, " + t.getMessage());
        }
        return dataMap;
    }

    /**
     * Returns {} for null or empty input. If put throws part-way, the error is logged and the keys
     * added so far are returned.
     */
    private static String mapToJson(Map<String, String> dataMap) {
        JSONObject json = new JSONObject();
        if (dataMap == null || dataMap.isEmpty()) {
            return json.toString();
        }
        try {
            for (String k : dataMap.keySet()) {
                json.put(k, dataMap.get(k));
            }
        } catch (Throwable t) {
            JCLog.error(TAG, "map(" + dataMap + ")ToJson fail, " + t.getMessage());
        }
        return json.toString();
    }

}
