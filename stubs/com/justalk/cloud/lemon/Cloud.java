package com.justalk.cloud.lemon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the cloud service the native library talks to (sign-in, account server, call peer):
 * users kept in memory for the life of the process.
 */
final class Cloud {
    static final int REASON_AUTH_FAILED = 2;
    static final int REASON_ACCOUNT_NOT_EXIST = 4;
    static final int REASON_ACCOUNT_EXIST = 5;
    static final int REASON_NOT_LOGINED = 7;
    static final int REASON_INVALID_PARAM = 8;
    static final int REASON_USER_DELETED = 9;

    static final class User {
        String account;
        String password;
        String uid;
        final Map<String, String> props = new HashMap<>();
        final Map<String, String> relations = new HashMap<>();
    }

    static final Map<String, User> users = new HashMap<>();
    static final Map<String, String> authCodes = new HashMap<>();
    static User current;
    static String profileDir;

    static User find(String type, String id) {
        User user = users.get(id);
        if (user != null) {
            return user;
        }
        for (User u : users.values()) {
            if (id != null && (type == null ? u.relations.containsValue(id) : id.equals(u.relations.get(type)))) {
                return u;
            }
        }
        return null;
    }

    static User create(String account, String password) {
        User user = new User();
        user.account = account;
        user.password = password;
        user.uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        users.put(account, user);
        return user;
    }

    static JSONObject info(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
