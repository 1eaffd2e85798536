/*
 * Binds ShowMoreItem rows to a TextView built in code and forwards taps to one optional listener.
 * The binder holds the listener, not the item, so every "show more" row it draws reports to the
 * same listener.
 */
package viewproviders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import viewitems.ShowMoreItem;
import yzj.multitype.ItemViewBinder;

/**
 * Draws the "show more" row of the org search list; a tap asks its listener for more persons.
 */
public class ShowMoreBinder extends ItemViewBinder<ShowMoreItem, ShowMoreBinder.MoreHolder> {

    public interface OnShowMoreClickListener {
        void onShowMoreClick();
    }

    /**
     * The click handler reads this field at tap time, so a listener set after binding still
     * receives taps; while it is null, taps do nothing.
     */
    private OnShowMoreClickListener listener;

    public void setOnShowMoreClickListener(OnShowMoreClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected MoreHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MoreHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull MoreHolder holder, @NonNull ShowMoreItem item) {
        ((TextView) holder.itemView).setText(item.getText());
        // A new handler replaces the old one on each bind, so a recycled view never fires twice;
        // it does not say which row was tapped.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShowMoreClick();
            }
        });
    }

    static class MoreHolder extends RecyclerView.ViewHolder {
        MoreHolder(TextView view) {
            super(view);
        }
    }
}
