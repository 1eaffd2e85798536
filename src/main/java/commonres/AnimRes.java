package commonres;

import com.HBIS.yzj.R;

/** Anim resource ids read by this package, by name. */
public final class AnimRes {
    public static final int dialog_alpha = R.anim.dialog_alpha;

    private AnimRes() {
    }
}
