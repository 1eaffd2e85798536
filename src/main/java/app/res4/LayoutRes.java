/*
 * Holds layout resource ids as static ints, each assigned from the same-named R.layout field when
 * the class is loaded.
 */
package app.res4;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class LayoutRes {
    /**
     * Each value goes to LayoutInflater.inflate or setContentView as an id; child views are then
     * looked up by R.id values, which this package keeps separately in MeetingIds.
     */
    public static final int meeting_dialog_link_group = R.layout.meeting_dialog_link_group;
    public static final int meeting_dialog_vs_transfer_host = R.layout.meeting_dialog_vs_transfer_host;
    public static final int meeting_fra_live_portrait_container = R.layout.meeting_fra_live_portrait_container;
    public static final int meeting_item_attendee_action = R.layout.meeting_item_attendee_action;
    public static final int meeting_item_link_group = R.layout.meeting_item_link_group;
    public static final int meeting_item_live_con = R.layout.meeting_item_live_con;
    public static final int meeting_item_recognize = R.layout.meeting_item_recognize;
    public static final int meeting_ly_comment = R.layout.meeting_ly_comment;
    public static final int meeting_ly_full_video = R.layout.meeting_ly_full_video;
    public static final int meeting_ly_item = R.layout.meeting_ly_item;
    public static final int meeting_ly_live_share = R.layout.meeting_ly_live_share;
    public static final int meeting_ly_small_volume = R.layout.meeting_ly_small_volume;
    public static final int meeting_ly_top_control = R.layout.meeting_ly_top_control;

    /**
     * Private constructor, so only the static fields are meant for use.
     */
    private LayoutRes() {
    }
}
