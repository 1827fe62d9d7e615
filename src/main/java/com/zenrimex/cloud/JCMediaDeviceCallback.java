/*
 * Told which audio output is in use after a speaker switch.
 */
package com.zenrimex.cloud;

public interface JCMediaDeviceCallback {
    void onAudioOutputTypeChange(boolean speaker);
}
