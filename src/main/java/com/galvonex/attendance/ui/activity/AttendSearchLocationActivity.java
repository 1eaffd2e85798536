/*
 * Lets the user search for places near a location passed in the intent, and returns the tapped
 * place as the activity result. onCreate reverse-geocodes that location once to fill city. Every
 * change of the search text goes through the keyword LiveData into searchKeyword. searchAll runs
 * an input-tips query and a POI query side by side and zips their SearchResult values into a
 * MergedResult. It then filters that list by distance and by names already shown, and hands it to
 * the endless adapter. Scrolling to the end calls onLoadMore, which repeats searchAll for the next
 * page; searchDisposable holds the one search in flight.
 */
package com.galvonex.attendance.ui.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AttendLayouts;
import app.res.IdRes2;
import app.res.StringRes2;
import coreres.CoreColors;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiSearch;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.ui.view.BaseEndlessAdapter;
import com.galvonex.ui.view.SimpleEndlessAdapter;
import com.galvonex.attendance.util.AttendAnimUtil;
import app.util.ActivityUtils;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.util.LocationResolver;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.utils.StatusBarHelper;
import com.galvonex.utils.dialog.DialogUtils;

import app.location.LocationUtils;
import app.location.search.PoiSearchCallback;
import app.prefs.TeamConfig;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在给定位置附近搜索地点，并返回选中的地点
 */
