/*
 * Sends messages to the favorites service through FavoriteCheckRequest and, on success, opens
 * CollectionClassChooseActivity with the request's JSON. A message can come from the caller, a
 * cached id or a list. Single messages go through the same checks: null gives a failure toast,
 * status 5 gives a different toast, and local-only keys are stripped from paramJson. Every request
 * shows the shared LoadingDialogs instance before sending and dismisses it in the main-thread
 * callback after the toast or navigation.
 */
package app.audio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.FavoriteCheckRequest;
import com.galvonex.ui.activity.CollectionClassChooseActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LoadingDialogs;
import app.util.ToastUtils;

/**
 * 收藏工具类，统一入口，统一处理错误提示等
 */
@SuppressLint("CheckResult")
public class CollectionHelper {

    /**
     * 移除本地参数，不发送到服务器
     */
    private static RecMessageItem stripLocalParams(RecMessageItem item) {
        // Mutates the given item and returns that same instance. Example:
        // {"oriPath":"x","width":10,"text":"hi"} becomes {"text":"hi"}. Empty or unparsable
        // paramJson is written back unchanged.
        String json = item.paramJson;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("oriPath")) {
                    obj.remove("oriPath");
                }
                if (obj.has("sendOriginImg")) {
                    obj.remove("sendOriginImg");
                }
                if (obj.has("msgType")) {
                    obj.remove("msgType");
                }
                if (obj.has("width")) {
                    obj.remove("width");
                }
                if (obj.has("height")) {
                    obj.remove("height");
                }
                json = obj.toString();
            } catch (JSONException ignored) {
            }
        }
        item.paramJson = json;
        return item;
    }

    /**
     * 批量收藏消息列表
     */
    public static void collectMessageList(Activity activity, List<RecMessageItem> messageItemList, String groupId,
                                          String groupName, String groupTitle) {
        // A null list or empty group id fails at once; an empty list is not caught here and goes
        // on to the batch request.
        if (messageItemList == null || TextUtils.isEmpty(groupId)) {
            ToastUtils.show(activity, activity.getString(R.string.collection_fail));
            return;
        }

        // 只有一条消息，用单条收藏路径
        if (messageItemList.size() == 1) {
            // A single message takes the doCollect path, with its status-5 check and param
            // stripping. The batch path below does neither.
            collectMessage(activity, messageItemList.get(0));
            return;
        }

        // 多条消息，走批量收藏
        String name = "";
        int type = 0;
        // Unlike the single-message paths, the group name is taken here for any group type. A
        // missing group leaves name "" and type 0.
        Group group = Cache.getGroup(groupId);
        if (group != null) {
            name = group.groupName;
            type = group.groupType;
        }

        final FavoriteCheckRequest request = new FavoriteCheckRequest(null);

        // Both the caller's groupName and the cached group name are sent: the first through
        // setParam, the second through setSourceGroupProperties.
        request.setParam(messageItemList, groupId, groupName, groupTitle);
        request.setSourceGroupProperties(name, type);
        // Shown before the request starts; only the callback below dismisses it.
        LoadingDialogs.getInstance().show(activity);
        NetManager.getInstance()
                .rxRequest(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<FavoriteCheckRequest.Result>>() {
                    @Override
                    public void accept(Response<FavoriteCheckRequest.Result> response) throws Exception {
                        // A null response gives the generic failure toast, an unsuccessful one
                        // shows the server's error text, and success opens the chooser with the
                        // request's JSON. The dialog is dismissed in all three cases.
                        if (response != null) {
                            if (response.isSuccess()) {
                                String title = request.getPureJSON();
                                CollectionClassChooseActivity.start(activity, title);
                            } else {
                                ToastUtils.show(activity, response.getError().getErrorMessage());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.collection_fail));
                        }
                        LoadingDialogs.getInstance().dismiss();
                    }
                });
    }

    /**
     * Shared by collectMessage, collectMessageAt and collectMessageWith. The groupId and groupName
     * arguments pass straight to setParam, while the source group is always looked up from the
     * message's own groupId.
     */
    private static void doCollect(Activity activity, RecMessageItem messageItem, String groupId, String groupName,
                                  int indexAt) {
        if (messageItem == null) {
            ToastUtils.show(activity, activity.getString(R.string.collection_fail));
            return;
        }

        // Items with status 5 are refused with their own message rather than the generic failure
        // toast.
        if (messageItem.status == 5) {
            ToastUtils.show(activity, activity.getString(R.string.send_fail_cannot_collection));
            return;
        }

        String name = "";
        int type = 0;
        // The group name is sent only for group type 2. For example, type 2 "Team" sends ("Team",
        // 2), and type 1 sends ("", 1).
        Group group = Cache.getGroup(messageItem.groupId);
        if (group != null) {
            type = group.groupType;
            if (type == 2) {
                name = group.groupName;
            }
        }

        final FavoriteCheckRequest request = new FavoriteCheckRequest(null);

        // The stripped item is the same object the caller passed in, so its paramJson stays
        // changed after this call.
        request.setParam(stripLocalParams(messageItem), groupId, groupName);
        request.setSourceGroupProperties(name, type);
        // indexAt is 0 from every caller except collectMessageAt.
        request.setPubAccArticleIndex(indexAt);
        LoadingDialogs.getInstance().show(activity);
        NetManager.getInstance()
                .rxRequest(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<FavoriteCheckRequest.Result>>() {
                    @Override
                    public void accept(Response<FavoriteCheckRequest.Result> response) throws Exception {
                        if (response != null) {
                            if (response.isSuccess()) {
                                String title = request.getPureJSON();
                                CollectionClassChooseActivity.start(activity, title);
                            } else {
                                ToastUtils.show(activity, response.getError().getErrorMessage());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.collection_fail));
                        }
                        LoadingDialogs.getInstance().dismiss();
                    }
                });
    }

    /**
     * 从缓存加载消息后收藏
     */
    public static void collectById(Activity activity, String msgId, String type) {
        // msgId and type are both needed as the cache lookup key; either one empty fails without
        // touching the cache.
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(type)) {
            ToastUtils.show(activity, activity.getString(R.string.collection_fail));
            return;
        }

        // A message not found in the cache yields null and the generic failure toast below.
        RecMessageItem item = MsgCacheItem.loadMsg(msgId, type);

        if (item == null) {
            ToastUtils.show(activity, activity.getString(R.string.collection_fail));
            return;
        }

        if (item.status == 5) {
            ToastUtils.show(activity, activity.getString(R.string.send_fail_cannot_collection));
            return;
        }

        // stripLocalParams edits the cached item object in place before it is sent.
        RecMessageItem messageItem = stripLocalParams(item);

        String name = "";
        int groupType = 0;
        Group group = Cache.getGroup(messageItem.groupId);
        if (group != null) {
            groupType = group.groupType;
            if (groupType == 2) {
                name = group.groupName;
            }
        }

        final FavoriteCheckRequest request = new FavoriteCheckRequest(null);

        // The single-argument setParam is used, so no group id, group name or article index is set
        // for this path.
        request.setParam(messageItem);
        request.setSourceGroupProperties(name, groupType);
        LoadingDialogs.getInstance().show(activity);
        NetManager.getInstance()
                .rxRequest(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<FavoriteCheckRequest.Result>>() {
                    @Override
                    public void accept(Response<FavoriteCheckRequest.Result> response) throws Exception {
                        if (response != null) {
                            if (response.isSuccess()) {
                                String title = request.getPureJSON();
                                CollectionClassChooseActivity.start(activity, title);
                            } else {
                                ToastUtils.show(activity, response.getError().getErrorMessage());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.collection_fail));
                        }
                        LoadingDialogs.getInstance().dismiss();
                    }
                });
    }

    /**
     * 收藏消息
     */
    public static void collectMessage(Activity activity, RecMessageItem messageItem) {
        // Passes null group data and article index 0.
        doCollect(activity, messageItem, null, null, 0);
    }

    public static void collectMessageAt(Activity activity, RecMessageItem item, int indexAt) {
        // Same as collectMessage, but passes the caller's index on to setPubAccArticleIndex.
        doCollect(activity, item, null, null, indexAt);
    }

    /**
     * 收藏消息，带群组和发送者信息
     */
    public static void collectMessageWith(Activity activity, RecMessageItem item, String groupId, String groupName) {
        // The given groupId and groupName reach only setParam; the source group properties still
        // come from the message's groupId.
        doCollect(activity, item, groupId, groupName, 0);
    }

}
