/*
 * Turns a JCEvent into a plain string-keyed map and pushes it to Dart through an event sink.
 * onSendEvent chooses the conversion by the event's type string and builds a Gson instance on
 * every call, with MapTypeAdapter registered for Map<String, Object>. It then hands the result to
 * sendEvent, which posts it only when a sink exists and otherwise logs an error.
 */
package com.zenrimex.jcmanager.fluttermethod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenrimex.jcmanager.jcinit.jcevent.JCEvent;
import com.zenrimex.jcmanager.utils.LogUtil;
import com.zenrimex.jcmanager.utils.MapTypeAdapter;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Jc event channel.
 */
public class JCEventChannel {
    private static final String TAG = "JCEventChannel";

    /**
     * 发送Flutter channel
     *
     * @param eventSink the FlutterEventChannel.eventSink
     * @param event     the jcEvent
     */
    public static void onSendEvent(EventChannel.EventSink eventSink, JCEvent event) {
        LogUtil.i(TAG, "onSendEvent:" + event.getEventType());
        // The map starts empty, so an event whose type is not listed below is still sent, as an
        // empty map.
        Map map = new HashMap<>();
        Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(), new MapTypeAdapter()).create();
        // Each event goes to JSON and back into a map, so Flutter's codec gets only maps, lists,
        // strings, numbers and booleans instead of an event object.
        switch (event.getEventType()) {
            // All five listed types convert the whole event the same way. A new event type needs
            // its own case here, or it falls to default and Dart receives no fields.
            case "LOGOUT":
                map = gson.fromJson(gson.toJson(event), new TypeToken<Map<String, Object>>() {
                }.getType());
                break;
            case "JC_AUDIO_TYPE_CHANGE":
                map = gson.fromJson(gson.toJson(event), new TypeToken<Map<String, Object>>() {
                }.getType());
                break;
            case "CLIENT_STATE_CHANGE":
                map = gson.fromJson(gson.toJson(event), new TypeToken<Map<String, Object>>() {
                }.getType());
                break;
            case "JC_CALL_ITEM_REMOVE":
                map = gson.fromJson(gson.toJson(event), new TypeToken<Map<String, Object>>() {
                }.getType());
                break;
            case "JC_CALL_ITEM_UPDATE":
                map = gson.fromJson(gson.toJson(event), new TypeToken<Map<String, Object>>() {
                }.getType());
                break;
            default:
                break;
        }
        sendEvent(eventSink, map);
        map.clear();
    }

    /**
     * The data is logged only after it has been posted, and nothing is posted when there is no
     * sink.
     */
    private static void sendEvent(EventChannel.EventSink eventSink, Object data) {
        if (eventSink != null) {
            eventSink.success(data);
            LogUtil.i(TAG, "sendEventToFlutter:" + data);
        } else {
            LogUtil.e(TAG, "===== FlutterEventChannel.eventSink 为空 =====");
        }
    }

}
