/*
 * Keeps the local message cache in step with a send: cacheBeforeSend handles the moment before the
 * request, and cacheAfterSend takes the response. Before sending, a RecMessageItem built from the
 * SendMessageItem is written to Cache. After a successful send, the entry with that msgId is
 * deleted and a copy built from the server response is saved; for msgType 9 the item goes to the
 * withdraw handling in MsgCacheItem instead. After a failed send, the cached message gets state 5
 * and, for some error codes, the error text in its local params.
 */
package app.audio;

import android.text.TextUtils;

import com.melvenix.android.dao.XTMessageDataHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.SendMsgResponse;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.im.chat.entity.ChatConstants;

import rules.MessageRules;

import config.AppContextHolder;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import timeutil.TimeUtils;

/**
 * 在消息发送前后更新缓存数据
 */
public class CacheMsgManager {

    /**
     * Branches first on rpcResult.isOk() and then on whether msgType is 9. A failed send with
     * msgType 9 leaves the cache untouched.
     */
    public static void cacheAfterSend(SendMsgResponse rpcResult, SendMessageItem sendItem) {
        Logger.trace("yzj-im", "CacheMsgManager cacheAfterSend start, "
                + "thread name = " + Thread.currentThread().getName());
        if (rpcResult.isOk()) {
            if (sendItem.msgType == 9) {
                RecMessageItem recMessageItem = sendItem.changeToRec(null);
                if (null != recMessageItem
                        && MessageRules.ifWithdrawMsg(recMessageItem)) {
                    try {
                        // An empty paramJson starts a fresh object. If the existing text fails to
                        // parse, the exception is printed and paramJson keeps its old value, but
                        // handleWithdrawEventMsg below still runs.
                        JSONObject obj = TextUtils.isEmpty(recMessageItem.paramJson) ? new JSONObject() : new JSONObject(recMessageItem.paramJson);
                        obj.put("withdrawMsgType", "replace");
                        recMessageItem.paramJson = obj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MsgCacheItem.handleWithdrawEventMsg(null,sendItem.groupId,recMessageItem);
                }
            } else {
                // A failed delete is logged and swallowed, so the save below still runs; an empty
                // msgId skips the delete.
                try {
                    RecMessageItem say = new RecMessageItem();
                    say.msgId = sendItem.msgId;
                    if (!StringUtils3.isEmpty(say.msgId)) {
                        Cache.deleteMsg(rpcResult.getGroupId(), say);
                    }
                } catch (Exception e) {
                    Logger.i("ChatActivity", "deleteMsg: " + e.getMessage());
                }

                // Conversion uses the response, and both saves key on rpcResult.getGroupId(), not
                // on sendItem.groupId as cacheBeforeSend did.
                RecMessageItem recMessageItem = sendItem.changeToRec(rpcResult);
                Cache.saveMsg(rpcResult.getGroupId(),recMessageItem,false, "cache_after_send");
                Cache.savePublicMsg(sendItem.publicId, rpcResult.getGroupId(), recMessageItem);

            }
        } else {
            if (sendItem.msgType != 9) {
                // The state update uses the local group and message ids, since a failed send has
                // no server result to key on.
                MsgCacheItem.updateState(sendItem.groupId, sendItem.msgId, 5);
                // 对特定错误码，把失败原因写入本地参数
                if (ChatConstants.isAppMsgType(rpcResult.getErrorCode())){
                    // Example: with param null the stored string becomes
                    // {"__android_local_param":{"send_fail_err_msg":"<error>"}}; with param
                    // {"a":1} the key a is kept beside it. Unparsable param text is treated like
                    // null.
                    JSONObject paramJsonJSONObject;
                    if (sendItem.param != null) {
                        try {
                            paramJsonJSONObject = new JSONObject(sendItem.param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            paramJsonJSONObject = null;
                        }
                    } else {
                        paramJsonJSONObject = null;
                    }
                    if (paramJsonJSONObject == null) {
                        paramJsonJSONObject = new JSONObject();
                    }
                    // optJSONObject also returns null when the key holds a non-object value, so
                    // such a value is replaced by an empty object.
                    if (paramJsonJSONObject.optJSONObject("__android_local_param") == null) {
                        try {
                            paramJsonJSONObject.put("__android_local_param", new JSONObject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (paramJsonJSONObject.optJSONObject("__android_local_param") != null) {
                        try {
                            paramJsonJSONObject.optJSONObject("__android_local_param").put("send_fail_err_msg", rpcResult.getError());
                            MsgCacheItem.updateParamJsonStr(sendItem.groupId, sendItem.msgId, paramJsonJSONObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs for every failed send with msgType other than 9, whatever the error code.
                XTMessageDataHelper mMsgDataHelper = new XTMessageDataHelper(AppContextHolder.getContext(), 0,null);
                mMsgDataHelper.clearLastMsgType(sendItem.groupId);
            }
        }
        Logger.trace("yzj-im", "CacheMsgManager cacheAfterSend end");
    }

    /**
     * msgType 9 is never pre-cached. The item is only saved when publicId or groupId is non-empty;
     * with both empty, only the sendTime default is applied.
     */
    public static void cacheBeforeSend(SendMessageItem sendItem) {
        Logger.trace("yzj-im", "CacheMsgManager cacheBeforeSend start, "
                + "thread name = " + Thread.currentThread().getName());
        if (sendItem.msgType == 9) {
            return;
        }
        if (TextUtils.isEmpty(sendItem.sendTime)) {
            // The filled-in sendTime is written back to sendItem, so later use of the same item
            // sees the same time.
            sendItem.sendTime = TimeUtils.formatDateTime(System.currentTimeMillis());
        }
        if (!TextUtils.isEmpty(sendItem.publicId) || !TextUtils.isEmpty(sendItem.groupId)) {
            RecMessageItem chatRec = sendItem.changeToRec(null);
            // Copied explicitly so the cached entry carries the sendTime that was just set.
            chatRec.sendTime = sendItem.sendTime;
            Cache.saveMsg(sendItem.groupId, chatRec,false, "cache_before_send");
            Cache.savePublicMsg(sendItem.publicId, sendItem.groupId, chatRec);

        }
        Logger.trace("yzj-im", "CacheMsgManager cacheBeforeSend end");
    }
}
