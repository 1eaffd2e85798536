/*
 * RecyclerView adapter over a private copy of top-menu items, each bound to a centered TextView
 * built in code. setItems replaces the copy but sends no notification, so the caller has to notify
 * afterwards for the list to redraw. An item's selected flag becomes the view's selected state,
 * which a state-list color or background can draw. A click hands the bound item to the listener.
 */
package com.galvonex.ui.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ShowTopMenuData;
import com.galvonex.ui.view.FellowTopTitlePopupWindow;

import java.util.ArrayList;
import java.util.List;

/** The items of a page's top menu, one text each; the selected one stands out. */
public class FellowTopTitleAdapter extends RecyclerView.Adapter<FellowTopTitleAdapter.ItemHolder> {
    private final List<ShowTopMenuData.ShowTopMenuItem> items = new ArrayList<>();
    private FellowTopTitlePopupWindow.OnMenuItemClickListener listener;

    public void setItems(List<ShowTopMenuData.ShowTopMenuItem> items) {
        this.items.clear();
        if (items != null) {
            // Copied, so later changes to the caller's list do not reach the adapter; passing null
            // leaves it empty.
            this.items.addAll(items);
        }
    }

    public void setOnMenuItemClickListener(FellowTopTitlePopupWindow.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 12 dp of horizontal padding and half that vertically; at density 3.0, pad is 36 px and
        // the vertical padding 18 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setGravity(Gravity.CENTER);
        return new ItemHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final ShowTopMenuData.ShowTopMenuItem item = items.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(item.text);
        text.setSelected(item.selected);
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks.
        text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(TextView view) {
            super(view);
        }
    }
}
