package event;

import com.galvonex.search.entity.SearchInfo;

/** A search hit whose "more" was tapped: the page shows more hits of its kind. */
public class SearchInfoEvent {
    public final SearchInfo info;

    public SearchInfoEvent(SearchInfo info) {
        this.info = info;
    }
}
