/*
 * Abstract base for search result lists: keeps SearchInfo items under a lock, sorts them on add
 * for the known search kinds, and reports three view types that subclasses use for header, item
 * and footer rows. The paging presenter decides both the sort and the initial last-page flag.
 */
package app.search.contract;

import android.content.Context;
import android.widget.BaseAdapter;

import com.galvonex.search.entity.SearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import search3.SearchPaging;

public abstract class SearchResultAdapter extends BaseAdapter {

    protected final int TYPE_HEADER = 0;
    protected final int TYPE_ITEM = 1;
    protected final int TYPE_FOOTER = 2;
    protected Context context;
    protected List<SearchInfo> items = new ArrayList<SearchInfo>();
    /**
     * Lock taken by every method here that changes items and by getItems.
     */
    private final Object dataLock = new Object();
    protected SearchPaging presenter;
    protected boolean isLastPage;

    public SearchResultAdapter(Context context, SearchPaging presenter) {
        super();
        this.context = context;
        this.presenter = presenter;
        // No further page when getNextPage() is 0 or less, e.g. 0 marks the list as the last page;
        // presenter must be non-null at construction.
        this.isLastPage = presenter.getNextPage() <= 0 ? true : false;
    }

    /**
     * Appends, then sorts the whole list by SearchInfo's natural order when the presenter reports
     * any listed search kind; with no presenter or another kind items keep arrival order. Notifies
     * only when asked, after the lock is released.
     */
    public void addItems(List<SearchInfo> _items, boolean isNotifyDataSetCHanged) {
        synchronized (dataLock) {
            items.addAll(_items);
            if (presenter != null) {
                if (presenter.isSearchPerson()) {
                    Collections.sort(items);
                } else if (presenter.isSearchGroup()) {
                    Collections.sort(items);
                } else if (presenter.isSearchMessage()) {
                    Collections.sort(items);
                } else if (presenter.isSearchApp()) {
                    Collections.sort(items);
                } else if (presenter.isSearchFile()) {
                    Collections.sort(items);
                } else if (presenter.isSearchPublic()) {
                    Collections.sort(items);
                } else if (presenter.isSearchDepartment()) {
                    Collections.sort(items);
                } else if (presenter.isSearchExtFriend()) {
                    Collections.sort(items);
                }
            }
        }
        if (isNotifyDataSetCHanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so changes made through it bypass the lock and trigger no
     * notify.
     */
    public List<SearchInfo> getItems() {
        synchronized (dataLock) {
            return items;
        }
    }

    /**
     * Null or empty input just clears the list; listeners are notified in every case.
     */
    public void setItems(List<SearchInfo> _items) {
        synchronized (dataLock) {
            items.clear();
            if (_items != null && _items.size() > 0)
                items.addAll(_items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        synchronized (dataLock) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setPresenter(SearchPaging presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
