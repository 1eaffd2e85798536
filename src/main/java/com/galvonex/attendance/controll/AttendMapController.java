/*
 * Runs the attendance map. It binds the views and one AMap, draws each GPS range as a marker plus
 * a circle, and keeps a rotating marker at the latest location fix. Circles are recolored whenever
 * that fix enters or leaves a range. bindViews must run before showGpsRanges or updateLocation,
 * because both return early until aMap and mapView are set; the host forwards lifecycle calls to
 * resumeMap, pauseMap, saveState and destroyMap. OrientationTracker reports heading back through
 * onProgress, while the relocate button and the Wi-Fi tip report to the WifiStateListener.
 */
package com.galvonex.attendance.controll;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.galvonex.attendance.data.SAGpsRange;
import com.galvonex.attendance.util.AttendAnimUtil;
import com.galvonex.attendance.util.LocationResolver;
import com.galvonex.location.data.YZJLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import app.location.LocationUtils;
import app.res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.StringRes2;
import attendance.ProgressListener;
import attendance.WifiStateListener;
import config.AppContextHolder;
import handler.MainHandler;
import common.DensityUtils;
import app.util.ResourceUtils;
import location2.LocationHelper;

/**
 * <p>Title:AttendMapController </p>
 * <p>Description: 考勤地图控制器 </p>
 */
