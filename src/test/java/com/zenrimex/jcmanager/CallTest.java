/*
 * Places calls through the method channel and follows them through the call-item events the
 * harness records. callFlow logs the callee in and out once so the user exists, then logs the
 * caller in and dials. It checks that the item reaches the talking state, that mute, DTMF,
 * recording, mixing and speaker requests succeed, and that terminating the call emits a remove
 * event. callRules covers dialing before login and dialing an unknown user.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zenrimex.cloud.JCCallItem;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class CallTest extends PluginHarness {
    private Map<String, Object> dial(String user) {
        return callMap("call", "userId", user, "phone", user, "sipCallBackCustomUserData", "d");
    }

    private static int idOf(Map<String, Object> reply) throws Exception {
        // The call id is read from the JSON text in the reply's data field.
        return new JSONObject((String) reply.get("data")).getInt("callId");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> item(String type) {
        return (Map<String, Object>) lastEvent(type).get("callItem");
    }

    @Test
    public void callFlow() throws Exception {
        // Logging flowCallee in and straight out only makes that user known, so the later dial has
        // someone to reach.
        login("flowCallee", "p");
        call("logout");
        login("flowCaller", "p");
        Map<String, Object> reply = dial("flowCallee");
        assertEquals(true, reply.get("result"));
        assertEquals(0, reply.get("reason"));
        Object id = idOf(reply);
        assertEquals(id, item("JC_CALL_ITEM_UPDATE").get("callId"));
        assertEquals(JCCallItem.STATE_TALKING, item("JC_CALL_ITEM_UPDATE").get("state"));
        assertEquals(true, call("muteMicrophone", "mute", true));
        assertEquals(true, item("JC_CALL_ITEM_UPDATE").get("mute"));
        assertEquals(0, call("Call_Dtmf", "callId", id, "key", "5"));
        assertEquals(true, call("recordCall", "start", true, "filePath", "c.wav"));
        assertEquals(true, call("recordCall", "start", false));
        assertEquals(true, call("mixVoice", "callId", id, "enable", true));
        assertEquals(true, call("enableSpeaker", "enableSpeaker", true));
        assertEquals(true, lastEvent("JC_AUDIO_TYPE_CHANGE").get("speaker"));
        assertEquals(true, call("term", "callId", id, "reason", 0));
        assertEquals(id, item("JC_CALL_ITEM_REMOVE").get("callId"));
    }

    @Test
    public void callRules() throws Exception {
        call("initialize", "appKey", "key");
        Map<String, Object> refused = result(false, -1);
        refused.put("data", "");
        // Before login, dialing is refused with reason -1 and empty data.
        assertEquals(refused, dial("rulesCallee"));

        login("rulesCaller", "p");
        Map<String, Object> reply = dial("rulesNobody");
        assertEquals(true, reply.get("result"));
        int id = idOf(reply);
        assertEquals(id, item("JC_CALL_ITEM_REMOVE").get("callId"));
        // Dialing an unknown user is accepted at first, and then the item is removed with reason
        // 4. DTMF to that removed id gives a non-zero result, and DTMF without any callId gives
        // -1.
        assertEquals(4, item("JC_CALL_ITEM_REMOVE").get("reason"));
        assertNotEquals(0, call("Call_Dtmf", "callId", id, "key", "5"));
        assertEquals(-1, call("Call_Dtmf", "key", "5"));
    }
}
