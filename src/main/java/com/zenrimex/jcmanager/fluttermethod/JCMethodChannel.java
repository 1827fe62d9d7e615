/*
 * Routes each Flutter method-channel request to native code by matching the method name, then
 * reads the call's named arguments and answers through the given Result. Calls are forwarded to
 * the JCManager singleton, to static Mtc SDK functions, to CountryManager or to LogUtil. Simple
 * queries and setters reply at once with the return value, or with null or true. Account, payment,
 * call and log-upload requests pass an anonymous callback and reply later from inside it.
 * JCManager.Callback handlers copy result, reason and sometimes data into a map. MtcCallback
 * handlers decide success by comparing the notification name with one expected string and read the
 * failure reason from the JSON param.
 */
package com.zenrimex.jcmanager.fluttermethod;

import android.content.Context;
import android.text.TextUtils;

import com.zenrimex.jcmanager.jcinit.JCManager;
import com.zenrimex.jcmanager.utils.CountryManager;
import com.zenrimex.jcmanager.utils.LogUtil;
import com.zenrimex.jcmanager.utils.MtcUtils;
import com.justalk.cloud.lemon.MtcCall;
import com.justalk.cloud.lemon.MtcCallDb;
import com.justalk.cloud.lemon.MtcCli;
import com.justalk.cloud.lemon.MtcCliCfg;
import com.justalk.cloud.lemon.MtcProf;
import com.justalk.cloud.lemon.MtcUe;
import com.justalk.cloud.lemon.MtcUeDb;
import com.justalk.cloud.lemon.MtcUser;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so all state sits in the JCManager singleton and the Mtc SDK. Request order
 * matters only as far as those objects need it, such as initializing before other calls.
 */
