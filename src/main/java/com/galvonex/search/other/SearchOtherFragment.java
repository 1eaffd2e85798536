/*
 * Shows the other-results search tab: it configures a remote, paged SearchConfig, drives it
 * through a SearchPresenter, and can fill the list from results already cached in
 * SearchStateHolder. initPresenter must run before reloadData and applyListConfig use présent and
 * mPresenter. loadPinnedResults takes each cached section in a fixed order, cuts sections for
 * which isAllowed is true to 10 items, and removes what it consumed. It then shows the merged
 * sorted list, scrolls to the section or item recorded by the last click and resets that click.
 */
package com.galvonex.search.other;

import android.text.TextUtils;

import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import search3.SearchConfig;
import search3.SearchPresenter;

import log.Logger;

import search.state.SearchStateHolder;

import search2.SearchListUtils;

public class SearchOtherFragment extends SearchBaseFragment {
    /**
     * mode is set on the instance right after construction, before any lifecycle callback can read
     * it.
     */
    public static SearchOtherFragment createWithMode(int model) {
        SearchOtherFragment searchFragment = new SearchOtherFragment();
        searchFragment.mode = model;
        return searchFragment;
    }

    @Override
    protected void initPresenter() {
        // mPresenter is the SearchConfig; keyWord and offset are read now, so they must be set
        // before this runs, and présent is built only after the config is complete.
        presenterType = 5;
        mPresenter = new SearchConfig();
        mPresenter.setSearchAll(true);
        mPresenter.setShowTitle(false);
        mPresenter.setPageSize(10);
        mPresenter.setMaxCount(10);
        mPresenter.setLoadMore(true);
        mPresenter.setRemote(true);
        mPresenter.setKeyword(keyWord);
        mPresenter.setOffset(offset);
        présent = new SearchPresenter(this, mPresenter);
        présent.start();
    }

    @Override
    protected void reloadData() {
        // Status bar and list flags are reapplied before présent.reload is called.
        initStatusBar();
        applyListConfig();
        présent.reload();
    }

    @Override
    protected void applyListConfig() {
        super.applyListConfig();
        // Returns early when initPresenter has not run yet, after the base class has applied its
        // own settings.
        if (mPresenter == null) {
            return;
        }
        mPresenter.setShowDivider(true);
        mPresenter.setShowMore(false);
        mPresenter.setShowFile(true);
        mPresenter.setShowCustomer(true);
        mPresenter.setShowNetDisk( true);
        mPresenter.setShowApp(true);
        mPresenter.setShowFusionData(true);
        mPresenter.setShowFusionStore(true);
        mPresenter.setHideHeader( true);
        // The adapter gets the config only when the search view exists, even if mAdapter is set.
        if (mSearchView != null) {
            mSearchView.setAdapterPresenter(mPresenter);
            if (mAdapter != null) {
                mAdapter.setPresenter(mPresenter);
            }
        }
    }

