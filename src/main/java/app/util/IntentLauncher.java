/*
 * Starts the app's screens from any caller: login, chats, profiles, company pages, check-in, and
 * the forwarding and contact pickers. Most launchers copy their arguments into Intent extras under
 * string keys, so a key's spelling here must match the spelling in the target screen. Sharing also
 * runs through here: shareToGroup and shareToPerson pass single items to sendItemToGroup or
 * sendItemToPerson. Those first let dispatchShareItem divert image and video items to an upload
 * through sendLocalFiles and sendItemAndOpen; other items are sent from an AsyncRunner background
 * step, and on success the caller finishes and a please_finish_yourself broadcast goes out.
 * Forwarding several messages as one first sends a merge request, then sends a record message
 * built by buildMergeMessage. Some routines compare stored update times to decide whether to sync
 * or post bus events, and two logout routines clear session state to different depths.
 */
package app.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.HBIS.yzj.R;
import com.melvenix.android.dailog.MergeMessageHelper;
import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.dao.MyCompanyDataHelper;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.PlatformChatbotDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.domain.CompanyEvent;
import com.melvenix.android.domain.ExtPersonItem;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.FindCompanyActivity;
import com.melvenix.android.ui.activity.FindCompanySearchActivity;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.activity.MyCompanyActivity;
import com.melvenix.android.ui.activity.NewMsgActivity;
import com.melvenix.android.ui.activity.SwitchCompanyActivity;
import com.melvenix.android.ui.activity.TeamAssociatedActivity;
import com.melvenix.android.ui.activity.TeamAssociatedIntroduceActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.XTColleagueOrgNullActivity;
import com.melvenix.android.util.SharedUtil;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.message.MergeMessageRequest;
import com.dornemex.eas.eclite.message.MergeMessageResponse;
import com.dornemex.eas.eclite.message.PersonSyncChecker;
import com.dornemex.eas.eclite.message.SendFileMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.message.StreamEncryptor;
import com.dornemex.eas.eclite.message.openserver.ExtPersonsRequest;
import com.dornemex.eas.eclite.message.openserver.ExtPersonsResponse;
import com.dornemex.eas.eclite.message.openserver.PersonsRequest;
import com.dornemex.eas.eclite.message.openserver.PersonsResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseOpenRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.ui.DialogShareChoiceActivity;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.PublicInfoActivity;
import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.checkin.activity.MobileSetCheckPointMapActivity;
import com.galvonex.checkin.activity.WifiAutoSignSettingActivity;
import com.galvonex.checkin.domain.SignPointInfo;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.checkin.homepage.model.CheckInNavigator;
import com.galvonex.checkin.request.DAttendSignGroupCountRequest;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.utils.SyncPersonUtils;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.im.group.setting.ui.GroupSettingActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.ui.activity.CompanyIntroduceActivity;
import com.galvonex.ui.dialog.CommonDialog;
import com.galvonex.ui.iflytek.VoiceChangeTextActivity;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.DownloadFileUtils;
import com.galvonex.utils.GroupDataUtils;
import com.galvonex.utils.RxUtils;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.ui.LightAppUIHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppContextHolder;
import app.FileCleaner;
import async.AsyncRunner;
import async.AsyncRunner.AsyncCallback;
import storage.AudioDirs;
import cache.EventCache;
import colleague.ColleagueUnreadEvent;
import app.AppContext;
import common.StreamUtils;
import common.TimeUtils;
import contact.ContactSync;
import storage.XtDatabase;
import display.DisplayNumberEvent;
import appcenter.AppEntityLoader;
import entry.EntryConfig;
import agenda.PrivacyConsentStore;
import environment.SessionCredentials;
import erp.ErpIndex;
import holder.MixedCloudFlag;
import image.ImageLoader;
import log.Logger;
import login.HandedSessionLogin;
import login.LoginHelper;
import msg.MsgTypes;
import app.hybrid.FileUrlBuilder;
import app.prefs.AdPrefs;
import app.prefs.AppPrefs;
import app.prefs.TeamConfig;
import session.SessionData;
import settings.CompanyState;
import settings.InviteSettings;
import settings.SettingsStore;
import share.ShareEvent;
import state.LocalState;
import support.SendMessageCache;
import support.Toasts;
import app.sync.MessageSyncManager;
import app.chat.helper.UserInfoUpdateHelper;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every member is static; the private members are the shared steps behind the
 * sharing, check-in and file-encryption launchers.
 */
public class IntentLauncher {
   /** The same as openLoginFragment (the name the splash calls). */
   public static void openLoginWithFragment(Activity activity) {
      openLoginFragment(activity);
   }

   /** The same as startActivityWithExtras. */
   public static void startActivity(Context context, Class activityClass, Bundle extras) {
      startActivityWithExtras(context, activityClass, extras);
   }

   /**
    * Builds LoginActivity's extras from the caller's own launch intent, so data passed to the
    * calling screen carries over. Intent.getExtras returns a copy, so adding the fragment key does
    * not change the caller's intent. startActivityAndFinish then finishes the caller.
    */
   public static void openLoginFragment(Activity activity) {

      android.os.Bundle extras;
      if(activity.getIntent() != null) {
         extras = activity.getIntent().getExtras();
      } else {
         extras = null;
      }

      android.os.Bundle bundle = extras;
      // With no incoming extras a new Bundle is used, so the fragment key is its only extra.
      if(extras == null) {
         bundle = new android.os.Bundle();
      }

      // The key is spelled extra_show_fagment as it stands, and the value is the simple class name
      // of XTLoginFragment, so renaming either one changes what LoginActivity receives.
      bundle.putString("extra_show_fagment", XTLoginFragment.class.getSimpleName());
      startActivityAndFinish(activity, LoginActivity.class, bundle);
   }

   /**
    * Opens NewMsgActivity with a show type, a group name and a network id; openNewMessageByType
    * sends only the show type, and openNewMessageForGroup fixes it at 3.
    */
   public static void openNewMessageWithGroup(Activity activity, int showType, String groupName, String networkId) {
      Bundle extras = new Bundle();
      extras.putInt("ShowType", showType);
      extras.putString("GroupName", groupName);
      extras.putString("networkId", networkId);
      startActivityWithExtras(activity, NewMsgActivity.class, extras);
   }

   /**
    * From an Activity, starts the target and finishes the caller. From any other Context, adds
    * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
    * outside an Activity.
    */
   public static void startActivityFresh(Context ctx, Class cls) {
      Intent intent = new Intent(ctx, cls);
      if (ctx instanceof Activity) {
         Activity activity = (Activity)ctx;
         activity.startActivity(intent);
         activity.finish();
      } else {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         ctx.startActivity(intent);
      }

   }

   /**
    * Converts one file into a share item and opens the forwarding picker; a null file opens
    * nothing. The flags are passed on by position: is_show_forward_warning fills
    * forwardSingleShare's is_show_extfriend slot and ends up in the intent_extra_extfriend extra,
    * while show_multi_forwarding ends up in is_show_forward_warning.
    */
   public static void shareFileToChat(Context context, KdFileInfo kdFileInfo, boolean is_show_forward_warning, boolean show_multi_forwarding) {
      if (kdFileInfo == null) {
         return;
      }
      forwardSingleShare(context, SendMessageItem.fromFileForShare(kdFileInfo), is_show_forward_warning, show_multi_forwarding);
   }

   public static void startActivityForResult(Activity activity, Class activityClass, int requestCode) {
      activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
   }

   public static void startActivityForResultWithExtras(Activity activity, Class clazz, Bundle bundle, int requestCode) {
      Intent intent = new Intent(activity, clazz);
      intent.putExtras(bundle);
      activity.startActivityForResult(intent, requestCode);
   }

   /**
    * Builds the share item for one received message and opens ForwardingSelectActivity. News
    * messages (type 6) go through fromNewsForShare with the group name, or with "" when group is
    * null. Other types go through fromRecMsgForShare, with copy as the forward type.
    */
   public static void forwardSingleMessage(Context activity, RecMessageItem recMessageItem, int copy, Group group, boolean is_show_forward_warning) {
      if (recMessageItem == null) {
         return;
      }
      SendMessageItem sendMessageItem;
      if (recMessageItem.msgType == 6) {
         sendMessageItem = SendMessageItem.fromNewsForShare(group != null ? group.groupName : "", recMessageItem, copy, group);
      } else {
         sendMessageItem = SendMessageItem.fromRecMsgForShare(recMessageItem, copy);
         // An item that converts to type 4 ends the method here without opening the picker.
         // toast_46 is shown only when the message's image URL is not in the image cache; a cached
         // image returns silently.
         if (sendMessageItem.msgType == 4) {
            if (!ImageLoader.isImageCached(SendMessageItem.getMsgImageUrl(recMessageItem))) {
               ToastUtils.show(activity, activity.getString(R.string.toast_46));
            }
            return;
         }
      }
      Intent intent = new Intent(activity, ForwardingSelectActivity.class);
      intent.putExtra("grouplist", "create");
      intent.putExtra("intent_extra_from_chatting", true);
      intent.putExtra("ActionType", 1);
      intent.putExtra("is_show_forward_warning", is_show_forward_warning);
      if(group != null) {
         intent.putExtra("shareMergeMsgGroupId", group.groupId);
      }
      // Whether external friends may be chosen comes from canForwardToExternal; for a news item
      // with a non-zero forwardControl the next step forces it to false.
      intent.putExtra("intent_extra_extfriend", canForwardToExternal(recMessageItem, group));
      if(recMessageItem.msgType == 6 && sendMessageItem.forwardControl!=0){
         intent.putExtra("intent_extra_extfriend", false);
      }
      // Runs before the item is attached and the picker is started, so the forward-origin fields
      // it writes into sendMessageItem and any intent_extra_extfriend=false it sets go out with
      // this intent.
      attachForwardInfo(activity, sendMessageItem, group, recMessageItem,intent);
      intent.putExtra("ShareMsg", sendMessageItem);
      activity.startActivity(intent);
   }

   /**
    * Starts the screen without finishing the caller; FLAG_ACTIVITY_NEW_TASK is added only for a
    * non-Activity context, where Android requires it.
    */
   public static void startActivityNewTask(Context context, Class clazz) {
      Intent i = new Intent(context, clazz);
      if (context instanceof Activity) {
         ((Activity)context).startActivity(i);
      } else {
         i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(i);
      }

   }

   /**
    * A null or empty list does nothing. A single voice message (type 3) is refused with a toast,
    * and any other single message goes through forwardSingleMessageNoFlag with forward type 0. Two
    * or more messages go to the picker as a merge list.
    */
   public static void forwardMessageList(Context activity, List<RecMessageItem> forwardList, Group group, int forwardType) {
      if (forwardList != null && forwardList.size() > 0) {
         if (forwardList.size() == 1) {
            if (forwardList.get(0).msgType == 3) {
               ToastUtils.show(activity, activity.getString(R.string.single_voice_msg_cannot_forward));
            } else {
               forwardSingleMessageNoFlag(activity, forwardList.get(0), 0, group);
            }
         } else {
            // This branch reads the group's name, id and type, so callers forwarding several
            // messages must pass a group.
            Intent intent = new Intent(activity, ForwardingSelectActivity.class);
            intent.putExtra("grouplist", "create");
            boolean is_show_forward_warning = true;
            ArrayList<SendMessageItem> mergeItems = new ArrayList();

            SendMessageItem sendMessageItem;
            for (int i = 0; i < forwardList.size(); i++) {
               // Each message is copied into a new SendMessageItem field by field, with nickname
               // becoming name and forwardType set on every item; other fields of the received
               // message are not carried over.
               sendMessageItem = new SendMessageItem();
               RecMessageItem recMessageItem = forwardList.get(i);
               sendMessageItem.content = recMessageItem.content;
               sendMessageItem.msgType = recMessageItem.msgType;
               sendMessageItem.msgId = recMessageItem.msgId;
               sendMessageItem.groupId = recMessageItem.groupId;
               sendMessageItem.name = recMessageItem.nickname;
               sendMessageItem.sendTime = recMessageItem.sendTime;
               sendMessageItem.forwardType = forwardType;
               mergeItems.add(sendMessageItem);
               // The external-friend flag starts true. Once one message fails canForwardToExternal
               // it stays false, because later messages are no longer checked. Example: if the
               // second of three messages is a temporary interactive card, the results are true,
               // then false, the third is skipped, and the extra is false.
               if(is_show_forward_warning) {
                  is_show_forward_warning = canForwardToExternal(recMessageItem, group);
               }
            }
            intent.putExtra("intent_extra_extfriend", is_show_forward_warning);
            intent.putExtra("ShareMergeMsgs", mergeItems);
            intent.putExtra("ShareMergeMsgGroupName", group.groupName);
            intent.putExtra("shareMergeMsgGroupId", group.groupId);
            intent.putExtra("shareMergeMsgGroupType", group.groupType);
            intent.putExtra("ActionType", 1);
            // Forward type 100 also hides the multi-forwarding option in the picker.
            if (forwardType == 100) {
               intent.putExtra("is_show_multi_forwarding", false);
            }
            activity.startActivity(intent);
         }
      }
   }

   /**
    * Both branches call startActivity the same way, and no FLAG_ACTIVITY_NEW_TASK is added; the
    * extras are copied into the intent and the caller stays open.
    */
   public static void startActivityWithExtras(Context activity, Class activityClass, Bundle extras) {
      Intent intent = new Intent(activity, activityClass);
      intent.putExtras(extras);
      if (activity instanceof Activity) {
         ((Activity)activity).startActivity(intent);
      } else {
         activity.startActivity(intent);
      }

   }

   /**
    * A null list does nothing. Each file becomes a share item, and the list goes to
    * forwardMultiShare, which hides multi-forwarding; an empty list still opens the picker. As in
    * shareFileToChat, is_show_forward_warning lands in intent_extra_extfriend and
    * show_multi_forwarding in is_show_forward_warning.
    */
   public static void shareFileList(Context context, List<KdFileInfo> selectedFiles, boolean is_show_forward_warning, boolean show_multi_forwarding) {
      if (selectedFiles == null) {
         return;
      }
      List<SendMessageItem> itemList = new ArrayList();
      for ( KdFileInfo info : selectedFiles) {
         SendMessageItem sendMessageItem = SendMessageItem.fromFileForShare(info);
         itemList.add(sendMessageItem);
      }
      forwardMultiShare(context, itemList, is_show_forward_warning, show_multi_forwarding);
   }

