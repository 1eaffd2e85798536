/*
 * Opens the app's share flows for a web page or a media item, built either from bare web data or
 * from a received chat message. Web pages go to a single-share forward screen, and media goes to a
 * share dialog.
 */
package app.event;

import android.app.Activity;
import android.text.TextUtils;

import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.domain.ShareParams;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;

import org.json.JSONObject;

import app.util.IntentLauncher;
import app.util.StringUtils3;

public class ShareHelper {

    /**
     * share web page
     */
    public static void shareWebPage(Activity activity, RecMessageItem chatMsg, int msgPos, Group group, String pageUrl, String pageTitle, String pageDesc) {
        // With no chat message, the share item is built from the page alone, and the description
        // stands in for an empty title.
        if (null == chatMsg) {
            SendMessageItem item = SendMessageItem.fromWebForShare(pageUrl,
                    TextUtils.isEmpty(pageTitle) ? pageDesc : pageTitle, null, null, null);
            IntentLauncher.forwardSingleShare(activity, item, true, false);
        } else {
            // Stays empty when no group is given.
            String groupName = "";
            if (group != null) {
                groupName = group.groupName;
            }
            SendMessageItem item = null;
            // Message type 6 takes the fromNewsForShare path with the group name; every other type
            // is copied as a received message.
            if (chatMsg.msgType == 6) {
                item = SendMessageItem.fromNewsForShare(groupName, chatMsg, msgPos, group);
            } else {
                item = SendMessageItem.fromRecMsgForShare(chatMsg, msgPos);
            }
            try {
                JSONObject jsonObject = new JSONObject(item.param);
                // The page URL overrides the item's webpageUrl only when it is non-empty. If param
                // is not valid JSON, the exception is printed and param keeps its old value.
                if (!StringUtils3.isEmpty(pageUrl)) {
                    jsonObject.put("webpageUrl", pageUrl);
                }
                item.param = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The forwarded item always gets type 7 and a fresh id from the nanosecond clock,
            // whatever type it was built from.
            item.msgType = 7;
            item.msgId = "" + System.nanoTime();
            IntentLauncher.forwardSingleShare(activity, item, true, false);
        }
    }

    /**
     * share media (pic và video)
     */
    public static void shareMedia(Activity activity, RecMessageItem chatMsg, int msgPos, Group group, String mediaUrl, String mediaWebUrl, String mediaDesc) {
        ShareOtherDialog pickerDialog = new ShareOtherDialog(activity);
        pickerDialog.setInnerShareEnabled(true);
        pickerDialog.setShareCallback(null);
        // The description stands in when no web URL is given.
        String mediaRealWebUrl = TextUtils.isEmpty(mediaWebUrl) ? mediaDesc : mediaWebUrl;

        ShareParams shareParams = null;
        if (chatMsg == null) {
            shareParams = ShareParams.genMediaMsgFromWeb(mediaUrl,
                    mediaRealWebUrl, null, null, null);
        } else {
            shareParams = ShareParams.getMediaMsgFromRecMsg(chatMsg, msgPos, group);
            // For a chat message the title is set to the web URL and the share URL to the media
            // URL, replacing what getMediaMsgFromRecMsg filled in.
            shareParams.shareTitle = mediaWebUrl;
            shareParams.shareUrl = mediaUrl;
            // Type 2 turns image mode on and type 6 turns it off; other types keep the dialog's
            // default.
            if (chatMsg.msgType == 2) {
                pickerDialog.setImageMode(true);
            } else if (chatMsg.msgType == 6) {
                pickerDialog.setImageMode(false);
            }
        }
        pickerDialog.setExtraOptionEnabled(false);
        if (shareParams != null) {
            pickerDialog.showShare(shareParams);
        }
    }
}
