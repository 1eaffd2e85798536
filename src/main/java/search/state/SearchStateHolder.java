/*
 * Holds one process-wide search state. A lazily made singleton owns a search cache plus the
 * current selection and paging values, which callers read and set directly. reset clears the cache
 * and returns selection and page number to their starting values.
 */
package search.state;

import com.galvonex.search.entity.SearchInfo;

import searchcache.SearchCache;

public class SearchStateHolder {

    private static final Object lock = new Object();
    /**
     * Volatile together with the lock gives double-checked creation, so only one instance is built
     * even when threads race.
     */
    private static volatile SearchStateHolder instance;
    private static SearchCache api;

    private int selectedIndex = -1;
    private SearchInfo searchInfo = null;
    private int pageNo = 1;
    private int pageSize = 1;
    private String queryParams = "startRow=1&size=10";

    private SearchStateHolder() {
        api = new SearchCache();
    }

    public static SearchStateHolder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SearchStateHolder();
                }
            }
        }
        return instance;
    }

    /**
     * pageSize and queryParams survive a reset; only the cache, selection and pageNo go back to
     * defaults.
     */
    public void reset() {
        if (api != null) {
            api.clear();
        }
        selectedIndex = -1;
        searchInfo = null;
        pageNo = 1;
    }

    public void selectIndex(int index) {
        // Selecting by index alone clears any previously stored SearchInfo.
        setSelection(index, null);
    }

    public void setSelection(int index, SearchInfo info) {
        selectedIndex = index;
        searchInfo = info;
    }

    public SearchCache getApi() {
        return api;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getQueryParams() {
        return queryParams;
    }

    public SearchInfo getSelectedInfo() {
        return searchInfo;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isAllowed(int currentIndex) {
        // Delegates entirely to the cache's hasMore for the given index.
        return api.hasMore(currentIndex);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
