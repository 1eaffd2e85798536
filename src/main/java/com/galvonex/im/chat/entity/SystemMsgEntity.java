/*
 * Represents a system or service message. The constructor copies the common fields from a received
 * item, forces isMiddle to true and calls parseParam when paramJson is set. parseParam fills the
 * branding, merge and body strings, then builds keyword and button lists and the mark blocks taken
 * from the desc array.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.ChatViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sysmsg.SysButton;
import sysmsg.SysKeyword;

public class SystemMsgEntity extends RecMessageItem {
    public String logo;                                    //服务号logo
    public String keyword;                                 //服务号关键字
    public String webpageUrl;
    public String appId;
    public String color;
    public String appName;

    public List<MarkBlock> markBlocks;                      //文本内容中的图文描述
    public List<SysKeyword> sysKeywords;                    //消息中的关键字
    public List<SysButton> sysButtons;                      //按钮
    public String body;

    public String sysType;
    public String originContent;

    public boolean canMerge;//是否能合并出现
    public String uniqueMergedId; //合并的id
    public boolean isMerged;//是否展示合并

    public boolean isMergeableRoot;//是否是可合并的根节点

    public SystemMsgEntity(RecMessageItem item) {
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
        // Always true here, whatever the item carried.
        this.isMiddle = true;
        this.localPath = item.localPath;

        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        // An empty value or the literal text null ends parsing with every field left as it was.
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson))
            return;

        try {
            JSONObject jsonObject = new JSONObject(paramJson);

            /*********** SystemMsgEntity *****************/
            logo = jsonObject.optString("logo");
            keyword = jsonObject.optString("keyword");
            webpageUrl = jsonObject.optString("webpageUrl");
            appId = jsonObject.optString("appId");
            color = jsonObject.optString("color");
            appName = jsonObject.optString("appName");

            sysType=jsonObject.optString("sysType");
            originContent=jsonObject.optString("originContent");
            canMerge=jsonObject.optBoolean("canMerge");
            uniqueMergedId=jsonObject.optString("uniqueMergedId");

            body=jsonObject.optString("body");

            // Once the key exists the list is created, and a value that is not an array gives an
            // empty list. Without the key, sysKeywords keeps its earlier value, which is null on a
            // fresh entity.
            if (jsonObject.has("keywords")) {
                JSONArray keywordsArr = jsonObject.optJSONArray("keywords");
                sysKeywords = new ArrayList<>();
                for (int i = 0; keywordsArr != null && i < keywordsArr.length(); i++) {
                    // getJSONObject throws for an element that is not an object. That sends
                    // control to the catch and skips the buttons and desc steps that follow.
                    SysKeyword keyword = new SysKeyword(keywordsArr.getJSONObject(i));
                    sysKeywords.add(keyword);
                }
            }

            // Same rule as keywords: a present key gives a list, possibly empty, and an absent key
            // leaves sysButtons untouched.
            if (jsonObject.has("buttons")) {
                JSONArray buttonArr = jsonObject.optJSONArray("buttons");
                sysButtons = new ArrayList<>();
                for (int i = 0; buttonArr != null && i < buttonArr.length(); i++) {
                    SysButton newbutton = new SysButton(buttonArr.getJSONObject(i));
                    sysButtons.add(newbutton);
                }
            }
            if (jsonObject.has("desc")) {
                // Blocks are parsed only while markBlocks is still null, so calling parseParam
                // again keeps the blocks from the first parse even if desc has changed.
                if (markBlocks == null) {
                    markBlocks = ChatViewHelper.parseMarkBlocks(
                            jsonObject.optJSONArray("desc"));
                    if (markBlocks == null) {
                        // A present desc always leaves a non-null list, so null means the key was
                        // absent.
                        markBlocks = new ArrayList<>(0);
                    }
                }
            }else {
                // Without desc, any blocks from an earlier parse are dropped.
                markBlocks = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
