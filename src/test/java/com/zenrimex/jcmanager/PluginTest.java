/*
 * Checks the plug-in's wiring: that method calls and events cross the two channels, that an
 * unknown method answers notImplemented, and that the audio library's Log lines reach Android's
 * log under the JCAudio tag.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jason.webrtc.core.util.logging.Log;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PluginTest extends PluginHarness {
    @Test
    public void callsReachTheMethodChannelAndEventsTheSink() {
        assertNull(call("logInfo", "tag", "Demo", "message", "hello"));
        assertEquals(true, call("initialize", "appKey", "key"));
        assertEquals("CLIENT_STATE_CHANGE", events.get(0).get("eventType"));
        assertEquals(1, events.get(0).get("state"));
        // Detaching must unregister both channels. attach() then runs again so the @After detach
        // still has a live binding.
        plugin.onDetachedFromEngine(null);
        assertNull(handlers.get("zenrimex.com.io/jcmanager"));
        assertNull(handlers.get("zenrimex.com.io/jcevent"));
        attach();
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(NOT_IMPLEMENTED, call("noSuchMethod"));
    }

    @Test
    public void audioLogLinesReachLogUtil() {
        Log.i("started");
        Log.w("open failed", new Exception("busy"));
        Log.e(null, new Exception("gone"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JCAudio");
        assertEquals("started", logs.get(logs.size() - 3).msg);
        // A warning with an exception joins the message and the exception message with a colon. A
        // null message leaves only the exception message, logged at error level.
        assertEquals("open failed:busy", logs.get(logs.size() - 2).msg);
        assertEquals("gone", logs.get(logs.size() - 1).msg);
        assertEquals(android.util.Log.ERROR, logs.get(logs.size() - 1).type);
    }
}
