/*
 * Drives a chat message list on a RecyclerView. It keeps the displayed messages in `messages` and
 * holds newer arrivals in `pendingMessages`, and binds a ChatAdapter, with one view provider per
 * message entity class, inside a header/footer wrapper whose header is a loading view. Fetch
 * results come back through onFetchSuccess, and the type code there decides how they enter the
 * lists: merged, appended at the bottom, inserted at the top, buffered, or swapped in wholesale
 * for a jump to a message. Paging up and down first reads cached message slices on a background
 * thread, and `loadingMore` lets only one page load run at a time. Two scroll offsets, summed in
 * the scroll listener, drive the jump-to-bottom button, and the class also serves as the audio
 * controller's host and keeps the multi-select lists in the shared HighlightState.
 */
package app.message;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.DrawWordPopupWindow;
import com.melvenix.android.dailog.ViewFinder;
import com.melvenix.android.dao.MsgSliceStore;
import com.melvenix.android.dao.DraftDao;
import com.melvenix.android.ui.view.LoadingHeader;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.common.ui.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.galvonex.im.ChatViewHelper;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.chat.adapter.ChatAdapter;
import com.galvonex.im.chat.adapter.ChatItemDecoration;
import com.galvonex.im.chat.adapter.YZJLinearLayoutManager;
import com.galvonex.im.chat.adapter.data.ArrayRecMessageItemList;
import com.galvonex.im.chat.adapter.provider.CharExprProvider;
import com.galvonex.im.chat.entity.AdaptiveCardMsgEntity;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.CharExprMsgEntity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgAttach;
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
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.view.CusRecyclerView;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GroupMsgUnreadCountRequest;
import com.galvonex.utils.DateUtils;
import com.galvonex.utils.GroupDataUtils;
import com.galvonex.utils.RxUtils;

import app.util.ClickDetector;
import app.util.DensityUtil;
import common.DensityUtils;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;

import touch.DismissListener;
import touch.SelectionHelper;
import touch.SelectionInfo;

import event.NewMsgEvent;

import msgslice.MsgSlice;
import msgslice.SliceUtils;

import chat.action.AudioController;
import chat.action.ChatPresenter;

import chatstate.HighlightState;

import app.audio.FetchMsgManager;
import app.chat.helper.MessageItemFactory;

import chat.replymsg.ReplyImageProvider;
import chat.replymsg.ReplyLinkProvider;

import chat.provider.AdaptiveCardProvider;
import chat.provider.AppShareProvider;
import chat.provider.FileProvider;
import chat.provider.ImageProvider;
import chat.provider.ImageTextProvider;
import chat.provider.InteractiveCardProvider;
import chat.provider.MergeProvider;
import chat.provider.MiniProgramProvider;
import chat.provider.MultiImageTextProvider;
import chat.provider.RedPacketProvider;
import chat.provider.SmartDocProvider;
import chat.provider.SolitaireProvider;
import chat.provider.SystemMsgProvider;
import chat.provider.TextLinkProvider;
import chat.provider.TextProvider;
import chat.provider.TracelessProvider;
import chat.provider.UnknownProvider;
import chat.provider.VideoProvider;
import chat.provider.YZJCallProvider;
import chat.cardprovider.BusinessCardProvider;
import chat.voiceprovider.VoiceProvider;

import rules.MessageRules;
import workstatus.WorkStatusInfo;

import log.Logger;
import storage.AudioDirs;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONException;
import org.json.JSONObject;

import thread.ThreadPool;

