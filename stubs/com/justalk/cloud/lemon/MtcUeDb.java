package com.justalk.cloud.lemon;

/** Stand-in for the native library's account database: fields of the open profile, "" when unset. */
public class MtcUeDb {
    public static int Mtc_UeDbSetNetwork(String network) {
        return set("network", network);
    }

    public static int Mtc_UeDbSetAppKey(String appKey) {
        return set("appKey", appKey);
    }

    public static int Mtc_UeDbSetIdTypeX(String idType) {
        return set("idType", idType);
    }

    public static int Mtc_UeDbSetPhone(String phone) {
        return set("phone", phone);
    }

    public static int Mtc_UeDbSetPassword(String password) {
        return set("password", password);
    }

    public static String Mtc_UeDbGetPassword() {
        return get("password");
    }

    public static String Mtc_UeDbGetUid() {
        return get("uid");
    }

    public static String Mtc_UeDbGetUserName() {
        return MtcCli.profile == null ? "" : MtcCli.account;
    }

    public static String Mtc_UeDbGetAccountId() {
        return Mtc_UeDbGetUserName();
    }

    private static int set(String key, String value) {
        if (MtcCli.profile == null) {
            return Mtc.ZFAILED;
        }
        if (value == null) {
            MtcCli.profile.remove(key);
        } else {
            MtcCli.profile.setProperty(key, value);
        }
        return Mtc.ZOK;
    }

    private static String get(String key) {
        return MtcCli.profile == null ? "" : MtcCli.profile.getProperty(key, "");
    }
}
