package res;

import com.HBIS.yzj.R;

/** Styleable resource ids of the app's own widgets, by name. */
public final class Styleable {
    public static final int[] YzjRoundView = R.styleable.YzjRoundView;
    public static final int YzjRoundView_heightPercent = R.styleable.YzjRoundView_heightPercent;
    public static final int[] CustomScrollView = R.styleable.CustomScrollView;
    public static final int CustomScrollView_maxHeight = R.styleable.CustomScrollView_maxHeight;

    private Styleable() {
    }
}
