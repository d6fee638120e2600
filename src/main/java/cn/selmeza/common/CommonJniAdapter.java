package cn.selmeza.common;

/**
 * The bridge to the game's JS side, implemented by the main activity and handed to
 * CommonApp.onMainActivityCreated.
 */
public interface CommonJniAdapter {
    void runOnUiThread(Runnable action);
    void sendEventToJs(String evt);
    void sendEventToJs(String evt, String data);
}
