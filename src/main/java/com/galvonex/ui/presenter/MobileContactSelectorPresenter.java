/*
 * Drives a phone-contact picker screen: it loads locally stored contacts into PhonePeople entries
 * for the attached view, filters them, and turns picked people into chats, groups or invite
 * shares. Callers are expected to call attachView before start, because most callbacks report
 * through the view, and start or reset builds the lists and share helper the other methods use.
 * Picked contacts go through inviteUnverifiedUsers, whose server reply either adds members to the
 * group set by setGroup, opens a one-to-one chat, or creates a new group. createOrFetchGroup
 * chains a group request into a share-info request and an invite-link share, guarded by
 * creatingGroup. Most work is asynchronous, and the chat-opening paths finish the hosting
 * activity.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.domain.WechatInviteInfo;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.SharedUtil;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.ExtGroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupCreateRequest;
import com.dornemex.eas.eclite.message.GroupCreateResponse;
import com.dornemex.eas.eclite.message.GroupDeleteRequest;
import com.dornemex.eas.eclite.message.GroupDeleteResponse;
import com.dornemex.eas.eclite.message.GroupMemberAddRequest;
import com.dornemex.eas.eclite.message.GroupMemberAddResponse;
import com.dornemex.eas.eclite.message.ShareInfoResponse;
import com.dornemex.eas.eclite.message.openserver.AddExtFriendResponse;
import com.dornemex.eas.eclite.message.openserver.ExtFriendInfoRequest;
import com.dornemex.eas.eclite.message.openserver.ExtFriendInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.dornemex.eas.eclite.ui.invites.InvitesPhoneNumberActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CanAddRequestNew;
import com.galvonex.request.CreateBatchUnverifiedUserRequest;
import com.galvonex.request.CreateSingleGroupRequest;
import com.galvonex.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.contact3.PhoneContactView;
import app.prefs.AppPrefs;
import appmsg.SendMsgListener;
import async.AsyncRunner;
import callback.ResponseCallback;
import app.util.ActivityUtils;
import app.util.ContactIndexUtils;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ThumbUtils;
import app.util.ToastUtils;
import contact2.BatchUnverifiedUserResponse;
import contactsync.ContactSyncManager;
import dialog.MessageActionDialog;
import extfriend.ExtGroupRequests;
import extid.ExtIdItem;
import image.ImageLoader;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileContactSelectorPresenter implements SendMsgListener {

    /**
     * View that receives contacts, errors and group results; it stays null until attachView is
     * called.
     */
    private PhoneContactView view;

    /**
     * Host context; several paths cast it to Activity, so it must be one for those calls to work.
     */
    private Context          context;

    /**
     * Contacts shown by the view and searched by filterContacts. initData creates the list empty,
     * and loadContacts refills it in place.
     */
    private List<PhonePeople> phonePeoples;
    private List<PersonDetail> personDetails;
    /**
     * shareInviteLink creates this helper when it is missing, but shareWechatInvite uses it
     * directly and relies on initData having run.
     */
    private SharedUtil         sharedUtil = null;
    /**
     * Target group for adding members. When it is set, inviteUnverifiedUsers adds to it instead of
     * opening a chat, and saveGroupMembers may replace it with the cached copy.
     */
    private Group              group;
    /**
     * Id that AsyncRunner returns for the most recent member-caching task.
     */
    private int loadTaskId      = -1;
    private boolean extFriendFlag = false;
    /**
     * Guards createOrFetchGroup so a second tap cannot start another group creation. It is set
     * before the request and cleared on request error, when no group is returned, on share-info
     * failure, and after the invite link is shared.
     */
    private AtomicBoolean creatingGroup = new AtomicBoolean(false);


    public MobileContactSelectorPresenter(Context context) {
        this.context = context;
    }

    /**
     * Runs only for people flagged by isNeedAddExtF. The map holds one entry, from fixed number to
     * name. On success the reply is cast to AddExtFriendResponse and a chat opens from its
     * persons. On failure the server text is shown, or a generic string when that text is empty.
     */
    private void addExtFriend(final PhonePeople people) {
        if (people == null) {
            return;
        }
        if (!people.isNeedAddExtF()) {
            return;
        }

        Map<String, String> extInfo = new HashMap<>();
        extInfo.put(people.getNumberFixed(), people.getName());
        ExtGroupRequests.addExtFriends((Activity) context, extInfo, null, "", "CONTACT", new ResponseCallback<BaseOpenResponse>() {

            @Override
            public void onResult(BaseOpenResponse result) {

                if (result.isSuccess()) {
                    view.onExtFriendAdded(people);
                    AddExtFriendResponse response = (AddExtFriendResponse) result;
                    IntentLauncher.openPersonChatFromList(context, response.persons);
                } else {
                    String err = context.getString(R.string.contact_error_server);
                    if (!StringUtils3.isEmpty(result.getError())) {
                        err = result.getError();
                    }
                    view.showError(err);
                }
            }
        });

    }

    /**
     * Appends one participant per id to the field group. It uses the cached PersonDetail when one
     * exists and otherwise a bare one holding only the id. Ids are not checked against the group,
     * so a repeated id is appended again.
     */
    private void addParticipants(String[] members) {
        for (int i = 0; i < members.length; i++) {
            PersonDetail person = Cache.getPersonDetail(members[i]);
            if (person == null) {
                person = new PersonDetail();
                person.id = members[i];
            }
            group.paticipant.add(person);
            group.paticipantIds.add(person.id);
        }
    }

    /**
     * Builds a PhonePeople from a stored contact, with the name falling back to the phone. The id
     * joins the phone, the name's hash and a fixed suffix: phone "555" and name "Ann" (hashCode
     * 65985) give "55565985_yzjend". String concatenation turns a null phone into the text null.
     */
    private PhonePeople toPhonePeople(PersonDetail person) {
        if (person == null) {
            return null;
        }
        PhonePeople temp = new PhonePeople();
        String name;
        if (TextUtils.isEmpty(person.contactName)) {
            name = person.defaultPhone + "";
        } else {
            name = person.contactName + "";
        }

        temp.setName(name);
        temp.setId(person.defaultPhone + name.hashCode() + "_yzjend");
        temp.setNumber(person.defaultPhone);
        temp.setSort_key(person.sortLetter);
        return temp;
    }


    /**
     * Caches the members against the group off the main thread, then reloads the group from cache
     * so the field picks up the stored state. A null or empty list does nothing, and errors are
     * ignored.
     */
    private void saveGroupMembers(List<PersonDetail> mPersons) {
        if (mPersons == null || mPersons.size() <= 0) {
            return;
        }

        loadTaskId = AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {
            Group mGroup;


            @Override
            public void doInBackground(Object callbackParam) throws AbsException {
                PersonCacheDao.getInstance().cacheExtGroupMembers(mPersons, group);
                mGroup = Cache.getGroup(group.groupId);

            }

            @Override
            public void onSuccess(Object callbackParam) {
                if (mGroup != null) {
                    group = mGroup;
                }
            }

            @Override
            public void onError(Object callbackParam, AbsException e) {
            }
        });
    }

    /**
     * Builds the JSON payload for inviteUnverifiedUsers, with one object per contact that has a
     * non-empty phone. Each object carries phone, name, the current user id and two fixed
     * registration tags. A null or empty list returns null, and a list where no entry has a phone
     * returns "[]". An entry whose put throws is left out, because array.put is skipped.
     */
    private String buildContactsJson(List<PersonDetail> contactList) {
        String result = null;
        if (contactList != null && contactList.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < contactList.size(); i++) {
                JSONObject object = new JSONObject();
                PersonDetail temp = contactList.get(i);
                if (!StringUtils3.isEmpty(temp.defaultPhone)) {
                    try {
                        object.put("phone", temp.defaultPhone);
                        object.put("name", temp.name);
                        object.put("ctxUserId", Me.get().getUserId());
                        object.put("regSourceType", "TXLSHOUQUAN");
                        object.put("regSource", "CHAT_ADD_CONTACT");

                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            result = array.toString();
        }
        return result;
    }

    /**
     * Reads all stored contacts in the background into the anonymous task's own fields. On the
     * main thread it then copies them into the outer list in place. The outer list must already
     * exist, which start ensures through initData.
     */
    private void loadContacts(boolean needShowLoading) {
        if (needShowLoading) {
            LoadingDialogs.getInstance().show(context, "");
        }
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {

            @Override
            public void doInBackground(Object callbackParam) throws AbsException {
                List<PersonDetail> personDetails = com.melvenix.android.dao.ContactDao.getInstance()
                        .queryAll();
                // These assignments go to the task's fields, not the presenter's. Index letters
                // are computed even for an empty result.
                this.personDetails = personDetails;
                this.indexLetters = ContactIndexUtils.getIndexLetters(personDetails);
                // With no contacts the task list stays null, so onSuccess leaves the outer list as
                // it is.
                if (personDetails == null || personDetails.isEmpty()) {
                    return;
                }

                this.phonePeoples = new ArrayList<>();
                for (int i = 0; i < personDetails.size(); i++) {
                    PhonePeople phonePeople = toPhonePeople(personDetails.get(i));
                    if (phonePeople != null) this.phonePeoples.add(phonePeople);
                }
            }


            @Override
            public void onSuccess(Object result) {
                // Stops when the host context can no longer be used.
                if(ActivityUtils.isContextUnusable(context)){
                    return;
                }
                if (this.phonePeoples != null) {
                    MobileContactSelectorPresenter.this.phonePeoples.clear();
                    MobileContactSelectorPresenter.this.phonePeoples.addAll(this.phonePeoples);
                    view.showContacts(this.phonePeoples, false);
                    view.showSearchText(this.indexLetters);
                }
                // The first load hands the open loading dialog to syncExtFriends, which reloads
                // with false only when the list is still empty. The false pass just dismisses the
                // dialog, so the chain ends after one sync.
                if (needShowLoading) {
                    syncExtFriends();
                } else {
                    LoadingDialogs.getInstance().dismiss();
                }

            }

            // Task-local results that doInBackground writes and onSuccess reads. They shadow the
            // presenter's fields of the same names.
            private List<PhonePeople> phonePeoples;
            private List<PersonDetail> personDetails;
            private String             indexLetters = "";

            @Override
            public void onError(Object e, AbsException callbackParam) {
                LoadingDialogs.getInstance().dismiss();
            }
        });
    }

    /**
     * Returns at once, without touching creatingGroup, for a null group or an empty id. Otherwise
     * it requests share info with the group id and the user's ext id. Success shows the group and
     * shares the link, which clears creatingGroup. Failure shows no group and clears the flag
     * directly.
     */
    private void fetchShareInfo(final Group group) {
        if (group == null || StringUtils3.isEmpty(group.groupId)) {
            return;
        }
        ExtGroupInfoRequest request = new ExtGroupInfoRequest();
        request.groupId = group.groupId;
        request.extId = Me.get().getExtId();
        ShareInfoResponse response = new ShareInfoResponse();
        NetSender.send((Activity) context, request, response, new ResponseCallback<BaseOpenResponse>() {

            @Override
            public void onResult(BaseOpenResponse result) {
                if (result.isSuccess()) {
                    view.showGroup(group);
                    ShareInfoResponse response = (ShareInfoResponse) result;
                    shareInviteLink(response);
                } else {
                    view.showGroup(null);
                    creatingGroup.set(false);
                }
            }
        });
    }

    /**
     * Opens the chat for a new group, clearing activities above it and passing the group as
     * header. When the group has exactly one participant, that user's id is added as well. The
     * host activity is then finished, so the picker closes once the chat starts.
     */
    private void openGroupChat(Activity activity, Group group, ArrayList<String> memberIds) {
        Intent intent = new Intent();
        intent.setClass(activity, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);

        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
        ((Activity) context).finish();
    }


    /**
     * Opens a one-to-one chat for the given id and closes the picker; an empty id does nothing.
     * When a person is given, its id is overwritten with the server id before it is passed as the
     * header, so the caller's object changes.
     */
    private void openSingleChat(String id, PersonDetail person) {
        if (StringUtils3.isEmpty(id)) {
            return;
        }
        Intent extra = new Intent();
        extra.putExtra("userId", id);
        extra.putExtra("extra_group_type", 1);
        if (person != null) {
            person.id = id;
            extra.putExtra("header", person);
            extra.putExtra("title", person.name);
            extra.putExtra("hasOpened", person.hasOpened);
            extra.putExtra("defaultPhone", person.defaultPhone);
        }
        extra.setClass(context, ChatActivity.class);
        extra.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivity(extra);
        ((Activity) context).finish();

    }

    /**
     * Replaces both lists with fresh empty ones and creates the share helper. start and reset both
     * call it, which drops any contacts already loaded.
     */
    private void initData() {
        phonePeoples = new ArrayList<>();
        personDetails = new ArrayList<>();
        sharedUtil = new SharedUtil(context);
    }


    /**
     * Creates a group from the ids; create mode is on only when memberIds holds at least one id.
     * Each id goes into both the request and the response. Success opens the new group's chat.
     * Failure shows a toast that joins the fixed failure text to the server error.
     */
    private void createGroup(String[] selectIds, Activity activity, final ArrayList<String> memberIds) {
        GroupCreateRequest request = new GroupCreateRequest();
        request.setCreateMode((memberIds != null && memberIds.size() > 0));
        GroupCreateResponse response = new GroupCreateResponse();
        for (int i = 0; i < selectIds.length; i++) {
            request.addMemberId(selectIds[i]);
            response.addMemberId(selectIds[i]);
        }
        NetSender.send(activity, request, response, new ResponseCallback<BaseOpenResponse>() {

            @Override
            public void onResult(BaseOpenResponse result) {
                if (result.isSuccess()) {
                    GroupCreateResponse response = (GroupCreateResponse) result;
                    Group group = response.getGroup();
                    openGroupChat((Activity) MobileContactSelectorPresenter.this.context, group, memberIds);
                } else {
                    ResourceUtils.showToast(context.getString(R.string.personcontactselect_create_fail) + result.getError());
                }

            }
        });
    }

    /**
     * Returns without sending when there is nothing to send. Network errors are shown through the
     * view.
     */
    private void inviteUnverifiedUsers(final List<PersonDetail> contactList) {
        // The result is null for a missing or empty list, which ends the call here.
        String result = buildContactsJson(contactList);
        if (StringUtils3.isEmpty(result)) {
            return;
        }

        CreateBatchUnverifiedUserRequest request = new CreateBatchUnverifiedUserRequest(
                new Response.ResponseListener<BatchUnverifiedUserResponse>() {

                    @Override
                    protected void onError(NetworkException e) {
                        String error = e.getErrorMessage();
                        if (StringUtils3.isEmpty(error)) {
                            error = ResourceUtils.getString(R.string.request_server_error);
                        }
                        view.showError(error);
                    }

                    @Override
                    protected void onSuccess(BatchUnverifiedUserResponse response) {

                        // The reply's ext ids decide the outcome. A set group gets all of them as
                        // new members. Otherwise one id opens a single chat and two or more create
                        // a group. A null or empty list does nothing.
                        List<ExtIdItem> items = response.getExtIds();
                        if (items != null && items.size() > 0) {
                            String[] selectIds = new String[items.size()];
                            ArrayList<String> memberIds = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                selectIds[i] = items.get(i).getExtId();
                                memberIds.add(items.get(i).getExtId());
                            }
                            if (group != null) {
                                addMembersToGroup(group, selectIds, contactList);
                                return;
                            }
                            // The picked PersonDetail becomes the chat header only when exactly
                            // one contact was sent. For example, three contacts that map to one id
                            // open the chat with no header.
                            if (items.size() == 1) {
                                if (contactList.size() == 1) {
                                    openSingleChat(items.get(0).getExtId(), contactList.get(0));
                                } else {
                                    openSingleChat(items.get(0).getExtId(), null);
                                }
                            } else {
                                createGroup(selectIds, (Activity) context, memberIds);
                            }
                        }
                    }
                });

        // The JSON is sent Base64-encoded, and getBytes uses the platform default charset.
        String userStr = new String(Base64.encodeBase64(result.getBytes()));
        request.setUserStr(userStr);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Shares the invite link from the share-info reply, using the compressed app icon as the
     * thumbnail when it decodes. creatingGroup is cleared right after share is called, so another
     * group can be requested.
     */
    private void shareInviteLink(final ShareInfoResponse response) {
        if (sharedUtil == null)
            sharedUtil = new SharedUtil(context);
        ShareParams params = new ShareParams();
        params.shareTarget = 2;
        params.isShareToFriendCircle = false;
        params.shareType = 3;
        params.shareUrl = response.url;
        params.shareTitle = response.title;
        params.shareContent = response.content;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        if (bmp != null) {
            params.thumbData = ThumbUtils.compressBitmap(bmp, true);
        }
        sharedUtil.share(params);
        creatingGroup.set(false);
    }

    /**
     * Shares an invite built from the server info, and a null info does nothing. An empty title or
     * content falls back to local strings, with the title formatted from the user's name, company
     * and job title. The share origin is saved in preferences before sharing.
     */
    private void shareWechatInvite(WechatInviteInfo info) {
        if (info == null) {
            return;
        }

        ShareParams shareParams = new ShareParams();
        shareParams.shareTitle = TextUtils.isEmpty(info.getTitle()) ? context.getResources().getString(R.string.extrafriend_wechat_invite_title, Me.get().name, Me.get().getCurrentCompanyName(), Me.get().jobTitle) : info.getTitle();
        shareParams.shareUrl = info.getUrl();
        shareParams.shareContent = TextUtils.isEmpty(info.getContent()) ? context.getString(R.string.extrafriend_wechat_invite_content) : info.getContent();
        shareParams.shareType = 3;
        shareParams.shareStatisticsType = 3;
        shareParams.shareTarget = 2;
        shareParams.shareIconUrl = ImageLoader.getThumbnailUrl(Me.get().photoUrl, 180);
        AppPrefs.setWeChatShareFromWhere(context.getString(R.string.contact_business_friend));
        sharedUtil.share(shareParams);
    }


    /**
     * Sends a member-add request for the ids. On success it caches contactList when given, appends
     * the ids to the field group and opens the group chat. When ExceptionCodeMessage marks the
     * error code as an ext-group case, it asks ExtGroupRequests to create the ext group instead,
     * with empty callbacks.
     */
    public void addMembersToGroup(Group group, final String[] ids, final List<PersonDetail> contactList) {
        if (group == null) {
            return;
        }
        GroupMemberAddRequest request = new GroupMemberAddRequest();
        request.setGroupId(group.groupId);
        for (int i = 0; i < ids.length; i++) {
            request.addMemberId(ids[i]);
        }
        // The view itself is cast to Activity here, so the attached view must be one.
        NetSender.send((Activity) view, request, new GroupMemberAddResponse(), new ResponseCallback<BaseOpenResponse>() {

            @Override
            public void onResult(BaseOpenResponse result) {
                // Ignores the reply when no view is attached or the view reports isLoaded.
                // createOrFetchGroup uses the same test as its destroyed check.
                if (view == null || view.isLoaded()) {
                    return;
                }
                if (result.isSuccess()) {
                    if (contactList != null) {
                        saveGroupMembers(contactList);
                    }
                    addParticipants(ids);
                    openGroupChat((Activity) context, group, null);
                } else if (ExceptionCodeMessage.isCreateExtGroup(result.getErrorCode())) {
                    ExtGroupRequests.createExtGroup(group, ids, new ExtGroupRequests.ExtGroupListener() {

                        @Override
                        public void onSuccess(Group group) {

                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                }

            }
        });
    }

    /**
     * Acts only when the group had no messages and is not null. The group is deleted through
     * XTMessageDataHelper with type 0, and again with type 4 for ext groups. The first
     * participant's last-use time is then updated and a recent-contacts broadcast is sent, all
     * before the server delete.
     */
    @Override
    public void removeGroup(boolean isHasMessage, Group group) {
        if(view == null){
            return;
        }
        if (!isHasMessage) {
            if (group != null) {
                new XTMessageDataHelper((Activity) view, 0, null).delelteItem(
                        group);
                if (group.isExtGroup()) {
                    new XTMessageDataHelper((Activity) view, 4, null).delelteItem(
                            group);
                }
                if (group.paticipant != null && group.paticipant.size() > 0) {
                    PersonCacheDao.getInstance().touchLastUseTime(
                            group.paticipant.get(0).id);
                }
                ((Activity) view).sendBroadcast(new Intent("com.dornemex.xt.recent_contacts"));
                GroupDeleteRequest req = new GroupDeleteRequest();
                req.setGroupId(group.groupId);
                NetSender.sendAsync(req, new GroupDeleteResponse(), new ResponseCallback<BaseOpenResponse>() {

                    @Override
                    public void onResult(BaseOpenResponse result) {
                        // The view is told there is no group, whatever the delete result.
                        view.showGroup(null);
                    }
                });
            }
        }
    }

    /**
     * Does a case-sensitive substring match on name or fixed number; a filter of "55" keeps every
     * entry whose number contains 55. An empty filter shows the full list, and since every string
     * contains the empty string, the loop then shows it again. Nothing is shown while the list is
     * empty.
     */
    @Override
    public void filterContacts(String filter) {
        if(phonePeoples != null && phonePeoples.size() > 0) {
            if (StringUtils3.isEmpty(filter)) {
                view.showContacts(this.phonePeoples, true);
            }
            List<PhonePeople> temp = new ArrayList<>();
            for (int i = 0; i < phonePeoples.size(); i++) {
                String name = StringUtils3.isEmpty(phonePeoples.get(i).getName()) ? "" : phonePeoples.get(i).getName();
                String phone = StringUtils3.isEmpty(phonePeoples.get(i).getNumberFixed()) ? "" : phonePeoples.get(i).getNumberFixed();
                if (name.contains(filter) || phone.contains(filter)) {
                    temp.add(phonePeoples.get(i));
                }
            }
            view.showContacts(temp, true);
        }
    }

    /**
     * Asks the server whether the number can be added before calling addExtFriend. Error code 1000
     * opens a dialog built from the permission strings, and 1001 opens a message dialog showing
     * the number. Any other code reports through the view. Codes 1000 and the others fall back to
     * local text when the server gives none.
     */
    @Override
    public void checkAddExtFriend(final PhonePeople people) {
        CanAddRequestNew request = new CanAddRequestNew(new Response.ResponseListener<Void>() {

            @Override
            protected void onError(NetworkException e) {
                String error = e.getErrorMessage();
                if (e.getErrorCode() == 1000) {
                    if (StringUtils3.isEmpty(error)) {
                        error = ResourceUtils.getString(R.string.contact_add_extfriend_permission_error);
                    }

                    DialogUtils.showDefaultNormalDialog((Activity) context,
                            ResourceUtils.getString(R.string.contact_add_extfriend_permission_error_title),
                            error,
                            ResourceUtils.getString(R.string.contact_iknow), null);
                } else if (e.getErrorCode() == 1001) {
                    MessageActionDialog.show((Activity) context,
                            "",
                            people.getNumberFixed(),
                            ResourceUtils.getString(R.string.dialog_extfriend_apply_cancel),
                            null,
                            ResourceUtils.getString(R.string.dialog_extfriend_apply_send),
                            null,
                            false,
                            false);
                } else {
                    if (StringUtils3.isEmpty(error)) {
                        error = ResourceUtils.getString(R.string.request_server_error);
                    }
                    view.showError(error);

                }
            }


            @Override
            protected void onSuccess(Void reply) {
                addExtFriend(people);
            }
        });
        request.setAccount(people.getNumberFixed());
        NetManager.getInstance().sendRequest(request);


    }

    /**
     * Creates a group only when none is given and no creation is running; otherwise it goes
     * straight to fetchShareInfo. A second tap with a null group while the flag is set therefore
     * reaches fetchShareInfo(null), which returns at once. A returned group is passed to
     * fetchShareInfo, and a null one just clears the flag.
     */
    @Override
    public void createOrFetchGroup(Group group) {
        if(!creatingGroup.get() && group == null){
            creatingGroup.set(true);
            CreateSingleGroupRequest request = new CreateSingleGroupRequest(new Response.ResponseListener<Group>() {

                @Override
                protected void onError(NetworkException e) {
                    // The empty-string prefix makes a null message appear as the text null.
                    ToastUtils.show((Activity) view, "" + e.getErrorMessage());
                    creatingGroup.set(false);
                }


                @Override
                protected boolean isDestroyed() {
                    return view.isLoaded();
                }

                @Override
                protected void onSuccess(Group group) {
                    if(group == null){
                        creatingGroup.set(false);
                        return;
                    }
                    fetchShareInfo(group);
                }
            });
            NetManager.getInstance().sendRequest(request);
            return;
        }
        fetchShareInfo(group);
    }



    /**
     * Builds a PersonDetail from a picked entry and keeps its id. The fixed number becomes the
     * phone, and also the name when the name is empty. A null entry gives null.
     */
    @Override
    public PersonDetail toPersonDetail(PhonePeople people) {
        if(people == null){
            return null;
        }
        PersonDetail person = new PersonDetail();
        person.defaultPhone = people.getNumberFixed();
        person.name = StringUtils3.isEmpty(people.getName()) ? people.getNumberFixed()
                : people.getName();
        person.id = people.getId();

        return person;
    }

    /**
     * Linear search by id. A null or empty id never matches, and list entries with empty ids are
     * skipped.
     */
    @Override
    public boolean containsPerson(PersonDetail personDetail, List<PersonDetail> list) {
        if(personDetail == null || list == null || list.size() <= 0){
            return false;
        }
        String id = personDetail.id;
        if(StringUtils3.isEmpty(id)){
            return false;
        }

        for(int i = 0; i < list.size(); i++){
            String temp = list.get(i).id;
            if(!StringUtils3.isEmpty(temp) && (temp.equals(id))){
                return true;
            }
        }
        return false;
    }

    /**
     * attachView must already have run, because the load callbacks use the view.
     */
    @Override
    public void start() {
        initData();
        loadContacts(true);
    }

    @Override
    public void openInvitePhone() {
        Intent intent = new Intent();
        intent.setClass(context, InvitesPhoneNumberActivity.class);
        intent.putExtra("extra_is_from_extraf", true);
        intent.putExtra("BUNDLE_FROMCREATE", false);
        context.startActivity(intent);
    }

    /**
     * Fetches the user's invite info and shares it. A reply without info does nothing, and a
     * failure shows the server error as a toast.
     */
    @Override
    public void shareWechat() {
        ExtFriendInfoRequest request = new ExtFriendInfoRequest();
        request.personId = Me.get().id;
        ExtFriendInfoResponse response = new ExtFriendInfoResponse();
        NetSender.send((Activity) context, request, response, new ResponseCallback<BaseOpenResponse>() {

            @Override
            public void onResult(BaseOpenResponse result) {
                if (result.isSuccess()) {
                    ExtFriendInfoResponse response = (ExtFriendInfoResponse) result;
                    if (response.info == null) {
                        return;
                    }
                    WechatInviteInfo info = response.info;
                    shareWechatInvite(info);
                } else {
                    ToastUtils.show(context, result.getError());
                }

            }
        });
    }

    /**
     * Uses the same id test as containsPerson, on PhonePeople ids such as those toPhonePeople
     * builds.
     */
    @Override
    public boolean containsPhonePeople(PhonePeople phonePeople, List<PhonePeople> list) {
        if(phonePeople == null || list == null || list.size() <= 0){
            return false;
        }
        String id = phonePeople.getId();
        if(StringUtils3.isEmpty(id)){
            return false;
        }

        for(int i = 0; i < list.size(); i++){
            String temp = list.get(i).getId();
            if(!StringUtils3.isEmpty(temp) && (temp.equals(id))){
                return true;
            }
        }
        return false;
    }


    /**
     * Syncs contacts in the background from the stored update time, or from an empty time when
     * none is stored. If the presenter list is still empty afterwards, it reloads without the
     * loading flag, and that reload dismisses the dialog. Otherwise the dialog is dismissed here.
     * Errors show a toast and dismiss the dialog.
     */
    private void syncExtFriends() {
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {

            @Override
            public void onSuccess(Object result) {
                // This reads the presenter's list, since this task declares no list of its own.
                if (phonePeoples == null || phonePeoples.isEmpty()) {
                    loadContacts(false);
                } else {
                    LoadingDialogs.getInstance().dismiss();
                }
            }

            @Override
            public void onError(Object error, AbsException e) {
                ToastUtils.show(context, e.getMsg());
                LoadingDialogs.getInstance().dismiss();
            }

            @Override
            public void doInBackground(Object callbackParam) throws AbsException {
                String updateTime = UserPrefs.getContactExtFriendUpdateTime();
                if (TextUtils.isEmpty(updateTime)) {
                    ContactSyncManager.getInstance().sync("");
                } else {
                    ContactSyncManager.getInstance().sync(updateTime);
                }

            }
        });
    }

    /**
     * Once a group is set, later invites add their members to it.
     */
    @Override
    public void setGroup(Group group) {
        this.group = group;
    }

    @Override
    public void attachView(PhoneContactView view) {
        this.view = view;
    }

    /**
     * Clears the lists and share helper as start does, but loads nothing.
     */
    @Override
    public void reset(boolean employee) {
        initData();
    }

    @Override
    public void setExtFriendFlag(boolean extFriendFlag) {
        this.extFriendFlag = extFriendFlag;
    }

	/**
	 * Entry point for picked contacts; inviteUnverifiedUsers decides whether they join a group,
	 * open a chat or form a new group.
	 */
	@Override
	public void inviteUsers(List<PersonDetail> selectPersons) {
		inviteUnverifiedUsers(selectPersons);
	}

}
