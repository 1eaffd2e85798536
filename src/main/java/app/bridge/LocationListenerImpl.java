/*
 * Bridges the location SDK to the app: the chosen provider type is stored in and read from app
 * preferences, and results, failures and free-form messages go to the app log under the
 * "YZJ_LBS_LOG" tag. setLocationType persists the new type first and then logs its provider name.
 * Provider changes are received but ignored.
 */
package app.bridge;

import com.galvonex.location.data.YZJLocation;

import lbs.LocationHost;
import app.location.LocationUtils;
import app.prefs.AppPrefs;
import log.Logger;

public class LocationListenerImpl implements LocationHost {

    @Override
    public int getLocationType() {
        return AppPrefs.getUseLocationType();
    }

    @Override
    public void onLocationResult(int type, String providerName, boolean registed, YZJLocation location, int errCode, String errMsg) {
        // A null location is logged as " null" instead of being dereferenced, so failed fixes
        // still produce a log line.
        Logger.log("YZJ_LBS_LOG","定位选择:"+ type + ",来源:" + providerName + ",位置:" + (location == null ? " null" :location.toString()) + ",错误码:" + errCode + ",错误信息:" + errMsg );
    }

    @Override
    public void setLocationType(int type) {
        AppPrefs.setUseLocationType(type);
        Logger.log("YZJ_LBS_LOG","--定位选择:" + LocationUtils.getMapProviderName(type));
    }

    @Override
    public void onLocationFailed(int sdkType, int errorCode) {
        Logger.log("YZJ_LBS_LOG","定位失败：sdk类型= " + sdkType + " ,失败码= " + errorCode);
    }

    @Override
    public void onProviderChanged(int type) {

    }

    @Override
    public void log(String logMsg) {
        Logger.log("YZJ_LBS_LOG",logMsg);
    }
}
