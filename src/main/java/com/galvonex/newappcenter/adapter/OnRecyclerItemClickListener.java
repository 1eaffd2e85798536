/*
 * Turns touches on a RecyclerView into item taps and long presses. Once added to the list as an
 * item touch listener, it feeds each touch event it receives to one gesture detector, from both
 * onInterceptTouchEvent and onTouchEvent. The detector's callbacks look up the child view under
 * the touch point and report that child's holder. A tap calls onItemClick, and a long press calls
 * onItemLongClick and then onItemLongPress. A touch that lands between items or below the last one
 * reports nothing.
 */
package com.galvonex.newappcenter.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps and long presses on the items of a RecyclerView, reported with the touched item's holder.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null) {
                    onItemClick(holder);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = holderAt(e);
                if (holder != null) {
                    onItemLongClick(holder);
                    onItemLongPress(holder);
                }
            }
        });
    }

    /**
     * Returns null when no child lies under the point, for example in the empty space after the
     * last item.
     */
    private RecyclerView.ViewHolder holderAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Returns false so the list never takes the gesture over: scrolling and the items' own touch
     * handling go on as before, and the detector only watches.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
