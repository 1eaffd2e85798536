/*
 * Shows one message thread: the root message at adapter position 0, a reply-count row at position
 * 1 and the replies from position 2 on, kept sorted by send time. onCreate wires the views and
 * reads the group id and root message id from the intent. onContentReady hands loadFromDb to the
 * thread pool, which loads the group, nicknames, root message and locally stored replies and posts
 * the results to the UI thread, after which fetchReplies pages the rest in from the server. The
 * fields rootMsg, replyMsgs, selectedMsgIds, multiSelectMode and rootDeleted are shared by the
 * loaders, the EventBus handlers and the nested MsgAdapter, and changes to them are followed by a
 * refresh of the whole list or of one position. Text typed in the input box is sent as a reply to
 * the root message, and multi-select mode lets the user forward or collect the messages picked.
 */
package com.galvonex.ui.activity;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.CollectionHelper;
import app.audio.SendMsgManager;
import app.chat.helper.MessageItemFactory;
import app.message.ChatAdapterWrapper;
import card.CardStateChangeEvent;
import card.CardUpdateInfo;
import card.ImageHolder;
import card.MediaCallback;
import card.MediaPicker;
import chat.action.AppShareHandler;
import chat.action.AudioController;
import chat.action.ChatLinkHandler;
import chat.action.FileHandler;
import chat.action.MergeRecordHelper;
import app.util.ActivityUtils;
import common.DensityUtils;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.SchemeRouter;
import app.util.ToastUtils;
import app.util.UrlChecker;
import config.AppContextHolder;
import com.melvenix.android.dailog.MessageMenuHelper;
import com.melvenix.android.dao.PlatformChatbotDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupNicknameStore;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ReplyMsgStore;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.MsgQuickExpr;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.PublicInfoActivity;
import com.galvonex.group.at.AtMemberActivity;
import com.galvonex.im.ChatCallback;
import com.galvonex.im.ChatViewHelper;
import com.galvonex.im.ImCallback;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.MultiForwardModeDialog;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.viewholder.AppShareMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.FileMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.InteractiveCardMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.MergeMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.SolitaireMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.TextMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.voice.NewVoiceMsgHolder;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;
import com.galvonex.im.chat.entity.SolitaireMsgEntity;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.full.SelectionEditHelper;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.view.ChatMsgBubbleView;
import com.galvonex.im.QuickExprBuilder;
import com.galvonex.imsdk.entity.MessageChange;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.MsgReplyListRequest;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.galvonex.ui.view.FlowLayout1;
import com.galvonex.utils.EmojiUtils;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.galvonex.utils.JsonUtils;
import com.galvonex.web.ui.LightAppUIHelper;

import event.CompensateWholeMsgChgEvent;
import event.MessageChangeDirectPushEvent;
import event.MsgWithdrawnEvent;
import event.NewMsgEvent;

import gesture.TouchScrollDetector;

import qo.ActionHelper;

import image.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import msg.MsgTypes;

import parser.MsgParser;

import reply.ReplyListResult;

import rules.MessageRules;

import sendevent.SendMsgEvent;

import app.sync.MessageSyncManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.ImageInfo;

import log.Logger;
import thread.ThreadPool;

/**
 * 消息主题回复列表
 */

