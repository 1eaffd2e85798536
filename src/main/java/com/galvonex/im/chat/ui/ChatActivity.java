package com.galvonex.im.chat.ui;

import android.net.Uri;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.delegate.IChatSchemeDelegate;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.VoiceFileCache;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.ui.activity.SubjectRepliesActivity;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.galvonex.im.group.setting.ui.GroupSettingActivity;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.view.CusRecyclerView;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.melvenix.android.dailog.MessageMenuHelper;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.audio.CollectionHelper;
import app.audio.FetchMsgManager;
import app.chat.viewmodel.ChatInputViewModel;
import com.galvonex.im.MarkBlock;
import app.chat.helper.MessageItemFactory;
import app.message.ChatAdapterWrapper;
import app.message.dispatch.MessageDispatcher;
import app.message.dispatch.MessageHandler;
import app.sync.MessageSyncManager;
import app.util.DensityUtil;
import app.util.IntentLauncher;
import app.util.SchemeRouter;
import ru.truba.touchgallery.bean.ImageInfo;
import app.audio.SendMsgManager;
import app.chat.helper.TraceRouteCommand;
import com.galvonex.im.dev.DevCommandHelper;
import msgevent.MessageSentEvent;
import event.MessageChangeDirectPushEvent;
import event.WithdrawEvent;
import rules.MessageRules;
import app.util.BusProvider;
import thread.ThreadPool;

/**
 * One chat: its messages, shown through ChatAdapterWrapper from the local cache and fetched from
 * the server (FetchMsgManager), and the composer that sends text through SendMsgManager. The chat
 * is named by the extras "groupId" (a chat that exists), or "userId" (a person, whose one-to-one
 * chat the first message makes), with "title" to show. When the chat list syncs after a push, the
 * newer messages of this chat are fetched.
 */
public class ChatActivity extends SwipeBackActivity {

    /** The keyboard's state for the chat's parts: 1 shown, 0 hidden; with the input's state. */
    public static class ChatStateHolder extends ChatInputViewModel {
        private final MutableLiveData<Integer> state = new MutableLiveData<>(0);

        public MutableLiveData<Integer> getState() {
            return state;
        }
    }

    public EditText inputEditText;
    /** The mark blocks of the text being written (none while it is plain). */
    public List<MarkBlock> markBlocks;
    public final ChatStateHolder chatStateHolder = new ChatStateHolder();
    public boolean hasCreatedGroup;
    public FetchMsgManager audioPlayer;
    public ChatAdapterWrapper chatPresenter;
    public int unreadGroupCount;
    public String unreadMsgId;
    public final List<String> jumpAnchorMsgIds = new ArrayList<>();
    public Group group;
    public String groupId;

    private String userId;
    private PersonDetail person;
    private TextView titleView;
    private TextView tipBar;
    private TextView replyBar;
    private RecMessageItem replyTo;
    private Button sendButton;
    private Button jumpButton;
    private String mentionMsgId;
    private boolean multiSelect;
    private boolean chatReady;
    private ChatGroupExtAreaFragment extArea;
    private LinearLayout multiBar;
    private Button forwardButton;
    private Button deleteButton;
    private Button collectButton;

    private final MessageHandler groupsLoaded = new MessageHandler() {
        @Override
        public int getType() {
            return 10;
        }

        @Override
        public void onResponse(BaseOpenResponse response) {
            runOnUiThread(ChatActivity.this::onGroupsSynced);
        }
    };

