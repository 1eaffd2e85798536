/*
 * Drives the group settings screen for GroupSettingActivity. init builds the view, loads the group
 * from the local cache and wires the members row. Each action (switches, name, nickname, clearing,
 * leaving) asks the server first and then writes the change to the local store through save or the
 * database. A server answer only reaches the view while release has not been called. Results from
 * pages it opens come back through handleActivityResult, which either applies a classification
 * choice or reloads the group.
 */
package com.galvonex.im.group.setting.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.SetGroupTopRequest;
import com.dornemex.eas.eclite.message.SetGroupTopResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.NetEngine;
import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.group.look.GroupMemberActivity;
import com.galvonex.im.group.filter.setting.GroupClassifySettingActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.QuitGroupRequest;
import com.galvonex.request.SetGroupSwitchRequest;
import com.galvonex.request.UpdateGroupNameRequest;
import com.galvonex.request.UpdateGroupNicknameRequest;
import com.galvonex.ui.activity.announcement.AnnouncementDetailActivity;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.miniapp.MiniAppParams;
import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.dao.XTMessageDataHelper;

import app.util.ToastUtils;
import callback.ResponseCallback;
import dialogs.DialogFactory;
import miniapp.navigation.MiniAppNavigator;
import qrcode.share.GroupQRCodeActivity;
import store.GroupClassifyStore;

/**
 * Controller of the group settings screen: loads the group of the intent's "groupId" from the
 * local store, builds GroupSettingView on the activity's layout and carries out its actions
 * through the server, keeping the local store in step.
 */
public class GroupSettingPresenter {
    /**
     * Request codes that tell handleActivityResult which page returned; REQUEST_MEMBERS is used
     * when the member list is opened.
     */
    private static final int REQUEST_CLASSIFY = 117;
    private static final int REQUEST_MEMBERS = 118;

    private final GroupSettingActivity activity;
    private GroupSettingView view;
    /**
     * Null until init finds the group, and stays null when the intent names no stored group; most
     * actions below read it without checking.
     */
    private Group group;
    /**
     * Set by release; callbacks still update the local store but skip the view once it is true.
     */
    private boolean released;

    public GroupSettingPresenter(GroupSettingActivity activity) {
        this.activity = activity;
    }

    public Group getGroup() {
        return group;
    }

    /** The screen stays empty, with a toast, when the intent names no stored group. */
    public void init() {
        // The view is built before the group is looked up, so showGroupIdNull has widgets to draw
        // on.
        view = new GroupSettingView(activity, this);
        view.initViews();
        String groupId = activity.getIntent().getStringExtra("groupId");
        // An empty or missing id skips the cache lookup and goes straight to the empty screen.
        group = TextUtils.isEmpty(groupId) ? null : Cache.getGroup(groupId);
        if (group == null) {
            view.showGroupIdNull();
            return;
        }
        view.refreshAll();
        showMemberCount();
        // The member list returns with REQUEST_MEMBERS, which handleActivityResult routes to
        // refreshMembers.
        activity.findViewById(R.id.ll_group_members).setOnClickListener(
                v -> GroupMemberActivity.start(activity, group.groupId, REQUEST_MEMBERS));
    }

    /** The members row of a group chat: how many the group has, the user too; it opens their list. */
    private void showMemberCount() {
        ((TextView) activity.findViewById(R.id.tv_group_members)).setText(activity.getString(
                R.string.group_members_count, XTMessageDataHelper.countParticipants(group.groupId)));
    }

    /** Reloads the group (with its members) from the local store and redraws the screen. */
    public void refreshMembers() {
        if (released || group == null) {
            return;
        }
        // If the group has vanished from the cache, the screen keeps showing the last loaded group
        // rather than clearing.
        Group latest = Cache.getGroup(group.groupId);
        if (latest != null) {
            group = latest;
            view.refreshAll();
            showMemberCount();
        }
    }

    /** Answers that arrive after this are dropped. */
    public void release() {
        released = true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker gets the first look and consumes its own results.
        if (view.photoPickHelper.handleActivityResult(requestCode, data)) {
            return;
        }
        // GroupClassifySettingActivity returns "classify" as null when "no classification" was
        // chosen, which clears classifyId. Any other result, including a cancelled classification,
        // reloads the group instead.
        if (requestCode == REQUEST_CLASSIFY && resultCode == Activity.RESULT_OK && data != null && group != null) {
            GroupClassifyEntity classify = (GroupClassifyEntity) data.getSerializableExtra("classify");
            // Only the in-memory group changes here; the server was updated by the classification
            // page itself.
            group.classifyId = classify == null ? null : classify.id;
            view.setClassifyName(classify == null ? activity.getString(R.string.no_classify) : classify.name);
        } else {
            refreshMembers();
        }
    }

