/*
 * Extends BasePresenter with calls that set the adapter's paging presenter and empty view, show
 * toasts and the loading footer, and toggle refreshing.
 */
package app.search.contract;

import emptyview.EmptyViewHelper;
import mvp.BasePresenter;
import search3.SearchPaging;

public interface SearchView extends BasePresenter {
    void setAdapterPresenter(SearchPaging presenter);
    void setEmptyView(EmptyViewHelper emptyViewHelper);
    void showToast(String text);
    void showLoadingFooter(EmptyViewHelper emptyViewHelper);
    void setRefreshing(boolean isRefreshing);
}
