/*
 * Mirrors forty-three view id resources of the app's R class under the same names. Each value is
 * an id to pass to findViewById or a similar lookup, and matches only views that a layout declares
 * with that id.
 */
package res;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class PtrViewIds {
    /**
     * Three ids sharing the announcement prefix: the view itself, its layout and its picture.
     */
    public static final int announcement = R.id.announcement;
    public static final int announcement_layout = R.id.announcement_layout;
    public static final int announcement_pic = R.id.announcement_pic;
    /**
     * Button ids, all with the btn_ prefix; those four with btn_right in the name are separate
     * ids.
     */
    public static final int btn_admin = R.id.btn_admin;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_commoninvite_colleague = R.id.btn_commoninvite_colleague;
    public static final int btn_commoninvite_extfriend = R.id.btn_commoninvite_extfriend;
    public static final int btn_left = R.id.btn_left;
    public static final int btn_menu_more = R.id.btn_menu_more;
    public static final int btn_popup = R.id.btn_popup;
    public static final int btn_right = R.id.btn_right;
    public static final int btn_right_register = R.id.btn_right_register;
    public static final int btn_right_switch = R.id.btn_right_switch;
    public static final int btn_right_two = R.id.btn_right_two;
    /**
     * Ids of the title's center area and the chat title views below.
     */
    public static final int center_text_layout = R.id.center_text_layout;
    public static final int chat_groupname_normal = R.id.chat_groupname_normal;
    public static final int chat_title_layout = R.id.chat_title_layout;
    public static final int ext_icon = R.id.ext_icon;
    /**
     * Two ids for the fetch area: its layout and its loading view.
     */
    public static final int fetchLayout = R.id.fetchLayout;
    public static final int fetch_loading = R.id.fetch_loading;
    public static final int groupName = R.id.groupName;
    public static final int im_title_right = R.id.im_title_right;
    public static final int iv_image = R.id.iv_image;
    public static final int ll_btn_admin = R.id.ll_btn_admin;
    /**
     * The ll_ and rl_ entries are layout container ids kept next to the other views.
     */
    public static final int ll_commoninvite_title = R.id.ll_commoninvite_title;
    public static final int msg_filter_arrow = R.id.msg_filter_arrow;
    public static final int red_circle = R.id.red_circle;
    public static final int rl_fellow_avatar = R.id.rl_fellow_avatar;
    public static final int sendBtn = R.id.sendBtn;
    /**
     * Three ids sharing the special_attention prefix: the container, its icon and its text.
     */
    public static final int special_attention = R.id.special_attention;
    public static final int special_attention_icon = R.id.special_attention_icon;
    public static final int special_attention_text = R.id.special_attention_text;
    /**
     * Five ids sharing the status_chat_grouptop prefix, for the root, a status layout, an icon, a
     * name and a content text.
     */
    public static final int status_chat_grouptop_iv_icon = R.id.status_chat_grouptop_iv_icon;
    public static final int status_chat_grouptop_ll_root = R.id.status_chat_grouptop_ll_root;
    public static final int status_chat_grouptop_ll_status = R.id.status_chat_grouptop_ll_status;
    public static final int status_chat_grouptop_tv_content = R.id.status_chat_grouptop_tv_content;
    public static final int status_chat_grouptop_tv_name = R.id.status_chat_grouptop_tv_name;
    /**
     * Ids of the title bar's divider, content, center and root layouts.
     */
    public static final int title_divideline = R.id.title_divideline;
    public static final int titlebar_content_rl = R.id.titlebar_content_rl;
    public static final int titlebar_rl_center = R.id.titlebar_rl_center;
    public static final int titlebar_root_ll = R.id.titlebar_root_ll;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_useradmin_tip = R.id.tv_useradmin_tip;

    /**
     * Never instantiated; only the static constants are used.
     */
    private PtrViewIds() {
    }
}
