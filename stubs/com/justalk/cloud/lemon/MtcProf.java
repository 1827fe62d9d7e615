package com.justalk.cloud.lemon;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the native library's profile store: writes the open profile, if any, to its file. */
public class MtcProf {
    public static int Mtc_ProfSaveProvision() {
        if (MtcCli.profile == null) {
            return Mtc.ZOK;
        }
        MtcCli.profileFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(MtcCli.profileFile)) {
            MtcCli.profile.store(out, null);
        } catch (IOException e) {
            return Mtc.ZFAILED;
        }
        return Mtc.ZOK;
    }
}
