/*
 * Collects the method names that Dart passes as MethodCall method strings over the plugin's method
 * channel. Interface fields are implicitly public static final, so other classes can read them
 * directly. The string values, not the constant names, must match the Dart side, and the match is
 * case-sensitive.
 */
package com.zenrimex.jcmanager.fluttermethod;

public interface ChannelMethodName {

    String INIT = "initialize";
    String INIT_OK = "initOk";
    String UNINIT = "uninitialize";
    String MTC_QUERY_ACCOUNT = "mtcQueryAccount";
    String ACCOUNT_LOGIN = "accountLogin";
    String GUEST_LOGIN = "guestLogin";
    String LOGOUT = "logout";
    /**
     * This value mixes casing and an underscore, so Dart must send exactly "Call_Dtmf".
     */
    String CALL_DTMF = "Call_Dtmf";
    String SET_FOREGROUND = "setForeground";
    String ENABLE_SPEAKER = "enableSpeaker";
    String MUTE_MICROPHONE = "muteMicrophone";
    String MIX_VOICE ="mixVoice";
    String START_PROXIMITY_WAKE_LOCK = "startProximityWakeLock";
    String STOP_PROXIMITY_WAKE_LOCK = "stopProximityWakeLock";
    String SET_APP_KEY = "setAppKey";
    String SET_SERVER_URL = "setServerUrl";
    /**
     * Some values start with an upper-case Mtc prefix while others are camelCase, so each name
     * must be copied exactly rather than derived from its constant.
     */
    String MTC_CLI_CFG_GET_LOG_DIR = "MtcCliCfgGetLogDir";
    String UPLOAD_LOG = "uploadLog";
    String MTC_UE_DB_SET_PHONE = "MtcUeDbSetPhone";
    String MTC_UE_DB_SET_ID_TYPE_X = "MtcUeDbSetIdTypeX";
    String MTC_UE_DB_SET_PASSWORD = "MtcUeDbSetPassword";
    String MTC_GET_PASSWORD = "mtcGetPassword";
    String MTC_PAYMENT_RECORD = "mtcPaymentRecord";
    String MTC_PAYMENT_COMMON = "mtcPaymentCommon";
    String MTC_GET_CREDIT = "mtcGetCredit";
    String FETCH_PASSWORD = "fetchPassword";
    String CALL = "call";
    String RECORD_CALL = "recordCall";
    String TERM = "term";
    String GET_SDK_DEVICE_ID ="getSDKDeviceId";
    String GET_ACCOUNT_PROPERTY ="getAccountProperty";
    String SET_ACCOUNT_PROPERTY ="setAccountProperty";
    String RESET_PASSWORD ="resetPassword";
    String CHANGE_PASSWORD ="changePassword";
    String GET_ID ="getId";
    String GET_UID ="getUid";
    String GET_ACCOUNT_ID ="getAccountId";
    String GET_COUNTRY_LIST ="getCountryList";
    String REGISTER_ACCOUNT ="registerAccount";
    String BIND_ACCOUNT ="bindAccount";
    String UNBIND_ACCOUNT ="unbindAccount";
    String DELETE_USER = "deleteUser";
    String QUERY_ACCOUNT = "queryAccount";
    String GET_MY_USER_ID = "getMyUserId";
    String SET_MTC_CALL_DB = "setMtcCallDb";
    String GET_ALL_RELATIONS = "getAllRelations";
    /**
     * The constants are named PRINT_..._LOG, but the strings sent are "logInfo" and "logError".
     */
    String PRINT_INFO_LOG = "logInfo";
    String PRINT_ERROR_LOG = "logError";
}
