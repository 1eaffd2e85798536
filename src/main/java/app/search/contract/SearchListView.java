/*
 * View contract, typed with SearchView, for showing a first result page, an empty state, footer
 * states, and further pages with page number and last-page flag.
 */
package app.search.contract;

import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.search.entity.SearchInfo;

import java.util.List;

import mvp.BaseView;

public interface SearchListView extends BaseView<SearchView> {
    void showResults(List<SearchInfo> items, String pageId);

    void showEmpty();

    void setFooterState(LoadingFooter.State footer);

    void appendResults(int nextPage, List<SearchInfo> items, String pageId, boolean isLastPage);
}
