package com.huawei.hmf.tasks;

/** Stand-in for the Huawei SDK's task success listener. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
