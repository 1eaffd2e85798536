package messaging;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgExtFieldsStore;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.entity.MessageChange;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.util.UrlUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.audio.SendCallback;
import app.im.BaseImClient;
import app.im.ResultCallback;
import app.sync.MessageSyncManager;
import cmdtask.CommandTask;
import config.AppContextHolder;
import event.MessageChangeDirectPushEvent;
import imresult.GroupListResult;
import imresult.MsgListResult;
import log.Logger;
import publicaccount.GroupListResponse;
import requesttask.LongLinkHttpTask;
import rules.MessageRules;
import result.SendResult;
import settings.AppSettings;
import settings.SettingsStore;

/**
 * The app's IM service over the IM SDK: keeps the signed-in user's long link open while the app
 * is in the foreground, syncs the chat list, fetches and sends messages, and handles the server's
 * pushes (a new message makes the chat list sync; a message's change is kept and told to the open screens; an
 * extension command goes to its delegate).
 */
public class MessageService implements MarsServiceProxy.PushListener {
    private static final MessageService INSTANCE = new MessageService();

    private volatile boolean foreground;

    public static MessageService getInstance() {
        return INSTANCE;
    }

    /** Called at the main process's start; the long link itself opens in setForeground(true). */
    public void init(Context context) {
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (foreground) {
            onForeground();
        }
    }

    /** Opens the long link of the signed-in user; nothing happens without one. */
    public void onForeground() {
        String userId = Me.get().id;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MarsServiceProxy.getInstance().connect(userId, SettingsStore.getInstance().getOpenToken(), this);
    }

    public void sendHeartBeat(String reason) {
        MarsServiceProxy.getInstance().send(new CommandTask("heartbeat", reason));
    }

    /** Closes the long link (sign-out, switching accounts). */
    public void stop() {
        MarsServiceProxy.getInstance().disconnect();
    }

    public void reset() {
        stop();
    }

    @Override
    public void onConnectChanged(boolean connected) {
        Logger.info("yzj-im", "MessageService long link " + (connected ? "up" : "down"));
        if (connected) {
            loadGroups(false, Cache.getLastUpdateTime(AppSettings.getInstance().getNetworkId()));
        }
    }

    @Override
    public void onPush(String cmd, String body) {
        Logger.info("yzj-im", "MessageService push " + cmd + " " + body);
        try {
            JSONObject json = TextUtils.isEmpty(body) ? new JSONObject() : new JSONObject(body);
            if ("newMsg".equals(cmd)) {
                loadGroups(json.optString("groupId").endsWith("_ext"),
                        Cache.getLastUpdateTime(AppSettings.getInstance().getNetworkId()));
            } else if ("msgChange".equals(cmd)) {
                onMessageChange(json);
            } else if ("extCmd".equals(cmd)) {
                // an extension command (e.g. groupAppUpdate): {cmd, updateTime, ...} to its delegate
                DelegateHelper.INSTANCE.parseExtCmd(json.optString("cmd"), json.optLong("updateTime"), json);
            }
        } catch (JSONException e) {
            Logger.warn("yzj-im", "MessageService bad push: " + e.getMessage());
        }
    }

    /**
     * A change to a stored message ({groupId, msgId, type, params}): an edit ("msgEdit", params [content, the edit's
     * ext field]) is kept with the message; the open screens are told.
     */
    private void onMessageChange(JSONObject json) {
        MessageChange change = new MessageChange();
        change.groupId = json.optString("groupId");
        change.msgId = json.optString("msgId");
        change.type = json.optString("type");
        JSONArray params = json.optJSONArray("params");
        change.params = new Object[params == null ? 0 : params.length()];
        for (int i = 0; i < change.params.length; i++) {
            change.params[i] = params.opt(i);
        }
        if ("msgEdit".equals(change.type) && change.params.length > 1) {
            MsgExtFieldsStore.save(change.groupId, change.msgId, change.type, (String) change.params[1]);
        }
        EventBus.getDefault().post(new MessageChangeDirectPushEvent(change));
    }

    /**
     * Asks for the chats changed since updateTime (all of them when it is empty), stores them and
     * tells the sync listeners (type 10) with the list.
     */
    public void loadGroups(boolean isExt, String updateTime) {
        ResultCallback<GroupListResult<GroupInfo>> callback = result -> onGroups(result);
        if (isExt) {
            BaseImClient.getInstance().getStatus().sendMessage("loadGroups", updateTime, callback);
        } else {
            BaseImClient.getInstance().getStatus().recallMessage("loadGroups", updateTime, callback);
        }
    }

