package app.chat.message;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import itembinding.ItemBinder;

/**
 * A row of the pinned-message list: a frame (getLayoutId, bindItem) around a content layout of its
 * kind (getLayoutId2, bindContent), taking the items matchesItem accepts. Partial updates go to
 * bindItemWithPayloads.
 */
public interface PinItemBinder<T> extends ItemViewDelegate<T>, ItemBinder<T> {

    int getLayoutId2();

    void bindContent(ViewHolder holder, T item, int position);

    boolean matchesItem(T item, int position);

    void bindItem(ViewHolder holder, T item, int position);

    @Override
    default boolean isForViewType(T item, int position) {
        return matchesItem(item, position);
    }

    @Override
    default void bindView(ViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    @Override
    default void bindViewWithPayloads(ViewHolder holder, T item, int position, List<Object> payloads) {
        bindItemWithPayloads(holder, item, position, payloads);
    }
}
