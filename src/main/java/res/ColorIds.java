/*
 * Mirrors nine color resource ids of the app's R class under the same names. Each constant holds
 * an id, not a color value, and must be resolved through Resources or a Context before use.
 */
package res;

import com.HBIS.yzj.R;

/** Color resource ids read by this package, by name. */
public final class ColorIds {
    public static final int bg1 = R.color.bg1;
    public static final int fc13 = R.color.fc13;
    public static final int fc14 = R.color.fc14;
    public static final int fc31 = R.color.fc31;
    public static final int meeting_theme = R.color.meeting_theme;
    public static final int selector_nav_btn_black = R.color.selector_nav_btn_black;
    public static final int selector_nav_btn_light = R.color.selector_nav_btn_light;
    public static final int selector_special_attention_paid_text_color = R.color.selector_special_attention_paid_text_color;
    public static final int selector_special_attention_text_color = R.color.selector_special_attention_text_color;

    /**
     * Private constructor: the class only carries static constants and is never instantiated.
     */
    private ColorIds() {
    }
}
