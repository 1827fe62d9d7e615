/*
 * Maps a one-character DTMF key to its position in a sixteen-character lookup string.
 */
package com.zenrimex.jcmanager.utils;

public class MtcUtils {
    /** "0"-"9" give 0-9, "*" 10, "#" 11, "A"-"D" 12-15; anything else -1. */
    public static int getDtmfType(String key) {
        if (key == null || key.length() != 1) {
            return -1;
        }
        return "0123456789*#ABCD".indexOf(key.charAt(0));
    }
}
