/*
 * Lets the user pick a nearby place as a check point. onCreate sets up the map and a single-choice
 * list, then asks LocationManager for one position. When the position arrives, the camera moves
 * there and a POI search through AttendSelectLocationActivity.searchPois fills places and rows in
 * matching order. Tapping a row stores it in picked, and the title bar's right button turns picked
 * into a CheckPointInfo returned with RESULT_OK. The title and button text come from the
 * "navTitle" and "btnTitle" extras.
 */
package com.galvonex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.HBIS.yzj.R;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galvonex.attendance.ui.activity.AttendSelectLocationActivity;
import com.galvonex.checkin.domain.CheckPointInfo;
import com.galvonex.checkin.domain.SignPointInfo;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.OnceLocationListener;
import com.melvenix.android.ui.SwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;
import location.LocationManager;

/**
 * Map of the sign group's work places, opened for a result: a place picker on the map around the
 * device's position, with the nearby places (the map SDK's search), titled navTitle; its btnTitle
 * button hands back the place picked as a CheckPointInfo ("setcheckpointinfokey").
 */
public class MobileSetCheckPointMapActivity extends SwipeBackActivity {

    /**
     * The bundle's extras go in first, so the "name" and "pointList" put afterwards overwrite any
     * same-named keys from the bundle.
     */
    public static void start(Activity activity, Bundle bundle, String name, List<SignPointInfo> pointList, int requestCode) {
        Intent intent = new Intent(activity, MobileSetCheckPointMapActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("name", name);
        // A null pointList becomes an empty list; copying into an ArrayList gives putExtra a
        // Serializable.
        intent.putExtra("pointList", (Serializable) new ArrayList<>(pointList == null ? new ArrayList<SignPointInfo>() : pointList));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * places and the adapter's rows are filled in the same order, so a row position indexes places
     * directly.
     */
    private final List<PoiItem> places = new ArrayList<>();
    /**
     * Stays null until a row is tapped; while it is null the confirm button does nothing.
     */
    private PoiItem picked;
    private MapView mapView;
    private ArrayAdapter<String> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_check_point_map);
        initActionBar(this);
        mapView = findViewById(R.id.check_point_map);
        // The MapView needs the saved state here and the later resume, pause and destroy calls
        // forwarded to it.
        mapView.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.check_point_places);
        // Each row shows the place's title and snippet on two lines, joined with a newline when
        // the results arrive.
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> picked = places.get(position));
        // On error only a toast is shown, leaving the map at its default view and the list empty.
        LocationManager.getInstance().requestOnceLocation(LocationConfig.getDefaultContinuous(), new OnceLocationListener() {
            @Override
            public void onReceivedOnceLocation(int locType, LocationConfig config, YZJLocation location) {
                mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 16, 0, 0)));
                // The search is made around the position just received, and it runs only after
                // that position arrives, so the list always describes the place the camera shows.
                AttendSelectLocationActivity.searchPois(MobileSetCheckPointMapActivity.this, location, 1, 20, 1000,
                        new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult result, int resultCode) {
                                // Each result replaces the whole list; a null result or a null POI
                                // list leaves it empty.
                                places.clear();
                                rows.clear();
                                if (result != null && result.getPois() != null) {
                                    for (PoiItem place : result.getPois()) {
                                        places.add(place);
                                        rows.add(place.getTitle() + "\n" + place.getSnippet());
                                    }
                                }
                            }

                            @Override
                            public void onPoiItemSearched(PoiItem item, int resultCode) {
                            }
                        });
            }

            @Override
            public void onError(int locType, LocationConfig config, int errorCode, String errorInfo) {
                ToastUtils.showToast(errorInfo);
            }
        });
    }

    /** Titled navTitle; its right button (btnTitle) hands back the place picked. */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // A missing extra gives a blank title or blank button text.
        titleBar.setTopTitle(getIntent().getStringExtra("navTitle"));
        titleBar.setRightBtnStatus(View.VISIBLE);
        titleBar.setRightBtnText(getIntent().getStringExtra("btnTitle"));
        titleBar.setTopRightClickListener(v -> {
            if (picked == null) {
                return;
            }
            // Name and address come from the POI's title and snippet, the coordinates from its
            // LatLonPoint.
            CheckPointInfo info = new CheckPointInfo();
            info.positionName = picked.getTitle();
            info.address = picked.getSnippet();
            info.lat = picked.getLatLonPoint().getLatitude();
            info.lng = picked.getLatLonPoint().getLongitude();
            setResult(RESULT_OK, new Intent().putExtra("setcheckpointinfokey", info));
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before super, the reverse of onResume's order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
