package message;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * The content of a record row: its layout and binding are the row type's own (getLayoutId,
 * bindView), placed inside a frame the row draws around it.
 */
public interface MessageRenderer<T> extends ItemViewDelegate<T> {

    default int getContentLayoutRes() {
        return getLayoutId();
    }

    default void bindContent(ViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }
}
