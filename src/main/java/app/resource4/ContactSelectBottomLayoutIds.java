package app.resource4;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class ContactSelectBottomLayoutIds {
    public static final int view_contact_select_bottom = R.layout.view_contact_select_bottom;

    private ContactSelectBottomLayoutIds() {
    }
}
