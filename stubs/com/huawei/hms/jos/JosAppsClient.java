package com.huawei.hms.jos;

import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * Stand-in for Huawei's game init client. Init succeeds, unless a test's own call to failNextInit
 * has made the next one fail with that status code.
 */
public class JosAppsClient {
    private static int nextInitFailure = 0;

    public static void failNextInit(int statusCode) {
        nextInitFailure = statusCode;
    }

    public Task<Void> init(AppParams params) {
        int failure = nextInitFailure;
        nextInitFailure = 0;
        Log.d("HMS-standin", "JosAppsClient.init failure=" + failure);
        return ApiException.task(null, failure);
    }
}
