/*
 * Holds view id resource ids for this package, each set from the R.id field of the same name;
 * their names share prefixes with layouts in LayoutRes such as meeting_dialog_link_group and
 * meeting_item_live_con.
 */
package app.res4;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class MeetingIds {
    /**
     * An R.id value only identifies a view; findViewById returns null when the searched view has
     * no descendant with that id, so look it up in the tree that declares it.
     */
    public static final int meeting_dialog_link_group_known = R.id.meeting_dialog_link_group_known;
    public static final int meeting_dialog_link_group_rv = R.id.meeting_dialog_link_group_rv;
    public static final int meeting_dialog_link_group_tip = R.id.meeting_dialog_link_group_tip;
    public static final int meeting_dialog_link_group_title = R.id.meeting_dialog_link_group_title;
    public static final int meeting_fra_live_portrait_bottom_ly = R.id.meeting_fra_live_portrait_bottom_ly;
    public static final int meeting_fra_live_portrait_top_ly = R.id.meeting_fra_live_portrait_top_ly;
    public static final int meeting_item_attendee_action_icon = R.id.meeting_item_attendee_action_icon;
    public static final int meeting_item_attendee_action_text = R.id.meeting_item_attendee_action_text;
    public static final int meeting_item_link_group_avatar = R.id.meeting_item_link_group_avatar;
    public static final int meeting_item_link_group_name = R.id.meeting_item_link_group_name;
    public static final int meeting_item_live_con_avatar = R.id.meeting_item_live_con_avatar;
    public static final int meeting_item_live_con_debug = R.id.meeting_item_live_con_debug;
    /**
     * meeting_item_live_con_mvv and meeting_item_live_con_vvc read different R.id fields, so they
     * name different views despite their similar names.
     */
    public static final int meeting_item_live_con_mvv = R.id.meeting_item_live_con_mvv;
    public static final int meeting_item_live_con_name = R.id.meeting_item_live_con_name;
    public static final int meeting_item_live_con_vvc = R.id.meeting_item_live_con_vvc;
    public static final int meeting_item_recognize_avatar = R.id.meeting_item_recognize_avatar;
    public static final int meeting_item_recognize_tv = R.id.meeting_item_recognize_tv;
    public static final int meeting_vs_video_recognize_rv = R.id.meeting_vs_video_recognize_rv;

    /**
     * Private, so only the static fields are used.
     */
    private MeetingIds() {
    }
}
