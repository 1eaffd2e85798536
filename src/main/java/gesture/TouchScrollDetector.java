package gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for a title bar: a double tap asks the list below to scroll back to its top.
 * Touches are not consumed.
 */
public class TouchScrollDetector implements View.OnTouchListener {
    private ScrollToTopListener listener;
    private long lastUpTime;

    public void setScrollToTopListener(ScrollToTopListener listener) {
        this.listener = listener;
    }

    public void setAction(ScrollToTopListener listener) {
        setScrollToTopListener(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            long now = event.getEventTime();
            if (lastUpTime != 0 && now - lastUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastUpTime = 0;
                if (listener != null) {
                    listener.onScrollToTop();
                }
            } else {
                lastUpTime = now;
            }
        }
        return false;
    }

    public interface ScrollToTopListener {
        void onScrollToTop();
    }
}