   /**
    * Adds FLAG_ACTIVITY_SINGLE_TOP. An instance already at the top of the task
    * receives onNewIntent instead of a second copy being created.
    */
   public static void startActivityNoHistory(Context context, Class clazz, Bundle bundle) {
      Intent intent = new Intent(context, clazz);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtras(bundle);
      if (context instanceof Activity) {
         ((Activity)context).startActivity(intent);
      } else {
         context.startActivity(intent);
      }

   }

   /**
    * A null bundle is allowed and adds no extras. From an Activity, the target is started before
    * the caller is finished; from any other Context, FLAG_ACTIVITY_NEW_TASK is added and nothing
    * is finished.
    */
   public static void startActivityAndFinish(Context context, Class clazz, Bundle bundle) {
      Intent intent = new Intent(context, clazz);
      if (bundle != null) {
         intent.putExtras(bundle);
      }

      if (context instanceof Activity) {
         Activity activity = (Activity)context;
         activity.startActivity(intent);
         activity.finish();
      } else {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
      }

   }

   /**
    * Opens one of the entry activities listed in EntryConfig.ACTIVITIES, passing the optional URI
    * as data. Index 0 is the default. When the current user has an erpId that ErpIndex maps to an
    * entry, and EntryConfig reports that entry's index as available, that index is used instead;
    * for example, an available entry with index 2 opens ACTIVITIES[2].
    */
   public static void openComponentByUri(Context context, Uri uri) {
      try {
         String drop_target = EntryConfig.ACTIVITIES[0];
         Intent intent = new Intent();
         if (uri != null) {
            intent.setData(uri);
         }
         if (!TextUtils.isEmpty(Me.get().erpId)) {
            ErpIndex.Entry info = ErpIndex.find(Me.get().erpId);
            if (info != null && EntryConfig.getInstance().isAvailable(info.index)) {
               drop_target = EntryConfig.ACTIVITIES[info.index];
            }
         }
         // ComponentName(Context, String) looks the class name up inside this app's package, so
         // each ACTIVITIES entry must be a full class name of a declared activity.
         intent.setComponent(new ComponentName(context, drop_target));
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
         // Reached only when startActivity did not throw. Any exception, such as an unresolvable
         // component, is swallowed by the catch and leaves the caller open.
         finishIfActivity(context);
      } catch (Exception e) {
      }
   }

