/*
 * Mirrors the five view id resources of the scan result screen under the same names, for lookups
 * in its layout.
 */
package res;

import com.HBIS.yzj.R;

/** View ids of the scan result screen (scan_act_result), by name. */
public final class ScanResultViewIds {
    public static final int qrcode_act_result_copy = R.id.qrcode_act_result_copy;
    public static final int qrcode_act_result_guide = R.id.qrcode_act_result_guide;
    public static final int qrcode_act_result_tip = R.id.qrcode_act_result_tip;
    public static final int scan_act_result_tv_content = R.id.scan_act_result_tv_content;
    /**
     * The title bar's view id, listed with the screen's other views.
     */
    public static final int titlebar = R.id.titlebar;

    /**
     * Never instantiated; only the static fields are used.
     */
    private ScanResultViewIds() {
    }
}
