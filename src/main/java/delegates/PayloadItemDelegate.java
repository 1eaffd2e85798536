package delegates;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A row type that applies partial updates (the payloads of notifyItem*Changed) itself; without
 * payloads the row is bound in full.
 */
public interface PayloadItemDelegate<T> extends ItemViewDelegate<T> {

    void bindPayloads(ViewHolder holder, T item, int position, List<Object> payloads);

    @Override
    default void bindViewWithPayloads(ViewHolder holder, T item, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            bindView(holder, item, position);
        } else {
            bindPayloads(holder, item, position, payloads);
        }
    }
}
