package app.sync;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.framework.router.Router2;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.UserPrefs;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.message.dispatch.MessageHandler;
import app.prefs.TeamConfig;
import config.AppContextHolder;
import messaging.MessageService;
import publicaccount.GroupListRequest;
import publicaccount.GroupListResponse;
import publicaccount.PublicAccountListRequest;
import publicaccount.PublicAccountListResponse;
import thread.ThreadPool;

/**
 * Keeps the local store in step with the server outside the long link's pushes: the chat list
 * (through MessageService), the public accounts and their chats, and it tells the listeners
 * registered through MessageDispatcher (type 10: the chat list was loaded, type 7: the public
 * accounts were) with the answer. It also knows which chat is open.
 */
public class MessageSyncManager {
    private static final MessageSyncManager INSTANCE = new MessageSyncManager();

    private final List<MessageHandler> listeners = new CopyOnWriteArrayList<>();
    private volatile String currentGroupId;

    public static MessageSyncManager getInstance() {
        return INSTANCE;
    }

    public void addListener(MessageHandler handler) {
        listeners.remove(handler);
        listeners.add(handler);
    }

    public void removeListener(MessageHandler handler) {
        listeners.remove(handler);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void notifyListeners(int type, BaseOpenResponse response) {
        for (MessageHandler handler : listeners) {
            if (handler.getType() == type) {
                handler.onResponse(response);
            }
        }
    }

    /** The chat on screen (ChatActivity sets it while open), or null. */
    public String getCurrentGroupId() {
        return currentGroupId;
    }

    public void setCurrentGroupId(String groupId) {
        currentGroupId = groupId;
    }

    /** Signing out of an account: its long link and sync listeners go. */
    public void resetMarsAccount(String key) {
        MessageService.getInstance().stop();
        listeners.clear();
        currentGroupId = null;
    }

    /** Loads every chat again from the server (not only the changed ones). */
    public void saveAllGroups() {
        MessageService.getInstance().loadGroups(false, "");
    }

    /** The public accounts changed on the server at lastUpdateTime: load them and their chats. */
    public void syncPublicAccounts(String lastUpdateTime, String meLastUpdateTime) {
        ThreadPool.getExecutor().submit(() -> {
            PublicAccountListResponse accounts = new PublicAccountListResponse();
            NetClient.send(new PublicAccountListRequest(), accounts);
            if (accounts.isOk()) {
                UserPrefs.setPublicAccoutLastUpdateTime(lastUpdateTime);
                loadPublicGroups();
            }
            notifyListeners(7, accounts);
        });
    }

    /** Loads the chats of the public accounts the user follows. */
    public void syncOpenServerMessages() {
        ThreadPool.getExecutor().submit(this::loadPublicGroups);
    }

    private void loadPublicGroups() {
        GroupListRequest request = new GroupListRequest();
        request.setLastUpdateTime("");
        GroupListResponse response = new GroupListResponse();
        NetClient.send(request, response);
        if (response.isOk() && !response.getGroups().isEmpty()) {
            new XTMessageDataHelper(AppContextHolder.getContext(), 3, null).bulkUpdateGroups(response.getGroups());
        }
    }

    /** The to-do notices changed at updateTime; the time is kept as the one seen last. */
    public void selectTodoNotices(long updateTime) {
        TeamConfig.putLong("todo_notice_updatetime", updateTime);
    }

    /**
     * Asks for the company's cloud parameters once with this flag (on a worker thread): the team's
     * settings ("colleague_data_json", applied to TeamConfig) and the feature switches take those the
     * company has, and the time of it is kept.
     */
    public void syncMCloudParams(String flag) {
        Response<String> response = NetManager.getInstance().performRequest(
                new JSONRequest("/openaccess/mcloud/getParams", "{}", null));
        if (!response.isSuccess()) {
            return;
        }
        try {
            JSONObject params = new JSONObject(response.getResult());
            if (params.length() > 0) {
                TeamConfig.putString("colleague_data_json", params.toString());
                TeamConfig.applyServerConfig(params);
                FeatureConfigsManager.getInstance().save(params);
            }
            UserPrefs.setMCloudParamLastUpdateTime(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the person's card through its route (a chat's group does not change which card). */
    public void startUserInfoActivity(Activity activity, String personId, Group group) {
        if (!TextUtils.isEmpty(personId) && !personId.startsWith("XT-") && !personId.startsWith("EXT_")) {
            Bundle extras = new Bundle();
            extras.putString("userId", personId);
            Router2.openUrl(activity, "gardavex://person/detail", extras);
        }
    }
}