public class AttendMapController implements
        AMap.OnCameraChangeListener,
        AMap.InfoWindowAdapter,
        View.OnClickListener,
        ProgressListener,
        AMap.OnMapLoadedListener {

    /**
     * 圆边框宽度
     */
    private static final int STROKE_WIDTH_PX = DensityUtils.dpToPx(AppContextHolder.getContext(), 1f);
    /**
     * Resolved once, when the class loads, from the application context. Circles inside a range
     * use FILL_COLOR and STROKE_COLOR; circles outside use OUT_RANGE_COLOR for both stroke and
     * fill.
     */
    private static final int FILL_COLOR = AppContextHolder.getContext().getResources().getColor(ColorRes2.sa_company_fill);
    private static final int STROKE_COLOR = AppContextHolder.getContext().getResources().getColor(ColorRes2.sa_company_stroke);
    private static final int OUT_RANGE_COLOR = AppContextHolder.getContext().getResources().getColor(ColorRes2.sa_company_signout);
    /**
     * 圆范围
     */
    public static class RangeCircle {
        Circle circle;
        SAGpsRange range;
        boolean inRange;
    }

    /**
     * Read by setPanelVisible to choose a 0 or 300 ms delay; set through setMapLoaded and cleared
     * by destroyMap.
     */
    protected boolean mapLoaded;
    //布局View
    private View rootView;
    //列表View
    private View listView;
    //面板View
    private View panelView;

    private View wifiTipLayout;
    private MapView mapView;
    private ImageView tipIcon;
    private TextView tipText;
    //重定位按钮
    private View relocateView;
    private TextView expandText;
    private GPSWifiState gpsWifiState;
    private AMap aMap;
    private Marker locationMarker;
    /**
     * markers and rangeCircles hold the map objects drawn for the current ranges, and gpsRanges
     * holds the ranges passed to LocationResolver when the user relocates; all three are replaced
     * together by showGpsRanges.
     */
    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<Marker>());
    private final List<RangeCircle> rangeCircles = Collections.synchronizedList(new ArrayList<RangeCircle>());
    private final List<SAGpsRange> gpsRanges = Collections.synchronizedList(new ArrayList<SAGpsRange>());

    /**
     * A null lastLocation means no fix is shown, and updateLocation uses that to move the camera
     * on the first fix. lastLocationTime is the time of the last accepted fix and drives the
     * 30-second staleness window.
     */
    private final AtomicReference<YZJLocation> lastLocation = new AtomicReference<>();
    private final AtomicLong lastLocationTime = new AtomicLong(0);
    WifiStateListener callback;
    protected OrientationTracker orientationTracker;

    public AttendMapController(WifiStateListener listener) {
        this.callback = listener;
        orientationTracker = new OrientationTracker(this);
    }
    /**
     * 添加圆范围
     */
    private void addRangeCircle(AMap map, LatLng center, SAGpsRange gpsRange, double radius, float strokeWidth, int strokeColor, int fillColor) {
        if (aMap == null || mapView == null) {
            return;
        }

        // showGpsRanges adds every circle with zero stroke and the out-of-range color, and inRange
        // starts false, so the first fix that lands inside a range counts as a change.
        Circle circle = map.addCircle(new CircleOptions()
                .center(center)//设置位置中心点
                .radius(radius)//设置半径，单位是米
                .strokeColor(strokeColor)//边框颜色
                .fillColor(fillColor)//填充色
                .strokeWidth(strokeWidth)//边框宽度
        );
        RangeCircle rangeCircle = new RangeCircle();
        rangeCircle.circle = circle;
        rangeCircle.range = gpsRange;
        rangeCircles.add(rangeCircle);
    }

    /***
     * 添加圆范围Marker
     */
    private void addRangeMarker(AMap map, LatLng center) {
        Marker rangeMarker = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(DrawableRes2.ic_sa_company_marker))
                .anchor(0.5f, 0.5f)
                .position(center)
                .draggable(true));
        markers.add(rangeMarker);
    }


    /***
     * 更新定位显示的Marker
     */
    private void updateLocationMarker(LatLng latLng) {
        if (aMap == null || mapView == null) {
            return;
        }
        // Created once and then only moved; removeLocationMarker sets it back to null so the next
        // fix creates a new one.
        if (locationMarker == null) {
            MarkerOptions loc = new MarkerOptions()
                    .position(latLng)
                    .title("")
                    .draggable(true);
            locationMarker = aMap.addMarker(loc);
        }

        locationMarker.setIcon(BitmapDescriptorFactory.fromResource(DrawableRes2.ic_mask_customer_loc));
        locationMarker.setPosition(latLng);
        //设置中心点
        locationMarker.setAnchor(0.5f, 0.5f);

        //更新方向角度
        if (null != orientationTracker) {
            int azimuth = orientationTracker.getAzimuth();
            if (azimuth >= 0) {
                // Negated so the result matches onProgress, which receives the tracker's angle
                // already negated.
                locationMarker.setRotateAngle(-azimuth);
            }
        }
    }

    /****
     * 清除所有叠加ICON项
     */
    private void clearOverlays() {
        // Removes each marker and circle from the map before emptying the lists, and clears
        // gpsRanges so a later relocate resolves only against the new ranges.
        if (!ResourceUtils.isEmpty(gpsRanges)) {
            gpsRanges.clear();
        }
        if (!ResourceUtils.isEmpty(markers)) {
            for (Marker m : markers) {
                if (null != m) {
                    m.remove();
                }
            }
            markers.clear();
        }
        if (!ResourceUtils.isEmpty(rangeCircles)) {
            for (RangeCircle rangeCircle : rangeCircles) {
                if (null != rangeCircle.circle) {
                    rangeCircle.circle.remove();
                }
            }
            rangeCircles.clear();
        }
    }

    /***
     * 更新范围的状态
     */
    private void updateRangeState(LatLng latLng) {
        // A fix is inside a range when its straight-line distance to the range centre is below
        // getOffset in metres. Example: offset 200, distance 150 is inside and gets the in-range
        // stroke and fill; distance exactly 200 is outside because the test is strict. A null fix
        // marks every circle outside.
        if (!ResourceUtils.isEmpty(rangeCircles)) {
            boolean itemRangeInside;
            boolean isReload = false;
            for (RangeCircle rangeCircle : rangeCircles) {
                itemRangeInside = false;
                //得到Circle的中心点
                LatLng circleCenter = new LatLng(rangeCircle.range.getLat(), rangeCircle.range.getLng());
                if (null != latLng) {
                    //判断当前点是否在此区域范围内
                    if (AMapUtils.calculateLineDistance(latLng, circleCenter) < rangeCircle.range.getOffset()) {
                        itemRangeInside = true;
                    }
                }
                // The map is reloaded only when at least one circle changed state, not on every
                // fix.
                if (itemRangeInside != rangeCircle.inRange) {
                    isReload = true;
                }
                if (itemRangeInside) {
                    rangeCircle.inRange = true;
                    rangeCircle.circle.setStrokeWidth(STROKE_WIDTH_PX);
                    rangeCircle.circle.setStrokeColor(STROKE_COLOR);
                    rangeCircle.circle.setFillColor(FILL_COLOR);
                } else {
                    rangeCircle.circle.setStrokeWidth(0);
                    rangeCircle.circle.setStrokeColor(OUT_RANGE_COLOR);
                    rangeCircle.circle.setFillColor(OUT_RANGE_COLOR);
                    rangeCircle.inRange = false;
                }
            }
            if (isReload) {
                aMap.reloadMap();
            }
        }
    }

    /**
     * Hides the list, shows the map root and pushes the panel down by 314 dp; relayoutPanel later
     * hands the panel to AttendAnimUtil.showPanel.
     */
    private void showMapLayout() {
        listView.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        panelView.setTranslationY(DensityUtils.dpToPx(AppContextHolder.getContext(), 314f));
    }

    /**
     * Animates the camera for user-triggered relocation and jumps straight to the point for the
     * first fix.
     */
    private void moveCameraTo(AMap map, YZJLocation location, boolean needAnimate) {
        if (location == null || map == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (needAnimate) {
            map.animateCamera(LocationHelper.cameraUpdateAt(latLng));
        } else {
            map.moveCamera(LocationHelper.cameraUpdateAt(latLng));
        }
    }

    /**
     * Only empties the three lists; destroyMap calls it after mapView.onDestroy.
     */
    private void clearAll() {
        gpsRanges.clear();
        rangeCircles.clear();
        markers.clear();
    }

    private void removeLocationMarker() {
        if (aMap == null || locationMarker == null) {
            return;
        }
        locationMarker.remove();
        locationMarker = null;
    }

    @Override
    public void onProgress(float progress) {
        if (null != locationMarker) {
            locationMarker.setRotateAngle(progress);
        }
    }

    /***
     * 更新Wi-fi状态提示以及点击事件
     */
    public void updateWifiTip(GPSWifiState state, String wifiSSID) {
        //缓存当前的状态
        gpsWifiState = state;
        if (state == GPSWifiState.GPS_ONLY_OK
                || state == GPSWifiState.GPS_ONLY_NOT_REACH
                || state == GPSWifiState.NO_NETWORK
                || state == GPSWifiState.NONE) {
            //隐藏tip
            wifiTipLayout.setVisibility(View.GONE);
            return;
        } else if (state == GPSWifiState.WIFI_ONLY_NO_CONNECT
                || state == GPSWifiState.WIFI_ONLY_OK) {
            wifiTipLayout.setVisibility(View.GONE);
            return;
        } else if (state == GPSWifiState.BOTH_GPS_FAIL_WIFI_OK
                || state == GPSWifiState.BOTH_GPS_OK_WIFI_OK) {
            wifiTipLayout.setVisibility(View.VISIBLE);
            tipIcon.setImageResource(DrawableRes2.ic_tip_wifi_normal);
            String strStatus = ResourceUtils.getString(StringRes2.sa_tip_reach_wifi_success);
            SpannableString spannableString = new SpannableString(strStatus + " " + wifiSSID);
            // The bold span starts one character after the status text, skipping the joining
            // space. Example: a 5-character status and the SSID "Office" give a bold range of 6 to
            // 12.
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), strStatus.length() + 1, strStatus.length() + 1 + wifiSSID.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spannableString);
            tipText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc1, null));
            expandText.setVisibility(View.GONE);
        } else {
            wifiTipLayout.setVisibility(View.VISIBLE);
            tipIcon.setImageResource(DrawableRes2.ic_tip_wifi_no_connect);
            tipText.setText(StringRes2.sa_tip_reach_wifi_error);
            tipText.setTextColor(ResourcesCompat.getColor(AppContextHolder.getContext().getResources(), ColorRes2.fc17, null));
            expandText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The root view must contain every looked-up id. mapView.onCreate runs here so that bindViews
     * can call getMap right afterwards. showMapLayout relies on listView and panelView, which
     * bindViews assigns first.
     */
    public void initViews(View view) {
        mapView = view.findViewById(IdRes2.mapView);
        //重定位
        relocateView = view.findViewById(IdRes2.rfl_relocation);
        //标题左提示语
        tipText = view.findViewById(IdRes2.tvStatusTip);
        //顶部wifi提示
        wifiTipLayout = view.findViewById(IdRes2.rll_wifi);
        //左侧Icon图标
        tipIcon = view.findViewById(IdRes2.iv_icon);
        expandText = view.findViewById(IdRes2.tvClickExpand);
        if (mapView != null) {
            mapView.onCreate(null);
            showMapLayout();
        }
        wifiTipLayout.setOnClickListener(this);
        relocateView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Relocate tells the callback the check finished, then resolves the last fix against
        // gpsRanges. If there is no valid fix, it calls onCheckStart and stops.
        if (v == relocateView) {
            //重定位
            if (null != callback) {
                callback.onCheckFinish();
            }
            YZJLocation location = lastLocation.get();
            if (!LocationUtils.isValidLocation(location)) {
                if (null != callback) {
                    callback.onCheckStart();
                }
                return;
            }
            LatLng pointOrg = new LatLng(location.getLatitude(), location.getLongitude());
            LocationResolver.Result pointNew = LocationResolver.resolve(gpsRanges, pointOrg, v.getContext(), true);
            LatLng pointResolved = pointNew.getLatLng();
            // True only when the resolver returned a point that differs from the original fix.
            boolean canClockIn = pointResolved != null && !pointResolved.equals(pointOrg);
            if (canClockIn) {
                //如果有正确结果，就再次执行定位刷新
                location.setLocation(pointResolved.latitude, pointResolved.longitude);
                updateLocation(location, false);
            } else {
                //判断失败回调（重定向区域）
                if (callback != null) {
                    // onCheckStart fires only when the resolver did not handle the failure itself.
                    if (!pointNew.isHandled()) {
                        callback.onCheckStart();
                    }
                }
            }
            // The camera moves in both branches; when a point was resolved, it goes to that point.
            moveCameraTo(aMap, location, true);
        } else if (v == wifiTipLayout) {
            //传递当前的状态
            if (callback != null) {
                callback.onStateChanged(gpsWifiState);
            }
        }
    }

    /**
     * Resetting lastLocation and its time makes the next accepted fix behave as the first one,
     * including the camera move.
     */
    public void destroyMap() {
        if (null != mapView) {
            mapView.onDestroy();
        }
        lastLocation.set(null);
        mapLoaded = false;
        lastLocationTime.set(0);
        clearAll();

    }

    /**
     * The orientation sensor is registered only between resumeMap and pauseMap.
     */
    public void pauseMap() {
        if (null != mapView) mapView.onPause();
        if (null != orientationTracker) {
            orientationTracker.stop();
        }
    }

    public void resumeMap() {
        if (null != mapView) {
            mapView.onResume();
        }
        if (null != orientationTracker) {
            orientationTracker.start();
        }
    }

    public void saveState(Bundle outState) {
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * The views are stored on every call. The map itself is set up only once, when aMap is still
     * null and rootView is non-null.
     */
    public void bindViews(View listView, View panelView, View rootView) {
        this.rootView = rootView;
        this.panelView = panelView;
        this.listView = listView;
        if (aMap == null && rootView != null) {
            initViews(rootView);
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setLocationSource(null);
            aMap.setMyLocationEnabled(false);
            // Returning true consumes marker clicks and hides any info window.
            aMap.setOnMarkerClickListener(marker -> {
                                if (marker != null) {
                                    marker.hideInfoWindow();
                                }
                                return true;
                            }
            );
        }
    }

    /**
     * true posts relayoutPanel on the main handler, waiting 300 ms if the map is not yet marked
     * loaded; false hides the panel right away.
     */
    public void setPanelVisible(boolean needUpdate) {
        if (needUpdate) {
            MainHandler.getHandler().postDelayed(this::relayoutPanel, mapLoaded ? 0 : 300);
        } else {
            //移动列表，和当前地图展示状态
            AttendAnimUtil.hidePanel(listView, panelView, rootView);
        }
    }


    public void setMapLoaded(boolean isLoaded) {
        mapLoaded = isLoaded;
    }




    /***
     * 展示Gps范围
     */
    public void showGpsRanges(List<SAGpsRange> ranges) {
        if (null == mapView || this.aMap == null) {
            return;
        }
        clearOverlays();
        if (!ResourceUtils.isEmpty(ranges)) {
            LatLng point;
            gpsRanges.addAll(ranges);
            for (SAGpsRange p : ranges) {
                point = new LatLng(p.getLat(), p.getLng());
                addRangeMarker(aMap, point);
                addRangeCircle(aMap, point, p, p.getOffset(), 0, OUT_RANGE_COLOR, OUT_RANGE_COLOR);
            }
        }

    }

    /**
     * A null fix clears the shown fix only when the last good fix is over 30 s old, location
     * services are off, or isFail is set. Example: a null fix 20 s after a good one, with GPS on
     * and isFail false, keeps the marker. A fix with zero latitude or longitude is ignored and
     * does not refresh the time.
     */
    public void updateLocation(YZJLocation yzjLocation, boolean isFail) {
        if (yzjLocation == null) {
            boolean isGpsClosed = !LocationUtils.isLocationAvailable();
            if (
                    (System.currentTimeMillis() - lastLocationTime.get() > 30 * 1000)
                            || isGpsClosed
                            || isFail
            ) {
                //如果刷新错误，那么不管间隔多久，都要移除定位的结果
                lastLocation.set(null);
                removeLocationMarker();
                updateRangeState(null);
            }
            return;
        }
        if (yzjLocation.getLatitude() == 0 || yzjLocation.getLongitude() == 0) {
            return;
        }
        lastLocationTime.set(System.currentTimeMillis());
        LatLng latLng = new LatLng(yzjLocation.getLatitude(), yzjLocation.getLongitude());
        updateLocationMarker(latLng);
        updateRangeState(latLng);

        // The camera jumps only when no fix was cached; later fixes move the marker and leave the
        // camera where it is.
        if (lastLocation.get() == null) {
            moveCameraTo(aMap, yzjLocation, false);
        }
        lastLocation.set(yzjLocation);
    }


    private void relayoutPanel() {
        //移动列表，和当前地图展示状态
        AttendAnimUtil.showPanel(this, listView, panelView, rootView);
    }


    //这几个空的方法不能省略
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * 是否是wifi模式
     *
     * @return boolean
     */
    public boolean isWifiOnlyMode() {
        return gpsWifiState == GPSWifiState.WIFI_ONLY_NO_CONNECT
                || gpsWifiState == GPSWifiState.WIFI_ONLY_OK;
    }

    @Override
    public void onMapLoaded() {

    }
}
