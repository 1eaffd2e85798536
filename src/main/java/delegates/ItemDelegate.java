/*
 * Fits the bind/isForItem style onto ItemViewDelegate: the default isForViewType and bindView
 * forward to these two, while getLayoutId is left to the implementation.
 */
package delegates;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * A row type of a MultiItemTypeAdapter in bind/isForItem terms.
 */
public interface ItemDelegate<T> extends ItemViewDelegate<T> {

    void bind(ViewHolder holder, T item, int position);

    boolean isForItem(T item, int position);

    @Override
    default boolean isForViewType(T item, int position) {
        return isForItem(item, position);
    }

    @Override
    default void bindView(ViewHolder holder, T item, int position) {
        bind(holder, item, position);
    }
}
