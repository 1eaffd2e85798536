/*
 * Holds the settings of one search as plain mutable fields that start at Java's defaults (null, 0,
 * false) until a setter runs; nothing here checks ranges or keeps fields consistent with one
 * another. SearchPresenter reads the keyword and the remote flag on each reload and on
 * onPinnedResultsShown, and may swap in another instance through setAdapterPresenter. The list's
 * adapter sees it only as a SearchPaging, and through that it never claims a single kind.
 */
package search3;

/**
 * One search of the search page: its keyword and paging (offset, page size, at most maxCount hits a
 * kind), whether it asks the server (remote) and what its list shows.
 */
public class SearchConfig implements SearchPaging {
    /**
     * Null is allowed: SearchPresenter treats null as empty and trims spaces, so a keyword of "  "
     * finds nothing.
     */
    private String keyword;
    private int offset;
    private int pageSize;
    private int maxCount;
    /**
     * Stays 0 until setNextPage runs, so a new config reports no page to load.
     */
    private int nextPage;
    private boolean searchAll;
    private boolean showTitle;
    private boolean loadMore;
    /**
     * Only when true does SearchPresenter send its server requests; the chat-name search from the
     * local store runs either way.
     */
    private boolean remote;
    private boolean showDivider;
    private boolean showMore;
    private boolean showFile;
    private boolean showCustomer;
    private boolean showNetDisk;
    private boolean showApp;
    private boolean showFusionData;
    private boolean showFusionStore;
    private boolean hideHeader;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    @Override
    public int getNextPage() {
        return nextPage;
    }

    public void setSearchAll(boolean searchAll) {
        this.searchAll = searchAll;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isShowFile() {
        return showFile;
    }

    public void setShowFile(boolean showFile) {
        this.showFile = showFile;
    }

    public void setShowCustomer(boolean showCustomer) {
        this.showCustomer = showCustomer;
    }

    public void setShowNetDisk(boolean showNetDisk) {
        this.showNetDisk = showNetDisk;
    }

    public void setShowApp(boolean showApp) {
        this.showApp = showApp;
    }

    public void setShowFusionData(boolean showFusionData) {
        this.showFusionData = showFusionData;
    }

    public void setShowFusionStore(boolean showFusionStore) {
        this.showFusionStore = showFusionStore;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    // A search of all kinds searches no single kind.
    @Override
    public boolean isSearchPerson() {
        return false;
    }

    @Override
    public boolean isSearchGroup() {
        return false;
    }

    @Override
    public boolean isSearchMessage() {
        return false;
    }

    @Override
    public boolean isSearchApp() {
        return false;
    }

    @Override
    public boolean isSearchFile() {
        return false;
    }

    @Override
    public boolean isSearchPublic() {
        return false;
    }

    @Override
    public boolean isSearchDepartment() {
        return false;
    }

    @Override
    public boolean isSearchExtFriend() {
        return false;
    }
}
