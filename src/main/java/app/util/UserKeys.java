/*
 * Deprecated holder of key strings for user fields, plus one localized text.
 */
package app.util;

import com.HBIS.yzj.R;

/**
 * 用户相关的key值及文本
 */
@Deprecated
public class UserKeys {

    /**
     * Read from resources once, when the class loads.
     */
    public static String fileMoreText = ResourceUtils.getString(R.string.webview_bottom_file_file_more_text);
    public static String userIdKey = "userid";
    public static String userNameKey = "userName";
    /** The intent extra of a person's wbUserId. */
    public static final String WB_USER_ID = "wbUserId";
    public static String groupNameKey = "groupName";
    public static String emptyFields = ",,,,,,";

}
