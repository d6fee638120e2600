package com.huawei.hms.support.account.service;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Stand-in for Huawei's sign-in service. Silent sign-in succeeds, unless a test's own call to
 * failNextSilentSignIn has made the next one fail with that status code. The sign-in page is
 * Huawei's own activity, so its intent names only its action here.
 */
public class AccountAuthService {
    private static int nextSilentFailure = 0;
    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    public static void failNextSilentSignIn(int statusCode) {
        nextSilentFailure = statusCode;
    }

    public Task<AuthAccount> silentSignIn() {
        int failure = nextSilentFailure;
        nextSilentFailure = 0;
        Log.d("HMS-standin", "silentSignIn " + params + " failure=" + failure);
        return ApiException.task(new AuthAccount("玩家"), failure);
    }

    public Intent getSignInIntent() {
        Log.d("HMS-standin", "getSignInIntent " + params);
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }
}
