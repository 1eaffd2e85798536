package com.galvonex.ui.view;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;

/**
 * A list that loads page by page: its data rows, then a footer row while a page is loading or when
 * loading failed. Scrolled to the end with more to come, it asks its listener for the next page.
 * Pages count from the page base; a page shorter than the page size is the last one.
 */
public abstract class BaseEndlessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = -1;
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_ERROR = 2;

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    private int pageBase;
    private int pageSize = 20;
    private int currentPage;
    private boolean hasMore;
    private int footer = FOOTER_NONE;

    public abstract int getDataCount();

    public abstract int getItemType(int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setPageBase(int pageBase) {
        this.pageBase = pageBase;
        this.currentPage = pageBase;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** A page came in with count rows: the footer goes, and more follow only after a full page. */
    public void onPageLoaded(int page, int count) {
        currentPage = page == 0 ? pageBase : currentPage + 1;
        hasMore = count >= pageSize;
        footer = FOOTER_NONE;
    }

    public void showLoading() {
        footer = FOOTER_LOADING;
        notifyDataSetChanged();
    }

    public void showError() {
        footer = FOOTER_ERROR;
        notifyDataSetChanged();
    }

    public RecyclerView.OnScrollListener createLoadMoreListener(final OnLoadMoreListener listener) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (!(manager instanceof LinearLayoutManager) || !hasMore || footer == FOOTER_LOADING) {
                    return;
                }
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getItemCount() - 1) {
                    listener.onLoadMore(currentPage + 1);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (footer == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDataCount() ? getItemType(position) : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footerView = new TextView(parent.getContext());
            footerView.setPadding(0, 24, 0, 24);
            footerView.setGravity(android.view.Gravity.CENTER);
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(footer == FOOTER_ERROR ? R.string.sa_tip_network_error : R.string.sa_tip_locating);
            return;
        }
        onBindItemViewHolder(holder, position);
    }
}
