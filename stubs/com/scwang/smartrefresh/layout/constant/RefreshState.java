// Stand-in for SmartRefreshLayout 1.x RefreshState (not served): the states a pull header passes.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh
}
