package resources;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class IdRes {
    public static final int hsv_type_group = R.id.hsv_type_group;
    public static final int ll_type_group = R.id.ll_type_group;
    public static final int rv_app_list = R.id.rv_app_list;
    public static final int tv_tag_name = R.id.tv_tag_name;
    public static final int v_under_line = R.id.v_under_line;

    private IdRes() {
    }
}
