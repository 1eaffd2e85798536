package com.galvonex.common.ui.adapter.recyclerview.base;

import android.view.View;

import java.util.List;

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {
    int getLayoutId();

    boolean isForViewType(T item, int position);

    void bindView(ViewHolder holder, T t, int position);

    /**
     * Called once per holder, right after its view is inflated.
     */
    default void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    /**
     * Partial rebind with the payloads given to notifyItem*Changed; a full bind by default.
     */
    default void bindViewWithPayloads(ViewHolder holder, T t, int position, List<Object> payloads) {
        bindView(holder, t, position);
    }
}
