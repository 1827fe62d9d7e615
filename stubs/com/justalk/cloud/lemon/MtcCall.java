package com.justalk.cloud.lemon;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native library's call part and for the call peer: a call to a known user is
 * answered, a call to an unknown one fails. Answers come on the main looper.
 */
public class MtcCall {
    /** Live calls: call id -> cookie of the call request. */
    private static final Map<Integer, Integer> sCalls = new HashMap<>();
    private static int sLastCallId;

    public static int Mtc_Call(String userId, int cookie, String infoJson) {
        if (Cloud.current == null) {
            return -1;
        }
        int callId = ++sLastCallId;
        if (Cloud.find(null, userId) != null) {
            sCalls.put(callId, cookie);
            Mtc.post("MtcCallConnectOkNotification", cookie, Cloud.info("MtcCallIdKey", callId));
        } else {
            Mtc.post("MtcCallConnectDidFailNotification", cookie,
                    Cloud.info("MtcCallIdKey", callId, "MtcCallReasonKey", Cloud.REASON_ACCOUNT_NOT_EXIST));
        }
        return callId;
    }

    public static int Mtc_CallTerm(int callId, int reason, String desc) {
        Integer cookie = sCalls.remove(callId);
        if (cookie == null) {
            return Mtc.ZFAILED;
        }
        Mtc.post("MtcCallTermOkNotification", cookie, Cloud.info("MtcCallIdKey", callId, "MtcCallReasonKey", reason));
        return Mtc.ZOK;
    }

    public static int Mtc_CallMuteMic(int callId, boolean mute) {
        return result(sCalls.containsKey(callId));
    }

    public static int Mtc_CallRecStart(int callId, String file) {
        return result(sCalls.containsKey(callId) && file != null && !file.isEmpty());
    }

    public static int Mtc_CallRecStop(int callId) {
        return result(sCalls.containsKey(callId));
    }

    public static int Mtc_CallMixVoice(int callId, boolean enable) {
        return result(sCalls.containsKey(callId));
    }

    public static int Mtc_CallDtmf(int callId, int type, boolean play) {
        return result(sCalls.containsKey(callId) && type >= 0 && type <= 15);
    }

    private static int result(boolean ok) {
        return ok ? Mtc.ZOK : Mtc.ZFAILED;
    }
}
