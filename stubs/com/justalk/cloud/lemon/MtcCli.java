package com.justalk.cloud.lemon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

/** Stand-in for the native library's client: profile folder and profiles, device id, sign-in. */
public class MtcCli {
    static String account;
    static Properties profile;
    static File profileFile;
    static boolean foreground;
    private static String devId;

    public static int Mtc_CliInit(String profileDir) {
        File log = new File(profileDir, "log");
        if (!log.mkdirs() && !log.isDirectory()) {
            return Mtc.ZFAILED;
        }
        Cloud.profileDir = profileDir;
        account = null;
        profile = null;
        File file = new File(profileDir, "devid");
        try {
            if (file.isFile()) {
                devId = Files.readString(file.toPath());
            } else {
                Files.writeString(file.toPath(), Mtc_CliGetDevId());
            }
        } catch (IOException ignored) {
        }
        return Mtc.ZOK;
    }

    public static int Mtc_CliOpen(String account) {
        if (Cloud.profileDir == null || account == null || account.isEmpty()) {
            return Mtc.ZFAILED;
        }
        if (account.equals(MtcCli.account)) {
            return Mtc.ZOK;
        }
        File file = new File(new File(Cloud.profileDir, account), "provision.properties");
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                return Mtc.ZFAILED;
            }
        }
        MtcCli.account = account;
        profile = p;
        profileFile = file;
        return Mtc.ZOK;
    }

    /**
     * Does nothing and reports ZOK, whereas the native library starts its client here. In this
     * stub only Mtc_CliInit and Mtc_CliOpen must come before Mtc_CliLogin.
     */
    public static int Mtc_CliStart() {
        return Mtc.ZOK;
    }

    /** Made once; Mtc_CliInit keeps it in the profile folder, or reads the one kept there. */
    public static String Mtc_CliGetDevId() {
        if (devId == null) {
            devId = UUID.randomUUID().toString();
        }
        return devId;
    }

    public static String Mtc_CliGetDevIdX() {
        return Mtc_CliGetDevId();
    }

    /**
     * The stub checks the open profile's password against the in-memory users and contacts no
     * server. A guest login makes the user on first use, and the answer comes as a posted
     * notification.
     */
    public static int Mtc_CliLogin(boolean guest) {
        if (profile == null) {
            return Mtc.ZFAILED;
        }
        String password = profile.getProperty("password", "");
        Cloud.User user = guest ? Cloud.users.get(account) : Cloud.find(profile.getProperty("idType", "username"), account);
        if (user == null && guest) {
            user = Cloud.create(account, password);
        }
        int reason = user == null ? Cloud.REASON_ACCOUNT_NOT_EXIST
                : Objects.equals(user.password, password) ? 0 : Cloud.REASON_AUTH_FAILED;
        if (reason != 0) {
            Mtc.post("MtcCliLoginDidFailNotification", 0, Cloud.info("MtcCliStatusCodeKey", reason));
            return Mtc.ZOK;
        }
        Cloud.current = user;
        profile.setProperty("uid", user.uid);
        Mtc.post("MtcCliLoginOkNotification", 0, Cloud.info());
        return Mtc.ZOK;
    }

    public static int Mtc_CliLogout() {
        if (Cloud.current == null) {
            return Mtc.ZFAILED;
        }
        Cloud.current = null;
        Mtc.post("MtcCliLogoutOkNotification", 0, Cloud.info());
        return Mtc.ZOK;
    }

    public static int Mtc_CliSetForeground(boolean foreground) {
        MtcCli.foreground = foreground;
        return Mtc.ZOK;
    }
}
