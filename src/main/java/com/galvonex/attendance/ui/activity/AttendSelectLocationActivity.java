/*
 * Lets the user pick a clock-in location by dragging a map, then returns it to the caller as an
 * activity result or moves on to a photo clock-in. Each time the map camera stops, its centre goes
 * into locationLiveData. The observer then runs a 10-item nearby POI search that fills
 * PoiResultAdapter and preselects the first hit through selectedPoiLiveData. When that search
 * finds nothing, it falls back to POIs cached in poiSearcher, then to a search around the best
 * known fix, then to a fresh one-shot location request. The Next button, the search screen and the
 * help dialog's photo clock-in are the ways out.
 */
package com.galvonex.attendance.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.scene.BaseSceneProvider;
import com.galvonex.ui.view.BaseEndlessAdapter;
import com.galvonex.ui.view.SimpleEndlessAdapter;
import com.galvonex.attendance.ui.dialog.SACommTipDialog;
import com.galvonex.attendance.ui.dialog.SADialogBase;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.util.LocationResolver;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.OnceLocationListener;
import com.galvonex.ui.dialog.CommonDialog;
import com.galvonex.utils.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.res.AttendLayouts;
import app.res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;
import app.location.LocationUtils;
import app.location.search.PoiSearchCallback;
import common.DensityUtils;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;
import attendance.shift.ApprovalTipDialog;
import location.LocationManager;
import location2.LocationHelper;
import location2.PoiLocationHolder;
import log.Logger;
import permission.PermissionConstants;
import permission.PermissionUtils;

/**
 * The adapter's scroll listener, created in onCreate with this activity, calls onLoadMore whenever
 * the list needs its next page.
 */
public class AttendSelectLocationActivity extends SwipeBackActivity implements BaseEndlessAdapter.OnLoadMoreListener {
    private static final String TAG = "AttendSelectLocationActivity";

    /**
     * The two codes share a value, but one is only compared in onActivityResult and the other only
     * in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_SEARCH_LOCATION = 100;
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * Passed to the scene provider's camera permission request, and matched in onActivityResult to
     * pick up the photo for an updated clock record.
     */
    private static final int REQUEST_CODE_UPDATE_CLOCK = 2006;

    /**
     * A "|"-separated category filter passed as the type argument of every query that searchPois
     * builds.
     */
    private static final String POI_TYPE = "\u516c\u53f8\u4f01\u4e1a|\u653f\u5e9c\u673a\u6784\u53ca\u793e\u4f1a\u56e2\u4f53|\u5546\u52a1\u4f4f\u5b85|\u79d1\u6559\u6587\u5316\u670d\u52a1|\u91d1\u878d\u4fdd\u9669\u670d\u52a1|\u533b\u7597\u4fdd\u5065\u670d\u52a1|\u751f\u6d3b\u670d\u52a1|\u4f53\u80b2\u4f11\u95f2\u670d\u52a1|\u8d2d\u7269\u670d\u52a1|\u4f4f\u5bbf\u670d\u52a1|\u98ce\u666f\u540d\u80dc|\u9910\u996e\u670d\u52a1|\u4ea4\u901a\u8bbe\u65bd\u670d\u52a1|\u9053\u8def\u9644\u5c5e\u8bbe\u65bd|\u5730\u540d\u5730\u5740\u4fe1\u606f|\u6c7d\u8f66\u670d\u52a1|\u6c7d\u8f66\u9500\u552e|\u6c7d\u8f66\u7ef4\u4fee|\u6469\u6258\u8f66\u670d\u52a1|\u516c\u5171\u8bbe\u65bd|\u4e8b\u4ef6\u6d3b\u52a8|\u901a\u884c\u8bbe\u65bd|\u5ba4\u5185\u8bbe\u65bd";

