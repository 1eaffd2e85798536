package search2;

import java.util.ArrayList;
import java.util.List;

/** Helpers for lists of search hits. */
public final class SearchListUtils {
    private SearchListUtils() {
    }

    /** The first max items of the list (all of them when it is shorter), as a new list. */
    public static <T> List<T> limit(List<T> list, int max) {
        return new ArrayList<>(list.subList(0, Math.min(max, list.size())));
    }
}
