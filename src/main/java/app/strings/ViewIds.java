/*
 * Lists view id resource ids for this package as static ints, each set from the R.id field of the
 * same name when the class initializes.
 */
package app.strings;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class ViewIds {
    public static final int collect_file = R.id.collect_file;
    public static final int collect_line = R.id.collect_line;
    public static final int divider = R.id.divider;
    public static final int file_more = R.id.file_more;
    /**
     * Fields that differ only in naming style, such as ivIcon and iv_icon or tvTitle and tv_title,
     * read different R.id fields and so are not interchangeable; use the one the layout declares.
     */
    public static final int ivCheck = R.id.ivCheck;
    public static final int ivIcon = R.id.ivIcon;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_select = R.id.iv_select;
    public static final int layoutFileBottomBar = R.id.layoutFileBottomBar;
    public static final int open_else_line = R.id.open_else_line;
    public static final int open_file_else = R.id.open_file_else;
    public static final int rl_root = R.id.rl_root;
    public static final int saMaxRecycleView = R.id.saMaxRecycleView;
    public static final int tvCancel = R.id.tvCancel;
    public static final int tvContent = R.id.tvContent;
    public static final int tvName = R.id.tvName;
    public static final int tvOk = R.id.tvOk;
    public static final int tvOnlyOnce = R.id.tvOnlyOnce;
    public static final int tvOpenFileType = R.id.tvOpenFileType;
    public static final int tvOpenFileTypeDesc = R.id.tvOpenFileTypeDesc;
    public static final int tvSetDefault = R.id.tvSetDefault;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tv_title = R.id.tv_title;

    /**
     * Private, so no instance can be created outside the class.
     */
    private ViewIds() {
    }
}
