/*
 * Holds one search type's accumulated SearchInfo pages and whether more pages remain to load.
 */
package searchcache;

import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @des search data cache class
 */
public class SearchCacheItem {
    private List<SearchInfo> infos = new ArrayList<>();
    private boolean hasMore;

    public List<SearchInfo> getInfos() {
        // Guarantees a non-null list, so callers can always call addAll on it.
        if (null == infos) {
            infos = new ArrayList<>();
        }
        return infos;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
