/*
 * Gathers the dimen resource ids this package reads, each taken from the same-named R.dimen field
 * when the class initializes.
 */
package app.res4;

import com.HBIS.yzj.R;

/** Dimen resource ids read by this package, by name. */
public final class DimenRes2 {
    /**
     * These are resource ids, not sizes: pass them to Resources.getDimensionPixelSize or
     * getDimension to get pixels, because using the int itself as a size would use the id's own
     * value.
     */
    public static final int meeting_bottom_control_height = R.dimen.meeting_bottom_control_height;
    public static final int meeting_dp_0 = R.dimen.meeting_dp_0;
    public static final int meeting_dp_4 = R.dimen.meeting_dp_4;
    public static final int meeting_dp_54 = R.dimen.meeting_dp_54;
    public static final int meeting_dp_divider = R.dimen.meeting_dp_divider;
    public static final int meeting_live_relate_group_item_divider = R.dimen.meeting_live_relate_group_item_divider;
    public static final int meeting_live_relate_group_item_height = R.dimen.meeting_live_relate_group_item_height;
    public static final int meeting_video_guest_item_divider = R.dimen.meeting_video_guest_item_divider;
    public static final int meeting_video_guest_item_space = R.dimen.meeting_video_guest_item_space;
    public static final int meeting_video_guest_top_margin = R.dimen.meeting_video_guest_top_margin;
    public static final int meeting_video_guest_vertical_margin = R.dimen.meeting_video_guest_vertical_margin;
    /**
     * The v10_spacing_ entries come from the same R.dimen table as the meeting_ ones and follow
     * the same rule.
     */
    public static final int v10_spacing_dz2 = R.dimen.v10_spacing_dz2;
    public static final int v10_spacing_dz4 = R.dimen.v10_spacing_dz4;
    public static final int v10_spacing_dz5 = R.dimen.v10_spacing_dz5;

    private DimenRes2() {
    }
}
