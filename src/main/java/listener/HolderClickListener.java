package listener;

import android.view.View;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * A click listener shared by the rows of a list: the clicked view carries its row's holder as its
 * tag, and the click is told with the row's position at click time.
 */
public abstract class HolderClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) v.getTag();
            onItemClick(v, holder.getBindingAdapterPosition(), holder);
        }
    }

    public abstract void onItemClick(View v, int itemPosition, ViewHolder holder);
}
