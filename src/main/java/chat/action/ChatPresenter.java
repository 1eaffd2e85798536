/*
 * Central object of a chat screen. It keeps the activity, chat parameters, message adapter and
 * list, and builds one helper per message kind; each helper reads activity and chatParams back
 * from this presenter. It also keeps the chat-app list used by the message menu. Construction
 * order matters: the fields must be stored before initHandlers runs, because helpers such as
 * ChatLinkHandler read presenter.activity in their constructors. URL taps from several helpers
 * meet in sendMessage, which picks between the chat-app menu and the scheme router. release stops
 * voice loading and any video download.
 */
package chat.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.MessageActionDialog;
import com.melvenix.android.dailog.MessageMenuHelper;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.im.ChatAppDataManager;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.room.chatapp.ChatAppBean;
import com.galvonex.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import app.chat.helper.ChatAppRouter;
import log.Logger;
import app.message.ChatAdapterWrapper;
import app.util.ClickTracker;
import app.util.SchemeRouter;
import chatstate.HighlightState;

public class ChatPresenter implements IntCondition {
    private static final String TAG = "m";
    /**
     * The public helpers are created once in initHandlers, and message views use them to reach the
     * right callback.
     */
    public LowVersionDialogHelper lowVersionDialogHelper;
    public ChatMessageHandler messageHandler;
    public TagClickHelper tagClickHelper;
    public SystemMsgHelper systemMsgHelper;
    public FileHandler fileHandler;
    public TracelessMessageHandler tracelessMessageHandler;
    public RedPacketHelper redPacketHelper;
    public MergeRecordHelper mergeRecordHelper;
    public VideoDownloadController videoDownloadController;
    public ImageHandler imageHandler;
    public TextHandler textHandler;
    public ChatLinkHandler chatLinkHandler;
    public VoiceMessagePlayer voiceMessagePlayer;
    public BusinessCardHandler businessCardHandler;
    public SmartDocumentHelper smartDocumentHelper;
    public MiniProgramHelper miniProgramHelper;
    public AppShareHandler appShareHandler;
    /**
     * Final, and refilled in place by onChatAppsChanged rather than replaced.
     */
    public final List<ChatAppBean> chatApps = new ArrayList<>();
    public FragmentActivity activity;
    public HighlightState chatParams;
    public ChatAdapterWrapper messageAdapter;
    public RecyclerView recyclerView;
    public MessageMenuHelper mBottomMore;

    public ChatPresenter(FragmentActivity context, ChatAdapterWrapper messageAdapter, HighlightState highlight, RecyclerView recyclerView) {
        this.activity = context;
        this.chatParams = highlight;
        this.messageAdapter = messageAdapter;
        this.recyclerView = recyclerView;
        MessageMenuHelper bottomMore = new MessageMenuHelper(context);
        this.mBottomMore = bottomMore;
        // The menu helper's group starts as the chat's group; showPopupMenu later fills it only if
        // it is still null.
        bottomMore.setGroup(highlight.group);
        initHandlers();
        observeChatApps();
    }

    private void observeChatApps() {
        // The activity is passed as the lifecycle owner of the observation.
        ChatAppDataManager.INSTANCE.getChatApps(1).observe(this.activity, chatAppBeans -> onChatAppsChanged(chatAppBeans));
        ChatAppDataManager.refresh();
    }

    private void initHandlers() {
        HighlightState highlight = this.chatParams;
        Group group = highlight.group;
        // chatParams must be non-null here. A chat with no group gives the voice player an empty
        // group id.
        this.voiceMessagePlayer = new VoiceMessagePlayer(highlight.mediaSource, group != null ? group.groupId : "", this);
        this.lowVersionDialogHelper = new LowVersionDialogHelper(this);
        this.messageHandler = new ChatMessageHandler(this);
        this.tagClickHelper = new TagClickHelper(this);
        this.systemMsgHelper = new SystemMsgHelper(this);
        this.fileHandler = new FileHandler(this);
        this.tracelessMessageHandler = new TracelessMessageHandler(this);
        this.redPacketHelper = new RedPacketHelper(this);
        this.mergeRecordHelper = new MergeRecordHelper(this);
        this.videoDownloadController = new VideoDownloadController(this.activity, this);
        this.imageHandler = new ImageHandler(this);
        this.textHandler = new TextHandler(this);
        this.chatLinkHandler = new ChatLinkHandler(this);
        this.businessCardHandler = new BusinessCardHandler(this);
        this.smartDocumentHelper = new SmartDocumentHelper(this);
        this.miniProgramHelper = new MiniProgramHelper();
        this.appShareHandler = new AppShareHandler(this);
    }

