package app.res4;

import com.HBIS.yzj.R;

/** Style resource ids read by the meeting screens, by name. */
public final class MeetingStyles {
    public static final int MeetingBottomSheetDialogStyle = R.style.MeetingBottomSheetDialogStyle;

    private MeetingStyles() {
    }
}
