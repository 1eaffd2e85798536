package popup;

import android.widget.PopupWindow;

/**
 * Keeps the one popup of the main screen's title bar that is open, so a second tap does not open
 * another over it.
 */
public final class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private PopupWindow current;

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return current != null && current.isShowing();
    }

    /** Remembers popup as the open one; it is forgotten when it closes. */
    public void setCurrent(final PopupWindow popup) {
        current = popup;
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (current == popup) {
                    current = null;
                }
            }
        });
    }
}
