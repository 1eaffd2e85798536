package rules;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.AdaptiveCardMsgEntity;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.CharExprMsgEntity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;
import com.galvonex.im.chat.entity.MiniProgramMsgEntity;
import com.galvonex.im.chat.entity.MultiImageTextMsgEntitiy;
import com.galvonex.im.chat.entity.RedPacketMsgEntity;
import com.galvonex.im.chat.entity.SmartDocumentEntity;
import com.galvonex.im.chat.entity.SolitaireMsgEntity;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.entity.TextLinkMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.entity.TracelessMsgEntity;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.galvonex.im.chat.entity.YZJCallMsgEntity;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;
import com.galvonex.im.chat.entity.replyMsg.ReplyImageMsgEntity;
import com.galvonex.im.chat.entity.replyMsg.ReplyLinkMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * What a message is and what may be done with it. transMsg gives a message its entity by type:
 * 0 system notice, 2 and 23 text (replies, character expressions and solitaires by their param),
 * 3 voice, 4 image, 6 news, 7 app share (a person's card when it opens a card), 8/10/15 file (ftype
 * 1 image, 3 video), 9 withdraw event, 14 traceless, 16 merged record, 17 smart document, 18 call
 * record, 19 red packet, 20 text with links, 22 mini program, 24 adaptive card, 25 interactive card.
 */
public final class MessageRules {

    private MessageRules() {
    }

