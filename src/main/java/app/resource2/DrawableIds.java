/*
 * Collects drawable resource ids for this package as static ints, each read from the R.drawable
 * field of the same name when the class is loaded.
 */
package app.resource2;

import com.HBIS.yzj.R;

/** Drawable resource ids read by this package, by name. */
public final class DrawableIds {
    /**
     * Ids only: turn them into images with ContextCompat.getDrawable or
     * ImageView.setImageResource.
     */
    public static final int app_img_app_normal = R.drawable.app_img_app_normal;
    public static final int common_app_setting = R.drawable.common_app_setting;
    public static final int m_appcenter_nav_btn_more_normal = R.drawable.m_appcenter_nav_btn_more_normal;
    public static final int m_appcenter_new_version_data = R.drawable.m_appcenter_new_version_data;
    public static final int m_appcenter_new_version_duty = R.drawable.m_appcenter_new_version_duty;
    /**
     * Each name ending in _en is its own field beside a twin without the suffix; this class picks
     * neither, so the caller chooses which id to use.
     */
    public static final int m_appcenter_new_version_manager_title = R.drawable.m_appcenter_new_version_manager_title;
    public static final int m_appcenter_new_version_manager_title_en = R.drawable.m_appcenter_new_version_manager_title_en;
    public static final int m_appcenter_new_version_market = R.drawable.m_appcenter_new_version_market;
    public static final int m_appcenter_new_version_search = R.drawable.m_appcenter_new_version_search;
    public static final int m_appcenter_new_version_setting = R.drawable.m_appcenter_new_version_setting;
    public static final int m_appcenter_new_version_sort = R.drawable.m_appcenter_new_version_sort;
    public static final int m_appcenter_new_version_title = R.drawable.m_appcenter_new_version_title;
    public static final int m_appcenter_new_version_title_en = R.drawable.m_appcenter_new_version_title_en;
    public static final int selector_nav_btn_back_dark = R.drawable.selector_nav_btn_back_dark;
    /**
     * vector_app_hide and vector_app_show, like vector_arrow_down and vector_arrow_up, are two
     * separate ids; switching between them is left to the caller.
     */
    public static final int vector_app_hide = R.drawable.vector_app_hide;
    public static final int vector_app_show = R.drawable.vector_app_show;
    public static final int vector_arrow_down = R.drawable.vector_arrow_down;
    public static final int vector_arrow_up = R.drawable.vector_arrow_up;
    public static final int vector_setting_dark = R.drawable.vector_setting_dark;

    /**
     * Private, so only the static fields are used.
     */
    private DrawableIds() {
    }
}