public class AttendSearchLocationActivity extends SwipeBackActivity implements
        BaseEndlessAdapter.OnLoadMoreListener {
    private EditText searchEdit;
    private View searchClearButton;
    private TextView searchButton;
    private RecyclerView recyclerView;
    /**
     * Holds the current search text; the text watcher writes it, its observer starts a first-page
     * search, and both searchKeyword and onLoadMore read the query from here.
     */
    private final MutableLiveData<String> keyword = new MutableLiveData<>();
    private LocationAdapter adapter;

    /**
     * Centre of the search, read from the "location" extra; onCreate closes the screen when it is
     * missing.
     */
    private YZJLocation location;
    /**
     * City from the reverse geocode; it stays null until that lookup succeeds, and it is passed as
     * the city of both the tip query and the POI query.
     */
    private String city;
    /**
     * The zipped search currently running; each searchAll call and onDestroy dispose it.
     */
    private Disposable searchDisposable;


    /**
     * onCreate reads the location back from the "location" key, and the picked place returns to
     * the caller under "location_data".
     */
    public static Intent createIntent(Context context, YZJLocation YZJLocation) {
        Intent intent = new Intent(context, AttendSearchLocationActivity.class);
        intent.putExtra("location", YZJLocation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AttendLayouts.act_attend_search_location);

        StatusBarHelper statusBarHelper = new StatusBarHelper();
        statusBarHelper.setMiuiStatusBarMode(1);
        statusBarHelper.setStatusBarColor(Color.TRANSPARENT);
        statusBarHelper.setDarkIcon(true);
        statusBarHelper.apply(this);

        location = (YZJLocation) getIntent().getSerializableExtra("location");
        // Without a centre there is nothing to search around, so the screen finishes; the return
        // skips the rest of setup, which reads location.
        if (location == null) {
            finish();
            ToastUtils.show(this, "数据错误");
            return;
        }
        searchEdit = (EditText) findViewById(IdRes2.txtSearchedit);
        searchClearButton = findViewById(IdRes2.search_header_clear);
        searchButton = (TextView) findViewById(IdRes2.searchBtn);
        recyclerView = (RecyclerView) findViewById(IdRes2.recycler_view);
        View searchBar = findViewById(IdRes2.search_bar);
        searchEdit.setHint(ResourceUtils.getString(StringRes2.sa_hint_search_around));
        // The status bar is made transparent above, so the search bar is pushed down by the top
        // system inset; the cast requires the bar's parent to be a FrameLayout.
        ViewCompat.setOnApplyWindowInsetsListener(searchBar, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v,
                                                          WindowInsetsCompat insets) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                layoutParams.topMargin = insets.getSystemWindowInsetTop();
                v.setLayoutParams(layoutParams);
                return insets;
            }
        });
        adapter = new LocationAdapter();
        // Pages count from getFirstPage (0) and hold 20 items, the same page size that searchPoi
        // asks for.
        adapter.setPageBase(getFirstPage());
        adapter.setPageSize(20);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter's scroll listener calls onLoadMore on this activity when the end of the list
        // is reached.
        recyclerView.addOnScrollListener(adapter.createLoadMoreListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    //列表滑动时关闭软键盘
                    ActivityUtils.hideKeyboard(AttendSearchLocationActivity.this);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, clearing included, reaches searchKeyword through the LiveData
                // observer below.
                keyword.setValue(s.toString());
            }
        });

        // Any editor action, whatever its actionId, reruns the search for the current keyword and
        // hides the keyboard; returning true consumes the event.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                searchKeyword();
                ActivityUtils.hideKeyboard(AttendSearchLocationActivity.this);
                return true;
            }
        });
        // The button beside the field acts as cancel: it only goes back, so no result is set.
        searchButton.setText(StringRes2.corefoundation_dialog_cancel);
        searchButton.setTextColor(ResourcesCompat.getColorStateList(searchButton.getResources(), CoreColors.selector_text_fc18_fc18_50, null));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        // Shows the clear button only while there is text, then searches; an empty keyword clears
        // the list instead of querying.
        keyword.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                searchClearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                searchKeyword();
            }
        });
        // Seeding the keyword runs the observer once at start, which hides the clear button and
        // leaves the list empty.
        keyword.setValue("");
        //查出当前的city值
        final Dialog loadingDialog = DialogUtils.createActivityLoadingDialog(this, null);
        // The dialog is closed when the reverse geocode answers, or at once if GeocodeSearch
        // cannot be created.
        loadingDialog.show();
        GeocodeSearch geocodeSearch = null;
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    loadingDialog.dismiss();
                    // Codes 1000 and 0 count as success; on any other code city stays null, but
                    // the dialog still closes.
                    if (i == 1000 || i == 0) {
                        city = regeocodeResult.getRegeocodeAddress().getCity();
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            LatLonPoint latLonPoint = new LatLonPoint(
                    location.getLatitude(),
                    location.getLongitude());
            // Reverse-geocodes the centre with a radius of 200 in the AMap coordinate system; only
            // the city of the answer is kept.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }

    }

    /**
     * Starts a first-page search. An empty keyword clears the adapter. Otherwise the adapter shows
     * loading and its page base is reset to 0. The filtered merged result then goes to
     * setPageData(0, …), or an error state is shown if the merged search failed.
     */
    private void searchKeyword() {
        String keywordValue = keyword.getValue();
        if (TextUtils.isEmpty(keywordValue)) {
            adapter.clearItems();
        } else {
            adapter.showLoading();
            adapter.setPageBase(getFirstPage());
            searchAll(keywordValue, getFirstPage(), new PoiCallback() {
                @Override
                public void onResult(boolean success, @Nullable List<YZJLocation> list) {
                    if (success) adapter.setPageData(0, list);
                    else adapter.showError();
                }
            });
        }
    }

    @Override
    public void onLoadMore(int page) {
        adapter.showLoading();
        searchAll(keyword.getValue(), page, new PoiCallback() {
            @Override
            public void onResult(boolean success, @Nullable List<YZJLocation> list) {
                adapter.setPageData(1, list);
            }
        });
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a zip that is still waiting, so its callback no longer reaches the
        // adapter after the activity is gone.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 查询结果回调
     */
    interface PoiCallback {
        /**
         * From searchAll, success false always comes with a null list.
         */
        void onResult(boolean success, @Nullable List<YZJLocation> list);
    }

    /**
     * 使用poi查询接口
     */
    private void searchPoi(String keyword, final int page, final TipsCallback tipsCallback) {
        // Limits results to the category names joined by '|' in this string and to city.
        PoiSearch.Query query = new PoiSearch.Query(keyword,
                "公司企业|政府机构及社会团体|商务住宅|科教文化服务|金融保险服务|医疗保健服务|生活服务|体育休闲服务|购物服务|住宿服务|" +
                        "风景名胜|餐饮服务|交通设施服务|道路附属设施|地名地址信息|汽车服务|汽车销售|汽车维修|摩托车服务|公共设施|事件活动|通行设施|室内设施", city);
        // page is passed straight through, so POI page 0 is the adapter's first page.
        query.setPageNum(page);
        query.setPageSize(20);   // 设置每页最多返回多少条poiitem
        query.setExtensions("all");

        PoiSearch poiSearch;
        try {
            // If the search object cannot be built, the callback fires at once with failure and an
            // empty list, so the zip still receives a value for this source.
            poiSearch = new PoiSearch(this, query);
        } catch (Exception e) {
            e.printStackTrace();
            poiSearch = null;
            tipsCallback.onTipsResult(false, new ArrayList<>());
        }
        if (poiSearch != null) {
            // A latitude or longitude of exactly 0.0 is taken as no position, and the search is
            // then unbounded; otherwise it is a circle with the persisted attendance radius around
            // the centre.
            if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), AttendanceHelper.getPersistedValue(), false));
            }
            // The listener gets the same centre and radius. Each non-null PoiItem becomes a
            // YZJLocation. results belongs to this listener, so every searchPoi call starts from
            // an empty list.
            poiSearch.setOnPoiSearchListener(new PoiSearchCallback(location, AttendanceHelper.getPersistedValue(), "SearchLocationActivityV2") {
                private final List<YZJLocation> results = new ArrayList<>();

                @Override
                public void onSearchSuccess(@NonNull ArrayList<PoiItem> poiResults) {
                    for (PoiItem poiItem : poiResults) {
                        if (poiItem != null) results.add(LocationResolver.fromPoiItem(poiItem));
                    }
                    tipsCallback.onTipsResult(true, results);
                }

                @Override
                public void onSearchFailed(int rCode) {
                    tipsCallback.onTipsResult(false, results);
                }
            });
            poiSearch.searchPOIAsyn();
        }
    }//poi end

    /**
     * 使用Tips接口查询
     */
    private void searchTips(String keyword, final TipsCallback tipsCallback) {
        // The tip query has no page, so every page asks for the same tips for keyword in city;
        // results stay inside that city and are biased to the centre when it is non-zero.
        final InputtipsQuery inputquery = new InputtipsQuery(keyword, city);
        if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
            inputquery.setLocation(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        }
        inputquery.setCityLimit(true);//限制在当前城市
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int returnCode) {
                ArrayList<YZJLocation> list = new ArrayList<>();
                if (returnCode == 1000 || returnCode == 0) {//正常返回
                    int persistedAttendScopeValue = AttendanceHelper.getPersistedValue();
                    if (!ResourceUtils.isEmpty(tipList)) {
                        for (Tip t : tipList) {
                            if (!LocationResolver.isValidTip(t)) continue;
                            // Distance stays 0 when the centre is not a valid location, so every
                            // valid tip then passes the radius check.
                            float distance = 0.0f;
                            if (LocationUtils.isValidLocation(location)) {
                                LatLng location1 = new LatLng(location.getLatitude(), location.getLongitude());
                                LatLng location2 = new LatLng(t.getPoint().getLatitude(), t.getPoint().getLongitude());
                                distance = AMapUtils.calculateLineDistance(location1, location2);
                            }
                            // Metres from calculateLineDistance are compared with the persisted
                            // radius; with a radius of 300, a tip 350 away is dropped and one 120
                            // away is kept.
                            if (distance <= persistedAttendScopeValue) {
                                list.add(LocationResolver.fromTip(t));
                            }
                        }
                    }
                    // Success is reported even when no tip survives, with an empty list.
                    tipsCallback.onTipsResult(true, list);
                } else {
                    tipsCallback.onTipsResult(false, list);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Keeps items that are valid, lie within TeamConfig's sign-out search radius of the centre,
     * and have a non-empty name not already listed. Names are gathered from the adapter only for
     * pages after the first, so on page 0 only nameless items are dropped. Example: on page 1 with
     * A and B shown, a source of B and C gives only C.
     */
    private List<YZJLocation> filterLocations(int page, List<YZJLocation> source) {
        List<YZJLocation> result = new ArrayList<>();
        if (ResourceUtils.isEmpty(source)) {
            return result;
        }

        LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
        List<String> nameList = new ArrayList<>();
        if (page != getFirstPage()
                && adapter != null
                && !ResourceUtils.isEmpty(adapter.items)) {
            for (YZJLocation item : adapter.items) {
                if (item == null) continue;
                String name = item.getFeatureName();
                if (LocationUtils.isValidLocation(item)
                        && !TextUtils.isEmpty(name)
                        && !nameList.contains(name)) {
                    nameList.add(name);
                }
            }
        }
        for (YZJLocation item : source) {
            if (LocationUtils.isValidLocation(item)
                    && LocationUtils.isLocationWithinDistance(item, center, TeamConfig.getSignOutSearchRadius())) {
                String name = item.getFeatureName();
                if (!TextUtils.isEmpty(name) && !nameList.contains(name)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public interface TipsCallback {
        void onTipsResult(boolean success, List<YZJLocation> list);
    }

    /**
     * Rows all share one view type; tapping a row returns that place.
     */
    class LocationAdapter extends SimpleEndlessAdapter<YZJLocation> {

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(AttendLayouts.layout_select_location_item, parent, false);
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

        class LocationViewHolder extends RecyclerView.ViewHolder {
            View selectView;
            TextView featureView;
            TextView addressView;

            LocationViewHolder(View itemView) {
                super(itemView);
                // Rows show no location icon and no selection mark.
                itemView.findViewById(IdRes2.iv_loc).setVisibility(View.GONE);
                featureView = (TextView) itemView.findViewById(IdRes2.tv_feature);
                addressView = (TextView) itemView.findViewById(IdRes2.tv_address);
                selectView = itemView.findViewById(IdRes2.select_area);
                selectView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped place goes back under "location_data" with RESULT_OK, and the
                        // screen closes.
                        YZJLocation data = items.get(getLayoutPosition());
                        Intent intent = new Intent();
                        intent.putExtra("location_data", data);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            void bind(int position) {
                YZJLocation data = items.get(position);
                featureView.setText(data.getFeatureName());
                addressView.setText(data.getAddress());
            }
        }
    }

    /**
     * Pages are 0-based; this value is both the adapter's page base and the test in
     * filterLocations that tells the first page from later ones.
     */
    private int getFirstPage() {
        return 0;
    }

    /**
     * Outcome of one query: a success flag plus its list, which searchPoi and searchTips never
     * pass as null.
     */
    public static final class SearchResult {
        public boolean success;
        public List<YZJLocation> list;

        public SearchResult(boolean success, List<YZJLocation> list) {
            this.success = success;
            this.list = list;
        }
    }

    /**
     * Pairs the two query results for one page. On page 0 the second list is appended to the
     * first, and either success counts. On later pages only the second SearchResult given to the
     * constructor supplies the list and the flag.
     */
    public static final class MergedResult {
        boolean poiSuccess;
        boolean tipsSuccess;
        int pageIndex;
        List<YZJLocation> poiList;
        List<YZJLocation> tipsList;

        public MergedResult(int pageIndex, SearchResult poiResult, SearchResult tipsResult) {
            this.pageIndex = pageIndex;
            this.poiList = poiResult.list;
            this.tipsList = tipsResult.list;
            this.poiSuccess = poiResult.success;
            this.tipsSuccess = tipsResult.success;
        }

        List<YZJLocation> getMergedList() {
            if (pageIndex == 0) {
                // addAll changes the first list in place, so that SearchResult's list grows as
                // well.
                poiList.addAll(tipsList);
                return poiList;
            } else {
                return tipsList;
            }
        }

        boolean isSuccess() {
            if (pageIndex == 0) {
                return poiSuccess || tipsSuccess;
            } else {
                return tipsSuccess;
            }
        }
    }

    /**
     * Disposing the earlier search means only the newest keyword or page reaches the callback.
     * Each query is started on its own new thread, and zip waits until both have emitted once.
     * Merging, filtering and the callback then run on the main thread. Neither source calls
     * onError, so failure shows only through the success flags.
     */
    @SuppressLint("CheckResult")
    private void searchAll(String keywordValue, int page, final PoiCallback poiCallback) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchDisposable = Observable
                .zip(tipsObservable(keywordValue, page)
                                .subscribeOn(Schedulers.newThread()),
                        poiObservable(keywordValue, page)
                                .subscribeOn(Schedulers.newThread()),
                        (SearchResult tipsResult, SearchResult poiResult) -> new MergedResult(page, tipsResult, poiResult))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mergedResult -> {
                    if (mergedResult.isSuccess()) {
                        poiCallback.onResult(true, filterLocations(page, mergedResult.getMergedList()));
                    } else {
                        poiCallback.onResult(false, null);
                    }
                });
    }


    /**
     * Wraps the callback-based tip query as an Observable that emits one SearchResult and then
     * completes; page is not used by the tip query.
     */
    private Observable<SearchResult> tipsObservable(String keywordValue, int page) {
        return Observable.create(emitter -> searchTips(keywordValue, new TipsCallback() {
            @Override
            public void onTipsResult(boolean success, List<YZJLocation> list) {
                emitter.onNext(new SearchResult(success, list));
                emitter.onComplete();
            }
        }));
    }

    /**
     * Same wrapping for the POI query, which does pass page on to the search.
     */
    private Observable<SearchResult> poiObservable(String keywordValue, int page) {
        return Observable.create(emitter -> searchPoi(keywordValue, page, new TipsCallback() {
            @Override
            public void onTipsResult(boolean success, List<YZJLocation> list) {
                emitter.onNext(new SearchResult(success, list));
                emitter.onComplete();
            }
        }));
    }
}