    private static JSONObject param(RecMessageItem msg) {
        try {
            return TextUtils.isEmpty(msg.paramJson) ? new JSONObject() : new JSONObject(msg.paramJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static RecMessageItem transMsg(RecMessageItem msg) {
        if (msg == null) {
            return null;
        }
        JSONObject param = param(msg);
        switch (msg.msgType) {
            case 0:
                return new SystemMsgEntity(msg);
            case 2:
            case 23:
                if (!TextUtils.isEmpty(param.optString("replyMsgId")) && param.optInt("replyType", 1) == 2) {
                    return new ReplyImageMsgEntity(msg);
                }
                if (!TextUtils.isEmpty(param.optString("replyMsgId")) && param.optInt("replyType", 1) == 3) {
                    return new ReplyLinkMsgEntity(msg);
                }
                if ("charExpr".equals(param.optString("emojiType"))) {
                    return new CharExprMsgEntity(msg);
                }
                if (param.optBoolean("solitaire")) {
                    return new SolitaireMsgEntity(msg);
                }
                return new TextMsgEntity(msg);
            case 3:
                return new VoiceMsgEntity(msg);
            case 4:
                return new ImageMsgEntity(msg);
            case 6:
                return param.optInt("model") == 3 ? new MultiImageTextMsgEntitiy(msg) : new ImageTextMsgEntity(msg);
            case 7:
                return param.optString("webpageUrl").contains("personcard")
                        ? new BusinessCardMsgEntity(msg) : new AppShareMsgEntity(msg);
            case 8:
            case 10:
            case 15:
                if (msg.ftype == 3 || param.optInt("ftype", msg.ftype) == 3) {
                    return new VideoMsgEntity(msg);
                }
                if (msg.ftype == 1 || param.optInt("ftype", msg.ftype) == 1) {
                    return new ImageMsgEntity(msg);
                }
                return new FileMsgEntity(msg);
            case 14:
                return new TracelessMsgEntity(msg);
            case 16:
                return new MergeMsgEntitiy(msg);
            case 17:
                return new SmartDocumentEntity(msg);
            case 18:
                return new YZJCallMsgEntity(msg);
            case 19:
                return new RedPacketMsgEntity(msg);
            case 20:
                return new TextLinkMsgEntity(msg);
            case 22:
                return new MiniProgramMsgEntity(msg);
            case 24:
                return new AdaptiveCardMsgEntity(msg);
            case 25:
                return new InteractiveCardMsgEntity(msg);
            default:
                return new UnKnowMsgEntitiy(msg);
        }
    }

    /** A withdraw event (type 9): it names the messages that were withdrawn. */
    public static boolean ifWithdrawMsg(RecMessageItem msg) {
        return msg != null && msg.msgType == 9;
    }

    /** The text the copy action takes: the edited or plain text of a text message. */
    public static String getMsgContentForShowing(RecMessageItem msg) {
        return msg.content;
    }

    private static boolean isSent(RecMessageItem msg) {
        return msg.status != 3 && msg.status != 5;
    }

    /** Own sent messages may be withdrawn (or edited) within the given minutes of their send time. */
    public static boolean ifMsgCanWithdraw(RecMessageItem msg, int minutes) {
        if (msg == null || msg.direction != 1 || !isSent(msg) || TextUtils.isEmpty(msg.sendTime)) {
            return false;
        }
        try {
            long sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .parse(msg.sendTime.substring(0, 19)).getTime();
            return System.currentTimeMillis() - sent <= minutes * 60_000L;
        } catch (Exception e) {
            return false;
        }
    }

    /** A withdrawn text of one's own can be put back into the input while its text is kept. */
    public static boolean isMsgCanReEdit(SystemMsgEntity msg) {
        return !TextUtils.isEmpty(msg.originContent);
    }

    /** Sent messages other than traceless, voice, withdrawn and call records can be forwarded. */
    public static boolean ifCanRelay(RecMessageItem msg) {
        return msg != null && isSent(msg) && msg.msgType != 0 && msg.msgType != 3 && msg.msgType != 9
                && msg.msgType != 14 && msg.msgType != 18;
    }

    public static boolean isCanCollection(RecMessageItem msg) {
        return msg != null && isSent(msg) && msg.msgType != 0 && msg.msgType != 9 && msg.msgType != 14
                && msg.msgType != 18;
    }

    /** Only messages that can be collected or forwarded get a checkbox in multi-select. */
    public static boolean showCheckboxInMultiSelMode(RecMessageItem msg) {
        return msg != null && msg.msgType != 0 && msg.msgType != 9;
    }

    /** A voice message with recognized text can have its text copied. */
    public static boolean isVoiceCanCopy(RecMessageItem msg) {
        return msg.msgType == 3 && !TextUtils.isEmpty(new VoiceMsgEntity(msg).recognizedText);
    }

    /** A voice message without recognized text can be turned into text. */
    public static boolean isShowVoiceTrans(RecMessageItem msg) {
        return msg.msgType == 3 && TextUtils.isEmpty(new VoiceMsgEntity(msg).recognizedText);
    }

    /** An image sent as an original emoji can be saved as one. */
    public static boolean isOriginalEmoji(RecMessageItem msg) {
        return (msg.msgType == 4 || msg instanceof FileMsgEntity) && "original".equals(param(msg).optString("emojiType"));
    }

    /** Files (not images or videos) can be saved to the cloud disk. */
    public static boolean showCloudDisk(RecMessageItem msg) {
        return isSent(msg) && (msg.msgType == 8 || msg.msgType == 10 || msg.msgType == 15)
                && msg.ftype != 1 && msg.ftype != 3;
    }

    public static boolean isCanMoveFile(RecMessageItem msg) {
        return showCloudDisk(msg);
    }

    /** Texts can be turned into a work plan or to-do. */
    public static boolean isShowWorkPlan(RecMessageItem msg) {
        return isSent(msg) && (msg.msgType == 2 || msg.msgType == 23);
    }

    /** Quick expressions (reactions) exist in group chats, on sent messages that are not notices. */
    public static boolean isSupportQuickExpr(RecMessageItem msg, int groupType) {
        return groupType == 2 && isSent(msg) && msg.msgType != 0 && msg.msgType != 9 && msg.msgType != 14;
    }

    /** Replies exist for sent messages in chats that are not public accounts. */
    public static boolean isSupportReply(Activity activity, Group group, RecMessageItem msg) {
        return group != null && !group.isPublicAccount() && isSent(msg) && msg.msgType != 0 && msg.msgType != 9
                && msg.msgType != 14;
    }
}
