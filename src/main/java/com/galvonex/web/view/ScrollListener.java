/*
 * Scroll callbacks for a web view, plus a provider that registers them; the adapter stubs only
 * onScrollChanged, so subclasses must still implement onOverScroll.
 */
package com.galvonex.web.view;

public interface ScrollListener {

    void onScrollChanged(int l, int t, int oldl, int oldt, int sensitivity);

    void onOverScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    abstract class ScrollListenerAdapter implements ScrollListener {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, int sensitivity) {

        }
    }

    interface ScrollListenerProvider {
        void setWebViewScrollChangedListener(ScrollListener listener);
    }
}
