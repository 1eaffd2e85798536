/*
 * Binds the bottom tab bar from a list of TabMenuItem, with one inflated cell per item. The
 * selected cell follows setSelectedIndex, or the item marked selected when no valid index was set.
 * Unread counts are kept per position in a SparseIntArray and shown as a capped badge. Clicks and
 * long clicks report the holder's current position to a single OnTabClickListener. Icons come from
 * the item's URL, or for the ME tab from a TabIconProvider found through Router2; otherwise they
 * are hidden.
 */
package com.melvenix.android.ui.homemain.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.framework.router.Router2;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import java.util.List;

import app.services.TabIconProvider;
import image.ImageLoader;

/**
 * The main screen's bottom tabs: title, icon (the menu's icon url; the ME tab falls back to the
 * TabIconProvider service), the selected tab, and an unread badge per tab.
 */
public class TabMenuAdapter extends RecyclerView.Adapter<TabMenuAdapter.TabHolder> {

    public interface OnTabClickListener {
        void onTabSelected(int position);

        void onTabLongClicked(int position);

        void onTabClicked(int position);
    }

    private final Context context;
    private final List<TabMenuItem> items;
    private final SparseIntArray unreadCounts = new SparseIntArray();
    private OnTabClickListener listener;
    /**
     * Uses -1 to mean no choice yet, so getSelectedIndex falls back to the menu's selected flag.
     */
    private int selectedIndex = -1;

    public TabMenuAdapter(Context context, List<TabMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /** The tab chosen last; before any choice, the one the menu marks selected (else the first). */
    public int getSelectedIndex() {
        // Ignores an index that is out of range, for example after the list shrinks. Example:
        // three items, index 5 and no flagged item give 0.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return selectedIndex;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                return i;
            }
        }
        return 0;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Refreshes the whole list, because both the old and the new selected cells change.
        notifyDataSetChanged();
    }

    /** Position of the first tab of the type, -1 when there is none. */
    public int indexOf(MenuType type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).menuType == type) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(MenuType type) {
        return indexOf(type) >= 0;
    }

    public void setUnreadCount(int position, int count) {
        // Drops positions outside the list without any notice.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Keys counts by position, so after the items are reordered a count stays with its
        // position, not with its tab.
        unreadCounts.put(position, count);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.shell_tab_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TabHolder holder, int position) {
        TabMenuItem item = items.get(position);
        // Calls getSelectedIndex on each bind, which scans the items when no valid index is set.
        boolean selected = position == getSelectedIndex();
        holder.itemView.setSelected(selected);
        holder.title.setText(item.title);
        holder.title.setTextColor(ContextCompat.getColor(context,
                selected ? R.color.shell_tab_text_selected : R.color.shell_tab_text));
        bindIcon(holder.icon, item);
        int unread = unreadCounts.get(position, 0);
        holder.badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Example: 120 shows "99+"; a count of 0 or less hides the badge, though its text is still
        // set.
        holder.badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at click time; it can be -1 (NO_POSITION) while the list is
                // changing, and it is passed on as it is.
                listener.onTabClicked(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTabLongClicked(holder.getAdapterPosition());
            }
            // Returns true to consume the long press, so no click follows it.
            return true;
        });
    }

    private void bindIcon(ImageView icon, TabMenuItem item) {
        // Uses a configured icon URL before the provider, even for the ME tab.
        if (!TextUtils.isEmpty(item.iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, item.iconUrl, icon);
            return;
        }
        // Asks the service only for ME; when no provider is found, the icon is hidden.
        TabIconProvider provider = item.menuType == MenuType.ME ? Router2.getService(TabIconProvider.class) : null;
        if (provider != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(provider.getIconRes());
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the icon, title and badge views once per inflated cell.
     */
    static class TabHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView badge;

        TabHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.shell_tab_icon);
            title = itemView.findViewById(R.id.shell_tab_title);
            badge = itemView.findViewById(R.id.shell_tab_badge);
        }
    }
}