    private MapView mapView;
    private AMap map;
    private RecyclerView recyclerView;
    private PoiResultAdapter adapter;
    protected View nextButton;
    protected View relocationView;
    /**
     * Holds the latest map centre, set each time the camera stops moving; the nearby search,
     * load-more and the search screen all read it.
     */
    protected MutableLiveData<YZJLocation> locationLiveData = new MutableLiveData<>();
    // 定位获得的地点
    private YZJLocation currentLocation;
    // 启动时传入的位置
    protected YZJLocation initLocation;
    /**
     * The POI the Next button returns. Every change redraws the whole list so that only the
     * matching row shows its selection mark.
     */
    protected MutableLiveData<PoiItem> selectedPoiLiveData = new MutableLiveData<>();

    /**
     * Caches POI lists tied to a location. refreshPoiList pops from it, and locateOnce feeds it
     * new fixes.
     */
    private PoiLocationHolder poiSearcher = new PoiLocationHolder();

    private ObjectAnimator relocateAnimator;
    /**
     * A non-empty value is needed for the photo clock-in path; returnLocation also sends it back
     * under "recordId".
     */
    private String updateRecordId;
    private SADialogBase dialog;
    private BaseSceneProvider sceneProvider;
    private SAClockSetting clockSetting;
    private String groupId;
    private int groupVersion;
    private boolean canSignOut;
    private String clockReason;

