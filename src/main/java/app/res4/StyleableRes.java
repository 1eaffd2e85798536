/*
 * Exposes the LiveShareItem and MeetingItemLayout styleable arrays with their attribute indexes,
 * read from R.styleable under the same names.
 */
package app.res4;

import com.HBIS.yzj.R;

/** Styleable resource ids read by this package, by name. */
public final class StyleableRes {
    /**
     * The int[] is passed to obtainStyledAttributes, and each LiveShareItem_lsi_ int below is an
     * index into the returned TypedArray, not an attribute id.
     */
    public static final int[] LiveShareItem = R.styleable.LiveShareItem;
    public static final int LiveShareItem_lsi_icon = R.styleable.LiveShareItem_lsi_icon;
    public static final int LiveShareItem_lsi_tip = R.styleable.LiveShareItem_lsi_tip;
    public static final int LiveShareItem_lsi_title = R.styleable.LiveShareItem_lsi_title;
    public static final int[] MeetingItemLayout = R.styleable.MeetingItemLayout;
    public static final int MeetingItemLayout_mil_title = R.styleable.MeetingItemLayout_mil_title;
    public static final int MeetingItemLayout_mil_type = R.styleable.MeetingItemLayout_mil_type;

    private StyleableRes() {
    }
}
