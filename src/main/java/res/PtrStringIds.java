/*
 * Mirrors nine string resource ids of the app's R class under the same names; each value is an id
 * to resolve into text through a Context or Resources.
 */
package res;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class PtrStringIds {
    /**
     * The base ext_588 string and its _1 to _3 suffixes are four separate resources.
     */
    public static final int ext_588 = R.string.ext_588;
    public static final int ext_588_1 = R.string.ext_588_1;
    public static final int ext_588_2 = R.string.ext_588_2;
    public static final int ext_588_3 = R.string.ext_588_3;
    public static final int ext_group = R.string.ext_group;
    public static final int tip_no_storage_perm = R.string.tip_no_storage_perm;
    /**
     * A pair of title-bar button strings, one with the paid suffix and one without.
     */
    public static final int titlebar_btn_attention_paid_text = R.string.titlebar_btn_attention_paid_text;
    public static final int titlebar_btn_attention_text = R.string.titlebar_btn_attention_text;
    public static final int unknown_file = R.string.unknown_file;

    private PtrStringIds() {
    }
}
