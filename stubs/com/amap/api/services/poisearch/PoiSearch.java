// Stand-in for the AMap (Gaode) SDK PoiSearch (com.amap.api:search is not served): searches the points held by
// PoiData by keyword and around the bound's centre, one page at a time (page 0 and 1 are the
// first), and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The search runs at once on the calling thread and only the answer is posted. AMap's
        // searchPOIAsyn queries its server off the calling thread.
        List<PoiItem> all = PoiData.find(query.keyword, bound == null ? null : bound.center,
                bound == null ? 0 : bound.radius);
        int from = Math.max(query.pageNum, 1) - 1;
        from *= query.pageSize;
        final ArrayList<PoiItem> page = new ArrayList<>(all.subList(Math.min(from, all.size()),
                Math.min(from + query.pageSize, all.size())));
        final OnPoiSearchListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onPoiSearched(new PoiResult(page), PoiData.SUCCESS));
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    public static class Query {
        final String keyword;
        /**
         * Type and city are kept but filter nothing here, unlike AMap, which limits results to
         * them.
         */
        final String type;
        final String city;
        int pageNum;
        int pageSize = 20;
        String extensions;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this(center, radius, true);
        }

        /** isDistanceSort: results are always nearest first here */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }
}
