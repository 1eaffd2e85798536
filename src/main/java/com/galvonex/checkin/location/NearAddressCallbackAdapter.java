/*
 * Gives empty onLocationResult and onError bodies, so subclasses only have to implement
 * onNearListResult and onWarning.
 */
package com.galvonex.checkin.location;

import com.galvonex.location.data.YZJLocation;

public abstract class NearAddressCallbackAdapter implements NearAddressCallback {

    public NearAddressCallbackAdapter() {
    }

    @Override
    public void onLocationResult(YZJLocation location, int type) {
    }

    @Override
    public void onError(int errorCode, String errorMsg, int extra) {
    }
}
