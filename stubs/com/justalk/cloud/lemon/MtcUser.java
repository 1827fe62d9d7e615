/*
 * Mtc_UserGetId gives null for unbracketed or colonless URIs.
 */
package com.justalk.cloud.lemon;

/** Stand-in for the native library's user URIs: "[type:id]". */
public class MtcUser {
    public static String Mtc_UserFormUriX(String type, String id) {
        return "[" + type + ":" + id + "]";
    }

    public static String Mtc_UserGetId(String uri) {
        int colon = uri == null ? -1 : uri.indexOf(':');
        if (colon < 0 || !uri.startsWith("[") || !uri.endsWith("]")) {
            return null;
        }
        return uri.substring(colon + 1, uri.length() - 1);
    }
}
