/*
 * Keeps search state in memory: per-type SearchInfo pages with a has-more flag in a SparseArray
 * keyed by type, and SearchResultWrapper objects keyed by query string. Each map has its own lock
 * object. The locks are static, so every instance shares them and serializes against the others.
 * addSearchInfos builds a type's list up page by page.
 */
package searchcache;

import android.util.ArrayMap;
import android.util.SparseArray;

import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultWrapper;

import java.util.List;

public class SearchCache {
    private SparseArray<SearchCacheItem> entries = new SparseArray<>();
    /**
     * Static, so it guards the entries map of every instance at once.
     */
    private static final Object infoLock = new Object();//SearchInfo读写锁
    private static final Object wrapperLock = new Object();//SearchResultWrapper读写锁
    private ArrayMap<String, SearchResultWrapper> resultsByQuery = new ArrayMap<>();//缓存搜索结果
    /**
     * 清除所有缓存
     */
    public void clear() {
        synchronized (infoLock) {
            if (entries != null) {
                entries.clear();
            }
        }
        synchronized (wrapperLock) {
            if (resultsByQuery != null) {
                resultsByQuery.clear();
            }
        }
    }

    /**
     * 删除指定type的缓存
     */
    public void removeList(final int key) {
        synchronized (infoLock) {
            if (entries != null) {
                entries.remove(key);
            }
        }
    }

    /**
     * 获取缓存的搜索结果
     */
    public SearchResultWrapper getResult(String queryKey) {
        synchronized (wrapperLock) {
            // Returns null when nothing is cached for queryKey.
            return resultsByQuery.get(queryKey);
        }
    }
    /**
     * 获取缓存的搜索页面信息
     *
     * @param type 对应的搜索类型
     */
    public List<SearchInfo> getList(final int type) {
        synchronized (infoLock) {
            // Returns the cached list itself, not a copy, so callers that change it change the
            // cache.
            if (entries != null && entries.get(type) != null) {
                return entries.get(type).getInfos();
            }
            return null;
        }
    }

    /**
     * 获取指定type的类型是否还有数据没有加载
     */
    public boolean hasMore(int type) {
        final SearchCacheItem searchCacheItem;
        synchronized (infoLock) {
            // Only the lookup is locked; the flag is read afterwards, and an unknown type counts
            // as having no more data.
            searchCacheItem = entries.get(type);
        }
        if (searchCacheItem == null) {
            return false;
        }
        return searchCacheItem.isHasMore();
    }
    /**
     * 对搜索结果进行缓存
     */
    public void putResult(String key, SearchResultWrapper value) {
        synchronized (wrapperLock) {
            resultsByQuery.put(key, value);
        }
    }
    /**
     * 添加搜索信息到缓存中
     */
    public void addSearchInfos(int type, List<SearchInfo> searchInfos, boolean hasMore) {
        synchronized (infoLock) {
            // An existing entry has its list extended in place and its hasMore updated to the
            // latest page's value.
            if (entries != null && entries.get(type) != null) {
                entries.get(type).getInfos().addAll(searchInfos);
                entries.get(type).setHasMore(hasMore);
            } else {
                final SearchCacheItem item = new SearchCacheItem();
                item.getInfos().addAll(searchInfos);
                item.setHasMore(hasMore);
                // Creates a fresh item for a type seen for the first time.
                entries.append(type, item);
            }
        }
    }

}
