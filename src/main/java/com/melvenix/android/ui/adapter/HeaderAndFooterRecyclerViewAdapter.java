/*
 * Extends a header wrapper so that footer views follow the wrapped rows. Footers are counted after
 * everything the base wrapper reports, and they take view types from FOOTER_TYPE upward in the
 * order they were added. Each footer is wrapped in a plain holder that is never bound, while
 * positions before the footers go to the base wrapper unchanged.
 */
package com.melvenix.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.common.ui.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The header wrapper with footer views under the items too.
 */
public class HeaderAndFooterRecyclerViewAdapter extends HeaderAndFooterWrapper {
    /**
     * Footer k has view type FOOTER_TYPE + k; onCreateViewHolder treats any type at or above this
     * value as a footer index.
     */
    private static final int FOOTER_TYPE = 1 << 24;
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        super(inner);
    }

    public int getHeaderCount() {
        return getHeaderSize();
    }

    public void addFooterView(View view) {
        footers.add(view);
        // Refreshes the whole list, because the new footer sits after all base rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int body = super.getItemCount();
        // Example: with 5 base rows and 2 footers, position 6 gives FOOTER_TYPE + 1, the second
        // footer.
        return position < body ? super.getItemViewType(position) : FOOTER_TYPE + position - body;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE) {
            return new RecyclerView.ViewHolder(footers.get(viewType - FOOTER_TYPE)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer positions are skipped, because their views are shown as given and carry no data
        // to bind.
        if (position < super.getItemCount()) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position < super.getItemCount()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