import timeutil.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatAdapterWrapper implements AudioController.AudioHost {
    /**
     * The list the ChatAdapter draws, since the constructor hands this same instance to it, so any
     * change here must be followed by a notify on wrapperAdapter. The sorts below keep it in
     * ascending sendTime order, so index 0 is the oldest shown message and the last index is the
     * newest.
     */
    public final List<RecMessageItem> messages = new ArrayList<>();
    /**
     * Newer messages held back while the shown list is not the latest part of the conversation.
     * While this is non-empty, addMessage appends here instead of to messages.
     * refreshAndScrollToBottom swaps its content into messages, and findMessageIndex reports items
     * found here as -2.
     */
    public final List<RecMessageItem> pendingMessages = new ArrayList<>();
    /**
     * Earliest sendTime that has been at the top of the visible window. trackVisibleSendTime only
     * moves it backwards in time, unless a forced call resets it.
     */
    public String trackedSendTime;
    public AudioController presenter;
    /**
     * Set when an up or down page load starts and cleared when its result lands, either in the Rx
     * consumers or in onFetchSuccess cases 104 and 200. While it is set, further page loads are
     * ignored.
     */
    public AtomicBoolean loadingMore = new AtomicBoolean(false);
    public CusRecyclerView recyclerView;
    /**
     * sendTime of the first visible message at the last check. trackVisibleSendTime compares
     * against it to decide whether the visible window moved.
     */
    public String visibleSendTime;
    /**
     * Adds header rows before the chat items, so an adapter position equals getHeaderSize() plus
     * the index in messages.
     */
    final HeaderAndFooterWrapper wrapperAdapter;
    final FragmentActivity activity;
    public final SelectionHelper inputHelper = new SelectionHelper();
    private final AudioController.AudioSensorManager presenterHelper;
    private final ChatItemDecoration itemDecoration;
    private final ChatAdapter chatAdapter;
    private final YZJLinearLayoutManager layoutManager;
    private final boolean publicAccount;
    private final BaseGestureListener gestureListener;
    /**
     * Pixels scrolled since the last reset to 0. Integer.MAX_VALUE means tracking has not started
     * yet. Integer.MIN_VALUE means the user already scrolled more than pageHeightThreshold away,
     * which updateJumpToBottomButton passes on as its second flag.
     */
    public int screenScrollOffset = Integer.MAX_VALUE;
    /**
     * Same scheme as screenScrollOffset but with the smaller leaveBottomThreshold.
     * Integer.MIN_VALUE here also makes hasNewMessagesPending return false, so new messages no
     * longer auto-scroll the list.
     */
    public int bottomScrollOffset = Integer.MAX_VALUE;
    /**
     * First page of a jump to a message, kept while the older page around it is fetched under type
     * 302 and then joined with it.
     */
    private List<RecMessageItem> pendingJumpMessages;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Both values are adapter positions, so position 0 is the loading header and not a
            // message.
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            chatConfig.firstVisiblePos = firstVisible;
            chatConfig.lastVisiblePos = lastVisible;
            trackVisibleSendTime(firstVisible, false);
            // The loading header is at position 0, so seeing it while idle means the user reached
            // the top. The page load above is started unless the header is already in its Loading
            // state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisible == 0 && loadingHeader.getState() != LoadingHeader.State.Loading) {
                loadPrePage();
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                boolean atBottom = !recyclerView.canScrollVertically(1);
                // The list must be unable to scroll further down and the last adapter row must be
                // visible. Only then is the next page requested.
                if (atBottom && lastVisible == wrapperAdapter.getItemCount() - 1) {
                    loadNextPage();
                    // The bottom is only the real bottom when nothing is buffered. With pending
                    // messages the newest messages are not yet shown, so the jump tracking is
                    // kept.
                    if (pendingMessages.size() == 0) {
                        resetJumpToBottom("回到底部事件（滚动）");
                    }
                }

                if (activity != null && !activity.isFinishing()) {
                    // pendingScrollPos is set by the highlight helpers once a jump scroll ends.
                    // The row is redrawn again only when that value lies between the first and
                    // last visible positions, and it is then cleared so a later idle does not
                    // redraw it again.
                    if (chatConfig.pendingScrollPos != -1 && chatConfig.pendingScrollPos <= chatConfig.lastVisiblePos && chatConfig.pendingScrollPos >= chatConfig.firstVisiblePos) {
                        refreshItemAt(chatConfig.pendingScrollPos);
                    }

                    chatConfig.pendingScrollPos = -1;
                }
            }

        }

        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            chatConfig.firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            chatConfig.lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            trackVisibleSendTime(chatConfig.firstVisiblePos, false);
            // dy is negative when scrolling toward older messages, so the sum drops below zero as
            // the user moves up. Example: at a density of 3, the 48 dp threshold is 144 px, so
            // after 150 px of upward scroll the sum is -150 < -144 and onLeaveBottomArea fires
            // once. It fires only once because that call sets the value to MIN_VALUE, which stops
            // the summing.
            if (bottomScrollOffset != Integer.MIN_VALUE && bottomScrollOffset != Integer.MAX_VALUE) {
                bottomScrollOffset += dy;
                boolean offsetConditionMet = bottomScrollOffset < -leaveBottomThreshold;
                if (offsetConditionMet) {
                    onLeaveBottomArea("脱离底部事件（滚动、跳离）");
                }
            }

            // Same accumulation against the 800 dp pageHeightThreshold. Setting MIN_VALUE first
            // makes the button update below fire only once and tells it the user went far away.
            if (screenScrollOffset != Integer.MIN_VALUE && screenScrollOffset != Integer.MAX_VALUE) {
                screenScrollOffset += dy;
                if (screenScrollOffset < -pageHeightThreshold) {
                    screenScrollOffset = Integer.MIN_VALUE;
                    updateJumpToBottomButton("滚动超出3屏");
                }
            }

            recordAdPosition();
        }
    };
    @NonNull
    final HighlightState chatConfig;
    private LoadingHeader loadingHeader;
    public ChatPresenter messageComponents;
    private DrawWordPopupWindow drawWordPopup;
    /**
     * Edge message recorded when the user left the bottom area. updateJumpToBottomButton counts
     * the cached messages that are newer than it.
     */
    private RecMessageItem jumpBottomAnchor;
    private final int leaveBottomThreshold;
    private final int pageHeightThreshold;
    /**
     * Maps msgId to the first message index at which a qualifying ad item was seen at the top of
     * the list. Later sightings do not overwrite it.
     */
    private SimpleArrayMap<String, Integer> adPositionMap;

    @SuppressLint({"ClickableViewAccessibility"})
    public ChatAdapterWrapper(final FragmentActivity activity, String groupId, String draftId, String draftExtra, final PersonDetail mUserInfo, Group group, boolean isReadOnly, String replyTag) {
        // The field initialisers above run before this body, so scrollListener already exists, but
        // it only reads chatConfig and layoutManager when scroll events arrive after construction.
        this.adPositionMap = new SimpleArrayMap();
        // Both thresholds are converted from dp to pixels once, because the scroll listener
        // compares raw pixel sums against them on every scroll.
        this.leaveBottomThreshold = DensityUtils.dpToPx(activity, 48.0F);
        this.pageHeightThreshold = DensityUtils.dpToPx(activity, 800.0F);
        this.activity = activity;
        this.chatConfig = new HighlightState(groupId, group, draftId, draftExtra, mUserInfo);
        // The read-only argument is stored in autoScroll, the same field setReadOnlyMode writes.
        this.chatConfig.autoScroll = isReadOnly;
        this.chatConfig.replyTag = replyTag;
        // Used in multi-select mode: the row's tag holds its message, and the click toggles its
        // selection and redraws it. If indexOf misses and returns -1, refreshItemAt ignores that
        // index.
        this.chatConfig.itemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                RecMessageItem messageItem = (RecMessageItem) v.getTag();
                if (messageItem != null) {
                    ChatAdapterWrapper.this.toggleMultiSelect(messageItem);
                    ChatAdapterWrapper.this.refreshItemAt(ChatAdapterWrapper.this.messages.indexOf(messageItem));
                }
            }
        };
        this.chatConfig.itemLongClickListener = new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning false in multi-select mode leaves the long press unconsumed, so no
                // popup menu appears while the user is selecting.
                if (ChatAdapterWrapper.this.chatConfig != null && ChatAdapterWrapper.this.chatConfig.multiSelectMode) {
                    return false;
                } else {
                    // The message is read from the view's own tag or, failing that, from the
                    // nearest ancestor with id message_content. This lets long presses on nested
                    // child views resolve their message.
                    Object someItem = v.getTag();
                    RecMessageItem contentMessageItem = null;
                    if (someItem instanceof RecMessageItem) {
                        contentMessageItem = (RecMessageItem) someItem;
                    } else {
                        View contentView = ViewFinder.findAncestorById(v, R.id.message_content);
                        if (contentView != null && contentView.getTag() instanceof RecMessageItem) {
                            contentMessageItem = (RecMessageItem) contentView.getTag();
                        }
                    }

                    // An attach index stored on the view is passed to the menu as its type
                    // argument. Views without that tag pass 0.
                    int type = v.getTag(R.id.multi_msg_attach_index) != null ? (Integer) v.getTag(R.id.multi_msg_attach_index) : 0;
                    Group group = null;
                    if (ChatAdapterWrapper.this.chatConfig != null) {
                        group = ChatAdapterWrapper.this.chatConfig.group;
                    }

                    // messageComponents is assigned in initAdapterProviders later in this
                    // constructor, before the adapter is attached. That makes it available by the
                    // time any long press can occur.
                    ChatAdapterWrapper.this.messageComponents.showPopupMenu(contentMessageItem, group, false, false, type, v);
                    return true;
                }
            }
        };
        // The audio controller must exist before initAdapterProviders, because the voice provider
        // is built with it.
        this.presenter = new AudioController();
        this.presenter.init(this);
        this.presenterHelper = new AudioController.AudioSensorManager(activity, this.presenter);
        this.presenterHelper.init();
        this.recyclerView = (CusRecyclerView) activity.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new YZJLinearLayoutManager(activity);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        this.recyclerView.setOnSizeChangeListener(new CusRecyclerView.OnSizeChangeListener() {
            // Size changes larger than 120 dp in height are treated as the input area opening or
            // closing. Smaller changes only reach the width check below.
            final int keyboardThresholdPx = DensityUtils.dpToPx(activity, 120.0F);

            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // When the height shrinks by more than the threshold while the input field has
                // focus, the list keeps either the mentioned message or the newest message in
                // view. After that the activity's chat state is set to 1, and a growth by more
                // than the threshold sets it to 0.
                if (oldh - h > this.keyboardThresholdPx) {
                    if (((ChatActivity) ChatAdapterWrapper.this.activity).inputEditText != null && ((ChatActivity) ChatAdapterWrapper.this.activity).inputEditText.hasFocus()) {
                        String atId = ((ChatActivity) ChatAdapterWrapper.this.activity).getMentionText();
                        if (!TextUtils.isEmpty(atId)) {
                            // The temporary item carries only msgId. moveItemToBottom finds it
                            // with indexOf, which works only if RecMessageItem equality matches on
                            // msgId, as the other temporary lookups in this class assume.
                            RecMessageItem anchor = new RecMessageItem();
                            anchor.msgId = atId;
                            ChatAdapterWrapper.this.moveItemToBottom(anchor);
                        } else {
                            ChatAdapterWrapper.this.refreshAndScrollToBottom();
                        }
                    }

                    ((ChatActivity) ChatAdapterWrapper.this.activity).chatStateHolder.getState().setValue(1);
                } else if (h - oldh > this.keyboardThresholdPx) {
                    ((ChatActivity) ChatAdapterWrapper.this.activity).chatStateHolder.getState().setValue(0);
                }

                // A width change alters every row's layout, so callbacks held by the activity are
                // cleared and the whole list is redrawn.
                if (w != oldw) {
                    ((ChatActivity) ChatAdapterWrapper.this.activity).clearWeakCallbacks();
                    ChatAdapterWrapper.this.refreshMessageList();
                }
            }
        });
        this.itemDecoration = new ChatItemDecoration();
        this.recyclerView.addItemDecoration(this.itemDecoration);
        // The adapter is given the messages list itself, which is why the methods below change
        // that list and then notify the wrapper.
        this.chatAdapter = new ChatAdapter(this.messages);
        this.chatAdapter.setHighlightState(this.chatConfig);
        this.wrapperAdapter = new HeaderAndFooterWrapper(this.chatAdapter);
        // The loading header must be added to the wrapper before setAdapter. Then all header-size
        // offsets used in this class already count it from the first layout.
        this.initLoadingHeader();
        this.initAdapterProviders();
        this.recyclerView.setAdapter(this.wrapperAdapter);
        // A developer preference picks the title-bar behaviour: 0 selects the no-op listener, 1
        // auto-hide, 2 fade. Any other value falls back to the no-op listener.
        SharedPreferences devProps = activity.getSharedPreferences("dev_sp", Context.MODE_PRIVATE);
        int titleBarSetting = devProps.getInt("chatPageTitleBarImmerseMode", 0);
        if (titleBarSetting == 0) {
            this.gestureListener = new DefaultGestureListener();
        } else if (titleBarSetting == 1) {
            this.gestureListener = new AutoHideGestureListener();
        } else if (titleBarSetting == 2) {
            this.gestureListener = new FadeGestureListener();
        } else {
            this.gestureListener = new DefaultGestureListener();
        }

        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(activity, this.gestureListener);
        final ClickDetector clickDetector = new ClickDetector();
        clickDetector.setListener(new ClickDetector.OnClickListener() {
            public void onClick() {
                ChatAdapterWrapper.this.inputHelper.dismiss();
            }
        });
        // Every touch first feeds the click detector, so a plain tap dismisses text selection. It
        // then dismisses the activity's popup or keyboard and reaches the gesture detector, and
        // the listener returns false so the RecyclerView still scrolls normally.
        View.OnTouchListener chatPageTouchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug("ChatAdapterWrapper", "onTouch: mRecyclerView");
                clickDetector.onTouchEvent(event);
                ((ChatActivity) ChatAdapterWrapper.this.activity).dismissPopupOrKeyboard();
                gestureDetector.onTouchEvent(event);
                int action = event.getActionMasked();
                // onIdle is raised when the finger lifts or the gesture is cancelled. The
                // auto-hide listener uses it to bring the title bar back.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    ChatAdapterWrapper.this.gestureListener.onIdle();
                }

                return false;
            }
        };
        this.recyclerView.setOnTouchListener(chatPageTouchListener);
        // The gesture listener is also a RecyclerView scroll listener, so it receives scroll-state
        // changes alongside the gesture callbacks.
        this.recyclerView.addOnScrollListener(this.gestureListener);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // At this point messages is still empty, so this mainly resets chatConfig and requests a
        // redraw.
        this.refreshChatState();
        // Only read by recordAdPosition, which does nothing unless the group is a public account.
        this.publicAccount = group != null && group.isPublicAccount();
        // Text selection inside a message row is routed to handleWindowSelection, which decides
        // between the full popup menu and the copy popup.
        this.inputHelper.setSelectionCallback((view, isAllSelected, textViewText, selectionInfo) -> {
            return ChatAdapterWrapper.this.handleWindowSelection(view, isAllSelected, textViewText, selectionInfo);
        });
        this.inputHelper.setDismissListener(new DismissListener() {
            public void onDismiss() {
                if (ChatAdapterWrapper.this.drawWordPopup != null && ChatAdapterWrapper.this.drawWordPopup.isShowing()) {
                    ChatAdapterWrapper.this.drawWordPopup.dismiss();
                }

            }
        });
        this.inputHelper.attachTo(this.recyclerView);
        // Stored in chatConfig so the row providers can reach the same selection helper.
        this.chatConfig.inputHelper = this.inputHelper;
    }

    /**
     * Writes the old id only when it is non-empty, and always writes the latest id as the extra
     * value. Reached only through saveDraftAsync on a worker thread.
     */
    private static void saveDraft(String groupId, String oldDraftId, String latestDraftId) {
        if (!TextUtils.isEmpty(oldDraftId)) {
            DraftDao.saveDraft(groupId, oldDraftId);
        }

        DraftDao.saveExtra(groupId, latestDraftId);
    }

    private boolean handleWindowSelection(View view, boolean isAllSelected, CharSequence textViewText, SelectionInfo selectionInfo) {
        Logger.debug("ChatAdapterWrapper", "handleWidow: isSelectAll=" + isAllSelected);
        // When the whole text is selected, the selection info is put on the view as a tag and the
        // long-press path runs, so the user gets the normal message menu. A partial selection
        // shows the smaller copy popup instead.
        if (isAllSelected) {
            view.setTag(R.id.tag_handle_cursor_params, selectionInfo);
            this.chatConfig.itemLongClickListener.onLongClick(view);
        } else {
            View content = ViewFinder.findAncestorById(view, R.id.message_content);
            // The message comes from the view's own tag when that tag is a RecMessageItem or when
            // no message_content ancestor exists. Otherwise it comes from the ancestor's tag.
            this.messageComponents.mBottomMore.setMessage((RecMessageItem) (view.getTag() instanceof RecMessageItem || content == null ? view.getTag() : content.getTag()));
            this.getDrawWordPopup().show(view, selectionInfo, this.messageComponents.mBottomMore.buildCopyAndAppMenu(view, textViewText.toString(), this.messageComponents.chatApps));
        }

        return true;
    }

    /**
     * Loads the page after the last shown message. The path reads cached messages in the slice
     * that contains the last message's sendTime on a background thread, then falls back to the
     * activity's loader with type 104. That result returns through onFetchSuccess, which appends
     * it and clears loadingMore.
     */
    private void loadNextPage() {
        if (!((ChatActivity) this.activity).hasCreatedGroup) {
            return;
        }

        if (this.loadingMore.get()) {
            return;
        }

        // The flag is set before the background work starts, so a second idle-at-bottom event
        // arriving meanwhile is ignored.
        this.loadingMore.set(true);
        RxUtils.subscribe(new ObservableOnSubscribe<List<RecMessageItem>>() {
            public void subscribe(ObservableEmitter<List<RecMessageItem>> emitter) throws Exception {
                if (ChatAdapterWrapper.this.messages != null && ChatAdapterWrapper.this.messages.size() != 0) {
                    RecMessageItem latest = ChatAdapterWrapper.this.messages.get(ChatAdapterWrapper.this.messages.size() - 1);
                    MsgSlice nextSlice = MsgSliceStore.findSliceByTime(latest.sendTime, latest.groupId);
                    Logger.info("yzj-im", "ChatAdapterWrapper loadNextPageMsg, slice is " + (nextSlice == null ? "null" : nextSlice.toString()));
                    if (nextSlice != null) {
                        // Asks the cache for up to 20 messages after the last shown message,
                        // bounded by the slice end.
                        List<RecMessageItem> nextMsgs = MsgCacheItem.loadMsg(ChatAdapterWrapper.this.chatConfig.groupId, latest.sendTime, nextSlice.endTime, true, 20);
                        Logger.info("yzj-im", "ChatAdapterWrapper loadNextPageMsg, nextMsgs size = " + nextMsgs.size());
                        // The local page is trusted only when it is full, 20 or more messages. A
                        // shorter page may mean the cache has a gap, so an empty list is emitted
                        // and the consumer falls back to the loader.
                        if (nextMsgs.size() >= 20) {
                            List<RecMessageItem> next = SliceUtils.extractMsgs(nextMsgs);
                            if (next != null) {
                                // If extraction yields no messages, the local page is used as it
                                // is without the connection check.
                                if (next.size() <= 0) {
                                    next.size();
                                    emitter.onNext(nextMsgs);
                                    emitter.onComplete();
                                    return;
                                }

                                // The extracted messages form a new slice. The page is accepted
                                // only if that slice connects to the stored slice that contains
                                // the last shown message.
                                MsgSlice nextSliceDeleted = new MsgSlice(next, ChatAdapterWrapper.this.chatConfig.groupId);
                                boolean isConnect = SliceUtils.isConnected(nextSlice, nextSliceDeleted);
                                if (isConnect) {
                                    emitter.onNext(nextMsgs);
                                    emitter.onComplete();
                                    return;
                                }
                            }
                        }
                    }

                    emitter.onNext(new ArrayList());
                    emitter.onComplete();
                }
            }
        }, new Consumer<List<RecMessageItem>>() {
            public void accept(List<RecMessageItem> recMessageItems) throws Exception {
                try {
                    // An empty result means local data was not usable, so the loader is asked for
                    // newer messages after the last shown one. loadingMore stays set until case
                    // 104 in onFetchSuccess clears it.
                    if (recMessageItems.size() == 0) {
                        if (ChatAdapterWrapper.this.messages.size() != 0) {
                            RecMessageItem anchor = ChatAdapterWrapper.this.messages.get(ChatAdapterWrapper.this.messages.size() - 1);
                            ((ChatActivity) ChatAdapterWrapper.this.activity).audioPlayer.loadMessages(anchor.msgId, "new", 104);
                        }
                    } else {
                        ChatAdapterWrapper.this.appendFetchedMessages(recMessageItems);
                        ChatAdapterWrapper.this.loadingMore.set(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Mirror of loadNextPage for older messages. It reads a page of 60 from the slice start up to
     * the first shown message's sendTime, and falls back to the loader with type 200, whose result
     * is inserted at the top by onFetchSuccess.
     */
    private void loadPrePage() {
        if (!((ChatActivity) this.activity).hasCreatedGroup) {
            return;
        }

        if (this.loadingMore.get()) {
            return;
        }

        this.loadingMore.set(true);
        RxUtils.subscribe(new ObservableOnSubscribe<List<RecMessageItem>>() {
            public void subscribe(ObservableEmitter<List<RecMessageItem>> emitter) throws Exception {
                try {
                    if (ChatAdapterWrapper.this.messages == null || ChatAdapterWrapper.this.messages.size() == 0) {
                        return;
                    }

                    RecMessageItem earliest = ChatAdapterWrapper.this.messages.get(0);
                    MsgSlice preMsgSlice = MsgSliceStore.findSliceByTime(earliest.sendTime, earliest.groupId);
                    Logger.info("yzj-im", "ChatAdapterWrapper loadPrePageMsg, slice is " + (preMsgSlice == null ? "null" : preMsgSlice.toString()));
                    if (preMsgSlice != null) {
                        // The direction flag is false here where loadNextPage passes true, and the
                        // page size is 60 instead of 20.
                        List<RecMessageItem> preMsgs = MsgCacheItem.loadMsg(ChatAdapterWrapper.this.chatConfig.groupId, preMsgSlice.startTime, earliest.sendTime, false, 60);
                        Logger.info("yzj-im", "ChatAdapterWrapper loadPrePageMsg, preMsgs size = " + preMsgs.size());
                        // As with the next page, only a full page of 60 that connects to the
                        // stored slice is used from the cache.
                        if (preMsgs.size() >= 60) {
                            List<RecMessageItem> pre = SliceUtils.extractMsgs(preMsgs);
                            if (pre != null) {
                                if (pre.size() <= 0) {
                                    emitter.onNext(preMsgs);
                                    emitter.onComplete();
                                    return;
                                }

                                MsgSlice preMsgSliceDeleted = new MsgSlice(pre, ChatAdapterWrapper.this.chatConfig.groupId);
                                boolean isConnect = SliceUtils.isConnected(preMsgSlice, preMsgSliceDeleted);
                                if (isConnect) {
                                    emitter.onNext(preMsgs);
                                    emitter.onComplete();
                                    return;
                                }
                            }
                        }
                    }

                    emitter.onNext(new ArrayList());
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Consumer<List<RecMessageItem>>() {
            public void accept(List<RecMessageItem> recMessageItems) throws Exception {
                // With no usable local page, the header shows its loading state and the loader is
                // asked for messages older than the current first message.
                if (recMessageItems.size() == 0) {
                    if (ChatAdapterWrapper.this.messages != null && ChatAdapterWrapper.this.messages.size() > 0) {
                        RecMessageItem newcomer = ChatAdapterWrapper.this.messages.get(0);
                        ChatAdapterWrapper.this.setLoadingState(LoadingHeader.State.Loading);
                        ((ChatActivity) ChatAdapterWrapper.this.activity).audioPlayer.loadMessages(newcomer.msgId, "old", 200);
                    }
                } else {
                    // A non-empty local page goes straight to the top, and the flag is cleared
                    // here because no loader round trip follows.
                    ChatAdapterWrapper.this.insertToFront(recMessageItems);
                    ChatAdapterWrapper.this.loadingMore.set(false);
                }

            }
        });
    }

    /**
     * Merges secondaryMsgs into finalMsgs in place, relying on RecMessageItem equality to spot
     * messages already present. Null items are skipped, and when type is not -1 every item whose
     * msgType equals type is skipped too. New items are appended at the end without ordering,
     * which is why callers sort afterwards when order matters.
     */
    public static void mergeMessages(@NonNull List<RecMessageItem> finalMsgs, @NonNull List<RecMessageItem> secondaryMsgs, int type) {
        Iterator<RecMessageItem> iterator = secondaryMsgs.iterator();

        while (true) {
            RecMessageItem secondaryMsg;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    secondaryMsg = iterator.next();
                } while (secondaryMsg == null);
            } while (type != -1 && secondaryMsg.msgType == type);

            // lastIndexOf finds the latest copy, so if finalMsgs holds duplicates only the last
            // one is replaced.
            int index = finalMsgs.lastIndexOf(secondaryMsg);
            if (index == -1) {
                finalMsgs.add(secondaryMsg);
            } else {
                RecMessageItem finalMsg = finalMsgs.get(index);
                // A system message already folded into a merged group keeps its current object.
                // Replacing it would lose the isMerged or isMergeableRoot flags and the rewritten
                // content that mergeConsecutiveSystemMessages gave it.
                if (finalMsg instanceof SystemMsgEntity && (((SystemMsgEntity) finalMsg).isMerged || ((SystemMsgEntity) finalMsg).isMergeableRoot)) {
                    continue;
                }

                // The incoming copy takes over a non-empty local file path from the old one, so a
                // downloaded file stays linked after a refresh. Example: final [A(localPath=p), B]
                // merged with [A', C] gives [A'(localPath=p), B, C].
                if (!TextUtils.isEmpty(finalMsg.localPath)) {
                    secondaryMsg.localPath = finalMsg.localPath;
                }

                finalMsgs.set(index, secondaryMsg);
            }
        }
    }

    /**
     * Toggles one message's selection. Messages that MessageRules does not allow a checkbox for
     * are left as they are, but the buttons are still refreshed. Exceptions are caught and
     * printed.
     */
    private void toggleMultiSelect(RecMessageItem clickedItem) {
        if (clickedItem != null) {
            try {
                if (MessageRules.showCheckboxInMultiSelMode(clickedItem)) {
                    // A deselected message is removed from all three lists, so primaryList and
                    // secondaryList stay subsets of selectedMessages.
                    if (this.chatConfig.selectedMessages.contains(clickedItem)) {
                        this.chatConfig.selectedMessages.remove(clickedItem);
                        this.chatConfig.primaryList.remove(clickedItem);
                        this.chatConfig.secondaryList.remove(clickedItem);
                    } else {
                        // At most 99 messages can be selected. Selecting the 100th shows a toast
                        // and changes nothing.
                        if (this.chatConfig.selectedMessages.size() >= 99) {
                            ToastUtils.showToast(R.string.chat_multi_select_onekey_over);
                            return;
                        }

                        this.chatConfig.selectedMessages.add(clickedItem);
                        // The primary and secondary lists hold the selected messages that pass
                        // isMessageVisible with false and with true respectively. The
                        // partial-selection checks compare their sizes with the full selection.
                        if (MessageItemFactory.isMessageVisible(clickedItem, false)) {
                            this.chatConfig.primaryList.add(clickedItem);
                        }

                        if (MessageItemFactory.isMessageVisible(clickedItem, true)) {
                            this.chatConfig.secondaryList.add(clickedItem);
                        }
                    }
                }

                this.updateSelectionButtons();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Appends a newer page. When that page contains the oldest pending message, the shown list has
     * caught up with the buffer, so the buffer is merged in and emptied to avoid keeping the same
     * messages twice.
     */
    private void appendFetchedMessages(List<RecMessageItem> fetchedList) {
        mergeAllMessages(this.messages, fetchedList);
        if (this.pendingMessages.size() > 0 && fetchedList.contains(this.pendingMessages.get(0))) {
            mergeAllMessages(this.messages, this.pendingMessages);
            this.pendingMessages.clear();
        }

        this.refreshMessageList();
    }

    /**
     * Scrolls so that the given message's row ends at the bottom edge of the list. If the row is
     * not laid out, nothing happens.
     */
    private void moveItemToBottom(RecMessageItem msgToMove) {
        final int targetAdapterPos = this.messages.indexOf(msgToMove) + this.wrapperAdapter.getHeaderSize();
        final View itemView = this.layoutManager.findViewByPosition(targetAdapterPos);
        if (itemView == null) {
            Logger.info("devtrace", "ChatAdapterWrapper moveItemViewToBottom, itemView not found, return");
        } else {
            final int itemViewHeight = itemView.getMeasuredHeight();
            final int itemViewTop = itemView.getTop();
            this.recyclerView.post(new Runnable() {
                public void run() {
                    Logger.info("devtrace", String.format(Locale.US, "ChatAdapterWrapper moveItemViewToBottom, rview measuredH = %d, itemView measuredH = %d, itemView top = %d", ChatAdapterWrapper.this.recyclerView.getMeasuredHeight(), itemViewHeight, itemViewTop));
                    // Offset from the top at which the row must start so that its bottom meets the
                    // list bottom. Example: list height 1800, top padding 0 and row height 200
                    // give 1600.
                    int offsetFactorPx = ChatAdapterWrapper.this.recyclerView.getMeasuredHeight() - ChatAdapterWrapper.this.recyclerView.getPaddingTop() - itemViewHeight;
                    ChatAdapterWrapper.this.layoutManager.scrollToPositionWithOffset(targetAdapterPos, offsetFactorPx);
                }
            });
        }
    }

    /**
     * Reads up to 20 cached unread message ids on the IO pool, then sends the count request from
     * the main thread. The response maps each msgId to a count, and those counts go to the unread
     * cache and the in-memory items.
     */
    private void requestUnreadCounts() {
        final String groupId = this.chatConfig.groupId;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadPool.getIoPool().submit(new Runnable() {
            public void run() {
                final List<String> usefulMsgIdList = MsgUnreadCacheItem.findLastXUnreadMsgIdsOrderBySendTimeDesc(groupId, 20);
                if (usefulMsgIdList != null && usefulMsgIdList.size() > 0) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            NetManager.getInstance().sendRequest(new GroupMsgUnreadCountRequest(groupId, usefulMsgIdList, new Response.ResponseListener<JSONObject>() {
                                protected void onSuccess(JSONObject jsonObject) {
                                    List<MsgUnreadCacheItem.Bean> retData = new ArrayList();
                                    Iterator<String> msgIds = jsonObject.keys();

                                    // Each key is a msgId and its value the unread count. An entry
                                    // that is not an int is skipped and the rest still apply.
                                    while (msgIds.hasNext()) {
                                        try {
                                            String msgId = msgIds.next();
                                            int unreadCount = jsonObject.getInt(msgId);
                                            retData.add(new MsgUnreadCacheItem.Bean(groupId, msgId, unreadCount));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    MsgUnreadCacheItem.handleNewMsgUnreadData(GroupDataUtils.getGroup(groupId), retData, "");
                                    // the rows shown take the counts too
                                    for (MsgUnreadCacheItem.Bean bean : retData) {
                                        RecMessageItem[] shown = new RecMessageItem[1];
                                        // findMessageIndex returns -2 for items in
                                        // pendingMessages, so checking against -1 lets buffered
                                        // messages receive the count as well.
                                        if (findMessageIndex(bean.msgId, shown) != -1 && shown[0] != null) {
                                            shown[0].unReadUserCount = bean.unreadCount;
                                        }
                                    }
                                    refreshMessageList();
                                }

                                protected void onFailure(NetworkException e) {
                                }
                            }));
                        }
                    });
                }

            }
        });
    }

    /**
     * Converts a messages index to an adapter position by adding both the header size and the
     * extra header size. Exceptions from the adapter are caught and printed.
     */
    private void notifyItemInserted(int indexInList) {
        try {
            this.wrapperAdapter.notifyItemInserted(this.wrapperAdapter.getHeaderSize() + this.wrapperAdapter.getExtraHeaderSize() + indexInList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void notifyItemRemoved(int indexInList) {
        // The removal notification is followed by a full data-set change, so every row is rebound
        // after a removal.
        this.wrapperAdapter.notifyItemRemoved(this.wrapperAdapter.getHeaderSize() + this.wrapperAdapter.getExtraHeaderSize() + indexInList);
        this.wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * True when any non-null item is shown on the left and has a msgType other than 0.
     * onFetchSuccess uses it to decide on the unread count request for type 103.
     */
    private boolean hasLeftMessage(List<RecMessageItem> messages) {
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; --i) {
                RecMessageItem item = messages.get(i);
                if (item != null && item.isLeftShow() && item.msgType != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    private void onLeaveBottomArea(String reason) {
        // The anchor is the newest message at this moment, taken from the buffer if present, and
        // later counts show how many arrived after it. Setting MIN_VALUE stops bottom-offset
        // summing until the next reset.
        this.jumpBottomAnchor = this.getEdgeMessage(false);
        this.bottomScrollOffset = Integer.MIN_VALUE;
        this.updateJumpToBottomButton("onLeaveAutoScrollBackArea(" + reason + ")");
    }

    /**
     * Folds runs of mergeable system messages. A run starts at a SystemMsgEntity with canMerge and
     * a non-empty uniqueMergedId, and it continues through the directly following mergeable ones
     * with the same id. A run with more than two followers gets its root rewritten to list the
     * joined names and its followers flagged isMerged. With justCheck set, it only reports whether
     * such a run exists and changes nothing.
     */
    public static boolean mergeConsecutiveSystemMessages(List<RecMessageItem> messages, String tag, boolean justCheckWhetherNeedRefreshLastMessage) {
        if (CollectionUtils.isEmpty(messages)) {
            return false;
        } else {
            int rootIndex = -1;
            Map<Integer, Integer> root2cnt = new HashMap();
            SystemMsgEntity rootItem = null;

            int k;
            int mergedCount;
            for (int i = 0; i < messages.size(); ++i) {
                RecMessageItem item = (RecMessageItem) messages.get(i);
                // Followers are only counted while a root is active. A mergeable message with a
                // different id falls through to the check below and starts a new run.
                if (rootItem != null && item instanceof SystemMsgEntity) {
                    SystemMsgEntity msg = (SystemMsgEntity) item;
                    if (msg.canMerge && rootItem.uniqueMergedId.equals(msg.uniqueMergedId)) {
                        k = (Integer) root2cnt.get(rootIndex);
                        root2cnt.put(rootIndex, k + 1);
                        continue;
                    }
                }

                // Any other item ends the current run. Example: S1, S1, text, S1 gives two runs,
                // each with count 0 after its root, apart from the one follower in the first.
                if (!(item instanceof SystemMsgEntity) || !((SystemMsgEntity) item).canMerge || TextUtils.isEmpty(((SystemMsgEntity) item).uniqueMergedId)) {
                    rootItem = null;
                    rootIndex = -1;
                    continue;
                }

                rootIndex = i;
                rootItem = (SystemMsgEntity) item;
                root2cnt.put(i, 0);
            }

            // True when at least one run has three or more followers, meaning four or more
            // messages in a row. Shorter runs are never merged.
            boolean needsRefresh = root2cnt.values().stream().anyMatch((count) -> {
                return count > 2;
            });
            if (justCheckWhetherNeedRefreshLastMessage) {
                return needsRefresh;
            } else {
                Iterator<Integer> rootIterator = root2cnt.keySet().iterator();

                while (rootIterator.hasNext()) {
                    Integer root = rootIterator.next();
                    mergedCount = (Integer) root2cnt.get(root);
                    if (mergedCount > 2) {
                        // The keys are root indexes, and the followers sit at root+1 through
                        // root+count because runs are contiguous.
                        SystemMsgEntity mergedRootItem = (SystemMsgEntity) messages.get(root);
                        mergedRootItem.isMergeableRoot = true;
                        List<Pair<String, String>> joinedMembers = new ArrayList();
                        Set<String> existDuplicationCheckKeys = new HashSet();
                        MarkBlock markBlockAt = DensityUtil.findFirst(mergedRootItem.markBlocks, (block) -> {
                            return block != null && "at".equals(block.getType());
                        });
                        // The root's first "at" block gives the first name, and its second value
                        // is the key used to drop repeated people.
                        Pair<String, String> founder = ChatViewHelper.extractPair(mergedRootItem.content, markBlockAt);
                        if (founder != null) {
                            joinedMembers.add(founder);
                            existDuplicationCheckKeys.add((String) founder.second);
                        }

                        MarkBlock markBlockLink = DensityUtil.findFirst(mergedRootItem.markBlocks, (block) -> {
                            return block != null && "link".equals(block.getType());
                        });
                        // The root's first "link" block gives the name and data of the linked
                        // item. These are appended after the joined names.
                        Pair<String, String> solitaireNamePair = ChatViewHelper.extractPair(mergedRootItem.content, markBlockLink);

                        for (k = root + 1; k < root + 1 + mergedCount; ++k) {
                            SystemMsgEntity mergedItem = (SystemMsgEntity) messages.get(k);
                            mergedItem.isMerged = true;
                            MarkBlock mergedItemJoiner = DensityUtil.findFirst(mergedItem.markBlocks, (block) -> {
                                return block != null && "at".equals(block.getType());
                            });
                            Pair<String, String> joinPair = ChatViewHelper.extractPair(mergedItem.content, mergedItemJoiner);
                            // Followers whose person was already listed, or whose "at" pair is
                            // null, add no name but are still flagged as merged.
                            if (joinPair != null && !existDuplicationCheckKeys.contains(joinPair.second)) {
                                joinedMembers.add(joinPair);
                                existDuplicationCheckKeys.add((String) joinPair.second);
                            }
                        }

                        if (mergedRootItem.markBlocks == null) {
                            mergedRootItem.markBlocks = new ArrayList();
                        }

                        // The old blocks are cleared because their offsets refer to the old
                        // content. New blocks are built with offsets into the rebuilt text.
                        mergedRootItem.markBlocks.clear();
                        StringBuilder msgContent = new StringBuilder();
                        // At most three names are written. Example: joined A, B, C, D gives "A, B,
                        // C... " with "at" blocks at start 0, 3 and 6, each of length 1. The
                        // joined-text resource follows, then a space and the link name.
                        int copyCount = Math.min(3, joinedMembers.size());

                        for (k = 0; k < copyCount; ++k) {
                            int startIndex = msgContent.length();
                            Pair<String, String> joinedAt = (Pair) joinedMembers.get(k);
                            msgContent.append((String) joinedAt.first);
                            if (k != copyCount - 1) {
                                msgContent.append(", ");
                            } else {
                                if (joinedMembers.size() > 3) {
                                    msgContent.append("...");
                                }

                                msgContent.append(" ");
                            }

                            MarkBlock mark = new MarkBlock();
                            mark.setType("at");
                            mark.setStart(startIndex);
                            mark.setLength(joinedAt.first != null ? ((String) joinedAt.first).length() : 0);
                            mark.setData((String) joinedAt.second);
                            mergedRootItem.markBlocks.add(mark);
                        }

                        // The link block starts after the resource text and the added space, so
                        // its start is measured after those appends.
                        msgContent.append(ResourceUtils.getString(R.string.have_joined_solitaire));
                        if (solitaireNamePair != null) {
                            msgContent.append(" ");
                            int startIndexx = msgContent.length();
                            msgContent.append((String) solitaireNamePair.first);
                            MarkBlock mark = new MarkBlock();
                            mark.setType("link");
                            mark.setStart(startIndexx);
                            mark.setLength(solitaireNamePair.first != null ? ((String) solitaireNamePair.first).length() : 0);
                            mark.setData((String) solitaireNamePair.second);
                            mergedRootItem.markBlocks.add(mark);
                        }

                        mergedRootItem.content = msgContent.toString();
                    }
                }

                return needsRefresh;
            }
        }
    }

    /**
     * Scans from the newest end for a message with msgType other than 0 and status other than 3 or
     * 5. A left-shown message qualifies directly. A right-shown one qualifies only when
     * chatConfig.pendingCounts holds no count or 0 for its msgId.
     */
    private String findLastSyncedSendTime(List<RecMessageItem> messages) {
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; --i) {
                RecMessageItem item = messages.get(i);
                if (item != null && item.msgType != 0 && item.status != 3 && item.status != 5) {
                    int failCount = 0;
                    Integer count = this.chatConfig.pendingCounts.get(item.msgId);
                    if (count != null) {
                        failCount = count;
                    }

                    if (!item.isLeftShow() && failCount == 0 || item.isLeftShow()) {
                        return item.sendTime;
                    }
                }
            }
        }

        return null;
    }

    /**
     * ChatPresenter is built first because nearly every provider takes one of its handlers or
     * callbacks. The adapter picks the provider by the message's entity class, so each entity type
     * needs its registration here.
     */
    private void initAdapterProviders() {
        this.messageComponents = new ChatPresenter(this.activity, this, this.chatConfig, this.recyclerView);
        this.chatAdapter.addProvider(SystemMsgEntity.class, new SystemMsgProvider(this.activity, this.messageComponents.systemMsgHelper.callback));
        this.chatAdapter.addProvider(TextLinkMsgEntity.class, new TextLinkProvider(this.activity, this.messageComponents.tagClickHelper.listener));
        this.chatAdapter.addProvider(MultiImageTextMsgEntitiy.class, new MultiImageTextProvider(this.activity, this.messageComponents.textHandler.listener));
        this.chatAdapter.addProvider(ImageTextMsgEntity.class, new ImageTextProvider(this.activity, this.messageComponents.textHandler.listener));
        this.chatAdapter.addProvider(TextMsgEntity.class, new TextProvider(this.activity, this.messageComponents.chatLinkHandler.callback));
        this.chatAdapter.addProvider(ReplyLinkMsgEntity.class, new ReplyLinkProvider(this.activity, this.messageComponents.chatLinkHandler.callback));
        this.chatAdapter.addProvider(ReplyImageMsgEntity.class, new ReplyImageProvider(this.activity, this.messageComponents.chatLinkHandler.callback));
        this.chatAdapter.addProvider(ImageMsgEntity.class, new ImageProvider(this.activity, this.messageComponents.imageHandler.listener));
        this.chatAdapter.addProvider(FileMsgEntity.class, new FileProvider(this.activity, this.messageComponents.fileHandler.listener));
        // The voice provider is driven by the audio controller rather than by a ChatPresenter
        // handler.
        this.chatAdapter.addProvider(VoiceMsgEntity.class, new VoiceProvider(this.activity, this.presenter));
        this.chatAdapter.addProvider(VideoMsgEntity.class, new VideoProvider(this.activity, this.messageComponents.videoDownloadController.clickListener));
        this.chatAdapter.addProvider(MergeMsgEntitiy.class, new MergeProvider(this.activity, this.messageComponents.mergeRecordHelper.callback));
        this.chatAdapter.addProvider(RedPacketMsgEntity.class, new RedPacketProvider(this.activity, this.messageComponents.redPacketHelper.callback));
        this.chatAdapter.addProvider(AppShareMsgEntity.class, new AppShareProvider(this.activity, this.messageComponents.appShareHandler.listener));
        this.chatAdapter.addProvider(BusinessCardMsgEntity.class, new BusinessCardProvider(this.activity, this.messageComponents.businessCardHandler.listener));
        this.chatAdapter.addProvider(TracelessMsgEntity.class, new TracelessProvider(this.activity, this.messageComponents.tracelessMessageHandler.touchListener));
        this.chatAdapter.addProvider(UnKnowMsgEntitiy.class, new UnknownProvider(this.activity, this.messageComponents.lowVersionDialogHelper.lowVersionListener));
        this.chatAdapter.addProvider(YZJCallMsgEntity.class, new YZJCallProvider(this.activity, this.messageComponents.chatLinkHandler.callback));
        this.chatAdapter.addProvider(SmartDocumentEntity.class, new SmartDocProvider(this.activity, this.messageComponents.smartDocumentHelper.callback));
        this.chatAdapter.addProvider(AdaptiveCardMsgEntity.class, new AdaptiveCardProvider(this.activity, this.messageComponents.chatLinkHandler.callback));
        this.chatAdapter.addProvider(MiniProgramMsgEntity.class, new MiniProgramProvider(this.activity, this.messageComponents.miniProgramHelper));
        this.chatAdapter.addProvider(CharExprMsgEntity.class, new CharExprProvider(this.activity));
        this.chatAdapter.addProvider(SolitaireMsgEntity.class, new SolitaireProvider(this.activity));
        this.chatAdapter.addProvider(InteractiveCardMsgEntity.class, new InteractiveCardProvider(this.activity));
    }

    /**
     * Newest send time among messages shown on the left with msgType other than 0, or null when
     * there is none.
     */
    private String findLastLeftSendTime(List<RecMessageItem> messages) {
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; --i) {
                RecMessageItem item = messages.get(i);
                if (item != null && item.isLeftShow() && item.msgType != 0) {
                    return item.sendTime;
                }
            }
        }

        return null;
    }

    /**
     * Newest send time among messages shown on the right that have msgType other than 0, status
     * other than 3 or 5, and no non-zero count in pendingCounts. Returns null when none matches.
     */
    private String findLastRightSendTime(List<RecMessageItem> messages) {
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; --i) {
                RecMessageItem item = messages.get(i);
                if (item != null && !item.isLeftShow() && item.msgType != 0 && item.status != 3 && item.status != 5) {
                    int failCount = 0;
                    Integer count = this.chatConfig.pendingCounts.get(item.msgId);
                    if (count != null) {
                        failCount = count;
                    }

                    if (failCount == 0) {
                        return item.sendTime;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Resets both offsets to 0, which restarts summing in onScrolled, and clears the anchor, so
     * the button update that follows shows no count.
     */
    private void resetJumpToBottom(String reason) {
        this.jumpBottomAnchor = null;
        this.bottomScrollOffset = 0;
        this.screenScrollOffset = 0;
        this.updateJumpToBottomButton("resetJumpToBottomTrackingData(" + reason + ")");
    }

    /**
     * Clears the selection and makes sure both sub-lists exist, creating them if they are null.
     * Later calls can then use them without null checks.
     */
    private void resetSelectionLists() {
        this.chatConfig.selectedMessages.clear();
        if (this.chatConfig.primaryList == null) {
            this.chatConfig.primaryList = new ArrayList();
        } else {
            this.chatConfig.primaryList.clear();
        }

        if (this.chatConfig.secondaryList == null) {
            this.chatConfig.secondaryList = new ArrayList();
        } else {
            this.chatConfig.secondaryList.clear();
        }

    }

    /**
     * Takes a messages index and converts it to an adapter position with the header size. One of
     * three routes is picked, and each ends in scrollAndHighlight.
     */
    private void scrollToMessage(final int index, final String msgId, boolean scrollBottomImediately) {
        if (this.recyclerView.getAdapter() == null) {
            return;
        }

        int lastAdapterPos = this.recyclerView.getAdapter().getItemCount() - 1;
        int firstAdapterPos = this.layoutManager.findFirstVisibleItemPosition();
        final int targetAdapterPos = this.wrapperAdapter.getHeaderSize() + index;
        // The bottom-first route is used when the list content was just swapped above the old one.
        // The highlight scroll is posted so it runs after the jump to the last position has been
        // laid out.
        if (scrollBottomImediately) {
            this.layoutManager.scrollToPosition(lastAdapterPos);
            this.recyclerView.post(new Runnable() {
                public void run() {
                    ChatAdapterWrapper.this.scrollAndHighlight(targetAdapterPos, index, msgId, 150);
                }
            });
        } else if (targetAdapterPos < firstAdapterPos && firstAdapterPos - targetAdapterPos > 16) {
            this.layoutManager.scrollToPosition(targetAdapterPos + 16);
            this.recyclerView.post(new Runnable() {
                public void run() {
                    ChatAdapterWrapper.this.scrollAndHighlight(targetAdapterPos, index, msgId, 150);
                }
            });
        } else {
            this.scrollAndHighlight(targetAdapterPos, index, msgId, 150);
        }

    }

    /**
     * Scrolls through the layout manager's scrollSafely, and its callback records the highlight.
     * pendingScrollPos holds the messages index, so the scroll listener can redraw that row once
     * more when scrolling settles.
     */
    private void scrollAndHighlight(final int targetAdapterPosition, final int targetIndex, final String msgId, int delay) {
        this.layoutManager.scrollSafely(this.recyclerView, targetAdapterPosition, new Runnable() {
            public void run() {
                if (ChatAdapterWrapper.this.chatConfig != null) {
                    ChatAdapterWrapper.this.chatConfig.highlightMsgId = msgId;
                    ChatAdapterWrapper.this.chatConfig.pendingScrollPos = targetIndex;
                    ChatAdapterWrapper.this.wrapperAdapter.notifyItemChanged(targetAdapterPosition);
                }

            }
        });
    }

    /**
     * Jumps without animation so the target row sits at the top, then posts the highlight so the
     * redraw happens after that layout pass.
     */
    private void scrollToMessageHighlight(final int position, final int pendingScrollPos, final String msgId) {
        this.layoutManager.scrollToPositionWithOffset(position, 0);
        this.recyclerView.post(new Runnable() {
            public void run() {
                if (ChatAdapterWrapper.this.chatConfig != null) {
                    ChatAdapterWrapper.this.chatConfig.highlightMsgId = msgId;
                    ChatAdapterWrapper.this.chatConfig.pendingScrollPos = pendingScrollPos;
                    ChatAdapterWrapper.this.wrapperAdapter.notifyItemChanged(position);
                }

            }
        });
    }

    /**
     * Only works for public accounts. It records the first message index at which each image-text
     * item with openAd and a non-empty first attachment URL appeared as the top visible message.
     */
    private void recordAdPosition() {
        if (this.messages.isEmpty()) {
            return;
        }

        // The top visible adapter position minus the header count gives the messages index. It is
        // negative while the loading header is the top row, and the range check below rejects
        // that.
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition() - this.wrapperAdapter.getHeaderSize();
        if (!this.publicAccount) {
            return;
        }

        if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < this.messages.size()) {
            try {
                RecMessageItem item = (RecMessageItem) this.messages.get(firstVisibleItemPosition);
                if (item != null && ImageTextMsgEntity.class.isInstance(item)) {
                    ImageTextMsgEntity msgItem = (ImageTextMsgEntity) item;
                    if (msgItem.openAd && msgItem.attaches != null && !msgItem.attaches.isEmpty() && !TextUtils.isEmpty(((ImageTextMsgAttach) msgItem.attaches.get(0)).url)) {
                        String adUrl = ((ImageTextMsgAttach) msgItem.attaches.get(0)).url;
                        if (this.adPositionMap != null && !this.adPositionMap.containsKey(item.msgId)) {
                            this.adPositionMap.put(msgItem.msgId, firstVisibleItemPosition);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on worker threads. It loads the target message and the slice that contains it, then
     * reads msgCount messages starting at the target and bounded by the slice end, in the
     * direction given by jumpType == 0. A shorter result returns null, which callers treat as a
     * sign to fetch from the network.
     */
    final List<RecMessageItem> getLocalJumpTargets(String groupId, String targetMsgId, int msgCount, int jumpType) {
        Logger.info("yzj-im", "ChatAdapterWrapper getLocalJumpTargetMsgs, start");
        RecMessageItem targetMsg = MsgCacheItem.loadMsg(groupId, targetMsgId);
        if (targetMsg != null) {
            MsgSlice targetSlice = MsgSliceStore.findSliceByTime(targetMsg.sendTime, groupId);
            if (targetSlice != null) {
                List<RecMessageItem> localTarget = MsgCacheItem.loadMsgBySendTime(groupId, targetMsg.sendTime, targetSlice.endTime, msgCount, jumpType == 0, true);
                Logger.info("yzj-im", "ChatAdapterWrapper getLocalJumpTargetMsgs, 本地片段长度=" + localTarget.size());
                if (localTarget.size() >= msgCount) {
                    Logger.info("yzj-im", "ChatAdapterWrapper getLocalJumpTargetMsgs, 本地数据够用，返回本地数据");
                    return localTarget;
                }
            }
        }

        Logger.info("yzj-im", "ChatAdapterWrapper getLocalJumpTargetMsgs, 本地数据空或不足，返回null");
        return null;
    }

    /**
     * Replaces the shown list with the jump page and highlights the target. A target at index 0 is
     * already at the top after the redraw, so only the highlight is set. Otherwise the list is
     * scrolled so the target sits at the top first.
     */
    final void replaceWithJumpTarget(String targetMsgId, List<RecMessageItem> newerOlderOrEmpty) {
        this.messages.clear();
        this.messages.addAll(newerOlderOrEmpty);
        RecMessageItem anchorMsg = new RecMessageItem();
        anchorMsg.msgId = targetMsgId;
        int index = this.messages.indexOf(anchorMsg);
        if (index == 0) {
            if (this.chatConfig != null) {
                this.chatConfig.highlightMsgId = targetMsgId;
                this.chatConfig.pendingScrollPos = index;
                this.wrapperAdapter.notifyItemChanged(this.wrapperAdapter.getHeaderSize() + 0);
            }

            this.refreshMessageList();
        } else {
            this.refreshMessageList();
            this.scrollToMessageHighlight(this.wrapperAdapter.getHeaderSize() + index, index, targetMsgId);
        }
    }

    /**
     * Adds an older page above the current first message while keeping that message on screen.
     */
    private void insertToFront(List<RecMessageItem> olderMessages) {
        Logger.info("yzj-im", "ChatAdapterWrapper insertToFront, msgs.size = " + (olderMessages == null ? -1 : olderMessages.size()));
        if (olderMessages != null && olderMessages.size() != 0) {
            // System message folding runs on the new page alone before insertion.
            mergeSystemMessagesInList(olderMessages, "load_prev_page_insert_to_front");
            if (this.messages.size() > 0) {
                // The current first message is made to show its send time, because after the
                // insert it follows messages from another page.
                this.messages.get(0).forceShowSendTime = true;
            }

            // Duplicates are checked only against the first 60 shown messages, the size of an
            // older page, which keeps the contains check short.
            List<RecMessageItem> topItems = new ArrayList(this.messages.subList(0, Math.min(60, this.messages.size())));
            int insertIndex = 0;

            // Walking the page from its last item and inserting each at index 0 keeps the page's
            // own order. insertIndex counts what was actually added.
            for (int i = olderMessages.size() - 1; i >= 0; --i) {
                RecMessageItem msg = (RecMessageItem) olderMessages.get(i);
                if (msg != null && !topItems.contains(msg)) {
                    this.messages.add(0, msg);
                    ++insertIndex;
                }
            }

            if (insertIndex == 0) {
                return;
            }

            // Example: with a header size of 1 and 3 new messages, rows 1 to 3 are inserted and
            // the old first message, now at row 4, is redrawn. The list is then scrolled so row 4
            // sits 20 dp from the top.
            this.wrapperAdapter.notifyItemRangeInserted(this.wrapperAdapter.getHeaderSize(), insertIndex);
            this.wrapperAdapter.notifyItemChanged(this.wrapperAdapter.getHeaderSize() + insertIndex);
            this.layoutManager.scrollToPositionWithOffset(insertIndex + this.wrapperAdapter.getHeaderSize(), DensityUtil.dpToPx(this.activity, 20.0F));
        }
    }

    /**
     * Copies the replacer's fields into the existing object, so other holders of that instance see
     * the update, then redraws the row at that index.
     */
    private void replaceMessage(List<RecMessageItem> dst, RecMessageItem realtime, RecMessageItem replacer) {
        if (dst != null && dst.size() != 0 && realtime != null && replacer != null) {
            if (!dst.contains(realtime)) {
                return;
            }

            int index = dst.indexOf(realtime);
            dst.get(index).copy(replacer);
            this.refreshItemAt(index);
        }
    }

    /**
     * Takes an adapter position and clamps it to message index 0 when it points at the header. It
     * updates visibleSendTime and tells the activity about the visible window unless the top time
     * is unchanged and not earlier than trackedSendTime.
     */
    private void trackVisibleSendTime(int firstVisiblePos, boolean force) {
        int u_idx = firstVisiblePos - this.wrapperAdapter.getHeaderSize();
        if (u_idx < 0) {
            u_idx = 0;
        }

        if (u_idx < this.messages.size()) {
            RecMessageItem item = (RecMessageItem) this.messages.get(u_idx);
            if (item != null && !TextUtils.isEmpty(item.sendTime)) {
                boolean near2TrackedTime = true;
                boolean trackedSendTimeChanged = false;
                if (!TextUtils.equals(this.visibleSendTime, item.sendTime)) {
                    trackedSendTimeChanged = true;
                    this.visibleSendTime = item.sendTime;
                }

                // Send times are compared as strings, which relies on their format sorting
                // chronologically. Example: tracked "t05" with a new top "t07" leaves tracked
                // alone and notifies only if the top time changed; a new top "t03" moves tracked
                // back to "t03" and always notifies.
                if (!TextUtils.isEmpty(this.trackedSendTime) && !force && item.sendTime.compareTo(this.trackedSendTime) >= 0) {
                    near2TrackedTime = trackedSendTimeChanged;
                } else {
                    this.trackedSendTime = item.sendTime;
                }

                if (near2TrackedTime) {
                    ((ChatActivity) this.activity).onVisibleWindowChanged();
                }

            }
        }
    }

    private void updateSelectionButtons() {
        ChatActivity chatActivity = (ChatActivity) this.activity;
        // Merge and delete depend on any selection, while collection depends on the secondary
        // list, which may be smaller.
        chatActivity.updateMergeButtons(this.chatConfig.selectedMessages.size() > 0);
        chatActivity.setCollectionEnabled(this.chatConfig.secondaryList.size() > 0);
        chatActivity.setDeleteEnabled(this.chatConfig.selectedMessages.size() > 0);
    }

    /**
     * Jumps within the shown list when the message is present. Otherwise it loads messages around
     * the target, from the cache or, failing that, through the loader with type 300.
     */
    public void jumpToMessage(String msgId) {
        Logger.info("yzj-im", "ChatAdapterWrapper msgJump, targetMsgId = " + msgId);
        if (!TextUtils.isEmpty(msgId) && this.chatConfig != null && !TextUtils.isEmpty(this.chatConfig.groupId)) {
            RecMessageItem tempMsg = new RecMessageItem();
            tempMsg.msgId = msgId;
            int localJumpPos = this.messages.indexOf(tempMsg);
            if (localJumpPos != -1) {
                Logger.info("yzj-im", "ChatAdapterWrapper msgJump, target jumpTargetMsgId is within current ui list, just jump to it and return");
                this.scrollToMessage(localJumpPos, msgId, false);
            } else {
                this.loadMessagesAround(msgId, 20, 0);
            }
        }
    }

    /**
     * Switches every shown message with status 0 to status 1 and redraws the list. Pending
     * messages are left unchanged.
     */
    public void resetSendingStatus() {
        Iterator<RecMessageItem> iterator = this.messages.iterator();

        while (iterator.hasNext()) {
            RecMessageItem item = iterator.next();
            if (item.status == 0) {
                item.status = 1;
            }
        }

        this.refreshMessageList();
    }

    /**
     * A message without a send time gets one from getLatestSendDate: 1 ms after the newest shown
     * or buffered message, or the current time if that is later. It therefore sorts after
     * everything already present.
     */
    public void addMessage(RecMessageItem item, boolean force) {
        if (StringUtils3.isBlank(item.sendTime)) {
            item.sendTime = TimeUtils.formatSendTime(this.getLatestSendDate().getTime());
        }

        // With an empty buffer the message goes to the shown list and its row is inserted. When
        // force is set, a message already shown is not added again. While the buffer is non-empty,
        // new messages join the buffer instead, unless force is set and the message is already in
        // the buffer.
        if (this.pendingMessages.size() <= 0 || force && this.pendingMessages.contains(item)) {
            if (!force || !this.messages.contains(item)) {
                this.messages.add(item);
                this.notifyItemInserted(this.messages.size() - 1);
            }
        } else {
            this.pendingMessages.add(item);
        }

    }

    public void clearAllSelections() {
        this.chatConfig.selectedMessages.clear();
        this.chatConfig.primaryList.clear();
        this.chatConfig.secondaryList.clear();
        this.wrapperAdapter.notifyDataSetChanged();
        this.updateSelectionButtons();
    }

    /**
     * A buffered copy is dropped silently because it has no row. A shown copy is removed and its
     * row removal is notified.
     */
    public void removeMessage(RecMessageItem item) {
        if (item != null) {
            this.pendingMessages.remove(item);
            int index = -1;
            if (this.messages.contains(item)) {
                index = this.messages.indexOf(item);
                this.messages.remove(item);
            }

            if (index != -1) {
                this.notifyItemRemoved(index);
            }

        }
    }

    public void removeMessages(List<RecMessageItem> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                this.removeMessage(items.get(i));
            }

        }
    }

    public void refreshState() {
        if (this.messageComponents != null) {
            this.messageComponents.release();
        }

    }

    /**
     * Entry point for every loader result. The type code picks the branch, and the header leaves
     * its loading state for every result. For chatType 1 the sync time is taken from the fetched
     * page; for chatType 2 an unread count request may follow.
     */
    public void onFetchSuccess(@NonNull List<RecMessageItem> messages, final String direction, int type, boolean canLoadMore, int typeNewestResultMode) {
        Logger.info("yzj-im", "ChatAdapterWrapper fetchMsgSucc start, thread name = " + Thread.currentThread().getName());
        Logger.verbose("yzj-im", "ChatAdapterWrapper fetchMsgSucc,  type = " + direction + ", bizType = " + FetchMsgManager.getBizName(type) + ", hasMore = " + canLoadMore + ", typeNewestResultMode = " + typeNewestResultMode + ", size of mMessages is " + this.messages.size() + ", size of fetched msgs is " + messages.size());
        this.setLoadingState(LoadingHeader.State.Idle);
        if (type == 101) {
            if (this.chatConfig.chatType == 1) {
                String lastSyncedSendTime = this.findLastSyncedSendTime(messages);
                this.chatConfig.setSyncedTime(lastSyncedSendTime);
            }
        } else if (type == 102 || type == 103) {
            if (this.chatConfig.chatType == 1) {
                if (messages.size() > 0) {
                    String lastLeftSendTime = this.findLastLeftSendTime(messages);
                    this.chatConfig.setSyncedTime(lastLeftSendTime);
                }
            } else if (this.chatConfig.chatType == 2) {
                // For chatType 2, unread counts are requested when a 103 page holds a left-shown
                // message, or when a 102 page reports no more data.
                if (type == 103 && messages.size() > 0 && this.hasLeftMessage(messages)) {
                    this.requestUnreadCounts();
                } else if (type == 102 && !canLoadMore) {
                    this.requestUnreadCounts();
                }
            }
        }

        List<RecMessageItem> filteredMessages;
        switch (type) {
            case 101:
                // The first page is merged into the shown list and folded, then the list jumps to
                // the bottom. The id of the newest message with syncFlag 1 is saved on a worker
                // thread.
                mergeAllMessages(this.messages, messages);
                mergeSystemMessagesInList(this.messages, "init_get_latest_page");
                this.refreshAndScrollToBottom();
                ((ChatActivity) this.activity).onChatReady(true);
                if (this.messages.size() > 0) {
                    filteredMessages = ChatAdapterWrapper.this.messages;
                    DensityUtil.Predicate<RecMessageItem> filter = new DensityUtil.Predicate<RecMessageItem>() {
                        public boolean test(RecMessageItem item) {
                            return item != null && item.syncFlag == 1;
                        }
                    };
                    RecMessageItem latestSyncedMsg = (RecMessageItem) DensityUtil.findLast(filteredMessages, filter);
                    if (latestSyncedMsg != null && !TextUtils.isEmpty(latestSyncedMsg.msgId)) {
                        saveDraftAsync(latestSyncedMsg.groupId, null, latestSyncedMsg.msgId);
                    }
                }
                break;
            case 102:
                if (messages.size() > 0) {
                    // Mode 1 merges into what is shown and folds only when the incoming page has a
                    // mergeable run. Other modes replace the list and fold only when more than 25
                    // messages arrived.
                    if (typeNewestResultMode == 1) {
                        mergeAllMessages(this.messages, messages);
                        if (hasMergeableSystemMessages(messages)) {
                            mergeSystemMessagesInList(this.messages, "init_loop_get_all_inc");
                        }
                    } else {
                        this.messages.clear();
                        this.messages.addAll(messages);
                        if (messages.size() > 25) {
                            mergeSystemMessagesInList(this.messages, "init_loop_get_all_discrete");
                        }
                    }

                    // Merging appends new items at the end, so the list is sorted by sendTime
                    // again before it is drawn.
                    Collections.sort(this.messages, new Comparator<RecMessageItem>() {
                        public int compare(RecMessageItem o1, RecMessageItem o2) {
                            return o1.sendTime.compareTo(o2.sendTime);
                        }
                    });
                    this.refreshAndScrollToBottom();
                }

                // Once no more data is expected, the chat is marked ready and the newest synced id
                // is saved. Visible-time tracking is forced after the next layout so
                // trackedSendTime starts from the real top row.
                if (!canLoadMore) {
                    ((ChatActivity) this.activity).onChatReady(true);
                    if (this.messages.size() > 0) {
                        List<RecMessageItem> tempMessages = ChatAdapterWrapper.this.messages;
                        DensityUtil.Predicate<RecMessageItem> taker = new DensityUtil.Predicate<RecMessageItem>() {
                            public boolean test(RecMessageItem item) {
                                return item != null && item.syncFlag == 1;
                            }
                        };
                        RecMessageItem firstNotFailedMessage = (RecMessageItem) DensityUtil.findLast(tempMessages, taker);
                        if (firstNotFailedMessage != null && !TextUtils.isEmpty(firstNotFailedMessage.msgId)) {
                            saveDraftAsync(firstNotFailedMessage.groupId, null, firstNotFailedMessage.msgId);
                        }
                    }

                    this.recyclerView.post(new Runnable() {
                        public void run() {
                            int firstVisiblePos = ChatAdapterWrapper.this.layoutManager.findFirstVisibleItemPosition();
                            ChatAdapterWrapper.this.trackVisibleSendTime(firstVisiblePos, true);
                        }
                    });
                }
                break;
            case 103:
                if (messages.size() > 0) {
                    // While messages are buffered, new results go into the buffer so the shown
                    // window does not move. For "newest" with a mode other than 1, the buffer is
                    // replaced by the page and the previous and new ids are saved.
                    if (CollectionUtils.isNotEmpty(this.pendingMessages)) {
                        if ("newest".equals(direction)) {
                            if (typeNewestResultMode == 1) {
                                mergeAllMessages(this.pendingMessages, messages);
                            } else {
                                String lastMsgId = this.getLastMsgId();
                                this.pendingMessages.clear();
                                this.pendingMessages.addAll(messages);
                                saveDraftAsync(((RecMessageItem) messages.get(0)).groupId, lastMsgId, ((RecMessageItem) messages.get(0)).msgId);
                            }
                        } else {
                            mergeAllMessages(this.pendingMessages, messages);
                        }
                    } else {
                        // Read before any change: true while the user has not left the bottom
                        // area, so the list may follow new messages.
                        boolean hasNewMsgsPending = this.hasNewMessagesPending();
                        if ("newest".equals(direction)) {
                            if (typeNewestResultMode == 1) {
                                mergeAllMessages(this.messages, messages);
                            } else {
                                String lastMsgId = this.getLastMsgId();
                                // A "newest" page with a mode other than 1 goes to the buffer.
                                // When the user is at the bottom, refreshAndScrollToBottom below
                                // moves it into the shown list.
                                this.pendingMessages.addAll(messages);
                                saveDraftAsync(((RecMessageItem) messages.get(0)).groupId, lastMsgId, ((RecMessageItem) messages.get(0)).msgId);
                            }
                        } else {
                            mergeAllMessages(this.messages, messages);
                        }

                        if (hasNewMsgsPending) {
                            this.refreshAndScrollToBottom();
                        } else {
                            this.refreshMessageList();
                        }
                    }

                    this.updateJumpToBottomButton("on new msg");
                    // Every non-empty 103 result refreshes the jump button and is announced on the
                    // event bus, whichever list it went into.
                    EventBus.getDefault().post(new NewMsgEvent(messages));
                }
                break;
            case 104:
                if (messages.size() > 0) {
                    this.appendFetchedMessages(messages);
                }

                // The flag is cleared even for an empty result, so the next bottom-reach can try
                // again.
                this.loadingMore.set(false);
                break;
            case 200:
                if (messages.size() > 0) {
                    this.insertToFront(messages);
                }

                this.loadingMore.set(false);
                break;
            case 300:
                this.handleJumpData(messages);
                break;
            case 301:
                // With fewer than 10 messages around the target, the page is kept and an older
                // page is requested under type 302 to fill the screen. Otherwise the target page
                // is shown at once and the newest page is requested under type 303.
                if (messages.size() < 10) {
                    this.pendingJumpMessages = messages;
                    ((ChatActivity) this.activity).audioPlayer.loadMessages(((RecMessageItem) messages.get(0)).msgId, "old", 302);
                    ((ChatActivity) this.activity).scheduleRefresh();
                } else {
                    this.replaceWithJumpTarget(((RecMessageItem) messages.get(0)).msgId, messages);
                    ((ChatActivity) this.activity).audioPlayer.loadMessages("", "new", 303);
                }
                break;
            case 302:
                if (this.pendingJumpMessages != null && this.pendingJumpMessages.size() > 0) {
                    // The older page comes first and the kept jump page follows, and the target is
                    // the first kept message. The newest id of the joined list is saved.
                    messages.addAll(this.pendingJumpMessages);
                    RecMessageItem msg = (RecMessageItem) messages.get(messages.size() - 1);
                    saveDraftAsync(msg.groupId, null, msg.msgId);
                    this.replaceWithJumpTarget(((RecMessageItem) this.pendingJumpMessages.get(0)).msgId, messages);
                    this.pendingJumpMessages = null;
                    ((ChatActivity) this.activity).refreshChatView();
                    ((ChatActivity) this.activity).audioPlayer.loadMessages(((RecMessageItem) messages.get(messages.size() - 1)).msgId, "new", 401);
                    // After layout, a list that can still scroll down means newer content lies
                    // below, so the user is treated as away from the bottom. Otherwise tracking
                    // resets.
                    this.recyclerView.post(new Runnable() {
                        public void run() {
                            if (ChatAdapterWrapper.this.recyclerView.canScrollVertically(1)) {
                                ChatAdapterWrapper.this.onLeaveBottomArea("BIZ_JUMP_ENTER_GET_OLD, canScrollPositively=true");
                            } else {
                                ChatAdapterWrapper.this.resetJumpToBottom("BIZ_JUMP_ENTER_GET_OLD, canScrollPositively=false");
                            }

                        }
                    });
                }
                break;
            case 303:
                if (messages.size() > 0) {
                    RecMessageItem msg = (RecMessageItem) messages.get(messages.size() - 1);
                    saveDraftAsync(msg.groupId, null, msg.msgId);
                    // If the newest page starts after the last shown message, there is a gap
                    // between the two. The page is held in the buffer, and the user is marked far
                    // from the bottom so the button shows.
                    if (((RecMessageItem) messages.get(0)).sendTime.compareTo(((RecMessageItem) this.messages.get(this.messages.size() - 1)).sendTime) > 0) {
                        Logger.info("yzj-im", "ChatAdapterWrapper fetchMsgSucc, BIZ_JUMP_ENTER_GET_LATEST, latest page DOES NOT intersects with current ui list");
                        this.pendingMessages.addAll(messages);
                        this.screenScrollOffset = Integer.MIN_VALUE;
                        this.onLeaveBottomArea("BIZ_JUMP_ENTER_GET_LATEST, 最新消息段与跳转目标段分离");
                    } else {
                        filteredMessages = messages;
                        DensityUtil.Predicate<RecMessageItem> filter = new DensityUtil.Predicate<RecMessageItem>() {
                            public boolean test(RecMessageItem item) {
                                return item.sendTime.compareTo(((RecMessageItem) ChatAdapterWrapper.this.messages.get(ChatAdapterWrapper.this.messages.size() - 1)).sendTime) > 0;
                            }
                        };
                        // When the pages overlap, only messages newer than the last shown one are
                        // appended and inserted as a range. Example: shown ends at t10 and the
                        // page holds t08 to t12, so t11 and t12 are added.
                        int firstNewerMsgIndex = DensityUtil.indexOfFirst(filteredMessages, filter);
                        Logger.info("yzj-im", "ChatAdapterWrapper fetchMsgSucc, BIZ_JUMP_ENTER_GET_LATEST, latest page intersects with current ui list, firstnewerMsgIndex = " + firstNewerMsgIndex);
                        if (firstNewerMsgIndex != -1) {
                            List<RecMessageItem> newerMsgs = messages.subList(firstNewerMsgIndex, messages.size());
                            int insertPos = this.messages.size();
                            this.messages.addAll(newerMsgs);
                            this.wrapperAdapter.notifyItemRangeInserted(this.wrapperAdapter.getHeaderSize() + insertPos, newerMsgs.size());
                        }

                        if (firstNewerMsgIndex != -1) {
                            this.screenScrollOffset = Integer.MIN_VALUE;
                            this.onLeaveBottomArea("BIZ_JUMP_ENTER_GET_LATEST, firstNewerMsgIndex != -1");
                        } else if (this.recyclerView.canScrollVertically(1)) {
                            this.screenScrollOffset = Integer.MIN_VALUE;
                            this.onLeaveBottomArea("BIZ_JUMP_ENTER_GET_LATEST, firstNewerMsgIndex=-1 canScrollPositively=true");
                        } else {
                            this.resetJumpToBottom("BIZ_JUMP_ENTER_GET_LATEST, firstNewerMsgIndex=-1 canScrollPositively=false");
                        }
                    }

                    ((ChatActivity) this.activity).refreshChatView();
                }
                break;
            case 400:
                // Results go to the buffer when one exists, otherwise to the shown list. Both are
                // sorted, but only a change to the shown list scrolls to the bottom.
                if (CollectionUtils.isNotEmpty(this.pendingMessages)) {
                    mergeAllMessages(this.pendingMessages, messages);
                    Collections.sort(this.pendingMessages, new Comparator<RecMessageItem>() {
                        public int compare(RecMessageItem o1, RecMessageItem o2) {
                            return o1.sendTime.compareTo(o2.sendTime);
                        }
                    });
                } else {
                    mergeAllMessages(this.messages, messages);
                    Collections.sort(this.messages, new Comparator<RecMessageItem>() {
                        public int compare(RecMessageItem o1, RecMessageItem o2) {
                            return o1.sendTime.compareTo(o2.sendTime);
                        }
                    });
                    this.refreshAndScrollToBottom();
                }
                break;
            case 500:
                ((ChatActivity) this.activity).setMessages(messages);
        }

        Logger.info("yzj-im", "ChatAdapterWrapper fetchMsgSucc end");
    }

    /**
     * Finds the newest copy of the message by id and, for file messages only, stores both
     * arguments on it. The row is then redrawn at its adapter position, which includes both header
     * counts.
     */
    public void updateFileCompressState(int state, boolean completed, String msgId) {
        if (this.activity != null && !this.activity.isFinishing() && this.messages != null) {
            if (TextUtils.isEmpty(msgId)) {
                return;
            }

            RecMessageItem temp = new RecMessageItem();
            temp.msgId = msgId;
            int index = this.messages.lastIndexOf(temp);
            if (index != -1) {
                RecMessageItem msg = (RecMessageItem) this.messages.get(index);
                if (msg instanceof FileMsgEntity) {
                    msg.mCompressPercent = state;
                    msg.bCompressing = completed;
                    this.wrapperAdapter.notifyItemChanged(this.wrapperAdapter.getExtraHeaderSize() + this.wrapperAdapter.getHeaderSize() + index);
                }
            }

        }
    }

    /**
     * Same lookup as the compress update, but only the percent is stored.
     */
    public void updateFilePercent(int percent, String msgId) {
        if (this.activity != null && !this.activity.isFinishing() && this.messages != null) {
            if (TextUtils.isEmpty(msgId)) {
                return;
            }

            RecMessageItem temp = new RecMessageItem();
            temp.msgId = msgId;
            int index = this.messages.lastIndexOf(temp);
            if (index != -1) {
                RecMessageItem msg = (RecMessageItem) this.messages.get(index);
                if (msg instanceof FileMsgEntity) {
                    msg.percent = percent;
                    this.wrapperAdapter.notifyItemChanged(this.wrapperAdapter.getExtraHeaderSize() + this.wrapperAdapter.getHeaderSize() + index);
                }
            }

        }
    }

    /**
     * Searches the buffer first and returns -2 there, since buffered items have no row index.
     * Otherwise it returns the index in messages, or -1 when the id is absent. The found item is
     * written into the first slot of outMessageItem when that array is non-null and non-empty.
     */
    public int findMessageIndex(final String msgId, RecMessageItem[] outMessageItem) {
        int index = DensityUtil.indexOfFirst(this.pendingMessages, new DensityUtil.Predicate<RecMessageItem>() {
            public boolean test(RecMessageItem item) {
                return TextUtils.equals(item.msgId, msgId);
            }
        });
        if (index != -1) {
            if (outMessageItem != null && outMessageItem.length > 0) {
                outMessageItem[0] = (RecMessageItem) this.pendingMessages.get(index);
            }

            return -2;
        } else {
            index = DensityUtil.indexOfFirst(this.messages, new DensityUtil.Predicate<RecMessageItem>() {
                public boolean test(RecMessageItem item) {
                    return TextUtils.equals(item.msgId, msgId);
                }
            });
            if (index == -1) {
                return -1;
            } else {
                if (outMessageItem != null && outMessageItem.length > 0) {
                    outMessageItem[0] = (RecMessageItem) this.messages.get(index);
                }

                return index;
            }
        }
    }

    /**
     * Only the fade listener can restore the title bar here. The restore has no animation, and it
     * happens only when the bar is hidden.
     */
    public void restoreTitleBar() {
        ChatAdapterWrapper.BaseGestureListener listener = this.gestureListener;
        if (listener != null && listener instanceof FadeGestureListener) {
            ((FadeGestureListener) listener).restoreTitleBarIfHidden(false);
        }

    }

    /**
     * Checks the suggested index first, which costs one comparison when callers remember where a
     * message was. It falls back to the full search with the same -2 and -1 results.
     */
    public int findMessageIndexHint(String msgId, int maybeExactIndex, RecMessageItem[] outMessageItem) {
        if (maybeExactIndex >= 0 && maybeExactIndex <= this.messages.size() - 1) {
            RecMessageItem item = (RecMessageItem) this.messages.get(maybeExactIndex);
            if (item != null && TextUtils.equals(msgId, item.msgId)) {
                if (outMessageItem != null && outMessageItem.length > 0) {
                    outMessageItem[0] = item;
                }

                return maybeExactIndex;
            }

            return this.findMessageIndex(msgId, outMessageItem);
        }

        return this.findMessageIndex(msgId, outMessageItem);
    }

    public void refreshChatState() {
        if (this.chatConfig != null) {
            this.chatConfig.reset();
            // For chatType 1, the sync time is taken from the newest right-shown message that
            // qualifies, after chatConfig.reset().
            if (this.chatConfig.chatType == 1 && this.messages != null) {
                String lastSyncedSendTime = this.findLastRightSendTime(this.messages);
                this.chatConfig.setSyncedTime(lastSyncedSendTime);
            }

            this.refreshMessageList();
        }
    }

    /**
     * Both refresh calls post to the UI thread. A non-empty buffer is swapped in by
     * refreshAndScrollToBottom and then replaces the items set here.
     */
    public void setMessages(List<RecMessageItem> items) {
        this.messages.clear();
        if (items != null) {
            this.messages.addAll(items);
        }

        this.refreshAndScrollToBottom();
        this.refreshMessageList();
    }

    public void setSelectedMessages(List<RecMessageItem> items) {
        this.chatConfig.selectedMessages.clear();
        this.chatConfig.primaryList.clear();
        this.chatConfig.secondaryList.clear();
        if (!items.isEmpty()) {
            // addSortAll is used for the full selection, while the two sub-lists take only the
            // items that pass the matching isMessageVisible check, in input order.
            this.chatConfig.selectedMessages.addSortAll(items);
            Iterator<RecMessageItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                RecMessageItem item = iterator.next();
                if (MessageItemFactory.isMessageVisible(item, false)) {
                    this.chatConfig.primaryList.add(item);
                }

                if (MessageItemFactory.isMessageVisible(item, true)) {
                    this.chatConfig.secondaryList.add(item);
                }
            }
        }

        Logger.debug("ChatAdapterWrapper", "replaceAllChoose: " + Math.max(0, this.layoutManager.findFirstVisibleItemPosition()) + "--" + Math.max(0, this.layoutManager.findLastVisibleItemPosition()));
        this.wrapperAdapter.notifyDataSetChanged();
        this.updateSelectionButtons();
    }

    public List<RecMessageItem> getSecondarySelection() {
        // Returns null rather than an empty list when nothing qualifies, so callers test for null.
        return this.chatConfig.secondaryList != null && this.chatConfig.secondaryList.size() != 0 ? this.chatConfig.secondaryList : null;
    }

    public int getWrapperItemCount() {
        return this.wrapperAdapter == null ? 0 : this.wrapperAdapter.getRealItemCount();
    }

    /**
     * Created lazily on first use. Its dismiss callback clears the text selection, and the null
     * return satisfies the callback's return type.
     */
    public DrawWordPopupWindow getDrawWordPopup() {
        if (this.drawWordPopup == null) {
            this.drawWordPopup = new DrawWordPopupWindow(this.activity, (view) -> {
                this.inputHelper.dismiss();
                return null;
            });
        }

        return this.drawWordPopup;
    }

    public List<RecMessageItem> getPrimarySelection() {
        return this.chatConfig.primaryList != null && this.chatConfig.primaryList.size() != 0 ? this.chatConfig.primaryList : null;
    }

    public void setCurrentMessages(List<RecMessageItem> msgs) {
        Logger.verbose("yzj-im", "ChatAdapterWrapper setCurMsg, msgs.size() = " + msgs.size());
        // The sync time is only updated for chatType 1 and non-empty input, before the list is
        // replaced.
        if (msgs.size() > 0 && this.chatConfig.chatType == 1) {
            String lastSyncedSendTime = this.findLastSyncedSendTime(msgs);
            this.chatConfig.setSyncedTime(lastSyncedSendTime);
        }

        this.messages.clear();
        this.messages.addAll(msgs);
        this.refreshAndScrollToBottom();
    }

    /**
     * Builds the first page from the cache. It returns an empty list when no slice exists and null
     * when local data cannot be trusted, and callers can tell the two apart.
     */
    public List<RecMessageItem> getInitMessages(String identifier, String draftId) {
        Logger.verbose("yzj-im", "ChatAdapterWrapper getInitMessages start, thread name = " + Thread.currentThread().getName());
        List<RecMessageItem> initialMessages = new ArrayList();
        MsgSlice initialMsgSlice = MsgSliceStore.findLatestSlice(identifier);
        if (initialMsgSlice == null) {
            Logger.verbose("yzj-im", "ChatAdapterWrapper getInitMessages, 无消息片段 直接去服务端拉取");
            return initialMessages;
        } else {
            Logger.info("yzj-im", "ChatAdapterWrapper getInitMessages, msgSlice=" + initialMsgSlice);
            List<RecMessageItem> pageMsgs = MsgCacheItem.loadGroupLatestMsgs(identifier, 20);
            Logger.verbose("yzj-im", "ChatAdapterWrapper getInitMessages, msgs.size = " + pageMsgs.size());
            boolean hasMergeableSystemMsgs = hasMergeableSystemMessages(pageMsgs);
            // A full first page with mergeable system messages is reloaded at 60, so folded runs
            // leave enough other messages on screen.
            if (hasMergeableSystemMsgs && pageMsgs.size() >= 20) {
                pageMsgs = MsgCacheItem.loadGroupLatestMsgs(identifier, 60);
                Logger.verbose("yzj-im", "ChatAdapterWrapper getInitMessages, found mergeable system msgs, reload with large page, new msgs.size = " + pageMsgs.size());
            }

            boolean isConnect = true;
            MsgSlice pageMsgSlice;
            // A short page of 1 to 12 messages is kept only if its first message is at or before
            // the slice start, which shows the page covers the whole slice. Example: slice start
            // t5 and first message t7 mean t5 and t6 are missing, so the page is dropped.
            if (pageMsgs.size() > 0 && pageMsgs.size() <= 12) {
                isConnect = TimeUtils.isValidTime(((RecMessageItem) pageMsgs.get(0)).sendTime) && TimeUtils.isValidTime(initialMsgSlice.startTime) && ((RecMessageItem) pageMsgs.get(0)).sendTime.compareTo(initialMsgSlice.startTime) <= 0;
                if (!isConnect) {
                    Logger.verbose("yzj-im", "ChatAdapterWrapper getInitMessages, 本地只查到了较少的几条消息，而且没有向上触及到slice.start，这种情况下放弃本地数据，调接口");
                    pageMsgs.clear();
                }
            }

            if (pageMsgs.size() > 0) {
                // The synced messages must form a slice connected to the latest stored slice. When
                // none are synced, the messages from the latest synced send time onward are read,
                // and the connection result stays as before.
                List<RecMessageItem> syncedMsgs = SliceUtils.extractMsgs(pageMsgs);
                if (syncedMsgs.size() > 0) {
                    pageMsgSlice = new MsgSlice(syncedMsgs, identifier);
                    isConnect = SliceUtils.isConnected(initialMsgSlice, pageMsgSlice);
                } else {
                    Logger.verbose("yzj-im", "ChatAdapterWrapper getInitMessages, 本地最新一页全是发送中/失败的，重新查询本地最新一条syncFlag=1及之后的所有消息");
                    String lastPleantSendTime = MsgCacheItem.queryLatestSyncMsgSendTime(identifier);
                    if (!TextUtils.isEmpty(lastPleantSendTime)) {
                        pageMsgs = MsgCacheItem.queryMsgsAfterTime(identifier, lastPleantSendTime);
                    }
                }
            } else {
                isConnect = false;
            }

            if (!isConnect) {
                pageMsgs = null;
            }

            Logger.verbose("yzj-im", "ChatAdapterWrapper getInitMessages end, return msgs.size = " + (pageMsgs != null ? pageMsgs.size() : -1));
            // Folding runs only when the first 20-message check found a mergeable run.
            if (CollectionUtils.isNotEmpty(pageMsgs) && hasMergeableSystemMsgs) {
                mergeSystemMessagesInList(pageMsgs, "get_init_messages");
            }

            return pageMsgs;
        }
    }

    public void updateGroup(Group newGroupInfo) {
        if (this.chatConfig != null) {
            this.chatConfig.setGroup(newGroupInfo);
            this.refreshMessageList();
        }
    }

    public RecMessageItem getLastMessage() {
        return this.messages.size() <= 0 ? null : (RecMessageItem) this.messages.get(this.messages.size() - 1);
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        if (this.chatConfig != null) {
            this.chatConfig.setExtraParams(extraParams);
        }

    }

    /**
     * Returns 1 ms after the newest buffered or shown message, or the current time when that is
     * later. Example: the newest message at a parsed time of 5000 ms, with the clock at 4000,
     * gives 5001; with the clock at 9000 it gives 9000. A parse failure leaves the current time.
     */
    public Date getLatestSendDate() {
        int total = this.chatAdapter.getItemCount();
        Date latestDate = new Date();
        if (total > 0) {
            try {
                String sendTime = null;
                if (this.pendingMessages.size() > 0) {
                    sendTime = ((RecMessageItem) this.pendingMessages.get(this.pendingMessages.size() - 1)).sendTime;
                } else {
                    sendTime = ((RecMessageItem) this.messages.get(this.messages.size() - 1)).sendTime;
                }

                sendTime = TimeUtils.normalizeSendTime(sendTime);
                long newTime = DateUtils.getDateTimeMillisFormat().parse(sendTime).getTime() + 1L;
                Date proposedDate = new Date(newTime);
                if (proposedDate.after(latestDate)) {
                    latestDate = proposedDate;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return latestDate;
    }

    public void setGroupId(String groupId) {
        if (this.chatConfig != null) {
            this.chatConfig.groupId = groupId;
        }
    }

    public void setMemberInfo(HashMap<String, WorkStatusInfo> mInfoCache) {
        if (this.chatConfig != null) {
            this.chatConfig.setMemberInfo(mInfoCache);
        }
    }

    public void setReadOnlyMode(boolean readOnly) {
        if (this.chatConfig != null) {
            this.chatConfig.autoScroll = readOnly;
        }
    }

    public void refreshDecoration() {
        if (this.itemDecoration != null) {
            this.itemDecoration.invalidateCache(true);
            this.refreshMessageList();
        }

    }

    /**
     * Prefers the buffer, because it holds messages newer than the shown list. With syncedMsgOnly
     * it returns the newest item with syncFlag 1, which may be null.
     */
    public RecMessageItem getEdgeMessage(boolean syncedMsgOnly) {
        List<RecMessageItem> dataSource = null;
        if (this.pendingMessages != null && this.pendingMessages.size() > 0) {
            dataSource = this.pendingMessages;
        } else if (this.messages != null && this.messages.size() > 0) {
            dataSource = this.messages;
        }

        if (dataSource != null) {
            return syncedMsgOnly ? (RecMessageItem) DensityUtil.findLast(dataSource, (item) -> {
                return item != null && item.syncFlag == 1;
            }) : (RecMessageItem) dataSource.get(dataSource.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Marks the newest shown message with a tip text, a link text and an action string built from
     * the group id and the given id, with nulls replaced by empty strings. Only that row is
     * redrawn.
     */
    public void showManyUnreadTip(String markMsgId) {
        if (this.messages.size() == 0) {
            return;
        }

        RecMessageItem lastMsg = (RecMessageItem) this.messages.get(this.messages.size() - 1);
        lastMsg.fakeSystemMessageContent = this.activity.getString(R.string.many_unread_msgs) + ", ";
        lastMsg.fakeSystemMessageExtraText = this.activity.getString(R.string.check_summary);
        lastMsg.fakeSystemMessageExtraActionData = String.format(Locale.US, "gardavex://summarize-im-messages?groupId=%s&startMsgId=%s", nullToEmpty(this.getGroupId()), nullToEmpty(markMsgId));
        this.refreshItemAt(this.messages.size() - 1);
    }

    public void handleJumpData(List<RecMessageItem> newerOlderOrEmpty) {
        // With nothing shown, the activity's unread count and unread id are cleared and its tip
        // bar updated.
        if (this.messages.size() == 0) {
            ((ChatActivity) this.activity).unreadGroupCount = 0;
            ((ChatActivity) this.activity).unreadMsgId = null;
            ((ChatActivity) this.activity).updateTipBar();
        } else {
            boolean scrollBottomImediately;
            // A jump page that ends before the first shown message lies entirely above it. The
            // shown list is parked in the buffer so it can be restored later, unless a buffer
            // already exists. The list then jumps to the bottom before scrolling to the target.
            if (((RecMessageItem) newerOlderOrEmpty.get(newerOlderOrEmpty.size() - 1)).sendTime.compareTo(((RecMessageItem) this.messages.get(0)).sendTime) < 0) {
                Logger.info("yzj-im", "ChatAdapterWrapper handleJumpData, 目标片段与当前UI片段是分离的（上分离），走mLatestMsgs的逻辑");
                if (this.pendingMessages.isEmpty()) {
                    this.pendingMessages.addAll(this.messages);
                }

                this.messages.clear();
                this.messages.addAll(newerOlderOrEmpty);
                scrollBottomImediately = true;
            } else if (((RecMessageItem) newerOlderOrEmpty.get(0)).sendTime.compareTo(((RecMessageItem) this.messages.get(this.messages.size() - 1)).sendTime) > 0) {
                Logger.info("yzj-im", "ChatAdapterWrapper handleJumpData, 目标片段与当前UI片段是分离的（下分离）");
                this.messages.clear();
                this.messages.addAll(newerOlderOrEmpty);
                this.layoutManager.setStackFromEnd(this.messages.size() > 10);
                scrollBottomImediately = false;
            } else {
                Logger.info("yzj-im", "ChatAdapterWrapper handleJumpData, 目标片段可以与当前UI片段连起来，那么我们就连起来");
                scrollBottomImediately = false;
                // Overlapping pages are merged and sorted, giving one continuous list.
                mergeAllMessages(this.messages, newerOlderOrEmpty);
                Collections.sort(this.messages, (o1, o2) -> {
                    return o1.sendTime.compareTo(o2.sendTime);
                });
            }

            this.refreshMessageList();
            // The target is the first message of the jump page, and its index is looked up after
            // the list changed.
            this.scrollToMessage(this.messages.indexOf(newerOlderOrEmpty.get(0)), ((RecMessageItem) newerOlderOrEmpty.get(0)).msgId, scrollBottomImediately);
            this.recyclerView.post(new Runnable() {
                public void run() {
                    ChatAdapterWrapper.this.trackVisibleSendTime(0, false);
                }
            });
        }
    }

    public void setMultiSelectMode(boolean isMultiMode, RecMessageItem msgItem) {
        if (this.chatConfig != null) {
            this.chatConfig.multiSelectMode = isMultiMode;
            this.resetSelectionLists();
            // The selection is cleared before the tapped message, if any, is toggled, so entering
            // multi-select starts with only that message selected.
            this.toggleMultiSelect(msgItem);
            this.refreshMessageList();
        }

    }

    protected void initLoadingHeader() {
        this.loadingHeader = new LoadingHeader(this.activity);
        // The loading view is added as a header, so getHeaderSize counts it and every adapter
        // position in this class is shifted by it. It starts hidden.
        this.wrapperAdapter.addHeaderView(this.loadingHeader.getRootView());
        this.loadingHeader.getContainer().setVisibility(View.GONE);
    }

    public void updateGroupInfo(Group group) {
        if (group != null && this.chatConfig != null) {
            // The group id is copied from the group, and the bottom menu and voice player key are
            // updated when the presenter exists.
            this.chatConfig.group = group;
            this.chatConfig.groupId = group.groupId;
            if (this.messageComponents != null) {
                this.messageComponents.mBottomMore.setGroup(group);
            }

            if (this.messageComponents != null && this.messageComponents.voiceMessagePlayer != null) {
                this.messageComponents.voiceMessagePlayer.cacheKey = group.groupId;
            }

        }
    }

    /**
     * The message may live in either list, so both are searched. replaceMessage does nothing for a
     * list that lacks it.
     */
    public void replaceMessageEverywhere(RecMessageItem realtime, RecMessageItem replacer) {
        this.replaceMessage(this.pendingMessages, realtime, replacer);
        this.replaceMessage(this.messages, realtime, replacer);
    }

    public boolean isSecondarySelectionPartial() {
        // True when some selected messages did not pass the check that fills the secondary list.
        return this.chatConfig != null && this.chatConfig.secondaryList != null && this.chatConfig.selectedMessages != null && this.chatConfig.secondaryList.size() < this.chatConfig.selectedMessages.size();
    }

    public void updateJumpToBottomButton(String reason) {
        Logger.info("yzj-im", "ChatAdapterWrapper updateJumpToBottomBtn, reason: " + reason);
        RecMessageItem edgeMsg = this.getEdgeMessage(false);
        boolean showWithoutCount = true;
        // A count is fetched only when an anchor exists, differs from the newest message and has
        // an earlier valid send time. Otherwise the button is shown without a count.
        if (this.jumpBottomAnchor != null && edgeMsg != null && !TextUtils.equals(this.jumpBottomAnchor.msgId, edgeMsg.msgId)) {
            final String anchorSendTime = this.jumpBottomAnchor.sendTime;
            final String edgeSendTime = edgeMsg.sendTime;
            if (TimeUtils.isValidTime(anchorSendTime) && TimeUtils.isValidTime(edgeSendTime) && anchorSendTime.compareTo(edgeSendTime) < 0) {
                // count the messages that arrived after the anchor off the main thread
                ThreadPool.getWorkPool().execute(new Runnable() {
                    public void run() {
                        // The cache query is capped at 100, so the shown count never exceeds 100
                        // even when more messages arrived.
                        final int newMsgCount = MsgCacheItem.loadMsgBySendTime(ChatAdapterWrapper.this.chatConfig.groupId, anchorSendTime, edgeSendTime, 100, false, true).size();
                        ChatAdapterWrapper.this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ChatActivity chatActivity = (ChatActivity) ChatAdapterWrapper.this.activity;
                                chatActivity.showJumpToBottomButton(newMsgCount, ChatAdapterWrapper.this.screenScrollOffset == Integer.MIN_VALUE);
                                // The activity's jumpAnchorMsgIds receives the anchor id only
                                // while it holds fewer than two entries and does not already
                                // contain that id.
                                if (newMsgCount > 0 && ChatAdapterWrapper.this.jumpBottomAnchor != null) {
                                    int anchorCount = chatActivity.jumpAnchorMsgIds.size();
                                    if (anchorCount == 0) {
                                        chatActivity.jumpAnchorMsgIds.add(ChatAdapterWrapper.this.jumpBottomAnchor.msgId);
                                    } else if (anchorCount == 1 && !chatActivity.jumpAnchorMsgIds.contains(ChatAdapterWrapper.this.jumpBottomAnchor.msgId)) {
                                        chatActivity.jumpAnchorMsgIds.add(ChatAdapterWrapper.this.jumpBottomAnchor.msgId);
                                    }
                                }
                            }
                        });
                    }
                });
                // The background path shows the button itself, so the count-free call below is
                // skipped.
                showWithoutCount = false;
            }
        }

        if (showWithoutCount) {
            ((ChatActivity) this.activity).showJumpToBottomButton(0, this.screenScrollOffset == Integer.MIN_VALUE);
        }
    }

    @Override
    public void updatePlayState(int state, long offset, long duration, String msgId) {
        if (this.activity != null && !this.activity.isFinishing() && this.messages != null) {
            if (TextUtils.isEmpty(msgId)) {
                return;
            }

            RecMessageItem temp = new RecMessageItem();
            temp.msgId = msgId;
            int index = this.messages.lastIndexOf(temp);
            if (index != -1) {
                RecMessageItem msg = (RecMessageItem) this.messages.get(index);
                if (msg instanceof VoiceMsgEntity) {
                    msg.status = state;
                    msg.curPositionTime = offset;
                    msg.durationTime = duration;
                    if (this.recyclerView != null && !this.recyclerView.isComputingLayout()) {
                        this.wrapperAdapter.notifyItemChanged(this.wrapperAdapter.getExtraHeaderSize() + this.wrapperAdapter.getHeaderSize() + index, 1);
                    }
                }
            }

        }
    }

    @Override
    public void updateMsgStatus(int status, String msgId) {
        if (this.activity != null && !this.activity.isFinishing() && this.messages != null) {
            if (TextUtils.isEmpty(msgId)) {
                return;
            }

            RecMessageItem temp = new RecMessageItem();
            temp.msgId = msgId;
            int index = this.messages.lastIndexOf(temp);
            if (index != -1) {
                RecMessageItem msg = (RecMessageItem) this.messages.get(index);
                if (msg instanceof VoiceMsgEntity) {
                    msg.status = status;
                    this.wrapperAdapter.notifyItemChanged(this.wrapperAdapter.getExtraHeaderSize() + this.wrapperAdapter.getHeaderSize() + index, 1);
                }
            }

        }
    }

    public boolean isPrimarySelectionPartial() {
        return this.chatConfig != null && this.chatConfig.primaryList != null && this.chatConfig.selectedMessages != null && this.chatConfig.primaryList.size() < this.chatConfig.selectedMessages.size();
    }

    /**
     * Opens the chat at a message. It first tries 10 cached messages from the target onward, shows
     * them and requests the older page under type 302. Otherwise it asks the loader for the page
     * around the target under type 301.
     */
    public void jumpEnter(String targetMsgId) {
        Logger.info("yzj-im", "ChatAdapterWrapper jumpEnter, start");
        ThreadPool.getWorkPool().execute(new Runnable() {
            public void run() {
                List<RecMessageItem> localTarget = ChatAdapterWrapper.this.getLocalJumpTargets(ChatAdapterWrapper.this.chatConfig.groupId, targetMsgId, 10, 0);
                if (localTarget != null) {
                    ChatAdapterWrapper.this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ChatAdapterWrapper.this.replaceWithJumpTarget(targetMsgId, localTarget);
                            ChatAdapterWrapper.this.pendingJumpMessages = localTarget;
                            ((ChatActivity) ChatAdapterWrapper.this.activity).scheduleRefresh();
                            ((ChatActivity) ChatAdapterWrapper.this.activity).audioPlayer.loadMessages(((RecMessageItem) ChatAdapterWrapper.this.pendingJumpMessages.get(0)).msgId, "old", 302);
                            ((ChatActivity) ChatAdapterWrapper.this.activity).scheduleRefresh();
                        }
                    });
                } else {
                    ChatAdapterWrapper.this.pendingJumpMessages = null;
                    ((ChatActivity) ChatAdapterWrapper.this.activity).audioPlayer.loadMessages(targetMsgId, "old", 301);
                }

            }
        });
    }

    /**
     * -1 disables the msgType filter, so every non-null item is merged.
     */
    public static void mergeAllMessages(@NonNull List<RecMessageItem> finalMsgs, @NonNull List<RecMessageItem> secondaryMsgs) {
        mergeMessages(finalMsgs, secondaryMsgs, -1);
    }

    /**
     * Keeps the database writes off the calling thread.
     */
    private static void saveDraftAsync(String groupId, @Nullable String oldDraftId, @NonNull String latestDraftId) {
        ThreadPool.getWorkPool().execute(() -> saveDraft(groupId, oldDraftId, latestDraftId));
    }

    public static boolean mergeSystemMessagesInList(List<RecMessageItem> messages, String tag) {
        return mergeConsecutiveSystemMessages(messages, tag, false);
    }

    public static boolean hasMergeableSystemMessages(List<RecMessageItem> messages) {
        return mergeConsecutiveSystemMessages(messages, "check_has", true);
    }

    private boolean hasNewMessagesPending() {
        // Also true while the offset is MAX_VALUE before tracking starts, so new messages follow
        // to the bottom on a fresh screen.
        return this.bottomScrollOffset != Integer.MIN_VALUE;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void refreshMessageList() {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so this can be called
        // from the loader threads.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (ChatAdapterWrapper.this.wrapperAdapter != null) {
                    ChatAdapterWrapper.this.wrapperAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void refreshItemAt(final int index) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (ChatAdapterWrapper.this.wrapperAdapter == null) {
                    return;
                }

                // The bounds check runs inside the posted task, so indexes of -1 from missed
                // lookups, or stale indexes after a removal, are ignored.
                if (index > -1 && index < ChatAdapterWrapper.this.messages.size()) {
                    ChatAdapterWrapper.this.wrapperAdapter.notifyItemChanged(ChatAdapterWrapper.this.wrapperAdapter.getHeaderSize() + index);
                }
            }
        });
    }

    /** The audio player changed a message's state: the rows are drawn again. */
    @Override
    public void notifyDataChanged() {
        this.wrapperAdapter.notifyDataSetChanged();
    }

    public void startSensorListening() {
        this.presenterHelper.register();
    }

    @Override
    public List<RecMessageItem> getMessages() {
        return this.messages;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Reads the cache on a worker thread and applies a full local page on the UI thread through
     * handleJumpData. Otherwise the loader is asked for the page around msgId with type 300.
     */
    public void loadMessagesAround(final String msgId, final int msgCount, final int jumpType) {
        ThreadPool.getWorkPool().execute(new Runnable() {
            public void run() {
                final List<RecMessageItem> localTarget = ChatAdapterWrapper.this.getLocalJumpTargets(ChatAdapterWrapper.this.chatConfig.groupId, msgId, msgCount, jumpType);
                if (localTarget != null) {
                    ChatAdapterWrapper.this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ChatAdapterWrapper.this.handleJumpData(localTarget);
                        }
                    });
                } else {
                    ((ChatActivity) ChatAdapterWrapper.this.activity).audioPlayer.loadMessages(msgId, "old", 300);
                }
            }
        });
    }

    public int getHeaderCount() {
        return this.wrapperAdapter.getHeaderSize();
    }

    @Override
    public String getGroupId() {
        return this.chatConfig.groupId;
    }

    @Override
    public String getAudioDir() {
        return AudioDirs.getAudioDir();
    }

    public RecMessageItem getLatestSyncedMessage() {
        return this.getEdgeMessage(true);
    }

    public void setLoadingState(LoadingHeader.State state) {
        this.loadingHeader.setState(state);
    }

    public String getLastMsgId() {
        return this.getLatestSyncedMessage() != null ? this.getLatestSyncedMessage().msgId : "";
    }

    public int getLastVisiblePosition() {
        return this.layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Any buffer replaces the shown list, because the buffer holds the newest messages.
     * stackFromEnd is used only for more than 10 messages. After the redraw and the jump to the
     * last position, the jump tracking resets.
     */
    public void refreshAndScrollToBottom() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (ChatAdapterWrapper.this.pendingMessages.size() > 0) {
                    ChatAdapterWrapper.this.messages.clear();
                    ChatAdapterWrapper.this.messages.addAll(ChatAdapterWrapper.this.pendingMessages);
                    ChatAdapterWrapper.this.pendingMessages.clear();
                }

                ChatAdapterWrapper.this.layoutManager.setStackFromEnd(ChatAdapterWrapper.this.messages.size() > 10);
                if (ChatAdapterWrapper.this.recyclerView.getAdapter() != null) {
                    ChatAdapterWrapper.this.recyclerView.getAdapter().notifyDataSetChanged();
                    ChatAdapterWrapper.this.recyclerView.scrollToPosition(ChatAdapterWrapper.this.recyclerView.getAdapter().getItemCount() - 1);
                }

                ChatAdapterWrapper.this.resetJumpToBottom("回到底部事件（跳回）");
            }
        });
    }

    public ArrayRecMessageItemList getSelectedMessages() {
        return this.chatConfig.selectedMessages;
    }

    public void stopSensorListening() {
        this.presenterHelper.unregister();
    }

    public String getOwnerId() {
        return this.chatConfig.ownerId;
    }

    /**
     * No-op gesture behaviour. Every callback returns false, so no gesture is consumed and the
     * list scrolls as usual.
     */
    static class DefaultGestureListener extends ChatAdapterWrapper.BaseGestureListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public void onIdle() {
        }

        public void onScrollSettled() {
        }
    }

    /**
     * Fades the title bar out as soon as the user scrolls or flings. It fades it back in 300 ms
     * after the finger lifts while scrolling is idle, or after scrolling settles.
     */
    class AutoHideGestureListener extends ChatAdapterWrapper.DefaultGestureListener {
        private Handler titleHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                AutoHideGestureListener.this.showTitleBar();
                AutoHideGestureListener.this.pendingShow = false;
                return true;
            }
        });

        boolean pendingShow;
        /**
         * 0 means the bar is shown and 1 means it is hidden. pendingShow marks a delayed show
         * message already queued on the handler.
         */
        int titleVisibility = 0;
        int scrollState = 0;

        private void showTitleBar() {
            ObjectAnimator.ofFloat(ChatAdapterWrapper.this.activity.findViewById(R.id.titlebar_container), "alpha", new float[]{0.0F, 1.0F}).setDuration(200L).start();
            this.titleVisibility = 0;
        }

        private void hideTitleBar() {
            ObjectAnimator.ofFloat(ChatAdapterWrapper.this.activity.findViewById(R.id.titlebar_container), "alpha", new float[]{1.0F, 0.0F}).setDuration(200L).start();
            this.titleVisibility = 1;
        }

        private void scheduleShowTitle() {
            // Only a hidden bar gets a delayed show, and at most one is queued.
            if (this.titleVisibility != 0 && !this.pendingShow) {
                this.titleHandler.sendEmptyMessageDelayed(0, 300L);
                this.pendingShow = true;
            }
        }

        private void hideOrCancelTitleBar() {
            // A new scroll hides a shown bar. If the bar is hidden and a show is queued, the show
            // is cancelled so the bar stays hidden while the user keeps scrolling.
            if (this.titleVisibility == 0) {
                this.hideTitleBar();
            } else if (this.pendingShow) {
                this.titleHandler.removeMessages(0);
                this.pendingShow = false;
            }

        }

        public void onIdle() {
            // A lifted finger brings the bar back only when the list is not still moving. A fling
            // reaches onScrollSettled later instead.
            if (this.scrollState == 0) {
                this.scheduleShowTitle();
            }

        }

        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            this.scrollState = newState;
            if (newState == 0) {
                this.onScrollSettled();
            }

        }

        public void onScrollSettled() {
            this.scheduleShowTitle();
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            this.hideOrCancelTitleBar();
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            this.hideOrCancelTitleBar();
            return false;
        }

        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Shows or hides the title bar by scroll direction once a single scroll step exceeds 5 dp.
     * Positive dy shows it and negative dy hides it.
     */
    class FadeGestureListener extends DefaultGestureListener {
        int titleState = 0;
        int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        int scrollThreshold = DensityUtil.dpToPx(activity, 5f);

        private void showTitleBarAnimated(boolean animated) {
            // With animated false the duration is 0, so the bar appears at once, as
            // restoreTitleBar requests.
            ObjectAnimator.ofFloat(activity.findViewById(R.id.titlebar_container), "alpha", 0f, 1f).setDuration(animated ? 200 : 0).start();
            titleState = 0;
        }

        private void hideTitleBarAnimated() {
            ObjectAnimator.ofFloat(activity.findViewById(R.id.titlebar_container), "alpha", 1f, 0f).setDuration(200).start();
            titleState = 1;
        }

        private void restoreTitleBarIfHidden(boolean animated) {
            if (titleState == 1) {
                showTitleBarAnimated(animated);
            }
        }

        private void hideTitleBarIfShown() {
            if (titleState == 0) {
                hideTitleBarAnimated();
            }

        }

        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollSettled();
            }
        }

        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Small steps under the threshold are ignored, so slow drags do not flicker the bar.
            if (Math.abs(dy) > scrollThreshold) {
                if (dy > 0) {
                    showTitleBarOnScroll();
                } else {
                    hideTitleBarOnScroll();
                }
            }
        }

        private void hideTitleBarOnScroll() {
            hideTitleBarIfShown();
        }

        private void showTitleBarOnScroll() {
            restoreTitleBarIfHidden(true);
        }
    }

    /**
     * Combines scroll callbacks, gesture callbacks and onIdle in one type. The same object can
     * then be given to the GestureDetector and added as a RecyclerView scroll listener.
     */
    abstract static class BaseGestureListener extends RecyclerView.OnScrollListener implements GestureDetector.OnGestureListener, IdleListener {
    }

    /**
     * Called by the touch listener when a touch ends with ACTION_UP or ACTION_CANCEL.
     */
    interface IdleListener {
        void onIdle();
    }
}
