package com.huawei.hms.support.account.request;

/** Stand-in for Huawei's sign-in parameters: the scope asked for, and whether a code is. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams(false);
    final boolean authorizationCode;

    AccountAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    @Override
    public String toString() {
        return "game" + (authorizationCode ? "+authorizationCode" : "");
    }
}
