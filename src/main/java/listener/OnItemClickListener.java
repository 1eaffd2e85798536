package listener;

import android.view.View;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * Click on a view inside a row; position is the holder's adapter position at click time.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, ViewHolder holder);
}
