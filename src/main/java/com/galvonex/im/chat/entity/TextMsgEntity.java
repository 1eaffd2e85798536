/*
 * Represents a plain text chat message with reply, forward, notify, mark-block, image-size and
 * developer-support data. The copy constructor takes the common, reply and translation fields from
 * the item, runs parseParam to read paramJson, and then runs parseExtFields, which applies an edit
 * from extFieldsMap on top. The order matters: an edit's text and blocks must overwrite what
 * parseParam set, and parseExtFields writes the edited blocks back into paramJson.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.dev.GardaVexDevSupport;
import com.galvonex.im.ChatViewHelper;
import com.galvonex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.GsonHolder;

public class TextMsgEntity extends RecMessageItem {
    public boolean isReference;
    public boolean notifyToAll;
    public List<MarkBlock> markBlocks;

    /******************** 转发流程 开始 *******************************/
    public String forwardGroupName;//转发，来源组名称
    public String forwardSendTime;//转发，发送时间
    public long forwardSendTimestamp;
    public String forwardPersonName;
    public String forwardPersonId;//转发，来源人id
    /******************** 转发流程 结束 *******************************/

    public GardaVexDevSupport gardaVexDevSupport;

    //当前是否为被编辑消息
    public boolean msgIsEdited;

    /******************** 图片属性 开始 *******************************/
    public int height;
    public int width;
    /******************** 图片属性 结束 *******************************/

    public TextMsgEntity() {

    }

    public TextMsgEntity(RecMessageItem item) {
        super(item);
        this.content = item.content;
        this.direction = item.direction;
        this.fromClientId = item.fromClientId;
        this.fromUserId = item.fromUserId;
        this.msgId = item.msgId;
        this.msgLen = item.msgLen;
        this.msgType = item.msgType;
        this.nickname = item.nickname;
        this.sendTime = item.sendTime;
        this.sourceMsgId = item.sourceMsgId;
        this.status = item.status;
        this.paramJson = item.paramJson;
        this.ftype = item.ftype;

        /** 关联 **/
        this.replyMsgId = item.replyMsgId;
        // These reply values are copied here, but parseParam below overwrites them from paramJson
        // whenever paramJson is non-empty.
        this.replyPersonName = item.replyPersonName;
        this.replyPersonId = item.replyPersonId;
        this.replySummary = item.replySummary;
        this.replyType = item.replyType;
        this.replyTitle = item.replyTitle;
        this.replyImgUrl = item.replyImgUrl;
        this.replyURI = item.replyURI;

        this.notifyDesc = item.notifyDesc;
        this.notifyType = item.notifyType;
        this.notifyStatus = item.notifyStatus;
        this.important = item.important;
        this.unReadUserCount = item.unReadUserCount;
        this.clientMsgId = item.clientMsgId;
        this.groupId = item.groupId;
        this.isImg = item.isImg;
        this.isGif = item.isGif;
        this.syncFlag = item.syncFlag;
        this.isMiddle = item.isMiddle;
        this.localPath = item.localPath;
        this.translationState = item.translationState;
        this.translation = item.translation;
        this.translationExtra = item.translationExtra;
        if (this.paramJson != null) {
            parseParam();
        }
        // Runs after parseParam and outside the null check, so an edit can apply even when
        // paramJson is null.
        parseExtFields();
    }

    @Override
    public String getMsgReplyForShowing() {
        // Builds "name : summary" with newlines removed from the summary. For example, name P1 and
        // a summary of hi, a newline and there give "P1 : hithere". A null name shows as **, and a
        // message that is not a reply returns content unchanged.
        if (isReplyMsg()) {
            StringBuilder build = new StringBuilder();
            build.append(getReplyPersonName());
            build.append(" : ");
            if (replySummary != null) {
                build.append(replySummary.replaceAll("\\n", ""));
            }

            return build.toString();
        } else {
            return content;
        }
    }

    /**
     * 解析 extFields 中的 msgEdit：
     * { "cont": 文本消息,
     * "msgParamDesc": 内嵌附件描述信息 }
     */
    @Override
    public void parseExtFields() {
        if (extFieldsMap != null) {
            // msgIsEdited is true whenever the msgEdit key exists, even if its value does not
            // parse; in that case content and markBlocks are left unchanged.
            msgIsEdited = extFieldsMap.containsKey("msgEdit");
            if (msgIsEdited) {
                //是否为被编辑消息
                JSONObject edit = JsonUtils.parseJsonObject(extFieldsMap.get("msgEdit"));
                if (edit != null) {
                    // The edited text replaces content, and becomes an empty string if cont is
                    // missing.
                    content = edit.optString("cont");
                    if (edit.has("msgParamDesc")) {
                        String descStr = edit.optString("msgParamDesc");
                        // Unlike parseParam, this replaces markBlocks even when blocks were
                        // already parsed, and a null parse result becomes an empty list.
                        markBlocks = ChatViewHelper.parseMarkBlocksFromString(descStr);
                        if (markBlocks == null) {
                            markBlocks = new ArrayList<>(0);
                        }

                        // Writes the edited blocks back under desc and keeps paramJson's other
                        // keys. If parsing paramJson yields null, a new object holding only desc
                        // replaces it.
                        JSONObject _json = JsonUtils.parseJsonObject(paramJson);
                        if(_json == null){
                            _json = new JSONObject();
                        }
                        JsonUtils.putObject(_json, "desc", ChatViewHelper.markBlocksToJson(markBlocks));
                        paramJson = _json.toString();
                    }
                }
            }
        }

    }

    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson))
            return;

        try {
            JSONObject jsonObject = new JSONObject(paramJson);

            /** 关联 TextMessage **/
            replyMsgId = jsonObject.optString("replyMsgId");
            replyPersonName = jsonObject.optString("replyPersonName");
            replyPersonId = jsonObject.optString("replyPersonId");
            replySummary = jsonObject.optString("replySummary");
            // replyType defaults to 1 when its key is missing. The other reply strings become
            // empty, so isReplyMsg is false when there is no replyMsgId.
            replyType = jsonObject.optInt("replyType", 1);
            replyTitle = jsonObject.optString("replyTitle");
            replyImgUrl = jsonObject.optString("replyImgUrl");
            replyURI = jsonObject.optString("replyURI");
            replyRootMsgId = jsonObject.optString("replyRootMsgId");
            /*****************************TextMessage***************************/
            isReference = jsonObject.optBoolean("isReference");
            // Because parseParam runs after the copy, these keys replace the notifyType and
            // notifyDesc copied from the item. They become 0 and an empty string when absent.
            notifyType = jsonObject.optInt("notifyType");
            notifyToAll = jsonObject.optBoolean("notifyToAll");
            notifyDesc = jsonObject.optString("notifyDesc");
            forwardPersonName = jsonObject.optString("forwardPersonName");
            forwardSendTime = jsonObject.optString("forwardSendTime");
            forwardGroupName = jsonObject.optString("forwardGroupName");
            forwardSendTimestamp = jsonObject.optLong("forwardSendTimestamp");

            forwardPersonId = jsonObject.optString("forwardPersonId");

            /*****************************TextMessage-Image***************************/
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");

            // desc is parsed only while markBlocks is still null, a present desc always ends with
            // a non-null list, and a missing desc clears any blocks.
            if (jsonObject.has("desc")) {
                if (markBlocks == null) {
                    markBlocks = ChatViewHelper.parseMarkBlocks(
                            jsonObject.optJSONArray("desc"));
                    if (markBlocks == null) {
                        markBlocks = new ArrayList<>(0);
                    }
                }
            } else {
                markBlocks = null;
            }

            JSONObject gardavexDevObj = jsonObject.optJSONObject("gardavexDevSupport");
            if (gardavexDevObj != null) {
                // The nested object is turned back into a string and mapped with Gson. Without the
                // key, gardaVexDevSupport keeps its earlier value, which is null on a fresh
                // entity.
                gardaVexDevSupport = GsonHolder.getGson().fromJson(gardavexDevObj.toString(), GardaVexDevSupport.class);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getReplyPersonName() {
        return replyPersonName == null ? "**" : replyPersonName;
    }

    @Override
    public boolean isReplyMsg() {
        return !TextUtils.isEmpty(replyMsgId);
    }

    //判断当前消息是否是日志请求通知消息
    public boolean isRequestUploadLog() {
        // Needs direction 0 and a parsed gardaVexDevSupport; if either is missing it returns false
        // without asking the support object.
        if (direction == 0 && gardaVexDevSupport != null && gardaVexDevSupport.isRequestUploadLog())
            return true;

        return false;
    }

    //判断当前消息是否是日志上传通知消息
    public boolean isUploadLogResponse() {
        if (direction == 0 && gardaVexDevSupport != null && gardaVexDevSupport.isUploadLogResponse())
            return true;

        return false;
    }
}
