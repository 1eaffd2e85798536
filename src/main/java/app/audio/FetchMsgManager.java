/*
 * Runs one chat page fetch from request to UI callback. loadMessages picks the id and query type
 * from the constructor fields, then requestMessages calls MessageService. onPageFetched, on the
 * service's callback thread, may re-request a bigger page, sorts and caches the list, and posts
 * onPageResponse to the main looper. onPageResponse reports errors, may fetch again, updates the
 * group's last message and unread count, and ends in FetchCallback.onSuccess or onError. groupId
 * is shared state: when it starts empty, it is filled from the first non-empty page.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvenix.android.dao.XTMessageDataHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import app.util.DensityUtil;

import app.message.ChatAdapterWrapper;

import messaging.MessageService;

import imresult.MsgListResult;

import config.AppContextHolder;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

import log.Logger;

/**
 * 负责聊天消息的拉取流程：网络请求、缓存写入和最后消息更新
 */
public class FetchMsgManager {

    /**
     * Not final: onPageFetched sets it from the newest fetched message while it is empty.
     */
    private String groupId;
    private final String fallbackGroupId;
    private final String anchorMsgId;
    private final FetchCallback listener;
    /**
     * Starts false; only setMarkReadEnabled turns on markMessagesRead after a last-message update.
     */
    private boolean markReadEnabled;

    public FetchMsgManager(String groupId, String fallbackGroupId, String anchorMsgId,
                            FetchCallback listener) {
        this.groupId = groupId;
        this.fallbackGroupId = fallbackGroupId;
        this.anchorMsgId = anchorMsgId;
        this.listener = listener;
    }

    /**
     * 发起消息拉取请求
     */
    @SuppressLint("CheckResult")
    public void loadMessages(String msgId, String getMsgType, int bizCode) {
        Logger.trace("yzj-im", "FetchMsgManager requestMsgList start, thread name = "
                + Thread.currentThread().getName());
        String requestId;
        int queryType;
        // Precedence: a non-empty anchorMsgId wins even when groupId is empty (query type 3).
        // Otherwise fallbackGroupId gives type 2 and groupId gives type 1.
        if (!TextUtils.isEmpty(anchorMsgId)) {
            requestId = this.groupId;
            queryType = 3;
        } else if (!TextUtils.isEmpty(fallbackGroupId)) {
            requestId = fallbackGroupId;
            queryType = 2;
        } else if (!TextUtils.isEmpty(groupId)) {
            requestId = this.groupId;
            queryType = 1;

        } else {
            // With no usable id, the method returns without calling the listener.
            return;
        }

        // bizCode 200 (BIZ_PREV_PAGE in bizCodeNames) asks for 60 messages; every other code asks
        // for 20.
        int pageSize = (bizCode == 200) ? 60 : 20;
        requestMessages(requestId, anchorMsgId, queryType, msgId, getMsgType,
                bizCode, pageSize);
    }

    private void requestMessages(String requestId, String anchorMsgId, int queryType,
                                 String msgId, String getMsgType, int bizCode, int pageSize) {
        // The callback captures every argument, so a re-request from onPageFetched can repeat the
        // same query with only the page size changed.
        ResultCallback<Response> resultCallback = new ResultCallback<Response>() {
            @Override
            public void onResult(Response response) {
                onPageFetched(bizCode, pageSize, requestId, anchorMsgId, queryType,
                        msgId, getMsgType, response);
            }
        };
        MessageService.getInstance().fetchMsgList(requestId, anchorMsgId, queryType,
                msgId, getMsgType, pageSize, resultCallback);
    }

