package app.resource.strings;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ConditionFilterColorIds {
    public static final int fc1 = R.color.fc1;
    public static final int theme_fc18 = R.color.theme_fc18;
    public static final int transparent = R.color.transparent;

    private ConditionFilterColorIds() {
    }
}
