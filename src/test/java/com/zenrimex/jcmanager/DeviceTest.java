/*
 * Covers device-level plug-in methods: the log directory and log upload, the logInfo/logError
 * bridge to Android's log, the proximity wake lock, and the country list. Robolectric's ShadowLog
 * and ShadowPowerManager let the test see the log lines and wake locks the plug-in creates.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.*;

import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.text.Collator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

public class DeviceTest extends PluginHarness {
    /**
     * Deletes a file or directory tree depth first, because File.delete removes only empty
     * directories. listFiles gives null for a plain file, which ends the recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    @Test
    public void logDirUploadAndLogLines() {
        call("initialize", "appKey", "key");
        File dir = new File((String) call("MtcCliCfgGetLogDir"));
        assertTrue(dir.isDirectory());
        assertEquals(true, call("uploadLog", "reason", "crash", "manual", true));
        // Once the log directory is gone, uploadLog replies false.
        delete(dir);
        assertEquals(false, call("uploadLog", "reason", "crash", "manual", true));

        assertNull(call("logInfo", "tag", "DeviceTag", "message", "hello"));
        assertNull(call("logError", "tag", "DeviceTag", "message", "oops"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DeviceTag");
        // The last two DeviceTag lines are the info line and the error line just logged, in that
        // order.
        ShadowLog.LogItem info = logs.get(logs.size() - 2), error = logs.get(logs.size() - 1);
        assertEquals("hello", info.msg);
        assertEquals(Log.INFO, info.type);
        assertEquals("oops", error.msg);
        assertEquals(Log.ERROR, error.type);
    }

    @Test
    public void proximityWakeLockIsHeldOnceAndReleased() {
        // Stopping first clears any lock held from before. Starting twice must reuse the same
        // lock, and stopping must release it.
        call("stopProximityWakeLock");
        assertNull(call("startProximityWakeLock"));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        call("startProximityWakeLock");
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertNull(call("stopProximityWakeLock"));
        assertFalse(lock.isHeld());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void countryListHoldsDialCodesSortedByName() {
        List<Map<String, Object>> list = (List<Map<String, Object>>) call("getCountryList");
        Map<String, Object> china = null, us = null;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> c = list.get(i);
            if (i > 0) {
                // Adjacent names must be in Collator order for the default locale; the dial codes
                // are compared as Integers.
                assertTrue(Collator.getInstance().compare((String) list.get(i - 1).get("name"), (String) c.get("name")) <= 0);
            }
            if ("CN".equals(c.get("isoCode"))) china = c;
            if ("US".equals(c.get("isoCode"))) us = c;
        }
        assertEquals("China", china.get("name"));
        assertEquals(86, china.get("dialCode"));
        assertEquals("United States", us.get("name"));
        assertEquals(1, us.get("dialCode"));
    }
}
