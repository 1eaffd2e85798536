package yh;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class CameraLayouts {
    public static final int act_camera_capture = R.layout.act_camera_capture;

    private CameraLayouts() {
    }
}
