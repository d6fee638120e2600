package com.huawei.hmf.tasks;

/**
 * Stand-in for the Huawei SDK's task: the result of a call, already in when the task is handed
 * out. The listener that fits hears the result at once.
 */
public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> of(T result, Exception error) {
        return new Task<>(result, error);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (error == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) listener.onFailure(error);
        return this;
    }
}
