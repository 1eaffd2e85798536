package app.res4;

import com.HBIS.yzj.R;

/** Style resource ids read by the meeting screens, by name. */
public final class MeetingStyles {
    public static final int MeetingBottomSheetDialogStyle = R.style.MeetingBottomSheetDialogStyle;
    public static final int MeetingFcu1NavigationDialogStyle = R.style.MeetingFcu1NavigationDialogStyle;

    private MeetingStyles() {
    }
}
