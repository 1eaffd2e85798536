/*
 * Holds a centred spinner inside a FrameLayout, which callers add to their list through
 * getRootView. setState records the new state and shows the spinner only for Loading; for any
 * other state it hides the spinner with GONE.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The row at the top of a chat's list that shows while older messages load.
 */
public class LoadingHeader {

    public enum State {
        Idle, Loading
    }

    private final FrameLayout root;
    private final ProgressBar container;
    /**
     * The state starts as Idle, but the spinner stays visible until setState is first called,
     * because the constructor does not hide it.
     */
    private State state = State.Idle;

    public LoadingHeader(Context context) {
        root = new FrameLayout(context);
        container = new ProgressBar(context);
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public View getRootView() {
        return root;
    }

    public View getContainer() {
        return container;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        container.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
    }
}
