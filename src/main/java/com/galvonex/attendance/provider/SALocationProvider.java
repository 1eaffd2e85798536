package com.galvonex.attendance.provider;

import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.OnceLocationListener;

import app.location.LocationUtils;
import location.LocationManager;

/**
 * 首页定位: asks the location service for the position to clock with and keeps the last fix. The
 * location counts as ok once a request has been answered (with or without a fix).
 */
public class SALocationProvider {

    /** Where the answers go (the home's view model). */
    public interface LocationCallback {
        void onLocationResult(YZJLocation location);

        void onLocationError(int errCode, String errMsg);

        void onLocationLost();
    }

    private final LocationCallback callback;
    private YZJLocation lastLocation;
    private boolean locationOk;
    private boolean checkingEnv;

    public SALocationProvider(LocationCallback callback) {
        this.callback = callback;
    }

    public void requestLocation() {
        if (!AttendUtil.isLocationEnabled() || !LocationUtils.hasLocationPermission()) {
            // Without the location service or its permission no fix can come.
            lastLocation = null;
            locationOk = true;
            callback.onLocationLost();
            return;
        }
        LocationConfig config = LocationConfig.getDefaultOnce();
        config.setThirdLocType(1);
        LocationManager.getInstance().requestOnceLocation(config, new OnceLocationListener() {
            @Override
            public void onReceivedOnceLocation(int locType, LocationConfig locationConfig, YZJLocation location) {
                lastLocation = location;
                locationOk = true;
                callback.onLocationResult(location);
            }

            @Override
            public void onError(int locType, LocationConfig locationConfig, int errorCode, String errorInfo) {
                locationOk = true;
                callback.onLocationError(errorCode, errorInfo);
            }
        });
    }

    /** Locates again, forgetting the state of the last request. */
    public void refresh() {
        locationOk = false;
        requestLocation();
    }

    public void stop() {
        LocationManager.getInstance().stop();
    }

    public YZJLocation getLastLocation() {
        return lastLocation;
    }

    public boolean isLocationOk() {
        return locationOk;
    }

    /** Set while the map panel checks the environment. */
    public void setCheckingEnv(boolean checkingEnv) {
        this.checkingEnv = checkingEnv;
    }
}
