/*
 * Lays out the record list linearly. On each smoothScrollToPosition it builds a new
 * LinearSmoothScroller whose vertical snap is SNAP_TO_START.
 */
package com.galvonex.attendance.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

/** The record list's layout: smooth scrolls end with the target item at the top. */
public class SAScrollLayoutManager extends LinearLayoutManager {

    public SAScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // The target's top lines up with the list's top instead of stopping as soon as it
                // comes into view. Only the vertical preference is changed, so a horizontal list
                // keeps the default snap.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
