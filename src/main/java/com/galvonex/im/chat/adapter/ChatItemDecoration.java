/*
 * Gives every chat row except the first a top gap of 8 dp, remembering the gap for each adapter
 * position until invalidateCache clears it.
 */
package com.galvonex.im.chat.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between a chat's rows; the offsets are kept per position until invalidated.
 */
public class ChatItemDecoration extends RecyclerView.ItemDecoration {
    private final android.util.SparseIntArray cache = new android.util.SparseIntArray();

    public void invalidateCache(boolean all) {
        cache.clear();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // -1 marks a position not yet cached. Position 0 and an unknown position (-1) get no gap.
        int top = cache.get(position, -1);
        if (top < 0) {
            top = position <= 0 ? 0 : Math.round(8 * view.getResources().getDisplayMetrics().density);
            cache.put(position, top);
        }
        outRect.set(0, top, 0, 0);
    }
}
