// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter under the renamed name
// "refresh.RefreshAdapter" (com.lcodecore:tkrefreshlayout is not served): empty callbacks to override.
package refresh;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class RefreshAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
