/*
 * Unit checks that bypass the method channel: DTMF key mapping, MapTypeAdapter's number handling,
 * and how JCEventChannel.onSendEvent turns each event object into the map it hands to a sink. The
 * class runs under Robolectric directly instead of through the plug-in harness.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.jcmanager.fluttermethod.JCEventChannel;
import com.zenrimex.jcmanager.jcinit.jcevent.*;
import com.zenrimex.jcmanager.utils.MapTypeAdapter;
import com.zenrimex.jcmanager.utils.MtcUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    @Test
    public void dtmfKeysMapToTypes() {
        String[] keys = {"0", "9", "*", "#", "A", "D", "E", "", null, "12"};
        // types[i] is the expected result for keys[i]. The last four cases are a letter outside
        // A-D, an empty key, null and a two-character key.
        int[] types = {0, 9, 10, 11, 12, 15, -1, -1, -1, -1};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], types[i], MtcUtils.getDtmfType(keys[i]));
        }
    }

    @Test
    public void mapAdapterKeepsIntegralNumbersIntegers() {
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(type, new MapTypeAdapter()).create();
        Map<String, Object> map = gson.fromJson(
                "{\"i\":-2147483648,\"l\":2147483648,\"d\":1.5,\"m\":{\"n\":[2,2.0]}}", type);
        assertEquals(Map.of("i", Integer.MIN_VALUE, "l", 2147483648L, "d", 1.5,
                "m", Map.of("n", List.of(2, 2.0))), map);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> send(JCEvent event) {
        List<Map<String, Object>> got = new java.util.ArrayList<>();
        // The sink lambda keeps a copy of each event it receives, and the helper returns the first
        // one.
        JCEventChannel.onSendEvent(e -> got.add(new HashMap<>((Map<String, Object>) e)), event);
        return got.get(0);
    }

    @SuppressWarnings("unchecked")
    private static void assertItem(String type, JCEvent event) {
        Map<String, Object> map = send(event);
        assertEquals(type, map.get("eventType"));
        Map<String, Object> callItem = (Map<String, Object>) map.get("callItem");
        assertEquals(7, callItem.get("callId"));
        assertEquals(1, callItem.get("state"));
        assertEquals(true, callItem.get("mute"));
    }

    @Test
    public void eachEventReachesTheSinkAsAMap() {
        assertEquals(Map.of("eventType", "LOGOUT", "reason", 9), send(new JCLogoutEvent(9)));
        assertEquals(Map.of("eventType", "JC_AUDIO_TYPE_CHANGE", "speaker", true),
                send(new JCAudioTypeChangEvent(true)));
        assertEquals(Map.of("eventType", "CLIENT_STATE_CHANGE", "state", 3, "oldState", 2),
                send(new JCClientStateChangeEvent(3, 2)));
        JCCallItem item = new Gson().fromJson("{callId:7,state:1,mute:true}", JCCallItem.class);
        // Both call-item events must carry the item as a nested map with callId, state and mute
        // intact.
        assertItem("JC_CALL_ITEM_REMOVE", new JCCallItemRemove(item));
        assertItem("JC_CALL_ITEM_UPDATE", new JCCallItemEvent(item));
        // A null sink must not throw; the test passes as long as this call returns.
        JCEventChannel.onSendEvent(null, new JCLogoutEvent(1));
    }
}
