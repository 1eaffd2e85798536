package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a window's layout and tells listeners when the soft keyboard comes up or goes away.
 * The keyboard counts as shown while it covers more than 15 % of the root view.
 */
public final class KeyboardManager {

    /** Keyboard events; implement the ones needed. */
    public interface KeyboardListener {
        /** Every layout pass of the watched window. */
        default void onLayoutChanged() {
        }

        default void onKeyboardShown(int keyboardHeight) {
        }

        default void onKeyboardHidden() {
        }

        /** The keyboard came up or went away (after onKeyboardShown / onKeyboardHidden). */
        default void onKeyboardChanged() {
        }

        default void onKeyboardStateChanged() {
        }

        /** A layout pass that did not change the keyboard's state. */
        default void onKeyboardIdle() {
        }

        /** The web page hosting the keyboard started or finished loading, or was scrolled. */
        default void onPageStart() {
        }

        default void onPageFinish() {
        }

        default void onScrollVisibility(int scrollY) {
        }
    }

    /** Base class for listeners that want only some of the events. */
    public abstract static class Callback implements KeyboardListener {
    }

    private static final KeyboardManager INSTANCE = new KeyboardManager();

    private KeyboardManager() {
    }

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    /** Watches the view's window; the returned listener is what {@link #unregister} takes. */
    public ViewTreeObserver.OnGlobalLayoutListener register(final View root, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                View rootView = root.getRootView();
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int height = rootView.getHeight();
                int keyboardHeight = height - visible.bottom;
                boolean nowShown = height > 0 && keyboardHeight > height * 0.15f;
                listener.onLayoutChanged();
                if (nowShown == shown) {
                    listener.onKeyboardIdle();
                    return;
                }
                shown = nowShown;
                if (nowShown) {
                    listener.onKeyboardShown(keyboardHeight);
                } else {
                    listener.onKeyboardHidden();
                }
                listener.onKeyboardChanged();
                listener.onKeyboardStateChanged();
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public ViewTreeObserver.OnGlobalLayoutListener register(Activity activity, KeyboardListener listener) {
        return register(activity.getWindow().getDecorView(), listener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(View root, KeyboardListener listener) {
        return register(root, listener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener addListener(View root, KeyboardListener listener) {
        return register(root, listener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener addListener(Activity activity, KeyboardListener listener) {
        return register(activity, listener);
    }

    public void unregister(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity != null && listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
