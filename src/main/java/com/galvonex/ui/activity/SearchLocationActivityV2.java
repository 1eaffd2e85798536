/*
 * Lets the user search for a place by keyword and returns the chosen place to the caller. The
 * caller passes a starting location and a full-map flag through createIntent. onCreate
 * reverse-geocodes that location to get a city code, and every keyword change or keyboard search
 * action runs doSearch, which calls searchPoi against the AMap POI service. In non-full-map mode
 * the search is bounded to a radius around the location and farther results are dropped. Results
 * fill a paged LocationAdapter, whose scroll listener calls onLoadMore for further pages, and
 * tapping a row returns that place. The shared isFirstSearch flag decides both the page base and
 * whether non-full-map mode sends a real request.
 */
package com.galvonex.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.ui.titlebar.CommonSearchLayout;
import com.galvonex.ui.view.BaseEndlessAdapter;
import com.galvonex.ui.view.SimpleEndlessAdapter;
import com.galvonex.utils.StatusBarHelper;
import com.galvonex.utils.dialog.DialogUtils;

import app.prefs.TeamConfig;
import app.location.LocationUtils;
import app.location.search.PoiSearchCallback;
import checkin2.PoiLocator;

import app.util.ActivityUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class SearchLocationActivityV2
    extends SwipeBackActivity
    implements BaseEndlessAdapter.OnLoadMoreListener {

    /**
     * Number of POIs requested per page, for the first page and for every load-more request alike.
     */
    private static final int PAGE_SIZE = 20;
    // 是否全图，如果为是，则按照城市进行搜索。如果为否，则按照定位中心点搜索
    private boolean isFullMap;
    private CommonSearchLayout searchLayout;
    private RecyclerView recyclerView;
    private LocationAdapter adapter;
    private YZJLocation location;
    /**
     * Stays null until the reverse geocode succeeds, so a search started before then passes null
     * as the city to PoiSearch.Query.
     */
    private String cityCode;
    /**
     * The text watcher writes the search text here and the observer reacts to it; doSearch
     * callbacks compare against it to drop replies for outdated text.
     */
    private MutableLiveData<String> keyword = new MutableLiveData<>();
    /**
     * Every keyword change and keyboard action resets this to true; only doSearch's retry branches
     * set it false. While false, getPageBase returns 1 and non-full-map searchPoi reports failure
     * without sending a request.
     */
    boolean isFirstSearch = true;

    /**
     * The extra keys must match the ones onCreate reads; the location is read back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, YZJLocation location, boolean isFullMap) {
        Intent intent = new Intent(context, SearchLocationActivityV2.class);
        intent.putExtra("location", location);
        intent.putExtra("is_full_map", isFullMap);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location_v2);
        // Status bar colour 0 is transparent, with dark icons; the insets listener below then
        // moves the header out from under the status bar.
        final StatusBarHelper sb = new StatusBarHelper();
        sb.setMiuiStatusBarMode(1);
        sb.setStatusBarColor(0);
        sb.setDarkIcon(true);
        sb.apply(this);

        location = (YZJLocation) getIntent().getSerializableExtra("location");
        isFullMap = getIntent().getBooleanExtra("is_full_map", false);
        // Without a location neither the reverse geocode nor the radius bound can be built, so the
        // screen closes with an error toast.
        if (location == null) {
            finish();
            ToastUtils.showToast(this, "数据错误");
            return;
        }

        searchLayout = (CommonSearchLayout) findViewById(R.id.search_header);
        searchLayout.setHint(R.string.search_common_hint);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ViewCompat.setOnApplyWindowInsetsListener(searchLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The cast requires the header's parent to give it FrameLayout params; the top
                // margin is set to the top system inset.
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                lp.topMargin = insets.getSystemWindowInsetTop();
                v.setLayoutParams(lp);
                return insets;
            }
        });
        adapter = new LocationAdapter();
        // isFirstSearch is still true here, so the initial page base is 0.
        adapter.setPageBase(getPageBase());
        adapter.setPageSize(PAGE_SIZE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(adapter.createLoadMoreListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 发现滚动列表，就关闭键盘
                if (dy > 0) {
                    ActivityUtils.hideKeyboard(SearchLocationActivityV2.this);
                }
            }
        });

        searchLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit pushes the whole text into keyword; the observer, not this watcher,
                // starts the search.
                keyword.setValue(s.toString());
            }
        });

        searchLayout.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Resetting the flag makes the action run a fresh first-page search even when the
                // text has not changed.
                isFirstSearch = true;
                doSearch();
                ActivityUtils.hideKeyboard(SearchLocationActivityV2.this);
                // Returning true consumes the action.
                return true;
            }
        });

        // The observer is tied to this activity's lifecycle, so values reach it only while the
        // activity is active; each value starts a new first-page search.
        keyword.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                isFirstSearch = true;
                doSearch();
            }
        });

        // The first dispatch reaches doSearch with an empty key, which only clears the list.
        keyword.setValue("");


        // The dialog covers the wait for the city code. It is dismissed when GeocodeSearch cannot
        // be created, or when the reverse-geocode callback arrives, whatever its result code.
        final Dialog loadingDialog = DialogUtils.createActivityLoadingDialog(this, null);
        loadingDialog.show();
        GeocodeSearch gSearch = null;
        try {
            gSearch = new GeocodeSearch(this);
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
        if (gSearch != null) {
            gSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                    loadingDialog.dismiss();
                    // Only codes 0 and 1000 count as success; on any other code cityCode keeps its
                    // previous value, null at start.
                    if (resultCode != 0 && resultCode != 1000) {
                        return;
                    }
                    cityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {


                }
            });
            // Looks up the address within 200 metres of the given point, with coordinates given in
            // AMap's own "autonavi" system.
            RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(location.getLatitude(), location.getLongitude()),
                200.0F,
                "autonavi");
            gSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Example: a newly typed keyword runs with isFirstSearch true and asks for page 0; after a
     * retry branch clears the flag, this returns 1.
     */
    private int getPageBase() {
        return isFirstSearch ? 0 : 1;
    }

    private void doSearch() {
        // The key is captured so the callback can tell whether it is still the current text.
        final String key = keyword.getValue();
        // A null or empty key clears the list without sending a request.
        if (TextUtils.isEmpty(key)) {
            adapter.clearItems();
        } else {
            adapter.showLoading();
            adapter.setPageBase(getPageBase());
            searchPoi(key, getPageBase(), PAGE_SIZE, new SearchCallback() {
                @Override
                public void onResult(boolean isSuccess, List<YZJLocation> datas) {
                    // Replies for older text are dropped, so fast typing cannot overwrite newer
                    // results with stale ones.
                    if (!TextUtils.equals(key, keyword.getValue())) {
                        return;
                    }
                    if (isSuccess) {
                        // 在非全图搜索的情况下，如果第一次无法搜索到结果，则再搜一次
                        if (CollectionUtils.isEmpty(datas) && !isFullMap && isFirstSearch) {
                            isFirstSearch = false;
                            doSearch();
                        } else {
                            adapter.setPageData(0, datas);
                        }
                    } else {
                        // 在非全图搜索的情况下，如果第一次无法搜索到结果，则再搜一次
                        if (!isFullMap && isFirstSearch) {
                            isFirstSearch = false;
                            doSearch();
                        } else {
                            adapter.showError();
                        }
                    }
                }
            });
        }
    }

    private void searchPoi(String keyword, int base, int pageSize, SearchCallback callback) {
        // 非全图模式下只有第一次搜索会真正发起请求，其余直接按失败返回
        if (!isFullMap && !isFirstSearch) {
            callback.onResult(false, null);
            return;
        }

        // The keyword search is limited to the listed categories and, when known, to cityCode.
        final PoiSearch.Query query = new PoiSearch.Query(keyword,
            "公司企业|政府机构及社会团体|商务住宅|科教文化服务|金融保险服务|医疗保健服务|生活服务|体育休闲服务"
                + "|购物服务|住宿服务|风景名胜|餐饮服务|交通设施服务|道路附属设施|地名地址信息|汽车服务|汽车销售"
                + "|汽车维修|摩托车服务|公共设施",
            cityCode);
        // Page number from the caller: 0 or 1 from doSearch, or the adapter's page from
        // onLoadMore.
        query.setPageNum(base);
        query.setPageSize(pageSize);
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            // If either coordinate is 0 the request is not bounded, though results are still
            // filtered by distance below.
            if (!isFullMap && location.getLatitude() != 0 && location.getLongitude() != 0) {
                poiSearch.setBound(
                    new PoiSearch.SearchBound(
                        new LatLonPoint(location.getLatitude(), location.getLongitude()),
                        TeamConfig.getSignOutSearchRadius()));
            }
            // Each call builds a new listener, and with it a new results list, so pages never
            // share results.
            poiSearch.setOnPoiSearchListener(new PoiSearchCallback(location, TeamConfig.getSignOutSearchRadius(), "SearchLocationActivityV2") {

                final ArrayList<YZJLocation> results = new ArrayList<>();

                @Override
                public void onSearchSuccess(@NonNull ArrayList<PoiItem> poiItems) {
                    LatLng center = new LatLng(SearchLocationActivityV2.this.location.getLatitude(),
                        SearchLocationActivityV2.this.location.getLongitude());
                    for (PoiItem item : poiItems) {
                        if (item == null) {
                            continue;
                        }
                        // Client-side radius check: even when a bound was set, any item the
                        // service returns outside the radius is skipped.
                        if (!isFullMap && !LocationUtils.isPoiWithinDistance(item, center, TeamConfig.getSignOutSearchRadius())) {
                            continue;
                        }
                        results.add(PoiLocator.convertPoiItem(item));
                    }
                    callback.onResult(true, results);
                }

                @Override
                public void onSearchFailed(int errCode) {
                    // Failure passes this listener's list rather than null; both result handlers
                    // ignore the data on failure.
                    callback.onResult(false , results);
                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onLoadMore(int page) {
        adapter.showLoading();
        searchPoi(keyword.getValue(), page, PAGE_SIZE, (isSuccess, datas) -> handlePageResult(isSuccess, datas));
    }

    private void handlePageResult(boolean isSuccess, List<YZJLocation> datas) {
        if (isSuccess) {
            adapter.setPageData(1, datas);
        } else {
            adapter.showError();
        }
    }

    /**
     * One view type; each row shows a location's feature name and address.
     */
    class LocationAdapter
        extends SimpleEndlessAdapter<YZJLocation> {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View itemView = inflater.inflate(R.layout.select_location_item, parent, false);
            return new LocationViewHolder(itemView);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((LocationViewHolder) holder).bind(position);
        }

        class LocationViewHolder
            extends RecyclerView.ViewHolder {

            TextView featureNameView;
            TextView addressView;
            View selectAreaView;

            LocationViewHolder(View itemView) {
                super(itemView);
                // GONE removes the icon and its space, while INVISIBLE keeps the selection area's
                // space in the row layout.
                itemView.findViewById(R.id.iv_loc).setVisibility(View.GONE);
                featureNameView = (TextView) itemView.findViewById(R.id.tv_feature);
                addressView = (TextView) itemView.findViewById(R.id.tv_address);
                selectAreaView = itemView.findViewById(R.id.select_area);
                selectAreaView.setVisibility(View.INVISIBLE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, so the
                        // tap maps to the item the row shows now.
                        final YZJLocation selected = getOuterAdapter().items.get(getLayoutPosition());
                        Intent data = new Intent();
                        data.putExtra("location_data", selected);
                        // The caller receives the chosen YZJLocation under "location_data" with
                        // RESULT_OK.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }

            void bind(int position) {
                final YZJLocation location = LocationAdapter.this.items.get(position);

                featureNameView.setText(location.getFeatureName());
                addressView.setText(location.getAddress());
            }

            final LocationAdapter getOuterAdapter() {
                return LocationAdapter.this;
            }
        }
    }

    /**
     * datas is nullable because searchPoi's non-full-map shortcut reports failure with null.
     */
    interface SearchCallback {
        void onResult(boolean isSuccess, @Nullable List<YZJLocation> datas);
    }

}
