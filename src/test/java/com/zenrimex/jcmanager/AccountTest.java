/*
 * Drives the plug-in's account methods over the method channel and compares their replies with
 * result/reason maps, plus one path that uses the Java account API with a proxy callback. Each
 * test starts from initialize and builds account names with System.nanoTime, so accounts made by
 * other tests or runs do not collide. A guest sign-in comes first wherever a method acts on the
 * current user.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrimex.cloud.JCAccount;
import com.zenrimex.cloud.JCAccountCallback;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class AccountTest extends PluginHarness {
    private static String uniq(String prefix) {
        return prefix + System.nanoTime();
    }

    @Before
    public void init() {
        call("initialize", "appKey", "k");
    }

    private Object register(String a, String code) {
        return call("registerAccount", "accountType", "phone", "account", a, "authCode", code, "password", "pw");
    }

    private Object reset(String a, String pw) {
        return call("resetPassword", "accountType", "phone", "authCode", "1", "account", a, "password", pw);
    }

    private void signIn(String u) {
        call("guestLogin", "userId", u, "password", "pw");
    }

    @Test
    public void accountRequests() {
        String a = uniq("1");
        // Registering the same account twice succeeds the first time with reason -1 and fails the
        // second time with reason 5. queryAccount then reports 5 for that account and 4 for a name
        // never registered.
        assertEquals(result(true, -1), register(a, "1"));
        assertEquals(result(false, 5), register(a, "1"));
        assertEquals(result(true, 5), call("queryAccount", "account", a, "accountType", "phone"));
        assertEquals(result(true, 4), call("queryAccount", "account", uniq("x"), "accountType", "phone"));
        assertEquals(result(true, -1), reset(a, "pw2"));
        // changePassword and the account properties act on the signed-in user, so a guest login
        // comes first. The old password "pw" matches the one signIn uses.
        signIn(uniq("u"));
        assertEquals(result(true, -1), call("setAccountProperty", "key", "nick", "value", "Al"));
        assertEquals("Al", callMap("getAccountProperty", "key", "nick").get("data"));
        assertEquals(result(true, -1), call("changePassword", "oldPassword", "pw", "newPassword", "pw3"));
        String e = uniq("e") + "@b.c";
        // bindAccount's reply is not checked here; the call only has to create the binding that
        // unbindAccount then removes.
        call("bindAccount", "accountType", "email", "account", e);
        assertEquals(result(true, -1), call("unbindAccount", "accountType", "email", "account", e));
    }

    @Test
    public void emptyFieldsRefusedAtOnce() {
        // Each empty required field is refused with reason -1.
        assertEquals(result(false, -1), register(uniq("2"), ""));
        assertEquals(result(false, -1), reset(uniq("3"), ""));
        assertEquals(result(false, -1), call("changePassword", "oldPassword", "", "newPassword", "n"));
        assertEquals(result(false, -1), call("queryAccount", "account", "", "accountType", "phone"));
    }

    @Test
    public void failuresCarryTranslatedReason() {
        // Resetting the password of an account never registered fails with reason 4, and a wrong
        // old password gives reason 2.
        assertEquals(result(false, 4), reset(uniq("4"), "pw"));
        signIn(uniq("f"));
        assertEquals(result(false, 2), call("changePassword", "oldPassword", "bad", "newPassword", "n"));
        assertEquals(8, callMap("getAccountProperty", "key", "missing").get("reason"));
    }

    @Test
    public void rawRequests() {
        String u = uniq("v");
        signIn(u);
        Map<String, Object> query = result(true, 5);
        // The mtc-prefixed query also returns the raw reply text as data, and that text carries
        // the same reason 5.
        query.put("data", "{\"MtcUeReasonKey\":5}");
        assertEquals(query, call("mtcQueryAccount", "account", u, "accountType", "username"));
        String e = uniq("e") + "@b.c";
        // A raw request that succeeds replies with result and, where there is one, data, but no
        // reason key.
        assertEquals(Map.of("result", true), call("bindAccount", "accountType", "email", "account", e));
        assertTrue(((String) callMap("getAllRelations").get("data")).contains(e));
        assertEquals(Map.of("result", true, "data", "pw"),
                call("fetchPassword", "accountType", "username", "account", u));
    }

    @Test
    public void rawRequestFailuresCarryReason() {
        // deleteUser without any login fails with reason 7.
        assertEquals(result(false, 7), call("deleteUser"));
        String held = uniq("h");
        // held is registered by phone first, so binding the same phone to a different user later
        // fails with reason 5.
        register(held, "1");
        assertEquals(result(false, 4), call("fetchPassword", "accountType", "phone", "account", uniq("n")));
        signIn(uniq("w"));
        assertEquals(result(false, 5), call("bindAccount", "accountType", "phone", "account", held));
    }

    @Test
    public void authCodeAndBindFromJava() {
        Map<String, List<Object>> got = new HashMap<>();
        // The dynamic proxy records each callback's method name and arguments, so got keeps the
        // last call of each callback method.
        JCAccount account = JCAccount.create((JCAccountCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {JCAccountCallback.class}, (p, m, args) -> got.put(m.getName(), List.of(args))));
        String a = uniq("9");
        int cookie = account.requestAuthCode(0, "phone", a);
        assertTrue(cookie > 0);
        // The callback has not fired yet: it arrives only when the main looper is idled.
        assertNull(got.get("onRequestAuthCode"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> auth = got.get("onRequestAuthCode");
        String code = (String) auth.get(2);
        // The code is taken from the callback itself and then checked to be six digits; the
        // arguments are cookie, success, code and reason.
        assertEquals(List.of(cookie, true, code, -1), auth);
        assertTrue(code.matches("\\d{6}"));
        signIn(uniq("j"));
        // Appending a digit makes the code wrong, so this bind fails before the correct code
        // succeeds.
        cookie = account.bindAccountId("phone", a, code + "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(cookie, false, -1), got.get("onBindAccountId"));
        cookie = account.bindAccountId("phone", a, code);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(cookie, true, -1), got.get("onBindAccountId"));
    }
}