   public static void openMarketApp(Context context, String packageName) {
      if (!TextUtils.isEmpty(packageName)) {
         try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
         } catch (Exception e) {
            if ("cn.wps.moffice_eng".equals(packageName)) {
               ResourceUtils.openUrl(context, "http://mo.wps.cn");
            }
         }
      }
   }

   /**
    * Opens SwitchCompanyActivity with the network id and fromWhere 1, then finishes the caller 200
    * ms later on the main looper rather than at once. A non-Activity context only starts the
    * screen and is not finished. The posted Runnable keeps a reference to the context until it
    * runs.
    */
   public static void switchCompanyDelayed(final Context context, String networkId) {
      Bundle bundle = new Bundle();
      bundle.putString("networkid", networkId);
      bundle.putInt("fromWhere", 1);
      startActivityWithExtras(context, SwitchCompanyActivity.class, bundle);
      if(context instanceof Activity){
         new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
            @Override
            public void run() {
               ((Activity)context).finish();
            }
         },200);
      }
   }

   /**
    * Opens ChatActivity for a group; a null group does nothing. When a data helper is given and
    * the group has unread messages, the count is cleared in the background with empty callbacks,
    * so a failed clear goes unnoticed. The intent still carries group.unreadCount as it was on
    * entry, because this method does not change that field.
    */
   public static void openGroupChat(final Activity activity, Group group, final XTMessageDataHelper dataHelper, String publicUserId, int isManagerChat) {
      if (group == null) {
         return;
      }
      if (dataHelper != null && group.unreadCount > 0) {
         AsyncRunner.execute(group.groupId, new AsyncCallback<String>() {
            @Override
            public void doInBackground(String groupId) throws AbsException {
               dataHelper.clearUnreadCount(groupId);
            }

            @Override
            public void onSuccess(String res) {
            }

            @Override
            public void onFail(String t, AbsException exception) {
            }
         });
      }
      Intent intent = new Intent();
      // FLAG_ACTIVITY_CLEAR_TOP removes screens above an existing ChatActivity.
      if(isManagerChat!=3) {
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }
      intent.setClass(activity, ChatActivity.class);
      intent.putExtra("groupId", group.groupId);
      intent.putExtra("groupUnreadCount", group.unreadCount);
      // The header, title and publicId extras are added only when the group id is non-null;
      // extra_show_input also needs a non-empty publicUserId.
      if (group.groupId != null) {
         if (!TextUtils.isEmpty(publicUserId)) {
            intent.putExtra("extra_show_input", true);
         }
         intent.putExtra("publicId", publicUserId);
         intent.putExtra("header", group);
         intent.putExtra("title", group.groupName);
      }

      // A given public user id takes priority: it becomes userId, and the group's header URL
      // becomes the avatar. Otherwise, for a public account, a single participant becomes userId.
      // When the group has no participants, they are loaded synchronously through
      // XTMessageDataHelper.loadParticipants and stored back on the group. A group with zero or
      // several participants gets no userId.
      if (!StringUtils2.isEmpty(publicUserId)) {
         intent.putExtra("userId", publicUserId);
         if (group.headerUrl != null) {
            intent.putExtra("publicUserAvatar", group.headerUrl);
         }
      } else if (group.isPublicAccount()) {
         List<PersonDetail> participants = group.paticipant;
         if (participants == null || participants.size() == 0) {
            participants = XTMessageDataHelper.loadParticipants(group.groupId);
            group.paticipant = participants;
            if (participants != null && participants.size() == 1) {
               intent.putExtra("userId", ((PersonDetail) group.paticipant.get(0)).id);
            }
         } else if (group.paticipant.size() == 1) {
            intent.putExtra("userId", ((PersonDetail) group.paticipant.get(0)).id);
         }
         intent.putExtra("showMenu", true);
      }
      // isManagerChat has three cases: 3 skips FLAG_ACTIVITY_CLEAR_TOP and adds isManagerChat, 1
      // adds showMenu, and any other value adds nothing here (the public-account branch above may
      // already have set showMenu).
      if(isManagerChat==3){
         intent.putExtra("isManagerChat",true);
      } else if(isManagerChat==1){
         intent.putExtra("showMenu", true);
      }
      activity.startActivity(intent);
      // overridePendingTransition has to follow startActivity directly to apply to this
      // transition.
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
   }

   /**
    * Works like switchCompanyDelayed, and also adds BUNDLE_COM_FROM_LOGIN and a slide-in
    * animation. The animation call casts context to Activity before the instanceof check, so
    * callers must pass an Activity.
    */
   public static void switchCompanyWithLogin(final Context context, final String networkId, boolean isFromLogin) {
      Bundle bundle = new Bundle();
      bundle.putString("networkid", networkId);
      bundle.putBoolean("BUNDLE_COM_FROM_LOGIN", isFromLogin);
      bundle.putInt("fromWhere", 1);
      startActivityWithExtras(context, SwitchCompanyActivity.class, bundle);
      ((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
      if(context instanceof Activity){
         new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
            @Override
            public void run() {
               ((Activity)context).finish();
            }
         },200);
      }
   }

   /**
    * Opens ChatActivity with the isCreate extra. Unlike openGroupChat, it adds
    * FLAG_ACTIVITY_CLEAR_TOP unconditionally, sets neither showMenu nor isManagerChat, and waits
    * 500 ms before the background unread clear.
    */
   public static void openGroupChatCreate(Activity activity, Group group, final XTMessageDataHelper dataHelper, String publicUserId, boolean isCreate) {
      if (group == null) {
         return;
      }
      if (dataHelper != null && group.unreadCount > 0) {
         AsyncRunner.execute(group.groupId, new AsyncCallback<String>() {
            @Override
            public void doInBackground(String groupId) throws AbsException {
               // The 500 ms wait runs inside the background callback, so it delays only the clear,
               // not the opening of the chat.
               SystemClock.sleep(500L);
               dataHelper.clearUnreadCount(groupId);
            }

            @Override
            public void onFail(String t, AbsException exception) {
            }

            @Override
            public void onSuccess(String res) {
            }
         });
      }
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setClass(activity, ChatActivity.class);
      intent.putExtra("groupId", group.groupId);
      intent.putExtra("groupUnreadCount", group.unreadCount);
      if (group.groupId != null) {
         if (!TextUtils.isEmpty(publicUserId)) {
            intent.putExtra("extra_show_input", true);
         }
         intent.putExtra("publicId", publicUserId);
         intent.putExtra("header", group);
         intent.putExtra("title", group.groupName);
      }

      if (!StringUtils2.isEmpty(publicUserId)) {
         intent.putExtra("userId", publicUserId);
         if (group.headerUrl != null) {
            intent.putExtra("publicUserAvatar", group.headerUrl);
         }
      } else if (group.isPublicAccount()) {
         // Same participant lookup as in openGroupChat: a single participant becomes userId, and
         // an empty list is first loaded and cached on the group.
         List<PersonDetail> participants = group.paticipant;
         if (participants == null || participants.size() == 0) {
            participants = XTMessageDataHelper.loadParticipants(group.groupId);
            group.paticipant = participants;
            if (participants != null && participants.size() == 1) {
               intent.putExtra("userId", ((PersonDetail) group.paticipant.get(0)).id);
            }
         } else if (group.paticipant.size() == 1) {
            intent.putExtra("userId", ((PersonDetail) group.paticipant.get(0)).id);
         }

      }
      intent.putExtra("isCreate",isCreate);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
   }

   /**
    * Returns false for a null URL or when startActivity throws, for example when no installed app
    * handles the scheme. True only means the VIEW intent was handed to the system; Uri.parse does
    * not validate the string.
    */
   public static boolean openExternalUrl(Context context, String url) {
      if (url == null) {
         return false;
      }
      try {
         Intent openLinkIntent = new Intent();
         openLinkIntent.setAction("android.intent.action.VIEW");
         openLinkIntent.addCategory("android.intent.category.DEFAULT");
         openLinkIntent.setData(Uri.parse(url));
         context.startActivity(openLinkIntent);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public static void openTeamAssociated(Activity activity) {
      // The flag is cleared before the intro starts, so the intro appears on the first call only,
      // even if it is closed at once; later calls go straight to TeamAssociatedActivity.
      if (AppPrefs.isFirstGoToTeamAssociatedActivity()) {
         AppPrefs.setFirstGoToTeamAssociated(false);
         startActivityNewTask(activity, TeamAssociatedIntroduceActivity.class);
      } else {
         startActivityNewTask(activity, TeamAssociatedActivity.class);
      }
   }

   public static void checkDoneQuery(Context context, String urlStr) {
      if (TextUtils.equals("done", Uri.parse(urlStr).getQueryParameter("type"))) {
      }
   }

   /**
    * Opens a one-to-one chat by user id. With a PersonDetail, the header, title and default phone
    * are added; without one, only userId is sent. No task flags are added.
    */
   public static void openPersonChat(Context context, String userid, PersonDetail personTemp) {
      Intent intent = new Intent();
      intent.putExtra("userId", userid);
      if (personTemp != null) {
         intent.putExtra("header", personTemp);
         intent.putExtra("title", personTemp.name);
         intent.putExtra("defaultPhone", personTemp.defaultPhone);
      }
      intent.setClass(context, ChatActivity.class);
      context.startActivity(intent);
   }

   /**
    * Passes the message id and its text under extra_msgid and extra_translate.
    */
   public static void openVoiceToText(Activity activity, String msgId, String content) {
      Intent intent = new Intent();
      intent.putExtra("extra_msgid", msgId);
      intent.putExtra("extra_translate", content);
      intent.setClass(activity, VoiceChangeTextActivity.class);
      activity.startActivity(intent);
   }

   /**
    * Opens ChatActivity for a group with FLAG_ACTIVITY_CLEAR_TOP, as openGroupChat does, and
    * passes msgId and msgSendTime through unchanged.
    */
   public static void openChatAtMessage(Context context, String groupId, String msgId,
                                        String msgSendTime) {
      Intent intent = new Intent(context, ChatActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("groupId", groupId);
      intent.putExtra("msgId", msgId);
      intent.putExtra("msgSendTime", msgSendTime);
      context.startActivity(intent);
   }

   /**
    * The string is parsed as the data URI for WifiAutoSignSettingActivity. Uri.parse accepts any
    * string, so a malformed value reaches the activity unchanged.
    */
   public static void openWifiAutoSign(Context context, String paramString) {
      Intent intent = new Intent();
      intent.setClass(context, WifiAutoSignSettingActivity.class);
      intent.setData(Uri.parse(paramString));
      context.startActivity(intent);
   }

   /**
    * Only the first item is used, and only when it has an external id, which becomes the chat's
    * userId. If the item has a PersonInfo, it is converted into a PersonDetail seeded with the
    * same id to fill the header. Any exception is swallowed and nothing opens.
    */
   public static void openPersonChatFromList(Context context, List<ExtPersonItem> data) {
      if (data == null || data.isEmpty()) {
         return;
      }
      try {
         ExtPersonItem first = data.get(0);
         if (first == null) {
            return;
         }
         if (!TextUtils.isEmpty(first.extId)) {
            PersonInfo personInfo = first.personInfo;
            if (personInfo != null) {
               PersonDetail personTemp = new PersonDetail();
               personTemp.id = personInfo.id;
               PersonDetail person = personInfo.parserToPerson(personTemp);
               openPersonChat(context, first.extId, person);
            } else {
               openPersonChat(context, first.extId, null);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Ids that are empty or start with XT- or EXT_ are skipped with no feedback. The result comes
    * back to the fragment's onActivityResult with requestCode.
    */
   public static void openUserInfoForResult(Fragment fragment, PersonDetail detail, int requestCode) {
      if (detail != null && !StringUtils3.isEmpty(detail.id)) {
         if (!detail.id.startsWith("XT-")) {
            if (!detail.id.startsWith("EXT_")) {
               Intent intent = new Intent();
               intent.setClass(fragment.getContext(), XTUserInfoFragmentNewActivity.class);
               intent.putExtra("userId", detail.id);
               intent.putExtra("header", detail);
               fragment.startActivityForResult(intent, requestCode);
            }
         }
      }
   }

   /**
    * Opens a chat by user id with showMenu set, and with no header or title.
    */
   public static void openChatWithMenu(Activity activity, String userId) {
      Intent intent = new Intent();
      intent.setClass(activity, ChatActivity.class);
      intent.putExtra("userId", userId);
      intent.putExtra("showMenu", true);
      activity.startActivity(intent);
   }

   /**
    * Applies the same id checks as openUserInfoForResult, and also sets
    * intent_is_show_userinfo_bottom_operation to true.
    */
   public static void openUserInfoWithOperation(Fragment fragment, PersonDetail detail, int requestCode) {
      if (detail != null && !StringUtils3.isEmpty(detail.id)) {
         if (!detail.id.startsWith("XT-")) {
            if (!detail.id.startsWith("EXT_")) {
               Intent intent = new Intent();
               intent.setClass(fragment.getContext(), XTUserInfoFragmentNewActivity.class);
               intent.putExtra("userId", detail.id);
               intent.putExtra("header", detail);
               intent.putExtra("intent_is_show_userinfo_bottom_operation", true);
               fragment.startActivityForResult(intent, requestCode);
            }
         }
      }
   }
   /**
    * 打开群聊(通过群ID)
    */
   public static void openGroupChatById(final Activity activity,final String groupId) {

      // Clears the group's unread count, and opens its chat only when Cache holds the group; a
      // null id does nothing.
      if (groupId == null) {
         return;
      }
      // The unread clear waits 500 ms and then uses a new XTMessageDataHelper built on the
      // activity; it runs whether or not the chat ends up opening.
      AsyncRunner.execute(groupId, new AsyncCallback<String>() {
         @Override
         public void doInBackground(String groupId) throws AbsException {
            SystemClock.sleep(500L);
            XTMessageDataHelper dataHelper = new XTMessageDataHelper(activity, 0, null);
            dataHelper.clearUnreadCount(groupId);
         }

         @Override
         public void onFail(String t, AbsException exception) {
         }

         @Override
         public void onSuccess(String res) {
         }
      });
      // The Cache lookup goes through RxUtils.runAsync, and the chat is started from the consumer.
      // The two jobs are independent, so neither waits for the other. Example: a group id missing
      // from Cache still has its unread count cleared, but no chat opens.
      RxUtils.runAsync(new ObservableOnSubscribe<Boolean>() {
         @Override
         public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            e.onNext(Cache.getGroup(groupId) != null);
            e.onComplete();
         }
      }, new Consumer<Boolean>() {
         @Override
         public void accept(Boolean isOpen) throws Exception {
            if(!isOpen){
               return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("groupId", groupId);
            activity.startActivity(intent);
         }
      });
   }

   /**
    * Adds the forward origin (sender, source chat and send time) to a share item, in its fields
    * and in its JSON param, and may set intent_extra_extfriend to false on the intent. It acts
    * only on message types 2, 21, 25 and 23 with non-empty content, in a group whose id is
    * non-empty and does not contain one fixed group id. A null intent skips every change to
    * extras.
    */
   public static void attachForwardInfo(Context context, final SendMessageItem sendMessageItem, final Group group, RecMessageItem recMessageItem,@Nullable Intent intent) {
      boolean need = sendMessageItem.msgType == 2 ||
              sendMessageItem.msgType == 21 ||
              sendMessageItem.msgType == 25 ||
              sendMessageItem.msgType == 23;
      //需要添加转发人姓名
      if (need
              && !TextUtils.isEmpty(recMessageItem.content)
              && group != null
              && !TextUtils.isEmpty(group.groupId)
              && !group.groupId.contains("XT-0060b6fb-b5e9-4764-a36d-e3be66276586")) {
         // If the parsed message already carries a forwardPersonName, that origin is kept and only
         // the robot check in the else branch runs.
         TextMsgEntity entity = new TextMsgEntity(recMessageItem);
         if (TextUtils.isEmpty(entity.forwardPersonName)) {
            // A sender counts as a robot when MsgTypes.isRobotId says so, except for the fixed id
            // BOT-11000, which is handled like a person.
            boolean isBot = MsgTypes.isRobotId(recMessageItem.fromUserId) && !"BOT-11000".equals(recMessageItem.fromUserId);
            String forwardPersonName = null;
            String forwardPersonId = null;
            if (isBot) {
               RobotCtoModel robot = PlatformChatbotDao.getRobot(group.groupId, recMessageItem.fromUserId);
               forwardPersonName = robot != null ? robot.robotName : null;
               forwardPersonId = robot != null ? robot.getRobotId() : null;
               // For robots, external forwarding is disabled when the robot is not found or its
               // type is 0 or 1; other types leave the extra unchanged.
               if(intent!=null){
                  if(robot!=null){
                     if(robot.type == 0 || robot.type==1){
                        intent.putExtra("intent_extra_extfriend", false);
                     }
                  }else {
                     intent.putExtra("intent_extra_extfriend", false);
                  }
               }
            } else {
               PersonDetail personDetail;
               // In an external group, a message from the current user is labelled with the user's
               // own record, with userName as its name and the external id as its id. Otherwise
               // the sender comes from Cache and may be null.
               if (group.isExtGroup() && Me.get().isCurrentMe(recMessageItem.fromUserId)) {
                  personDetail = Me.get().getMe();
                  personDetail.name = Me.get().userName;
                  personDetail.id = Me.get().getExtId();
               } else {
                  personDetail = Cache.getPerson(recMessageItem.fromUserId);
               }
               forwardPersonName = personDetail != null ? personDetail.name : null;
               forwardPersonId = personDetail != null ? personDetail.id : null;
            }
            // Without a resolvable name, nothing is written and the item keeps its param
            // unchanged.
            if (!TextUtils.isEmpty(forwardPersonName)) {
               String forwardGroupName = group.groupName;
               // For a one-to-one chat (groupType 1), the group name is combined with the current
               // user's name through the forward_from_single_chat format string.
               if (group.groupType == 1) {
                  //单聊的情况 拼上我的名字
                  forwardGroupName = String.format(context.getString(R.string.forward_from_single_chat), forwardGroupName, Me.get().name);
               }
               sendMessageItem.forwardPersonName = forwardPersonName;
               sendMessageItem.forwardGroupName = forwardGroupName;
               sendMessageItem.forwardSendTime = recMessageItem.sendTime;
               sendMessageItem.forwardGroupId= recMessageItem.groupId;
               // When parseTimestamp returns -1, the numeric forwardSendTimestamp key is left out
               // below.
               long timestamp = TimeUtils.parseTimestamp(sendMessageItem.forwardSendTime);
               JSONObject object = null;
               JSONObject jsonObject = new JSONObject();
               // The new param keeps only desc, isAI, aiResult, interactiveCard and one nested
               // support object from the old param; every other key is dropped. If the old param
               // is empty or not valid JSON, only the forward keys are written.
               if (!TextUtils.isEmpty(sendMessageItem.param)) {
                  try {
                     object = new JSONObject(sendMessageItem.param);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
               }
               // optBoolean and optString give false and "" for missing keys, and JSONObject.put
               // with a null value leaves the key out. Example: an old param {"desc":[1],"x":2}
               // becomes {"desc":[1],"isAI":false,"aiResult":""} plus the forward keys, with x and
               // interactiveCard absent.
               if (object != null) {
                  JSONArray desc = object.optJSONArray("desc");
                  boolean isAI = object.optBoolean("isAI");
                  String aiResult = object.optString("aiResult");
                  JSONObject interactiveCard = object.optJSONObject("interactiveCard");
                  try {
                     jsonObject.put("desc",desc);
                     jsonObject.put("isAI",isAI);
                     jsonObject.put("aiResult",aiResult);
                     jsonObject.put("interactiveCard",interactiveCard);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
               try{
                  jsonObject.put("forwardPersonName", sendMessageItem.forwardPersonName);
                  jsonObject.put("forwardGroupName", sendMessageItem.forwardGroupName);
                  jsonObject.put("forwardGroupId", sendMessageItem.forwardGroupId);
                  jsonObject.put("forwardSendTime", sendMessageItem.forwardSendTime);
                  if(timestamp!=-1L){
                     jsonObject.put("forwardSendTimestamp", timestamp);
                  }
                  // A null forwardPersonId leaves this key out, because put with a null value
                  // removes the key.
                  jsonObject.put("forwardPersonId", forwardPersonId);
                  if (object != null) {
                     JSONObject param = object.optJSONObject("gardavexDevSupport");
                     if (param != null) {
                        jsonObject.put("gardavexDevSupport", param);
                     }
                  }
               }catch(JSONException e){
                  e.printStackTrace();
               }
               // Replaces the param as a whole, so it now holds only the kept keys and the forward
               // keys.
               sendMessageItem.param = jsonObject.toString();
            }
         }else{
            //转发人是机器人时，根据机器人类型决定是否禁止转发给外部好友
            if(intent != null && MsgTypes.isRobotId(entity.forwardPersonId)){
               // For a message already forwarded from a robot, external forwarding stays open
               // unless that robot is found with type 0 or 1. Unlike the first-time path above, an
               // unknown robot does not disable it.
               RobotCtoModel robot = PlatformChatbotDao.getRobot(group.groupId, entity.forwardPersonId);
               if(robot!=null){
                  if(robot.type == 0 || robot.type==1){
                     intent.putExtra("intent_extra_extfriend", false);
                  }
               }
            }
         }
      }
   }

   /**
    * Opens a chat with a person. personDetail must be non-null, since its id, name and flags are
    * read. A non-empty serviceEvent adds both customer-service extras, and menus, when given,
    * travel as shareObject. personDetail.menu goes through a Serializable cast, so its runtime
    * type must be serializable.
    */
   public static void openPersonChatWithShare(Activity activity, PersonDetail personDetail, String serviceEvent,ArrayList<Object> menus) {
      Intent intent = new Intent();
      if(!TextUtils.isEmpty(serviceEvent)){
         intent.putExtra("intent_eventdata_from_customer_service",serviceEvent);
         intent.putExtra("intent_is_from_customer_service",true);
      }
      intent.putExtra("userId", personDetail.id);
      intent.putExtra("personDetail", personDetail);
      intent.putExtra("title", personDetail.name);
      intent.putExtra("hasOpened", personDetail.hasOpened());
      intent.putExtra("defaultPhone", personDetail.defaultPhone);
      intent.putExtra("menu", (Serializable) personDetail.menu);
      if(menus!=null){
         intent.putExtra("shareObject",menus);
      }
      intent.setClass(activity, ChatActivity.class);
      activity.startActivity(intent);
   }

   /**
    * False when PrivacyConsentStore is disabled. Otherwise compares the package prefix of the top task
    * from getRunningTasks(1), which on current Android reports only the caller's own tasks. Any
    * exception, including an empty list, is logged and gives false.
    */
   public static boolean isAppTopActivity(Context mContext) {
      try {
         if (!PrivacyConsentStore.isEnabled()) {
            return false;
         }
         List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
         if (runningTaskInfos == null || !runningTaskInfos.get(0).topActivity.getPackageName().startsWith(mContext.getPackageName())) {
            return false;
         }
         return true;
      } catch (Exception ex) {
         Log.e("YzjApplication", "isClientTopActivy");
      }
      return false;
   }

   /**
    * A blank message id returns before anything runs. Otherwise ActivityUtils.beforeLeave runs on
    * the chat first, then GroupSettingActivity opens for result with request code 11, so the
    * result returns to this ChatActivity's onActivityResult.
    */
   public static void openImportantGroupSetting(ChatActivity activity, String groupId, String userId, boolean isSetName, String msgID) {
      if(!StringUtils3.isBlank(msgID)){
         ActivityUtils.beforeLeave(activity);
      }else{
         return;
      }
      Intent intent = new Intent();
      intent.setClass(activity, GroupSettingActivity.class);
      intent.putExtra("intent_is_from_saveto_importantgroup_by_message", true);
      intent.putExtra("intent_msgid", msgID);
      intent.putExtra("groupId", groupId);
      intent.putExtra("userId", userId);
      intent.putExtra("IsSetName", isSetName);
      activity.startActivityForResult(intent, 11);
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
   }

   /**
    * True only when the lock flag is exactly "1"; null or any other value counts as unlocked.
    */
   public static boolean isCompanyLocked() {
      return "1".equals(CompanyState.getInstance().getLockFlag());
   }

   /**
    * In personal space, more than one stored company leads to company selection; a single stored
    * company or none leads to the check-in guide light app. Inside a company, an admin whose team
    * has no sign group gets NeedGuideSignIn set and is sent to the guide; everyone else goes to
    * the daily attendance home.
    */
   private static void goToCheckIn(Activity activity,String msgId,MyCompanyDataHelper helper){
      if (
              UserPrefs.isPersonalSpace()){
         if (helper.queryAll().size()>1){
            CheckInNavigator.openCompanySelect(activity);
         }else
            LightAppUIHelper.goToApp(activity, "10710", activity.getString(R.string.mobile_checkin), UrlUtils.getFullUrl("/attendance-mobile/guide"));

      }else {
         if(Me.get().isAdmin() && TeamConfig.hasNoSignGroup()){
            UserPrefs.setNeedGuideSignIn(true);
            LightAppUIHelper.goToApp(activity, "10710", activity.getString(R.string.mobile_checkin), UrlUtils.getFullUrl("/attendance-mobile/guide"));
         }else{
            openDailyAttend(activity, msgId);
         }
      }
   }

   /**
    * Forwards messages straight into the given group without the picker. A null activity, a null
    * group or an empty list does nothing, and the casts below require activity to be an Activity.
    */
   public static void forwardGroupMessages(Context activity, List<RecMessageItem> forwardList, int forwardType, Group group) {
      if (activity == null || forwardList == null || forwardList.size() <= 0 || group == null) {
         return;
      }
      if(forwardList.size()==1){
         // A single voice message is refused. A single image item returns here, as in
         // forwardSingleMessage, with toast_47 shown only when the image is not cached.
         if(forwardList.get(0).msgType == 3){
            ToastUtils.show(activity, activity.getString(R.string.single_voice_msg_cannot_forward));
            return;
         }
         RecMessageItem recMessageItem = forwardList.get(0);
         SendMessageItem sendMessageItem;
         if (recMessageItem.msgType == 6) {
            sendMessageItem = SendMessageItem.fromNewsForShare(group.groupName, recMessageItem, forwardType, group);
         } else {
            sendMessageItem = SendMessageItem.fromRecMsgForShare(recMessageItem, forwardType);
            if (sendMessageItem.msgType == 4) {
               if (!ImageLoader.isImageCached(SendMessageItem.getMsgImageUrl(recMessageItem))) {
                  ToastUtils.show(activity, activity.getString(R.string.toast_47));
               }
               return;
            }
         }
         // With a null intent, only the item's forward fields change. shareToGroup then receives
         // group.groupId in its authorId slot, which it passes on as the source group of a merge.
         attachForwardInfo(activity, sendMessageItem, group, recMessageItem, null);
         shareToGroup((Activity)activity,sendMessageItem,group,null,group.groupId,group.groupName,group.groupType,false);
      }else {
         // This copy takes content, type, id, nickname and send time only; it does not take the
         // group id or forward type that forwardMessageList also copies.
         List<SendMessageItem> mergeItems = new ArrayList();
         for (int i = 0; i < forwardList.size(); i++) {
            SendMessageItem item = new SendMessageItem();
            RecMessageItem temp = forwardList.get(i);
            item.content = temp.content;
            item.msgType = temp.msgType;
            item.msgId = temp.msgId;
            item.name = temp.nickname;
            item.sendTime =temp.sendTime;
            mergeItems.add(item);
         }
         shareToGroup((Activity)activity,null,group,mergeItems,group.groupId,group.groupName,group.groupType,false);
      }

   }

   /**
    * A null company opens nothing; the company travels as a Serializable extra together with the
    * page it was opened from.
    */
   public static void openCompanyIntro(Activity activity, CompanyContact company,int from,String fromPage) {
      if (company == null) {
         return;
      }
      Bundle bundle = new Bundle();
      bundle.putInt("BUNDLE_FROM_TYPE", from);
      bundle.putString("BUNDLE_COMPANY_DETAILS_FROMWHERE", fromPage);
      bundle.putSerializable("BUNDLE_COMPANYCONTACT", company);
      startActivityWithExtras(activity, CompanyIntroduceActivity.class, bundle);
   }

   public static boolean isGifUri(Context activity, String imageUri) {
      if (imageUri == null) {
         return false;
      }
      if (imageUri.startsWith("content://")) {
         Uri uri = Uri.parse(imageUri);
         String drop_target = null;
         Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
         if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            drop_target = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
            if (drop_target != null && drop_target.toLowerCase().endsWith(".gif")) {
               return true;
            }
         }
         if (cursor != null) {
            cursor.close();
         }
      } else if (imageUri.toLowerCase().endsWith(".gif")) {
         return true;
      }
      return false;
   }

   /**
    * When a refresh is pending, refreshes the team's no-sign-group flag, then opens check-in
    * through goToCheckIn. Without a pending refresh, or in personal space, it goes straight to
    * goToCheckIn.
    */
   public static void checkSignGroupAndGoCheckIn(final Activity activity, final String msgId) {
      final MyCompanyDataHelper helper = new MyCompanyDataHelper(activity);
      if (UserPrefs.isForceRefreshSignGroup()) {
         // The refresh flag is cleared before the request is sent, so a failed request is not
         // retried on the next call.
         UserPrefs.setForceRefreshSignGroup(false);
         if (
                 UserPrefs.isPersonalSpace()) {
            goToCheckIn(activity, msgId, helper);
            return;
         }else{
            // Resetting the flag to false first means a failed request leaves it false.
            TeamConfig.setNoSignGroup(false);
            DAttendSignGroupCountRequest request = new DAttendSignGroupCountRequest(new Response.ResponseListener<JSONObject>(){
               @Override
               protected void onSuccess(JSONObject data) {
                  if(data!=null && data.optBoolean("success")){
                     try{
                        JSONObject jsonObject = data.getJSONObject("data");
                        if(jsonObject!=null){
                           // Example: {"success":true,"data":{"groupCount":0}} sets the flag true.
                           // A missing data object makes getJSONObject throw; the error is logged
                           // and the flag stays false. goToCheckIn runs after success and failure
                           // alike.
                           TeamConfig.setNoSignGroup(jsonObject.optInt("groupCount")==0);
                        }
                     }catch (Exception e){
                        Logger.log(e.getMessage());
                     }

                  }
                  goToCheckIn(activity, msgId, helper);
               }

               @Override
               protected void onFail(NetworkException exception) {
                  goToCheckIn(activity, msgId, helper);
               }
            });
            NetManager.getInstance().sendRequest(request);
         }
      } else {
         goToCheckIn(activity, msgId, helper);
      }
   }

   /**
    * Pre-fills CreateEnterpriseActivity. The phone is the bound phone, or the login account when
    * none is bound, and the stored session password is passed as an extra. The company name is
    * added only when non-empty.
    */
   public static void openCreateEnterprise(Activity activity, String companyName,String fromWhere) {
      Bundle data = new Bundle();
      String phone = UserPrefs.getBindPhone();
      data.putString("mPhone", StringUtils2.isEmpty(phone) ? UserPrefs.getLoginAccount() : phone);
      data.putString("password", SessionCredentials.getPassword());
      data.putString("is_first_create", "first");
      if (!TextUtils.isEmpty(companyName)) {
         data.putString("BUNDLE_CREATE_COMPANY_NAME", companyName);
      }
      data.putString("INTENT_FROMWHERE", fromWhere);
      startActivityWithExtras(activity, CreateEnterpriseActivity.class, data);
   }

   private static void openDailyAttend(final Activity context, final String msgId) {
      Intent intent = new Intent(context, DailyAttendHomePageActivity.class);
      // autosign is true only when msgId equals "autosign"; TextUtils.equals treats null as not
      // equal.
      intent.putExtra("autosign", TextUtils.equals(msgId, "autosign"));
      context.startActivity(intent);
   }

   /**
    * The file string is parsed as the data URI of FilePreviewActivity.
    */
   public static void openFilePreview(Context context, String file) {
      Intent intent = new Intent();
      intent.setClass(context, FilePreviewActivity.class);
      intent.setData(Uri.parse(file));
      context.startActivity(intent);
   }

   /**
    * CLEAR_TOP together with SINGLE_TOP brings an existing HomeMainFragmentActivity forward,
    * closes the screens above it and delivers this intent to its onNewIntent; NEW_TASK lets a
    * non-Activity context start it. The three bad_token_kick_out extras carry the kick-out, its
    * error text and whether user data was wiped.
    */
   public static void kickOutToHome(Context context,String error,boolean isUserInfoWiped){
      Intent intent = new Intent(context, HomeMainFragmentActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("bad_token_kick_out", true);
      intent.putExtra("bad_token_kick_out_error", error);
      intent.putExtra("bad_token_kick_out_is_user_info_wiped", isUserInfoWiped);
      context.startActivity(intent);
   }

   /**
    * Opens the company finder, with the origin under BUNDLE_COMPANY_DETAILS_FROMWHERE.
    */
   public static void openFindCompany(Activity activity, String from) {
      Bundle data = new Bundle();
      data.putString("BUNDLE_COMPANY_DETAILS_FROMWHERE", from);
      startActivityWithExtras(activity, FindCompanyActivity.class,data);
   }

   /**
    * Builds the contact picker for multi-forwarding, with forwardIntent carried inside it. In
    * personal space, the intent is marked intent_is_confirm_to_end and only returned, so the
    * caller must start it. Otherwise setFlags replaces its flags with CLEAR_TOP, and it is started
    * here and also returned. A null activity returns null.
    */
   public static Intent openMultiForwardSelect(Context activity, Intent forwardIntent) {
      if (activity == null) {
         return null;
      }
      Intent intent = new Intent();
      intent.putExtra("forward_multi_send", true);
      intent.setClass(activity, PersonContactsSelectActivity.class);
      intent.putExtra("intent_extra_extfriend", true);
      intent.putExtra("forward_multi_mode", true);
      intent.putExtra("share_to_other", true);
      intent.putExtra("intent_extra_from_chatting", true);
      intent.putExtra("forward_intent", forwardIntent);
      intent.putExtra("multi_forward_and_finish", true);
      if(UserPrefs.isPersonalSpace()){
         intent.putExtra("intent_is_confirm_to_end", true);
      }else {
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         activity.startActivity(intent);
      }
      return intent;
   }

   /**
    * Same as openFindCompany, but opens FindCompanySearchActivity.
    */
   public static void openFindCompanySearch(Activity activity, String from) {
      Bundle data = new Bundle();
      data.putString("BUNDLE_COMPANY_DETAILS_FROMWHERE", from);
      startActivityWithExtras(activity, FindCompanySearchActivity.class,data);
   }

   /**
    * Returns false when it has taken over the send by uploading local files, and true when the
    * caller should send the item itself. Image items (type 4) always upload their localPath, which
    * is also stored as the item's one-element filePath list.
    */
   private static boolean dispatchShareItem(Activity activity, SendMessageItem sendMessageItem, Group group, String authorId, boolean isShowMulti) {
      //special arrangements for share video&image
      if (sendMessageItem.msgType == 4) {
         String path = sendMessageItem.localPath;
         List<String> localFiles = new ArrayList();
         localFiles.add(path);
         sendMessageItem.filePath = localFiles;
         sendLocalFiles(localFiles, sendMessageItem.publicId, sendMessageItem.groupId, sendMessageItem.toUserId,
                 false, sendMessageItem, activity, group, authorId, isShowMulti);
         return false;
      }
      // Type 8 goes through the upload only when it is marked as video and has a file path list; a
      // type 8 item missing either returns true and is sent as an ordinary message.
      if (sendMessageItem.msgType == 8 && sendMessageItem.isVideo && sendMessageItem.filePath != null) {
         sendLocalFiles(sendMessageItem.filePath, sendMessageItem.publicId, sendMessageItem.groupId,
                 sendMessageItem.toUserId, sendMessageItem.isVideo, sendMessageItem, activity, group, authorId, isShowMulti);
         return false;
      }
      return true;
   }

   /**
    * With a URI, opens the home screen carrying it as data; without one, LoginHelper opens the
    * main screen. The caller is finished in both cases.
    */
   public static void openHomeWithUri(Activity activity, Uri uri) {
      if (uri != null) {
         Intent intent = new Intent(activity, HomeMainFragmentActivity.class);
         intent.setData(uri);
         activity.startActivity(intent);
      } else {
         LoginHelper.getInstance().openMain(activity);
      }
      activity.finish();
   }

   /**
    * Retargets the given intent, or a new empty one, at HomeMainFragmentActivity with
    * share_from_outer set, so any chat extras already in it reach the home screen. sendItemToGroup
    * and sendItemToPerson use this when no home instance exists.
    */
   public static void openHomeWithShare(Activity activity, Intent intent) {
      if (intent == null) {
         intent = new Intent();
      }
      intent.setClass(activity, HomeMainFragmentActivity.class);
      intent.putExtra("share_from_outer", true);
      activity.startActivity(intent);
   }

   public static void sendRecentContactsBroadcast(Context activity) {
      activity.sendBroadcast(new Intent("com.dornemex.xt.recent_contacts"));
   }

   /**
    * Uploads the files with the xuntong business type, then sends one message per uploaded result
    * through sendItemAndOpen. With isVideo set, the upload goes through sendVideoRx, which emits a
    * list; otherwise it goes through sendLocalFileRx, which emits single items.
    */
   private static void sendLocalFiles(List<String> filepath, String publicId, String groupId, String userId, boolean isVideo, SendMessageItem sendMessageItem, Activity activity, Group group, String authorId, boolean isShowMulti) {
      String url = FileUrlBuilder.build("xuntong");
      SendShareLocalFileRequest localFileRequest = new SendShareLocalFileRequest(null, url);
      localFileRequest.setFilePaths(filepath);
      localFileRequest.setBizType("xuntong");
      if (isVideo) {
         sendVideoRx(localFileRequest, publicId, groupId, userId, sendMessageItem, activity, group, authorId, isShowMulti).subscribe(new Consumer<List<SendMessageItem>>() {
            @Override
            public void accept(List<SendMessageItem> sendMessageItems) throws Exception {
               if(sendMessageItems!=null && sendMessageItems.size()>0){
                  // The video branch sends only when the original item has a group, user or public
                  // id. The file branch below checks the emitted item's own ids instead, because
                  // its lambda parameter shadows the outer sendMessageItem.
                  if (!StringUtils3.isBlank(sendMessageItem.groupId) || !StringUtils3.isBlank(sendMessageItem.toUserId) || !StringUtils3.isBlank(sendMessageItem.publicId))
                     for (int i = 0; i < sendMessageItems.size(); i++) {
                        sendItemAndOpen(sendMessageItems.get(i), activity, group, authorId, isShowMulti);
                     }
               }
            }
         });
      } else
         sendLocalFileRx(localFileRequest, publicId, groupId, userId, sendMessageItem, activity, group, authorId, isShowMulti).subscribe(new Consumer<SendMessageItem>() {
            @Override
            public void accept(SendMessageItem sendMessageItem) throws Exception {
               if(sendMessageItem==null){
                  return;
               }
               if (!StringUtils3.isBlank(sendMessageItem.groupId) || !StringUtils3.isBlank(sendMessageItem.toUserId) || !StringUtils3.isBlank(sendMessageItem.publicId)) {
                  sendItemAndOpen(sendMessageItem, activity, group, authorId, isShowMulti);
               }
            }
         });
   }

   /**
    * Returns true whenever the group is null or external, so only messages from an internal group
    * can be blocked. A type 7 message whose paramJson has customStyle 3 and an extUserId without
    * "ext" is blocked; a missing extUserId reads as "" and is also blocked. Example:
    * {"customStyle":3,"extUserId":"u1"} gives false, while "u1_ext" gives true. Unparsable JSON
    * falls through to the next check.
    */
   public static boolean canForwardToExternal(RecMessageItem item,Group group) {
      if(group!=null){
         if(!group.isExtGroup()){
            if(!TextUtils.isEmpty(item.paramJson)&&item.msgType==7){
               try {
                  JSONObject jsonObject = new JSONObject(item.paramJson);
                  int customStyle = jsonObject.optInt("customStyle");
                  if(customStyle==3) {
                     String extUserId = jsonObject.optString("extUserId");
                     if (!extUserId.contains("ext")) {
                        return false;
                     }
                  }
               } catch (JSONException e) {
               }
            }
            // An interactive card (type 25) is blocked when it is temporary or has a non-zero
            // forwardControl; an item that is not already an InteractiveCardMsgEntity is wrapped
            // first.
            if(item.msgType == 25){
               InteractiveCardMsgEntity entity;
               if(item instanceof InteractiveCardMsgEntity){
                  entity = (InteractiveCardMsgEntity) item;
               }else{
                  entity = new InteractiveCardMsgEntity(item);
               }
               if(entity.isTmpMsg() || entity.getForwardControl()!=0 ){
                  return false;
               }
            }
            return true;
         }
      }
      return true;
   }

   /**
    * When fromMe is true, a CompanyEvent is posted on the bus before the screen starts. setFlags
    * replaces all flags with CLEAR_TOP, and the caller is finished only when finish is true.
    */
   public static void openMyCompany(Activity activity, boolean ifNeedRefresh, boolean finish, boolean fromMe) {
      if (fromMe) {
         BusProvider.getBus().post(new CompanyEvent());
      }
      Intent intent = new Intent(activity, MyCompanyActivity.class);
      intent.putExtra("BUNDLE_MYCOMPANY_IFNEEDREFRESH", ifNeedRefresh);
      intent.putExtra("BUNDLE_MYCOMPANY_FROMMe", fromMe);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
      if (finish) {
         activity.finish();
      }
   }

   /**
    * Sends one item through NetClient.send, reads the response as soon as that call returns, and
    * copies the result onto the item. If the activity is finishing, nothing more happens.
    */
   private static void sendItemAndOpen(final SendMessageItem sendMessageItem, final Activity activity,
                                       Group group, final String authorId, boolean isShowMulti) {
      final SendMessageRequest req = new SendMessageRequest();
      req.setItem(sendMessageItem);
      final SendMessageResponse resp = new SendMessageResponse();
      NetClient.send(req, resp);
      resp.applyTo(sendMessageItem);
      if (ActivityUtils.isFinishing(activity)) return;
      if (resp.isOk()) {
         // With isShowMulti set, the chat is not opened, but the caller is still finished and the
         // finish broadcast still goes out.
         if (!isShowMulti) {
            Intent intent = new Intent();
            intent.setClass(activity, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Without a group, the chat opens by the author's user id with the response's group
            // id. With a group, isCreate is set and a single participant becomes userId, so
            // group.paticipant must be non-null here.
            if (group == null) {
               PersonDetail person = Cache.getPerson(authorId);
               intent.putExtra("groupId", resp.getGroupId());
               intent.putExtra("userId", authorId);
               intent.putExtra("header", person);
               if (person != null) {
                  intent.putExtra("title", person.name);
                  intent.putExtra("hasOpened", person.hasOpened);
                  intent.putExtra("defaultPhone", person.defaultPhone);
               }
               activity.startActivity(intent);

            } else {
               intent.putExtra("isCreate", true);
               intent.putExtra("groupId", group.groupId);
               intent.putExtra("header", group);
               intent.putExtra("title", group.groupName);
               if (group.paticipant.size() == 1) {
                  intent.putExtra("userId", ((PersonDetail) group.paticipant.get(0)).id);
               }
               activity.startActivity(intent);
            }
         }
         activity.finish();
         // please_finish_yourself is broadcast through the application context after finish() has
         // been requested on this activity.
         AppContextHolder.get().sendBroadcast(new Intent("please_finish_yourself"));
      } else {
         // A failure shows ext_351, or ext_352 when the group is banned.
         String resultText = activity.getString(R.string.ext_351);
         if (group != null) {
            if (group.isGroupBanned()) {
               resultText = activity.getString(R.string.ext_352);
            }
         }
         ToastUtils.show(activity, resultText);
      }

   }

   /**
    * Opens MyCompanyActivity with refresh on, fromMe off and the from-login flag set, replaces its
    * flags with CLEAR_TOP, then finishes the caller.
    */
   public static void openMyCompanyFromLogin(Activity act) {
      Intent intent = new Intent(act, MyCompanyActivity.class);
      intent.putExtra("BUNDLE_MYCOMPANY_IFNEEDREFRESH", true);
      intent.putExtra("BUNDLE_MYCOMPANY_FROMMe", false);
      intent.putExtra("BUNDLE_COM_FROM_LOGIN", true);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      act.startActivity(intent);
      act.finish();
   }

   /**
    * A lighter clear than logout: it empties the send cache, session data and event cache, resets
    * contact sync and marks the user logged out. It does not clear the preference stores, files or
    * databases that logout clears.
    */
   public static void logoutCleanup(){
      SendMessageCache.clear();
      AppPrefs.setLoggedIn(false);
      ContactSync.getInstance().reset();
      SessionData.clear();
      EventCache.getInstance().clear();
   }

   /**
    * Shows a dialog rather than a toast, and returns true when the company is locked so the caller
    * stops, as openInviteColleague does.
    */
   public static boolean checkForbiddenAndToast(Activity activity) {
      if (isCompanyLocked()) {
         DialogUtils.showDefaultNormalDialog(activity, null,
                 ResourceUtils.getString(R.string.intent_tools_1),
                 ResourceUtils.getString(R.string.btn_dialog_ok), null);
         return true;
      }
      return false;
   }

   /**
    * Opens MyCompanyActivity for result, with fromWhere under mefragment_right_name; no flags are
    * set and the caller is not finished here.
    */
   public static void openMyCompanyForResult(Activity activity, boolean ifNeedRefresh, boolean finish,
                                             boolean fromMe, String fromWhere, int requestCode) {
      Intent intent = new Intent(activity, MyCompanyActivity.class);
      intent.putExtra("BUNDLE_MYCOMPANY_IFNEEDREFRESH", ifNeedRefresh);
      intent.putExtra("BUNDLE_MYCOMPANY_FROMMe", fromMe);
      intent.putExtra("mefragment_right_name",fromWhere);
      activity.startActivityForResult(intent, requestCode);
   }

   /**
    * Shares a web page as a type 7 item, with text as its content and a JSON param of app name,
    * content, title, page URL and thumbnail URL. A null string leaves its key out of the param.
    * not_finish_itself is set, and the picker's result returns to requestCode.
    */
   public static void shareWebpage(Activity activity, String text, String appName, String title, String content, String webpageUrl, String thumbUrl, int requestCode) {
      Intent intent = new Intent(activity, ForwardingSelectActivity.class);
      SendMessageItem sendMessageItem;
      sendMessageItem = new SendMessageItem();
      sendMessageItem.msgType = 7;
      sendMessageItem.content = text;
      JSONObject param = new JSONObject();
      try {
         param.put("appName", appName);
         param.put("content", content);
         param.put("title", title);
         param.put("webpageUrl", webpageUrl);
         param.put("thumbUrl", thumbUrl);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      sendMessageItem.param = param.toString();
      intent.putExtra("ShareMsg", sendMessageItem);
      intent.putExtra("ActionType", 1);
      intent.putExtra("not_finish_itself", true);
      activity.startActivityForResult(intent, requestCode);
   }

   /**
    * A locked company gets the lock dialog and stops here. Admins, or anyone when the invite flag
    * is "1", reach InviteColleagueActivity with IsAdmin and fromwhere; everyone else gets the
    * invite dialog.
    */
   public static void openInviteColleague(Activity activity,String fromWhere) {
      if (checkForbiddenAndToast(activity)) {
         return;
      }
      boolean isAdmin = Me.get().isAdmin();
      String inviter = InviteSettings.getInstance().getInviteFlag();
      if (isAdmin || "1".equals(inviter)) {
         Bundle bundle = new Bundle();
         bundle.putBoolean("IsAdmin",Me.get().isAdmin());
         bundle.putString("fromwhere",fromWhere);
         IntentLauncher.startActivityWithExtras(activity, InviteColleagueActivity.class, bundle);
      } else showInviteDialog(activity);
   }

   /**
    * Does nothing for a finishing activity; from_activity carries the caller's simple class name.
    */
   public static void openColleagueOrgNull(Activity activity,boolean isadmin,String targetOrgId,String content) {
      if (ActivityUtils.isFinishing(activity))
         return;
      Intent intent = new Intent();
      intent.setClass(activity, XTColleagueOrgNullActivity.class);
      intent.putExtra("IsAdmin", isadmin);
      intent.putExtra("ParentOrgId", targetOrgId);
      intent.putExtra("TipsContent", content);
      intent.putExtra("from_activity", activity.getClass().getSimpleName());
      activity.startActivity(intent);
   }

   /** 启动聊天选择界面 */
   public static void openShareChoice(Activity activity, Group group) {
      if (activity == null) {
         return;
      }
      // getIntent returns the activity's own Intent, not a copy, so the extras and class set here
      // stay on the caller's intent afterwards. group and its participant list must be non-null.
      // userId is first set to "" and then replaced by the only participant when there is exactly
      // one.
      Intent intent = activity.getIntent();
      intent.putExtra("userId", "");
      intent.putExtra("groupId", group.groupId);
      if (group.paticipant.size() == 1) {
         intent.putExtra("userId", group.paticipant.get(0).id);
      }
      intent.setClass(activity, DialogShareChoiceActivity.class);
      // The result comes back with request code 1, and the transition is a fade.
      activity.startActivityForResult(intent, 1);
      activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

   }
   /**
    * Opens NewMsgActivity with ShowType as its only extra.
    */
   public static void openNewMessageByType(Activity activity, int showType) {
      Bundle bundle = new Bundle();
      bundle.putInt("ShowType", showType);
      startActivityWithExtras(activity,NewMsgActivity.class,bundle);
   }

   /**
    * Does nothing unless a single item or a non-empty merge list is given; when both are given,
    * the single item is sent. A merge list of one item is sent as an ordinary message. For longer
    * lists, authorId becomes the merge request's source group id and userId is null, so the merged
    * record goes to group.
    */
   public static void shareToGroup(final Activity activity, SendMessageItem sendMessageItem, Group group, final List<SendMessageItem> mergeItems,
                                   String authorId, String title, int groupType,boolean isShowMulti) {
      if (sendMessageItem == null && (mergeItems == null || mergeItems.size() <= 0)) {
         return;
      }
      if (sendMessageItem != null) {
         sendItemToGroup(activity, sendMessageItem, group,isShowMulti);
      } else {
         if (mergeItems.size() == 1) {
            sendItemToGroup(activity, mergeItems.get(0), group,isShowMulti);
         } else {
            //send merged messages
            sendMergedMessages(activity, mergeItems, group,authorId,null,title,groupType);
         }
      }
   }

   /**
    * Stores the new count and posts ColleagueUnreadEvent when no time is stored yet (zero or less)
    * or when updateTime is newer. The stored time is then overwritten with updateTime in every
    * case. Example: with 100 stored and an update time of 90, the count stays unchanged and 90 is
    * stored.
    */
   public static void updateColleagueUnread(long updateTime,int unreadCount) {
      long local = TeamConfig.getLong("colleague_unread_update_time");
      if (local <= 0L) {
         TeamConfig.setInt("colleague_unread_count", unreadCount);
         BusProvider.post(new ColleagueUnreadEvent());
      } else if (updateTime > local) {
         TeamConfig.setInt("colleague_unread_count", unreadCount);
         BusProvider.post(new ColleagueUnreadEvent());

      }
      TeamConfig.putLong("colleague_unread_update_time", updateTime);
   }

   /**
    * A null intent is ignored; any other is started with no added flags.
    */
   public static void startIntentIfNotNull(Context context, Intent intent) {
      if (intent == null) {
         return;
      }
      context.startActivity(intent);
   }

   /**
    * Does nothing without a person id, or when both the single item and the merge list are null.
    * When both are given, the single item is sent, and one merge item is sent as a plain message.
    * Any other list, including an empty non-null one, goes to sendMergedMessages with groupId as
    * the source group and the person as the receiver.
    */
   public static void shareToPerson(final Activity activity, SendMessageItem sendMessageItem, String personId,
                                    List<SendMessageItem> mergeItems,String groupId,String title,int groupType,boolean isShowMulti) {
      if (personId == null) {
         return;
      }
      if(sendMessageItem==null&&mergeItems==null) {
         return;
      }
      if(sendMessageItem!=null) {
         sendItemToPerson(activity, sendMessageItem, personId,isShowMulti);
      }else{
         if(mergeItems.size()==1) {
            sendItemToPerson(activity, mergeItems.get(0), personId,isShowMulti);
         }else {
            //send merged messages
            sendMergedMessages(activity, mergeItems,null,groupId,personId,title,groupType);
         }
      }
   }

   /**
    * data is parsed as the picker's data URI.
    */
   public static void openPersonContactsWithData(Context c, String data) {
      Intent intent = new Intent();
      intent.setClass(c, PersonContactsSelectActivity.class);
      intent.setData(Uri.parse(data));
      c.startActivity(intent);
   }

   /**
    * dispatchShareItem handles image and video uploads first. Any other item is sent from
    * AsyncRunner's background step, and the result is handled in onSuccess. group must be
    * non-null.
    */
   public static void sendItemToGroup(final Activity activity, final SendMessageItem sendMessageItem,
                                      final Group group, final boolean isShowMulti) {
      if (!dispatchShareItem(activity, sendMessageItem, group, "",isShowMulti)) {
         return;
      }
      AsyncCallback<Object> asyncCallback = new AsyncCallback<Object>() {
         // A new response object is made for each call; doInBackground fills it and onSuccess
         // reads it.
         SendMessageResponse resultResp = new SendMessageResponse();

         @Override
         public void doInBackground(Object t) throws AbsException {
            // The target is always the group's id; a group with exactly one participant also gets
            // that person as toUserId.
            sendMessageItem.groupId = group.groupId;
            if (group.paticipant != null && group.paticipant.size() == 1) {
               sendMessageItem.toUserId = group.paticipant.get(0).id;
            }
            // A voice item (type 3) sends the file named by the bundle's Voice entry, or localPath
            // when that entry is empty.
            if (sendMessageItem.msgType == 3) {
               String voiceFile = sendMessageItem.getBundle().getString("Voice");
               if (TextUtils.isEmpty(voiceFile)) {
                  voiceFile = sendMessageItem.localPath;
               }
               SendFileMessageRequest request = new SendFileMessageRequest(sendMessageItem, voiceFile);
               NetClient.send(request, resultResp);
            } else if (sendMessageItem.msgType == 4) {
               NetClient.send(new SendFileMessageRequest(sendMessageItem, sendMessageItem.localPath), resultResp);
            } else {
               // With no group, user or public id, the item is not sent and a toast asks for a
               // target; after the assignment above, this can only happen when the group's id is
               // blank.
               if(StringUtils3.isBlank(sendMessageItem.groupId) && StringUtils3.isBlank(sendMessageItem.toUserId) && StringUtils3.isBlank(sendMessageItem.publicId)){
                  Toasts.show(AppContext.get(), ResourceUtils.getString(R.string.ext_272));
               }else{
                  SendMessageRequest req = new SendMessageRequest();
                  req.setItem(sendMessageItem);
                  NetClient.send(req, resultResp);
               }
            }
            // Runs after every branch, including the one that sent nothing.
            resultResp.applyTo(sendMessageItem);
         }

         @Override
         public void onSuccess(Object t) {
            // A finishing activity skips everything, including the ShareEvent.
            if (ActivityUtils.isFinishing(activity)) return;
            // The ShareEvent is posted before the result is checked, so listeners also hear about
            // failed sends.
            ShareEvent shareItem = new ShareEvent();
            shareItem.setItem(sendMessageItem);
            BusProvider.post(shareItem);
            if (resultResp.isOk()) {
               if(!isShowMulti) {
                  Intent intent = new Intent();
                  intent.putExtra("groupId", group.groupId);
                  intent.putExtra("header", group);
                  intent.putExtra("title", group.groupName);
                  if (group.paticipant != null && group.paticipant.size() == 1) {
                     intent.putExtra("userId", ((PersonDetail) group.paticipant.get(0)).id);
                  }
                  // When HomeMainFragmentActivity has no instance, the chat extras go through
                  // openHomeWithShare; otherwise ChatActivity is started directly with CLEAR_TOP.
                  if (HomeMainFragmentActivity.getInstance() == null) {
                     IntentLauncher.openHomeWithShare(activity, intent);
                  } else {
                     intent.setClass(activity, ChatActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     activity.startActivity(intent);
                  }
               }
               // RESULT_OK and finish apply whether or not the chat was opened, and both
               // broadcasts follow.
               activity.setResult(Activity.RESULT_OK);
               activity.finish();
               AppContextHolder.get().sendBroadcast(new Intent(
                       "please_finish_yourself"));
               ResourceUtils.getContext().sendBroadcast(
                       new Intent("finish_thirstIntent_to_personcontactivity"));
            } else {
               String resultText = activity.getString(R.string.ext_351);
               if (group != null) {
                  if (group.isGroupBanned()) {
                     resultText = activity.getString(R.string.ext_352);
                  }
               }
               ToastUtils.show(activity,resultText);
            }
         }

         @Override
         public void onFail(Object t, AbsException exception) {
            // A background failure shows toast_48 without consulting the response object.
            ToastUtils.show(activity,activity.getString(R.string.toast_48));
         }
      };
      AsyncRunner.execute(null, asyncCallback);
   }

   /**
    * Compares the times as strings with compareTo, which is lexicographic. With no cached person
    * update time, the result is just PersonSyncChecker.check() == 0. Otherwise time must also sort
    * after the cached key, and must then be non-null. Example: "9".compareTo("10") is positive, so
    * the strings must share one fixed-width format for this to follow time order.
    */
   public static boolean isCompanySettingEnabled(Context ctx, String time) {
      String key = Cache.getPersonLastUpdateTime();
      boolean res;
      if (StringUtils2.isEmpty(key)) {
         res = PersonSyncChecker.check() == 0;
      } else {
         res = time.compareTo(key) > 0 && PersonSyncChecker.check() == 0;
      }
      return res;
   }

   /**
    * Skips ids that are empty or start with XT- or EXT_, and also skips a person whose hasOpened
    * is negative.
    */
   public static void openUserInfo(Activity activity, PersonDetail personTemp) {
      if (personTemp != null && !StringUtils3.isEmpty(personTemp.id)) {
         if (!personTemp.id.startsWith("XT-")) {
            if (!personTemp.id.startsWith("EXT_")) {
               if(personTemp.hasOpened<0){
                  return;
               }
               Intent intent = new Intent();
               intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
               intent.putExtra("userId", personTemp.id);
               intent.putExtra("header", personTemp);
               activity.startActivity(intent);
            }
         }
      }
   }

   /**
    * The person version of sendItemToGroup: toUserId becomes personId, and the chat opens with the
    * response's group id. Failures show ext_351 with no banned-group check, and background
    * failures show toast_49.
    */
   private static void sendItemToPerson(final Activity activity, final SendMessageItem sendMessageItem, final String personId, final boolean isShowMulti) {
      if (!dispatchShareItem(activity, sendMessageItem, null, personId, isShowMulti)) {
         return;
      }
      AsyncRunner.execute(null, new AsyncCallback<Object>() {
         SendMessageResponse resultResp = new SendMessageResponse();

         @Override
         public void doInBackground(Object t) throws AbsException {
            // Sets the receiver before sending. Any groupId already on the item is kept, so an
            // item carrying both is sent with both.
            sendMessageItem.toUserId = personId;
            if (sendMessageItem.msgType == 3) {//语音
               String voiceFile = sendMessageItem.getBundle().getString("Voice");
               if (TextUtils.isEmpty(voiceFile)) {
                  voiceFile = sendMessageItem.localPath;
               }
               SendFileMessageRequest request = new SendFileMessageRequest(sendMessageItem, voiceFile);
               NetClient.send(request, resultResp);
            } else if (sendMessageItem.msgType == 4) {

               NetClient.send(new SendFileMessageRequest(sendMessageItem, sendMessageItem.localPath), resultResp);
            } else {
               if(StringUtils3.isBlank(sendMessageItem.groupId) && StringUtils3.isBlank(sendMessageItem.toUserId) && StringUtils3.isBlank(sendMessageItem.publicId)){
                  Toasts.show(AppContext.get(), ResourceUtils.getString(R.string.ext_272));
               }else{
                  SendMessageRequest req = new SendMessageRequest();
                  req.setItem(sendMessageItem);
                  NetClient.send(req, resultResp);
               }
            }

            resultResp.applyTo(sendMessageItem);
         }

         @Override
         public void onSuccess(Object t) {
            if (ActivityUtils.isFinishing(activity)) return;
            ShareEvent shareItem = new ShareEvent();
            shareItem.setItem(sendMessageItem);
            BusProvider.post(shareItem);
            if (resultResp.isOk()) {
               if (!isShowMulti) {
                  Intent intent = new Intent();
                  PersonDetail person = Cache.getPerson(personId);
                  intent.putExtra("groupId", resultResp.getGroupId());
                  intent.putExtra("userId", personId);
                  intent.putExtra("header", person);
                  if (person != null) {
                     intent.putExtra("title", person.name);
                     intent.putExtra("hasOpened", person.hasOpened);
                     intent.putExtra("defaultPhone", person.defaultPhone);
                  }
                  if (HomeMainFragmentActivity.getInstance() == null) {
                     IntentLauncher.openHomeWithShare(activity, intent);
                  } else {
                     intent.setClass(activity, ChatActivity.class);
                     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     activity.startActivity(intent);
                  }
               }
               activity.setResult(Activity.RESULT_OK);
               activity.finish();
               AppContextHolder.get().sendBroadcast(new Intent(
                       "please_finish_yourself"));
               ResourceUtils.getContext().sendBroadcast(
                       new Intent("finish_thirstIntent_to_personcontactivity"));
            } else {
               String resultText = ResourceUtils.getString(R.string.ext_351);
               ToastUtils.show(activity, resultText);
            }
         }

         @Override
         public void onFail(Object t, AbsException exception) {
            ToastUtils.show(activity, activity.getString(R.string.toast_49));
         }
      });
   }

   /**
    * Syncs public accounts when no local time is stored, or when lastupdatetime sorts after it as
    * a string; lastupdatetime must then be non-null. The stored time is not written here.
    */
   public static void updatePublicAccountTime(String lastupdatetime, String me_lastupdatetime) {
      String time = UserPrefs.getPublicAccoutLastUpdateTime();
      if (StringUtils2.isEmpty(time)) {
         MessageSyncManager.getInstance().syncPublicAccounts(lastupdatetime, me_lastupdatetime);
      } else if (lastupdatetime.compareTo(time) > 0) {//云平台最后修改时间大于本地时间
         MessageSyncManager.getInstance().syncPublicAccounts(lastupdatetime, me_lastupdatetime);
      }

   }

   /**
    * Same checks as openUserInfo, plus the isLinkSpaceGroup extra.
    */
   public static void openUserInfoLinked(Activity activity, PersonDetail data, boolean isLinked) {

      if (data != null && !StringUtils3.isEmpty(data.id)) {
         if (!data.id.startsWith("XT-")) {
            if (!data.id.startsWith("EXT_")) {
               if(data.hasOpened<0){
                  return;
               }
               Intent intent = new Intent();
               intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
               intent.putExtra("userId", data.id);
               intent.putExtra("header", data);
               intent.putExtra("isLinkSpaceGroup", isLinked);
               activity.startActivity(intent);
            }
         }
      }
   }

   /**
    * Shows a dialog that cannot be cancelled and has one positive button, which opens app entity
    * "2" through AppEntityLoader.
    */
   public static void showInviteDialog(final Activity activity) {
      new CommonDialog.Builder(activity)
              .setMessage(ResourceUtils.getString(R.string.intent_tools_3))
              .setPositiveButton(R.string.intent_tools_4,
                      new MyDialogBase.DialogClickListener() {

                         @Override
                         public void onClick(View view) {
                            AppEntityLoader.open(activity, "2");
                         }
                      }
              )
              .setCancelable(false)
              .show();
   }

   /**
    * Skips ids that are empty or start with XT- or EXT_; only userId is sent, with no header.
    */
   public static void openUserInfoById(Activity activity, String userId) {
      if (StringUtils3.isEmpty(userId)) {
         return;
      }
      if (userId.startsWith("XT-")) {
         return;
      }
      if (userId.startsWith("EXT_")) {
         return;
      }
      Intent intent = new Intent();
      intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
      intent.putExtra("userId", userId);
      activity.startActivity(intent);
   }

   /**
    * The profile of an external person or public account (ids starting with XT-, EXT_ or XT_),
    * which openUserInfoById does not open.
    */
   public static void openExtPersonDetail(Activity activity, String userId) {
      if (StringUtils3.isEmpty(userId)) {
         return;
      }
      Intent intent = new Intent();
      intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
      intent.putExtra("userId", userId);
      activity.startActivity(intent);
   }

   public static void updateTodoNotice(long updateTime) {
      long local = TeamConfig.getLong("todo_notice_updatetime");
      if (local <= 0L) {
         MessageSyncManager.getInstance().selectTodoNotices(updateTime);
      } else if (updateTime > local) {
         MessageSyncManager.getInstance().selectTodoNotices(updateTime);
      }
   }

   /**
    * Like openUserInfoById, but sends a header. The hasOpened check applies only when the header
    * is a PersonDetail, and the slide-in animation follows startActivity.
    */
   public static void openUserInfoWithHeader(Activity activity, String userId, HeaderController.Header header) {
      if (StringUtils3.isEmpty(userId)) {
         return;
      }
      if (userId.startsWith("XT-")) {
         return;
      }
      if (userId.startsWith("EXT_")) {
         return;
      }
      if(header instanceof PersonDetail) {
         if (((PersonDetail) header).hasOpened < 0) {
            return;
         }
      }
      Intent intent = new Intent();
      intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
      intent.putExtra("userId", userId);
      intent.putExtra("header", header);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
   }

   /**
    * Fetches person records for a group synchronously and stores them in PersonCacheDao. External
    * groups use ExtPersonsRequest and others use PersonsRequest, with the ids sent as one JSON
    * array string such as ["a","b"]. A null or empty list, or a failed response, changes nothing;
    * group must be non-null.
    */
   public static void fetchPersonsForGroup(Group group, List<String> persons) {
      if(persons!=null && !persons.isEmpty()){
         JSONArray array = new JSONArray(persons);
         if(array.length()<=0){
            return;
         }
         BaseOpenRequest request;
         PersonsResponse response;
         if(GroupDataUtils.isExtGroup(group.groupId)){
            request = new ExtPersonsRequest();
            response = new ExtPersonsResponse();
            ((ExtPersonsRequest) request).personIds = array.toString();
         }else{
            request = new PersonsRequest();
            response = new PersonsResponse();
            ((PersonsRequest) request).personIds = array.toString();
         }
         NetClient.send(request,response);
         if(response.isOk()){
            List<PersonInfo> personInfos = response.persons;
            if(personInfos!=null && !personInfos.isEmpty()){
               List<PersonDetail> personDetails = new ArrayList<>();
               for(PersonInfo item:response.persons){
                  // Null entries are skipped, and each remaining entry is converted with
                  // parserToPerson(null). The saved list is marked external or not by the same
                  // group test.
                  if(item!=null) {
                     personDetails.add(item.parserToPerson(null));
                  }
               }
               PersonCacheDao.getInstance().saveListDefault(personDetails, GroupDataUtils.isExtGroup(group.groupId));
            }
         }
      }
   }

   /**
    * Posts DisplayNumberEvent when no time is stored or when updateTime is newer, then stores
    * updateTime in every case.
    */
   public static void updateYzjDisplayNumber(long updateTime) {
      long local = UserPrefs.getYZJDisplayNumberUpdateTime();
      if (local <= 0L) {
         BusProvider.post(new DisplayNumberEvent());
      } else if (updateTime > local) {
         BusProvider.post(new DisplayNumberEvent());
      }
      UserPrefs.setYZJDisplayNumberUpdateTime(updateTime);
   }

   /**
    * Applies the same id checks as openUserInfoById, opens the profile, then finishes the caller
    * 200 ms later on the main looper.
    */
   public static void openUserInfoFinishDelayed(final Activity activity, String userId) {
      if (StringUtils3.isEmpty(userId)) {
         return;
      }
      if (userId.startsWith("XT-")) {
         return;
      }
      if (userId.startsWith("EXT_")) {
         return;
      }
      Intent intent = new Intent();
      intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
      intent.putExtra("userId", userId);
      activity.startActivity(intent);
      activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
         @Override
         public void run() {
            activity.finish();
         }
      },200);
   }

   /**
    * Builds the type 16 record message for a merge. It holds the group id when a group is given,
    * the current user as toUserId, ext_345 as content, and a param with the response's mergeId, a
    * title and a preview. sendItemToGroup overwrites toUserId only for one-participant groups,
    * while sendItemToPerson overwrites it every time.
    */
   private static SendMessageItem buildMergeMessage(Group group, String title, MergeMessageResponse response, List<SendMessageItem> mergeItems, int groupType) {
      SendMessageItem sendMessageItem = new SendMessageItem();
      if(group!=null) {
         sendMessageItem.groupId = group.groupId;
      }
      sendMessageItem.toUserId = Me.get().userId;
      sendMessageItem.msgType = 16;
      sendMessageItem.content = ResourceUtils.getString(R.string.ext_345);
      try {
         JSONObject param = new JSONObject();
         param.put("mergeId", response.mergeId);
         // groupType 1 uses ext_346 with the chat title and the current user's name; other types
         // use ext_348 with the title only.
         if(groupType==1){
            param.put("title",String.format(ResourceUtils.getString(R.string.ext_346),title,Me.get().name));
         }else{
            param.put("title",String.format(ResourceUtils.getString(R.string.ext_348), title));
         }
         String content = "";
         // The preview holds at most the first three items as "name: content" lines; line breaks
         // are removed from the content, and empty names are replaced by the current user's name.
         // Both changes are written back onto the items. Example: for a user named Me, items
         // A/"hi\nthere" and ""/"ok" give "A: hithere\nMe: ok\n". Each of these items needs
         // non-null content.
         for(int i=0;i<mergeItems.size()&&i<3;i++){
            if(TextUtils.isEmpty(mergeItems.get(i).name)){
               mergeItems.get(i).name = Me.get().name;
            }
            mergeItems.get(i).content = mergeItems.get(i).content.replace("\n","");
            content = content + mergeItems.get(i).name + ": " + mergeItems.get(i).content + "\n";
         }
         param.put("content",content);
         sendMessageItem.param = param.toString();
      } catch (JSONException e) {
      }
      return sendMessageItem;
   }

   /**
    * Same checks as openUserInfo, with the result returned to requestCode.
    */
   public static void openUserInfoResult(Activity activity,PersonDetail data,int requestCode){
      if (data != null && !StringUtils3.isEmpty(data.id)) {
         if (!data.id.startsWith("XT-")) {
            if (!data.id.startsWith("EXT_")) {
               if(data.hasOpened<0){
                  return;
               }
               Intent intent = new Intent();
               intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
               intent.putExtra("userId", data.id);
               intent.putExtra("header", data);
               activity.startActivityForResult(intent,requestCode);
            }
         }
      }
   }

   /**
    * Fetches external person records synchronously and caches them as external. Returns true for
    * null or empty input and for any successful response, even one with no persons; returns false
    * only when the response is not ok. positionHashMap may be null and is passed to
    * formatPersonDetails.
    */
   public static boolean fetchPersonsByIds(List<String> personIds,@Nullable Map<String,String> positionHashMap){
      if(personIds!=null && !personIds.isEmpty()){
         JSONArray ids = new JSONArray(personIds);
         if(ids.length()<=0){
            return true;
         }
         ExtPersonsRequest request= new ExtPersonsRequest();
         ExtPersonsResponse response = new ExtPersonsResponse();
         request.personIds = ids.toString();
         NetClient.send(request,response);
         if(response.isOk()){
            if(CollectionUtils.isNotEmpty(response.persons)) {
               List<PersonDetail> personDetails = UserInfoUpdateHelper.formatPersonDetails(response.persons, positionHashMap);
               PersonCacheDao.getInstance().saveListDefault(personDetails, true);
            }
            return true;
         }
         return false;
      }
      return true;
   }

   /**
    * Calls the callback version with no completion callback.
    */
   public static void sendMergedMessages(final Activity activity, final List<SendMessageItem> mergeItems,Group group, String groupId,String userId,String title,int groupType){
      sendMergedMessages(activity, mergeItems, group, groupId, userId, title, groupType, null);
   }

   /** The same; merged (when given) hears once the merge is made and its record message goes out, or why it failed. */
   public static void sendMergedMessages(final Activity activity, final List<SendMessageItem> mergeItems,Group group, String groupId,String userId,String title,int groupType,
                                         final Callbacks.SimpleCallback merged){
      // Message ids are collected in list order for the merge request; buildMergeMessage later
      // reads mergeList, the list from MergeMessageHelper.copyList, rather than mergeItems.
      final List<String> msgIds = new ArrayList<>();
      final List<SendMessageItem> mergeList = MergeMessageHelper.copyList(mergeItems);
      for(int i=0;i<mergeItems.size();i++){
         msgIds.add(mergeItems.get(i).msgId);
      }
      AsyncRunner.execute(null, new AsyncCallback<Object>() {
         MergeMessageResponse resultResp = new MergeMessageResponse();

         // Sends the merge request for the source group id and message ids from the background
         // step; the response fills resultResp.
         @Override
         public void doInBackground(Object t) throws AbsException {
            MergeMessageRequest request= new MergeMessageRequest();
            request.groupId = groupId;
            request.msgIds = msgIds;
            NetClient.send(request,resultResp);
         }

         @Override
         public void onSuccess(Object t) {
            // When the activity is finishing, nothing is sent and merged is not called.
            if (ActivityUtils.isFinishing(activity)) {
               return;
            }else{
               if(resultResp.isOk()){
                  // A non-null userId sends the record to that person; otherwise it goes to group,
                  // which must then be non-null. merged.onSuccess runs as soon as that send is
                  // handed to AsyncRunner, before the send completes, and the send's own result
                  // shows only through that method's toasts.
                  if(userId!=null) {
                     sendItemToPerson(activity, buildMergeMessage(group, title, resultResp, mergeList, groupType), userId, false);
                  }else{
                     sendItemToGroup(activity, buildMergeMessage(group, title, resultResp, mergeList, groupType), group,false);
                  }
                  if (merged != null) {
                     merged.onSuccess();
                  }
               }else{
                  // A refused merge shows the response's error text and passes it to
                  // merged.onFail.
                  ToastUtils.show(activity, resultResp.getError());
                  if (merged != null) {
                     merged.onFail(resultResp.getError());
                  }
               }
            }
         }

         @Override
         public void onFail(Object t, AbsException exception) {
            // A background failure also reports resultResp.getError(), not the exception's
            // message.
            ToastUtils.show(activity, resultResp.getError());
            if (merged != null) {
               merged.onFail(resultResp.getError());
            }
         }
      });
   }

   /**
    * Skips ids that are empty or start with XT- or EXT_, and returns the result to requestCode.
    */
   public static void openUserInfoForResultById(Activity activity, String userId, int requestCode) {
      if (StringUtils3.isEmpty(userId)) {
         return;
      }
      if (userId.startsWith("XT-")) {
         return;
      }
      if (userId.startsWith("EXT_")) {
         return;
      }
      Intent intent = new Intent();
      intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
      intent.putExtra("userId", userId);
      activity.startActivityForResult(intent,requestCode);
   }

   /**
    * context must be an Activity. The message ends with the status code in parentheses, for
    * example "(2)". The button runs checkSyncAndOpen again with the loading dialog shown, passing
    * isvisitor as isforce, so each failed retry shows this dialog again.
    */
   public static void showRetryDialog(final Context context, final String userId,final Callbacks.SimpleCallback callback,final boolean isvisitor,int statusCode) {
      DialogUtils.showAlertDialog((Activity) context, null,
              ResourceUtils.getString(R.string.intent_tools_5) + " (" + statusCode + ")",
              ResourceUtils.getString(R.string.btn_dialog_ok),
              new MyDialogBase.DialogClickListener() {
                 @Override
                 public void onClick(View view) {
                    checkSyncAndOpen(context, userId, callback,isvisitor,true);
                 }
              }, isvisitor, false);
   }

   /**
    * The full sign-out clear: it clears the preference, settings, invite, ad and team stores and
    * the stored password, resets contact sync, removes cached send files and app files, resets the
    * DAO layer, closes both databases, then clears local state and the audio folder.
    */
   public static void logout(Context context){
      SendMessageCache.clear();
      AppPrefs.clearAll();
      SettingsStore.getInstance().clear();
      InviteSettings.getInstance().clear();
      AdPrefs.clearAll();
      TeamConfig.clearTeamPrefs();
      SessionCredentials.setPassword("");
      ContactSync.getInstance().reset();
      SendMessageCache.clearFiles(context);
      FileCleaner.clear(context);
      DaoManager.reset();
      XtDatabase.close();
      AppCenterDatabase.close();
      LocalState.clear();
      FolderCleaner.clear(context, AudioDirs.DIR);
   }

   public static void openUserInfoFromFragment(Fragment fragment,PersonDetail data,int requestCode){
      if (data != null && !StringUtils3.isEmpty(data.id)) {
         if (!data.id.startsWith("XT-")) {
            if (!data.id.startsWith("EXT_")) {
               if(data.hasOpened<0){
                  return;
               }
               Intent intent = new Intent();
               intent.setClass(fragment.getActivity(), XTUserInfoFragmentNewActivity.class);
               intent.putExtra("userId", data.id);
               intent.putExtra("header", data);
               fragment.startActivityForResult(intent,requestCode);
            }
         }
      }
   }

   /**
    * When person sync is enabled, the callback runs at once, so callback must be non-null on that
    * path. Otherwise the check runs in the background: type starts at 1, becomes
    * PersonSyncChecker.check() when no person update time is cached, and becomes 0 when one is.
    */
   public static void checkSyncAndOpen(final Context context, final String userId,final Callbacks.SimpleCallback callback,final boolean isforce,final boolean showLoading){
      if(SyncPersonUtils.isSyncEnabled()){
         callback.onSuccess();
         return;
      }
      if(showLoading) {
         LoadingDialogs.getInstance().show(context, "");
      }
      AsyncRunner.submit(null, new AsyncCallback<String>() {
         int type = 1;
         @Override
         public void doInBackground(String speciaList) throws AbsException {
            String key = Cache.getPersonLastUpdateTime();
            if (StringUtils2.isEmpty(key)) {
               type = PersonSyncChecker.check();
            }else{
               type =0;
            }
         }

         @Override
         public void onSuccess(String res) {
            LoadingDialogs.getInstance().dismiss();
            // A result of 0 runs the callback. Any other value shows the retry dialog with that
            // value as its status code, but only for an Activity context; for example, a check()
            // result of 2 shows "(2)".
            if(type==0){
               if(callback!=null) {
                  callback.onSuccess();
               }
            }else {
               if (context instanceof Activity) {
                  showRetryDialog(context, userId,callback,isforce,type);
               }
            }
         }

         // A failure dismisses the loading dialog, shows the exception's message as a toast, and
         // offers a retry with its status code.
         @Override
         public void onFail(String t, AbsException exception) {
            LoadingDialogs.getInstance().dismiss();
            ToastUtils.showMessage(context, exception.getMsg());
            if (context instanceof Activity) {
               showRetryDialog(context, userId,callback,isforce,exception.getStatusCode());
            }
         }
      });
   }

   /**
    * Converts each file into a share item shaped by the template item, and sets the public id,
    * group id and receiver on each. Null input returns null, and an empty list gives an empty
    * list.
    */
   public static List<SendMessageItem> buildShareItems(List<KdFileInfo> fileInfos, String public_uid, String groupId, String toUserId,
                                                       SendMessageItem sendMessageItem) {
      if (fileInfos == null)
         return null;
      List<SendMessageItem> sendMessageItems = new ArrayList<>();
      for (int i = 0; i < fileInfos.size(); i++) {
         KdFileInfo fileInfo = fileInfos.get(i);
         SendMessageItem item = SendMessageItem.fromFileForShare(fileInfo, sendMessageItem);
         item.publicId = public_uid;
         item.groupId = groupId;
         item.toUserId = toUserId;
         sendMessageItems.add(item);
      }
      return sendMessageItems;
   }

   /**
    * Null-safe, and finishes the context only when it is an Activity.
    */
   public static void finishIfActivity(Context context) {
      if (context == null) {
         return;
      }
      if (context instanceof Activity) {
         ((Activity)context).finish();
      }
   }

   /**
    * Opens the contact picker with a PersonContactResultBackType whose business-back flag is set,
    * serialized into the extras under personcontactselect_needresult_type. is_show_forward_warning
    * goes into intent_extra_extfriend.
    */
   public static void openPersonSelect(Activity activity, boolean is_show_forward_warning, boolean isShowDeptChat, boolean isCreateExtGroup, boolean isShowExtRecent) {
      Intent intent = new Intent();
      Class cls = PersonContactsSelectActivity.class;
      intent.setClass(activity, cls);
      intent.putExtra("intent_extra_extfriend", is_show_forward_warning);
      intent.putExtra("intent_extra_from_chatting", true);
      intent.putExtra("intent_is_show_dept_chat", isShowDeptChat);
      intent.putExtra("intent_extra_create_extgroup", isCreateExtGroup);
      intent.putExtra("is_show_ext_recent_list", isShowExtRecent);
      intent.putExtra("grouplist", "create");
      Bundle bundle = new Bundle();
      PersonContactResultBackType backType = new PersonContactResultBackType();
      backType.setNeedOperateBusinessBack(true);
      bundle.putSerializable("personcontactselect_needresult_type",backType);
      intent.putExtras(bundle);
      activity.startActivity(intent);
   }

   /**
    * 获取栈顶Activity的类名
    * @param ctx 上下文
    */
   public static String getTopActivityClassName(Context ctx) {
      // Returns "" when PrivacyConsentStore is disabled or on any error. The getRunningTasks limit from
      // isAppTopActivity applies here too.
      if (!PrivacyConsentStore.isEnabled()) {
         return "";
      }
      String topActivity = "";
      try {
         ActivityManager activityManager = (ActivityManager) ctx
                 .getSystemService(Context.ACTIVITY_SERVICE);
         List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                 .getRunningTasks(1);

         if (runningTaskInfos != null) {
            topActivity = runningTaskInfos.get(0).topActivity.getClassName();
         }

      } catch (Exception ex) {
         Log.e("EContactApplication", "isClientTopActivy");
      }
      return topActivity;
   }

   /***
    * 转发单条消息
    * @param sendMessageItem 待转发的消息
    */
   public static void forwardSingleShare(Context activity, SendMessageItem sendMessageItem, boolean is_show_extfriend, boolean is_show_forward_warning) {
      if (sendMessageItem == null)
         return;
      // Sends the item under ShareMsg; unlike forwardMultiShare, it does not set
      // is_show_multi_forwarding.
      Intent intent = new Intent(activity, ForwardingSelectActivity.class);
      intent.putExtra("grouplist", "create");
      intent.putExtra("intent_extra_extfriend", is_show_extfriend);
      intent.putExtra("ShareMsg", sendMessageItem);
      intent.putExtra("ActionType", 1);
      intent.putExtra("is_show_forward_warning",is_show_forward_warning);
      activity.startActivity(intent);
   }

   /**
    * @param context 上下文
    * @param message 被转发的消息
    * @param originFile 被加密的文件
    * @return 加密后的文件路径
    */
   public static String encryptFileForMessage(Context context, RecMessageItem message, File originFile) {
      if (message != null && originFile != null) {
         // Builds the target path from the image cache directory, the message id and the thumbnail
         // width and height, ending in .xt; a message m1 with a 200 by 200 size would give
         // m1_200_200.xt after the directory. Because copyFileIfNeeded returns an existing file at
         // once, an already encrypted path is reused. A null message or file gives null.
         String encryptPath = AppDirs.getImageCacheDir() + message.msgId + "_" + ImageController.THUMB_SIZE.x + "_" + ImageController.THUMB_SIZE.y + ".xt";
         return copyFileIfNeeded(originFile.getAbsolutePath(), encryptPath);
      } else {
         return null;
      }
   }

   /***
    * 转发多条消息
    * @param mergeItems 待转发的消息条目
    */
   private static void forwardMultiShare(Context activity, List<SendMessageItem> mergeItems, boolean is_show_extfriend, boolean is_show_forward_warning) {
      if (mergeItems == null)
         return;
      // Sends the items under BundleShareManyMsgAlone with multi-forwarding hidden; a null list
      // does nothing. The list goes through a Serializable cast, so it must be a serializable list
      // such as ArrayList.
      Intent intent = new Intent(activity, ForwardingSelectActivity.class);
      intent.putExtra("grouplist", "create");
      intent.putExtra("intent_extra_extfriend", is_show_extfriend);
      intent.putExtra("BundleShareManyMsgAlone", (Serializable) mergeItems);
      intent.putExtra("ActionType", 1);
      intent.putExtra("is_show_forward_warning", is_show_forward_warning);
      intent.putExtra("is_show_multi_forwarding", false);
      activity.startActivity(intent);

   }

   /**
    * 加密复制文件，目标文件已存在时直接返回其路径
    */
   private static String copyFileIfNeeded(String srcPath, String destPath) {
      if (srcPath == null || destPath == null) {
         return null;
      }
      File encryptFile = new File(destPath);
      // Returns destPath at once when that file exists, without checking its contents.
      if (encryptFile.exists()) {
         return destPath;
      }
      FileInputStream fis = null;
      FileOutputStream fos = null;
      try {
         fis = new FileInputStream(srcPath);
         fos = new FileOutputStream(destPath);
         StreamEncryptor.encrypt(fis, fos);
      } catch (Exception e) {
         Logger.error("getEncryptPath", e.getMessage(), e);
         StreamUtils.close(fos);
         // On failure, the partly written output is closed and deleted so the existence check
         // above can never return a half-written file, and null is returned.
         encryptFile.delete();
         return null;
      } finally {
         StreamUtils.close(fis);
         StreamUtils.close(fos);
      }
      return destPath;

   }
   /**
    * 打开群的新消息界面
    */
   public static void openNewMessageForGroup(Context context, Group group, String extId) {

      // When extId is empty, the first participant's id is used; if the group has no participants,
      // they are loaded by group id and cached on the group. group must be non-null on that path.
      // ShowType is fixed at 3, and the group and its name are added when present.
      if(StringUtils2.isEmpty(extId)) {
         if (group.paticipant != null && group.paticipant.size() != 0) {
            extId = group.paticipant.get(0).id;
         } else {
            List<PersonDetail> personDetails = XTMessageDataHelper.loadParticipants(group.groupId);
            group.paticipant = personDetails;
            if (personDetails != null && personDetails.size() > 0) {
               extId = group.paticipant.get(0).id;
            }
         }
      }
      Bundle bundle = new Bundle();
      bundle.putInt("ShowType",3);
      bundle.putString("PublicId",extId);
      if (group != null){
         bundle.putSerializable("CurrentGroup",group);
         bundle.putString("GroupName",group.groupName);
      }
      IntentLauncher.startActivityWithExtras(context,NewMsgActivity.class,bundle);
   }

   /**
    * Uploads the files, then emits one share item per uploaded file, with the given targets,
    * through fromIterable. On a failed or null response, the targets are set on the original item,
    * and applyTo runs on a new response before and after setGroupId(groupId). sendItemAndOpen is
    * then called directly with that item, and the stream emits nothing.
    */
   public static Observable<SendMessageItem> sendLocalFileRx(SendShareLocalFileRequest request,final String publicId,final String groupId,final String toUserId,final SendMessageItem sendMessageItem,final Activity activity,final Group group,final String authorId,final boolean isShowMulti) {
      return NetManager.getInstance().rxRequest(request).flatMap(new Function<Response, ObservableSource<SendMessageItem>>() {

         @Override
         public ObservableSource<SendMessageItem> apply(Response response) throws Exception {
            List<SendMessageItem> sendMessageItems = new ArrayList<>();
            if(response!=null&&response.isSuccess()){
               // The result is read as a list of KdFileInfo through an unchecked cast.
               sendMessageItems =buildShareItems((List)response.getResult(), publicId, groupId, toUserId, sendMessageItem);
            }else {
               SendMessageResponse _resultResp = new SendMessageResponse();
               sendMessageItem.publicId = publicId;
               sendMessageItem.groupId = groupId;
               sendMessageItem.toUserId = toUserId;
               _resultResp.applyTo(sendMessageItem);
               _resultResp.setGroupId(groupId);
               _resultResp.applyTo(sendMessageItem);
               IntentLauncher.sendItemAndOpen(sendMessageItem,activity,group,authorId,isShowMulti);
            }
            return Observable.fromIterable(sendMessageItems);
         }
      });
   }

   /**
    * Wraps the name in a new Group with no participants, so an empty extId makes
    * openNewMessageForGroup load participants by that new group's id; passing an extId avoids the
    * lookup.
    */
   public static void openNewMessageForGroupName(Context context, String groupName, String extId) {
      Group group = new Group();
      group.groupName = groupName;
      openNewMessageForGroup(context,group,extId);
   }

   /**
    * Emits one list per upload response. A successful upload needs at least two results: the
    * second is moved from the download directory to its video path and passed to
    * fromVideoForShare, and the first supplies the file id passed with it, along with the number 3
    * and the template item. With fewer than two results the list is empty. A failed upload takes
    * the same path as in sendLocalFileRx and emits an empty list.
    */
   private static Observable<List<SendMessageItem>> sendVideoRx(SendShareLocalFileRequest request, final String publicId, final String groupId, final String toUserId, final SendMessageItem sendMessageItem, final Activity activity, final Group group,final String authorId,final boolean isShowMulti) {
      return NetManager.getInstance().rxRequest(request).flatMap(new Function<Response, ObservableSource<List<SendMessageItem>>>() {
         @Override
         public ObservableSource<List<SendMessageItem>> apply(Response response) throws Exception {
            List<SendMessageItem> sendMessageItems = new ArrayList<>();
            if(response!=null&&response.isSuccess()){
               List<KdFileInfo> kdFileInfos = (List)response.getResult();
               if (kdFileInfos.size() > 1) {
                  KdFileInfo videoInfo = kdFileInfos.get(1);
                  String dir = AppDirs.getVideoDir();
                  DownloadFileUtils.moveFile(AppDirs.getDownloadDir() + videoInfo.getFileName(), AppDirs.getVideoFilePath(MixedCloudFlag.isMixedCloud(),dir, videoInfo));
                  SendMessageItem item = SendMessageItem.fromVideoForShare(kdFileInfos.get(1), kdFileInfos.get(0).getFileId(), 3,sendMessageItem);
                  item.publicId = publicId;
                  item.groupId = groupId;
                  item.toUserId = toUserId;
                  sendMessageItems.add(item);
               }
            }else{
               //失败
               SendMessageResponse _resultResp = new SendMessageResponse();
               sendMessageItem.publicId = publicId;
               sendMessageItem.groupId = groupId;
               sendMessageItem.toUserId = toUserId;
               _resultResp.applyTo(sendMessageItem);
               _resultResp.setGroupId(groupId);
               _resultResp.applyTo(sendMessageItem);
               IntentLauncher.sendItemAndOpen(sendMessageItem,activity,group,authorId,isShowMulti);
            }
            return Observable.fromArray(new List[]{sendMessageItems});
         }
      });
   }

   /**
    * A blank id does nothing; the header is added only when a detail is given.
    */
   public static void openPublicInfo(Activity activity, String personId, PersonDetail detail) {
      if (StringUtils3.isBlank(personId)) {
         return;
      }
      Intent intent = new Intent();
      intent.setClass(activity, PublicInfoActivity.class);
      intent.putExtra("userId", personId);
      if (detail != null)
         intent.putExtra("header", detail);
      activity.startActivity(intent);
   }

   /***
    * 此类转发不需要提示语
    * @param recMessageItem 待转发的单条消息
    * @param group 消息归属的群
    */
   public static void forwardSingleMessageNoFlag(Context activity, RecMessageItem recMessageItem, int type, Group group) {
      // Passes type as the copy forward type, and false for the warning extra.
      forwardSingleMessage(activity, recMessageItem, type, group, false);
   }
   /**
    * A null item does nothing; otherwise SharedUtil.shareChatMessage handles it, with null as its
    * third argument.
    */
   public static void shareMessageViaUtil(Activity activity, RecMessageItem item, int share_type, Group group) {
      if (item == null)
         return;
      SharedUtil.shareChatMessage(activity, item, null, share_type, group);
   }

   /***
    * 打开与该人员的聊天界面
    * @param detail 聊天对象
    */
   public static void openPersonDetail(final Activity activity, PersonDetail detail) {
      // Calls openPersonDetailWithText with no service event.
      openPersonDetailWithText(activity, detail, null);
   }

   /**
    * A non-empty serviceEvent marks the chat as opened from customer service. No share menus are
    * passed, so shareObject is not set.
    */
   public static void openPersonDetailWithText(Activity activity, PersonDetail data, String serviceEvent) {
      openPersonChatWithShare(activity,data,serviceEvent,null);
   }

   /***
    * 跳转到创建公司页面(重载)
    */
   public static void openCreateEnterpriseDefault(Activity activity,String companyName) {
      // Passes an empty origin, so INTENT_FROMWHERE is "".
      openCreateEnterprise(activity, companyName,"");
   }

   /***
    * 打开范围圈选地图界面
    * @param activity Activity
    * @param bundle android.os.Bundle
    * @param name String
    * @param pointList List<SignPointInfo> 范围内的工作地点
    * @param requstCode int
    */
   public static void openSignPointMap(Activity activity, Bundle bundle, String name, List<SignPointInfo> pointList, int requstCode) {
      // Hands everything to MobileSetCheckPointMapActivity.start, including the request code as
      // given.
      MobileSetCheckPointMapActivity.start(activity, bundle, name, pointList, requstCode);
   }

   /**
    * 跳转到我的公司
    */
   public static void openMyCompanyNoRefresh(Activity activity, boolean b, boolean finish){
      // fromMe is false, so no CompanyEvent is posted; b is passed as the refresh flag.
      openMyCompany(activity,b,finish,false);
   }

   /***
    * 检查是否可编辑，不可编辑时弹出提示
    * @return 是否可编辑
    */
   public static boolean checkEditable(Activity activity,boolean needCheck) {
      // Returns needCheck unchanged, and shows the not-supported dialog only when it is false; for
      // example, checkEditable(a, false) shows the dialog and returns false.
      if(!needCheck) {
         DialogUtils.showDefaultNormalDialog(activity, null,
                 ResourceUtils.getString(R.string.not_support_change),
                 ResourceUtils.getString(R.string.confirm), null);
      }
      return needCheck;
   }

   public static void openEmptyCompany(final Activity activity) {
      final AsyncCallback<String> asyncCallback = new AsyncCallback<String>() {
         // Starts true, so a background check that throws before assigning it leaves the default;
         // onFail also opens company creation.
         private boolean emptyCompany = true;

         @Override
         public void doInBackground(final String speciaList) throws AbsException {
            emptyCompany = HandedSessionLogin.getInstance().checkEmptyCompany(activity);
         }

         @Override
         public void onSuccess(final String res) {
            // A non-empty result leads to openMyCompanyFromLogin, which finishes the caller.
            if (emptyCompany) {
               openCreateEnterprise(activity, "","IS_FROM_EMPTY_COMPANY");
            } else {
               openMyCompanyFromLogin(activity);
            }
         }

         @Override
         public void onFail(final String result, final AbsException exception) {
            openCreateEnterprise(activity, "","IS_FROM_EMPTY_COMPANY");

         }
      };
      AsyncRunner.execute(null, asyncCallback);
   }

   public static void syncMCloudParam() {
      AsyncCallback<String> asyncCallback = new AsyncCallback<String>() {

         @Override
         public void doInBackground(String speciaList) throws AbsException {
            // Requests a cloud-parameter sync with "1" only when no last-update time is stored;
            // the value read is logged first, and both callbacks ignore the outcome.
            String time = UserPrefs.getMCloudParamLastUpdateTime();
            Logger.info("getMCloudParamLastUpdateTime","getMCloudParamLastUpdateTime == " + time);
            if (StringUtils2.isEmpty(time)) {//本地为空时同步
               MessageSyncManager.getInstance().syncMCloudParams("1");
            }
         }

         @Override
         public void onSuccess(String res) {
         }

         @Override
         public void onFail(String result, AbsException exception) {
         }
      };
      AsyncRunner.execute(null, asyncCallback);
   }

   public static void refreshPublicAccounts() {
      // Runs syncOpenServerMessages on the calling thread.
      MessageSyncManager.getInstance().syncOpenServerMessages();
   }

   public static void syncPublicAccounts() {
      AsyncCallback<String> asyncCallback = new AsyncCallback<String>() {

         @Override
         public void doInBackground(String speciaList) throws AbsException {
            // Calls saveAllGroups in the background; the callbacks are empty, so failures are not
            // reported.
            MessageSyncManager.getInstance().saveAllGroups();
         }

         @Override
         public void onSuccess(String res) {
         }

         @Override
         public void onFail(String result, AbsException exception) {
         }
      };
      AsyncRunner.execute(null, asyncCallback);
   }

   public static boolean fetchPersonsNoMap(List<String> personIds){
      // Calls fetchPersonsByIds without a position map, under the same true and false rules.
      return fetchPersonsByIds(personIds,null);
   }

   public static void openPersonSelectSimple(Activity activity, boolean is_show_forward_warning, boolean isShowDeptChat) {
      // Passes false for both external-group creation and the external recent list.
      openPersonSelect(activity,is_show_forward_warning,isShowDeptChat,false,false);
   }

}
