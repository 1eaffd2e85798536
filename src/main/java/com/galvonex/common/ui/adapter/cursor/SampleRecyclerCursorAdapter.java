/*
 * Binds RecyclerView rows to a Cursor: the row count is the cursor's count, and each bind moves
 * the cursor to the row's position before handing it to the subclass. The adapter owns its cursor:
 * swapCursor closes the previous one, and a closed or absent cursor reads as an empty list.
 */
package com.galvonex.common.ui.adapter.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: one row per cursor row. Without a cursor it has no rows.
 */
public abstract class SampleRecyclerCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected Cursor mCursor;
    protected int mFlags;

    public SampleRecyclerCursorAdapter(Context context, Cursor cursor, int flags) {
        mContext = context;
        mCursor = cursor;
        mFlags = flags;
    }

    protected abstract void onDataReset();

    /** Shows the rows of another cursor (closing the old one). */
    public void swapCursor(Cursor cursor) {
        // Swapping in the same cursor leaves it open, because closing it would empty the list that
        // is about to be shown.
        if (mCursor != null && mCursor != cursor) {
            mCursor.close();
        }
        mCursor = cursor;
        // onDataReset runs before the notify, so a subclass can drop state derived from the old
        // cursor before the rows rebind.
        onDataReset();
        notifyDataSetChanged();
    }

    public abstract void bindViewHolder(VH holder, Cursor cursor);

    protected abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // If the cursor is closed or cannot reach the position, the holder is left unbound and
        // keeps whatever it showed before.
        if (mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(position)) {
            bindViewHolder(holder, mCursor);
        }
    }

    @Override
    public int getItemCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }
}
