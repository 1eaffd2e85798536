package attendance;

import com.galvonex.attendance.controll.GPSWifiState;

/** The map panel's checks of the position and Wi-Fi state. */
public interface WifiStateListener {
    void onCheckStart();

    void onCheckFinish();

    void onStateChanged(GPSWifiState state);
}
