package ql;

import com.HBIS.yzj.R;

/** Anim resource ids read by this package, by name. */
public final class AnimIds {
    public static final int anim_bottom_top_in = R.anim.anim_bottom_top_in;
    public static final int hold = R.anim.hold;

    private AnimIds() {
    }
}
