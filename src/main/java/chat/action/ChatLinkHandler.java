/*
 * Turns taps on rendered message content into navigation, with one method on the public callback
 * for each kind of tap. The handler is built either from a ChatPresenter, taking its activity and
 * reading chat data from presenter.chatParams, or from an activity, chat id and group for screens
 * without a presenter, where presenter stays null. Several methods take their group and chat id
 * from whichever source is present. Most methods first check that the activity is still running,
 * then cast it to the screen type that can act on the tap. URL taps pass through a UrlChecker,
 * which calls back with the URL to open.
 */
package chat.action;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.PlatformChatbotDao;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.merge.ChatRecordActivity;
import com.galvonex.im.pin.PinActivity;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.galvonex.ui.activity.SubjectRepliesActivity;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.ui.LightAppUIHelper;

import app.chat.helper.MessageItemFactory;
import log.Logger;
import phone.PhoneCaller;
import msg.MsgTypes;
import app.sync.MessageSyncManager;
import app.util.ResourceUtils;
import app.util.SchemeRouter;
import app.util.StringUtils3;
import app.util.UrlChecker;
import thread.ThreadPool;

public class ChatLinkHandler {
    /**
     * Callers hand this single instance to message views. Each method reads the enclosing
     * handler's fields at call time, so it sees the activity and chat data set by whichever
     * constructor ran.
     */
    public ChatEventCallback callback = new ChatEventCallback() {
        @Override
        public void onPhoneClick(final String phone) {
            if (ChatLinkHandler.this.isActivityAlive()) {
                // Nothing is dialed until the dialog's click listener fires; the number itself is
                // shown in the dialog.
                DialogUtils.showTwoButtonDialog(ChatLinkHandler.this.activity, "", phone, ResourceUtils.getString(R.string.cancel), null, ResourceUtils.getString(R.string.ext_353), new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneCaller.dial(ChatLinkHandler.this.activity, phone);
                    }
                });
            }
        }

        @Override
        public void onShowFullText(String text) {
            if (ChatLinkHandler.this.isActivityAlive()) {
                if (ChatLinkHandler.this.activity instanceof ChatActivity) {
                    ((ChatActivity) ChatLinkHandler.this.activity).showFullScreenText(text);
                }
            }
        }

        @Override
        public void onImageClick(RecMessageItem msg, String saveArea) {
            // Unlike most methods here, this one does not check that the activity is running, and
            // screens other than the four listed ignore the tap. Chat record and pin screens open
            // the images directly with the message's own group id.
            if (ChatLinkHandler.this.activity instanceof ChatActivity) {
                ((ChatActivity) ChatLinkHandler.this.activity).openImageViewer(msg, saveArea);
            } else if (ChatLinkHandler.this.activity instanceof SubjectRepliesActivity) {
                ((SubjectRepliesActivity) ChatLinkHandler.this.activity).forwardMsg(msg, saveArea);
            } else if ((ChatLinkHandler.this.activity instanceof ChatRecordActivity) || (ChatLinkHandler.this.activity instanceof PinActivity)) {
                MessageItemFactory.openMarkBlockImages(ChatLinkHandler.this.activity, msg, saveArea, msg.groupId, null);
            }
        }

        @Override
        public void onPersonClick(String personId) {
            if (ChatLinkHandler.this.isActivityAlive()) {
                // With a presenter the group comes from its chat parameters; otherwise it comes
                // from the group given to the activity constructor.
                if (ChatLinkHandler.this.presenter != null) {
                    MessageSyncManager.getInstance().startUserInfoActivity(ChatLinkHandler.this.activity, personId, ChatLinkHandler.this.presenter.chatParams.group);
                } else {
                    MessageSyncManager.getInstance().startUserInfoActivity(ChatLinkHandler.this.activity, personId, ChatLinkHandler.this.group);
                }
            }
        }

        @Override
        public void onMenuClick(RecMessageItem msg, View v) {
            if (ChatLinkHandler.this.isActivityAlive()) {
                // Without a presenter the tap is ignored. The group passed is this handler's own
                // field, which the presenter constructor leaves null; showPopupMenu applies it
                // only if its menu helper has no group yet.
                if (ChatLinkHandler.this.presenter != null) {
                    ChatLinkHandler.this.presenter.showPopupMenu(msg, ChatLinkHandler.this.group, true, false, 0, v);
                }
            }
        }

        @Override
        public void onSaveDraft(String draftText, boolean isAt) {
            if (ChatLinkHandler.this.isActivityAlive()) {
                if (ChatLinkHandler.this.activity instanceof ChatActivity) {
                    ((ChatActivity) ChatLinkHandler.this.activity).saveDraft(draftText);
                }
            }
        }

        @Override
        public void onSpanClick(String type, final String value, boolean handled) {
            if (!ChatLinkHandler.this.isActivityAlive()) {
                return;
            }
            // type must not be null, because a switch on a null String throws
            // NullPointerException. Unknown types are ignored.
            switch (type) {
                case "at":
                    // Mentions the view already handled, empty ids and the all-members mention
                    // open nothing.
                    if (handled || TextUtils.isEmpty(value) || value.equals("all")) {
                        break;
                    }
                    // Lookups run off the UI thread; the resulting navigation is posted back to it
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Robot ids open a robot chat. It uses the model when
                            // PlatformChatbotDao returns one for this chat and robot id, and the
                            // bare id otherwise.
                            if (MsgTypes.isRobotId(value)) {
                                Group chatGroup;
                                String chatGroupId;
                                if (ChatLinkHandler.this.presenter != null) {
                                    chatGroup = ChatLinkHandler.this.presenter.chatParams.group;
                                    chatGroupId = ChatLinkHandler.this.presenter.chatParams.groupId;
                                } else {
                                    chatGroup = ChatLinkHandler.this.group;
                                    chatGroupId = ChatLinkHandler.this.chatId;
                                }
                                final RobotCtoModel model = PlatformChatbotDao.queryRobot(chatGroupId, value);
                                if (model != null) {
                                    ChatLinkHandler.this.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChatActivity.startRobotChat(ChatLinkHandler.this.activity, model, chatGroupId, chatGroup);
                                        }
                                    });
                                } else {
                                    ChatLinkHandler.this.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChatActivity.startRobotChatById(ChatLinkHandler.this.activity, value, chatGroupId, chatGroup);
                                        }
                                    });
                                }
                            } else if (PersonCacheDao.getInstance().getPersonById(value, false) != null || PersonCacheDao.getInstance().getPersonById(value, true) != null) {
                                ChatLinkHandler.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // ReplyTargetCallback screens get the mention here but not
                                        // in the local-reply branch below.
                                        if (ChatLinkHandler.this.activity instanceof ChatActivity) {
                                            ((ChatActivity) ChatLinkHandler.this.activity).onMentionClick(value, null);
                                        } else if (ChatLinkHandler.this.activity instanceof SubjectRepliesActivity) {
                                            ((SubjectRepliesActivity) ChatLinkHandler.this.activity).onMentionClick(value, null);
                                        } else if (ChatLinkHandler.this.activity instanceof ReplyTargetCallback) {
                                            ((ReplyTargetCallback) ChatLinkHandler.this.activity).onMentionClick(value);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    break;
                case "link":
                    // Span links go straight to the scheme router with no callback, skipping the
                    // UrlChecker that onUrlClick uses.
                    SchemeRouter.routeWithCallback(ChatLinkHandler.this.activity, value, null);
                    break;
                case "__android_local_reply":
                    // Same robot and person routing as the mention branch, but it runs on the
                    // calling thread, without the person-cache check and without
                    // ReplyTargetCallback screens.
                    if (MsgTypes.isRobotId(value)) {
                        Group chatGroup;
                        String chatGroupId;
                        if (ChatLinkHandler.this.presenter != null) {
                            chatGroup = ChatLinkHandler.this.presenter.chatParams.group;
                            chatGroupId = ChatLinkHandler.this.presenter.chatParams.groupId;
                        } else {
                            chatGroup = ChatLinkHandler.this.group;
                            chatGroupId = ChatLinkHandler.this.chatId;
                        }
                        RobotCtoModel model = PlatformChatbotDao.queryRobot(chatGroupId, value);
                        if (model != null) {
                            ChatActivity.startRobotChat(ChatLinkHandler.this.activity, model, chatGroupId, chatGroup);
                            break;
                        }
                        ChatActivity.startRobotChatById(ChatLinkHandler.this.activity, value, chatGroupId, chatGroup);
                        break;
                    }
                    if (ChatLinkHandler.this.activity instanceof ChatActivity) {
                        ((ChatActivity) ChatLinkHandler.this.activity).onMentionClick(value, null);
                        break;
                    }
                    if (ChatLinkHandler.this.activity instanceof SubjectRepliesActivity) {
                        ((SubjectRepliesActivity) ChatLinkHandler.this.activity).onMentionClick(value, null);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onUrlClick(String url, String text) {
            if (ChatLinkHandler.this.isActivityAlive()) {
                ChatLinkHandler.this.handleUrl(url, text);
            }
        }
    };
    /**
     * activity is the screen every callback acts on. chatId and group are set only by the activity
     * constructor, and presenter only by the presenter constructor.
     */
    private final Activity activity;
    private String chatId;
    private Group group;
    private ChatPresenter presenter;

    public ChatLinkHandler(ChatPresenter presenter) {
        this.presenter = presenter;
        // The presenter's activity must already be set, which is why ChatPresenter builds this
        // handler after storing its activity.
        this.activity = presenter.activity;
    }

    /**
     * packageName receives the tapped text from onUrlClick and is forwarded unchanged to whichever
     * screen opens the URL.
     */
    private void handleUrl(final String url, final String packageName) {
        new UrlChecker(this.activity, new UrlChecker.Callback() {
            @Override
            public void onChecked(String newUrl) {
                Logger.info("asos", "checkUrl==>loadUrl");
                openUrl(newUrl);
            }

            private void openUrl(String newUrl) {
                // An empty checked URL opens nothing. A ChatActivity opens the page itself; any
                // other screen goes through LightAppUIHelper.
                if (!StringUtils3.isEmpty(newUrl)) {
                    if (ChatLinkHandler.this.activity instanceof ChatActivity) {
                        ((ChatActivity) ChatLinkHandler.this.activity).openWebPage(newUrl, packageName);
                        return;
                    }
                    LightAppUIHelper.goToUrl(ChatLinkHandler.this.activity, newUrl, packageName);
                }
            }
        }).check(url);
    }

    public ChatLinkHandler(Activity activity, String chatId, Group group) {
        this.activity = activity;
        this.chatId = chatId;
        this.group = group;
    }

    /**
     * False when there is no activity or it is finishing, so callbacks that arrive after the
     * screen closes do nothing.
     */
    private boolean isActivityAlive() {
        Activity context = this.activity;
        return context != null && !context.isFinishing();
    }

    /**
     * The handled flag on span clicks lets the view report that it already acted; only the at
     * branch reads it.
     */
    public interface ChatEventCallback {
        void onPhoneClick(String phone);

        void onShowFullText(String text);

        void onImageClick(RecMessageItem recMessageItem, String saveArea);

        void onPersonClick(String personId);

        void onMenuClick(RecMessageItem recMessageItem, View view);

        void onSaveDraft(String draftText, boolean isAt);

        void onSpanClick(String type, String value, boolean handled);

        void onUrlClick(String url, String text);
    }

    /**
     * For screens that take mention taps but are neither ChatActivity nor SubjectRepliesActivity;
     * only the at branch of onSpanClick calls it.
     */
    public interface ReplyTargetCallback {
        void onMentionClick(String personId);
    }
}
