package K;

/** Stand-in for the Huawei SDK's task success listener, under the name the app calls. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