    private void onPageFetched(final int bizCode, final int pageSize, final String requestId,
                               final String anchorMsgId, final int queryType,
                               final String msgId, final String getMsgType,
                               final Response response) {
        Logger.trace("yzj-im", "FetchMsgManager requestMsgList onCallBack start, "
                + "thread name = " + Thread.currentThread().getName());
        // A null response returns before anything is posted, so the listener is never called for
        // it.
        if (response == null) {
            return;
        }
        if (response.getResult() != null
                && CollectionUtils.isNotEmpty(((MsgListResult) response.getResult()).messageList)) {
            List<RecMessageItem> messageItems = ((MsgListResult) response.getResult()).messageList;

            // 页面大小为 20 时，若包含可合并的系统消息，则重拉一大页
            boolean checkMerge = (bizCode == 101
                    || bizCode == 102);
            // Example: bizCode 101, pageSize 20, hasMore true and a mergeable system message in
            // the page: the same query is sent again with 60 and nothing is cached or reported for
            // this page. The retry has pageSize 60, so it cannot trigger again.
            if (checkMerge && ((MsgListResult) response.getResult()).hasMore
                    && pageSize == 20
                    && ChatAdapterWrapper.hasMergeableSystemMessages(messageItems)) {
                requestMessages(requestId, anchorMsgId, queryType, msgId,
                        getMsgType, bizCode, 60);
                Logger.trace("yzj-im", "FetchMsgManager requestMsgList onCallBack, "
                        + "包含可合并的系统消息, 重拉一大页, return");
                return;
            }

            // Sorts ascending by comparing sendTime strings, which must be non-null on every item;
            // the last element is then the latest by that order.
            Collections.sort(messageItems, new Comparator<RecMessageItem>() {
                @Override
                public int compare(RecMessageItem o1, RecMessageItem o2) {
                    return o1.sendTime.compareTo(o2.sendTime);
                }
            });
            RecMessageItem recMessageItem = messageItems.get(messageItems.size() - 1);
            // Only the first non-empty page fills an empty groupId; later pages cache under the
            // same value.
            if (TextUtils.isEmpty(this.groupId)) {
                this.groupId = recMessageItem.groupId;
            }
            String cacheMsgId = msgId;
            // For "newest" with more pages pending, the service is told first and the list is
            // cached with an empty msgId instead of the requested one.
            if ("newest".equals(getMsgType)
                    && ((MsgListResult) response.getResult()).hasMore) {
                MessageService.getInstance().handleNewestHasMore(this.groupId, msgId);
                cacheMsgId = "";
            }
            Cache.saveMsgList(this.groupId, getMsgType, cacheMsgId,
                    messageItems, "msg_list");
        }

        // Posted even when the result or its list is empty, so every non-null response reaches
        // onPageResponse on the main thread.
        new Handler(Looper.getMainLooper())
                .post(() -> onPageResponse(response, bizCode, getMsgType, msgId));
    }

    private void onPageResponse(final Response response, final int bizCode,
                                final String getMsgType, final String msgId) {
        Logger.trace("yzj-im", "FetchMsgManager requestMsgList onCallBack runOnUI start, "
                + "thread name = " + Thread.currentThread().getName());
        // A missing error object is reported with the code and message of a default
        // NetworkException.
        if (!response.isSuccess() || response.getResult() == null) {
            if (response.getError() != null) {
                listener.onError(response.getError().getErrorCode(),
                        response.getError().getErrorMessage(), bizCode);
            } else {
                NetworkException e = new NetworkException();
                listener.onError(e.getErrorCode(),
                        e.getErrorMessage(), bizCode);
            }
            return;
        }
        List<RecMessageItem> rawMessages = ((MsgListResult) response.getResult()).messageList;
        // msgs is the list handed to the listener; rawMessages, the full list, serves only for
        // logging and the refetch check.
        List<RecMessageItem> messages = ((MsgListResult) response.getResult()).msgs;
        if (messages == null) {
            messages = new ArrayList<>();
        }

        Logger.record("yzj-im", String.format(Locale.US,
                "FetchMsgManager requestMsgList onCallBack runOnUI, "
                        + "拉到%d条消息，过滤掉事件消息后为%d条",
                (rawMessages == null ? 0 : rawMessages.size()), messages.size()));
        if (rawMessages != null && rawMessages.size() > 0) {
            RecMessageItem lastMsg = rawMessages.get(rawMessages.size() - 1);
            // Refetches when the whole page consisted of event messages, the page was full (size
            // equals count), bizCode is 104 and more pages exist.
            if (((MsgListResult) response.getResult()).isAllEventMsg
                    && rawMessages.size() == ((MsgListResult) response.getResult()).count
                    && bizCode == 104
                    && ((MsgListResult) response.getResult()).hasMore) {
                Logger.record("yzj-im", "FetchMsgManager requestMsgList onCallBack runOnUI, "
                        + "下翻页且more=true，再拉，返回");
                // Continues from the last raw message with the same type and bizCode; this page
                // gets no listener call, and the new request reports instead.
                loadMessages(lastMsg.msgId,
                        getMsgType, bizCode);
                return;
            }
        }

        // For "middle", the requested msgId must appear in the returned messages, or an error with
        // code 0 is reported in place of success.
        if (TextUtils.equals(getMsgType, "middle")) {
            int index = DensityUtil.indexOf(messages, data -> isSameMsg(msgId, data));
            if (index == -1) {
                listener.onError(0, "_android_local_no_exist", bizCode);
                return;
            }
        }

        if (messages.size() > 0 && !TextUtils.isEmpty(groupId)) {
            // bizCode 101 always updates; 102 or 103 update only for "newest" or when hasMore is
            // false. For example, 102 with "older" and hasMore true does not.
            boolean updateLastMsg = bizCode == 101;
            if (!updateLastMsg) {
                if (bizCode == 102
                        || bizCode == 103) {
                    if ("newest".equals(getMsgType)
                            || !((MsgListResult) response.getResult()).hasMore) {
                        updateLastMsg = true;
                    }
                }
            }
            if (updateLastMsg) {
                RecMessageItem lastMessage = messages.get(messages.size() - 1);
                updateLastMsg(groupId, lastMessage);
                // Only runs after a last-message update, so it follows the same bizCode rule.
                if (markReadEnabled) {
                    markMessagesRead(groupId, messages);
                }
            }
        }

        // getNewMsgMode is 0 for any type other than "newest", 1 for "newest" without more pages,
        // and 2 for "newest" with more.
        int getNewMsgMode = 0;
        if ("newest".equals(getMsgType)) {
            if (!((MsgListResult) response.getResult()).hasMore) {
                getNewMsgMode = 1;
            } else {
                getNewMsgMode = 2;
            }
        }


        listener.onSuccess(messages, getMsgType, bizCode, false, getNewMsgMode);
    }

