package res;

import com.HBIS.yzj.R;

/** Layouts of the scan result screen, by name. */
public final class ScanResultLayouts {
    public static final int scan_act_result = R.layout.scan_act_result;

    private ScanResultLayouts() {
    }
}
