/*
 * Receives GetNearAddressManager results: nearby lists tagged with a source (1 for POI search, 0
 * for the geocoding fallback), single location fixes, errors and warnings.
 */
package com.galvonex.checkin.location;

import com.galvonex.location.data.YZJLocation;

import java.util.List;

public interface NearAddressCallback {

    void onNearListResult(int code, List<YZJLocation> nearList, int resultSource);

    void onLocationResult(YZJLocation location, int type);

    void onError(int errorCode, String errorMsg, int extra);

    void onWarning(int code, String warningMsg, int extra);

}
