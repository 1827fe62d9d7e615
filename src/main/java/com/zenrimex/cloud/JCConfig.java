/*
 * Gives access to call settings through one lazily created JCConfigImpl. The nested Call interface
 * covers video ARS and smooth mode, plus enabling and prioritising audio and video codecs by name.
 */
package com.zenrimex.cloud;

/**
 * Call settings. create() makes the one JCConfigImpl and keeps it.
 */
public abstract class JCConfig {

    private static JCConfig sConfig;

    public Call call;

    public static JCConfig create() {
        // Made once and never reset, since there is no destroy; every later call returns the same
        // object.
        if (sConfig == null) {
            sConfig = new JCConfigImpl();
        }
        return sConfig;
    }

    public interface Call {
        boolean setVideoArs(boolean enable);

        boolean getVideoArs();

        boolean setVideoSmoothMode(boolean enable);

        boolean getVideoSmoothMode();

        String[] getEnableAudioCodec();

        String[] getSupportAudioCodec();

        boolean setAudioCodecEnable(String codec, boolean enable);

        boolean setAudioCodecByPriority(String codec, short priority);

        String[] getEnableVideoCodec();

        String[] getSupportVideoCodec();

        boolean setVideoCodecEnable(String codec, boolean enable);

        boolean setVideoCodecByPriority(String codec, short priority);
    }
}