    private void onChatAppsChanged(List chatAppBeans) {
        Logger.info(TAG, "onChanged: ");
        // Rebuilt from scratch on every change, keeping only apps that ChatAppRouter matches to
        // this chat; an empty input leaves the list empty.
        this.chatApps.clear();
        for (ChatAppBean chatApp : (List<ChatAppBean>) chatAppBeans) {
            if (ChatAppRouter.isGroupMatch(this.chatParams, chatApp)) {
                this.chatApps.add(chatApp);
            }
        }
    }

    @Override
    public boolean matches(int pos) {
        HighlightState highlight = this.chatParams;
        // pos is the row's index among the messages (its list position less the header row, as
        // MsgProvider counts it); the shown range is of list positions, inclusive: with first 3 and
        // last 5 visible, indexes 2, 3 and 4 match. Null chat parameters match nothing.
        if (highlight != null && pos + 1 <= highlight.lastVisiblePos && pos + 1 >= highlight.firstVisiblePos) {
            return true;
        }
        return false;
    }

    public void sendMessage(String url, String appId, RecMessageItem item, SchemeRouter.UrlCallback callback, int pos) {
        String str = "";
        try {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://")) && TextUtils.isEmpty(appId)) {
                Group group = this.chatParams.group;
                openChatApp(url, group != null ? group.groupName : str, appId, item, group, pos);
            } else {
                HighlightState highlightState = this.chatParams;
                Group group = highlightState.group;
                SchemeRouter.handleTargetUrl(this.activity, url, appId, null, group != null ? group.groupName : str, item, callback, highlightState.userId, highlightState.person);
            }
            HighlightState highlightState = this.chatParams;
            ClickTracker.trackClick(highlightState.userId, highlightState.person, item);
        } catch (ActivityNotFoundException e) {
            Activity context = this.activity;
            DialogUtils.showDefaultNormalDialog(context, context.getString(R.string.info_tips_im), this.activity.getString(R.string.cannot_find_app_im), this.activity.getString(R.string.sure), null);
        } catch (Exception e) {
            Logger.info(TAG, "sendMessage: routing failed: " + e);
        }
    }

    /**
     * Wraps the URL, name and appId in an XtMenu for ChatActivity.showMessageMenu; on any other
     * screen nothing happens. from is passed through unchanged.
     */
    public void openChatApp(String url, String name, String appId, RecMessageItem msg, Group group, int from) {
        XtMenu mMenu = new XtMenu();
        mMenu.setUrl(url);
        mMenu.setName(name);
        mMenu.setAppid(appId);
        FragmentActivity fragmentActivity = this.activity;
        if (fragmentActivity instanceof ChatActivity) {
            ((ChatActivity) fragmentActivity).showMessageMenu(mMenu, msg, from, group);
        }
    }

    /**
     * Each helper may be null and is then skipped.
     */
    public void release() {
        VoiceMessagePlayer player = this.voiceMessagePlayer;
        if (player != null) {
            player.dismissLoading();
        }
        VideoDownloadController videoDownloadController = this.videoDownloadController;
        if (videoDownloadController != null) {
            videoDownloadController.cancelDownload();
        }
    }

    /**
     * A null message shows nothing. The message and index are stored on the menu helper before a
     * menu is chosen. isCallState takes precedence, then isSpecial or message type 13, and only
     * then the full menu with this chat's apps. For example, with isCallState true and msgType 13
     * the delete menu is shown.
     */
    public void showPopupMenu(RecMessageItem msg, Group group, boolean isCallState, boolean isSpecial, int from, View mMenuBtnView) {
        if (msg != null) {
            MessageMenuHelper bottomMore = this.mBottomMore;
            if (bottomMore != null) {
                bottomMore.setMessage(msg);
                this.mBottomMore.setIndex(from);
                if (this.mBottomMore.getGroup() == null) {
                    this.mBottomMore.setGroup(group);
                }
            }
            if (isCallState) {
                this.mBottomMore.showDeleteMenu(mMenuBtnView);
            } else if (isSpecial || msg.msgType == 13) {
                this.mBottomMore.showDefaultMenu(mMenuBtnView);
            } else {
                this.mBottomMore.showFullMenu(mMenuBtnView, this.chatApps, new MessageActionDialog.MenuActionListener() {
                    @Override
                    public void onMoreAppsClick() {
                        if (ChatPresenter.this.activity instanceof ChatActivity) {
                            ((ChatActivity) ChatPresenter.this.activity).showAppPanel(ChatPresenter.this.chatApps);
                        }
                    }
                });
            }
        }
    }
}
