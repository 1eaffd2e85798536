/*
 * Gathers the layout resource ids used by this package as static ints assigned from R.layout
 * fields of the same names; it shares its simple name with app.res4.LayoutRes and
 * app.strings.LayoutRes, so imports must name the package.
 */
package app.resource2;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class LayoutRes {
    /**
     * Each value is a layout id for LayoutInflater.inflate or setContentView; the view tree is
     * built from the resource when that call runs, not when this field is read.
     */
    public static final int app_act_modify_tab = R.layout.app_act_modify_tab;
    public static final int app_center_common_tag = R.layout.app_center_common_tag;
    public static final int app_fra_scope = R.layout.app_fra_scope;
    public static final int app_item_auth = R.layout.app_item_auth;
    public static final int app_tag_item = R.layout.app_tag_item;
    public static final int common_app_pager_item = R.layout.common_app_pager_item;
    public static final int fag_app_category_list_item = R.layout.fag_app_category_list_item;
    /**
     * Names match R exactly, including prefixes such as holder_, m_appcenter_ and fag_, so
     * renaming a layout resource means renaming the field here too, or the build fails on this
     * class.
     */
    public static final int holder_common_app_item_layout = R.layout.holder_common_app_item_layout;
    public static final int holder_normal_item_layout = R.layout.holder_normal_item_layout;
    public static final int m_appcenter_act_app_detail = R.layout.m_appcenter_act_app_detail;
    public static final int m_appcenter_act_app_manage = R.layout.m_appcenter_act_app_manage;
    public static final int m_appcenter_act_app_modify_permissions = R.layout.m_appcenter_act_app_modify_permissions;
    public static final int m_appcenter_app_category_item = R.layout.m_appcenter_app_category_item;
    public static final int m_appcenter_app_person_selected_item = R.layout.m_appcenter_app_person_selected_item;
    public static final int m_appcenter_app_scope_selected_item = R.layout.m_appcenter_app_scope_selected_item;
    public static final int m_appcenter_app_sort_item = R.layout.m_appcenter_app_sort_item;
    public static final int m_appcenter_detail_popup = R.layout.m_appcenter_detail_popup;
    public static final int m_appcenter_fag_app_local_main_new = R.layout.m_appcenter_fag_app_local_main_new;
    public static final int m_appcenter_fag_new_version_tips_dialog = R.layout.m_appcenter_fag_new_version_tips_dialog;
    public static final int m_appcenter_layout_view_custom_allowed = R.layout.m_appcenter_layout_view_custom_allowed;
    public static final int m_appcenter_layout_view_expand = R.layout.m_appcenter_layout_view_expand;
    public static final int m_appcenter_menu_popup = R.layout.m_appcenter_menu_popup;
    public static final int normal_tab_item = R.layout.normal_tab_item;

    /**
     * Private, so no instance can be created outside the class.
     */
    private LayoutRes() {
    }
}
