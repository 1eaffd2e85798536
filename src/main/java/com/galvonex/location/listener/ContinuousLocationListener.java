package com.galvonex.location.listener;

import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;

/** The fixes of a continuous location run, each as it comes, or its errors. */
public interface ContinuousLocationListener {

    void onReceivedContinuousLocation(int locType, LocationConfig config, YZJLocation location);

    void onError(int locType, LocationConfig config, int errorCode, String errorInfo);
}
