package callback;

import android.content.Intent;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import java.util.ArrayList;
import java.util.List;

import ui.web.ActivityResultListener;

/**
 * The bridge operations of one page that wait for an activity result (pickers, camera, ...). The
 * page's screen passes its results here; each goes to the newest waiting operation, the one whose page returns.
 */
public class JsCallback implements ActivityResultListener {
    private final List<ActivityResultListener> listeners = new ArrayList<>();

    public synchronized void register(ActivityResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        register(listener);
    }

    public synchronized void unregister(ActivityResultListener listener) {
        listeners.remove(listener);
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        unregister(listener);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener;
        synchronized (this) {
            // a call that has answered (e.g. without opening a page) waits no more and takes no result
            while (!listeners.isEmpty() && answered(listeners.get(listeners.size() - 1))) {
                listeners.remove(listeners.size() - 1);
            }
            if (listeners.isEmpty()) {
                return false;
            }
            listener = listeners.get(listeners.size() - 1);
        }
        // the result is of the page that the newest waiting call opened, and no other call takes it; that call
        // goes on waiting only while it has opened a page in turn (it returns true) and not answered yet
        boolean taken = listener.onActivityResult(requestCode, resultCode, data);
        if (!taken || !(listener instanceof BaseOperation) || answered(listener)) {
            unregister(listener);
        }
        return taken;
    }

    private static boolean answered(ActivityResultListener listener) {
        return listener instanceof BaseOperation && ((BaseOperation) listener).getResponse().isSent();
    }

    public synchronized void clear() {
        listeners.clear();
    }
}
