package itembinding;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A row binder that can also apply partial updates (the payloads of notifyItem*Changed).
 */
public interface ItemBinder<T> {
    void bindItemWithPayloads(ViewHolder holder, T item, int position, List<Object> payloads);
}
