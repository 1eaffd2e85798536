/*
 * Main-page list adapter whose OrgInfoItem rows can be tapped and dragged to reorder. Each bound
 * draggable row gets a touch listener that records the start position on press. A release within
 * 500 ms counts as a click, and moving after 500 ms reports a long press so the listener can start
 * a drag. During the drag, moveItem reorders the shared items list and notifies the view, and
 * onDrop reports the recorded start and the final position through listener.onItemMove. The
 * listener must be set before any drag or drop, since moveItem and onDrop call it without a null
 * check.
 */
package com.galvonex.contact.navorg.providers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.OrgInfo;

import java.util.List;

import log.Logger;

import viewitems.OrgInfoItem;

import yzj.multitype.MultiTypeAdapter;

/**
 * 主页面列表适配器，列表项可以拖动
 */
public class OrganStructMainAdapter extends MultiTypeAdapter {

    /**
     * The same list handed to the base adapter; moveItem reorders it in place.
     */
    private List<Object> items;

    /**
     * Written on ACTION_DOWN by a row's touch listener, then read by moveItem and onDrop as the
     * drag's starting index.
     */
    private int dragFromPosition;
    private ActionListener listener;

    public OrganStructMainAdapter(@NonNull List<Object> items) {
        super(items);
        this.items = items;
    }

    /**
     * Only OrgInfoItem rows qualify; an index at or past the end gives false.
     */
    public boolean isDraggable(int position) {
        return items != null && position < items.size() && items.get(position) instanceof OrgInfoItem;
    }

    public void onDrop(int newPosition) {
        Logger.e("OrganStructMainAdapter:ondropListener");
        listener.onItemMove(dragFromPosition, newPosition);
    }

    public void onItemClear(int position) {
    }

    public boolean moveItem(int fromPosition, int toPosition) {
        // 非 OrgInfoItem 不能拖动，不能插入
        if (!isDraggable(toPosition)) {
            // When the target is not an OrgInfoItem, nothing moves. The listener is told of a move
            // from the drag start to that target, and false is returned.
            listener.onItemMove(dragFromPosition, toPosition);
            return false;
        }

        Object item = items.remove(fromPosition);
        // The target index is where the item ends up, so it is inserted at toPosition after the
        // removal. Example: moving 1 to 4 inserts the item at index 4. notifyItemMoved uses the
        // same positions.
        items.add(toPosition, item);
        // Tells the RecyclerView to animate the row from its old index to its new one, matching
        // the list change just made.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows that are not draggable, or are bound while no listener is set, get no touch
        // listener here.
        if (isDraggable(position) && listener != null) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {

                // Per-row press state: pressTime is set on ACTION_DOWN and compared on later
                // events against the 500 ms threshold.
                long pressTime = 0;

                long longPressDelay = 500;

                private RelativeLayout rootLayout = (RelativeLayout) holder.itemView.findViewById(R.id.rl_contain_root);

                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = MotionEventCompat.getActionMasked(ev);

                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            if (rootLayout != null) {
                                rootLayout.setPressed(false);
                            }
                            // The press length decides the outcome: a release 300 ms after the
                            // press is a click, while one after 600 ms is not.
                            long duration = System.currentTimeMillis() - pressTime;
                            if (duration < longPressDelay) {
                                // Reads the current position because the list may have changed
                                // since the bind.
                                int current = holder.getAdapterPosition();
                                if (items != null && !items.isEmpty() && current < items.size() && current >= 0
                                        && items.get(current) instanceof OrgInfoItem) {
                                    OrgInfoItem item = (OrgInfoItem) items.get(current);
                                    listener.onItemClick(item.getOrgInfo());
                                }
                            }
                            break;

                        case MotionEvent.ACTION_DOWN:
                            if (rootLayout != null) {
                                rootLayout.setPressed(true);
                            }
                            // 记录原始位置
                            dragFromPosition = holder.getAdapterPosition();
                            // Starts the press timer used by the ACTION_UP and ACTION_MOVE
                            // branches.
                            pressTime = System.currentTimeMillis();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            long duration2 = System.currentTimeMillis() - pressTime;
                            // Past 500 ms, each move event calls onLongPress again, not just the
                            // first one. Before that, the pressed look is cleared so a quick swipe
                            // does not leave the row highlighted.
                            if (duration2 > longPressDelay) {
                                listener.onLongPress(holder);
                            } else {
                                if (rootLayout != null) {
                                    rootLayout.setPressed(false);
                                }
                            }
                            break;

                        default:
                            // Any other action, such as a cancel, only clears the pressed look.
                            if (rootLayout != null) {
                                rootLayout.setPressed(false);
                            }
                            break;
                    }
                    // Returning true consumes every event, so the row's own click handling never
                    // runs; clicks arrive only through listener.onItemClick.
                    return true;
                }
            });
        }


    }

    /**
     * 列表项移动、长按、点击回调
     */
    public interface ActionListener {

        void onItemMove(int fromPosition, int toPosition);

        void onLongPress(RecyclerView.ViewHolder holder);

        void onItemClick(OrgInfo model);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

}
