package app.resources;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorIds {
    public static final int style_2_time_color_green = R.color.style_2_time_color_green;
    public static final int style_2_time_color_red = R.color.style_2_time_color_red;

    private ColorIds() {
    }
}
