package res;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class AvatarRes {
    public static final int meeting_rect_avatar = R.drawable.meeting_rect_avatar;

    private AvatarRes() {
    }
}
