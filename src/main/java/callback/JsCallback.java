package callback;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ui.web.ActivityResultListener;

/**
 * The bridge operations of one page that wait for an activity result (pickers, camera, ...). The
 * page's screen passes its results here; each goes to the waiting operations, newest first, until one takes it.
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
        List<ActivityResultListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        // the newest waiting call first: a page's later pick answers the call that asked for it, not an
        // earlier one that stays registered (an operation may see a result and still return false)
        for (int i = copy.size() - 1; i >= 0; i--) {
            ActivityResultListener listener = copy.get(i);
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                unregister(listener);
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        listeners.clear();
    }
}
