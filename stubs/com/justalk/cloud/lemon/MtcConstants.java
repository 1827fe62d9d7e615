package com.justalk.cloud.lemon;

/** Stand-in for the native library's constants. */
public class MtcConstants {
    public static final int ZOK = 0;
}