    public static void startPersonChat(Activity activity, String personId, PersonDetail person, int groupType,
                                       boolean linkSpace) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", personId);
        intent.putExtra("header", person);
        intent.putExtra("title", person == null ? null : person.name);
        activity.startActivity(intent);
    }

    public static void startRobotChat(Activity activity, RobotCtoModel robot, String groupId, Group group) {
        startRobotChatById(activity, robot.getRobotId(), groupId, group);
    }

    public static void startRobotChat(Activity activity, String robotId, String groupId, Group group) {
        startRobotChatById(activity, robotId, groupId, group);
    }

    /** A one-to-one chat with a robot of a group. */
    public static void startRobotChatById(Activity activity, String robotId, String groupId, Group group) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", robotId);
        activity.startActivity(intent);
    }

    public static void startUserInfo(Activity activity, String personId) {
        IntentLauncher.openUserInfoById(activity, personId);
    }

    /** The person's card; the chat's kind does not change which card. */
    public static void startUserInfo(Activity activity, String personId, PersonDetail person, int groupType,
                                     boolean linkSpace) {
        startUserInfo(activity, personId);
    }

    /** Opens the light app a shared message names (its page url, under its name). */
    public static void openLightApp(Activity activity, XtMenu menu, RecMessageItem message, int from, Group group,
                                    String extra) {
        com.galvonex.web.ui.LightAppUIHelper.goToUrl(activity, menu.getUrl(), menu.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        userId = intent.getStringExtra("userId");
        // "header" is the chat's Group when a chat is opened, the person when a person's chat is
        Serializable header = intent.getSerializableExtra("header");
        // a customer-service chat (openPersonChatWithShare) hands the account over as "personDetail"
        Serializable account = intent.getSerializableExtra("personDetail");
        person = header instanceof PersonDetail ? (PersonDetail) header : account instanceof PersonDetail ? (PersonDetail) account : null;
        unreadGroupCount = intent.getIntExtra("groupUnreadCount", 0);
        if (TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(userId)) {
            groupId = XTMessageDataHelper.findGroupIdByPerson(userId);
        }
        group = TextUtils.isEmpty(groupId) ? null : Cache.getGroup(groupId);
        if (group != null) {
            // the chat's members (the title's count, a meeting's invitees)
            XTMessageDataHelper.loadParticipantsInto(group);
        }
        if (group == null && header instanceof Group) {
            group = (Group) header;
        }
        hasCreatedGroup = group != null;
        setContentView(buildContent(intent.getStringExtra("title")));
        DevCommandHelper.handleSendEdit(this, inputEditText, groupId);
        // the opener's draft, else what was typed and left unsent here
        String draft = !TextUtils.isEmpty(intent.getStringExtra("draft")) ? intent.getStringExtra("draft")
                : XTMessageDataHelper.getDraftContent(this, groupId, null);
        if (!TextUtils.isEmpty(draft)) {
            inputEditText.setText(draft);
        }

        chatPresenter = new ChatAdapterWrapper(this, groupId, groupId, intent.getStringExtra("draft"), person, group,
                false, null);
        audioPlayer = new FetchMsgManager(groupId, null, intent.getStringExtra("msgId"), new FetchMsgManager.FetchCallback() {
            @Override
            public void onSuccess(@NonNull List<RecMessageItem> messages, String getMsgType, int bizCode, boolean fromCache,
                                  int getNewMsgMode) {
                chatPresenter.onFetchSuccess(asCached(messages), getMsgType, bizCode, getNewMsgMode == 2, getNewMsgMode);
            }

            @Override
            public void onError(int code, String msg, int bizCode) {
                chatPresenter.onFetchSuccess(new ArrayList<>(), "", bizCode, false, 0);
            }
        });
        audioPlayer.setMarkReadEnabled(true);
        if (hasCreatedGroup) {
            chatPresenter.setMessages(chatPresenter.getInitMessages(groupId, groupId));
            audioPlayer.loadMessages("", FetchMsgManager.getNewestTag(), 101);
        }
        MessageSyncManager.getInstance().setCurrentGroupId(groupId);
        MessageDispatcher.dispatch(groupsLoaded);
        EventBus.getDefault().register(this);
        String serviceEvent = intent.getStringExtra("intent_eventdata_from_customer_service");
        if (!TextUtils.isEmpty(serviceEvent)) {
            // the launch's event goes to the account as a chat link's send-event does (ChatActionCallback)
            Uri event = Uri.parse(serviceEvent);
            SendMessageItem item = new SendMessageItem();
            item.groupId = groupId;
            item.toUserId = userId;
            item.msgType = 9;
            item.content = "";
            item.param = String.format("{'eventKey':'%s','eventData':'%s'}", event.getQueryParameter(SchemeRouter.keyParam),
                    event.getQueryParameter(SchemeRouter.dataKey));
            SendMsgManager.getInstance().sendMessage(item);
        }
        BusProvider.register(this);
        if (savedInstanceState != null) {
            extArea = (ChatGroupExtAreaFragment) getSupportFragmentManager().findFragmentById(R.id.chat_ext_area);
        }
        if (extArea == null) {
            extArea = new ChatGroupExtAreaFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.chat_ext_area, extArea)
                    .add(R.id.chat_input_func, new ChatInputFuncFragment()).commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        extArea.reloadGroup();
    }

    private View buildContent(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleRow = new LinearLayout(this);
        titleView = new TextView(this);
        titleView.setText(title == null && group != null ? group.groupName : title);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button settings = new Button(this);
        settings.setText(R.string.ext_501);
        settings.setOnClickListener(v -> openGroupSettings());
        titleRow.addView(settings);
        root.addView(titleRow);
        tipBar = new TextView(this);
        tipBar.setVisibility(View.GONE);
        root.addView(tipBar);
        CusRecyclerView recyclerView = new CusRecyclerView(this);
        recyclerView.setId(R.id.recyclerView);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        jumpButton = new Button(this);
        jumpButton.setVisibility(View.GONE);
        jumpButton.setOnClickListener(v -> {
            jumpAnchorMsgIds.clear();
            chatPresenter.refreshAndScrollToBottom();
            showJumpToBottomButton(0, false);
        });
        root.addView(jumpButton);
        replyBar = new TextView(this);
        replyBar.setVisibility(View.GONE);
        root.addView(replyBar);
        android.widget.FrameLayout extAreaView = new android.widget.FrameLayout(this);
        extAreaView.setId(R.id.chat_ext_area);
        root.addView(extAreaView);
        LinearLayout composer = new LinearLayout(this);
        inputEditText = new EditText(this);
        composer.addView(inputEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(this);
        sendButton.setText(R.string.send);
        sendButton.setOnClickListener(v -> onSendMessage());
        composer.addView(sendButton);
        android.widget.FrameLayout funcView = new android.widget.FrameLayout(this);
        funcView.setId(R.id.chat_input_func);
        composer.addView(funcView);
        root.addView(composer);
        multiBar = new LinearLayout(this);
        multiBar.setVisibility(View.GONE);
        forwardButton = multiBarButton(R.string.longclick_menu_relay, v -> {
            List<RecMessageItem> picked = new ArrayList<>(chatPresenter.getSelectedMessages());
            exitMultiSelect();
            IntentLauncher.forwardMessageList(this, picked, group, 0);
        });
        deleteButton = multiBarButton(R.string.delete, v -> {
            for (RecMessageItem message : new ArrayList<>(chatPresenter.getSelectedMessages())) {
                deleteMessage(message);
            }
            exitMultiSelect();
        });
        collectButton = multiBarButton(R.string.longclick_menu_collection, v -> {
            List<RecMessageItem> picked = new ArrayList<>(chatPresenter.getSelectedMessages());
            exitMultiSelect();
            CollectionHelper.collectMessageList(this, picked, groupId, group == null ? null : group.groupName, null);
        });
        multiBarButton(R.string.cancel, v -> exitMultiSelect());
        root.addView(multiBar);
        android.widget.FrameLayout panels = new android.widget.FrameLayout(this);
        panels.setId(R.id.chat_input_panels);
        root.addView(panels);
        return root;
    }

    private Button multiBarButton(int text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        multiBar.addView(button);
        return button;
    }

    /** Sends the composer's text (as the reply, when one is being written); empty or blank text is not sent. */
    public void onSendMessage() {
        String text = inputEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        inputEditText.setText("");
        // a typed dev command (//traceroute, //devSupport?dev=...) runs instead of being sent
        if (TraceRouteCommand.INSTANCE.handleInput(this, inputEditText, text)
                || DevCommandHelper.handleDevCommand(groupId, text)) {
            return;
        }
        RecMessageItem reply = replyTo;
        replyTo = null;
        replyBar.setVisibility(View.GONE);
        send(text, reply);
    }

    /** Sends a message that the input's panel made (a picked file), shown at once as sending. */
    public void sendItem(SendMessageItem item) {
        item.groupId = groupId;
        item.toUserId = hasCreatedGroup ? null : userId;
        RecMessageItem shown = item.changeToRec(null);
        shown.sendTime = "";
        chatPresenter.addMessage(shown, true);
        SendMsgManager.getInstance().sendMessage(item);
    }

    /** The space that the extension area takes under the messages. */
    public void setBottomInset(int height) {
        View list = findViewById(R.id.recyclerView);
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), height);
    }

    /** Sends text as a text message of this chat (a link's sendMsg content). */
    public void sendText(String text) {
        send(text, null);
    }

    private void send(String text, RecMessageItem reply) {
        SendMessageItem item = reply == null ? new SendMessageItem() : MessageItemFactory.buildReplyItem(reply);
        item.groupId = groupId;
        item.toUserId = hasCreatedGroup ? null : userId;
        item.msgType = 2;
        item.content = text;
        item.msgLen = text.length();
        SendMessageItem.buildSendMessageItemParam(item);
        RecMessageItem shown = item.changeToRec(null);
        shown.sendTime = "";
        chatPresenter.addMessage(shown, true);
        chatPresenter.refreshAndScrollToBottom();
        SendMsgManager.getInstance().sendMessage(item);
    }

    /** A send finished: the message shows as sent (or failed); a first message names the new chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSent(MessageSentEvent event) {
        if (event.msg.getSendItem() == null) {
            return;
        }
        if (!hasCreatedGroup && event.msg.isOk() && TextUtils.equals(userId, event.msg.getSendItem().toUserId)) {
            groupId = event.msg.getGroupId();
            hasCreatedGroup = true;
            chatPresenter.setGroupId(groupId);
            MessageSyncManager.getInstance().setCurrentGroupId(groupId);
            audioPlayer = new FetchMsgManager(groupId, null, null, audioPlayerCallback());
            audioPlayer.setMarkReadEnabled(true);
        }
        if (TextUtils.equals(groupId, event.msg.getGroupId()) || TextUtils.equals(groupId, event.msg.getSendItem().groupId)) {
            RecMessageItem sent = MsgCacheItem.loadMsg(groupId, event.msg.isOk() ? event.msg.getMsgId()
                    : event.msg.getSendItem().msgId);
            RecMessageItem local = new RecMessageItem();
            local.msgId = event.msg.getSendItem().msgId;
            if (sent != null && !sent.equals(local) && chatPresenter.findMessageIndex(sent.msgId, null) != -1) {
                chatPresenter.removeMessage(local); // a sync already lists the stored message
            } else if (sent != null) {
                chatPresenter.replaceMessageEverywhere(local, sent);
            } else {
                chatPresenter.updateMsgStatus(5, local.msgId);
            }
            chatPresenter.refreshMessageList();
        }
    }

    /**
     * A withdraw in the same fetched page reaches the cache (and its event this screen) after the
     * page's rows were read: the rows it withdrew show as the cache now holds them.
     */
    private List<RecMessageItem> asCached(List<RecMessageItem> messages) {
        for (int i = 0; i < messages.size(); i++) {
            RecMessageItem cached = MsgCacheItem.loadMsg(groupId, messages.get(i).msgId);
            if (cached != null && cached.msgType == 0 && messages.get(i).msgType != 0) {
                messages.set(i, MessageRules.transMsg(cached));
            }
        }
        return messages;
    }

    private FetchMsgManager.FetchCallback audioPlayerCallback() {
        return new FetchMsgManager.FetchCallback() {
            @Override
            public void onSuccess(@NonNull List<RecMessageItem> messages, String getMsgType, int bizCode, boolean fromCache,
                                  int getNewMsgMode) {
                chatPresenter.onFetchSuccess(asCached(messages), getMsgType, bizCode, getNewMsgMode == 2, getNewMsgMode);
            }

            @Override
            public void onError(int code, String msg, int bizCode) {
            }
        };
    }

    /**
     * The chat list synced (after a push): the messages after the newest one received here (else the newest synced)
     * are fetched (the user's own, sent meanwhile, may have reached the server after others' messages).
     */
    private void onGroupsSynced() {
        if (!hasCreatedGroup || isFinishing()) {
            return;
        }
        Group latest = Cache.getGroup(groupId);
        RecMessageItem last = DensityUtil.findLast(chatPresenter.getMessages(),
                item -> item != null && item.syncFlag == 1 && item.direction != 1);
        last = last == null ? chatPresenter.getLatestSyncedMessage() : last;
        if (latest != null && (last == null || !TextUtils.equals(latest.lastMsgId, last.msgId))) {
            XTMessageDataHelper.loadParticipantsInto(latest);
            group = latest;
            audioPlayer.loadMessages(last == null ? "" : last.msgId, last == null ? FetchMsgManager.getNewestTag() : "new", 103);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18: a voice's recognized text was fixed; the voice goes out again with it, in place of the old one.
        // A voice not played on this phone is fetched first: the new voice goes only with its file.
        if (requestCode == 18 && resultCode == RESULT_OK && data != null) {
            RecMessageItem voice = (RecMessageItem) data.getSerializableExtra("msg");
            String text = data.getStringExtra("content");
            ThreadPool.getExecutor().execute(() -> {
                VoiceFileCache.fetch(voice.msgId);
                runOnUiThread(() -> {
                    SendMessageItem item = MessageItemFactory.applyRecognizedText(voice, text);
                    if (item == null || TextUtils.isEmpty(item.localPath)) {
                        return;
                    }
                    withdrawMessage(voice, true);
                    item.groupId = groupId;
                    chatPresenter.addMessage(item.changeToRec(null), true);
                    SendMsgManager.getInstance().sendMessage(item);
                });
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // what is typed and not sent is kept for the next time the chat opens
        saveDraft(inputEditText.getText().toString());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        BusProvider.unregister(this);
        MessageDispatcher.dispatchLater(groupsLoaded);
        if (TextUtils.equals(MessageSyncManager.getInstance().getCurrentGroupId(), groupId)) {
            MessageSyncManager.getInstance().setCurrentGroupId(null);
        }
        super.onDestroy();
    }

    // ---- what the chat's parts ask of the screen

    public String getMentionText() {
        return mentionMsgId;
    }

    public void clearWeakCallbacks() {
        mentionMsgId = null;
    }

    public void dismissPopupOrKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        chatStateHolder.getState().setValue(0);
    }

    public void onVisibleWindowChanged() {
        if (chatPresenter.getLastVisiblePosition() >= chatPresenter.getWrapperItemCount() - 1) {
            showJumpToBottomButton(0, false);
        }
    }

    public void onChatReady(boolean ready) {
        chatReady = ready;
    }

    public void scheduleRefresh() {
        chatPresenter.refreshMessageList();
    }

    public void refreshChatView() {
        chatPresenter.refreshMessageList();
    }

    public void setMessages(List<RecMessageItem> messages) {
        if (!messages.isEmpty()) {
            hasCreatedGroup = true;
        }
    }

    public void updateTipBar() {
        tipBar.setVisibility(unreadGroupCount > 0 ? View.VISIBLE : View.GONE);
        tipBar.setText(String.valueOf(unreadGroupCount));
    }

    public void showJumpToBottomButton(int newMsgCount, boolean farFromBottom) {
        jumpButton.setVisibility(newMsgCount > 0 || farFromBottom ? View.VISIBLE : View.GONE);
        jumpButton.setText(newMsgCount > 0 ? String.valueOf(newMsgCount) : "");
    }

    public void updateMergeButtons(boolean enabled) {
        sendButton.setEnabled(!multiSelect || enabled);
        forwardButton.setEnabled(enabled);
    }

    public void setCollectionEnabled(boolean enabled) {
        collectButton.setEnabled(enabled);
    }

    public void setDeleteEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
    }

    public boolean isChatNormal() {
        return hasCreatedGroup && (group == null || group.status != 0 || !group.isGroupBanned());
    }

    public boolean canRelayOrShare(RecMessageItem message) {
        return group == null || !group.isExtGroup() || !message.isLeftShow();
    }

    public void enterMultiSelect(RecMessageItem message) {
        multiSelect = true;
        multiBar.setVisibility(View.VISIBLE);
        chatPresenter.setMultiSelectMode(true, message);
    }

    /** Leaves multi-select: the selection is dropped and the bar of its actions hides. */
    public void exitMultiSelect() {
        multiSelect = false;
        multiBar.setVisibility(View.GONE);
        chatPresenter.setMultiSelectMode(false, null);
    }

    public void onMentionClick(String personId, String name) {
        IntentLauncher.openUserInfoById(this, personId);
    }

    public void saveDraft(String text) {
        XTMessageDataHelper.saveChatDraft(this, groupId, text, null);
    }

    public void showFullScreenText(String text) {
        new AlertDialog.Builder(this).setMessage(text).show();
    }

    /** An image message opens in the image viewer; a text's pictures open through its mark blocks. */
    public void openImageViewer(RecMessageItem message, String saveArea) {
        if (message instanceof ImageMsgEntity) {
            ImageInfo image = new ImageInfo();
            image.fromServer = 1;
            image.idOnServer = image.fileId = ((ImageMsgEntity) message).fileId;
            image.msgId = message.msgId;
            MultiImagesFrameActivity.launch(this, null, Collections.singletonList(image), 0, true, groupId, true);
            return;
        }
        MessageItemFactory.openMarkBlockImages(this, message, null, groupId, group);
    }

    /** A link opened in this chat, for the chat delegates (meeting calls of the chat's members, ...). */
    public boolean parseChatScheme(Uri uri) {
        return DelegateHelper.INSTANCE.parseChatScheme(this, uri, new IChatSchemeDelegate.GroupChatParams(group, userId, null, null));
    }

    public void openWebPage(String url, String packageName) {
        SchemeRouter.route(this, url);
    }

    /** The chat's settings (members, name, pin to top, mute, ...); a chat not made yet has none. */
    public void openGroupSettings() {
        if (!hasCreatedGroup) {
            return;
        }
        Intent intent = new Intent(this, GroupSettingActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        startActivityForResult(intent, 11);
    }

    public void openGroupSettingsFromMessage(String groupId, String userId, boolean important, String msgId) {
        IntentLauncher.openImportantGroupSetting(this, groupId, userId, important, msgId);
    }

    /** The topic replies of a message. */
    public void openSubjectReplies(RecMessageItem message) {
        String root = TextUtils.isEmpty(message.replyRootMsgId) ? message.msgId : message.replyRootMsgId;
        startActivity(SubjectRepliesActivity.createIntent(this, groupId, root));
    }

    /** A withdrawn own message goes back into the composer. */
    public void reEditMessage(String content, String paramJson) {
        if (content == null) {
            return;
        }
        inputEditText.setText(content);
        inputEditText.setSelection(content.length());
    }

    public void showMessageMenu(XtMenu menu, RecMessageItem message, int from, Group group) {
        SchemeRouter.route(this, menu.getUrl());
    }

    public void onMenuItemCreated() {
        dismissPopupOrKeyboard();
    }

    public void showBottomTag() {
        tipBar.setVisibility(View.VISIBLE);
    }

    public void showMessageOptions(RecMessageItem message) {
        MessageMenuHelper helper = new MessageMenuHelper(this);
        helper.setGroup(group);
        helper.setMessage(message);
        helper.showDefaultMenu(findViewById(R.id.recyclerView));
    }

    public void onMessageAction(RecMessageItem message) {
        chatPresenter.jumpToMessage(message.msgId);
    }

    /** Reply (from the message menu and a mention's reply button): the next text sent answers the message, quoted above the composer. */
    public void forwardMessage(RecMessageItem message) {
        replyTo = message;
        SendMessageItem quote = MessageItemFactory.buildReplyItem(message);
        replyBar.setText(getString(R.string.longclick_menu_reply) + " " + quote.replyPersonName + ": "
                + (TextUtils.isEmpty(quote.replySummary) ? message.content : quote.replySummary));
        replyBar.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
    }

    /** The input's app panel, listing the chat's apps; the chosen one opens its page. */
    public void showAppPanel(List<com.galvonex.room.chatapp.ChatAppBean> apps) {
        ((ChatInputFuncFragment) getSupportFragmentManager().findFragmentById(R.id.chat_input_func)).showAppPanel(apps);
    }

    /** Sends a failed message's item again. */
    public void resendMessage(SendMessageItem item) {
        item.groupId = groupId;
        SendMsgManager.getInstance().sendMessage(item);
    }

    public void resendMessage(RecMessageItem message) {
        chatPresenter.removeMessage(message);
        MsgCacheItem.delete(groupId, message);
        SendMessageItem item = SendMessageItem.fromRecMsgForShare(message, 0);
        item.groupId = groupId;
        chatPresenter.addMessage(item.changeToRec(null), true);
        SendMsgManager.getInstance().sendMessage(item);
    }

    public void deleteMessage(RecMessageItem message) {
        MsgCacheItem.delete(groupId, message);
        chatPresenter.removeMessage(message);
    }

    public void deleteMessage2(RecMessageItem message) {
        deleteMessage(message);
    }

    /**
     * Withdraws an own message: a withdraw event (type 9) naming it is sent. The message then shows
     * as withdrawn (as the sender's cache keeps it), or, with delete (a message sent again in its
     * place), goes.
     */
    public void withdrawMessage(RecMessageItem message, boolean delete) {
        SendMessageItem item = new SendMessageItem();
        item.groupId = groupId;
        item.msgType = 9;
        item.content = getString(R.string.message_has_been_withdrawn);
        try {
            item.param = new JSONObject().put("withdrawMsgId", message.msgId)
                    .put("withdrawMsgType", delete ? "delete" : "replace").toString();
        } catch (JSONException e) {
            return;
        }
        SendMsgManager.getInstance().sendMessage(item);
    }

    /** A stored message changed (an edit pushed, a translation fetched or hidden): it shows as the cache now holds it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChanged(MessageChangeDirectPushEvent event) {
        RecMessageItem changed = new RecMessageItem();
        changed.msgId = event.change.msgId;
        int at = TextUtils.equals(groupId, event.change.groupId) ? chatPresenter.messages.indexOf(changed) : -1;
        RecMessageItem now = at >= 0 ? MsgCacheItem.loadMsg(groupId, changed.msgId, true) : null;
        if (now != null) {
            chatPresenter.messages.set(at, now);
            chatPresenter.refreshMessageList();
        }
    }

    /** A withdraw stored (one's own or another member's): the message shows what now stands in its place, or goes. */
    @com.squareup.otto.Subscribe
    public void onWithdraw(WithdrawEvent event) {
        RecMessageItem withdrawn = new RecMessageItem();
        withdrawn.msgId = event.msgId;
        int at = chatPresenter.messages.indexOf(withdrawn);
        RecMessageItem now = MsgCacheItem.loadMsg(groupId, event.msgId);
        if (at >= 0 && now != null) {
            chatPresenter.messages.set(at, MessageRules.transMsg(now));
        } else if (at >= 0) {
            chatPresenter.messages.remove(at);
        }
        chatPresenter.refreshMessageList();
    }
}
