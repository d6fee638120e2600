package com.huawei.hms.common;

import com.huawei.hmf.tasks.Task;

/** Stand-in for Huawei Mobile Services' failure of a call, with its status code. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    // 替身用：code为0时成功，否则以该状态码失败
    public static <T> Task<T> task(T result, int failCode) {
        return Task.of(result, failCode == 0 ? null : new ApiException(failCode));
    }
}
