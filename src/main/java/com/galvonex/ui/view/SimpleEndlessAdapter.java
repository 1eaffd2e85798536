/*
 * Endless-scroll adapter base that keeps its rows in a list, which page 0 replaces and later pages
 * extend, and reports each page's size to the base class.
 */
package com.galvonex.ui.view;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleEndlessAdapter<T> extends BaseEndlessAdapter {

    public List<T> items;

    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        setHasMore(false);
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setPageData(int page, @Nullable List<T> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Reported before the list changes; a null page counts as 0 items.
        onPageLoaded(page, items.size());
        // Page 0 rebuilds the whole list with a full refresh, while later pages only append and
        // announce the inserted range.
        if (page == 0) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(getItemCount() - 1 - items.size(), items.size());
        }
    }
}
