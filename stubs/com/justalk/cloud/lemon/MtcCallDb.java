package com.justalk.cloud.lemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native library's call database: settings and codec lists kept in memory. The
 * enabled codec lists are in priority order (index = priority); all supported codecs start enabled.
 */
public class MtcCallDb {
    private static final Map<String, Object> sSettings = new HashMap<>();
    private static final List<String> SUPT_AUDIO = Arrays.asList("PCMU", "PCMA", "G722", "AMR", "AMR-WB", "opus");
    private static final List<String> SUPT_VIDEO = Arrays.asList("H264", "VP8");
    private static final List<String> sAudio = new ArrayList<>(SUPT_AUDIO);
    private static final List<String> sVideo = new ArrayList<>(SUPT_VIDEO);

    private static int set(String key, Object value) {
        sSettings.put(key, value);
        return Mtc.ZOK;
    }

    private static int enable(List<String> supported, List<String> enabled, String codec, boolean on) {
        if (!supported.contains(codec)) {
            return Mtc.ZFAILED;
        }
        if (!on) {
            enabled.remove(codec);
        } else if (!enabled.contains(codec)) {
            enabled.add(codec);
        }
        return Mtc.ZOK;
    }

    private static int priority(List<String> supported, List<String> enabled, String codec, short priority) {
        if (!supported.contains(codec)) {
            return Mtc.ZFAILED;
        }
        enabled.remove(codec);
        enabled.add(Math.max(0, Math.min(priority, enabled.size())), codec);
        return Mtc.ZOK;
    }

    private static String at(List<String> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Each setter from here down only stores its value under a fixed key in sSettings and returns
     * ZOK. The native library configures its media engine with these values, but here none of them
     * changes any call.
     */
    public static int Mtc_CallDbSetSrtpCryptoType(int type) { return set("SrtpCryptoType", type); }
    public static int Mtc_CallDbSetAudioRed(boolean enable) { return set("AudioRed", enable); }
    public static int Mtc_CallDbSetAudioNackEnable(boolean enable) { return set("AudioNackEnable", enable); }
    public static int Mtc_CallDbSetTmmbrEnable(boolean enable) { return set("TmmbrEnable", enable); }
    public static int Mtc_CallDbSetAudioRtcpMuxEnable(boolean enable) { return set("AudioRtcpMuxEnable", enable); }
    public static int Mtc_CallDbSetVadEnable(boolean enable) { return set("VadEnable", enable); }
    public static int Mtc_CallDbSetRpsiEnable(boolean enable) { return set("RpsiEnable", enable); }
    public static int Mtc_CallDbSetPtime(int ptime) { return set("Ptime", ptime); }
    public static int Mtc_CallDbSetSymNego(boolean enable) { return set("SymNego", enable); }
    public static int Mtc_CallDbSetArsEnable(boolean enable) { return set("ArsEnable", enable); }
    public static int Mtc_CallDbSetDataTransmission(boolean enable) { return set("DataTransmission", enable); }
    public static int Mtc_CallDbSetAnUsePresetVideoParams(boolean enable) { return set("AnUsePresetVideoParams", enable); }
    public static int Mtc_CallDbSetAnBitrateMode(int mode) { return set("AnBitrateMode", mode); }
    public static int Mtc_CallDbSetVoiceArsParam(int high, int low) { return set("VoiceArsParam", new int[] {high, low}); }
    public static int Mtc_CallDbSetVadMode(short mode) { return set("VadMode", mode); }
    public static int Mtc_CallDbSetSmallNaluEnable(boolean enable) { return set("SmallNaluEnable", enable); }
    public static int Mtc_CallDbSetTtoSend(boolean enable) { return set("TtoSend", enable); }
    public static int Mtc_CallDbSetTtoRecv(boolean enable) { return set("TtoRecv", enable); }
    public static int Mtc_CallDbSetRxAgcEnable(boolean enable) { return set("RxAgcEnable", enable); }
    public static int Mtc_CallDbSetRxAgcMode(short mode) { return set("RxAgcMode", mode); }
    public static int Mtc_CallDbSetRxAgcTarget(short target) { return set("RxAgcTarget", target); }
    public static int Mtc_CallDbSetAgcEnable(boolean enable) { return set("AgcEnable", enable); }
    public static int Mtc_CallDbSetAgcMode(short mode) { return set("AgcMode", mode); }
    public static int Mtc_CallDbSetAgcTarget(short target) { return set("AgcTarget", target); }
    public static int Mtc_CallDbSetRxAnrEnable(boolean enable) { return set("RxAnrEnable", enable); }
    public static int Mtc_CallDbSetAnrEnable(boolean enable) { return set("AnrEnable", enable); }
    public static int Mtc_CallDbSetRxAnrMode(short mode) { return set("RxAnrMode", mode); }
    public static int Mtc_CallDbSetAnrMode(short mode) { return set("AnrMode", mode); }

    public static int Mtc_CallDbSetVideoArsFixBitrate(int bitrate) { return set("VideoArsFixBitrate", bitrate); }
    public static int Mtc_CallDbGetVideoArsFixBitrate() { return (Integer) sSettings.getOrDefault("VideoArsFixBitrate", 0); }
    public static int Mtc_CallDbSetResolutionControlMode(int mode) { return set("ResolutionControlMode", mode); }
    public static int Mtc_CallDbGetResolutionControlMode() { return (Integer) sSettings.getOrDefault("ResolutionControlMode", 0); }

    public static long Mtc_CallDbGetAudioCodecCount() { return sAudio.size(); }
    public static String Mtc_CallDbGetAudioCodecByPriority(short priority) { return at(sAudio, priority); }
    public static long Mtc_CallDbGetSuptAudioCodecCount() { return SUPT_AUDIO.size(); }
    public static String Mtc_CallDbGetSuptAudioCodec(int index) { return at(SUPT_AUDIO, index); }
    public static int Mtc_CallDbSetAudioCodecEnable(String codec, boolean enable) { return enable(SUPT_AUDIO, sAudio, codec, enable); }
    public static int Mtc_CallDbSetAudioCodecByPriority(String codec, short priority) { return priority(SUPT_AUDIO, sAudio, codec, priority); }

    public static long Mtc_CallDbGetVideoCodecCount() { return sVideo.size(); }
    public static String Mtc_CallDbGetVideoCodecByPriority(short priority) { return at(sVideo, priority); }
    public static long Mtc_CallDbGetSuptVideoCodecCount() { return SUPT_VIDEO.size(); }
    public static String Mtc_CallDbGetSuptVideoCodec(int index) { return at(SUPT_VIDEO, index); }
    public static int Mtc_CallDbSetVideoCodecEnable(String codec, boolean enable) { return enable(SUPT_VIDEO, sVideo, codec, enable); }
    public static int Mtc_CallDbSetVideoCodecByPriority(String codec, short priority) { return priority(SUPT_VIDEO, sVideo, codec, priority); }
}
