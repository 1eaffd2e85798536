package resources;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class PtrViewIds {
    public static final int divider = R.id.divider;
    public static final int gf_dialog_action_cancel = R.id.gf_dialog_action_cancel;
    public static final int gf_dialog_action_rv = R.id.gf_dialog_action_rv;
    public static final int gf_dialog_title = R.id.gf_dialog_title;

    private PtrViewIds() {
    }
}
