/*
 * Sets up a TwinklingRefreshLayout for load-more only, with pull refresh disabled, and forwards
 * load-more events to an optional listener. applyUsers swaps the adapter data, dispatches a
 * precomputed diff, turns load-more on or off from hasMore, and toggles the empty view.
 */
package telredex;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.widget.CommonLoadingBottomView;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.List;

/**
 * 功能描述：会场麦上列表刷新控制
 *
 */
public class ConMikeRefreshHelper {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private TwinklingRefreshLayout refreshLayout;
    private MultiItemTypeAdapter<MeetingUserStatusModel> adapter;
    private View emptyView;
    private OnLoadMoreListener listener;

    public ConMikeRefreshHelper(TwinklingRefreshLayout refreshLayout, MultiItemTypeAdapter<MeetingUserStatusModel> adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        setupRefresh();
    }

    private void setupRefresh() {
        refreshLayout.setBottomView(new CommonLoadingBottomView(refreshLayout.getContext()));
        // Pull refresh stays off; load-more is disabled until applyUsers reports that more data
        // exists.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.E(true);
        refreshLayout.setOverScrollBottomShow(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The listener may be unset, since setListener can be called after construction.
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    public void applyUsers(DiffUtil.DiffResult result, List<MeetingUserStatusModel> users, boolean hasMore) {
        // The data must be replaced before the diff is dispatched so the adapter binds the new
        // items. The diff must be computed from the previous contents.
        adapter.getData().clear();
        adapter.getData().addAll(users);
        result.dispatchUpdatesTo(adapter);
        refreshLayout.setEnableLoadmore(hasMore);
        if (emptyView != null) {
            // Visibility updates only here, so an empty view set later stays as it is until the
            // next applyUsers.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void finishLoadMore() {
        refreshLayout.B();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }
}
