package search3;

/**
 * Where a search runs: in one chat (filterId, the chat's id, and its name) or, with no filter, in all
 * of the user's.
 */
public class SearchContext {
    private final String filterId;
    private final String filterName;

    public SearchContext(String filterId, String filterName) {
        this.filterId = filterId;
        this.filterName = filterName;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }
}