public class SubjectRepliesActivity extends ChatSlideUpDownActivity implements ImCallback,
        AudioController.AudioHost, ChatViewHelper.ChatViewListener, ChatCallback, MediaCallback,
        MediaPicker {
    /**
     * Top system-window inset in pixels, written by onApplyInsets and returned by
     * getStatusBarHeight; it stays 0 until the first insets arrive.
     */
    private int statusBarInsetTop;
    /**
     * 8dp converted to pixels in onCreate and added to the top inset when onApplyInsets sets the
     * slide layout's top margin.
     */
    private int topOffset;
    private Activity activity;
    private RecyclerView recyclerView;
    private View moreBottomView;
    private String groupId;
    /**
     * Id of the message whose replies are shown, read from the "replyRootMsgId" extra. Sent and
     * pushed messages are only added when their replyRootMsgId equals this value.
     */
    private String replyRootMsgId;
    /**
     * Null until it is loaded from the local store or parsed from a server reply. While it is null
     * the input box is hidden and sending does nothing; a withdrawal event can replace it with the
     * withdrawn version.
     */
    private RecMessageItem rootMsg;
    private Group group;

    /**
     * Replies only, never the root. addReplyMsgs keeps it sorted by sendTime, and the adapter maps
     * a position p of 2 or more to index p - 2.
     */
    private final List<RecMessageItem> replyMsgs = new ArrayList<>();
    /**
     * Handed to ChatViewHelper.buildNicknameMap during loading and read when binding senders,
     * quick expressions and head long-presses; the same map is returned by both getPersonMap and
     * getQuickExprContext.
     */
    private final Map<String, PersonDetail> personMap = new HashMap<>();
    /**
     * Ids of the messages ticked in multi-select mode. It is cleared only when enterMultiSelect
     * starts the mode, so leaving the mode keeps the old ids until the next entry.
     */
    private final Set<String> selectedMsgIds = new HashSet<>();
    private TextView titleView;
    private HashMap<String, String> groupNicknames;
    private Map<String, String> nicknameMap;
    private List<PersonDetail> personDetails;
    private List<MarkBlock> markBlocks;
    private View inputBoxContainer;
    private boolean multiSelectMode;
    private View watermarkView;
    private PopupWindow popupWindow;
    private AudioController audioController;
    private AudioController.AudioSensorManager voiceHelper;
    /**
     * Set when the server reply holds the key "rootMsg" with a JSON null. The root row then shows
     * a deleted note, the count row counts the local replies, and long-press on the root row does
     * nothing.
     */
    private boolean rootDeleted;

    /**
     * Image holders stored by the card views through putCachedFragment and read back with
     * getCachedFragment, keyed by the string the caller passes.
     */
    private Map<String, ImageHolder> cardStateMap = new HashMap<>();

    @Override
    public List<PersonDetail> getPersonDetails() {
        return personDetails;
    }

    @Override
    public void setPersonDetails(List<PersonDetail> details) {
        personDetails = details;
    }

    @Override
    public Map<String, PersonDetail> getPersonMap() {
        return personMap;
    }

    @Override
    public Map<String, PersonDetail> getQuickExprContext() {
        return personMap;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public Map<String, String> getNicknameMap() {
        return nicknameMap;
    }

    @Override
    public List<MarkBlock> getMarkBlocks() {
        // Created lazily so callers never get null here; setMarkBlocks may store null again, in
        // which case the next call makes a fresh empty list.
        if (markBlocks == null) {
            markBlocks = new ArrayList<>();
        }
        return markBlocks;
    }

    @Override
    public void setMarkBlocks(List<MarkBlock> markBlocks) {
        this.markBlocks = markBlocks;
    }

    @Override
    public boolean canAtAll() {
        // False while the group is not loaded; otherwise true when the current user manages the
        // group or the group lets everyone mention all members.
        return group != null && (group.isGroupManagerIsMe()
                || !group.isOnlyManagerCanAtAll());
    }

    @Override
    public List<RecMessageItem> getMessages() {
        // Returns a fresh empty list on each call rather than replyMsgs, so callers of this
        // interface see no messages from this screen.
        return new ArrayList<>(0);
    }

    @Override
    public String getAudioDir() {
        return null;
    }

    @Override
    public int getChatType() {
        return 0;
    }

    @Override
    public void notifyDataChanged() {
        // Any data change reported through the callback rebinds the whole list.
        refreshMessageList();
    }

    @Override
    public int getStatusBarHeight() {
        return statusBarInsetTop;
    }

    @Override
    protected int getLayoutId() {
        return com.HBIS.yzj.R.layout.activity_subject_replies;
    }

    @Override
    protected int getScrollableViewId() {
        return com.HBIS.yzj.R.id.recycler_view;
    }

    @Override
    protected void onContentReady() {
        // The watermark is laid over the page before loading starts, so it is already in place
        // when the first rows show.
        if (shouldDrawWatermark()) {
            WaterMarkUtil.addDefaultForegroundWaterMark(this, watermarkView);
        }
        loadMsgAsync();
    }

    private boolean shouldDrawWatermark() {
        // A disabled watermark is never drawn. Otherwise it is skipped only when SoltaVoCache
        // reports this group as the current chat.
        if (WaterMarkUtil.isDisabled()) {
            return false;
        }
        return !isCurrentGroup();
    }

    private boolean isCurrentGroup() {
        // A null current group id counts as a different group, so the watermark is drawn in that
        // case.
        String currChatOrgId = MessageSyncManager.getInstance().getCurrentGroupId();
        if (currChatOrgId != null && currChatOrgId.equals(groupId)) {
            return true;
        }
        return false;
    }

    @Override
    public void onSlideUp() {
        super.onSlideUp();
    }

    @Override
    protected void onSlideStart() {
        // The keyboard is hidden as soon as a slide gesture starts, before the layout moves.
        hideKeyboard();
    }

    @Override
    public void onSlideDown() {
        super.onSlideDown();
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        // Only when the input has focus: the list jumps to its last position, which is the last
        // reply, or the count row when there are none, since the item count is always the replies
        // plus 2.
        if (editInput != null && editInput.hasFocus() && recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void updateByMsgIdAndPosHint(String msgId, final int posHint, int payloadType, Object newCardInfo, String logKey) {
        // Only payload type 0 is handled, and it always refreshes position 0, the root row; msgId
        // and posHint are only logged. The card JSON and its update time are replaced only when
        // the new JSON is non-empty, while the needUpdate flag is always copied over.
        Logger.info("yzj-im-cardbindlogic", String.format(Locale.US, "updateByMsgIdAndPosHint, msgId=%s, posHint=%d, payloadType=%d, reason=%s", msgId, posHint, payloadType, logKey));
        if (payloadType == 0) {
            if (newCardInfo != null) {
                CardUpdateInfo tempCardJson = (CardUpdateInfo) newCardInfo;
                Logger.info("yzj-im-cardbindlogic", String.format(Locale.US, "updateByMsgIdAndPosHint, newCardInfo=%s", tempCardJson));
                InteractiveCardMsgEntity cardEntity = (InteractiveCardMsgEntity) rootMsg;
                if (!TextUtils.isEmpty(tempCardJson.cardJson)) {
                    cardEntity.setCardJson(tempCardJson.cardJson);
                    cardEntity.setCardJsonUpdateTime(tempCardJson.updateTime);
                }
                cardEntity.setNeedUpdate(tempCardJson.needUpdate);
            }
            notifyItemChanged2(0);

        }
    }

    @Override
    public void putCachedFragment(String msgIdLine, ImageHolder imageHolder) {
        // A second holder stored under the same key replaces the first.
        cardStateMap.put(msgIdLine, imageHolder);
    }

    @Override
    public ImageHolder getCachedFragment(String oldMsgId) {
        return cardStateMap.get(oldMsgId);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Resources getContextResources() {
        return getResources();
    }

    private boolean onListTouch(View v, MotionEvent event) {
        // Returns false so that, after the keyboard is hidden, the list still receives the touch
        // and can scroll.
        hideKeyboard();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the at-member picker started by the text watcher when "@" is typed.
        // The keyboard is reopened 50 ms later whether or not a person was picked, since the
        // picker took focus away.
        super.onActivityResult(requestCode, resultCode, data);
        // 发表 -> @ 某人
        if (1 == requestCode) {
            // 获取 @ 的人员列表
            if (Activity.RESULT_OK == resultCode && data != null) {
                ChatViewHelper.handleAtResult(editInput, this, data);
            }
            editInput.postDelayed(this::showKeyboard, 50);
        }
    }

    /**
     * The extra keys "groupId" and "replyRootMsgId" are the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, String groupId, String replyMsgId) {
        Intent intent = new Intent(context, SubjectRepliesActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("replyRootMsgId", replyMsgId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: an open popup is dismissed first, then multi-select mode is
        // left, and only when neither applies does the page close.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (multiSelectMode) {
            multiSelectMode = false;
            updateMultiSelectUi();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Converts 8dp to pixels once; onApplyInsets adds it to the status-bar inset.
        topOffset = DensityUtils.dip2px(this, 8);
        // The controller is initialised before the sensor manager is built on it, because both
        // share that one instance; onDestroy releases it and onPause unregisters the sensor
        // manager.
        AudioController audioController1 = new AudioController();
        audioController1.init(this);
        audioController = audioController1;
        voiceHelper = new AudioController.AudioSensorManager(activity, audioController1);
        voiceHelper.init();
        // Top insets are applied to the slide layout so its content starts below the status bar
        // plus topOffset.
        ViewCompat.setOnApplyWindowInsetsListener(slideLayout, this::onApplyInsets);

        // The bottom tab bar and delete button from the shared layout are not used on this screen.
        findViewById(com.HBIS.yzj.R.id.chat_bottom_ll_tab).setVisibility(View.GONE);
        findViewById(com.HBIS.yzj.R.id.delete_msg).setVisibility(View.GONE);
        // 输入框
        editInput = findViewById(com.HBIS.yzj.R.id.chat_bottom_edit_input);
        // Attaches selection handling to the input before the other listeners are added to it.
        new SelectionEditHelper(this).attach(this, editInput);
        // 表情按钮
        btnFace = findViewById(com.HBIS.yzj.R.id.chat_bottom_btn_face_2);
        // 消息列表
        recyclerView = findViewById(com.HBIS.yzj.R.id.recycler_view);
        // 更多选项
        moreBottomView = findViewById(com.HBIS.yzj.R.id.msg_more_bottom);
        // 收藏
        View collectionView = findViewById(com.HBIS.yzj.R.id.collection_msg);
        // 转发
        View mergeView = findViewById(com.HBIS.yzj.R.id.merge_msg);
        // 发送按钮
        View sendView = findViewById(com.HBIS.yzj.R.id.chat_bottom_btn_send);
        sendView.setVisibility(View.VISIBLE);
        // Gives the send button a 16dp left margin and a fixed 48dp width.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sendView.getLayoutParams();
        lp.leftMargin = DensityUtils.dp2px(16);
        lp.width = DensityUtils.dip2px(this, 48);
        sendView.setLayoutParams(lp);
        inputBoxContainer = findViewById(com.HBIS.yzj.R.id.input_box_container);
        watermarkView = findViewById(com.HBIS.yzj.R.id.ll_watermark);
        View titleBar = findViewById(com.HBIS.yzj.R.id.fl_title_bar);
        titleView = findViewById(com.HBIS.yzj.R.id.tv_title);


        btnFace.setOnClickListener(this::onClickExpr);
        collectionView.setOnClickListener(this::collectSelected);
        mergeView.setOnClickListener(this::forwardSelected);
        sendView.setOnClickListener(this::onClickSend);

        // 滑动到顶部
        TouchScrollDetector scrollDetector = new TouchScrollDetector();
        // Touches on the title bar go to the detector, which calls scrollToTop; that also hides
        // the keyboard.
        scrollDetector.setAction(this::scrollToTop);
        titleBar.setOnTouchListener(scrollDetector);

        btnFace.setVisibility(View.VISIBLE);
        findViewById(com.HBIS.yzj.R.id.chat_bottom_btn_face_2_divider).setVisibility(View.VISIBLE);

        View voiceView = findViewById(com.HBIS.yzj.R.id.fl_enter_big_input);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
        // Centres the big-input button vertically inside its RelativeLayout parent.
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        voiceView.setLayoutParams(lp2);

        // The input and send button are registered with the slide layout as intercept views before
        // the list is set up.
        slideLayout.addInterceptView(editInput);
        slideLayout.addInterceptView(sendView);
        // The adapter is created once and reads the activity fields directly; with no item
        // animator, notifyItemChanged rebinds rows in place without animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(new MsgAdapter());
        recyclerView.setOnTouchListener(this::onListTouch);
        editInput.setHint(com.HBIS.yzj.R.string.enter_reply_content);

        ChatViewHelper.setupInput(editInput, this);

        // Sets the first enabled state from the current text; the watcher below keeps it in step
        // on each edit.
        sendView.setEnabled(editInput.getText().length() > 0);
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendView.setEnabled(s.length() > 0);
                // Only a one-character insertion is checked. substring(start) takes the text from
                // the insert point to the end, so for "ab" becoming "a@b" at start 1 it yields
                // "@b", which starts with "@".
                if (count == 1) {
                    // 输入的内容
                    String appendTxt = s.toString().substring(start);
                    //软键盘@触发的昵称输入
                    if (appendTxt.startsWith("@")) {
                        // The picker opens only for groups whose groupType is 2; its result comes
                        // back through onActivityResult with request code 1.
                        if (group != null && group.groupType == 2) {
                            Intent intent = AtMemberActivity.createIntent(activity, groupId);
                            intent.putExtra("isEnterAtByHand", true);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit so emoji text in the input is converted in place.
                EmojiUtils.convert(activity, s, null);
            }
        });

        // Registration enables the @Subscribe handlers below, all of which run on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // These extras, set by createIntent, are what loadFromDb and the event filters compare
        // against.
        groupId = getIntent().getStringExtra("groupId");
        replyRootMsgId = getIntent().getStringExtra("replyRootMsgId");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio playback is paused when the page leaves the foreground, and the sensor manager is
        // unregistered.
        if (audioController.isPlaying()) {
            audioController.pause();
        }
        stopVoice();
    }

    public void onClickCancel(View v) {
        if (multiSelectMode) {
            multiSelectMode = false;
            updateMultiSelectUi();
        } else {
            // With the keyboard open, the page closes 100 ms after hiding it rather than at once.
            if (keyboardShown) {
                hideKeyboard();
                new Handler().postDelayed(this::closePage, 100);
            } else {
                closePage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus so no further events reach this activity, then frees the audio
        // controller.
        EventBus.getDefault().unregister(this);
        audioController.release();
    }

    private void loadMsgAsync() {
        // Database reads run on the shared executor; loadFromDb posts its UI work back with
        // runOnUiThread.
        ThreadPool.getExecutor().execute(this::loadFromDb);
    }

    /** The face button: one of the panel's emoji goes in at the cursor. */
    private void onClickExpr(View v) {
        // The LinkedHashSet drops duplicate emoji values while keeping their first-seen order, so
        // the dialog index maps straight into this array.
        final String[] emoji = new LinkedHashSet<>(EmojiUtils.EMOJI_TEXT_MAP.values()).toArray(new String[0]);
        // Replaces the current selection, or inserts at the cursor when it is empty; Math.max
        // turns a selection of -1 with no cursor into position 0.
        new AlertDialog.Builder(this).setItems(emoji, (dialog, which) -> editInput.getText().replace(
                Math.max(0, editInput.getSelectionStart()), Math.max(0, editInput.getSelectionEnd()), emoji[which])).show();
    }

    private void stopVoice() {
        voiceHelper.unregister();
    }

    private void loadFromDb() {
        // Runs on a worker thread and writes group, groupNicknames, nicknameMap and rootMsg there,
        // before any UI update for them is posted.
        group = XTMessageDataHelper.loadGroup(groupId, null, false);
        groupNicknames = GroupNicknameStore.getNicknamesByGroupId(groupId);
        List<PersonDetail> allCp = XTMessageDataHelper.loadParticipants(groupId);
        nicknameMap = ChatViewHelper.buildNicknameMap(groupId, allCp, personMap);
        rootMsg = MsgCacheItem.loadMsg(groupId, replyRootMsgId, true);
        // Input-box visibility depends on rootMsg, so it is re-evaluated once the local lookup has
        // finished.
        runOnUiThread(this::updateInputBoxVisibility);

        Logger.debug("riley", "get rootReplyMsg from db done, isNull ? " + (rootMsg == null));
        // When the root is not stored locally everything is fetched from the server from the
        // start, with an empty offset. Otherwise the root is shown at once and the stored replies
        // are loaded before the network fetch.
        if (rootMsg == null) {
            runOnUiThread(this::fetchAllReplies);
        } else {
            runOnUiThread(this::refreshMessageList);
            // A one-element array handed to the reply store and read back later as the offset for
            // the next server request.
            String[] orderTypeBuff = new String[1];
            List<String> replyMsgIds = ReplyMsgStore.getMsgIdsByReplyRootMsgId(groupId,
                    replyRootMsgId, orderTypeBuff);
            List<RecMessageItem> localReplyMsgs = MsgCacheItem.loadMsg(groupId,
                    replyMsgIds, true);
            Logger.debug("riley", "get replyMsgs from db done, count = " + (localReplyMsgs != null ? localReplyMsgs.size() : 0));
            // Merging and the follow-up fetch run on the UI thread, where replyMsgs and the
            // adapter are touched.
            runOnUiThread(() -> onReplyMsgsLoaded(localReplyMsgs, orderTypeBuff));
        }
    }

    private void onReplyMsgsLoaded(List<RecMessageItem> replyMsgs, String[] orderTypeBuff) {
        // A null or empty local list skips the merge but still triggers the fetch.
        if (replyMsgs != null && replyMsgs.size() > 0) {
            addReplyMsgs(replyMsgs);
            refreshMessageList();
        }
        // A null or empty stored offset becomes "", the same as fetching from the start.
        fetchReplies(TextUtils.isEmpty(orderTypeBuff[0]) ? "" : orderTypeBuff[0]);
    }

    private boolean isEnterpriseGroup() {
        // True only for a group with an id that is loaded and has groupType 2; head long-press
        // mentions are limited to such groups.
        return !TextUtils.isEmpty(groupId) && group != null && group.groupType == 2;
    }

    private void fetchAllReplies() {
        fetchReplies("");
    }

    private void fetchReplies(String offMsgId) {
        // Requests one page of replies after offMsgId, where "" means from the start. onSuccess
        // may call this method again, so a long thread is fetched page by page.
        NetManager.getInstance().sendRequest(new MsgReplyListRequest(groupId, replyRootMsgId, offMsgId,
                new Response.ResponseListener<String>() {
                    // Both helpers write through Cache.saveMsgs under "reply_msg_list" and are
                    // only called from executor tasks, so the writes stay off the calling thread.
                    private void cacheReplyMsgs(List<RecMessageItem> msgs) {
                        Cache.saveMsgs(groupId, "", "", msgs, "reply_msg_list");
                    }

                    private void cacheRootMsg(RecMessageItem msg) {
                        List<RecMessageItem> temp = new ArrayList<>(1);
                        temp.add(msg);
                        Cache.saveMsgs(groupId, "", "", temp, "reply_msg_list");
                    }

                    @Override
                    protected void onSuccess(String result) {
                        // The reply list is parsed by MsgParser; the same raw string is parsed
                        // again below as JSON for the root message and the paging flag.
                        List<RecMessageItem> msgs = ((ReplyListResult) MsgParser.parseReplyList(result,
                                false).getResult()).messageList;
                        Logger.debug("riley", "get reply msgs from network done, count = " + (msgs == null ? 0 : msgs.size()));
                        if (msgs != null && msgs.size() > 0) {
                            ThreadPool.getExecutor().execute(() -> cacheReplyMsgs(msgs));
                        }
                        // A null result or malformed JSON leaves json null, in which case the root
                        // is not updated and no further page is requested.
                        JSONObject json = null;
                        if (result != null) {
                            try {
                                json = new JSONObject(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        boolean more = false;
                        if (json != null) {
                            JSONObject rootMsgJson = json.optJSONObject("rootMsg");
                            // This local groupId from the response shadows the field and is only
                            // stamped onto the parsed root item.
                            String groupId = json.optString("groupId");
                            more = json.optBoolean("more");
                            if (rootMsgJson != null) {
                                RecMessageItem item = MsgParser.parseMsg(rootMsgJson);
                                if (item != null) {
                                    item.groupId = groupId;
                                    Logger.debug("riley", "retrieve root msg from network done ");
                                    // A root parsed from the network replaces whatever was loaded
                                    // locally and is then cached in the background.
                                    rootMsg = item;
                                    RecMessageItem finalItem = item;
                                    ThreadPool.getExecutor().execute(() -> cacheRootMsg(finalItem));
                                }
                            } else if (json.has("rootMsg") && json.isNull("rootMsg")) { // 根消息已被删除
                                rootDeleted = true;
                            }
                        }
                        if (msgs != null && msgs.size() > 0) {
                            addReplyMsgs(msgs);
                        }
                        // Visibility is re-evaluated because rootMsg may have just been set from
                        // the network.
                        updateInputBoxVisibility();
                        refreshMessageList();
                        // Paging: when the server reports more and the page is not empty, the next
                        // request starts after the last message of this page; a page of 20 with
                        // more set to true fetches again from the 20th msgId. It stops on an empty
                        // page, more false or a last message without an id.
                        if (more && msgs != null && msgs.size() > 0) {
                            RecMessageItem lastMsg = msgs.get(msgs.size() - 1);
                            if (lastMsg != null && !TextUtils.isEmpty(lastMsg.msgId)) {
                                fetchReplies(lastMsg.msgId);
                            }
                        }
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        // A failure only shows the server's error text; nothing is retried and the
                        // list keeps what it has.
                        Toast.makeText(activity, exception.getErrorMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void refreshMessageList() {
        // Rebinds every row, including the root and the count row, so it is also used after
        // changes to rootMsg or rootDeleted.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void updateInputBoxVisibility() {
        // The reply input is hidden while there is no root or when the root is a system message of
        // type "withdrawMsg".
        if (rootMsg == null) {
            inputBoxContainer.setVisibility(View.GONE);
        } else if (rootMsg instanceof SystemMsgEntity &&
                "withdrawMsg".equals(((SystemMsgEntity) rootMsg).sysType)) {
            inputBoxContainer.setVisibility(View.GONE);
        } else {
            inputBoxContainer.setVisibility(View.VISIBLE);
        }
    }

    private void addReplyMsgs(List<RecMessageItem> replyMsgs) {
        // Merges the new items into the shared list and then re-sorts the whole list by send time.
        ChatAdapterWrapper.mergeMessages(this.replyMsgs, replyMsgs, 0);
        Collections.sort(this.replyMsgs, SubjectRepliesActivity::compareBySendTime);
    }

    private static int compareBySendTime(RecMessageItem m1, RecMessageItem m2) {
        // A null message or null time sorts as "", before all others. Times compare as strings, so
        // "12:05" comes before "12:30", and ordering is by character, not by parsed time.
        String t1 = m1 == null || m1.sendTime == null ? "" : m1.sendTime;
        String t2 = m2 == null || m2.sendTime == null ? "" : m2.sendTime;
        return t1.compareTo(t2);
    }

    private void addReplyMsg(RecMessageItem replyMsg) {
        // Wraps a single item so it passes through the same merge and sort.
        List<RecMessageItem> msgs = new ArrayList<>(1);
        msgs.add(replyMsg);
        addReplyMsgs(msgs);
    }

    private void notifyItemChanged2(int position) {
        // Rebinds a single adapter position; callers pass 0 for the root and i + 2 for reply index
        // i.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    private void updateMultiSelectUi() {
        // Rebinds all rows so checkboxes appear or disappear, shows the bottom action bar only in
        // multi-select mode and swaps the title text to match.
        refreshMessageList();
        moreBottomView.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        titleView.setText(multiSelectMode ? com.HBIS.yzj.R.string.chat_subject_multi_sel_mode : com.HBIS.yzj.R.string.chat_subject);
    }

    private void forwardSelected(View view) {
        // With nothing selected nothing happens; one message is forwarded directly, and two or
        // more open the forward-mode dialog with the messages and group as arguments.
        List<RecMessageItem> forwardMsgs = getSelectedMsgs(0);
        if (forwardMsgs.size() == 0) {
            return;
        }
        if (forwardMsgs.size() == 1) {
            forwardSingle(forwardMsgs.get(0));
        } else {
            MultiForwardModeDialog dialog = new MultiForwardModeDialog();
            Bundle bundle = new Bundle();
            // The list from getSelectedMsgs is an ArrayList, which is Serializable, so it can go
            // into the bundle.
            bundle.putSerializable("msgs", (Serializable) forwardMsgs);
            bundle.putSerializable("group", group);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "multi_forward_mode_df");
        }
    }

    /**
     * 单独转发
     */
    public void forwardMsg(RecMessageItem msgItem, String needReadableContent) {
        // Delegates to MessageItemFactory with this screen's group id and group.
        MessageItemFactory.openMarkBlockImages(this, msgItem, needReadableContent, groupId, group);
    }

    private void forwardSingle(RecMessageItem msgToForward) {
        // With no group loaded this is false; otherwise it is true for a group that is not
        // external.
        boolean isMeGroup = group == null ? false : !group.isExtGroup();
        IntentLauncher.forwardSingleMessage(this, msgToForward, 0, group, isMeGroup);
        // Forwarding a single message ends multi-select mode.
        multiSelectMode = false;
        updateMultiSelectUi();
    }

    /**
     * Called after the user confirms in the partial-merge dialog: zero suitable messages shows a
     * toast, one is forwarded singly, and several go to the list forward screen with request code
     * 101.
     */
    private void mergeSelected(List<RecMessageItem> msgs, View v) {
        if (msgs.size() == 0) {
            ToastUtils.show(this, getString(com.HBIS.yzj.R.string.all_msg_cannot_merge));
        } else if (msgs.size() == 1) {
            forwardSingle(msgs.get(0));
        } else {
            IntentLauncher.forwardMessageList(activity, msgs, group, 101);
        }
    }

    /**
     * 合并转发
     */
    public void mergeSelectedMsgs() {
        // If some selected messages cannot be forwarded, the user is asked whether to go on with
        // only the forwardable ones; otherwise all of them are passed on directly.
        List<RecMessageItem> allSelectedMsgs = getSelectedMsgs(0);
        List<RecMessageItem> suitableMsgs = getSelectedMsgs(1);
        if (suitableMsgs.size() < allSelectedMsgs.size()) {
            DialogUtils.showNormalDialog(activity, "", getString(com.HBIS.yzj.R.string.part_of_merge_msg_cannot_merge),
                    ResourceUtils.getString(com.HBIS.yzj.R.string.cancel), SubjectRepliesActivity::doNothingFirst,
                    getString(com.HBIS.yzj.R.string.ext_498), v -> mergeSelected(suitableMsgs, v));
        } else {
            IntentLauncher.forwardMessageList(activity, suitableMsgs, group, 101);
        }
    }

    /**
     * Cancel handler for the merge dialog; it does nothing.
     */
    private static void doNothingFirst(View v) {

    }

    private void collectSelected(View view) {
        // Collects only messages that pass both the collection rule and the forward check. When
        // the suitable count equals the number of selected ids everything is collected at once; a
        // smaller count asks for confirmation first.
        final List<RecMessageItem> msgs = getSelectedMsgs(2);
        if (msgs.size() == 0) {
            Toast.makeText(activity, com.HBIS.yzj.R.string.all_msg_cannot_collection, Toast.LENGTH_SHORT).show();
        } else if (msgs.size() == selectedMsgIds.size()) {
            shareMessages(msgs);
            multiSelectMode = false;
            updateMultiSelectUi();
        } else {
            DialogUtils.showNormalDialog(activity, "", getString(com.HBIS.yzj.R.string.part_of_merge_msg_cannot_collection),
                    ResourceUtils.getString(com.HBIS.yzj.R.string.cancel), SubjectRepliesActivity::doNothingSecond,
                    getString(com.HBIS.yzj.R.string.ext_577), v -> shareAfterConfirm(msgs, v));
        }
    }

    /**
     * Cancel handler for the collect dialog; it does nothing.
     */
    private static void doNothingSecond(View v) {
    }

    /**
     * Collects the confirmed subset and ends multi-select mode, as the direct path in
     * collectSelected does.
     */
    private void shareAfterConfirm(List<RecMessageItem> msgs, View v) {
        shareMessages(msgs);
        multiSelectMode = false;
        updateMultiSelectUi();
    }

    private void shareMessages(final List<RecMessageItem> msgs) {
        // One message is collected alone; several are collected as a list with the group's header
        // URL and name, or "" for both when the group is not loaded.
        if (msgs.size() == 1) {
            CollectionHelper.collectMessage(this, msgs.get(0));
        } else {
            CollectionHelper.collectMessageList(this, msgs, groupId, group != null ? group.headerUrl : "", group != null ? group.groupName : "");
        }
    }

    /**
     * 获取已选消息
     *
     * @param suitableType type = 0, 所有选择消息；type == 1, 可作为合并转发消息；type == 2, 可作为收藏消息
     */
    private List<RecMessageItem> getSelectedMsgs(int suitableType) {
        // Walks the root first and then the replies in their sorted order, so the result keeps
        // on-screen order. Null entries are skipped, and any suitableType other than 0, 1 or 2
        // yields an empty list.
        List<RecMessageItem> suitableMsgs = new ArrayList<>();
        List<RecMessageItem> allMsgs = new ArrayList<>();
        if (rootMsg != null) {
            allMsgs.add(rootMsg);
        }
        if (replyMsgs != null) {
            allMsgs.addAll(replyMsgs);
        }
        for (int i = 0; i < allMsgs.size(); ++i) {
            RecMessageItem m = allMsgs.get(i);
            if (m == null) {
                continue;
            }
            if (selectedMsgIds.contains(m.msgId)) {
                if (suitableType == 0) {
                    suitableMsgs.add(m);
                } else if (suitableType == 1) {
                    if (MessageItemFactory.canForward(m, false)) {
                        suitableMsgs.add(m);
                    }
                } else if (suitableType == 2) {
                    // Collecting needs both the collection rule and the forward check called with
                    // true, whereas type 1 calls the forward check with false.
                    if (MessageRules.isCanCollection(m) && MessageItemFactory.canForward(m, true)) {
                        suitableMsgs.add(m);
                    }
                }
            }
        }
        return suitableMsgs;
    }

    private void onClickSend(View view) {
        // Empty input does nothing. Over 8000 characters shows a toast and keeps the text, and
        // with no root loaded the text is also kept and nothing is sent.
        if (TextUtils.isEmpty(editInput.getText())) {
            return;
        }
        CharSequence input = editInput.getText();
        if (input.length() > 8000) {
            Toast.makeText(this, com.HBIS.yzj.R.string.single_text_cannot_exceed_2000_chars, Toast.LENGTH_SHORT).show();
            return;
        }
        if (rootMsg == null) {
            return;
        }
        // The reply item is built from the root, then given this group, the typed text, message
        // type 2 and the current mark blocks.
        SendMessageItem sendItem = MessageItemFactory.buildReplyItem(rootMsg);
        sendItem.groupId = groupId;
        sendItem.content = input.toString();
        sendItem.msgType = 2;
        sendItem.markBlocks = markBlocks;
        // Notify parameters are derived from the mark blocks before sending; sendMessage runs as
        // the callback once they are ready.
        SendMessageItem.parseNotifyParamsByMarkBlocks(sendItem, groupId,
                false, this::sendMessage);
    }

    private void sendMessage(@NonNull SendMessageItem sendMessageItem) {
        sendMessageItem = SendMessageItem.buildSendMessageItemParam(sendMessageItem, false, true);
        SendMsgManager.getInstance().sendMessage(sendMessageItem);
        // The input is cleared right away and a loading dialog stays until onSendMsgEvent sees a
        // response for this group.
        editInput.setText("");
        LoadingDialogs.getInstance().show(activity, null, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendMsgEvent(SendMsgEvent event) {
        Logger.info("yzj-im", "SubjectRepliesActivity onSendMsgEvent");
        // Responses without a body are ignored, as are sends to other groups, so the loading
        // dialog is only dismissed for this group.
        if (event.getResponse() == null) {
            return;
        }
        SendMessageResponse rsp = event.getResponse();
        SendMessageItem sendItem = rsp.getSendItem();
        if (!TextUtils.equals(sendItem.groupId, groupId)) {
            return;
        }
        LoadingDialogs.getInstance().dismiss();
        if (!rsp.isOk()) {
            Toast.makeText(activity, rsp.getError(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The sent item is turned into a received item, and it joins the list only if it replies
        // to this thread's root; the list then jumps to the bottom.
        RecMessageItem recMessageItem = sendItem.changeToRec(rsp.toSendResult());
        if (recMessageItem != null && replyRootMsgId.equals(recMessageItem.replyRootMsgId)) {
            addReplyMsg(recMessageItem);
            refreshMessageList();
            if (recyclerView.getAdapter() != null) {
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChangeDirectPushEvent(MessageChangeDirectPushEvent event) {
        Logger.log("yzj-im", "SubjectRepliesActivity onMessageChangeDirectPushEvent, event = " + event);
        // Pushes with no change, no msgId, another group or a message not shown here are dropped
        // before anything is changed.
        MessageChange pushInfo = event.change;
        if (pushInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(pushInfo.msgId)) {
            return;
        }
        boolean shouldUpdate = pushInfo.groupId != null && pushInfo.groupId.equals(groupId);
        if (!shouldUpdate) {
            return;
        }
        int[] posHintBuff = new int[1];
        RecMessageItem msgItem = findMsgPosition(pushInfo.msgId, posHintBuff);
        if (msgItem == null) {
            return;
        }
        // Quick expressions are added only when not already in the list and removed on "del";
        // other actions leave the list unchanged.
        if ("quickExpr".equals(pushInfo.type) && pushInfo.quickExpr != null) { // 快捷回复
            if (msgItem.quickExprs == null) {
                msgItem.quickExprs = new ArrayList<>();
            }
            MsgQuickExpr expr = new MsgQuickExpr(pushInfo.quickExpr.exprId, pushInfo.quickExpr.userId);
            if ("add".equals(pushInfo.quickExpr.action)) {
                if (!msgItem.quickExprs.contains(expr)) {
                    msgItem.quickExprs.add(expr);
                }
            } else if ("del".equals(pushInfo.quickExpr.action)) {
                msgItem.quickExprs.remove(expr);
            }
        } else if ("replyCount".equals(pushInfo.type)) { // 更新回复数
            msgItem.replyCount = pushInfo.replyCount;
        } else if ("solitaire".equals(pushInfo.type)) { // 接龙

        } else if ("msgEdit".equals(pushInfo.type)) {
            // Only text messages are edited: params[0] is the new content and params[1] the edit
            // JSON, stored in extFieldsMap under the push type "msgEdit".
            if (msgItem instanceof TextMsgEntity) {
                TextMsgEntity textMsgEntity = (TextMsgEntity) msgItem;
                textMsgEntity.msgIsEdited = true;
                msgItem.content = (String) pushInfo.params[0];
                if (msgItem.extFieldsMap == null) {
                    msgItem.extFieldsMap = new HashMap<>();
                }
                msgItem.extFieldsMap.put(pushInfo.type, (String) pushInfo.params[1]);
                JSONObject edited = JsonUtils.parseJsonObject((String) pushInfo.params[1]);
                if (edited != null && edited.has("msgParamDesc")) {
                    // Mark blocks come from the "msgParamDesc" field of the edit JSON; when they
                    // cannot be parsed an empty list is used, so old blocks never survive an edit.
                    List<MarkBlock> markBlocks = ChatViewHelper.parseMarkBlocks(edited.optString("msgParamDesc"));
                    if (markBlocks == null) {
                        markBlocks = new ArrayList<>(0);
                    }
                    textMsgEntity.markBlocks = markBlocks;
                    JSONObject paramJo = JsonUtils.parseJsonObject(msgItem.paramJson);
                    if (paramJo == null) {
                        paramJo = new JSONObject();
                    }
                    // The blocks are also written into paramJson under "desc", starting from an
                    // empty object when the stored JSON is missing or unreadable.
                    JsonUtils.putObject(paramJo, "desc", ChatViewHelper.markBlocksToJson(markBlocks));
                    msgItem.paramJson = paramJo.toString();
                }
            }
        }
        // A found message always has a valid hint here: 0 for the root, i + 2 for reply index i.
        notifyItemChanged2(posHintBuff[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompensateWholeMsgChgEvent(CompensateWholeMsgChgEvent event) {
        Logger.log("yzj-im", "SubjectRepliesActivity onCompensateWholeMsgChgEvent, event = " + event);

        if (TextUtils.isEmpty(event.msgId)) {
            return;
        }
        boolean shouldUpdate = event.groupId != null && event.groupId.equals(groupId);
        if (!shouldUpdate) {
            return;
        }
        int[] posHintBuff = new int[1];
        RecMessageItem msgItem = findMsgPosition(event.msgId, posHintBuff);
        if (msgItem == null) {
            return;
        }
        if (msgItem.quickExprs == null) {
            msgItem.quickExprs = new ArrayList<>();
        }
        msgItem.quickExprs.clear();
        msgItem.quickExprs.addAll(event.quickExprs);
        msgItem.replyCount = event.replyCount;
        msgItem.extFieldsMap = event.extFieldsMap;
        // An edited text message gets the same treatment as the "msgEdit" push, but its edit JSON
        // is read from the new extFieldsMap under "msgEdit".
        if (!TextUtils.isEmpty(event.editedContent)) {
            if (msgItem instanceof TextMsgEntity) {
                TextMsgEntity textMsgEntity = (TextMsgEntity) msgItem;
                textMsgEntity.msgIsEdited = true;
                msgItem.content = event.editedContent;
                if (event.extFieldsMap != null) {
                    JSONObject edited = JsonUtils.parseJsonObject(event.extFieldsMap.get("msgEdit"));
                    if (edited != null && edited.has("msgParamDesc")) {
                        List<MarkBlock> markBlocks = ChatViewHelper.parseMarkBlocks(edited.optString("msgParamDesc"));
                        if (markBlocks == null) {
                            markBlocks = new ArrayList<>(0);
                        }
                        textMsgEntity.markBlocks = markBlocks;

                        JSONObject paramJo = JsonUtils.parseJsonObject(msgItem.paramJson);
                        if (paramJo == null) {
                            paramJo = new JSONObject();
                        }
                        JsonUtils.putObject(paramJo, "desc", ChatViewHelper.markBlocksToJson(markBlocks));
                        msgItem.paramJson = paramJo.toString();
                    }
                }
            }
        }
        notifyItemChanged2(posHintBuff[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonStateCardChangeEvent(CardStateChangeEvent event) {
        // Card state only matters when the root is an interactive card; reply rows never show
        // cards.
        if (!(rootMsg instanceof InteractiveCardMsgEntity)) {
            return;
        }
        if (event.getChangedCards() != null && event.getChangedCards().size() > 0) {
            List<Pair<String, Long>> changeCardIds = event.getChangedCards();
            Map<String, Long> cardInfos = new HashMap<>();
            // Builds a card id to update time map, skipping null pairs, empty ids and null times;
            // a later pair with the same id overwrites an earlier one.
            for (Pair<String, Long> pair : changeCardIds) {
                if (pair == null || TextUtils.isEmpty(pair.first) || null == pair.second) {
                    continue;
                }
                cardInfos.put(pair.first, pair.second);
            }
            Set<String> ids = cardInfos.keySet();
            InteractiveCardMsgEntity cardMsgItem = (InteractiveCardMsgEntity) rootMsg;
            if (ids.contains(cardMsgItem.getCardId())) {
                long newestTime = cardInfos.get(cardMsgItem.getCardId());
                // Only a strictly newer time marks the card for refresh; with a stored time of
                // 100, an event at 150 triggers it and an event at 100 does not.
                if (newestTime > cardMsgItem.getCardJsonUpdateTime()) { // 当前存储的卡片状态需要更新
                    cardMsgItem.setNeedUpdate(1);
                    notifyItemChanged2(0);
                }
            }
        }
    }

    @Override
    public void updatePlayState(int playStatus, long cur, long max, String msgId) {
        // Playback progress is tracked only for the root message, since only the root row binds
        // voice content.
        if (rootMsg != null && TextUtils.equals(rootMsg.msgId, msgId)) {
            rootMsg.status = playStatus;
            rootMsg.curPositionTime = cur;
            rootMsg.durationTime = max;
            notifyItemChanged2(0);
        }
    }

    @Override
    public void updateMsgStatus(int playStatus, String msgId) {
        if (rootMsg != null && TextUtils.equals(rootMsg.msgId, msgId)) {
            rootMsg.status = playStatus;
            notifyItemChanged2(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgWithdrawnEvent(MsgWithdrawnEvent event) {
        // A withdrawn root is replaced by the event's message and the input box is re-evaluated; a
        // withdrawn reply is removed using the list's equals, and the list is rebound only if
        // something was removed.
        if (event.msg == null || event.msg.msgId == null) {
            return;
        }
        if (rootMsg != null && event.msg.msgId.equals(rootMsg.msgId)) {
            rootMsg = event.msg;
            notifyItemChanged2(0);
            updateInputBoxVisibility();
        } else if (replyMsgs.remove(event.msg)) {
            refreshMessageList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMsgEvent(NewMsgEvent event) {
        Logger.info("yzj-im", "SubjectRepliesActivity onNewMsgEvent");
        // Keeps only the incoming messages that reply to this thread's root; events without a
        // list, or before the root id is known, are ignored.
        if (replyRootMsgId == null || event.msgs == null) {
            Logger.info("yzj-im", "SubjectRepliesActivity onNewMsgEvent, return 1");
            return;
        }
        List<RecMessageItem> hits = new ArrayList<>();
        for (RecMessageItem msg : event.msgs) {
            if (msg != null && replyRootMsgId.equals(msg.replyRootMsgId)) {
                hits.add(msg);
            }
        }

        Logger.info("yzj-im", "SubjectRepliesActivity onNewMsgEvent, hits.size = " + hits.size());
        if (hits.size() > 0) {
            this.addReplyMsgs(hits);
            // Whether the list was at the bottom is read before the refresh, so it only follows
            // new replies when the user was already at the end. The scroll is posted so it runs
            // after the new rows are laid out.
            boolean isAtBottom = !recyclerView.canScrollVertically(1);
            refreshMessageList();
            if (isAtBottom) {
                recyclerView.post(this::scrollToBottom);
            }
        }
    }

    private void scrollToTop() {
        // Also hides the keyboard, so the input no longer overlaps the top of the list.
        recyclerView.smoothScrollToPosition(0);
        hideKeyboard();
    }

    private void scrollToBottom() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        // Both the stored inset and the slide layout margin come from the same top inset; the
        // insets are returned unconsumed.
        statusBarInsetTop = insets.getSystemWindowInsetTop();
        slideLayout.setTopMargin(insets.getSystemWindowInsetTop() + topOffset);
        return insets;
    }

    /**
     * 发表 --> @ 某人
     */
    private void insertAtMention(final String name, final String wbUserId) {
        // Builds a minimal person with only name and wbUserId, which is all insertAtPersons is
        // given here.
        PersonDetail personDetail = new PersonDetail();
        personDetail.wbUserId = wbUserId;
        personDetail.name = name;
        List<PersonDetail> details = new ArrayList<>(1);
        details.add(personDetail);
        ChatViewHelper.insertAtPersons(editInput, this, details);
    }

    private void showOpenUrlDialog(final String urlFrom, final String urlTo, final String title, String summary) {
        // Trusted URLs open directly; for others a confirmation dialog shows the resolved URL, and
        // confirming calls openUrl with the original link.
        if (UrlChecker.isTrusted(urlTo)) {
            LightAppUIHelper.goToUrl(activity, urlTo);
        } else {
            // 展示确认Dialog
            DialogUtils.showNormalDialog(activity,
                    urlTo,
                    activity.getString(com.HBIS.yzj.R.string.open_outter_url_tips),
                    activity.getString(com.HBIS.yzj.R.string.cancel),
                    null,
                    activity.getString(com.HBIS.yzj.R.string.sure),
                    v -> openUrl(urlFrom, v));
        }
    }

    public void openChat(String id, PersonDetail user) {
        // Nothing happens until the group is loaded. A robot that is an LLM chat robot opens its
        // info page by robot id; any other robot opens a robot chat, and a person opens a person
        // chat with the group type and link-space flag.
        if (group == null) return;
        if (MsgTypes.isRobot(id)) {
            RobotCtoModel robot = PlatformChatbotDao.getRobot(groupId, id);
            if (robot != null && robot.isLlmChatRobot()) {
                user = new PersonDetail();
                user.id = robot.getRobotId();
                openPersonInfo(user);
                return;
            }
            ChatActivity.startRobotChat(this, id, groupId, group);
        } else {
            ChatActivity.startPersonChat(this, id, user, group.groupType, group.isLinkSpaceGroup());
        }
    }

    /** A tapped at-mention of a person opens the person's info, as in the chat. */
    public void onMentionClick(String personId, String name) {
        // Opens the user info page by id; the name is not used.
        IntentLauncher.openUserInfoById(this, personId);
    }

    public void onListRefresh() {

    }

    private void openPersonInfo(PersonDetail p) {
        // The person's id and object are added only when present; "isFromChat" and the group id
        // are always added.
        Intent intent = new Intent();
        intent.setClass(this, PublicInfoActivity.class);
        if (p != null) {
            intent.putExtra("userId", p.id);
            intent.putExtra("header", p);
        }
        intent.putExtra("isFromChat", true);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    private void openUrl(String urlFrom, View v) {
        LightAppUIHelper.goToUrl(activity, urlFrom);
    }

    /**
     * Clears and hides the flow layout first, so a reused row never keeps chips from an earlier
     * message. It stays hidden when the message is null, has no quick expressions, or
     * QuickExprBuilder returns no name groups.
     */
    public static void renderQuickExprs(Activity activity, View rootView,
                                        FlowLayout1 flowLayout, RecMessageItem msgItem,
                                        Map<String, PersonDetail> personMap, boolean isAddShow) {
        flowLayout.removeAllViews();
        flowLayout.setVisibility(View.GONE);
        if (msgItem == null) {
            return;
        }
        if (msgItem.quickExprs == null || msgItem.quickExprs.size() <= 0) {
            return;
        }
        List<Pair<String, List<PersonDetail>>> nameList = QuickExprBuilder.buildExprList(msgItem.quickExprs, personMap);
        if (nameList == null || nameList.size() <= 0) {
            return;
        }
        // The whole row is measured at an exact width so the flow layout's measured width can
        // become its maximum line width before the chips are added.
        int[] limitSize = MessageItemFactory.makeWidthMeasureSpec(activity,
                View.MeasureSpec.EXACTLY);
        flowLayout.setVisibility(View.VISIBLE);
        rootView.measure(limitSize[0], limitSize[1]);
        flowLayout.setLimitMeasureMaxWidth(flowLayout.getMeasuredWidth());

        // When isAddShow is set, an extra "_add_" entry with no people is appended, so it is
        // created last, after the real expressions.
        if (isAddShow) {
            nameList.add(new Pair<>("_add_", null));
        }

        for(int i=0; i<nameList.size(); ++i) {
            // Each chip gets its index and the full list, including the added entry when present.
            View item = QuickExprBuilder.createExprView(activity, flowLayout, 3,
                    i, nameList.get(i), msgItem, nameList, null, isAddShow);
            flowLayout.addView(item);
        }

        flowLayout.measure(limitSize[0], limitSize[1]);
    }

    public void enterMultiSelect(RecMessageItem msg) {
        // The long-pressed message starts out selected only if it may show a checkbox; the
        // keyboard is hidden so the action bar is visible.
        multiSelectMode = true;
        selectedMsgIds.clear();
        if (MessageRules.showCheckboxInMultiSelMode(msg)) {
            selectedMsgIds.add(msg.msgId);
        }
        updateMultiSelectUi();
        if (keyboardShown) {
            hideKeyboard();
        }
    }

    /**
     * Returns the message id as the result, then runs the cancel path; if multi-select is active
     * that only leaves the mode and the page stays open.
     */
    public void returnMsgResult(RecMessageItem msgItem) {
        Intent intent = new Intent();
        intent.putExtra("go_back_to_msg_id", msgItem.msgId);
        setResult(Activity.RESULT_OK, intent);
        onClickCancel(null);
    }

    /**
     * Finds a shown message by id and its adapter position: 0 for the root, i + 2 for reply index
     * i, -1 when absent. The hint is written only when outPosHint is non-null and has a slot.
     */
    private RecMessageItem findMsgPosition(String msgId, @Nullable int[] outPosHint) {
        RecMessageItem msgItem = null;
        int posHint = -1;
        if (rootMsg != null && msgId.equals(rootMsg.msgId)) {
            msgItem = rootMsg;
            posHint = 0;
        } else if (replyMsgs != null) {
            for (int i = 0; i < replyMsgs.size(); ++i) {
                RecMessageItem m = replyMsgs.get(i);
                if (m != null && msgId.equals(m.msgId)) {
                    msgItem = m;
                    posHint = i + 2;
                    break;
                }
            }
        }
        if (outPosHint != null && outPosHint.length > 0) {
            outPosHint[0] = posHint;
        }
        return msgItem;
    }

    /**
     * Fixed layout: position 0 is the root (view type 0), position 1 the count row (type 2),
     * positions 2 and up the replies (type 1). There are always at least two rows, even while the
     * root is still null.
     */
    class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // View type decides the holder cast, so positions and holder classes stay paired
            // through getItemViewType.
            int type = getItemViewType(position);
            if (type == 0) {
                ((RootViewHolder) holder).bind(rootMsg, position);
            } else if (type == 1) {
                ((ReplyViewHolder) holder).bind(replyMsgs.get(position - 2), position);
            } else {
                ((CountViewHolder) holder).bindCount();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View types 0, 1 and anything else inflate the root, reply and count layouts
            // respectively.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(com.HBIS.yzj.R.layout.msg_reply_item_root, parent, false);
                return new RootViewHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(com.HBIS.yzj.R.layout.msg_reply_item_reply, parent, false);
                return new ReplyViewHolder(view);
            } else {
                return new CountViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.HBIS.yzj.R.layout.msg_reply_item_count, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            // Two fixed rows plus one per reply; with 3 replies there are 5 rows, and the last
            // reply sits at position 4.
            return replyMsgs.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 2;
            } else {
                return 1;
            }
        }

        class CountViewHolder extends RecyclerView.ViewHolder {
            TextView countView;

            public CountViewHolder(@NonNull View itemView) {
                super(itemView);
                countView = itemView.findViewById(com.HBIS.yzj.R.id.tv_reply_count);
            }

            public void bindCount() {
                // With no root, a deleted thread shows the number of replies held locally and
                // otherwise the row is blank; with a root, the count comes from the root's
                // replyCount.
                if (rootMsg == null) {
                    if (rootDeleted) {
                        int count = replyMsgs == null ? 0 : replyMsgs.size();
                        countView.setText(getString(com.HBIS.yzj.R.string.msg_reply_count_2, count));
                    } else {
                        countView.setText(null);
                    }
                } else {
                    countView.setText(getString(com.HBIS.yzj.R.string.msg_reply_count_2, rootMsg.replyCount));
                }
            }
        }

        /**
         * Shared by root and reply rows: binds checkbox, time, text, sender and quick expressions,
         * and routes clicks to selection and long-presses to the message menu.
         */
        class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,
                View.OnClickListener {
            ChatMsgBubbleView bubbleView;
            ImageView headView;
            TextView nameView;
            TextView deptView;
            TextView timeView;
            TextView contentView;
            FlowLayout1 quickExprLayout;
            ImageView checkboxView;

            public BaseViewHolder(@NonNull View itemView) {
                super(itemView);
                headView = itemView.findViewById(com.HBIS.yzj.R.id.iv_head);
                nameView = itemView.findViewById(com.HBIS.yzj.R.id.tv_name);
                timeView = itemView.findViewById(com.HBIS.yzj.R.id.tv_time);
                deptView = itemView.findViewById(com.HBIS.yzj.R.id.tv_dept);
                contentView = itemView.findViewById(com.HBIS.yzj.R.id.tv_content);
                quickExprLayout = itemView.findViewById(com.HBIS.yzj.R.id.flow_quick_expr);
                checkboxView = itemView.findViewById(com.HBIS.yzj.R.id.iv_checkbox);
                bubbleView = itemView.findViewById(com.HBIS.yzj.R.id.message_content);
                // Clicks on the bubble and on the whole row toggle selection; long-presses on the
                // bubble and on the text open the menu; head taps open a chat.
                bubbleView.setOnLongClickListener(this);
                bubbleView.setOnClickListener(this);
                itemView.setOnClickListener(this);
                contentView.setOnLongClickListener(this);
                headView.setOnClickListener(this::onHeadClick);
                headView.setOnLongClickListener(this::onHeadLongClick);
            }

            public void bind(RecMessageItem msgItem, int position) {
                // A null message leaves the row as it was last bound.
                if (msgItem == null) {
                    return;
                }
                boolean showCheckbox = MessageRules
                        .showCheckboxInMultiSelMode(msgItem);
                // In multi-select mode a message without a checkbox keeps the checkbox space
                // (INVISIBLE) so rows stay aligned; outside the mode the checkbox takes no space.
                if (multiSelectMode) {
                    checkboxView.setVisibility(showCheckbox ? View.VISIBLE : View.INVISIBLE);
                } else {
                    checkboxView.setVisibility(View.GONE);
                }
                checkboxView.setImageResource(selectedMsgIds.contains(msgItem.msgId)
                        ? com.HBIS.yzj.R.drawable.common_select_check : com.HBIS.yzj.R.drawable.common_select_uncheck);
                bubbleView.setIsMergeMode(multiSelectMode);

                ActionHelper.setTime(timeView, msgItem.sendTime);

                bindText(msgItem);

                bindSender(msgItem.fromUserId);

                // Quick expressions are always rendered with the add entry.
                SubjectRepliesActivity.renderQuickExprs(activity, itemView, quickExprLayout,
                        msgItem, personMap, true);
            }

            private void bindText(RecMessageItem msgItem) {
                // Only text messages are bound here; other types are handled by
                // RootViewHolder.bind.
                if (!(msgItem instanceof TextMsgEntity)) {
                    return;
                }
                TextMsgEntity textMsg = (TextMsgEntity) msgItem;
                contentView.setTag(textMsg);
                ChatLinkHandler.ChatEventCallback callback = new ChatLinkHandler(activity, groupId, group).callback;
                SpannableString content = com.galvonex.utils.EmojiUtils.toSpannable(AppContextHolder.getContext(), textMsg.content);
                // True when the message replies to some other message rather than directly to the
                // root.
                boolean hideReplyInfo = !TextUtils.equals(msgItem.replyMsgId, msgItem.replyRootMsgId);
                int outerLimitTextWidth = 0;
                // For text and rich text the row is measured at an exact width so the content
                // view's width can be passed as the text layout limit; other types pass 0.
                if (msgItem.isTextOrRichText()) {
                    int[] limitSize = MessageItemFactory.makeWidthMeasureSpec(activity, View.MeasureSpec.EXACTLY);
                    itemView.measure(limitSize[0], limitSize[1]);
                    Logger.debug("riley", "SubjectRepliesActivity BaseVH bindText, itemView measuredWidth=" + itemView.getMeasuredWidth()
                            + ", tvContent measuredWidth=" + contentView.getMeasuredWidth());
                    outerLimitTextWidth = contentView.getMeasuredWidth();
                }
                content = TextMsgHolder.decorateContent(textMsg, content, com.HBIS.yzj.R.color.fc32, contentView,
                        outerLimitTextWidth, callback, hideReplyInfo);
                // Forwarding of the text is offered only when the message has no mark blocks.
                boolean isCanForward = textMsg.markBlocks == null;
                ActivityUtils.bindLinkText(activity, contentView, content, s -> onCopyAction(callback, s),
                        "", s -> onMessageAction(callback, textMsg, s), com.HBIS.yzj.R.color.fc32,
                        isCanForward, s -> onMentionAction(callback, s), s -> onLinkAction(callback, s),
                        this::showLinkMenu);
                TextMsgHolder.bindExtras(textMsg, activity, contentView);
            }

            private void onMentionAction(ChatLinkHandler.ChatEventCallback callback, String idString) {
                // Each action is skipped when there is no callback; mentions are reported to it as
                // an "at" span click.
                if (callback != null) {
                    callback.onSpanClick("at", idString, false);
                }
            }

            private void onCopyAction(ChatLinkHandler.ChatEventCallback callback, String text) {
                // The callback is only checked for null; the text goes straight to the clipboard.
                if (callback != null) {
                    ActivityUtils.copyToClipboard(activity, text);
                }
            }

            private void onLinkAction(ChatLinkHandler.ChatEventCallback callback, String link) {
                if (callback != null) {
                    // The link is passed as both arguments of the URL click.
                    callback.onUrlClick(link, link);
                }
            }

            private void onMessageAction(ChatLinkHandler.ChatEventCallback callback,
                                         TextMsgEntity textMsg, String selectStr) {
                if (callback != null) {
                    callback.onMenuClick(textMsg, contentView);
                }
            }

            private void showLinkMenu(String linkUrl) {
                // The router resolves the link and, through the callback, opens it directly or
                // asks first via showOpenUrlDialog.
                SchemeRouter.routeWithCallback(activity, linkUrl,
                        (urlTo, title, summary) -> showOpenUrlDialog(linkUrl, urlTo, title, summary));
            }

            private void bindSender(String userId) {
                PersonDetail p = null;
                // A robot sender is built from the platform chatbot record, with its image turned
                // into a full URL; an unknown robot leaves p null and shows the placeholder.
                if (MsgTypes.isRobot(userId)) {
                    RobotCtoModel robot = PlatformChatbotDao.getRobot(groupId, userId);
                    if (robot != null) {
                        p = new PersonDetail();
                        p.name = robot.getRobotName();
                        p.photoUrl = RobotCtoModel.formatRealImgUrl(robot.getRobotImg());
                    }
                } else {
                    // People come from personMap first and fall back to
                    // MessageItemFactory.resolvePerson with the group nicknames.
                    p = personMap.get(userId);
                    if (p == null) {
                        p = MessageItemFactory.resolvePerson(userId,
                                null, groupNicknames, null);
                    }
                }
                bindPerson(p);
            }

            private void bindPerson(PersonDetail p) {
                // The pending image load is cleared before the placeholder is set, so an earlier
                // request cannot overwrite it in a reused row.
                if (p == null) {
                    nameView.setText(null);
                    deptView.setText(null);
                    com.bumptech.glide.Glide.clear(headView);
                    headView.setImageResource(com.HBIS.yzj.R.drawable.common_img_people);
                } else {
                    // The literal text "null" is treated as missing and shows as empty.
                    if (!"null".equals(p.name)) {
                        nameView.setText(p.name);
                    } else {
                        nameView.setText(null);
                    }
                    if (!"null".equals(p.department)) {
                        deptView.setText(p.department);
                    } else {
                        deptView.setText(null);
                    }
                    // Loads a 180-size thumbnail of the person's photo.
                    ImageLoader.load(headView.getContext(),
                            ImageLoader.getThumbUrl(p.photoUrl, 180), headView);
                }
            }

            @Override
            public void onClick(View v) {
                // Clicks only toggle selection in multi-select mode; position 1 is the count row,
                // which is not a BaseViewHolder, so layout positions here are 0 or at least 2.
                if (!multiSelectMode) {
                    return;
                }
                int holderPos = getLayoutPosition();
                RecMessageItem msg = holderPos == 0 ? rootMsg : replyMsgs.get(holderPos - 2);
                if (!MessageRules
                        .showCheckboxInMultiSelMode(msg)) {
                    return;
                }
                // Toggles the id and rebinds only this row so its checkbox image changes.
                if (selectedMsgIds.contains(msg.msgId)) {
                    selectedMsgIds.remove(msg.msgId);
                } else {
                    selectedMsgIds.add(msg.msgId);
                }
                notifyItemChanged2(holderPos);
            }

            @Override
            public boolean onLongClick(View v) {
                // The menu is not offered in multi-select mode, on a deleted root row, or for
                // system messages.
                if (multiSelectMode) {
                    return false;
                }
                if (this instanceof RootViewHolder && rootDeleted) {
                    return false;
                }
                int holderPos = getLayoutPosition();
                RecMessageItem msgItem = holderPos == 0 ? rootMsg : replyMsgs.get(holderPos - 2);
                if (msgItem instanceof SystemMsgEntity) {
                    return false;
                }
                // Each long-press builds a new menu helper with the current group and message and
                // shows it anchored on the pressed view.
                MessageMenuHelper menuPanel = new MessageMenuHelper(activity);
                menuPanel.setGroup(group);
                menuPanel.setMessage(msgItem);
                menuPanel.showDefaultMenu(v);
                return true;
            }

            private void onHeadClick(View v) {
                // Opens a chat with the sender; the person is resolved inside openChat.
                RecMessageItem msg = getLayoutPosition() == 0 ? rootMsg : replyMsgs.get(getLayoutPosition() - 2);
                if (msg != null) {
                    openChat(msg.fromUserId, null);
                }
            }

            private boolean onHeadLongClick(View v) {
                // Enterprise groups only. A missing message consumes the press, while one's own
                // messages and senders absent from personMap let it pass through.
                if (!isEnterpriseGroup()) {
                    return false;
                }
                RecMessageItem msg = getLayoutPosition() == 0 ? rootMsg : replyMsgs.get(getLayoutPosition() - 2);
                if (msg == null) {
                    return true;
                }
                if (Me.get().isCurrentMe(msg.fromUserId)) {
                    return false;
                }
                PersonDetail p = personMap.get(msg.fromUserId);
                if (p == null) {
                    return false;
                }
                // Inserts an @mention of the sender into the input box.
                insertAtMention(p.name, p.wbUserId);
                return true;
            }
        }

        /**
         * Adds collapsing of tall text to 150dp with an expand control, and rich content for
         * non-text root types inflated into richContainer.
         */
        class RootViewHolder extends BaseViewHolder {
            ConstraintLayout contentContainer;
            View expandView;
            View glowView;
            boolean expanded;
            final int maxCollapsedHeight;
            FrameLayout richContainer;
            ContentHolder contentHolder;

            public RootViewHolder(@NonNull View itemView) {
                super(itemView);
                // 150dp in pixels; at a density of 2 that is 300 px.
                maxCollapsedHeight = DensityUtils.dip2px(itemView.getContext(), 150);
                richContainer = itemView.findViewById(com.HBIS.yzj.R.id.fl_rich_type_container);
                expandView = itemView.findViewById(com.HBIS.yzj.R.id.tv_expand);
                contentContainer = itemView.findViewById(com.HBIS.yzj.R.id.content_tv_container);
                // The content area starts capped at the collapsed height.
                contentContainer.setMaxHeight(maxCollapsedHeight);
                glowView = itemView.findViewById(com.HBIS.yzj.R.id.content_tv_bottom_glow);
                expandView.setOnClickListener(this::onExpandClick);
            }

            private void onExpandClick(View v) {
                // Removes both the line limit and the height cap and hides the expand control and
                // glow.
                contentView.setMaxLines(Integer.MAX_VALUE);
                contentContainer.setMaxHeight(Integer.MAX_VALUE);
                expandView.setVisibility(View.GONE);
                glowView.setVisibility(View.GONE);
                // Only text roots are marked expanded, so later binds do not collapse them again.
                if (rootMsg != null && rootMsg.isTextOrRichText()) {
                    expanded = true;
                }
            }

            @Override
            public void bind(RecMessageItem msgItem, int position) {
                if (msgItem == null) {
                    // A null root that the server reported deleted shows the deleted note and
                    // hides the content, person info, quick expressions and bottom margin; a null
                    // root not yet loaded leaves the row as inflated.
                    if (rootDeleted) {
                        itemView.findViewById(com.HBIS.yzj.R.id.tv_msg_deleted).setVisibility(View.VISIBLE);
                        quickExprLayout.setVisibility(View.GONE);
                        itemView.findViewById(com.HBIS.yzj.R.id.content_container).setVisibility(View.GONE);
                        itemView.findViewById(com.HBIS.yzj.R.id.person_info_container).setVisibility(View.GONE);
                        itemView.findViewById(com.HBIS.yzj.R.id.bottom_margin).setVisibility(View.GONE);
                    }
                } else {
                    // The line limit is reset before binding so the measure below sees the full
                    // text.
                    if (msgItem.isTextOrRichText()) {
                        contentView.setMaxLines(Integer.MAX_VALUE);
                    }
                    // 内容过高时收起，点击展开全部
                    super.bind(msgItem, position);
                    // Unless already expanded, the cap is lifted, the row measured at an exact
                    // width, and the cap put back with the expand control when the content is
                    // taller. At 300 px, content measuring 420 px collapses and 250 px stays open.
                    if (msgItem.isTextOrRichText() && !expanded) {
                        contentContainer.setMaxHeight(Integer.MAX_VALUE);

                        int[] limitSize = MessageItemFactory.makeWidthMeasureSpec(activity, View.MeasureSpec.EXACTLY);
                        itemView.measure(limitSize[0], limitSize[1]);
                        int contentTvMH = contentContainer.getMeasuredHeight();
                        Logger.debug("riley", "SubjectRepliesActivity RootVH onBind, contentTvMH = " + contentTvMH);
                        if (contentTvMH > maxCollapsedHeight) {
                            contentContainer.setMaxHeight(maxCollapsedHeight);
                            expandView.setVisibility(View.VISIBLE);
                            glowView.setVisibility(View.VISIBLE);
                            glowView.setTranslationY(3);
                        }
                    }

                    // Rich content is hidden on each bind and shown again only by
                    // prepareRichContent for the types that use it.
                    richContainer.setVisibility(View.GONE);
                    if (msgItem instanceof ImageMsgEntity) {
                        // If the root's type had no rich layout to inflate, contentHolder stays
                        // null and binding stops here.
                        prepareRichContent();
                        if (contentHolder == null) {
                            return;
                        }
                        ImageMsgEntity imageMsgItem = (ImageMsgEntity) msgItem;
                        ImageView imageView = (ImageView) richContainer.findViewById(com.HBIS.yzj.R.id.iv_image);
                        String idOnServer = imageMsgItem.fileId;
                        // The image is loaded from a W280 download URL built from the server file
                        // id.
                        String url = YzjRemoteUrlAssembler.buildDownloadUrl(idOnServer,
                                YzjRemoteUrlAssembler.DownloadType.W280,
                                "xuntong");
                        com.bumptech.glide.Glide.with(itemView.getContext()).load(url)
                                .into(imageView);
                        // Tapping opens the full-screen viewer; long-press goes to this holder's
                        // menu handler.
                        imageView.setOnClickListener(v -> onImageClick(idOnServer, v));
                        imageView.setOnLongClickListener(this);
                    } else if (msgItem instanceof FileMsgEntity) {
                        prepareRichContent();
                        if (contentHolder == null) {
                            return;
                        }
                        FileMsgEntity fileMsgItem = (FileMsgEntity) msgItem;
                        ((FileMsgHolder) contentHolder).bind(fileMsgItem);
                    } else if (msgItem instanceof AppShareMsgEntity) {
                        prepareRichContent();
                        if (contentHolder == null) {
                            return;
                        }
                        AppShareMsgEntity appShareMsgItem = (AppShareMsgEntity) msgItem;
                        ((AppShareMsgHolder) contentHolder).bind(appShareMsgItem);
                    } else if (msgItem instanceof VoiceMsgEntity) {
                        prepareRichContent();
                        if (contentHolder == null) {
                            return;
                        }
                        VoiceMsgEntity voiceMsgItem = (VoiceMsgEntity) msgItem;
                        ((NewVoiceMsgHolder) contentHolder).bind(voiceMsgItem, null);
                        View voiceFLayout = richContainer.findViewById(com.HBIS.yzj.R.id.chatting_msg_item_voice);
                        voiceFLayout.setBackgroundResource(com.HBIS.yzj.R.drawable.roundrect_corner12_fc22);
                        voiceFLayout.setOnLongClickListener(this);
                        voiceFLayout.findViewById(com.HBIS.yzj.R.id.transfer_content).setOnLongClickListener(this);
                    } else if (msgItem instanceof SystemMsgEntity) {
                        // A withdrawn root shows the withdrawn notice in a secondary colour and
                        // font size, with no quick expressions.
                        if ("withdrawMsg".equals(((SystemMsgEntity) msgItem).sysType)) {
                            contentView.setText(com.HBIS.yzj.R.string.message_has_been_withdrawn);
                            contentView.setTextColor(activity.getResources().getColor(com.HBIS.yzj.R.color.fc3));
                            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    activity.getResources().getDimension(com.HBIS.yzj.R.dimen.common_font_fs5));
                            quickExprLayout.setVisibility(View.GONE);
                        }
                    } else if (msgItem instanceof MergeMsgEntitiy) {
                        prepareRichContent();
                        if (contentHolder == null) {
                            return;
                        }
                        MergeMsgEntitiy mergeMsgItem = (MergeMsgEntitiy) msgItem;
                        ((MergeMsgHolder) contentHolder).bind(mergeMsgItem);
                    } else if (msgItem instanceof SolitaireMsgEntity) {
                        // Solitaire content is shown as plain text in the theme colour; tapping it
                        // opens the solitaire view.
                        contentView.setText(msgItem.content);
                        contentView.setTextColor(getResources().getColor(com.HBIS.yzj.R.color.theme_fc18));
                        contentView.setOnClickListener(v -> onSolitaireClick(msgItem, v));
                    } else if (msgItem instanceof InteractiveCardMsgEntity) {
                        prepareRichContent();
                        if (contentHolder == null) {
                            return;
                        }
                        InteractiveCardMsgEntity intCardMsg = (InteractiveCardMsgEntity) msgItem;
                        ((InteractiveCardMsgHolder) contentHolder).bind(intCardMsg, 0, SubjectRepliesActivity.this);
                    } else if (!MsgTypes.isTextType(msgItem.msgType)) {
                        contentView.setText(msgItem.content);
                    }
                }
            }

            private void prepareRichContent() {
                // Inflated once per holder; after that only the text is cleared and the container
                // is shown.
                if (contentHolder == null) {
                    inflateRichContent();
                }
                if (contentHolder != null) {
                    contentView.setText(null);
                    richContainer.setVisibility(View.VISIBLE);
                }
            }

            private void inflateRichContent() {
                // The layout is chosen from rootMsg, not from the bound item, and it is created
                // only on the first call, since contentHolder stays set afterwards. Most branches
                // route long-presses on the inflated view to this holder.
                if (rootMsg instanceof ImageMsgEntity) {
                    LayoutInflater.from(itemView.getContext())
                            .inflate(com.HBIS.yzj.R.layout.msg_reply_item_root_image, richContainer, true);
                    contentHolder = new ContentHolder(richContainer);
                } else if (rootMsg instanceof FileMsgEntity) {
                    LayoutInflater.from(itemView.getContext())
                            .inflate(com.HBIS.yzj.R.layout.message_left_file_item, richContainer, true);
                    View fileView = richContainer.getChildAt(0);
                    fileView.setBackgroundResource(com.HBIS.yzj.R.drawable.message_bubble_with_border);
                    fileView.setOnLongClickListener(this);
                    FileHandler handler = new FileHandler(activity, groupId);
                    FileHandler.FileListener listener = handler.listener;
                    contentHolder = new FileMsgHolder(richContainer, listener);
                } else if (rootMsg instanceof AppShareMsgEntity) {
                    LayoutInflater.from(itemView.getContext())
                            .inflate(com.HBIS.yzj.R.layout.message_share_msg_item, richContainer, true);
                    View shareView = richContainer.findViewById(com.HBIS.yzj.R.id.chatcontent_share_app);
                    shareView.setBackgroundResource(com.HBIS.yzj.R.drawable.message_bubble_with_border);
                    shareView = richContainer.findViewById(com.HBIS.yzj.R.id.share_msg_layout);
                    shareView.setOnLongClickListener(this);
                    AppShareHandler handler = new AppShareHandler(activity, group);
                    AppShareHandler.AppShareListener listener = handler.listener;
                    contentHolder = new AppShareMsgHolder(activity, richContainer, listener);
                } else if (rootMsg instanceof VoiceMsgEntity) {
                    LayoutInflater.from(itemView.getContext())
                            .inflate(com.HBIS.yzj.R.layout.message_left_voice_with_progress, richContainer, true);
                    contentHolder = new NewVoiceMsgHolder(activity, richContainer, audioController);
                } else if (rootMsg instanceof MergeMsgEntitiy) {
                    LayoutInflater.from(itemView.getContext())
                            .inflate(com.HBIS.yzj.R.layout.message_left_merge_item, richContainer, true);
                    View mergeView = richContainer.findViewById(com.HBIS.yzj.R.id.fag_chatting_msg_item_mergemsg);
                    mergeView.setOnLongClickListener(this);
                    mergeView.setBackgroundResource(com.HBIS.yzj.R.drawable.message_bubble_with_border);
                    MergeRecordHelper helper = new MergeRecordHelper(activity);
                    MergeRecordHelper.MergeRecordCallback mergeCallback = helper.callback;
                    contentHolder = new MergeMsgHolder(activity, richContainer, mergeCallback);
                } else if(rootMsg instanceof InteractiveCardMsgEntity) {
                    LayoutInflater.from(itemView.getContext())
                            .inflate(com.HBIS.yzj.R.layout.interactive_card_msg_left_item, richContainer, true);
                    View interView = richContainer.getChildAt(0);
                    interView.setBackgroundResource(com.HBIS.yzj.R.drawable.message_bubble_with_border);
                    interView.setOnLongClickListener(this);
                    contentHolder = new InteractiveCardMsgHolder(richContainer);
                }
            }

            private void onImageClick(String idOnServer, View v) {
                // Opens the viewer with a single server-side image at index 0; an empty file id
                // does nothing.
                if (!TextUtils.isEmpty(idOnServer)) {
                    ArrayList<ImageInfo> images = new ArrayList<>();
                    ImageInfo info = new ImageInfo();
                    info.fromServer = 1;
                    info.idOnServer = idOnServer;
                    images.add(info);
                    MultiImagesFrameActivity.launch(activity, null,
                            images, 0, false, null, false);
                }
            }

            private void onSolitaireClick(RecMessageItem msgItem, View v) {
                // Opens the solitaire by app id, group and message id in "view" mode.
                SolitaireMsgHolder.open(activity,
                        ((SolitaireMsgEntity) msgItem).appId, msgItem.groupId,
                        msgItem.msgId, "view");
            }

        }

        class ReplyViewHolder extends BaseViewHolder {
            View divider;

            public ReplyViewHolder(@NonNull View itemView) {
                super(itemView);
                divider = itemView.findViewById(com.HBIS.yzj.R.id.divider);
            }

            @Override
            public void bind(RecMessageItem msgItem, int position) {
                super.bind(msgItem, position);
                // The last row hides its divider; with 3 replies that is position 4.
                if (position == getItemCount() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
