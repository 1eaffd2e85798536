/*
 * Fits the convert/getItemViewLayoutId style onto ItemViewDelegate: the default getLayoutId and
 * bindView only forward, so an implementation writes those two methods instead.
 */
package delegate;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * A row type of a MultiItemTypeAdapter in convert/getItemViewLayoutId terms.
 */
public interface ItemDelegate<T> extends ItemViewDelegate<T> {

    void convert(ViewHolder holder, T item, int position);

    int getItemViewLayoutId();

    @Override
    default int getLayoutId() {
        return getItemViewLayoutId();
    }

    @Override
    default void bindView(ViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }
}
