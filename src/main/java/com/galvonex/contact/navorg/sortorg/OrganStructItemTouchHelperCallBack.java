/*
 * Drives drag-to-reorder for the org structure list through ItemTouchHelper. Only vertical drags
 * are allowed, and they must be started by the caller, because long-press dragging is turned off.
 * Each move is passed to the adapter's moveItem. When the dragged view is released, clearView
 * reports the last target position to onDrop.
 */
package com.galvonex.contact.navorg.sortorg;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.navorg.providers.OrganStructMainAdapter;
import com.galvonex.utils.helper.DragSelectableHolder;

public class OrganStructItemTouchHelperCallBack extends ItemTouchHelper.Callback {
    private final OrganStructMainAdapter mAdapter;
    private int fromPosition;
    private int toPosition;

    public OrganStructItemTouchHelperCallBack(OrganStructMainAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // toPosition is the target recorded by the most recent onMove.
        mAdapter.onDrop(toPosition);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        //记录当前的跟手的人的位置和落下的位置
        fromPosition = srcHolder.getAdapterPosition();
        toPosition = targetHolder.getAdapterPosition();
        // Returns the adapter's result, which tells ItemTouchHelper whether the move took place.
        return mAdapter.moveItem(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //拖动状态发生改变时候的回调
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragSelectableHolder) {
            DragSelectableHolder itemTouchHelperViewHolder = (DragSelectableHolder) viewHolder;
            itemTouchHelperViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置支持拖动的方向，不支持滑动
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so only up and down drags are enabled.
        return makeMovementFlags(dragFlags, 0);
    }


    @Override
    public boolean isLongPressDragEnabled() {
        //禁用长按自动拖动
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The callback's int argument is passed straight to onItemClear.
        mAdapter.onItemClear(i);
    }
}
