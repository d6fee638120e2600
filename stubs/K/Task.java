package K;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei SDK's task: the result of an asynchronous call. c adds a success
 * listener, b a failure listener; each hears the result whether it is added before or after the
 * result is in.
 */
public class Task<T> {
    private boolean done = false;
    private T result;
    private Exception error;
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public static <T> Task<T> of(T result, Exception error) {
        Task<T> task = new Task<>();
        if (error != null) task.setException(error); else task.setResult(result);
        return task;
    }

    public Task<T> c(OnSuccessListener<T> listener) {
        if (!done) successListeners.add(listener);
        else if (error == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> b(OnFailureListener listener) {
        if (!done) failureListeners.add(listener);
        else if (error != null) listener.onFailure(error);
        return this;
    }

    public void setResult(T value) {
        done = true;
        result = value;
        for (OnSuccessListener<T> listener : successListeners) listener.onSuccess(value);
    }

    public void setException(Exception e) {
        done = true;
        error = e;
        for (OnFailureListener listener : failureListeners) listener.onFailure(e);
    }
}
