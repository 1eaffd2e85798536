/*
 * Lists drawable resource ids for this package as static ints copied from the R.drawable fields of
 * the same names; the class holds no other state and has no methods.
 */
package app.res4;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DrawableRes2 {
    /**
     * The paired _on and _off names are two separate ids; this class does not choose between them,
     * so the caller picks one per state and passes it to setImageResource or
     * ContextCompat.getDrawable.
     */
    public static final int meeting_con_mike_off = R.drawable.meeting_con_mike_off;
    public static final int meeting_con_mike_on = R.drawable.meeting_con_mike_on;
    public static final int meeting_personnel_management_apply = R.drawable.meeting_personnel_management_apply;
    public static final int meeting_personnel_management_block = R.drawable.meeting_personnel_management_block;
    public static final int meeting_personnel_management_camera_off = R.drawable.meeting_personnel_management_camera_off;
    public static final int meeting_personnel_management_close_document_share = R.drawable.meeting_personnel_management_close_document_share;
    public static final int meeting_personnel_management_close_screen_share = R.drawable.meeting_personnel_management_close_screen_share;
    public static final int meeting_personnel_management_disconnect = R.drawable.meeting_personnel_management_disconnect;
    public static final int meeting_personnel_management_forbidden_words = R.drawable.meeting_personnel_management_forbidden_words;
    public static final int meeting_personnel_management_mike_off = R.drawable.meeting_personnel_management_mike_off;
    public static final int meeting_personnel_management_set_main = R.drawable.meeting_personnel_management_set_main;
    public static final int meeting_personnel_management_transfer_chair = R.drawable.meeting_personnel_management_transfer_chair;
    public static final int set_linear = R.drawable.set_linear;
    public static final int share1_linear = R.drawable.share1_linear;
    public static final int team_linear = R.drawable.team_linear;

    /**
     * Private, so code outside the class cannot create an instance.
     */
    private DrawableRes2() {
    }
}
