package app.res4;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class MeetingDrawables {
    public static final int meeting_nav_headset = R.drawable.meeting_nav_headset;
    public static final int meeting_nav_speaker = R.drawable.meeting_nav_speaker;

    private MeetingDrawables() {
    }
}
