package coreres;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class CoreColors {
    public static final int selector_text_fc18_fc18_50 = R.color.selector_text_fc18_fc18_50;

    private CoreColors() {
    }
}