    private void onGroups(GroupListResult<GroupInfo> result) {
        GroupListResponse response = new GroupListResponse();
        if (result == null) {
            response.decode("{\"success\":false}");
        } else {
            try {
                JSONArray list = new JSONArray();
                for (GroupInfo info : result.list) {
                    list.put(info.json);
                }
                JSONObject data = new JSONObject().put("list", list).put("more", result.more)
                        .putOpt("updateTime", result.updateTime);
                response.decode(new JSONObject().put("success", true).put("data", data).toString());
            } catch (JSONException e) {
                response.decode("{\"success\":false}");
            }
        }
        if (response.isOk() && !response.getGroups().isEmpty()) {
            XTMessageDataHelper helper = new XTMessageDataHelper(AppContextHolder.getContext(), 0, null);
            // the chats' members, before the chats show: persons not yet known are kept, each chat's member list replaced
            for (Group group : response.getGroups()) {
                PersonCacheDao.getInstance().saveList(group.paticipant, true, false);
            }
            helper.bulkUpsertByGroup(response.getGroups(), false);
            helper.bulkUpdateGroups(response.getGroups());
            Cache.setLastUpdateTime(AppSettings.getInstance().getNetworkId(), response.getUpdateTime());
        }
        MessageSyncManager.getInstance().notifyListeners(10, response);
    }

    /**
     * One page of a chat's messages: queryType 1 pages the chat requestId around msgId in the
     * direction getMsgType ("old", "new", "middle", "newest"), 3 the page around the anchor message.
     */
    public void fetchMsgList(String requestId, String anchorMsgId, int queryType, String msgId,
                             String getMsgType, int pageSize, app.audio.ResultCallback<Response> callback) {
        MsgListRequest request = new MsgListRequest(requestId, queryType == 3 ? anchorMsgId : msgId,
                queryType == 3 ? "middle" : getMsgType, pageSize);
        MarsServiceProxy.getInstance().send(new LongLinkHttpTask<MsgListResult>(request) {
            @Override
            protected void onResult(Response<MsgListResult> response) {
                callback.onResult(response);
            }
        });
    }

    /** The newest page did not reach msgId: the cached messages below it are not continuous. */
    public void handleNewestHasMore(String groupId, String msgId) {
        Logger.info("yzj-im", "MessageService newest page of " + groupId + " does not reach " + msgId);
    }

    /** Reports the messages of a group up to endMsgId as read. */
    public void readPreMsg(String groupId, String startMsgId, String endMsgId, ResultCallback<Boolean> callback) {
        BaseImClient.getInstance().getSession().checkStatus(groupId, endMsgId, Me.get().id, callback);
    }

    /** Sends an item through the IM SDK; the callback gets the result with the item set. */
    public void sendMessage(final SendMessageItem item, final SendCallback<SendResult> callback) {
        YunMessage message = new YunMessage();
        message.groupId = item.groupId;
        message.userId = item.toUserId;
        message.publicId = item.publicId;
        message.clientMsgId = item.msgId;
        message.msgType = item.msgType;
        message.msgLen = item.msgLen;
        message.content = item.content;
        message.param = item.param;
        message.localPath = item.localPath;
        BaseImClient.getInstance().getDeviceInfo().sendYunMessage(message, result -> {
            result.setSendItem(item);
            callback.onResult(result);
        });
    }

    /** The message-list request of fetchMsgList; its answer is {"list": [messages], "more": bool}. */
    private static class MsgListRequest extends PureJSONRequest<MsgListResult> {
        private final String groupId;
        private final String msgId;
        private final String type;
        private final int count;

        MsgListRequest(String groupId, String msgId, String type, int count) {
            super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/v2/getMsgList.action"), null);
            this.groupId = groupId;
            this.msgId = msgId;
            this.type = type;
            this.count = count;
        }

        @Override
        public String getPureJSON() throws JSONException {
            return new JSONObject().put("groupId", groupId).putOpt("msgId", msgId).put("type", type)
                    .put("count", count).toString();
        }

        @Override
        protected MsgListResult parse(String data) throws ParseException {
            try {
                JSONObject json = new JSONObject(data);
                MsgListResult result = new MsgListResult();
                result.messageList = new ArrayList<>();
                result.msgs = new ArrayList<>();
                JSONArray list = json.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    RecMessageItem item = RecMessageItem.parse(list.getJSONObject(i));
                    item.syncFlag = 1; // the server holds it
                    result.messageList.add(item);
                    if (!MessageRules.ifWithdrawMsg(item)) {
                        result.msgs.add(MessageRules.transMsg(item));
                    }
                }
                result.hasMore = json.optBoolean("more");
                result.count = count;
                result.isAllEventMsg = !result.messageList.isEmpty() && result.msgs.isEmpty();
                return result;
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }
    }
}
