/*
 * Drives a RecyclerView from a list of items and an ordered list of row delegates. getItemViewType
 * picks the first delegate that accepts an item and uses its index as the view type.
 * onCreateViewHolder and both bind paths look the delegate back up by that index stored on the
 * holder. Creating a row inflates the delegate's layout, runs the delegate's setup hook and then
 * the adapter's, and attaches whole-row click and long-click handling that reports the position at
 * the time of the click.
 */
package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.common.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import adapter.ItemRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows come from registered ItemViewDelegates. The view type of a row
 * is the index of the first delegate that takes its item.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates the default type 0 is returned, but onCreateViewHolder still reads
        // mDelegates.get(0), so at least one delegate must be added before any row is created.
        if (!useItemDelegates()) {
            return super.getItemViewType(position);
        }
        T item = mDatas.get(position);
        // Order breaks ties: with delegates [dateHeader, anyItem], a header item gets type 0 and
        // every other item gets type 1, even though anyItem would also accept headers.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Every item must be accepted by some delegate, or layout fails here.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        // A framed row inflates its frame, then its content into it.
        ItemRenderer<T> renderer = delegate instanceof ItemRenderer ? (ItemRenderer<T>) delegate : null;
        // For an ItemRenderer, getLayoutId is not used; its getLayoutRes chooses the layout that
        // is inflated.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent,
                renderer != null ? renderer.getLayoutRes() : delegate.getLayoutId());
        if (renderer != null) {
            renderer.inflateContent(holder, holder.getConvertView());
        }
        // Per-holder setup runs once here, not on each bind: the delegate's hook runs first and
        // then the adapter-wide hook, so adapter setup can override the delegate's.
        delegate.onViewHolderCreated(holder, holder.getConvertView());
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(holder);
        return holder;
    }

    /**
     * Hook for per-holder setup of the whole adapter, after the delegate's own.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    protected void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(v -> {
            // The position is read when the click happens, not captured at creation. NO_POSITION,
            // the value for a row being removed or not yet laid out, is ignored.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        holder.getConvertView().setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                return mOnItemClickListener.onItemLongClick(v, holder, position);
            }
            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = mDatas.get(position);
        // The holder's own view type picks the delegate, which matches the one that created its
        // views. Binding gets the holder's adapter position rather than the position argument.
        ItemViewDelegate<T> delegate = mDelegates.get(holder.getItemViewType());
        if (delegate instanceof ItemRenderer) {
            ((ItemRenderer<T>) delegate).onBindViewHolder(holder, item, holder.getAdapterPosition());
            return;
        }
        delegate.bindView(holder, item, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        T item = mDatas.get(position);
        // A bind with payloads goes to the delegate's bindViewWithPayloads, which by default does
        // a full bindView.
        mDelegates.get(holder.getItemViewType())
                .bindViewWithPayloads(holder, item, holder.getAdapterPosition(), payloads);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** The rows that hold data (adapters with extra rows count them apart). */
    public int getDataCount() {
        return getItemCount();
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public List<T> getData() {
        return mDatas;
    }

    /**
     * The order in which delegates are added fixes each one's view type, so all delegates are
     * added before the adapter creates rows.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    protected boolean useItemDelegates() {
        return mDelegates.size() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    }

    public static class SimpleOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }
    }
}
