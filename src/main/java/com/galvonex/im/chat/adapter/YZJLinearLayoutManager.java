package com.galvonex.im.chat.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat list's layout: vertical; a layout that fails because the list changed under it is
 * dropped rather than crashing the screen.
 */
public class YZJLinearLayoutManager extends LinearLayoutManager {

    public YZJLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the position to the top of the list, then runs the action once the list has laid
     * itself out there. Positions outside the adapter are ignored.
     */
    public void scrollSafely(RecyclerView recyclerView, int position, Runnable afterScroll) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        scrollToPositionWithOffset(position, 0);
        if (afterScroll != null) {
            recyclerView.post(afterScroll);
        }
    }
}
