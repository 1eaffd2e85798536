package app.res4;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DrawableRes {
    public static final int meeting_rect_avatar = R.drawable.meeting_rect_avatar;

    private DrawableRes() {
    }
}
