/*
 * Mirrors twelve drawable resource ids of the app's R class under the same names. The values are
 * ids to pass to a Context, Resources or an image view setter, not drawables.
 */
package res;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DrawableIds {
    /**
     * The four bg_*_group_icon ids are separate resources; each name maps to exactly one
     * R.drawable field.
     */
    public static final int bg_dept_group_icon = R.drawable.bg_dept_group_icon;
    public static final int bg_ext_group_icon = R.drawable.bg_ext_group_icon;
    public static final int bg_linkspace_group_icon = R.drawable.bg_linkspace_group_icon;
    public static final int bg_role_group_icon = R.drawable.bg_role_group_icon;
    /**
     * A pair of ids for the special-attention icon, one plain and one with the paid suffix.
     */
    public static final int selector_icon_special_attention = R.drawable.selector_icon_special_attention;
    public static final int selector_icon_special_attention_paid = R.drawable.selector_icon_special_attention_paid;
    /**
     * Back-button drawables in a dark and a light variant, plus the return icon below.
     */
    public static final int selector_nav_btn_back_dark = R.drawable.selector_nav_btn_back_dark;
    public static final int selector_nav_btn_back_light = R.drawable.selector_nav_btn_back_light;
    public static final int svg_nav_btn_return_normal = R.drawable.svg_nav_btn_return_normal;
    /**
     * Three meeting message-tip drawables: audio, live and video.
     */
    public static final int vector_drawable_meeting_audio_message_tip = R.drawable.vector_drawable_meeting_audio_message_tip;
    public static final int vector_drawable_meeting_live_message_tip = R.drawable.vector_drawable_meeting_live_message_tip;
    public static final int vector_drawable_meeting_video_message_tip = R.drawable.vector_drawable_meeting_video_message_tip;

    private DrawableIds() {
    }
}
