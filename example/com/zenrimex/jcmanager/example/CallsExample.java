/*
 * Runs the plug-in on the JVM under Robolectric in place of the Flutter engine. Every handler the
 * plug-in hands to the binding is stored in a map keyed by channel name. The event stream handler
 * is then subscribed so that events print to stdout. Each non-blank line of the calls file is
 * parsed into a map and dispatched to the method handler, and the reply is printed. After each
 * call the main looper is drained before the next line is read, and the plug-in is detached at the
 * end.
 */
package com.zenrimex.jcmanager.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenrimex.jcmanager.JcmanagerPlugin;
import com.zenrimex.jcmanager.utils.MapTypeAdapter;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Flutter's part: attaches the plug-in, listens for events and sends the method calls read
 * from the file named by system property "calls", one JSON object a line.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsExample {
    @Test
    public void run() throws Exception {
        // Maps a channel name to whatever the plug-in registered under it; both lookups below rely
        // on the plug-in using exactly these names.
        Map<String, Object> handlers = new HashMap<>();
        FlutterPluginBinding binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(), handlers::put);
        JcmanagerPlugin plugin = new JcmanagerPlugin();
        plugin.onAttachedToEngine(binding);
        EventChannel.StreamHandler events = (EventChannel.StreamHandler) handlers.get("zenrimex.com.io/jcevent");
        // No arguments are passed; each event is printed as "event " followed by its toString.
        events.onListen(null, event -> System.out.println("event " + event));

        // The anonymous TypeToken subclass keeps the full Map<String, Object> type, which a plain
        // class literal would lose to erasure.
        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        // The adapter is registered for this exact type, so fromJson(line, mapType) goes through
        // it instead of Gson's default map handling.
        Gson gson = new GsonBuilder().registerTypeAdapter(mapType, new MapTypeAdapter()).create();
        // Without the "calls" property the path is resolved against the working directory; the
        // whole file is read before any call is sent.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.jsonl")))) {
            // Whitespace-only lines are skipped too, so spacer lines never reach Gson.
            if (line.isBlank()) {
                continue;
            }
            Map<String, Object> call = gson.fromJson(line, mapType);
            // A missing "method" or "arguments" key gives null for that part of the MethodCall.
            String method = (String) call.get("method");
            MethodChannel.MethodCallHandler handler =
                    (MethodChannel.MethodCallHandler) handlers.get("zenrimex.com.io/jcmanager");
            handler.onMethodCall(new MethodCall(method, call.get("arguments")), new MethodChannel.Result() {
                @Override
                public void success(Object reply) {
                    System.out.println(method + " -> " + reply);
                }

                @Override
                public void notImplemented() {
                    System.out.println(method + " -> notImplemented");
                }
            });
            // idle() runs everything already queued on the main looper, so replies and events the
            // plug-in posted are printed before the next call goes out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        plugin.onDetachedFromEngine(binding);
    }
}
