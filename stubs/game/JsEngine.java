package game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's JavaScript engine, which is not part of this shell. It receives the
 * events that the shell sends to JS, logs each one with its data and keeps them in order.
 */
public class JsEngine {
    private static final List<String[]> events = new ArrayList<>();

    public static synchronized void dispatchEvent(String evt, String data) {
        Log.i("JsEngine", "event " + evt + " data " + data);
        events.add(new String[]{evt, data});
    }

    // 收到的事件，按顺序
    public static synchronized List<String[]> events() {
        return new ArrayList<>(events);
    }

    public static synchronized void clear() {
        events.clear();
    }
}
