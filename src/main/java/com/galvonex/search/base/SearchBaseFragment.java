package com.galvonex.search.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.search.entity.SearchInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.view.LoadingFooter;

import java.util.Collections;
import java.util.List;

import app.search.contract.SearchListView;
import app.search.contract.SearchResultAdapter;
import app.search.contract.SearchView;
import app.util.IntentLauncher;
import emptyview.EmptyViewHelper;
import io.reactivex.schedulers.Schedulers;
import search3.SearchPaging;
import search3.SearchConfig;
import search3.SearchContext;
import search3.SearchPresenter;
import search3.SearchResultHolder;
import tracking.RecentSearchHits;

/**
 * A page of search hits: the keyword typed on the search page (search), the search it runs
 * (mPresenter, its config; présent, the presenter of initPresenter) and its list, whose hits of a
 * kind stand together. A hit opens its chat, message or file; a person opens from its row.
 */
public abstract class SearchBaseFragment extends Fragment implements SearchListView {
    protected int mode;
    protected int presenterType;
    protected int offset;
    protected String keyWord;
    protected SearchConfig mPresenter;
    protected SearchPresenter présent;
    protected SearchView mSearchView;
    protected SearchResultAdapter mAdapter;
    protected ListView mListView;
    private EmptyViewHelper emptyView;
    /** No screen in the tree opens the search for one chat, so the page searches all of the user's. */
    private final SearchContext searchContext = new SearchContext(null, null);

    /** Makes mPresenter and présent for keyWord and offset, and starts présent. */
    protected abstract void initPresenter();

    /** Runs the search again for the changed config. */
    protected abstract void reloadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_search_result, container, false);
        mListView = view.findViewById(R.id.search_result_list);
        emptyView = new EmptyViewHelper((TextView) view.findViewById(R.id.search_result_empty));
        mAdapter = new ResultAdapter(getContext(), new SearchConfig());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, row, position, id) -> open((SearchInfo) mAdapter.getItem(position)));
        return view;
    }

    public SearchContext getSearchContext() {
        return searchContext;
    }

    /** Searches for the keyword: the first time through initPresenter, then by reloading. */
    public void search(String keyword) {
        keyWord = keyword;
        if (présent == null) {
            initPresenter();
            mSearchView = présent;
            présent.setEmptyView(emptyView);
            applyListConfig();
        } else {
            mPresenter.setKeyword(keyword);
            reloadData();
        }
    }

    /** Sets what the list shows on the search's config; the pages add their flags. */
    protected void applyListConfig() {
        if (mPresenter != null) {
            mPresenter.setKeyword(keyWord);
        }
    }

    /** Shows hits handed over from the page before, if there are any; true when it did. */
    public boolean loadPinnedResults() {
        return false;
    }

    /** The list's state line goes back to "nothing to say" before a search runs. */
    protected void initStatusBar() {
        emptyView.hide();
    }

    protected void showListData(int position) {
        emptyView.hide();
        mListView.setVisibility(View.VISIBLE);
        mListView.setSelection(position);
    }

    @Override
    public void showResults(List<SearchInfo> items, String pageId) {
        mAdapter.setItems(items);
        Collections.sort(mAdapter.getItems());
        showListData(0);
    }

    @Override
    public void showEmpty() {
        mAdapter.clearItems();
        emptyView.show(getString(R.string.search_common_tips_noresult));
    }

    @Override
    public void setFooterState(LoadingFooter.State footer) {
    }

    @Override
    public void appendResults(int nextPage, List<SearchInfo> items, String pageId, boolean isLastPage) {
        mPresenter.setNextPage(isLastPage ? 0 : nextPage);
        mAdapter.addItems(items, false);
        Collections.sort(mAdapter.getItems());
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            emptyView.hide();
        }
    }

    private void open(SearchInfo info) {
        if (info == null) {
            return;
        }
        Context context = getContext();
        if (info.searchType == 310 && info.message != null) {
            FileMsgEntity file = new FileMsgEntity(info.message);
            long size = !TextUtils.isEmpty(file.size) && TextUtils.isDigitsOnly(String.valueOf(file.size)) ? Long.parseLong(file.size) : 0;
            KdFileInfo preview = new KdFileInfo(file.fileId, file.name, file.ext, size, file.uploadDate);
            preview.setGroupId(info.message.groupId);
            preview.setMsgId(info.message.msgId);
            Intent intent = new Intent(context, FilePreviewActivity.class);
            intent.putExtra("previewfile", preview);
            intent.putExtra("filefromdetail", Cache.getPersonDetail(file.fromUserId));
            intent.putExtra("fromwherekey", "fromwheremsgvalue");
            startActivity(intent);
        } else if (info.message != null) {
            IntentLauncher.openChatAtMessage(context, info.message.groupId, info.message.msgId, info.message.sendTime);
        } else if (info.group != null) {
            IntentLauncher.openChatAtMessage(context, info.group.groupId, null, null);
        } else {
            return;
        }
        RecentSearchHits.INSTANCE.record(keyWord, info).subscribeOn(Schedulers.io()).subscribe();
    }

    /** The list's rows: each hit bound by SearchResultHolder under the header of its kind. */
    private class ResultAdapter extends SearchResultAdapter {
        ResultAdapter(Context context, SearchPaging presenter) {
            super(context, presenter);
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
                view.setTag(new SearchResultHolder(view, context));
            }
            SearchInfo pre = position > 0 ? items.get(position - 1) : null;
            SearchInfo next = position + 1 < items.size() ? items.get(position + 1) : null;
            SearchInfo info = items.get(position);
            boolean showMore = mPresenter != null && mPresenter.isShowMore();
            ((SearchResultHolder) view.getTag()).bindData(info, position, pre, next, keyWord, false,
                    info.messageNumFound, showMore, true, searchContext);
            return view;
        }
    }
}