    public void onFinish(Intent data) {
        finishWithResult(data);
    }

    public void finishWithResult(Intent data) {
        activity.finishWithResult(data);
    }

    /**
     * key is "top", "favorite" or "push"; on is the setting's state before the tap (for push: notices
     * on), as GroupSettingView passes it once the switch has toggled; the request asks for the opposite.
     */
    public void switchSetting(final boolean on, final String key) {
        if (group == null) {
            return;
        }
        // The request carries the inverse of on: with top currently off, on is false, value is
        // true and the state sent is 1.
        final boolean value = !on;
        // Pinning to top goes through NetEngine with its own response type. The other keys share
        // SetGroupSwitchRequest.
        if ("top".equals(key)) {
            SetGroupTopRequest request = new SetGroupTopRequest();
            request.setGroupId(group.groupId);
            request.setState(value ? 1 : 0);
            NetEngine.send(request, new SetGroupTopResponse(), new ResponseCallback<BaseOpenResponse>() {
                @Override
                public void onResponse(BaseOpenResponse response) {
                    // The group is changed and saved only on success, but the view hears about
                    // both outcomes so it can put the switch back.
                    if (response.isSuccess()) {
                        group.setTop(value);
                        save();
                    }
                    if (!released) {
                        view.onSwitchCallback(response.isSuccess(), key);
                    }
                }
            });
            return;
        }
        NetManager.getInstance().sendRequest(new SetGroupSwitchRequest(group.groupId, key, value,
                new Response.ResponseListener<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                        // "push" sets enablePush; every other key, "favorite" included, sets the
                        // collected flag.
                        if ("push".equals(key)) {
                            group.setEnablePush(value);
                        } else {
                            group.setCollected(value);
                        }
                        save();
                        if (!released) {
                            view.onSwitchCallback(true, key);
                        }
                    }

                    @Override
                    protected void onError(NetworkException e) {
                        if (!released) {
                            view.onSwitchCallback(false, key);
                        }
                    }
                }));
    }

    public void editGroupName() {
        // The dialog opens with the current group name filled in.
        DialogFactory.showEditDialog(activity, activity.getString(R.string.group_setting_edit_name), null,
                group.groupName, activity.getString(R.string.cancel), null, activity.getString(R.string.confirm),
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View button) {
                        // The dialog hands back the entered text as the button's tag; surrounding
                        // spaces are trimmed before it is sent.
                        final String name = ((String) button.getTag()).trim();
                        NetManager.getInstance().sendRequest(new UpdateGroupNameRequest(group.groupId, name,
                                new Response.ResponseListener<Void>() {
                                    @Override
                                    protected void onSuccess(Void result) {
                                        // The local name changes only after the server accepts it,
                                        // and is then saved with the rest of the group.
                                        group.groupName = name;
                                        save();
                                        if (!released) {
                                            view.showUpdateResult(true);
                                            view.updateNameAndIcon();
                                        }
                                    }

                                    @Override
                                    protected void onError(NetworkException e) {
                                        if (!released) {
                                            view.showUpdateResult(false);
                                        }
                                    }
                                }));
                    }
                }, false);
    }

    public void editNickname() {
        // The id is the external id or the person id, depending on whether the group is external.
        // It is taken once, before the dialog, and used for the stored row.
        final String personId = Me.get().getPersonIdOrExtId(group.isExtGroup());
        DialogFactory.showEditDialog(activity, activity.getString(R.string.group_setting_edit_nickname), null,
                Me.get().getMeName(group.isExtGroup()), activity.getString(R.string.cancel), null,
                activity.getString(R.string.confirm), new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View button) {
                        final String nickname = ((String) button.getTag()).trim();
                        NetManager.getInstance().sendRequest(new UpdateGroupNicknameRequest(group.groupId, nickname,
                                new Response.ResponseListener<Void>() {
                                    @Override
                                    protected void onSuccess(Void result) {
                                        ContentValues values = new ContentValues();
                                        values.put("groupId", group.groupId);
                                        values.put("personId", personId);
                                        values.put("nickname", nickname);
                                        // replace writes the row with INSERT OR REPLACE into the
                                        // group's database. The group object itself is not changed
                                        // or saved here.
                                        DaoManager.getDatabase(group.groupId, true).replace(
                                                "GroupNicknameStore", null, values);
                                        if (!released) {
                                            view.showUpdateResult(true);
                                            view.updateNickname();
                                        }
                                    }

                                    @Override
                                    protected void onError(NetworkException e) {
                                        if (!released) {
                                            view.showUpdateResult(false);
                                        }
                                    }
                                }));
                    }
                }, false);
    }

    /** The group's QR code is GroupQRCodeActivity; its admins are a page of the group mini-app, as its robots are. */
    public void showGroupQRCode() {
        activity.startActivity(new Intent(activity, GroupQRCodeActivity.class).putExtra("intent_groupId", group.groupId));
    }

    public void openAdminSetting() {
        openGroupPage("admin");
    }

    private void openGroupPage(String page) {
        String url = "miniapp://imbu/group/" + page + ".html?groupId=" + group.groupId + "#/";
        MiniAppNavigator.openMiniAppFromBuilder(activity, new MiniAppParams.MiniAppParamsBuilder()
                .setAppId("imbu").setShowTitleBar(false).setUrl2(url).setAppType("2"));
    }

    /** Clears the chat's messages from this device only. */
    public void clearGroupRecord() {
        DialogUtils.showConfirmDialog(activity, null, activity.getString(R.string.group_setting_clear_record_tip),
                activity.getString(R.string.cancel), null, activity.getString(R.string.confirm),
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only local data is touched: the cached messages and the chat's
                        // last-message preview. No request reaches the server.
                        MsgCacheItem.delMessage(group.groupId);
                        new XTMessageDataHelper(activity).clearLastMsg(group.groupId);
                        ToastUtils.show(activity, R.string.group_setting_clear_record_done);
                    }
                });
    }

    /** After leaving, the chat is dropped from the local store and the screen closes. */
    public void quitGroup() {
        DialogUtils.showConfirmDialog(activity, null, activity.getString(R.string.group_setting_quit_tip),
                activity.getString(R.string.cancel), null, activity.getString(R.string.confirm),
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View button) {
                        NetManager.getInstance().sendRequest(new QuitGroupRequest(group.groupId,
                                new Response.ResponseListener<Void>() {
                                    @Override
                                    protected void onSuccess(Void result) {
                                        // The local group cache is deleted only after the server
                                        // confirms the quit; on error nothing local changes.
                                        XTMessageDataHelper.deleteGroupCache(group.groupId);
                                        if (!released) {
                                            view.showExitResult(true, true);
                                        }
                                    }

                                    @Override
                                    protected void onError(NetworkException e) {
                                        if (!released) {
                                            view.showExitResult(false, false);
                                        }
                                    }
                                }));
                    }
                });
    }

    public void openAnnouncement(int requestCode) {
        Intent intent = new Intent(activity, AnnouncementDetailActivity.class);
        intent.putExtra("groupId", group.groupId);
        // The result returns through handleActivityResult. Unless the photo picker claims the
        // code, it reloads the group from the cache.
        activity.startActivityForResult(intent, requestCode);
    }

    public void chooseClassify(Activity activity, GroupClassifyEntity classify) {
        // REQUEST_CLASSIFY is non-negative, so the page is started for a result rather than
        // fire-and-forget.
        GroupClassifySettingActivity.start(activity, classify, group.groupId, REQUEST_CLASSIFY);
    }

    /** The user's classification the group is in, or null. */
    public GroupClassifyEntity getGroupClassify() {
        if (group == null || TextUtils.isEmpty(group.classifyId)) {
            return null;
        }
        // A linear search of the user's stored classifications. An id that matches none of them
        // also yields null.
        for (GroupClassifyEntity classify : GroupClassifyStore.instance().list()) {
            if (group.classifyId.equals(classify.id)) {
                return classify;
            }
        }
        return null;
    }

    private void save() {
        // Writes the whole in-memory group to the local store. It runs after each accepted top,
        // push or collected change and after a rename.
        new XTMessageDataHelper(activity, 0, null).update(group);
    }
}
