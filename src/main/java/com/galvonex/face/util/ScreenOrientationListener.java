package com.galvonex.face.util;

import android.content.Context;
import android.view.OrientationEventListener;

/** Follows how the device is held: the angle rounded to 0, 90, 180 or 270 degrees. */
public class ScreenOrientationListener extends OrientationEventListener {
    private int screenAngle;

    public ScreenOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            screenAngle = ((orientation + 45) / 90 * 90) % 360;
        }
    }

    public int getScreenAngle() {
        return screenAngle;
    }
}