    @Override
    public boolean loadPinnedResults() {
        List listData = new ArrayList<>();
        // Every cached section is read by its key before any is removed; a null or empty list adds
        // nothing.
        final List<SearchInfo> searchCollectionList = SearchStateHolder.getInstance().getApi().getList(405);
        final List<SearchInfo> searchMailList = SearchStateHolder.getInstance().getApi().getList(410);
        final List<SearchInfo> searchDocList = SearchStateHolder.getInstance().getApi().getList(420);
        final List<SearchInfo> searchCustomerList = SearchStateHolder.getInstance().getApi().getList(430);
        final List<SearchInfo> searchNetDisk = SearchStateHolder.getInstance().getApi().getList(440);
        final List<SearchInfo> searchOutApp = SearchStateHolder.getInstance().getApi().getList(450);
        final List<SearchInfo> searchFusionData = SearchStateHolder.getInstance().getApi().getList(455);
        final List<SearchInfo> searchFusionStore = SearchStateHolder.getInstance().getApi().getList(460);
        if (searchCollectionList != null && searchCollectionList.size() > 0) {
            // When isAllowed is true the section is cut to 10 items by SearchListUtils.limit,
            // otherwise it is added whole, and the list is then removed from the store so it is
            // shown only once.
            listData.addAll(SearchStateHolder.getInstance().isAllowed(405) ? SearchListUtils.limit(searchCollectionList, 10) : searchCollectionList);
            SearchStateHolder.getInstance().getApi().removeList(405);
        }
        // Each index is the size of listData before that section is added, that is, where it
        // starts; e.g. 3 collection, 2 mail and 4 doc items give collectionEndIndex 3 and
        // customerIndex 9.
        final int collectionEndIndex = listData.size();
        int selectedPosition = 0;

        if (searchMailList != null && searchMailList.size() > 0) {
            // Mail items are never cut to a limit; the last one has ifNextUpToLimit cleared on the
            // cached object itself before merging.
            searchMailList.get(searchMailList.size() - 1).ifNextUpToLimit = false;
            listData.addAll(searchMailList);
            SearchStateHolder.getInstance().getApi().removeList(410);
        }
        if (searchDocList != null && searchDocList.size() > 0) {
            listData.addAll(SearchStateHolder.getInstance().isAllowed(420) ? SearchListUtils.limit(searchDocList, 10) : searchDocList);
            SearchStateHolder.getInstance().getApi().removeList(420);
        }
        final int customerIndex = listData.size();
        if (searchCustomerList != null && searchCustomerList.size() > 0) {
            listData.addAll(SearchStateHolder.getInstance().isAllowed(430) ? SearchListUtils.limit(searchCustomerList, 10) : searchCustomerList);
            SearchStateHolder.getInstance().getApi().removeList(430);
        }
        final int netDiskIndex = listData.size();
        if (searchNetDisk != null && searchNetDisk.size() > 0) {
            listData.addAll(SearchStateHolder.getInstance().isAllowed(440) ? SearchListUtils.limit(searchNetDisk, 10) : searchNetDisk);
            SearchStateHolder.getInstance().getApi().removeList(440);
        }
        final int outAppIndex = listData.size();
        if (searchOutApp != null && searchOutApp.size() > 0) {
            listData.addAll(SearchStateHolder.getInstance().isAllowed(450) ? SearchListUtils.limit(searchOutApp, 10) : searchOutApp);
            SearchStateHolder.getInstance().getApi().removeList(450);
        }

        final int fusionDataIndex = listData.size();
        if (searchFusionData != null && searchFusionData.size() > 0) {
            listData.addAll(SearchStateHolder.getInstance().isAllowed(455) ? SearchListUtils.limit(searchFusionData, 10) : searchFusionData);
            SearchStateHolder.getInstance().getApi().removeList(455);
        }


        final int fusionStoreIndex = listData.size();
        if (searchFusionStore != null && searchFusionStore.size() > 0) {
            listData.addAll(SearchStateHolder.getInstance().isAllowed(460) ? SearchListUtils.limit(searchFusionStore, 10) : searchFusionStore);
            SearchStateHolder.getInstance().getApi().removeList(460);
        }
        // The stored click key picks where to scroll, and each matching branch resets it to -1 so
        // a later load does not scroll again.
        final int clickType = SearchStateHolder.getInstance().getSelectedIndex();
        if (listData.size() > 0) {
            Logger.log("asos", "载入其他页前置数据 ：" + listData.size() + "条, MoreViewClickType = " + clickType);
            // The merged list is ordered by SearchInfo's natural ordering.
            Collections.sort(listData);
            mAdapter.clearItems();
            mAdapter.addItems(listData, true);
            showListData(0);
            // Key 420 scrolls to collectionEndIndex, the position just after the collection
            // section.
            if (clickType == 420) {
                mListView.setSelection(collectionEndIndex);
                SearchStateHolder.getInstance().selectIndex(-1);
            }
            if (clickType == 430) {
                mListView.setSelection(customerIndex);
                SearchStateHolder.getInstance().selectIndex(-1);
            }
            if (clickType == 440) {
                mListView.setSelection(netDiskIndex);
                SearchStateHolder.getInstance().selectIndex(-1);
            }
            if (clickType == 450) {
                mListView.setSelection(outAppIndex);
                SearchStateHolder.getInstance().selectIndex(-1);
            }
            if (clickType == 455) {
                mListView.setSelection(fusionDataIndex);
                SearchStateHolder.getInstance().selectIndex(-1);
            }
            if (clickType == 460) {
                mListView.setSelection(fusionStoreIndex);
                SearchStateHolder.getInstance().selectIndex(-1);
            }
            if (clickType == 405) {
                // Scroll to the item whose fusion customer model matches the clicked one
                SearchInfo selectedInfo = SearchStateHolder.getInstance().getSelectedInfo();
                // With no selected info, no fusion customer or no match, selectedPosition stays 0
                // and the list scrolls to the top.
                if (selectedInfo != null && selectedInfo.getFusionCustomer() != null) {
                    for (int index = 0; index < listData.size(); index++) {
                        SearchInfo item = (SearchInfo) listData.get(index);
                        if (item != null && item.getFusionCustomer() != null
                                && TextUtils.equals(selectedInfo.getFusionCustomer().getModelName(),
                                item.getFusionCustomer().getModelName())) {
                            selectedPosition = index;
                            break;
                        }
                    }
                }
                mListView.setSelection(selectedPosition);
                SearchStateHolder.getInstance().selectIndex(-1);
            }
            // présent is told the pinned data is on screen; true reports the list was filled,
            // while false means nothing was cached.
            présent.onPinnedResultsShown();
            return true;
        }
        return false;
    }
}
