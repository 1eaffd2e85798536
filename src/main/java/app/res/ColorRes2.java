/*
 * Mirrors entries of the generated R.color table as static int fields, each assigned from the R
 * field of the same name when the class initializes, so callers reach these colors through this
 * class.
 */
package app.res;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorRes2 {
    /**
     * Each value is a color resource id, not an ARGB color: resolve it with ContextCompat.getColor
     * or Resources.getColor before handing it to a setter that expects a color int.
     */
    public static final int black = R.color.black;
    public static final int dividing_line = R.color.dividing_line;
    public static final int fc1 = R.color.fc1;
    public static final int fc16 = R.color.fc16;
    public static final int fc17 = R.color.fc17;
    public static final int fc18 = R.color.fc18;
    public static final int fc18_10 = R.color.fc18_10;
    public static final int fc18_50 = R.color.fc18_50;
    public static final int fc2 = R.color.fc2;
    public static final int fc31 = R.color.fc31;
    /**
     * fc32 here and fc32 in app.resource4.ColorRes both read R.color.fc32, so they hold the same
     * id.
     */
    public static final int fc32 = R.color.fc32;
    public static final int fc6 = R.color.fc6;
    public static final int fc7 = R.color.fc7;
    public static final int sa_bg_gray = R.color.sa_bg_gray;
    public static final int sa_common_bg = R.color.sa_common_bg;
    public static final int sa_common_mask_bg = R.color.sa_common_mask_bg;
    public static final int sa_company_fill = R.color.sa_company_fill;
    public static final int sa_company_signout = R.color.sa_company_signout;
    public static final int sa_company_stroke = R.color.sa_company_stroke;
    public static final int sa_status_fc16_purple = R.color.sa_status_fc16_purple;
    public static final int sa_status_fc18_blue = R.color.sa_status_fc18_blue;
    public static final int sa_status_fc7_green = R.color.sa_status_fc7_green;
    public static final int transparent = R.color.transparent;

    private ColorRes2() {
    }
}
