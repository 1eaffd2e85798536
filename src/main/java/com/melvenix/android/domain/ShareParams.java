package com.melvenix.android.domain;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * What to share and where: shareType 1 text, 2 and 4 image, 3 web page; shareTarget 1 QQ,
 * 2 WeChat, 3 custom view, 4 SMS, 5 work chat, 6 light app, 7 WeChat moments.
 */
public class ShareParams {
    public int shareType;
    public int shareTarget;
    public int shareStatisticsType;
    public int shareCustomStyle;
    public boolean isShareToFriendCircle;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareIconUrl;
    public String sharePhotoUrl;
    public String shareAppName;
    public String shareMsgTitle;
    public String transaction;
    public Bitmap bitmap;
    public byte[] thumbData;
    public String thumbDataBase64;
    public RecMessageItem shareMsg;

    /** The content followed by the url, for targets that take plain text only. */
    public static String getContentWithUrl(ShareParams params) {
        String content = params.shareContent == null ? "" : params.shareContent;
        return TextUtils.isEmpty(params.shareUrl) ? content : content + " " + params.shareUrl;
    }

    /** A picture from the web: the picture's url and the page it belongs to. */
    public static ShareParams genMediaMsgFromWeb(String mediaUrl, String mediaWebUrl, String shareContent,
                                                 String shareIconUrl, byte[] thumbData) {
        ShareParams params = new ShareParams();
        params.shareType = 2;
        params.sharePhotoUrl = mediaUrl;
        params.shareUrl = mediaUrl;
        params.shareTitle = mediaWebUrl;
        params.shareContent = shareContent;
        params.shareIconUrl = shareIconUrl;
        params.thumbData = thumbData;
        return params;
    }

    /** A chat message; news messages (type 6) go as web pages, the others as pictures. */
    public static ShareParams getMediaMsgFromRecMsg(RecMessageItem msg, int msgPos, Group group) {
        ShareParams params = new ShareParams();
        params.shareMsg = msg;
        params.shareType = msg.msgType == 6 ? 3 : 2;
        params.shareContent = msg.content;
        params.shareMsgTitle = group == null ? null : group.groupName;
        return params;
    }
}
