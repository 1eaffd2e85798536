/*
 * Builds an image chat message. After the common fields are copied, parseParam runs the parent
 * class's parsing first, then works out the display size and app name from paramJson. A positive
 * picWidth and picHeight are scaled to a fixed 140 dp height; otherwise the raw width and height
 * keys are used unchanged.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DensityUtil;

import config.AppContextHolder;

public class ImageMsgEntity extends FileMsgEntity {
    public int width;
    public int height;
    public String appName;

    public ImageMsgEntity() {

    }

    public ImageMsgEntity(RecMessageItem item) {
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
        this.isMiddle = item.isMiddle;
        this.localPath = item.localPath;


        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        // Called before the empty check below, so this class's early return never skips the
        // parent's own parsing.
        super.parseParam();
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson))
            return;

        try {
            JSONObject jsonObject = new JSONObject(paramJson);

            /*************************** ImageMsgEntity ********************************/
            width = jsonObject.optInt("picWidth");
            height = jsonObject.optInt("picHeight");
            // Keeps the aspect ratio at a fixed height. For example, a 600 by 400 picture where
            // 140 dp converts to 280 px gives width 600*280/400 = 420 and height 280. Requiring
            // both sides above zero also keeps the division away from zero.
            if (width > 0 && height > 0) {
                int maxHeight = DensityUtil.dip2px(AppContextHolder.getContext(), 140.0F);
                int scaleWidth = (int) ((width * maxHeight * 1.0F) / (height));
                height = maxHeight;
                width = scaleWidth;
            } else {
                // The fallback values are taken as given, with no scaling, and are 0 when their
                // keys are absent.
                width =  jsonObject.optInt("width");
                height = jsonObject.optInt("height");
            }

            appName = jsonObject.optString("appName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
