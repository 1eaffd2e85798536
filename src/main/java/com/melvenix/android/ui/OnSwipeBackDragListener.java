package com.melvenix.android.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Follows a swipe-back drag of a screen and may take over its release. */
public interface OnSwipeBackDragListener {

    /** What the screen does after a release: NONE as usual, RESUME stay open, DONE the listener finishes it. */
    enum ReleaseHandleStatus {
        NONE,
        RESUME,
        DONE
    }

    void onSwipeDragging(FrameLayout dragLayout, float rawX, float rawY);

    ReleaseHandleStatus handleSwipeDragReleased(ViewGroup dragLayout, boolean released);
}