    /**
     * Builds the title bar. The help button shows only when canSignOut is true, and onCreate reads
     * canSignOut from the intent before calling initActionBar.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTextColor(ColorRes2.black);
        titleBar.getTopTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        titleBar.setRightBtnTextColor(ColorRes2.black);
        titleBar.setTitleDivideLineVisibility(View.GONE);
        titleBar.setActionBarBackgroundDrawableId(ColorRes2.fc6);
        titleBar.setTopTitle(StringRes2.sa_select_location_title);
        if (canSignOut) {
            titleBar.setRightBtnEnable(true);
            titleBar.setRightBtnStatus(View.VISIBLE);
            titleBar.setRightBtnIcon(DrawableRes2.ic_help_blue);
            titleBar.setTopRightClickListener(this::onHelpClick);
        } else {
            titleBar.setRightBtnEnable(false);
            titleBar.setRightBtnStatus(View.INVISIBLE);
        }
        titleBar.setTopLeftClickListener(this::onBackClick);
        // The insets go to the title bar's parent, so the whole header sits below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(titleBar, AttendSelectLocationActivity::applyTopInset);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen puts its pick under "location_data", and that pick is returned
        // straight to this activity's caller. This skips the POI list selection.
        if (requestCode == REQUEST_CODE_SEARCH_LOCATION) {
            if (resultCode == RESULT_OK) {
                YZJLocation location = (YZJLocation) data.getSerializableExtra("location_data");
                if (location != null) {
                    returnLocation(location);
                }
            }
        } else if (requestCode == REQUEST_CODE_UPDATE_CLOCK) {
            // The photo step of an updated clock record, started from the help dialog through
            // startPhotoClock.
            if (resultCode == RESULT_OK) {
                File file = getSceneProvider().getPhotoFile();
                if (file != null && file.exists()) {
                    // The photo is watermarked first; only a non-empty watermarked path is
                    // submitted with the clock setting, group and reason read in onCreate.
                    String addWatermarkImagePath = getSceneProvider().addWatermarkToPhoto(file, null, null, 401);
                    if (ResourceUtils.isNotEmpty(addWatermarkImagePath)) {
                        getSceneProvider().startSimplePhotoSubmit(this, addWatermarkImagePath, clockSetting, groupId, groupVersion, clockReason, true);
                        // This activity closes only after a submit has started. A missing photo or
                        // a failed watermark leaves it open.
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent extras = getIntent();
        if (extras != null) {
            initLocation = (YZJLocation) ResourceUtils.nonNull(extras.getSerializableExtra("init_location"));
            clockSetting = (SAClockSetting) ResourceUtils.nonNull(extras.getSerializableExtra("extra_clock_setting"));
            groupId = extras.getStringExtra("extra_group_id");
            // -1 marks a missing version, and the check below treats it as invalid input.
            groupVersion = extras.getIntExtra("extra_group_version", -1);
            canSignOut = extras.getBooleanExtra("extra_can_sign_out", true);
            clockReason = extras.getStringExtra("extra_clock_reason");
            updateRecordId = extras.getStringExtra("extra_update_record_id");
        }
        // A group id and version are required. Without them the activity closes before any view or
        // map is set up, so mapView stays null.
        if (TextUtils.isEmpty(groupId) || groupVersion == -1) {
            finish();
            return;
        }
        setContentView(AttendLayouts.act_attend_select_location);
        initActionBar(this);

        StatusBarHelper config = new StatusBarHelper();
        config.setMiuiStatusBarMode(1);
        config.setStatusBarColor(0);
        config.setLightMode(true);
        config.apply(this);

        mapView = findViewById(IdRes2.map_view);
        recyclerView = findViewById(IdRes2.recycler_view);
        relocationView = findViewById(IdRes2.rfl_relocation);
        View searchBar = findViewById(IdRes2.search_bar);
        View mapTouchMask = findViewById(IdRes2.view_map_touch_mask);
        TextView searchText = findViewById(IdRes2.txtSearchedit);
        View ivPinPoint = findViewById(IdRes2.iv_pin_point);
        View bottomDivider = findViewById(IdRes2.bottomDivider);

        bottomDivider.setVisibility(View.VISIBLE);
        nextButton = findViewById(IdRes2.tvNextStep);
        nextButton.setVisibility(View.VISIBLE);

        nextButton.setOnClickListener(this::onNextStepClick);
        relocationView.setOnClickListener(this::onRelocationClick);
        searchBar.setOnClickListener(this::onSearchClick);
        mapTouchMask.setVisibility(View.VISIBLE);

        searchText.setHint(StringRes2.sa_hint_search_around);
        // 图标上移动画
        relocateAnimator = ObjectAnimator.ofFloat(ivPinPoint, "translationY", 0,
                -DensityUtils.dp2px(this, 24f), 0);
        relocateAnimator.setDuration(600);

        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Ending a running bounce before starting again gives one full up-and-down per
                // camera stop instead of overlapping animations.
                if (relocateAnimator.isStarted()) {
                    relocateAnimator.end();
                }
                relocateAnimator.start();
                // Only the camera's target is used. Setting it on the LiveData starts the nearby
                // POI search through the observer registered below.
                YZJLocation location = new YZJLocation(position.target.latitude, position.target.longitude);
                locationLiveData.setValue(location);
            }
        });

        /* list */
        adapter = new PoiResultAdapter();
        // The page size of 10 matches the pageSize that loadNearbyPois and onLoadMore pass to
        // searchPois.
        adapter.setPageBase(1);
        adapter.setPageSize(10);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(adapter.createLoadMoreListener(this));
        recyclerView.setAdapter(adapter);
        // Leaves 64dp of empty space below the last row.
        recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(this, 64f));
        // With no starting location, the map is centred on a fresh fix, after asking for the
        // location permission when it is missing. Otherwise it opens on the caller's location.
        if (initLocation == null) {
            if (PermissionUtils.hasPermissions(this, PermissionConstants.LOCATION)) {
                locate(false);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PermissionConstants.LOCATION, REQUEST_CODE_PERMISSION);
            }
        } else {
            moveCameraTo(initLocation);
        }

        // The observer is added after the camera move. LiveData still hands over the latest value
        // once the activity is started, so a centre posted earlier is not lost.
        locationLiveData.observe(this, this::loadNearbyPois);
        selectedPoiLiveData.observe(this, new Observer<PoiItem>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(@Nullable PoiItem poiItem) {
                // Needed because each row's selection mark depends on selectedPoiLiveData, not on
                // the row's own data.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 参数无效时 onCreate 会提前结束，地图未初始化
        if (mapView != null) {
            mapView.onDestroy();
        }
        dismissDialog();
        releaseSceneProvider();
        // Stops the shared location manager, which may still be serving a one-shot request from
        // locateOnce.
        LocationManager.getInstance().stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Jumps the pin back to its rest position so it is not left mid-bounce while paused.
        if (relocateAnimator.isStarted()) {
            relocateAnimator.end();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Only the first permission's result is checked. When it is granted, locate(false)
            // centres the map without a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locate(false);
            } else {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setMessage(StringRes2.sa_loc_service_close);
                // The dialog cannot be dismissed. Its OK button closes the activity, so the screen
                // is never left open without location access.
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, this::onPermissionDialogOk);
                builder.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void onHelpClick(View v) {
        showLocationNotFoundDialog();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onNextStepClick(View v) {
        confirmSelectedLocation();
    }

    private void onRelocationClick(View v) {
        requestLocationPermission();
    }

    private void onSearchClick(View v) {
        openSearch();
    }

    private void onPermissionDialogOk(DialogInterface dialog, int which) {
        finish();
    }

    private static WindowInsetsCompat applyTopInset(View v, WindowInsetsCompat insets) {
        ViewGroup parent = (ViewGroup) v.getParent();
        // The parent's top padding equals the status bar height. The insets are returned unchanged
        // so other listeners still see them.
        parent.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
        return insets;
    }

    @Override
    public void onLoadMore(int page) {
        adapter.showLoading();
        // Loads further pages for the current map centre. When no centre has been set yet, no
        // search starts.
        if (locationLiveData.getValue() != null) {
            YZJLocation location = locationLiveData.getValue();
            searchPoisWithPage(location, page, 10, new PoiSearchCallback(location, AttendanceHelper.getPersistedValue(), "attend") {
                @Override
                public void onSearchSuccess(@NonNull ArrayList<PoiItem> poiItemList) {
                    adapter.setPageData(1, poiItemList);
                }

                @Override
                public void onSearchFailed(int code) {
                    adapter.showError();
                }
            });
        }
    }

    public boolean useImmersiveStatusBar() {
        return true;
    }

    private void searchPoisWithPage(YZJLocation location, int pageNum, int pageSize, PoiSearch.OnPoiSearchListener listener) {
        // The search radius comes from AttendanceHelper.getPersistedValue(), the same value the
        // result callbacks receive.
        searchPois(this, location, pageNum, pageSize, AttendanceHelper.getPersistedValue(), listener);
    }

    private void updateNextButton() {
        // Next is enabled only while the list holds at least one POI. An empty result or an error
        // disables it.
        nextButton.setEnabled(adapter.getDataCount() > 0);
    }

    /**
     * First-page search for a new map centre. A non-empty result preselects its first POI and
     * scrolls to the top. An empty result falls back to refreshPoiList(false), which tries the
     * cache and then a new fix.
     */
    private void loadNearbyPois(YZJLocation location) {
        adapter.showLoading();

        searchPoisWithPage(location, 1, 10, new PoiSearchCallback(location, AttendanceHelper.getPersistedValue(), "attend") {
            @Override
            public void onSearchSuccess(@NonNull ArrayList<PoiItem> poiItemList) {
                if (poiItemList.size() > 0) {
                    selectedPoiLiveData.setValue(poiItemList.get(0));
                    recyclerView.scrollToPosition(0);
                    adapter.setPageData(0, poiItemList);
                    updateNextButton();
                } else {
                    refreshPoiList(false);
                }
            }

            @Override
            public void onSearchFailed(int code) {
                // On error the list shows its error state, and Next is disabled if nothing is
                // listed.
                adapter.showError();
                updateNextButton();
            }
        });
    }

    /**
     * Returns true when a search started around the best known fix; its result arrives in
     * handleSearchResult. Returns false when there is neither a fresh fix nor a starting location.
     */
    private boolean searchPoisAroundCurrent() {
        YZJLocation current = getBestLocation();
        if (current != null) {
            Logger.info(TAG, "checkAndUpdateList: getLocation!!!");
            poiSearcher.locate(this, current, this::handleSearchResult);
            return true;
        }
        return false;
    }

    public static void searchPois(Context context, YZJLocation location, int page, int pageSize, int range, PoiSearch.OnPoiSearchListener listener) {
        // The keyword and city are empty, so the results are limited only by the category filter
        // and, when set, the bound.
        PoiSearch.Query query = new PoiSearch.Query("", POI_TYPE, "");
        query.setPageNum(page);
        query.setPageSize(pageSize);

        PoiSearch poiSearch = null;
        // If the PoiSearch cannot be created, the exception is only printed. No search runs and
        // the listener is never called.
        try {
            poiSearch = new PoiSearch(context, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            // A circle of radius range is set only when both coordinates are non-zero. For
            // example, a location of (0, 116.4) gets no bound, so the query is not limited to an
            // area.
            if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                PoiSearch.SearchBound bound = new PoiSearch.SearchBound(
                        new LatLonPoint(location.getLatitude(), location.getLongitude()),
                        range);
                poiSearch.setBound(bound);
            }
            poiSearch.setOnPoiSearchListener(listener);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Every success exit goes through here: the location plus the record id are sent back with
     * RESULT_OK and the activity closes.
     */
    private void returnLocation(YZJLocation location) {
        Intent intent = new Intent();
        intent.putExtra("location", location);
        intent.putExtra("recordId", updateRecordId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Expects at least one item, because the first item becomes the selection.
     */
    private void showPoiList(List<PoiItem> poiItems) {
        selectedPoiLiveData.setValue(poiItems.get(0));
        recyclerView.scrollToPosition(0);
        adapter.setPageData(0, poiItems);
        updateNextButton();
    }

    /**
     * A failure clears the list but leaves the Next button's state and the current selection
     * unchanged.
     */
    private void handleSearchResult(boolean succeed, List<PoiItem> poiItems) {
        if (succeed) {
            showPoiList(poiItems);
        } else {
            adapter.setPageData(0, new ArrayList<>());
        }
    }

    /**
     * refresh=true searches around the best fix, or clears the list when there is none.
     * refresh=false uses poiSearcher's cached list first, then that search, then a new one-shot
     * fix with refreshPoiList=true.
     */
    private void refreshPoiList(boolean refresh) {
        Logger.info(TAG, "checkAndUpdateList: ");
        if (refresh) {
            if (searchPoisAroundCurrent()) {
                return;
            }
            adapter.setPageData(0, new ArrayList<>());
            updateNextButton();
        } else {
            List<PoiItem> poiItems = poiSearcher.pop();
            if (poiItems == null || poiItems.size() == 0) {
                Logger.info(TAG, "checkAndUpdateList: poiItems is empty");
                if (searchPoisAroundCurrent()) {
                    return;
                }
                Logger.info(TAG, "checkAndUpdateList: locate!!");
                // On a new fix, locateOnce calls this method again with refresh=false when
                // poiSearcher accepted the fix, or with refresh=true when it did not.
                locateOnce(false, true);
            } else {
                Logger.info(TAG, "checkAndUpdateList: update!!");
                showPoiList(poiItems);
            }
        }
    }

    /**
     * click help to show the dialog
     */
    private void showLocationNotFoundDialog() {
        ApprovalTipDialog dialog;
        // A help dialog that is already showing is reused and only updated. Otherwise a new one is
        // created and stored through setDialog so onDestroy can dismiss it.
        if (isDialogShowing() && getDialog() instanceof ApprovalTipDialog) {
            dialog = (ApprovalTipDialog) getDialog();
        } else {
            dialog = setDialog(new ApprovalTipDialog(this));
        }
        dialog.setContent(ResourceUtils.getString(StringRes2.sa_hint_not_find_location));
        dialog.setIcon(DrawableRes2.ic_attend_alert_big);
        dialog.setTitle(null);
        dialog.setButtonText(ResourceUtils.getString(StringRes2.sa_title_clock_photo));
        // The dialog's single button offers a photo clock-in as the alternative when no listed
        // place fits.
        dialog.setOnButtonClickListener(this::startPhotoClock);
        dialog.show();
    }

    private void startPhotoClock(Context ctx) {
        // Without a record id, a photo clock-in is not supported here. A tip dialog explains this
        // and nothing else happens.
        if (!StringUtils3.isNotEmpty(updateRecordId)) {
            SACommTipDialog.newInstanceDefaultSize(null, ResourceUtils.getString(StringRes2.sa_clock_not_support_update),
                    null, ResourceUtils.getString(StringRes2.comm_str_know_it))
                    .show(getSupportFragmentManager(), SACommTipDialog.TAG);
            return;
        }
        // The request code makes the camera result come back to onActivityResult's photo branch.
        getSceneProvider().requestCameraPermission(this, REQUEST_CODE_UPDATE_CLOCK);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void locate(boolean showToast) {
        locateOnce(showToast, false);
    }

    private BaseSceneProvider getSceneProvider() {
        // Created lazily on first use, so releaseSceneProvider has nothing to release when no
        // photo path was used.
        if (sceneProvider == null) {
            sceneProvider = new BaseSceneProvider();
        }
        return sceneProvider;
    }

    private void releaseSceneProvider() {
        if (sceneProvider != null) {
            sceneProvider.release();
        }
    }

    /**
     * refreshPoiList=false centres the map on the fix and asks for no address. refreshPoiList=true
     * leaves the map where it is, asks for the address and refreshes the list instead. For
     * example, locateOnce(false, true) gives moveMap=false and excludeAddress=false.
     */
    private void locateOnce(boolean showToast, boolean refreshPoiList) {
        boolean moveMap = !refreshPoiList;

        LocationConfig config = LocationConfig.getDefaultOnce();
        config.setThirdLocType(1);
        config.setExcludeAddress(!refreshPoiList);
        LocationManager.getInstance().requestOnceLocation(config, new OnceLocationListener() {
            @Override
            public void onError(int thirdLocType, LocationConfig config, int errorCode, String errorInfo) {
                // Errors matter only in list-refresh mode, where the list falls back to the best
                // known fix or is cleared. A failed map-centring request does nothing.
                if (refreshPoiList) {
                    refreshPoiList(true);
                }
            }

            @Override
            public void onReceivedOnceLocation(int thirdLocType, LocationConfig config, YZJLocation location) {
                Logger.info(TAG, "onReceivedOnceLocation: location=" + location);
                // Only valid fixes replace currentLocation, but every fix is still passed to
                // poiSearcher and, when moveMap is set, to the camera.
                if (LocationUtils.isValidLocation(location)) {
                    currentLocation = location;
                }
                boolean update = poiSearcher.update(location);
                if (refreshPoiList) {
                    // An accepted fix lets refreshPoiList(false) pop the cached POIs. A rejected
                    // one goes to refreshPoiList(true), which searches around the best fix.
                    refreshPoiList(!update);
                }
                // Moving the camera ends in onCameraChangeFinish, which posts the new centre and
                // reloads nearby POIs.
                if (moveMap) {
                    moveCameraTo(location);
                }
                if (showToast) {
                    ToastUtils.show(StringRes2.sa_relocation_success);
                }
            }
        });
    }

    private void moveCameraTo(YZJLocation location) {
        CameraUpdate factory = LocationHelper.cameraUpdateFor(location);
        map.moveCamera(factory);
    }

    private void requestLocationPermission() {
        if (PermissionUtils.hasPermissions(this, PermissionConstants.LOCATION)) {
            // Relocation button: with permission, it shows a "relocating" toast, centres the map
            // on a new fix and confirms with a second toast.
            ToastUtils.show(StringRes2.sa_tip_relocating);
            locate(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PermissionConstants.LOCATION, REQUEST_CODE_PERMISSION);
        }
    }

    private YZJLocation getBestLocation() {
        // A fix from this session is preferred; the caller's starting location is the fallback.
        return currentLocation != null ? currentLocation : initLocation;
    }

    private void openSearch() {
        // The search screen needs a centre to search around, so the tap does nothing until the map
        // has reported one.
        if (locationLiveData.getValue() != null) {
            startActivityForResult(AttendSearchLocationActivity.createIntent(this, locationLiveData.getValue()), REQUEST_CODE_SEARCH_LOCATION);
        }
    }

    private void confirmSelectedLocation() {
        // Does nothing until a POI is selected. The POI is converted to a location before it is
        // returned.
        PoiItem poiItem = selectedPoiLiveData.getValue();
        if (poiItem != null) {
            returnLocation(LocationResolver.fromPoiItem(poiItem));
        }
    }

    /**
     * Builds the launch intent. The keys match the ones onCreate reads. groupId must be non-empty
     * and groupVersion must not be -1, or the activity closes at once.
     */
    public static Intent createIntent(Context context, YZJLocation location, boolean canSignOut,
                                      SAClockSetting clockSetting, String groupId, int groupVersion, String reason, String recordId) {
        Intent intent = new Intent(context, AttendSelectLocationActivity.class);
        intent.putExtra("init_location", location);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_group_version", groupVersion);
        intent.putExtra("extra_clock_reason", reason);
        intent.putExtra("extra_clock_setting", clockSetting);
        intent.putExtra("extra_can_sign_out", canSignOut);
        intent.putExtra("extra_update_record_id", recordId);
        return intent;
    }

    public SADialogBase getDialog() {
        return dialog;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    <T extends SADialogBase> T setDialog(T d) {
        // Returns its argument with its own type, so callers can store and configure a dialog in
        // one expression.
        this.dialog = d;
        return d;
    }

    /**
     * A single-row-type list of POIs. Page loading and its loading and error states come from
     * SimpleEndlessAdapter, fed by loadNearbyPois and onLoadMore.
     */
    class PoiResultAdapter extends SimpleEndlessAdapter<PoiItem> {

        @Override
        public int getItemType(int itemPosition) {
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
            ((PoiItemHolder) holder).bind(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(AttendLayouts.layout_select_location_item, parent, false);
            return new PoiItemHolder(view);
        }

        class PoiItemHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView addressView;
            View selectedMark;

            /**
             * The location icon is hidden in every row. A tap selects the POI at the row's current
             * layout position, and the selection observer then redraws the list.
             */
            PoiItemHolder(@NonNull View itemView) {
                super(itemView);
                itemView.findViewById(IdRes2.iv_loc).setVisibility(View.GONE);
                titleView = itemView.findViewById(IdRes2.tv_feature);
                addressView = itemView.findViewById(IdRes2.tv_address);
                selectedMark = itemView.findViewById(IdRes2.select_area);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPoiLiveData.setValue(items.get(getLayoutPosition()));
                    }
                });
            }

            void bind(int i) {
                PoiItem item = items.get(i);
                titleView.setText(item.getTitle());
                // The address parts are joined with no separator, skipping empty ones. For
                // example, province "A", city "B", empty district and snippet "C" give "ABC".
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(item.getProvinceName())) {
                    stringBuilder.append(item.getProvinceName());
                }
                if (!TextUtils.isEmpty(item.getCityName())) {
                    stringBuilder.append(item.getCityName());
                }
                if (!TextUtils.isEmpty(item.getAdName())) {
                    stringBuilder.append(item.getAdName());
                }
                if (!TextUtils.isEmpty(item.getSnippet())) {
                    stringBuilder.append(item.getSnippet());
                }
                addressView.setText(stringBuilder.toString());

                // Rows are matched by POI id, not by object, so a selected POI still shows as
                // selected after the list reloads. INVISIBLE keeps the mark's space so rows do not
                // shift.
                if (selectedPoiLiveData.getValue() != null && selectedPoiLiveData.getValue().getPoiId().equals(item.getPoiId())) {
                    selectedMark.setVisibility(View.VISIBLE);
                } else {
                    selectedMark.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
