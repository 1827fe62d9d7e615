/*
 * Turns any object into JSON with one shared default Gson instance.
 */
package com.zenrimex.jcmanager.utils;

import com.google.gson.Gson;

public class InfoHelpers {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
