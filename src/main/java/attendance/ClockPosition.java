package attendance;

import com.galvonex.location.data.YZJLocation;

/** A one-off position for a clock: the fix, or why there is none. */
public interface ClockPosition {
    void onLocationResult(boolean isSuccess, YZJLocation data, String cause);
}
