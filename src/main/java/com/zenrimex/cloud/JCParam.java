/*
 * Plain holders whose fields MtcEngine passes unchanged to the matching MtcUe functions.
 */
package com.zenrimex.cloud;

/** Parameters of the account requests MtcEngine issues. */
public class JCParam {

    /**
     * Also the parameter of queryAccountX, which reads accountTypeS and account.
     */
    public static class AuthCode {
        public String accountTypeS;
        public String account;
    }

    public static class Register {
        public String accountTypeS;
        public String account;
        public String authCode;
        public String password;
    }

    public static class ResetPassword {
        public String accountTypeS;
        public String account;
        public String authCode;
        public String password;
    }

    public static class changePassword {
        public String oldPassword;
        public String newPassword;
    }

    /**
     * getAccountProperty reads only key; setAccountProperty reads key and value.
     */
    public static class AccountProperty {
        public String key;
        public String value;
    }
}
