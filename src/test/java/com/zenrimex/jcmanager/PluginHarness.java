/*
 * Base class for the channel tests. Before each test it builds a FlutterPluginBinding whose
 * registration callback stores every handler in handlers by channel name, attaches the plug-in,
 * and listens on the event channel with a sink that adds a copy of each event to events. call
 * packs key/value pairs into an argument map, invokes the method handler, idles the main looper so
 * posted work runs, and returns the captured reply. After each test the plug-in is uninitialized
 * if needed and then detached.
 */
package com.zenrimex.jcmanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrimex.jcmanager.jcinit.JCManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Attaches the plug-in as Flutter's engine would and sends method calls over its channel. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginHarness {
    protected static final String NOT_IMPLEMENTED = "notImplemented";
    /**
     * Maps each channel name to its handler; the binding's registration callback, handlers::put,
     * fills it.
     */
    protected final Map<String, Object> handlers = new HashMap<>();
    protected final List<Map<String, Object>> events = new ArrayList<>();
    protected JcmanagerPlugin plugin;
    private FlutterPluginBinding binding;

    /** The engine encodes an event as it is sent, so the sink keeps a copy. */
    @Before
    @SuppressWarnings("unchecked")
    public void attach() {
        binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(), handlers::put);
        plugin = new JcmanagerPlugin();
        plugin.onAttachedToEngine(binding);
        ((EventChannel.StreamHandler) handlers.get("zenrimex.com.io/jcevent"))
                .onListen(null, event -> events.add(new HashMap<>((Map<String, Object>) event)));
    }

    @After
    public void detach() {
        // Uninitializing first leaves the JCManager singleton uninitialized for the next test.
        if (JCManager.getInstance().initOK()) {
            call("uninitialize");
        }
        plugin.onDetachedFromEngine(binding);
    }

    /** Sends method with arguments given as key, value pairs; idles the main looper; gives the reply. */
    protected Object call(String method, Object... keyValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments must come in key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when the last key is read.
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous Result write the reply. The value "no reply"
        // remains if neither success nor notImplemented is called.
        Object[] reply = {"no reply"};
        ((MethodChannel.MethodCallHandler) handlers.get("zenrimex.com.io/jcmanager"))
                .onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = NOT_IMPLEMENTED;
                    }
                });
        // Idling runs the replies and events posted to the main looper before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> callMap(String method, Object... keyValues) {
        return (Map<String, Object>) call(method, keyValues);
    }

    /** Initialises and signs user in as a guest; the cloud stand-in makes the user on first use. */
    protected void login(String user, String password) {
        call("initialize", "appKey", "key");
        call("guestLogin", "userId", user, "password", password);
    }

    protected Map<String, Object> lastEvent(String type) {
        // Searches from the end so the newest event of that type is returned; gives null when
        // there is none.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.equals(events.get(i).get("eventType"))) {
                return events.get(i);
            }
        }
        return null;
    }

    protected static Map<String, Object> result(boolean result, int reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("reason", reason);
        return map;
    }
}
