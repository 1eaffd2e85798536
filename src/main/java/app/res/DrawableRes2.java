/*
 * Collects the drawable resource ids used by this package as static int fields, each copied from
 * the R.drawable field with the same name when the class is first loaded; a name missing from R
 * stops the build at this class rather than at each use site.
 */
package app.res;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DrawableRes2 {
    /**
     * Values are ids to pass to ContextCompat.getDrawable or ImageView.setImageResource, not
     * Drawable objects.
     */
    public static final int common_tip_check = R.drawable.common_tip_check;
    public static final int ic_attend_alert_big = R.drawable.ic_attend_alert_big;
    public static final int ic_attend_suc_big = R.drawable.ic_attend_suc_big;
    public static final int ic_attend_suc_small = R.drawable.ic_attend_suc_small;
    /**
     * Fields keep R's names exactly, prefixes included, so searching for a name finds both the R
     * entry and every use made through this class.
     */
    public static final int ic_empty_free = R.drawable.ic_empty_free;
    public static final int ic_empty_no_group = R.drawable.ic_empty_no_group;
    public static final int ic_empty_no_network = R.drawable.ic_empty_no_network;
    public static final int ic_empty_no_shift = R.drawable.ic_empty_no_shift;
    public static final int ic_empty_rest = R.drawable.ic_empty_rest;
    public static final int ic_help_blue = R.drawable.ic_help_blue;
    public static final int ic_mask_customer_loc = R.drawable.ic_mask_customer_loc;
    public static final int ic_mask_photo_inner = R.drawable.ic_mask_photo_inner;
    public static final int ic_mask_photo_offline = R.drawable.ic_mask_photo_offline;
    public static final int ic_mask_photo_outside = R.drawable.ic_mask_photo_outside;
    public static final int ic_network_failed_shift = R.drawable.ic_network_failed_shift;
    public static final int ic_offline_failed = R.drawable.ic_offline_failed;
    public static final int ic_offline_ok = R.drawable.ic_offline_ok;
    public static final int ic_offline_waiting = R.drawable.ic_offline_waiting;
    public static final int ic_photo_upload_small = R.drawable.ic_photo_upload_small;
    public static final int ic_sa_company_marker = R.drawable.ic_sa_company_marker;
    public static final int ic_sa_expand = R.drawable.ic_sa_expand;
    public static final int ic_sa_hand_up = R.drawable.ic_sa_hand_up;
    public static final int ic_sa_shortcut = R.drawable.ic_sa_shortcut;
    public static final int ic_tip_error = R.drawable.ic_tip_error;
    public static final int ic_tip_wifi_no_connect = R.drawable.ic_tip_wifi_no_connect;
    public static final int ic_tip_wifi_normal = R.drawable.ic_tip_wifi_normal;
    public static final int image_default_pic = R.drawable.image_default_pic;
    public static final int no_photo = R.drawable.no_photo;
    public static final int notif_large_icon = R.drawable.notif_large_icon;
    public static final int notify_small_icon = R.drawable.notify_small_icon;
    public static final int selector_attend_btn_state_inner = R.drawable.selector_attend_btn_state_inner;
    public static final int selector_attend_btn_state_out = R.drawable.selector_attend_btn_state_out;

    /**
     * No code outside the class can call this constructor, and the class is final, so only the
     * static fields are ever used.
     */
    private DrawableRes2() {
    }
}
