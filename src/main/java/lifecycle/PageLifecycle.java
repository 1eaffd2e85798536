package lifecycle;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the listeners when a page screen goes to the background (its onPause). */
public final class PageLifecycle {

    /** Told that a page screen paused; null when the screen did not say which. */
    public interface Listener {
        void onPagePaused(Activity activity);
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private PageLifecycle() {
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyPause(Activity activity) {
        for (Listener listener : LISTENERS) {
            listener.onPagePaused(activity);
        }
    }

    public static void onPause() {
        notifyPause(null);
    }
}
