package com.galvonex.location.listener;

import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;

/** The answer to one location request: a fix, or an error with its code and text. */
public interface OnceLocationListener {

    void onReceivedOnceLocation(int locType, LocationConfig config, YZJLocation location);

    void onError(int locType, LocationConfig config, int errorCode, String errorInfo);
}
