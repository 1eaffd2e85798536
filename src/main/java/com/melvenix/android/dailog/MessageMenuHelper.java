/*
 * Builds and shows the long-press action menu for one chat message. Callers set the message, group
 * and list index through the setters, then call a show method or buildCopyAndAppMenu. That method
 * clears the shared menuItems list and adds ShareMenuItem entries chosen by the message's type,
 * direction, status and team settings. It then hands the list to a MessageActionDialog, except
 * buildCopyAndAppMenu, which returns it. Each item gets a TrackedClickListener that records an
 * analytics event and then runs the action, mostly by calling back into ChatActivity or
 * SubjectRepliesActivity. Forwarding an adaptive card first snapshots the card view into a PNG so
 * the forward carries an image path.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.ShareOtherDialog.ShareMenuItem;
import com.melvenix.android.data.prefs.TeamGrayHelper;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.model.EmotionEditModel;
import com.melvenix.android.ui.model.TagViewModel;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.ai.AiFloatDialogActivity;
import com.galvonex.camera.ui.activity.CompleteVideoActivity;
import com.galvonex.config.FeatureConfigsDisableHelper;
import com.galvonex.im.ChatViewHelper;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.CharExprMsgEntity;
import com.galvonex.im.chat.entity.ChatConstants;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.app.shortcut.ShortcutAppActivity;
import com.galvonex.im.pin.PinHelper;
import com.galvonex.room.chatapp.ChatAppBean;
import com.galvonex.ui.activity.DebugShowLongTextActivity;
import com.galvonex.ui.activity.FullScreenInputActivity;
import com.galvonex.ui.activity.SubjectRepliesActivity;
import com.galvonex.ui.fragment.MessageToScheduleDialogFragment;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.JsonUtils;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.galvonex.web.ui.LightAppUIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.chat.helper.ChatAppRouter;
import app.chat.helper.TextEscaper;
import app.audio.CollectionHelper;
import app.prefs.AppPrefs;
import app.prefs.TeamConfig;
import analytics.CountlyEvents;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.util.UrlUtils2;
import config.AppConstants;
import log.Logger;

import org.json.JSONObject;

import clouddisk.CloudDiskHelper;
import encoding.UrlEncoder;
import feature.FeatureToggle;
import rules.MessageRules;
import translate.TranslateManager;

/**
 * One instance can serve many messages because every builder clears menuItems first. The click
 * listeners read message, group and index when they are tapped, not when they are built, so
 * changing these fields while a menu is open changes what its actions work on.
 */
public class MessageMenuHelper {

    /**
     * Host screen. Many actions check its runtime type and do nothing unless it is a ChatActivity,
     * or a SubjectRepliesActivity for a few. The AI action casts it to FragmentActivity.
     */
    private Activity activity;

    public MessageMenuHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The show methods return early when this is null. buildCopyAndAppMenu and addAppMenuItems
     * read its fields without a null check, so setMessage must be called before them.
     */
    private RecMessageItem message;
    /**
     * May be null; the builders then skip most group-dependent items. The pin, work plan, edit,
     * meeting and shortcut-app handlers read its fields, so it must be set before those items are
     * tapped.
     */
    private Group group;
    /**
     * Position of the message in the chat list, passed on to forwarding and collection.
     */
    private int index;

    private static final String TAG = "b";
    /**
     * Output list shared by every builder. It is cleared and refilled on each call and passed to
     * the dialog or caller as the same list object.
     */
    protected List<ShareMenuItem> menuItems = new ArrayList<>();

    /**
     * Appends one item for each chat app whose supported message types include this message's
     * type, then one shortcut-apps entry. All of these items share one params map built here,
     * which holds the group id and type, the message id, the select-all flag and the URL-encoded
     * selected text.
     */
    private void addAppMenuItems(List<ChatAppBean> chatApps, boolean isMoreMenu, String text) {
        // Only text types 2 and 23 get app items. Any other type returns before anything is added,
        // including the shortcut entry.
        if (message.msgType != 2 && message.msgType != 23)
            return;
        final Map<String, String> params = new HashMap<>();
        params.put("isFromQuickApp", "1");
        params.put("groupId", group.groupId);
        params.put("groupType", group.groupType + "");
        params.put("msgId", message.msgId);
        // Called with true from the full menu, where the whole message is the selection, so
        // isSelectAll becomes "1". The copy menu passes false, giving "0".
        String selectedText = isMoreMenu ? "1" : "0";
        params.put("isSelectAll", selectedText);

        // Text longer than 100 characters is cut to its first 100 plus "...", so a 250-character
        // message becomes 103 characters. Text of 100 characters or fewer, and null, pass through
        // unchanged.
        String selectText = text != null && text.length() > 100 ? text.substring(0, 100) + "..." : text;
        params.put("selectText", UrlEncoder.encode(selectText));

        for (final ChatAppBean appBean : chatApps) {
            // An app whose type list is null is skipped rather than treated as supporting every
            // type.
            if (appBean.getSupportMessageTypes() != null && appBean.getSupportMessageTypes().contains(message.msgType)) {
                Logger.log(TAG, "showMenuOfMsg: " + appBean);
                final ShareMenuItem appItem = new ShareMenuItem();
                appItem.chatApp = appBean;
                // The analytics label is read from the item only after chatApp has been set, so it
                // can reflect the app.
                appItem.clickListener = new TrackedClickListener(appItem.getTitle()) {

                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        ChatAppRouter.openChatApp(activity, appBean, params);
                    }
                };
                menuItems.add(appItem);
            }
        }
        // Added whenever the type check above passed, even when no chat app matched.
        final ShareMenuItem shortCutItem = new ShareMenuItem();
        shortCutItem.titleResId = R.string.im_msg_menu_shortcut_app;
        shortCutItem.iconResId = R.drawable.message_shortcut_actions;

