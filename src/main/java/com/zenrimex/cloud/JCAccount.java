/*
 * Abstract front for account requests, with one shared instance kept in a static field. create
 * builds it on first use and afterwards only adds callbacks to it. destroy releases it and clears
 * the field, so the next create starts from scratch. Each request returns an int.
 */
package com.zenrimex.cloud;

/**
 * Account requests. create() makes the one JCAccountImpl and keeps it until destroy().
 */
public abstract class JCAccount {
    protected static final String TAG = "JCAccount";

    /**
     * Null before the first create and after destroy; a plain static with no locking.
     */
    private static JCAccount sAccount;

    /** A later create adds its callback to the one JCAccountImpl. */
    public static JCAccount create(JCAccountCallback callback) {
        // The first caller's callback goes to the constructor; any later caller's goes through
        // addCallback on the same object.
        if (sAccount == null) {
            sAccount = new JCAccountImpl(callback);
        } else {
            sAccount.addCallback(callback);
        }
        return sAccount;
    }

    public static void destroy() {
        if (sAccount != null) {
            // destroyObj runs while the object is still referenced, and the field is cleared only
            // afterwards.
            sAccount.destroyObj();
            sAccount = null;
        }
    }

    protected abstract void destroyObj();

    protected abstract void addCallback(JCAccountCallback callback);

    protected abstract void removeCallback(JCAccountCallback callback);

    public abstract int queryAccount(String account, String accountType);

    public abstract int requestAuthCode(int type, String accountType, String account);

    public abstract int bindAccountId(String accountIdType, String accountId, String authCode);

    public abstract int unbindAccountId(String accountIdType, String accountId);

    public abstract int registerAccount(String accountType, String authCode, String account, String password);

    public abstract int resetPassword(String accountType, String authCode, String account, String password);

    public abstract int changePassword(String oldPassword, String newPassword);

    public abstract int setAccountProperty(String key, String value);

    public abstract int getAccountProperty(String key);
}
