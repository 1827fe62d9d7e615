/*
 * Exercises the client lifecycle and login through the method channel: initialize and
 * uninitialize, guest and account login, logout, logout driven by the server, and the local data
 * and id helpers. states() folds the recorded CLIENT_STATE_CHANGE events into one string, so a
 * whole sequence of transitions can be checked in one assertion. Names built from System.nanoTime
 * keep users from clashing across tests.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

public class ClientTest extends PluginHarness {
    private static String uniq(String prefix) {
        return prefix + System.nanoTime();
    }

    /** The CLIENT_STATE_CHANGE events so far, as "old>new " each. */
    private String states() {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> e : events) {
            if ("CLIENT_STATE_CHANGE".equals(e.get("eventType"))) {
                // For example, the events 0→1, 1→2 and 2→3 give "0>1 1>2 2>3 ", and every pair,
                // the last one included, ends with a space.
                sb.append(e.get("oldState")).append('>').append(e.get("state")).append(' ');
            }
        }
        return sb.toString();
    }

    private Object accountLogin(String a) {
        return call("accountLogin", "account", a, "password", "pw", "accountType", "phone", "autoLogin", false);
    }

    @Test
    public void lifeCycle() {
        assertEquals(false, call("initOk"));
        assertEquals(true, call("initialize", "appKey", "k"));
        assertEquals(true, call("initOk"));
        assertEquals(true, call("setAppKey", "appKey", "k2"));
        assertEquals(true, call("setServerUrl", "serverUrl", "127.0.0.1:8080"));
        // uninitialize replies null, and afterwards initOk is false again.
        assertNull(call("uninitialize"));
        assertEquals(false, call("initOk"));
    }

    @Test
    public void guestLoginAndLogout() {
        String u = uniq("g");
        call("initialize", "appKey", "k");
        assertEquals(result(true, 0), call("guestLogin", "userId", u, "password", "pw"));
        // A guest login from an initialized client steps the state from 0 through 3; logout later
        // drops it to 1.
        assertEquals("0>1 1>2 2>3 ", states());
        assertEquals(u, call("getMyUserId"));
        assertEquals(result(true, 0), call("logout"));
        assertEquals(1, lastEvent("CLIENT_STATE_CHANGE").get("state"));
    }

    @Test
    public void loginRefusedWhileNotIdleOrWithWrongPassword() {
        String u = uniq("r");
        login(u, "pw");
        // A second login while already signed in is refused with -1. After logout, a wrong
        // password gives reason 2.
        assertEquals(result(false, -1), call("guestLogin", "userId", u, "password", "pw"));
        call("logout");
        assertEquals(result(false, 2), call("guestLogin", "userId", u, "password", "bad"));
    }

    @Test
    public void accountLoginNeedsRegisteredAccount() {
        String a = uniq("1");
        call("initialize", "appKey", "k");
        // An account login fails with reason 4 until registerAccount has created the account, and
        // then succeeds.
        assertEquals(result(false, 4), accountLogin(a));
        call("registerAccount", "accountType", "phone", "account", a, "authCode", "1", "password", "pw");
        assertEquals(result(true, 0), accountLogin(a));
    }

    @Test
    public void accountLoginRefusedWithEmptyAccountOrWhileLoggedIn() {
        call("initialize", "appKey", "k");
        assertEquals(result(false, -1), accountLogin(""));
        login(uniq("h"), "pw");
        assertEquals(result(false, -1), accountLogin(uniq("1")));
    }

    @Test
    public void serverLogoutBecomesLogoutEvent() {
        login(uniq("d"), "pw");
        call("deleteUser");
        // Deleting the logged-in user shows up as a LOGOUT event with reason 9, with the state
        // back at 1.
        assertEquals(9, lastEvent("LOGOUT").get("reason"));
        assertEquals(1, lastEvent("CLIENT_STATE_CHANGE").get("state"));
    }

    @Test
    public void localDataAndIds() {
        String a = uniq("p");
        call("initialize", "appKey", "k");
        assertEquals(true, call("MtcUeDbSetIdTypeX", "account", a, "accountType", "phone"));
        assertEquals(true, call("MtcUeDbSetPhone", "account", a, "phone", a));
        assertEquals(true, call("MtcUeDbSetPassword", "account", a, "password", "pw7"));
        assertEquals("pw7", call("mtcGetPassword"));
        // With an empty type and id, getAccountId returns the account set above. With a type and
        // id it returns a different value, a uri that getId maps back to the account.
        assertEquals(a, call("getAccountId", "pcIdType", "", "pcId", ""));
        Object uri = call("getAccountId", "pcIdType", "phone", "pcId", a);
        assertNotEquals(a, uri);
        assertEquals(a, call("getId", "pcUri", uri));
        String dev = (String) call("getSDKDeviceId");
        assertFalse(dev.isEmpty());
        // The device id is non-empty and is the same on repeated calls.
        assertEquals(dev, call("getSDKDeviceId"));
        call("guestLogin", "userId", uniq("i"), "password", "pw");
        // getUid is checked only after a login.
        assertFalse(((String) call("getUid")).isEmpty());
    }
}
