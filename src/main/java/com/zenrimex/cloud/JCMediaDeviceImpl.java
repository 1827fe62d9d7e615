/*
 * Switches the speakerphone through the system AudioManager, obtained from the client's context,
 * then reads the real setting back and reports it.
 */
package com.zenrimex.cloud;

import android.content.Context;
import android.media.AudioManager;

class JCMediaDeviceImpl extends JCMediaDevice {
    private final JCClient mClient;
    private final JCMediaDeviceCallback mCallback;

    JCMediaDeviceImpl(JCClient client, JCMediaDeviceCallback callback) {
        mClient = client;
        mCallback = callback;
    }

    @Override
    public boolean enableSpeaker(boolean enable) {
        AudioManager audioManager = (AudioManager) mClient.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(enable);
        // The setting is read back rather than assumed. The callback gets what the system applied,
        // and the result is true only when that matches the request.
        boolean speaker = audioManager.isSpeakerphoneOn();
        mCallback.onAudioOutputTypeChange(speaker);
        return speaker == enable;
    }
}
