package adapter;

import android.view.View;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * A row type that draws a frame (getLayoutRes) around its content: the adapter inflates the frame,
 * lets the row inflate its content into it once, and binds the whole row with onBindViewHolder.
 */
public interface ItemRenderer<T> {

    int getLayoutRes();

    void inflateContent(ViewHolder holder, View itemView);

    void onBindViewHolder(ViewHolder holder, T item, int position);
}
