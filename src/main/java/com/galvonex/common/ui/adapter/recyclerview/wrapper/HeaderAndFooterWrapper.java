/*
 * Puts fixed header views in front of an inner adapter's rows by shifting every position by the
 * header count. Header rows get negative view types that map back to the header's index, so
 * onCreateViewHolder can tell them apart and use the header view itself as the row; binds for
 * those rows do nothing. A data observer on the inner adapter replays its changes shifted past the
 * headers. In a GridLayoutManager, the headers span the full width.
 */
package com.galvonex.common.ui.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views above its items. Header view types are negative, so they
 * never meet the inner adapter's types.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private final List<View> headers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public HeaderAndFooterWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        this.inner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
        // The RecyclerView observes only the wrapper, so without this observer an inner notify
        // would refresh nothing on screen.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            // The inner adapter's positions sit below the headers.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(headers.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Example: with two headers, an insert at inner position 0 is announced at
                // position 2.
                notifyItemRangeInserted(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headers.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(headers.size() + fromPosition, headers.size() + toPosition);
            }
        });
    }

    public void addHeaderView(View view) {
        // Adding a header notifies no change here.
        headers.add(view);
    }

    public int getHeaderSize() {
        return headers.size();
    }

    /** Rows added above the items besides the headers: none here. */
    public int getExtraHeaderSize() {
        return 0;
    }

    public int getRealItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header at index i gets type -1 - i, so header 0 is -1 and header 1 is -2; the inner
        // adapter's types must be non-negative to stay apart from these.
        return position < headers.size() ? -1 - position : inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // -1 - viewType undoes the mapping, so type -2 gives index 1. The header view becomes
            // the row as it is, without being inflated or bound again.
            return new RecyclerView.ViewHolder(headers.get(-1 - viewType)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows are left as they are; only positions past the headers are passed on, shifted
        // back to inner positions.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    /** In a grid, each header spans the whole row. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // This replaces any span lookup already set on the grid. With spanCount 3, a header
            // takes all 3 spans and each item takes 1.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
