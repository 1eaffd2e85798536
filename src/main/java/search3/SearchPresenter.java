/*
 * Runs a search in two stages. reload first matches chat names from the local message store when
 * no chat filter is set, shows those hits or the empty state, and then, if the config is remote,
 * sends up to three server requests whose answers are appended as they arrive. A generation
 * counter ties each answer to the run that sent it, so an answer is dropped when a newer run has
 * started or the fragment is no longer added. start either lets the view restore pinned hits or
 * reloads; onPinnedResultsShown runs only the server stage.
 */
package search3;

import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.OrganSearchGetPersonsRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultWrapper;
import com.galvonex.search.ingroup.model.remote.SearchGroupChatRecordRequest;
import com.galvonex.search.ingroup.model.remote.SearchGroupFileRequest;
import com.melvenix.android.dao.XTMessageDataHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.search.contract.SearchView;
import common.HighlightUtils;
import emptyview.EmptyViewHelper;
import organ.search.OrganSearchPersonsResult;

/**
 * The search of a search page: for the config's keyword, the user's chats whose names hold it
 * (from the app's store) and, from the server, the colleagues (the org search), the chat records and
 * the files (the in-group requests) that hold it. In one chat (the page's filter) only its records
 * and files are searched. An empty keyword finds nothing; hits of an older keyword are dropped.
 */
public class SearchPresenter implements SearchView {
    private static final String PAGE_ID = "search";

    private final SearchBaseFragment view;
    private SearchConfig config;
    private EmptyViewHelper emptyView;
    /**
     * Raised by each reload and each onPinnedResultsShown; every callback compares the run it
     * captured with this value.
     */
    private int generation;

    public SearchPresenter(SearchBaseFragment view, SearchConfig config) {
        this.view = view;
        this.config = config;
    }

    @Override
    public void start() {
        // When the view restores pinned hits (true), no reload runs here, and the server stage
        // comes from onPinnedResultsShown.
        if (!view.loadPinnedResults()) {
            reload();
        }
    }

    public void reload() {
        // Raised before the empty check, so even clearing the keyword invalidates pending answers:
        // typing "ab" and then clearing it drops the late "ab" answers.
        final int run = ++generation;
        String keyword = config.getKeyword() == null ? "" : config.getKeyword().trim();
        if (keyword.isEmpty()) {
            view.showEmpty();
            return;
        }
        String filterId = view.getSearchContext().getFilterId();
        List<SearchInfo> hits = new ArrayList<>();
        // Chat names are matched only outside a chat; inside one, hits stays empty, so the view
        // first shows the empty state and only server hits follow.
        if (TextUtils.isEmpty(filterId)) {
            for (Group group : XTMessageDataHelper.loadAllGroups()) {
                if (HighlightUtils.containsKeyword(group.groupName, keyword)) {
                    SearchInfo info = new SearchInfo();
                    // Chat hits get 210 here, colleague hits get 120 below.
                    info.searchType = 210;
                    info.group = group;
                    hits.add(info);
                }
            }
        }
        if (hits.isEmpty()) {
            view.showEmpty();
        } else {
            // Local hits go through showResults, while server hits arrive later through
            // appendResults.
            view.showResults(hits, PAGE_ID);
        }
        if (config.isRemote()) {
            searchServer(run, keyword, filterId);
        }
    }

    /** The hits handed over from the page before are shown; the server's follow them. */
    public void onPinnedResultsShown() {
        String keyword = config.getKeyword() == null ? "" : config.getKeyword().trim();
        if (config.isRemote() && !TextUtils.isEmpty(keyword)) {
            searchServer(++generation, keyword.trim(), view.getSearchContext().getFilterId());
        }
    }

    private void searchServer(final int run, String keyword, String filterId) {
        // The colleague search runs only outside a chat; the record and file searches run in both
        // cases with groupId set to filterId as it is.
        if (TextUtils.isEmpty(filterId)) {
            NetManager.getInstance().sendRequest(new OrganSearchGetPersonsRequest("", keyword, 1, null, false,
                    new Response.ResponseListener<OrganSearchPersonsResult>() {
                        @Override
                        public void onSuccess(Object tag, OrganSearchPersonsResult result) {
                            List<SearchInfo> hits = new ArrayList<>();
                            for (PersonDetail person : result.getPersons()) {
                                SearchInfo info = new SearchInfo();
                                info.searchType = 120;
                                info.person = person;
                                hits.add(info);
                            }
                            // A result with no further page marks this append as the last page.
                            add(run, hits, !result.getHasMore());
                        }

                        @Override
                        public void onError(Object tag, NetworkException exception) {
                            failed(run, exception);
                        }
                    }));
        }
        // One listener serves both the record and the file request, so their answers can come in
        // either order and each is appended on its own; a null result counts as an empty last
        // page.
        Response.ResponseListener<SearchResultWrapper> found = new Response.ResponseListener<SearchResultWrapper>() {
            @Override
            public void onSuccess(Object tag, SearchResultWrapper result) {
                add(run, result == null ? Collections.<SearchInfo>emptyList() : result.list, result == null || !result.hasMore);
            }

            @Override
            public void onError(Object tag, NetworkException exception) {
                failed(run, exception);
            }
        };
        SearchGroupChatRecordRequest records = new SearchGroupChatRecordRequest(found);
        records.put("keyword", keyword);
        records.put("groupId", filterId);
        NetManager.getInstance().sendRequest(records);
        SearchGroupFileRequest files = new SearchGroupFileRequest(found, new JSONObject());
        files.put("keyword", keyword);
        files.put("groupId", filterId);
        NetManager.getInstance().sendRequest(files);
    }

    private void add(int run, List<SearchInfo> hits, boolean lastPage) {
        // An answer is appended only if its run is still current, the fragment is added and it
        // holds hits. For example, run 3 answering after a reload has made generation 4 is
        // ignored, and an empty answer never reaches appendResults.
        if (run == generation && view.isAdded() && !hits.isEmpty()) {
            view.appendResults(2, hits, PAGE_ID, lastPage);
        }
    }

    private void failed(int run, NetworkException exception) {
        if (run == generation && view.isAdded()) {
            // A null exception or a null or empty message shows no toast, because showToast skips
            // empty text.
            showToast(exception == null ? "" : exception.getMessage());
        }
    }

    @Override
    public void setAdapterPresenter(SearchPaging presenter) {
        // Only a SearchConfig replaces the config; any other SearchPaging is ignored, and reload
        // keeps reading the previous one.
        if (presenter instanceof SearchConfig) {
            config = (SearchConfig) presenter;
        }
    }

    @Override
    public void setEmptyView(EmptyViewHelper emptyViewHelper) {
        emptyView = emptyViewHelper;
    }

    @Override
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(view.requireContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingFooter(EmptyViewHelper emptyViewHelper) {
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
    }
}
