/*
 * Holds color resource ids for this package, each read from the R.color field of the same name;
 * dividing_line equals app.res.ColorRes2.dividing_line because both read R.color.dividing_line.
 */
package app.res4;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorRes2 {
    public static final int dividing_line = R.color.dividing_line;
    public static final int fc30 = R.color.fc30;
    public static final int fcu3 = R.color.fcu3;
    public static final int fcu3_70 = R.color.fcu3_70;
    public static final int fcu5 = R.color.fcu5;
    public static final int fcu6 = R.color.fcu6;
    public static final int meeting_dialog_bg = R.color.meeting_dialog_bg;
    public static final int meeting_dialog_content_bg = R.color.meeting_dialog_content_bg;
    public static final int meeting_normal_divider = R.color.meeting_normal_divider;
    public static final int white_80 = R.color.white_80;

    /**
     * Private, so the class is used only through its static fields.
     */
    private ColorRes2() {
    }
}
