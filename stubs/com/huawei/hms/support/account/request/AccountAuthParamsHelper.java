package com.huawei.hms.support.account.request;

/** Stand-in for Huawei's sign-in parameter builder. */
public class AccountAuthParamsHelper {
    private boolean authorizationCode;

    /**
     * Carries only the authorization-code flag, none of the real builder's other options.
     */
    public AccountAuthParamsHelper(AccountAuthParams base) {
        authorizationCode = base.authorizationCode;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(authorizationCode);
    }
}
