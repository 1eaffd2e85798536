/*
 * Gives the package's date-wording string resources fixed names, and each constant holds the id
 * the app's generated R class assigns to that resource.
 */
package resources;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class PtrStringIds {
    public static final int core_foundation_2day_ago_format = R.string.core_foundation_2day_ago_format;
    public static final int core_foundation_date_format_1 = R.string.core_foundation_date_format_1;
    public static final int core_foundation_yesterday = R.string.core_foundation_yesterday;
    public static final int core_foundation_yesterday_format = R.string.core_foundation_yesterday_format;

    /**
     * Private so that nothing can create the class; it only holds constants.
     */
    private PtrStringIds() {
    }
}