public class JCMethodChannel {
    /**
     * The context is used by three branches only: getCountryList, initialize (which passes on its
     * application context) and startProximityWakeLock. The other branches ignore it.
     */
    public static void onMethodCall(MethodCall call, MethodChannel.Result methodResult, Context context) {
        // Names are matched exactly and case-sensitively, so the Dart side must send them spelled
        // as here. For example it sends "initOk" even though the Java method is initOK, and the
        // mixed styles such as "MtcUeDbSetPhone" and "Call_Dtmf" must be kept.
        switch (call.method) {
            case "getCountryList":
                methodResult.success(CountryManager.getCountryList(context));
                break;
            case "MtcCliCfgGetLogDir":
                methodResult.success(MtcCliCfg.Mtc_CliCfgGetLogDir()); //Log 路径
                break;
            case "enableSpeaker": {
                // Unboxing a missing or null argument into a primitive throws NullPointerException
                // before any reply is sent. The same holds for every boolean or int argument read
                // below.
                boolean enable = call.argument("enableSpeaker");
                // The value enableSpeaker returns goes back to Dart unchanged, so its type must be
                // one the standard channel codec can encode.
                methodResult.success(JCManager.getInstance().enableSpeaker(enable));
                break;
            }
            case "mixVoice": {
                // Both callId and enable must be present, and callId names the SDK call whose
                // voice mixing is switched.
                int callId = call.argument("callId");
                boolean mix = call.argument("enable");
                methodResult.success(JCManager.getInstance().mixVoice(callId, mix));
                break;
            }
            case "muteMicrophone": {
                boolean mute = call.argument("mute");
                methodResult.success(JCManager.getInstance().muteMicrophone(mute));
                break;
            }
            case "setForeground": {
                boolean foreground = call.argument("foreground");
                JCManager.getInstance().setForeground(foreground);
                // setForeground returns nothing, but a null reply is still sent so that the
                // awaiting Dart future completes.
                methodResult.success(null);
                break;
            }
            case "getAccountId": {
                String pcIdType = call.argument("pcIdType");
                String pcId = call.argument("pcId");
                // Builds a URI from the pair when both strings are non-empty, and otherwise
                // returns the stored account id. For example, pcIdType "" with any pcId skips
                // Mtc_UserFormUriX and answers with Mtc_UeDbGetAccountId(). The break inside the
                // if keeps a second reply from being sent, which the channel would reject.
                if (!pcIdType.isEmpty() && !pcId.isEmpty()) {
                    methodResult.success(MtcUser.Mtc_UserFormUriX(pcIdType, pcId));
                    break;
                }
                methodResult.success(MtcUeDb.Mtc_UeDbGetAccountId());
                break;
            }
            case "registerAccount": {
                String accountType = call.argument("accountType");
                String account = call.argument("account");
                String authCode = call.argument("authCode");
                String password = call.argument("password");
                // The callee takes (accountType, authCode, account, password), which is not the
                // order the arguments are read in, so keep the positions aligned when editing. The
                // reply is deferred until the callback runs.
                JCManager.getInstance().registerAccount(accountType, authCode, account, password, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        // Only result and reason reach Dart; the callback's data string is dropped
                        // for this request.
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "bindAccount": {
                String accountType = call.argument("accountType");
                String account = call.argument("account");
                // Success here comes from the notification name, not from a boolean. The callback
                // captures methodResult, so the reply is sent from whatever thread JCManager calls
                // it on.
                JCManager.getInstance().mtcBindAccount(accountType, account, new JCManager.MtcCallback() {
                    @Override
                    public void mtcNotified(String name, int cookie, String param) {
                        Map<String, Object> map = new HashMap<>();
                        // With the expected name the reply is {result: true}. Any other name gives
                        // result false, plus the reason read from param. For example, param
                        // {"MtcUeReasonKey":5} gives {result: false, reason: 5}.
                        if ("MtcUeBindRelationshipOkNotification".equals(name)) {
                            map.put("result", true);
                        } else {
                            map.put("result", false);
                            try {
                                // If param is not valid JSON, any Throwable is swallowed and the
                                // map carries only result false. optInt yields 0 when the key is
                                // absent.
                                JSONObject json = new JSONObject(param);
                                map.put("reason", json.optInt("MtcUeReasonKey"));
                            } catch (Throwable e) {
                            }
                        }
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "getAllRelations": {
                JCManager.getInstance().mtcGetAllRelations(new JCManager.MtcCallback() {
                    @Override
                    public void mtcNotified(String name, int cookie, String param) {
                        Map<String, Object> map = new HashMap<>();
                        // The compared literal must match, character for character, the name the
                        // SDK delivers, so keep its spelling exactly as written.
                        if ("MtcUeGetAllRelationsOkNotifcation".equals(name)) {
                            map.put("result", true);
                            // The raw param string is passed to Dart unparsed, so the Dart side
                            // must decode the relations JSON itself.
                            map.put("data", param);
                        } else {
                            map.put("result", false);
                            try {
                                JSONObject json = new JSONObject(param);
                                map.put("reason", json.optInt("MtcUeReasonKey"));
                            } catch (Throwable e) {
                            }
                        }
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "unbindAccount": {
                String accountType = call.argument("accountType");
                String account = call.argument("account");
                // Uses the same {result, reason} reply shape as register and login; data is not
                // forwarded.
                JCManager.getInstance().unbindAccount(accountType, account, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "resetPassword": {
                String accountType = call.argument("accountType");
                String authCode = call.argument("authCode");
                String account = call.argument("account");
                String password = call.argument("password");
                // The arguments go to the callee in the same order as registerAccount: type, auth
                // code, account, password.
                JCManager.getInstance().resetPassword(accountType, authCode, account, password, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "accountLogin": {
                String account = call.argument("account");
                String password = call.argument("password");
                String accountType = call.argument("accountType");
                // autoLogin is passed through to accountLogin unchanged.
                boolean autoLogin = call.argument("autoLogin");
                JCManager.getInstance().accountLogin(account, password, accountType, autoLogin, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "logout": {
                // Takes no arguments and replies with {result, reason} once JCManager reports the
                // outcome.
                JCManager.getInstance().logout(new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "fetchPassword": {
                String accountType = call.argument("accountType");
                String account = call.argument("account");
                JCManager.getInstance().mtcFetchPassword(accountType, account, new JCManager.MtcCallback() {
                    @Override
                    public void mtcNotified(String name, int cookie, String param) {
                        Map<String, Object> map = new HashMap<>();
                        // On the success notification the password is read from param under
                        // MtcUePasswordKey. optString yields "" when the key is missing, and if
                        // parsing throws a JSONException no data entry is added.
                        if ("MtcUeFetchPasswordOkNotification".equals(name)) {
                            map.put("result", true);
                            // This branch catches only JSONException, while the failure branch
                            // below catches any Throwable, as the other MtcCallback handlers do.
                            try {
                                JSONObject json = new JSONObject(param);
                                map.put("data", json.optString("MtcUePasswordKey"));
                            } catch (JSONException e) {
                            }
                        } else {
                            map.put("result", false);
                            try {
                                JSONObject json = new JSONObject(param);
                                map.put("reason", json.optInt("MtcUeReasonKey"));
                            } catch (Throwable e) {
                            }
                        }
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "deleteUser": {

                // Reads no arguments. The success literal ends in "Notifcation" and must stay
                // exactly as the SDK sends it.
                JCManager.getInstance().mtcDeleteUser(new JCManager.MtcCallback() {
                    @Override
                    public void mtcNotified(String name, int cookie, String param) {
                        Map<String, Object> map = new HashMap<>();
                        if ("MtcUeDeleteUserOkNotifcation".equals(name)) {
                            map.put("result", true);
                        } else {
                            map.put("result", false);
                            try {
                                JSONObject json = new JSONObject(param);
                                map.put("reason", json.optInt("MtcUeReasonKey"));
                            } catch (Throwable e) {
                            }
                        }
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "mtcPaymentRecord": {
                String pcInfo = call.argument("pcInfo");
                // The payment record, payment common and credit requests all reply {result,
                // reason, data}, with data passed through as the callback gave it.
                JCManager.getInstance().mtcPaymentRecord(pcInfo, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        map.put("data", data);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "mtcPaymentCommon": {
                String pcAction = call.argument("pcAction");
                String pcInfo = call.argument("pcInfo");
                JCManager.getInstance().mtcPaymentCommon(pcAction, pcInfo, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        map.put("data", data);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "mtcGetCredit": {
                String pcInfo = call.argument("pcInfo");
                JCManager.getInstance().mtcGetCredit(pcInfo, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        map.put("data", data);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "getSDKDeviceId":
                // Replies synchronously with the SDK's device id and touches no JCManager state.
                methodResult.success(MtcCli.Mtc_CliGetDevIdX());
                break;
            case "mtcGetPassword":
                // Reads the password held in the SDK's user database rather than fetching it from
                // the server as fetchPassword does.
                methodResult.success(MtcUeDb.Mtc_UeDbGetPassword());
                break;
            case "MtcUeDbSetIdTypeX": {
                String account = call.argument("account");
                // The three MtcUeDb setter branches share one order. First the client is opened
                // and started for the given account, then the single value is written, then
                // Mtc_ProfSaveProvision stores the provision. The reply is true whatever those
                // calls did.
                JCManager.getInstance().cliOpenAndStart(account);
                String accountType = call.argument("accountType");
                MtcUeDb.Mtc_UeDbSetIdTypeX(accountType);
                MtcProf.Mtc_ProfSaveProvision();
                methodResult.success(true);
                break;
            }
            case "MtcUeDbSetPhone": {
                String account = call.argument("account");
                // Reads the account argument before phone because cliOpenAndStart must run before
                // the database write.
                JCManager.getInstance().cliOpenAndStart(account);
                String phone = call.argument("phone");
                MtcUeDb.Mtc_UeDbSetPhone(phone);
                MtcProf.Mtc_ProfSaveProvision();
                methodResult.success(true);
                break;
            }
            case "MtcUeDbSetPassword": {
                String account = call.argument("account");
                // Same open, write and save sequence as above, with the password written through
                // Mtc_UeDbSetPassword.
                JCManager.getInstance().cliOpenAndStart(account);
                String password = call.argument("password");
                MtcUeDb.Mtc_UeDbSetPassword(password);
                MtcProf.Mtc_ProfSaveProvision();
                methodResult.success(true);
                break;
            }
            case "logError": {
                String tag = call.argument("tag");
                String msg = call.argument("message");
                // Lets Dart code write into the native log through LogUtil at error level; the
                // reply is null so the Dart future completes.
                LogUtil.e(tag, msg);
                methodResult.success(null);
                break;
            }
            case "logInfo": {
                String tag = call.argument("tag");
                String msg = call.argument("message");
                // Same as logError but at info level.
                LogUtil.i(tag, msg);
                methodResult.success(null);
                break;
            }
            case "initialize": {
                String appKey = call.argument("appKey");
                // getApplicationContext() hands JCManager a context tied to the application's
                // lifetime rather than the caller's. The boolean or other value initialize returns
                // goes straight back to Dart.
                methodResult.success(JCManager.getInstance().initialize(context.getApplicationContext(), appKey));
                break;
            }
            case "uninitialize":
                // Replies null at once, without waiting for any asynchronous teardown inside
                // JCManager.
                JCManager.getInstance().uninitialize();
                methodResult.success(null);
                break;
            case "startProximityWakeLock":
                // Start receives the channel's context, while stop below takes none and acts only
                // through JCManager.
                JCManager.getInstance().startProximityWakeLock(context);
                methodResult.success(null);
                break;
            case "stopProximityWakeLock":
                JCManager.getInstance().stopProximityWakeLock();
                methodResult.success(null);
                break;
            case "getId": {
                String pcUri = call.argument("pcUri");
                // Passes pcUri to Mtc_UserGetId unchanged and returns the result; no argument
                // check is made here.
                methodResult.success(MtcUser.Mtc_UserGetId(pcUri));
                break;
            }
            case "getMyUserId": {
                methodResult.success(JCManager.getInstance().getUserId());
                break;
            }
            case "getUid": {
                String uid = MtcUeDb.Mtc_UeDbGetUid();
                // Prefers the uid stored in the user database. TextUtils.isEmpty treats both null
                // and "" as missing, and in that case the reply falls back to Mtc_UeGetUid().
                methodResult.success(TextUtils.isEmpty(uid) ? MtcUe.Mtc_UeGetUid() : uid);
                break;
            }
            case "initOk": {
                // Lets Dart poll whether initialization finished; the value comes from
                // JCManager.initOK().
                methodResult.success(JCManager.getInstance().initOK());
                break;
            }
            case "guestLogin": {
                String userId = call.argument("userId");
                String pwd = call.argument("password");
                // The Dart argument "password" is read into pwd and passed with userId; the reply
                // is {result, reason}.
                JCManager.getInstance().guestLogin(userId, pwd, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "getAccountProperty": {
                String key = call.argument("key");
                // Unlike setAccountProperty below, this reply also carries data, which holds the
                // property value JCManager returns.
                JCManager.getInstance().getAccountProperty(key, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        map.put("data", data);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "setAccountProperty": {
                String key = call.argument("key");
                String value = call.argument("value");
                // Replies {result, reason} only, so Dart learns success or failure but gets no
                // stored value back.
                JCManager.getInstance().setAccountProperty(key, value, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "changePassword": {
                String oldPwd = call.argument("oldPassword");
                String newPwd = call.argument("newPassword");
                // Both passwords are passed as strings to JCManager, which reports the outcome
                // asynchronously.
                JCManager.getInstance().changePassword(oldPwd, newPwd, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "call": {
                String userId = call.argument("userId");
                String phone = call.argument("phone");
                String sipCallBackCustomUserData = call.argument("sipCallBackCustomUserData");
                // The reply includes data as well as result and reason, so the caller gets
                // whatever call information JCManager puts there.
                JCManager.getInstance().call(userId, phone, sipCallBackCustomUserData, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        map.put("data", data);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "recordCall":
                // This case has no braces, so start is in scope for the whole switch and no other
                // case can declare a variable with that name. When start is true, filePath is read
                // and passed. When it is false, any filePath argument is ignored and null is
                // passed.
                boolean start = call.argument("start");
                if (start) {
                    String filePath = call.argument("filePath");
                    methodResult.success(JCManager.getInstance().recordCall(true, filePath));
                } else {
                    methodResult.success(JCManager.getInstance().recordCall(false, null));
                }
                break;
            case "term": {
                int callId = call.argument("callId");
                // The Dart argument is named "reason" but is read as sipReason and given to term
                // with the call id.
                int sipReason = call.argument("reason");
                methodResult.success(JCManager.getInstance().term(callId, sipReason));
                break;
            }
            case "queryAccount": {
                String account = call.argument("account");
                String accountType = call.argument("accountType");
                // queryAccount replies {result, reason}, while mtcQueryAccount below calls
                // queryAccountX and also returns data; the two request names are not
                // interchangeable.
                JCManager.getInstance().queryAccount(account, accountType, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "uploadLog": {
                String reason = call.argument("reason");
                // The Dart argument is named "manual" and is passed with the reason text to
                // mtcAcvCommitJ.
                boolean isManual = call.argument("manual");
                JCManager.getInstance().mtcAcvCommitJ(reason, isManual, new JCManager.MtcCallback() {
                    @Override
                    public void mtcNotified(String name, int cookie, String param) {
                        // The reply is a plain boolean, not a map: true only for
                        // MtcAcvCommitOkNotification and false for any other name. param is
                        // ignored.
                        if ("MtcAcvCommitOkNotification".equals(name)) {
                            methodResult.success(true);
                        } else {
                            methodResult.success(false);
                        }
                    }
                });
                break;
            }

            case "mtcQueryAccount": {
                String account = call.argument("account");
                String accountType = call.argument("accountType");
                JCManager.getInstance().queryAccountX(account, accountType, new JCManager.Callback() {
                    @Override
                    public void mtcCallback(boolean result, int reason, String data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("reason", reason);
                        map.put("data", data);
                        methodResult.success(map);
                    }
                });
                break;
            }
            case "Call_Dtmf": {
                // callId is read as Integer so that a missing argument does not fail on unboxing.
                // When it is null the reply is -1, and return ends the method, which has the same
                // effect as break because nothing follows the switch.
                Integer callId = call.argument("callId");
                if (callId == null) {
                    methodResult.success(-1);
                    return;
                }
                String key = call.argument("key");
                // MtcUtils.getDtmfType maps the key string to the SDK's DTMF type before
                // Mtc_CallDtmf is called; the SDK's return value is the reply.
                methodResult.success(MtcCall.Mtc_CallDtmf(callId, MtcUtils.getDtmfType(key), true));
                break;
            }
            case "setServerUrl": {
                String serverUrl = call.argument("serverUrl");
                // Returns JCManager's result for the new server URL directly.
                methodResult.success(JCManager.getInstance().setServerUrl(serverUrl));
                break;
            }
            case "setAppKey": {
                String appKey = call.argument("appKey");
                // Returns JCManager's result for the new app key directly.
                methodResult.success(JCManager.getInstance().setAppKey(appKey));
                break;
            }
            case "setMtcCallDb":
                // Applies a fixed call-database profile made only of literals; no argument is
                // read. The settings are applied one after another and the reply, null, is sent
                // only after all of them have run.
                MtcCallDb.Mtc_CallDbSetSrtpCryptoType(0);
                MtcCallDb.Mtc_CallDbSetAudioRed(false);
                MtcCallDb.Mtc_CallDbSetAudioNackEnable(false);
                MtcCallDb.Mtc_CallDbSetTmmbrEnable(false);
                MtcCallDb.Mtc_CallDbSetAudioRtcpMuxEnable(false);
                MtcCallDb.Mtc_CallDbSetVadEnable(false);
                MtcCallDb.Mtc_CallDbSetRpsiEnable(false);
                MtcCallDb.Mtc_CallDbSetPtime(20);
                MtcCallDb.Mtc_CallDbSetSymNego(true);
                MtcCallDb.Mtc_CallDbSetArsEnable(false);
                MtcCallDb.Mtc_CallDbSetDataTransmission(false);
                // Six audio codecs are turned off by name here. Codecs not named keep whatever
                // state the SDK already had.
                MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMU", false);
                MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G722", false);
                MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR", false);
                MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR-WB", false);
                MtcCallDb.Mtc_CallDbSetAudioCodecEnable("opus", false);
                MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMA", false);
                MtcCallDb.Mtc_CallDbSetAnUsePresetVideoParams(false);
                MtcCallDb.Mtc_CallDbSetAnBitrateMode(2);
                // The literal modes and parameters are passed to the SDK unchanged; their meaning
                // is defined by MtcCallDb.
                MtcCallDb.Mtc_CallDbSetVoiceArsParam(50000, 10000);
                MtcCallDb.Mtc_CallDbSetVadMode((short) 0);
                MtcCallDb.Mtc_CallDbSetResolutionControlMode(1);
                MtcCallDb.Mtc_CallDbSetSmallNaluEnable(true);
                MtcCallDb.Mtc_CallDbSetTtoSend(false);
                MtcCallDb.Mtc_CallDbSetTtoRecv(false);
                // The Rx-prefixed and unprefixed gain-control settings get the same mode 0 and
                // target 10. The noise-reduction pairs below likewise share mode 1.
                MtcCallDb.Mtc_CallDbSetRxAgcEnable(true);
                MtcCallDb.Mtc_CallDbSetRxAgcMode((short) 0);
                MtcCallDb.Mtc_CallDbSetRxAgcTarget((short) 10);
                MtcCallDb.Mtc_CallDbSetAgcEnable(true);
                MtcCallDb.Mtc_CallDbSetAgcMode((short) 0);
                MtcCallDb.Mtc_CallDbSetAgcTarget((short) 10);
                MtcCallDb.Mtc_CallDbSetRxAnrEnable(true);
                MtcCallDb.Mtc_CallDbSetAnrEnable(true);
                MtcCallDb.Mtc_CallDbSetRxAnrMode((short) 1);
                MtcCallDb.Mtc_CallDbSetAnrMode((short) 1);
                methodResult.success(null);
                break;
            default:
                // Any name not matched above gets notImplemented, which the Dart side sees as a
                // MissingPluginException.
                methodResult.notImplemented();
                break;
        }
    }
}
