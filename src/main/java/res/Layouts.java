package res;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class Layouts {
    public static final int item_organ_menu = R.layout.item_organ_menu;
    public static final int item_organ_menu_text = R.layout.item_organ_menu_text;

    private Layouts() {
    }
}
