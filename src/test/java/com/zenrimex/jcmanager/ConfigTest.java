/*
 * Checks the Java call configuration object against the call database it writes to. Each test
 * first puts codecs or modes into a known state, so the outcome does not depend on earlier
 * settings. It then reads the values back through the config getters or from MtcCallDb directly.
 */
package com.zenrimex.jcmanager;

import static org.junit.Assert.*;

import com.justalk.cloud.lemon.MtcCallDb;
import com.zenrimex.cloud.JCConfig;

import org.junit.Test;

public class ConfigTest extends PluginHarness {
    private final JCConfig.Call config = JCConfig.create().call;

    @Test
    public void setMtcCallDbDisablesAudioCodecsAndTurnsSmoothModeOn() {
        // Every supported audio codec is enabled and smooth mode is turned off first, so the
        // assertions show that setMtcCallDb disabled all audio codecs and turned smooth mode on.
        for (String c : config.getSupportAudioCodec()) {
            config.setAudioCodecEnable(c, true);
        }
        config.setVideoSmoothMode(false);
        assertNull(call("setMtcCallDb"));
        assertArrayEquals(new String[0], config.getEnableAudioCodec());
        assertTrue(config.getVideoSmoothMode());
    }

    @Test
    public void arsIsFixedBitrateZeroAndSmoothModeOnlyExactlyOne() {
        assertTrue(config.setVideoArs(true));
        assertTrue(config.getVideoArs());
        // With ARS on, the fixed bitrate reads 0; with ARS off, it reads 500.
        assertEquals(0, MtcCallDb.Mtc_CallDbGetVideoArsFixBitrate());
        assertTrue(config.setVideoArs(false));
        assertFalse(config.getVideoArs());
        assertEquals(500, MtcCallDb.Mtc_CallDbGetVideoArsFixBitrate());
        assertTrue(config.setVideoSmoothMode(true));
        assertTrue(config.getVideoSmoothMode());
        // Setting resolution control mode 2 directly on the database makes getVideoSmoothMode
        // false, so the getter reads the database rather than the last value it set.
        MtcCallDb.Mtc_CallDbSetResolutionControlMode(2);
        assertFalse(config.getVideoSmoothMode());
    }

    @Test
    public void enableAndPriorityOrderCodecsAndUnknownCodecIsRefused() {
        for (String c : config.getSupportAudioCodec()) {
            config.setAudioCodecEnable(c, false);
        }
        assertTrue(config.setAudioCodecEnable("PCMU", true));
        assertTrue(config.setAudioCodecEnable("opus", true));
        // Enabled codecs come back in the order they were enabled, and priority 0 moves a codec to
        // the front.
        assertArrayEquals(new String[] {"PCMU", "opus"}, config.getEnableAudioCodec());
        assertTrue(config.setAudioCodecByPriority("opus", (short) 0));
        assertArrayEquals(new String[] {"opus", "PCMU"}, config.getEnableAudioCodec());

        for (String c : config.getSupportVideoCodec()) {
            config.setVideoCodecEnable(c, false);
        }
        assertTrue(config.setVideoCodecEnable("H264", true));
        assertTrue(config.setVideoCodecEnable("VP8", true));
        assertArrayEquals(new String[] {"H264", "VP8"}, config.getEnableVideoCodec());
        assertTrue(config.setVideoCodecByPriority("VP8", (short) 0));
        assertArrayEquals(new String[] {"VP8", "H264"}, config.getEnableVideoCodec());

        // Every setter refuses a codec name that is not supported.
        assertFalse(config.setAudioCodecEnable("nope", true));
        assertFalse(config.setAudioCodecByPriority("nope", (short) 0));
        assertFalse(config.setVideoCodecEnable("nope", true));
        assertFalse(config.setVideoCodecByPriority("nope", (short) 0));
    }
}
