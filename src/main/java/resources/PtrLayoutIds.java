package resources;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class PtrLayoutIds {
    public static final int common_action_dialog = R.layout.common_action_dialog;

    private PtrLayoutIds() {
    }
}