        shortCutItem.clickListener = new TrackedClickListener(shortCutItem.getTitle()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Receives the same params map as the app items, so the shortcut screen sees the
                // same selection context.
                ShortcutAppActivity.start(activity, group.groupType, group.isExtGroup(), message.msgType, params);
            }
        };
        menuItems.add(shortCutItem);
    }

    /**
     * Base listener for every menu item. It sends an analytics event under one fixed key, with the
     * item label as the value. Subclasses call super.onClick first, so the event is recorded
     * before the action runs, even when the action then does nothing for the current host.
     */
    public static abstract class TrackedClickListener implements View.OnClickListener {
        /**
         * Value sent with the event. For createMenuItem items it is the localized title; for the
         * copy menu it is the Chinese-locale title.
         */
        String label;

        public TrackedClickListener(String label) {
            this.label = label;
        }

        @Override
        public void onClick(View v) {
            CountlyEvents.trackValue("im_message_more_mobile", label);
        }
    }

    /**
     * The string resource id serves as both the title and the switch key that selects the icon and
     * click action. An id with no case here falls to default and yields an item with a title but
     * no icon or listener. The title is read once, before the switch, to use as the analytics
     * label.
     */
    private ShareMenuItem createMenuItem(int itemId, final View itemView) {
        final ShareMenuItem item = new ShareMenuItem();
        item.titleResId = itemId;
        String itemLabel = item.getTitle();
        // When the feature toggle is on and the host is a ChatActivity, the host is notified once
        // for each item created, including items whose id has no case below.
        if (FeatureToggle.isEnabled()) {
            if (activity instanceof ChatActivity) {
                ((ChatActivity) activity).onMenuItemCreated();
            }
        }
        switch (itemId) {
            case R.string.longclick_menu_delete:
                item.iconResId = R.drawable.chat_msg_long_click_delete;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (activity instanceof ChatActivity) {
                            // Deletion runs only after the user confirms. The confirm button calls
                            // deleteMessage below through a method reference. Hosts other than
                            // ChatActivity get no dialog, so only the analytics event fires.
                            DialogUtils.showNormalDialog(activity, null, activity.getString(R.string.ext_499),
                                    activity.getString(R.string.btn_dialog_cancel), null, activity.getString(R.string.sure), this::deleteMessage);
                        }
                    }

                    private void deleteMessage(View v) {
                        ((ChatActivity) activity).deleteMessage(message);

                    }
                };
                break;
            // Both copy variants share one handler. getMessageText decides what is copied: the
            // display text for text messages, the recognized text for voice, and the page URL for
            // app shares.
            case R.string.longclick_menu_copy:
            case R.string.longclick_menu_copy_url:
                item.iconResId = R.drawable.chat_msg_long_click_copy;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Can be null for message types getMessageText does not cover; the null is
                        // passed on to the clipboard.
                        String text = getMessageText(itemView);
                        ClipboardManager clip = (ClipboardManager) activity
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // Uses the older android.text clipboard API, which stores plain text.
                        clip.setText(text);
                    }
                };
                break;
            // Despite the reply title, this action asks the ChatActivity host to forward the
            // message. Other hosts get only the analytics event.
            case R.string.longclick_menu_reply:
                item.iconResId = R.drawable.chat_msg_long_click_reply;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (activity instanceof ChatActivity) {
                            ((ChatActivity) activity).forwardMessage(message);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_resend:
                item.iconResId = R.drawable.chat_msg_long_click_reply;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (activity instanceof ChatActivity) {
                            ((ChatActivity) activity).resendMessage(message);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_mark:
                item.iconResId = R.drawable.chat_msg_long_click_later;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // In chat the host shows its own tag panel; elsewhere a toast is shown
                        // instead. The mark is saved in both cases.
                        if (activity instanceof ChatActivity) {
                            ((ChatActivity) activity).showBottomTag();
                        } else {
                            Toast.makeText(activity, R.string.todo_later_tips1,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // A missing group id on the message is filled in from the current group
                        // before marking. This changes the message object itself, so later readers
                        // of the same message see the id too.
                        if (TextUtils.isEmpty(message.groupId) && group != null) {
                            message.groupId = group.groupId;
                        }
                        TagViewModel.markLater(activity, message, false);
                    }
                };
                break;
            case R.string.longclick_menu_relay:
                item.iconResId = R.drawable.chat_msg_long_click_forward;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Goes through the capture path so an adaptive card can be forwarded as an
                        // image of how it is currently drawn.
                        forwardMessageWithCapture(activity, group, message, index, itemView);
                    }
                };
                break;
            case R.string.im_pin_msg_menu_add:
                item.iconResId = R.drawable.message_eixample_group_emphasis;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Passes whether the current user manages the group, together with the
                        // group and message ids.
                        PinHelper.addPin(activity, group.groupId,
                                message.msgId,
                                group.isGroupManagerIsMe());
                    }
                };
                break;
            case R.string.im_pin_msg_menu_remove:
                item.iconResId = R.drawable.message_shift_out_emphasis;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        PinHelper.removePinWithListener(group.groupId, message.msgId);
                    }
                };
                break;
            case R.string.longclick_close_sound_play:
                item.iconResId = R.drawable.chat_msg_long_click_mute_play;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Rebuilds file info from the video entity. The size string is parsed into
                        // a length: "2048" gives 2048, an empty string gives 0, and text such as
                        // "abc" throws inside the try, leaving the length unset.
                        VideoMsgEntity videoMsgEntity = new VideoMsgEntity(message);
                        KdFileInfo kdFileInfo = new KdFileInfo();
                        kdFileInfo.setFileId(videoMsgEntity.fileId);
                        kdFileInfo.setFileName(videoMsgEntity.name);
                        kdFileInfo.setFileExt(videoMsgEntity.ext);
                        if (!TextUtils.isEmpty(videoMsgEntity.size)) {
                            try {
                                long fileLength = Long.parseLong(videoMsgEntity.size);
                                kdFileInfo.setFileLength(fileLength);
                            } catch (Exception e) {
                                // ignore
                            }
                        } else {
                            kdFileInfo.setFileLength(0);
                        }

                        // Download URL for the video file id, built with the W280 download type
                        // and the "xuntong" argument. The duration is then passed as a string,
                        // made by joining msgLen to an empty string.
                        String strUrl = YzjRemoteUrlAssembler.buildDownloadUrl(videoMsgEntity.fileId, YzjRemoteUrlAssembler.DownloadType.W280, "xuntong");
                        CompleteVideoActivity.start(activity, kdFileInfo,
                                "" + videoMsgEntity.msgLen, videoMsgEntity.size,
                                strUrl, true);
                    }
                };
                break;
            case R.string.longclick_menu_collection:
                item.iconResId = R.drawable.chat_msg_long_click_favor;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Collection needs the list index as well as the message.
                        CollectionHelper.collectMessageAt(activity, message, index);
                    }
                };
                break;
            case R.string.longclick_menu_work_plan:
                item.iconResId = R.drawable.chat_msg_long_click_schedule;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (activity instanceof ChatActivity) {
                            // Only a ChatActivity host supplies the fragment manager this dialog
                            // needs. In other hosts the click only records the analytics event.
                            MessageToScheduleDialogFragment.newInstance(group.groupId,
                                            message.msgId)
                                    .show(((ChatActivity) activity).getSupportFragmentManager(), null);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_cloud_disk:
                item.iconResId = R.drawable.chat_msg_long_click_cloud_disk;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Same size handling as the video case: parsed when present, 0 when empty,
                        // left unset when the text is not a number.
                        FileMsgEntity fileEntity = new FileMsgEntity(message);
                        KdFileInfo kdFileInfo = new KdFileInfo();
                        kdFileInfo.setFileId(fileEntity.fileId);
                        kdFileInfo.setFileName(fileEntity.name);
                        kdFileInfo.setFileExt(fileEntity.ext);
                        if (!TextUtils.isEmpty(fileEntity.size)) {
                            try {
                                long fileLength = Long.parseLong(fileEntity.size);
                                kdFileInfo.setFileLength(fileLength);
                            } catch (Exception e) {
                                // ignore
                            }
                        } else {
                            kdFileInfo.setFileLength(0);
                        }
                        CloudDiskHelper.saveToCloudDisk(activity, kdFileInfo);
                    }
                };
                break;
            case R.string.longclick_menu_translate:
                item.iconResId = R.drawable.chat_msg_long_click_translate;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (activity instanceof ChatActivity) {
                            // Translation is keyed by group and message id and is given the raw
                            // message content, not the escaped display text.
                            TranslateManager.getInstance().translate(message.groupId, message.msgId, message.content);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_hide_translate:
                item.iconResId = R.drawable.chat_msg_long_click_original;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (activity instanceof ChatActivity) {
                            // Removes the shown translation for the same group and message key
                            // used when translating.
                            TranslateManager.getInstance().hideTranslation(message.groupId, message.msgId);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_move_file:
                item.iconResId = R.drawable.chat_msg_long_click_archive;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // The ChatActivity host opens its own options for moving the file.
                        if (activity instanceof ChatActivity) {
                            ((ChatActivity) activity).showMessageOptions(message);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_collect_emotion:
                item.iconResId = R.drawable.chat_msg_long_click_sticker;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // The ChatActivity host handles adding the sticker to the user's
                        // collection.
                        if (activity instanceof ChatActivity) {
                            ((ChatActivity) activity).onMessageAction(message);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_back_to_msg:
                item.iconResId = R.drawable.chat_msg_long_click_back_to_msg;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Returns the message as a result only on the subject replies screen. On
                        // other hosts the item still appears from showDefaultMenu but does nothing
                        // beyond the analytics event.
                        if (activity instanceof SubjectRepliesActivity) {
                            ((SubjectRepliesActivity) activity).returnMsgResult(message);
                        }
                    }
                };
                break;
            case R.string.voice_trans_text:
                item.iconResId = R.drawable.chat_msg_long_click_to_text;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Passes any text already recognized for the voice message, along with its
                        // id, so the text screen can show it.
                        VoiceMsgEntity voiceMsgEntity = new VoiceMsgEntity(message);
                        IntentLauncher.openVoiceToText(activity, message.msgId, voiceMsgEntity.recognizedText);
                    }
                };
                break;
            case R.string.longclick_menu_show_source_code:
                item.iconResId = R.drawable.chat_msg_long_click_copy;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // The message's string form is shown in a long-text viewer. This item is
                        // added only when the view-source preference is on.
                        String text = message.toString();
                        activity.startActivity(DebugShowLongTextActivity.createIntent(activity, text));
                    }
                };
                break;
            case R.string.longclick_menu_sharetostatus:
                item.iconResId = R.drawable.chat_msg_long_click_share;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Skips sharing when the message field has been cleared since the menu was
                        // built.
                        if (message != null) {
                            IntentLauncher.shareMessageViaUtil(activity, message, 0, group);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_shareto:
                item.iconResId = R.drawable.chat_msg_long_click_share;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                    }
                };
                break;
            case R.string.longclick_menu_more:
                item.iconResId = R.drawable.chat_msg_long_click_select;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Each host type starts its own multi-select mode, beginning with this
                        // message.
                        if (activity instanceof ChatActivity) {
                            ((ChatActivity) activity).enterMultiSelect(message);
                        } else if (activity instanceof SubjectRepliesActivity) {
                            ((SubjectRepliesActivity) activity).enterMultiSelect(message);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_edit:
                item.iconResId = R.drawable.chat_msg_long_click_edit;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);

                        // The edit window is checked again at tap time, because time may pass
                        // between showing the menu and tapping. An expired window shows a toast
                        // and stops.
                        if (!MessageRules.ifMsgCanWithdraw(message, getMsgEditDuration())) {
                            ToastUtils.show(R.string.msg_exceeds_editable_period);
                            return;
                        }
                        // Formatting blocks come first from the latest edit record: the msgEdit
                        // extra field parsed as JSON with a msgParamDesc entry. If that entry
                        // exists but yields no blocks, an empty list is used, and the message's
                        // original paramJson is then not consulted.
                        ArrayList<MarkBlock> list = null;
                        if (message.extFieldsMap != null
                                && !TextUtils.isEmpty(message.extFieldsMap.get("msgEdit"))) {
                            JSONObject json = JsonUtils.parseJsonObject(message.extFieldsMap.get("msgEdit"));
                            if (json != null && json.has("msgParamDesc")) {
                                list = (ArrayList<MarkBlock>) ChatViewHelper.parseMarkBlocks(json.optString("msgParamDesc"));
                                if (list == null) {
                                    list = new ArrayList<MarkBlock>(0);
                                }
                            }
                        }

                        // With no edit record, the blocks come from the desc array of the
                        // message's own paramJson. The list stays null if that JSON cannot be
                        // parsed.
                        if (list == null) {
                            JSONObject json = JsonUtils.parseJsonObject(message.paramJson);
                            if (json != null) {
                                list = (ArrayList<MarkBlock>) ChatViewHelper.parseMarkBlockArray(json.optJSONArray("desc"));
                            }
                        }

                        Intent intent = FullScreenInputActivity.createIntent(activity, group.groupId, group.groupType, message.msgId,
                                message.content, list);
                        activity.startActivity(intent);
                        // Both animation ids are 0, so the full-screen editor appears without a
                        // transition.
                        activity.overridePendingTransition(0, 0);
                    }
                };
                break;
            case R.string.longclick_menu_withdraw:
                item.iconResId = R.drawable.chat_msg_long_click_withdraw;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Messages not shown on the left, meaning the user's own, are withdrawn at
                        // once. For others' messages, which showFullMenu offers only to a group
                        // manager, a confirmation naming the manager withdrawal comes first.
                        if (!message.isLeftShow()) {
                            if (activity instanceof ChatActivity) {
                                ((ChatActivity) activity).withdrawMessage(message, false);
                            }
                        } else {
                            DialogUtils.showNormalDialog(activity, null,
                                    activity.getString(R.string.msg_withdraw_by_manager_tip),
                                    activity.getString(android.R.string.cancel), null,
                                    activity.getString(R.string.longclick_menu_withdraw),
                                    new MyDialogBase.DialogClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (activity instanceof ChatActivity) {
                                                ((ChatActivity) activity).withdrawMessage(message, false);
                                            }
                                        }
                                    });
                        }
                    }
                };
                break;
            case R.string.longclick_menu_meeting:
                item.iconResId = R.drawable.chat_msg_long_click_meeting;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (activity instanceof ChatActivity) {
                            String msgId = message.msgId;
                            String groupId = group.groupId;
                            // Query string for the meeting light app: msgId m1 and groupId g1 give
                            // "source=msgToMeeting&msgId=m1&groupId=g1". The values are not
                            // URL-encoded here.
                            String param = "source=msgToMeeting&" + "msgId=" + msgId + "&groupId=" + groupId;
                            LightAppUIHelper.goToApp(activity, ChatConstants.serviceIdOne, ResourceUtils.getString(R.string.longclick_menu_meeting), param);
                        }
                    }
                };
                break;
            case R.string.longclick_menu_ai:
                item.iconResId = R.drawable.chat_msg_long_click_ai;
                item.clickListener = new TrackedClickListener(itemLabel) {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);

                        // Opens the AI dialog on the raw message content. The two numeric
                        // arguments are passed through as given.
                        AiFloatDialogActivity.launch(((FragmentActivity) activity), message.content, 1, 108);

                    }
                };
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * Checks the view itself first, then walks up the parent chain and returns the first view
     * whose id matches. It returns null once a parent is not a View, such as the view root. The
     * recursion depth equals the nesting depth of the view.
     */
    public static View findAncestorWithId(View view, int id) {

        if (view.getId() == id) {
            return view;
        }

        ViewParent viewParent = view.getParent();
        boolean isView = viewParent instanceof View;
        if (!isView) {
            return null;
        } else {
            return findAncestorWithId((View) viewParent, id);
        }
    }

    /**
     * Forwards one message. Adaptive cards (type 21) are first turned into a PNG so the forward
     * carries a local image path. A saved snapshot for the same message id is reused if present.
     * Otherwise the card frame is found from the given view, captured once its queued work has
     * run, and then forwarded. If any lookup fails (no view, no root frame, no card frame), the
     * message is forwarded immediately without an image.
     */
    public static void forwardMessageWithCapture(Activity activity, Group group, RecMessageItem message, int index, View view) {
        // External groups and a missing group both count as not coming from a group.
        boolean isFromGroup = group != null && !group.isExtGroup();
        boolean needForward = false;
        if (message.msgType == 21) {
            // The file name depends only on the message id, so a second forward of the same card
            // reuses the first snapshot instead of capturing again.
            final String adapCardImgPath = AppDirs.getPrivateImageMsgPath() + "adapcard_shot_" + message.msgId + ".png";

            File fileSrc = new File(adapCardImgPath);
            if (fileSrc.exists()) {
                message.localPath = adapCardImgPath;
                needForward = false;
            } else {
                if (view != null) {
                    View messageFrameRootView = findAncestorWithId(view, R.id.message_frame_root);
                    if (messageFrameRootView != null) {
                        final View adapCardOFView = messageFrameRootView.findViewById(R.id.fl_adaptive_card_outer_frame);
                        if (adapCardOFView != null) {
                            // Clears the selected state so the long-press highlight is not drawn
                            // into the snapshot.
                            adapCardOFView.setSelected(false);
                            // True here means the posted runnable will forward, so the direct
                            // forward below is skipped and the message is not sent twice.
                            needForward = true;
                            final boolean finalIsFromGroup = isFromGroup;
                            // Posting runs the capture after the view's pending work on the UI
                            // thread. The capture therefore draws the card in its unselected
                            // state. Saving the file, setting localPath and forwarding all happen
                            // inside the runnable.
                            adapCardOFView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap saveBitmap = captureView(adapCardOFView);
                                    UrlUtils2.saveBitmap(saveBitmap, Bitmap.CompressFormat.PNG, adapCardImgPath, 0);
                                    message.localPath = adapCardImgPath;
                                    IntentLauncher.forwardSingleMessage(activity, message, index, group, finalIsFromGroup);
                                }
                            });
                        }
                    }
                }
            }
        }
        // Reached for every message that is not a card and for every card whose capture was not
        // scheduled.
        if (!needForward) {
            IntentLauncher.forwardSingleMessage(activity, message, index, group, isFromGroup);
        }
    }

    // 捕捉view目前显示的图像
    private static Bitmap captureView(View view) {
        // 用位图创建
        Bitmap frameB = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The bitmap has the view's current size, so it must be laid out. The background is drawn
        // first, or white when there is none, so transparent areas are not saved as transparent
        // pixels in the PNG; the view is drawn on top.
        Canvas canvas = new Canvas(frameB);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return frameB;
    }

    /**
     * Picks the text to copy or pass on. For text types 2 and 23 it uses the display content in
     * chat, or the rendered text of tv_content on the replies screen. For other types it uses the
     * recognized voice text when voice copying is allowed, or the page URL of an app share.
     * Non-empty results are escaped by TextEscaper; null and empty results are returned as they
     * are.
     */
    private String getMessageText(View contentView) {
        String text = null;
        if (message.msgType == 2 || message.msgType == 23) {
            if (activity instanceof ChatActivity) {
                text = MessageRules.getMsgContentForShowing(message);
            } else if (activity instanceof SubjectRepliesActivity) {
                TextView tvContent = contentView.findViewById(R.id.tv_content);
                // If the content view has no tv_content, text stays null.
                if (tvContent != null)
                    text = tvContent.getText().toString();
            }
        } else {
            if (MessageRules.isVoiceCanCopy(message)) {
                VoiceMsgEntity voiceMsg = new VoiceMsgEntity(message);
                text = voiceMsg.recognizedText;
            } else if (message instanceof AppShareMsgEntity) {
                AppShareMsgEntity appShareMsg = (AppShareMsgEntity) message;
                text = appShareMsg.webpageUrl;
            }
        }
        if (!TextUtils.isEmpty(text)) {
            text = TextEscaper.escape(text);
        }
        return text;
    }

    // 对选中的消息进行排序
    public static List<SendMessageItem> sortBySendTime(List<SendMessageItem> selectedList) {
        // 对选择的发送时间，进行消息排序
        if (selectedList == null || selectedList.size() <= 0) {
            return null;
        }

        // Sorts the list in place in ascending order using the natural compareTo of sendTime, and
        // returns the same list. Null or empty input gives null rather than an empty list.
        Collections.sort(selectedList, new Comparator<SendMessageItem>() {
            public int compare(SendMessageItem lhs, SendMessageItem rhs) {
                return (lhs.sendTime).compareTo(rhs.sendTime);
            }
        });
        return selectedList;
    }

    /**
     * Builds the menu shown for a text selection: a copy item for the given content, followed by
     * the chat-app items unless the message is outgoing with status 5 or 3. The list is returned
     * rather than shown, so the caller displays it.
     */
    public List<ShareMenuItem> buildCopyAndAppMenu(View v, final String content, List<ChatAppBean> chatApps) {
        menuItems.clear();

        final ShareMenuItem copyItem = new ShareMenuItem();
        copyItem.titleResId = R.string.longclick_menu_copy;
        copyItem.iconResId = R.drawable.chat_msg_long_click_copy;
        // The label uses the Chinese-locale string, so the analytics value is the same whatever
        // the device language.
        copyItem.clickListener = new TrackedClickListener(ResourceUtils.getLocaleString(new Locale("zh"), copyItem.titleResId)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Copies exactly the content the caller passed in, not the text chosen by
                // getMessageText.
                ResourceUtils.copyText(activity, content);
            }
        };
        menuItems.add(copyItem);
        // This is the same direction 1, status 5 or 3 test that makes showFullMenu offer only copy
        // and delete.
        if (message.direction == 1
                && (message.status == 5 || message.status == 3)) {
            return menuItems;
        }

        // false sends isSelectAll as "0", marking a partial selection.
        addAppMenuItems(chatApps, false, content);
        return menuItems;
    }

    // 消息点击弹出框
    public void showDefaultMenu(View contentView) {
        // Shorter menu. It adds copy, mark, relay, multi-select and collection when each applies,
        // then always back-to-message. Unlike showFullMenu, it has no delete, withdraw, pin or app
        // items and no action listener.
        if (message == null) {
            return;
        }
        menuItems.clear();
        if (message.msgType == 2
                || message.msgType == 23
                || MessageRules.isVoiceCanCopy(message)) {
            ShareMenuItem item = createMenuItem(R.string.longclick_menu_copy, contentView);
            menuItems.add(item);
        }
        if (message.ifCanMark()) {
            ShareMenuItem item = createMenuItem(R.string.longclick_menu_mark, contentView);
            menuItems.add(item);
        }
        if (MessageRules.ifCanRelay(message)) {
            ShareMenuItem item = createMenuItem(R.string.longclick_menu_relay, contentView);
            menuItems.add(item);
        }
        if (group != null && message.isCanMerge(group.groupType)
                && MessageRules.showCheckboxInMultiSelMode(message)) {
            ShareMenuItem item = createMenuItem(R.string.longclick_menu_more, contentView);
            menuItems.add(item);
        }
        if (null != group && MessageRules.isCanCollection(message)) {
            ShareMenuItem item = createMenuItem(R.string.longclick_menu_collection, contentView);
            menuItems.add(item);
        }
        //添加消息回看选项
        ShareMenuItem item32 = createMenuItem(R.string.longclick_menu_back_to_msg, contentView);
        // Added with no condition. Its action does something only on the subject replies screen.
        menuItems.add(item32);
        // 1 enables quick reactions in the dialog, and only when the team setting is on, a group
        // is known and the message type supports them. Otherwise the flag is 0.
        int flag = TeamConfig.isAlwaysEnabledThree() && group != null && MessageRules.isSupportQuickExpr(message, group.groupType) ? 1 : 0;
        new MessageActionDialog(activity, flag, contentView, message, menuItems).showMenu();
    }

    /**
     * Full menu. Outgoing messages with direction 1 and status 5 or 3 get only copy, when it
     * applies, and delete. Every other message gets the long sequence in the else branch, and the
     * order items are added is the order they appear. The view-source item is added in both
     * branches when its preference is on, and the listener is attached to the dialog.
     */
    public void showFullMenu(View contentView, List<ChatAppBean> chatApps, MessageActionDialog.MenuActionListener listener) {
        if (message == null) {
            return;
        }
        menuItems.clear();
        if (message.direction == 1
                && (message.status == 5 || message.status == 3)) {
            if (message.msgType == 2
                    || message.msgType == 23
                    || MessageRules.isVoiceCanCopy(message)) {
                ShareMenuItem item3 = createMenuItem(R.string.longclick_menu_copy, contentView);
                menuItems.add(item3);
            }
            ShareMenuItem item6 = createMenuItem(R.string.longclick_menu_delete, contentView);
            menuItems.add(item6);
        } else {
            if (message.msgType == 2
                    || message.msgType == 23
                    || MessageRules.isVoiceCanCopy(message)) {
                ShareMenuItem item3 = createMenuItem(R.string.longclick_menu_copy, contentView);
                menuItems.add(item3);
            }
            // Copy-URL is offered only for app shares that have no light app id.
            if (message.msgType == 7
                    && message instanceof AppShareMsgEntity
                    && TextUtils.isEmpty(((AppShareMsgEntity) message).lightAppId)) {
                ShareMenuItem item5 = createMenuItem(R.string.longclick_menu_copy_url, contentView);
                menuItems.add(item5);
            }
            if (MessageRules.isSupportReply(activity, group, message)) {
                ShareMenuItem item4 = createMenuItem(R.string.longclick_menu_reply, contentView);
                menuItems.add(item4);
            }
            if (message.ifCanMark()) {
                ShareMenuItem item4 = createMenuItem(R.string.longclick_menu_mark, contentView);
                menuItems.add(item4);
            }
            // Relay needs both the ChatActivity host's permission for this message and the message
            // rule. Other hosts never get relay here.
            if (activity instanceof ChatActivity && ((ChatActivity) activity).canRelayOrShare(message)) {
                if (MessageRules.ifCanRelay(message)) {
                    ShareMenuItem item4 = createMenuItem(R.string.longclick_menu_relay, contentView);
                    menuItems.add(item4);
                }
            }

            if (group != null) {
                ShareMenuItem pinMsgItem = null;
                // The pin item depends on who pinned the message. With no pin, add is offered if
                // the type can be pinned. If the user pinned it, remove is offered. If someone
                // else pinned it, remove is offered only to a group manager.
                switch (message.getPinStatus()) {
                    case NONE:
                        if (message.isCanPin(group.groupType)) {
                            pinMsgItem = createMenuItem(R.string.im_pin_msg_menu_add, contentView);
                        }
                        break;
                    case ME:
                        pinMsgItem = createMenuItem(R.string.im_pin_msg_menu_remove, contentView);
                        break;
                    case OTHER:
                        if (group.isGroupManagerIsMe()) {
                            pinMsgItem = createMenuItem(R.string.im_pin_msg_menu_remove, contentView);
                        }
                        break;
                }
                if (pinMsgItem != null) {
                    menuItems.add(pinMsgItem);
                }
            }

            // Edit needs the team setting, an own text message of type 2 or 23 that is a
            // TextMsgEntity with no forwarded-from name, and the message still inside the edit
            // window.
            if (TeamConfig.isMsgEdit() && (message.msgType == 2
                    || message.msgType == 23)
                    && message.direction == 1
                    && message instanceof TextMsgEntity && TextUtils.isEmpty(((TextMsgEntity) message).forwardPersonName)
                    && MessageRules.ifMsgCanWithdraw(message, getMsgEditDuration())) {
                ShareMenuItem item1 = createMenuItem(R.string.longclick_menu_edit, contentView);
                menuItems.add(item1);
            }
            if (MessageRules.isShowWorkPlan(message)) {
                ShareMenuItem item2 = createMenuItem(R.string.longclick_menu_work_plan, contentView);
                menuItems.add(item2);
            }
            if (group != null && message.isCanMerge(group.groupType)
                    && MessageRules.showCheckboxInMultiSelMode(message)) {
                ShareMenuItem item = createMenuItem(R.string.longclick_menu_more, contentView);
                menuItems.add(item);
            }

            // Translate and hide-translation exclude each other through translationState: state 2
            // offers hide, any other state offers translate. Both are skipped for
            // CharExprMsgEntity messages.
            if (TeamConfig.isTranslationEnabled() && (message.msgType == 2
                    || message.msgType == 23)
                    && !(message instanceof CharExprMsgEntity) && message.translationState != 2) {
                ShareMenuItem item1 = createMenuItem(R.string.longclick_menu_translate, contentView);
                menuItems.add(item1);
            }

            if (TeamConfig.isTranslationEnabled() && (message.msgType == 2
                    || message.msgType == 23)
                    && !(message instanceof CharExprMsgEntity) && message.translationState == 2) {
                ShareMenuItem item1 = createMenuItem(R.string.longclick_menu_hide_translate, contentView);
                menuItems.add(item1);
            }
            // Collection can be switched off by the "favorite" feature key. It also needs a known
            // group and a collectible message.
            if (!FeatureConfigsDisableHelper.INSTANCE.isFeatureDisabled("favorite") && null != group && MessageRules.isCanCollection(message)) {
                ShareMenuItem item1 = createMenuItem(R.string.longclick_menu_collection, contentView);
                menuItems.add(item1);
            }

            // Delete is added for every message that reaches this branch.
            ShareMenuItem deleteMenu = createMenuItem(R.string.longclick_menu_delete, contentView);
            menuItems.add(deleteMenu);

            // Withdraw needs a ChatActivity host in normal chat state, or a group whose id
            // contains one fixed id string. The message must then be the user's own or the user a
            // group manager, still inside the withdraw window, and the group either not banned or
            // managed by the user.
            if (activity instanceof ChatActivity && (((ChatActivity) activity).isChatNormal() || (group != null && group.groupId != null && group.groupId.contains("XT-0060b6fb-b5e9-4764-a36d-e3be66276586")))) {
                if (!message.isLeftShow() || (group != null && group.isGroupManagerIsMe())) {
                    if (MessageRules.ifMsgCanWithdraw(message, AppConstants.getWithdrawDuration())) {
                        // && binds tighter than ||, so this reads: no group, or not banned, or
                        // banned and managed by the user.
                        if (group == null || !group.isGroupBanned() || group.isGroupBanned() && group.isGroupManagerIsMe()) {
                            ShareMenuItem item8 = createMenuItem(R.string.longclick_menu_withdraw, contentView);
                            menuItems.add(item8);
                        }
                    }
                }
            }
            if (activity instanceof ChatActivity && ((ChatActivity) activity).isChatNormal()
                    && MessageRules.isOriginalEmoji(message)) {
                EmotionEditModel model = new EmotionEditModel();
                FileMsgEntity fileMsgEntity = new FileMsgEntity(message);

                // A size that cannot be parsed leaves sizeNum at 0, so such a sticker still passes
                // the size limit below.
                long sizeNum = 0L;
                try {
                    sizeNum = Long.parseLong(fileMsgEntity.size);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The limit is 10 * 1024 * 1024 = 10485760 bytes, inclusive. Stickers already in
                // the user's collection are not offered again.
                if (!model.containsEmotion(fileMsgEntity.fileId) && sizeNum <= 10 * 1024 * 1024) {
                    ShareMenuItem item8 = createMenuItem(R.string.longclick_menu_collect_emotion, contentView);
                    menuItems.add(item8);
                }
            }
            if (MessageRules.showCloudDisk(message)) {
                ShareMenuItem item8 = createMenuItem(R.string.longclick_menu_cloud_disk, contentView);
                menuItems.add(item8);
            }
            if (MessageRules.isShowVoiceTrans(message) && !FeatureConfigsDisableHelper.INSTANCE.isFeatureDisabled("msg_long_click_voice_transfer")) {
                ShareMenuItem item9 = createMenuItem(R.string.voice_trans_text, contentView);
                menuItems.add(item9);
            }
            // Move-file is offered only outside public accounts, and only to a group manager or
            // for the user's own message.
            if (group != null && !group.isPublicAccount() && MessageRules.isCanMoveFile(message) && (group.isGroupManagerIsMe() || !message.isLeftShow())) {
                ShareMenuItem item11 = createMenuItem(R.string.longclick_menu_move_file, contentView);
                menuItems.add(item11);
            }
            if (message.isVideoMsg()) {
                ShareMenuItem item11 = createMenuItem(R.string.longclick_close_sound_play, contentView);
                menuItems.add(item11);
            }
            // The whole message text goes to the app items with isMoreMenu true, so isSelectAll is
            // "1".
            addAppMenuItems(chatApps, true, getMessageText(contentView));
        }
        // This check sits outside the status branch, so failed or pending outgoing messages can
        // also show their source.
        if (AppPrefs.isEnableIMViewSource()) {
            ShareMenuItem item8 = createMenuItem(R.string.longclick_menu_show_source_code, contentView);
            menuItems.add(item8);
        }
        // Same quick-reaction rule as showDefaultMenu.
        int flag = TeamConfig.isAlwaysEnabledThree() && group != null && MessageRules.isSupportQuickExpr(message, group.groupType) ? 1 : 0;
        new MessageActionDialog(activity, flag, contentView, message, menuItems).setMenuActionListener(listener).showMenu();
    }

    /**
     * Single-item menu with quick reactions off (flag 0). It does nothing when no message has been
     * set.
     */
    public void showWorkPlanMenu(View contentView) {
        if (null == message) {
            return;
        }
        menuItems.clear();
        ShareMenuItem item11 = createMenuItem(R.string.longclick_menu_work_plan, contentView);
        menuItems.add(item11);
        new MessageActionDialog(activity, 0, contentView, message, menuItems).showMenu();
    }

    /**
     * Single-item delete menu with quick reactions off. Confirmation still happens inside the
     * delete action.
     */
    public void showDeleteMenu(View contentView) {
        if (null == message) {
            return;
        }
        menuItems.clear();
        ShareMenuItem item11 = createMenuItem(R.string.longclick_menu_delete, contentView);
        menuItems.add(item11);
        new MessageActionDialog(activity, 0, contentView, message, menuItems).showMenu();
    }

    /**
     * Forwards without a view and with index 0. A card then uses a saved snapshot if one exists
     * and is otherwise forwarded without an image, because no view is available to capture.
     */
    public static void forwardMessage(Activity context, Group group, RecMessageItem message) {
        forwardMessageWithCapture(context, group, message, 0, null);
    }

    /**
     * Edit window from TeamGrayHelper under the key msgEditDuration, defaulting to 5 in whatever
     * unit MessageRules.ifMsgCanWithdraw uses.
     */
    private static int getMsgEditDuration() {
        return TeamGrayHelper.getIntOrDefault("msgEditDuration", 5);
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Must be set before showing a menu for group-dependent items to appear; changing it later
     * also changes what the open menu's actions use.
     */
    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Used by relay and collection when tapped.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Must be set before building any menu; the show methods do nothing while it is null.
     */
    public void setMessage(RecMessageItem message) {
        this.message = message;
    }
}