    /**
     * Used only by getBizName; a code not listed here returns null.
     */
    private static final Map<Integer, String> bizCodeNames = new HashMap<>();
    static {
        bizCodeNames.put(101, "BIZ_INIT_LATEST_PAGE");
        bizCodeNames.put(102, "BIZ_INIT_LOOP_GET_ALL");
        bizCodeNames.put(103, "BIZ_ON_NEW_MSG");
        bizCodeNames.put(104, "BIZ_NEXT_PAGE");
        bizCodeNames.put(200, "BIZ_PREV_PAGE");
        bizCodeNames.put(300, "BIZ_JUMP");
        bizCodeNames.put(301, "BIZ_JUMP_ENTER");
        bizCodeNames.put(302, "BIZ_JUMP_ENTER_GET_OLD");
        bizCodeNames.put(303, "BIZ_JUMP_ENTER_GET_LATEST");
        bizCodeNames.put(400, "BIZ_FETCH_WITH_EMPTY_ID_ON_RECV_NEW_MSG");
        bizCodeNames.put(401, "BIZ_JUMP_ENTER_MIDDLE_OLD_NEW");
        bizCodeNames.put(500, "BIZ_GET_FIRST_PAGE_UNREAD_MSGS");
    }

    public static String getBizName(int bizCode) {
        return bizCodeNames.get(bizCode);
    }

    /**
     * Returns the same literal the fetch code compares getMsgType against.
     */
    public static String getNewestTag() {
        return "newest";
    }

    public void setMarkReadEnabled(boolean enabled) {
        this.markReadEnabled = enabled;
    }

    /**
     * A null item or null msgId never matches, even when msgId is null too.
     */
    private static boolean isSameMsg(String msgId, RecMessageItem data) {
        return data != null && data.msgId != null && data.msgId.equals(msgId);
    }

    /**
     * Both methods are called on the main thread from onPageResponse; fromCache is always false
     * from this class.
     */
    public interface FetchCallback {
        void onSuccess(@NonNull List<RecMessageItem> messages, String getMsgType,
                       int bizCode, boolean fromCache, int getNewMsgMode);

        void onError(int code, String msg, int bizCode);
    }

    /**
     * Static and asynchronous through RxUtils.execute. The group's last message is replaced only
     * when the group is cached, the msgId differs from group.lastMsgId, and the new sendTime
     * string is later than the stored one or either time is empty.
     */
    public static void updateLastMsg(final String groupId, final RecMessageItem recMessageItem) {
        if (recMessageItem == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        RxUtils.execute(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                XTMessageDataHelper helper = new XTMessageDataHelper(
                        AppContextHolder.getContext(), 0, "");
                Group group = Cache.getGroup(groupId);
                if (group == null) {
                    return;
                }
                if (TextUtils.equals(group.lastMsgId, recMessageItem.msgId)) {
                    return;
                }
                group.groupId = groupId;
                // Example: stored "2" and new "1" compare as 1 >= 0 and stop the update; a missing
                // stored time lets it through.
                if (group.lastMsg != null
                        && !TextUtils.isEmpty(group.lastMsg.sendTime)
                        && !TextUtils.isEmpty(recMessageItem.sendTime)
                        && group.lastMsg.sendTime.compareTo(recMessageItem.sendTime) >= 0) {
                    return;
                }
                group.lastMsg = recMessageItem;
                helper.updateLastMsgInfo(group);
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        });
    }

    /**
     * Resets the group's unread count to 0 only when the last message in the list reports
     * isLeftShow(); an empty list changes nothing.
     */
    public static void markMessagesRead(final String groupId, final List<RecMessageItem> messages) {
        RxUtils.execute(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (messages.size() > 0
                        && messages.get(messages.size() - 1)
                        .isLeftShow()) {
                    new XTMessageDataHelper(AppContextHolder.getContext(), 0, null)
                            .updateLastUnReadCount(groupId, 0);
                }
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        });
    }
}
