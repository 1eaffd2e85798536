package delegates;

import android.view.View;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * A row type that also prepares each new holder once.
 */
public interface HolderItemDelegate<T> extends ItemDelegate<T> {

    default void onHolderCreated(ViewHolder holder, View itemView) {
    }

    @Override
    default void onViewHolderCreated(ViewHolder holder, View itemView) {
        onHolderCreated(holder, itemView);
    }
}
