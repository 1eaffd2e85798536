/*
 * Mirrors thirteen string resource ids of the app's R class under the same names. Each value is an
 * id to resolve into text through a Context or Resources, not the text itself.
 */
package res;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class StringRes {
    /**
     * Strings for the inner and outside kinds of attendance.
     */
    public static final int sa_attend_inner = R.string.sa_attend_inner;
    public static final int sa_attend_outside = R.string.sa_attend_outside;
    /**
     * Two photo-upload strings: one while uploading, one after a failure.
     */
    public static final int sa_attend_pic_uploading = R.string.sa_attend_pic_uploading;
    public static final int sa_pic_upload_failed = R.string.sa_pic_upload_failed;
    /**
     * Two separate tip resources, suffixed _1 and _2.
     */
    public static final int sa_sign_photo_approval_tip_1 = R.string.sa_sign_photo_approval_tip_1;
    public static final int sa_sign_photo_approval_tip_2 = R.string.sa_sign_photo_approval_tip_2;
    /**
     * Two tips for a form submission, one with network-cheat in the name and one for a timeout.
     */
    public static final int sa_submit_form_network_cheat_tip = R.string.sa_submit_form_network_cheat_tip;
    public static final int sa_submit_form_time_out_tip = R.string.sa_submit_form_time_out_tip;
    public static final int sa_tip_i_know = R.string.sa_tip_i_know;
    public static final int sa_tip_network_error = R.string.sa_tip_network_error;
    /**
     * Three clock titles: inner, outside and photo.
     */
    public static final int sa_title_clock_inner = R.string.sa_title_clock_inner;
    public static final int sa_title_clock_outside = R.string.sa_title_clock_outside;
    public static final int sa_title_clock_photo = R.string.sa_title_clock_photo;

    private StringRes() {
    }
}
