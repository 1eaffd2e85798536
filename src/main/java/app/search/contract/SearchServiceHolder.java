/*
 * Process-wide static slot for the SearchService; getSearchService returns null until
 * setSearchService has been called.
 */
package app.search.contract;

public final class SearchServiceHolder {
    private static SearchService searchService;

    public static SearchService getSearchService() {
        return searchService;
    }

    public static void setSearchService(SearchService presenter) {
        searchService = presenter;
    }
}
