/*
 * Holds chat-screen constants: localized labels looked up through ResourceUtils when the class is
 * first loaded, two service id strings, and small checks on message direction and message type
 * numbers.
 */
package com.galvonex.im.chat.entity;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

/**
 * 聊天界面相关的一些常量
 */
public class ChatConstants {
    /**
     * These static finals are resolved once at class load, so the string resources must be
     * readable by then, and later resource changes do not reach them.
     */
    public static final String ext273Label = ResourceUtils.getString(R.string.ext_273);
    public static final String ext274Label = ResourceUtils.getString(R.string.ext_274);
    public static final String ext275Label = ResourceUtils.getString(R.string.ext_275);
    public static final String ext276Label = ResourceUtils.getString(R.string.ext_276);
    public static final String ext277Label = ResourceUtils.getString(R.string.ext_277);

    public static final String chatRecordName = ResourceUtils.getString(R.string.chat_record);

    public static final String gifContentName = ResourceUtils.getString(R.string.gif_content);

    public static String serviceIdOne = "10619";
    public static String serviceIdTwo = "10611";

    public static final String fileHelperName = ResourceUtils.getString(R.string.file_helper);

    /**
     * 是否发送方向消息。0代表发送
     */
    public static boolean isSendDirection(int direction) {
        return direction == 0;
    }

    /** A received message (direction 0), not one of this user. */
    public static boolean isReceived(int direction) {
        return direction == 0;
    }

    public static boolean isAppMsgType(int type){
        // Inclusive range check: 1801001 and 1899999 both count as app messages, while 1801000 and
        // 1900000 do not.
        return type >= 1801001
                && type <= 1899999;
    }
}
