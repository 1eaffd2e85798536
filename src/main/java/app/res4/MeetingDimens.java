package app.res4;

import com.HBIS.yzj.R;

/** Dimen resource ids read by this package, by name. */
public final class MeetingDimens {
    public static final int meeting_dp_100 = R.dimen.meeting_dp_100;

    private MeetingDimens() {
    }
}
