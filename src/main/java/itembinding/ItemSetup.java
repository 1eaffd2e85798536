package itembinding;

import android.view.View;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * A row delegate that sets up the views of each new holder once (listeners, inner layouts).
 */
public interface ItemSetup<T> extends ItemViewDelegate<T> {

    void setupViews(ViewHolder holder, View itemView);

    @Override
    default void onViewHolderCreated(ViewHolder holder, View itemView) {
        setupViews(holder, itemView);
    }
}
