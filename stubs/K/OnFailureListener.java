package K;

/** Stand-in for the Huawei SDK's task failure listener, under the name the app calls. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
