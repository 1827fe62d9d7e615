package com.justalk.cloud.lemon;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;

/** Stand-in for the native library's account requests, answered by the plain cloud stand-in. */
public class MtcUe {
    private static final Random RANDOM = new Random();

    public static String Mtc_UeGetUid() {
        return Cloud.current == null ? "" : Cloud.current.uid;
    }

    public static int Mtc_UeQueryAccountX(int cookie, String type, String account) {
        int reason = Cloud.find(type, account) != null ? Cloud.REASON_ACCOUNT_EXIST : Cloud.REASON_ACCOUNT_NOT_EXIST;
        return answer(cookie, "QueryAccount", 0, "MtcUeReasonKey", reason);
    }

    public static int Mtc_UeRequestClientAuthCodeX(int type, int cookie, String accountType, String account, int expiry) {
        if (TextUtils.isEmpty(account)) {
            return answer(cookie, "RequestClientAuthCode", Cloud.REASON_INVALID_PARAM);
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        Cloud.authCodes.put(accountType + ":" + account, code);
        return answer(cookie, "RequestClientAuthCode", 0, "MtcUeAuthCodeKey", code);
    }

    public static int Mtc_UeRegisterX(int cookie, String accountType, String account, String authCode, String password) {
        int reason = Cloud.find(accountType, account) != null ? Cloud.REASON_ACCOUNT_EXIST
                : codeOk(accountType, account, authCode) ? 0 : Cloud.REASON_AUTH_FAILED;
        if (reason == 0) {
            Cloud.create(account, password).relations.put(accountType, account);
        }
        return answer(cookie, "Register", reason);
    }

    public static int Mtc_UeResetPasswordX(int cookie, String accountType, String account, String authCode, String password) {
        Cloud.User user = Cloud.find(accountType, account);
        int reason = user == null ? Cloud.REASON_ACCOUNT_NOT_EXIST
                : codeOk(accountType, account, authCode) ? 0 : Cloud.REASON_AUTH_FAILED;
        if (reason == 0) {
            user.password = password;
        }
        return answer(cookie, "ResetPassword", reason);
    }

    public static int Mtc_UeChangePassword(int cookie, String oldPassword, String newPassword) {
        Cloud.User user = Cloud.current;
        int reason = user == null ? Cloud.REASON_NOT_LOGINED
                : Objects.equals(user.password, oldPassword) ? 0 : Cloud.REASON_AUTH_FAILED;
        if (reason == 0) {
            user.password = newPassword;
        }
        return answer(cookie, "ChangePassword", reason);
    }

    public static int Mtc_UeSetProperty(int cookie, String key, String value) {
        if (Cloud.current == null) {
            return answer(cookie, "SetProperty", Cloud.REASON_NOT_LOGINED);
        }
        Cloud.current.props.put(key, value);
        return answer(cookie, "SetProperty", 0);
    }

    public static int Mtc_UeGetProperty(int cookie, String key) {
        String value = Cloud.current == null ? null : Cloud.current.props.get(key);
        int reason = Cloud.current == null ? Cloud.REASON_NOT_LOGINED : value == null ? Cloud.REASON_INVALID_PARAM : 0;
        return answer(cookie, "GetProperty", reason, "MtcUePropertyValueKey", value);
    }

    public static int Mtc_UeBindRelationship2(int cookie, String type, String id) {
        return bind(cookie, true, type, id);
    }

    public static int Mtc_UeBindRelationshipX(int cookie, String authCode, String type, String id) {
        return bind(cookie, codeOk(type, id, authCode), type, id);
    }

    public static int Mtc_UeUnbindRelationshipX(int cookie, String type, String id) {
        Cloud.User user = Cloud.current;
        int reason = user == null ? Cloud.REASON_NOT_LOGINED
                : id != null && id.equals(user.relations.get(type)) ? 0 : Cloud.REASON_ACCOUNT_NOT_EXIST;
        if (reason == 0) {
            user.relations.remove(type);
        }
        return answer(cookie, "UnbindRelationship", reason);
    }

    public static int Mtc_UeGetAllRelations(int cookie) {
        if (Cloud.current == null) {
            return answer(cookie, "GetAllRelations", Cloud.REASON_NOT_LOGINED);
        }
        JSONArray relations = new JSONArray();
        for (Map.Entry<String, String> e : Cloud.current.relations.entrySet()) {
            relations.put(Cloud.info("type", e.getKey(), "id", e.getValue()));
        }
        return answer(cookie, "GetAllRelations", 0, "MtcUeRelationsKey", relations);
    }

    public static int Mtc_UeFetchPassword2(int cookie, String type, String id) {
        Cloud.User user = Cloud.find(type, id);
        int reason = user == null ? Cloud.REASON_ACCOUNT_NOT_EXIST : 0;
        return answer(cookie, "FetchPassword", reason, "MtcUePasswordKey", user == null ? null : user.password);
    }

    public static int Mtc_UeDeleteUser(int cookie, int flag) {
        Cloud.User user = Cloud.current;
        if (user == null) {
            return answer(cookie, "DeleteUser", Cloud.REASON_NOT_LOGINED);
        }
        Cloud.users.remove(user.account);
        Cloud.current = null;
        answer(cookie, "DeleteUser", 0);
        Mtc.post("MtcCliServerLogoutOkNotification", 0, Cloud.info("MtcCliStatusCodeKey", Cloud.REASON_USER_DELETED));
        return Mtc.ZOK;
    }

    private static int bind(int cookie, boolean codeOk, String type, String id) {
        Cloud.User user = Cloud.current;
        Cloud.User holder = Cloud.find(type, id);
        int reason = user == null ? Cloud.REASON_NOT_LOGINED
                : TextUtils.isEmpty(type) || TextUtils.isEmpty(id) ? Cloud.REASON_INVALID_PARAM
                : holder != null && holder != user ? Cloud.REASON_ACCOUNT_EXIST
                : codeOk ? 0 : Cloud.REASON_AUTH_FAILED;
        if (reason == 0) {
            user.relations.put(type, id);
        }
        return answer(cookie, "BindRelationship", reason);
    }

    /** Where a code was issued for (type, account) only that code passes. */
    private static boolean codeOk(String type, String account, String code) {
        String issued = Cloud.authCodes.get(type + ":" + account);
        return issued == null || issued.equals(code);
    }

    /** Ok with okInfo when reason is 0, else DidFail with MtcUeReasonKey. */
    private static int answer(int cookie, String what, int reason, Object... okInfo) {
        String name = "MtcUe" + what + (reason == 0 ? "OkNotification" : "DidFailNotification");
        if (reason == 0 && (what.equals("GetAllRelations") || what.equals("DeleteUser"))) {
            name = name.replace("Notification", "Notifcation");
        }
        Mtc.post(name, cookie, reason == 0 ? Cloud.info(okInfo) : Cloud.info("MtcUeReasonKey", reason));
        return Mtc.ZOK;
    }
}
