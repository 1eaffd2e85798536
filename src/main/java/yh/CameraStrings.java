/*
 * Copies string resource ids from the app's R class into constants of this package, so the camera
 * code here can refer to its messages by these names.
 */
package yh;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class CameraStrings {
    public static final int comm_str_no_camera = R.string.comm_str_no_camera;
    public static final int comm_str_only_one_camera = R.string.comm_str_only_one_camera;
    public static final int comm_str_sd_error = R.string.comm_str_sd_error;
    public static final int ms_record_time_too_short = R.string.ms_record_time_too_short;
    public static final int ms_tip_stop_record_first = R.string.ms_tip_stop_record_first;

    private CameraStrings() {
    }
}
