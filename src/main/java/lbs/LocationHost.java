package lbs;

import com.galvonex.location.data.YZJLocation;

/**
 * What the location module asks of the app (set on location.LocationManager at start-up): the map
 * SDK to use, kept in the app's settings, and where its results, failures and logs go.
 */
public interface LocationHost {

    int getLocationType();

    void setLocationType(int type);

    void onLocationResult(int type, String providerName, boolean registed, YZJLocation location, int errCode, String errMsg);

    void onLocationFailed(int sdkType, int errorCode);

    void onProviderChanged(int type);

    void log(String logMsg);
}
