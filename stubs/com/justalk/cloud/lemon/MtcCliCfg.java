package com.justalk.cloud.lemon;

/** Stand-in for the native library's client configuration. */
public class MtcCliCfg {
    public static String Mtc_CliCfgGetLogDir() {
        return Cloud.profileDir == null ? null : Cloud.profileDir + "/log";
    }

    public static String Mtc_CliCfgGetAppVer() {
        return "1.0";
    }
}
