package com.zenrimex.cloud;

/**
 * One lemon notification as MtcEngine hands it to its listeners. accountNotify is set only for
 * account notifications (type 6).
 */
public class JCNotify {
    public int type;
    public int cookie;
    public String notifyName;
    public String notifyInfo;
    public Account accountNotify;

    public static class Account {
        public int type;
        public Reason reason;
        public FetchPasswordSuccess fetchPasswordSuccess;
        public GetPropertySuccess getPropertySuccess;
    }

    public static class Reason {
        public int reasonCode;
    }

    public static class FetchPasswordSuccess {
        public String password;
    }

    public static class GetPropertySuccess {
        public String value;
    }
}
