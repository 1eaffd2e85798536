package res;

import com.HBIS.yzj.R;

/** Style resource ids read by this package, by name. */
public final class ThemeIds {
    public static final int YzjTitleTextAppearance_Dark = R.style.YzjTitleTextAppearance_Dark;
    public static final int YzjTitleTextAppearance_Light = R.style.YzjTitleTextAppearance_Light;
    public static final int yzj_titlebar_pop_anim = R.style.yzj_titlebar_pop_anim;

    private ThemeIds() {
    }
}
