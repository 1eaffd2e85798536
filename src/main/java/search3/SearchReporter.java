package search3;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import analytics.CountlyEvents;

/** Counts the search hits that are opened: of which kind, and whether in one chat. */
public final class SearchReporter {
    public static final String EVENT = "search_result_click";

    private SearchReporter() {
    }

    public static void reportClick(int searchType, SearchContext searchContext) {
        Map<String, String> labels = new HashMap<>();
        labels.put("searchType", String.valueOf(searchType));
        labels.put("inChat", String.valueOf(searchContext != null && !TextUtils.isEmpty(searchContext.getFilterId())));
        CountlyEvents.INSTANCE.trackLabels(EVENT, labels);
    }
}
