/*
 * Shows one point on an AMap MapView with a marker, and the name and address as two text lines
 * beneath. The static launchers put the coordinates, name and address into the intent. onCreate
 * builds the layout in code, centres the camera at zoom 16 and adds the marker. The lifecycle
 * overrides forward resume, pause and destroy to the MapView, which needs them after its own
 * onCreate.
 */
package com.galvonex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Shows a shared location on the map, marked, with its name and address under it.
 */
public class ChatShowLocationActivity extends SwipeBackActivity {
    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_NAME = "featureName";
    private static final String EXTRA_ADDRESS = "address";

    private MapView mapView;

    /** address is the place's name, addressDetail its full address. */
    public static void start(Activity activity, double latitude, double longitude, String address, String addressDetail) {
        // Passes its arguments through unchanged, so address lands in the name extra and
        // addressDetail in the address extra.
        showLocation(activity, latitude, longitude, address, addressDetail);
    }

    public static void showLocation(Activity activity, double latitude, double longitude, String featureName,
                                    String address) {
        Intent intent = new Intent(activity, ChatShowLocationActivity.class);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_NAME, featureName);
        intent.putExtra(EXTRA_ADDRESS, address);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to 0, so a launch without coordinates centres on latitude 0,
        // longitude 0.
        LatLng point = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        String name = intent.getStringExtra(EXTRA_NAME);
        String address = intent.getStringExtra(EXTRA_ADDRESS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mapView = new MapView(this);
        // Must receive the saved state before the map is used; the getMap calls at the end of
        // onCreate rely on it.
        mapView.onCreate(savedInstanceState);
        // Height 0 with weight 1 lets the map take all the height left over after the two text
        // views.
        root.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView nameView = new TextView(this);
        nameView.setText(name);
        root.addView(nameView);
        TextView addressView = new TextView(this);
        addressView.setText(address);
        root.addView(addressView);
        setContentView(root);

        // CameraPosition(target, zoom 16, tilt 0, bearing 0) gives a flat, north-up view centred
        // on the point.
        mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 16f, 0f, 0f)));
        // The marker title falls back to the address when the name is null or empty.
        mapView.getMap().addMarker(new MarkerOptions().position(point).title(TextUtils.isEmpty(name) ? address : name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
