/*
 * Binds the group settings screen to the Group object held by GroupSettingPresenter: it shows the
 * group's state, routes taps to the presenter, and shows the results the presenter reports back.
 * The constructor only stores collaborators; initViews must run first to look up every view and
 * register this object as their click listener. refreshAll then re-reads presenter.getGroup() and
 * sets each row's visibility and switch state, mostly by whether groupType is 1 or 2 and whether
 * the current user manages the group. Most taps call the presenter, whose outcomes return through
 * onSwitchCallback, showUpdateResult and showExitResult. The avatar upload, special-attention
 * toggle, robot count and robot mini app are handled here directly; robotCount and photoPickHelper
 * keep state across these calls.
 */
package com.galvonex.im.group.setting.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.HBIS.yzj.R;
import com.bumptech.glide.i_2;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.cache.GroupNicknameStore;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.im.ConcernManager;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.CountAllGroupRobotRequest;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.request.UpdateGroupHeaderRequest;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.helper.PhotoPickHelper;
import com.galvonex.web.miniapp.MiniAppParams;

import java.io.File;
import java.util.Collections;
import java.util.List;

import image.ImageFileSaver;
import image.ImageLoader;

import log.Logger;

import org.json.JSONObject;

import app.hybrid.FileUrlBuilder;
import app.prefs.TeamConfig;
import app.util.DynamicParamEncoder;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ToastUtils;
import config.AppContextHolder;
import miniapp.navigation.MiniAppNavigator;
import person.PersonLoader;
import regsource.RegSourceProvider;

import transformations.CenterCropTransformation;
import transformations.CropCircleTransformation;

public class GroupSettingView implements View.OnClickListener {
    private TextView topText;
    private CommonListItem classifyItem;
    private CommonListItem nicknameItem;

    private View announcementView;
    private View announcementTitleBar;
    private View latestAnnouncementView;
    private TextView announcementTitle;
    private TextView announcementContent;
    private TextView announcementEmpty;
    private View nameArrow;
    private View avatarArrow;
    private ImageView avatarImage;

    View sectionView;
    private View nameLayout;
    private View qrCodeLayout;
    private View avatarLayout;
    private SwitchCompat pushSwitch;
    private SwitchCompat collectSwitch;
    private SwitchCompat topSwitch;
    private SwitchCompat concernSwitch;
    private View collectLayout;
    private View concernLayout;
    private View adminLayout;
    private View logoutLayout;
    private View newMemberHistoryLayout;
    private View newMemberHistoryTips;
    private View complaintLayout;

    private TextView groupNameText;
    private TextView groupIconText;

    private GroupSettingActivity activity;
    private GroupSettingPresenter presenter;

    /**
     * Cached robot count for this group; -1 means no count has been received yet, and
     * updateRobotCount then shows nothing. It survives across refreshAll calls, so a later refresh
     * first redraws the last known count before asking the server again.
     */
    private int robotCount = -1;


    /**
     * Views are not looked up here, so initViews must be called before any update method,
     * refreshAll or onClick can run.
     */
    public GroupSettingView(GroupSettingActivity activity, GroupSettingPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        photoPickHelper = new PhotoPickHelper(activity);
    }

    /**
     * Groups with groupType 2 get a different label for the pin switch than all other types; the
     * switch itself mirrors group.isTop().
     */
    private void updateTopSetting() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter == null || presenter.getGroup() == null) {
            return;
        }
        topText.setText(presenter.getGroup().groupType == 2 ?
                R.string.chat_setting_session_top : R.string.chat_setting_session_top_single);
        topSwitch.setChecked(presenter.getGroup().isTop());
    }

    /**
     * The complaint entry needs all three: a loaded group, isChatNormal() on it, and
     * RegSourceProvider.isSupported().
     */
    private void updateComplaintEntry() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() != null && presenter.getGroup().isChatNormal() && RegSourceProvider.isSupported()) {
            complaintLayout.setVisibility(View.VISIBLE);
        } else {
            complaintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the switch from the model instead of trusting the tapped state, so the switch shows
     * whatever the presenter stored. On success the toast depends on the new collected value.
     */
    private void showCollectResult(boolean isSuccess) {
        collectSwitch.setChecked(presenter.getGroup().isCollected());
        if (isSuccess) {
            if (presenter.getGroup().isCollected()) {
                ToastUtils.show(activity, R.string.setting_succ);
            } else {
                ToastUtils.show(activity, R.string.toast_65);
            }
        } else {
            ToastUtils.show(activity, R.string.toast_66);
        }
    }

    /**
     * The push switch is drawn inverted: checked means isEnablePush() is false. A successful call
     * picks its toast by the new isEnablePush() value, and a failed call gets its own message.
     */
    private void showPushResult(boolean isSuccess) {
        Logger.log("chatsetting", "pro: *SettingLayoutViewGroup* switchPushCallBack isSuccess:" + isSuccess);
        pushSwitch.setChecked(!presenter.getGroup().isEnablePush());
        if (isSuccess) {
            if (presenter.getGroup().isEnablePush()) {
                Logger.log("chatsetting", "pro: *SettingLayoutViewGroup* switchPushCallBack " + activity.getString(R.string.ext_512));
                ToastUtils.show(activity, R.string.ext_512);
            } else {
                Logger.log("chatsetting", "pro: *SettingLayoutViewGroup* switchPushCallBack " + activity.getString(R.string.ext_513));
                ToastUtils.show(activity, R.string.ext_513);
            }
        } else {
            Logger.log("chatsetting", "pro: *SettingLayoutViewGroup* switchPushCallBack " + activity.getString(R.string.ext_514));
            ToastUtils.show(activity, R.string.ext_514);
        }
    }

    /**
     * As with the collect switch, the pin switch is re-read from group.isTop() before the toast,
     * so a failed request leaves it matching the model.
     */
    private void showTopResult(boolean isSuccess) {
        topSwitch.setChecked(presenter.getGroup().isTop());
        if (isSuccess) {
            int resId = presenter.getGroup().isTop() ? R.string.chat_setting_session_top_tip : R.string.chat_setting_session_untop_tip;
            ToastUtils.show(this.activity, resId);
        } else {
            ToastUtils.show(this.activity, R.string.toast_66);
        }
    }

    /**
     * Three display states. A count below zero (not yet loaded) blanks the text and hides the
     * arrow. For 0, a manager sees the "not created" text with the arrow, and others see the
     * "manager hasn't created" text with no arrow. For any positive count, e.g. 3, the formatted
     * plural string gets 3 and the arrow shows.
     */
    private void updateRobotCount(TextView robotCountTextView, View robotArrowView) {
        if (robotCount < 0) {
            robotCountTextView.setText("");
            robotArrowView.setVisibility(View.GONE);
        } else if (robotCount == 0) {
            robotCountTextView.setText(
                    presenter.getGroup().isGroupManagerIsMe() ?
                            R.string.group_robot_not_created :
                            R.string.group_robot_manager_havent_created
            );
            robotArrowView.setVisibility(
                    presenter.getGroup().isGroupManagerIsMe() ?
                            View.VISIBLE :
                            View.GONE
            );
        } else {
            robotCountTextView.setText(
                    this.activity.getString(R.string.group_robot_number_of_robots, robotCount)
            );
            robotArrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Yields the other person's id only for groupType 1. For a fake group the groupId is used,
     * otherwise the first participant id is used. Every other type returns null.
     */
    private String getSingleParticipantId(Group group) {
        String personId = null;
        if (group.groupType == 1) {
            if (group.isFake) {
                personId = group.groupId;
            } else {
                // A null or empty paticipantIds list throws here, and the exception is swallowed
                // so the method returns null.
                try {
                    personId = group.paticipantIds.get(0);
                } catch (Exception e) {
                }
            }
        }
        return personId;
    }

    /**
     * The admin settings row is only for groupType 2 groups that the current user manages.
     */
    private void updateAdminSetting() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() != null && presenter.getGroup().groupType == 2 &&
                presenter.getGroup().isGroupManagerIsMe()) {
            adminLayout.setVisibility(View.VISIBLE);
        } else {
            adminLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only groupType 2 touches the classify item; for other types its visibility is left as the
     * layout set it. With no classification from the presenter the "no classify" string is shown.
     */
    private void updateClassify() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() != null && presenter.getGroup().groupType == 2) {
            classifyItem.setVisibility(View.VISIBLE);
            GroupClassifyEntity classify = presenter.getGroupClassify();
            String name = classify == null ? activity.getString(R.string.no_classify) : classify.name;
            classifyItem.getSingleHolder().setRightText(name);
        }
    }

    /**
     * Unlike most update methods this does not check whether the activity is finishing, only that
     * a presenter and group exist.
     */
    private void updateAvatar() {
        if (presenter == null || presenter.getGroup() == null) {
            return;
        }
        Group group = presenter.getGroup();

        // The avatar arrow uses the same permission flag as the group name arrow,
        // isCanEditGroupName().
        avatarArrow.setVisibility(group.isCanEditGroupName() ? View.VISIBLE : View.GONE);
        String url = Group.getAdjustedAvatarUrl(group.headerUrl, group.groupType, group.tag);
        ImageLoader.loadAvatar(activity, url, avatarImage);

        avatarLayout.setVisibility(presenter.getGroup().groupType != 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * The favourite row and its switch state apply only to groupType 2; other types hide the row.
     */
    private void updateCollect() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() != null && presenter.getGroup().groupType == 2) {
            collectLayout.setVisibility(View.VISIBLE);
            collectSwitch.setChecked(presenter.getGroup().isCollected());
        } else {
            collectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The second check runs after the first and overrides it, so a network group hides the logout
     * row even when groupType is 2.
     */
    private void updateLogoutEntry() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() != null && presenter.getGroup().groupType == 2) {
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
        if (presenter.getGroup() != null && presenter.getGroup().isNetworkGroup()) {
            logoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dereferences the group without a null check, so it expects presenter.getGroup() to be set,
     * as refreshAll already requires.
     */
    private void updatePushSwitch() {
        if (isActivityFinishing()) {
            return;
        }
        pushSwitch.setChecked(!presenter.getGroup().isEnablePush());
    }

    /**
     * The QR code entry shows for groupType 2 when the user is a manager or when adding members is
     * not limited to managers. For example, a non-manager in a group with
     * isOnlyManagerCanAddMember() true does not see it.
     */
    private void updateInviteEntry() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() != null && presenter.getGroup().groupType == 2
                && (presenter.getGroup().isGroupManagerIsMe() || !presenter.getGroup().isOnlyManagerCanAddMember())) {
            qrCodeLayout.setVisibility(View.VISIBLE);
        } else {
            qrCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The global special-attention setting is checked first and hides the row for every group.
     * Otherwise the row shows only for a non-external groupType 1 chat.
     */
    public void updateConcern() {
        if (isActivityFinishing()) {
            return;
        }
        if (!TeamConfig.isSpecialAttentionEnabled()) {
            // 总开关管控
            concernLayout.setVisibility(View.GONE);
            return;
        }

        Group group = presenter.getGroup();
        if (group == null || group.groupType != 1 || group.isExtGroup()) {
            concernLayout.setVisibility(View.GONE);
            return;
        }

        concernLayout.setVisibility(View.VISIBLE);

        // The switch reflects ConcernManager's record for the single participant id, which can be
        // null when the participant list is empty.
        concernSwitch.setChecked(ConcernManager.isConcerned(getSingleParticipantId(group)));
    }

    /**
     * The new-member-history row and its tip show together, only when the group allows new members
     * to view history and the current user is not its manager.
     */
    void updateNewMemberHistory() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() == null || !presenter.getGroup().isNewMemberCanViewHistory()
                || (presenter.getGroup().isGroupManagerIsMe())) {
            newMemberHistoryLayout.setVisibility(View.GONE);
            newMemberHistoryTips.setVisibility(View.GONE);
        } else {
            newMemberHistoryLayout.setVisibility(View.VISIBLE);
            newMemberHistoryTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The keys are the same literals onClick passes to presenter.switchSetting. An empty key is
     * logged and dropped, and unknown keys are ignored.
     */
    public void onSwitchCallback(boolean isSuccess, String key) {
        if (TextUtils.isEmpty(key)) {
            Logger.log("chatsetting", "error: *SettingLayoutViewGroup* switchSettingCallBack key is null");
            return;
        }
        switch (key) {
            case "favorite":
                showCollectResult(isSuccess);
                break;
            case "push":
                showPushResult(isSuccess);
                break;
            case "top":
                showTopResult(isSuccess);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the outcome of a presenter update with one toast for success and another for
     * failure.
     */
    public void showUpdateResult(boolean isSuccess) {
        if (!isSuccess) {
            ToastUtils.show(activity, R.string.ext_511);
            return;
        }
        ToastUtils.show(activity, R.string.ext_510);
    }

    /**
     * Must run once before refreshAll. Each clickable row registers this object, so onClick's
     * switch covers every id wired here.
     */
    public void initViews() {
        groupNameText = activity.findViewById(R.id.tv_group_name);
        groupIconText = activity.findViewById(R.id.tv_group_icon);
        nameLayout = activity.findViewById(R.id.ll_group_name);
        nameLayout.setOnClickListener(this);
        qrCodeLayout = activity.findViewById(R.id.ll_groupQRcode);
        classifyItem = activity.findViewById(R.id.group_classify);

        nicknameItem = activity.findViewById(R.id.group_nickname);
        TextView nicknameTitle = nicknameItem.getSingleHolder().getTitleView();
        // A weight of 1 with zero width makes the nickname title take the row's leftover width
        // instead of sizing to its text.
        LinearLayout.LayoutParams nicknameParams = (LinearLayout.LayoutParams) nicknameTitle.getLayoutParams();
        nicknameParams.weight = 1;
        nicknameParams.width = 0;
        nicknameTitle.setLayoutParams(nicknameParams);
        qrCodeLayout.setOnClickListener(this);
        pushSwitch = activity.findViewById(R.id.switch_push);
        pushSwitch.setOnClickListener(this);
        collectLayout = activity.findViewById(R.id.enable_collect);
        collectSwitch = activity.findViewById(R.id.switch_collect);
        collectSwitch.setOnClickListener(this);
        concernLayout = activity.findViewById(R.id.ll_set_concern);
        concernSwitch = activity.findViewById(R.id.switch_set_concern);
        concernSwitch.setOnClickListener(this);
        topText = activity.findViewById(R.id.tv_top);
        topSwitch = activity.findViewById(R.id.switch_top);
        topSwitch.setOnClickListener(this);
        adminLayout = activity.findViewById(R.id.group_admin_setting);
        adminLayout.setOnClickListener(this);
        newMemberHistoryLayout = activity.findViewById(R.id.group_new_view_history);
        newMemberHistoryTips = activity.findViewById(R.id.tv_group_new_member_view_history_tips);
        classifyItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);

        CommonListItem commonListItem = activity.findViewById(R.id.delGroupRecord);
        commonListItem.getSingleHolder().setStyle(4);
        commonListItem.setOnClickListener(this);
        logoutLayout = activity.findViewById(R.id.logoutGroup);
        logoutLayout.setOnClickListener(this);

        announcementView = activity.findViewById(R.id.ll_group_announcement);
        announcementTitleBar = announcementView.findViewById(R.id.announ_title_bar);
        latestAnnouncementView = announcementView.findViewById(R.id.latest_announ_view);
        announcementTitle = announcementView.findViewById(R.id.announ_title);
        announcementContent = announcementView.findViewById(R.id.announ_content);
        announcementEmpty = announcementView.findViewById(R.id.announ_empty);
        announcementTitleBar.setOnClickListener(this);

        activity.findViewById(R.id.ll_group_robot).setOnClickListener(this);

        nameArrow = activity.findViewById(R.id.iv_group_name_arrow);
        avatarArrow = activity.findViewById(R.id.iv_group_avatar_arrow);
        // The avatar label found next has its text size set with unit 0,
        // TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel value is applied without scaling.
        avatarImage = activity.findViewById(R.id.iv_group_avatar);
        ((TextView) activity.findViewById(R.id.tv_group_avatar))
                .setTextSize(0, activity.getResources().getDimensionPixelSize(R.dimen.common_font_fs3));
        avatarLayout = activity.findViewById(R.id.ll_group_avatar);
        avatarLayout.setOnClickListener(this);

        complaintLayout = activity.findViewById(R.id.makeComplaint);
        complaintLayout.setOnClickListener(this);
        // Section shown or hidden as a whole by refreshAll, depending on the group type.
        sectionView = activity.findViewById(R.id.group_setting_section1);
    }

    /**
     * On success only a creator's exit closes the screen through presenter.finishWithResult(null);
     * other successful exits only show the toast.
     */
    public void showExitResult(boolean isSuccess, boolean isCreator) {
        if (isSuccess) {
            ToastUtils.show(activity, R.string.ext_509);
            if (isCreator) {
                presenter.finishWithResult(null);
            }
        } else {
            ToastUtils.show(activity, R.string.toast_66);
        }
    }

    /**
     * Requires a non-null group, because the first line dereferences it directly. Each update
     * method reads the group on its own, so their order mostly matters for the views they share.
     * Each call also starts a new robot-count request through updateRobotSection.
     */
    public void refreshAll() {
        sectionView.setVisibility(presenter.getGroup().groupType == 2 ? View.VISIBLE : View.GONE);
        updateNameAndIcon();
        updateAvatar();
        updateInviteEntry();
        updateClassify();
        updateNickname();
        updateCollect();
        updateConcern();
        updateAdminSetting();
        updateTopSetting();
        updatePushSwitch();
        updateLogoutEntry();
        // updateMultiHeader also hides the announcement block on every refresh, so the
        // announcement views wired in initViews stay hidden after this point.
        updateMultiHeader();
        updateRobotSection();
        updateNewMemberHistory();
        updateComplaintEntry();
    }

    @Override
    public void onClick(View v) {
        // The switch listeners run after a tap has already flipped the switch, so isChecked() here
        // is the new visual state.
        switch (v.getId()) {
            // 切换置顶状态
            case R.id.switch_top:
                // 状态取反
                presenter.switchSetting(!topSwitch.isChecked(), "top");
                break;
        // Avatar changes use the same permission as renaming, so users who cannot rename get no
        // picker at all.
        case R.id.ll_group_avatar:
            if (presenter != null && presenter.getGroup() != null) {
                if (!presenter.getGroup().isCanEditGroupName()) return;

                // 恢复默认头像选项
                if (Group.isCustomAvatar(presenter.getGroup().headerUrl)) {
                    // A restore-default option is offered only when the current header URL is
                    // custom. It sends an empty file id to the header update request, and the
                    // loading dialog stays up until that request answers.
                    photoPickHelper.setExtraOption(activity.getString(R.string.restore_default_group_avatar), new Runnable() {
                        @Override
                        public void run() {
                            String groupId = presenter.getGroup().groupId;
                            LoadingDialogs.getInstance().show(activity, null, true, true);
                            NetManager.getInstance().sendRequest(new UpdateGroupHeaderRequest(groupId, "", new Response.ResponseListener<JSONObject>() {
                                @Override
                                protected void onError(NetworkException error) {
                                    LoadingDialogs.getInstance().dismiss();
                                    Toast.makeText(activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                protected void onSuccess(JSONObject jsonObject) {
                                    LoadingDialogs.getInstance().dismiss();
                                    if (jsonObject != null) {
                                        // The avatar is redrawn only when the server returns a
                                        // non-empty headerUrl; otherwise the old image stays.
                                        String headerUrl = jsonObject.optString("headerUrl", "");
                                        if (!TextUtils.isEmpty(headerUrl)) {
                                            presenter.getGroup().headerUrl = headerUrl;
                                            updateAvatar();
                                        }
                                    }
                                }
                            }));
                        }
                    });
                } else {
                    // The helper is a shared field, so the extra option must be cleared here or a
                    // restore entry left from an earlier custom avatar would still show.
                    photoPickHelper.setExtraOption(null, null);
                }

                photoPickHelper.showPhotoSourceDialog(new PhotoPickHelper.OnPhotoResultListener() {

                    @Override
                    public void onPhotoResult(File photo) {
                        i_2.A(activity).v(photo)
                                .H(new CenterCropTransformation(activity), new CropCircleTransformation(activity))
                                .p(avatarImage);

                        // Uploads a scaled copy of the picked photo rather than the file itself,
                        // under the "gavatar" business type and URL.
                        String localPath = ImageFileSaver.getScaledImagePath(photo.getAbsolutePath(), 300);
                        String netPath = FileUrlBuilder.build("gavatar");
                        SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
                            @Override
                            protected void onSuccess(List<KdFileInfo> kdFileInfos) {
                                // Only the first returned file info is used, and an empty file id
                                // ends the flow without updating the header or showing any
                                // message.
                                if (kdFileInfos != null && kdFileInfos.size() > 0) {
                                    if (!TextUtils.isEmpty(kdFileInfos.get(0).getFileId())) {
                                        try {
                                            // Moves the picked photo into the private image
                                            // directory under a random UUID name. The boolean
                                            // result of renameTo is ignored, and exceptions are
                                            // only printed.
                                            File localFile = new File(AppDirs.getPrivateImagePath(), java.util.UUID.randomUUID().toString());
                                            photo.renameTo(localFile);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        String groupId = presenter.getGroup().groupId;
                                        String fileId = kdFileInfos.get(0).getFileId();
                                        NetManager.getInstance().sendRequest(new UpdateGroupHeaderRequest(groupId, fileId, new Response.ResponseListener<JSONObject>() {
                                            @Override
                                            protected void onSuccess(JSONObject jsonObject) {
                                                // This path only stores the new URL in the model and
                                                // does not call updateAvatar, so the avatar view
                                                // keeps the locally picked photo it was given before
                                                // the upload.
                                                String headerUrl = jsonObject.optString("headerUrl", "");
                                                if (!TextUtils.isEmpty(headerUrl)) {
                                                    presenter.getGroup().headerUrl = headerUrl;
                                                }
                                            }

                                            @Override
                                            protected void onError(NetworkException error) {
                                                Toast.makeText(activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }));
                                    }
                                }
                            }

                            @Override
                            protected void onError(NetworkException error) {
                                Toast.makeText(activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }, netPath);
                        request.setFilePaths(Collections.singletonList(localPath));
                        request.setBizType("gavatar");
                        NetManager.getInstance().sendRequest(request);
                    }
                });
            }
            break;
            // 切换收藏状态
            case R.id.switch_collect:
                // 状态取反
                presenter.switchSetting(!collectSwitch.isChecked(), "favorite");
                break;
            // 切换免打扰状态
            case R.id.switch_push:
                Logger.log("chatsetting", "pro: *SettingLayoutViewGroup* onClick switch_push");
                // Because the push switch shows the inverse of isEnablePush, its post-tap state is
                // passed unnegated, while the top and favourite cases negate theirs.
                presenter.switchSetting(pushSwitch.isChecked(), "push");
                break;

            // 切换特别关注状态
            case R.id.switch_set_concern:
                // Repeats updateConcern's eligibility check, so a tap on a group that does not
                // qualify, or one with no participant id, is ignored.
                Group group = presenter.getGroup();
                if (group == null || group.groupType != 1 || group.isExtGroup()) {
                    break;
                }

                String openId = getSingleParticipantId(group);
                if (TextUtils.isEmpty(openId)) {
                    break;
                }

                boolean checked = concernSwitch.isChecked();

                // Disabled until ConcernCallback answers, so repeated taps cannot start
                // overlapping add and cancel requests.
                concernSwitch.setEnabled(false);

                // The post-tap state decides the action: checked adds the person to special
                // attention, unchecked cancels it.
                if (checked) {
                    ConcernManager.addConcern(openId, new ConcernCallback(concernSwitch, true));
                } else {
                    ConcernManager.cancelConcern(openId, new ConcernCallback(concernSwitch, false));
                }
                break;

            case R.id.ll_group_name:
                // For groupType 1 the row opens the other person's profile: the groupId for a fake
                // group, or the participant when there is exactly one. Other groups start a rename
                // only when the user may edit the name.
                if (isSingleChat()) {
                    if (presenter.getGroup().isFake) {
                        openGroupChat(presenter.getGroup().groupId);
                    } else if (presenter.getGroup().paticipantIds != null
                            && presenter.getGroup().paticipantIds.size() == 1) {
                        openGroupChat(presenter.getGroup().paticipantIds.get(0));
                    }
                } else if (canEditGroupName()) {
                    presenter.editGroupName();
                }
                break;

            case R.id.ll_groupQRcode:
                presenter.showGroupQRCode();
                break;

            case R.id.delGroupRecord:
                presenter.clearGroupRecord();
                break;

            case R.id.logoutGroup:
                presenter.quitGroup();
                break;

            case R.id.announ_title_bar:
                presenter.openAnnouncement(116);
                break;

            case R.id.group_admin_setting:
                presenter.openAdminSetting();
                break;

            case R.id.group_nickname:
                presenter.editNickname();
                break;

            case R.id.group_classify:
                presenter.chooseClassify(activity, presenter.getGroupClassify());
                break;

            case R.id.ll_group_robot:
                // An unknown count (-1) or zero blocks non-managers, while managers may always
                // open the robot page, e.g. to create the first robot.
                if (robotCount <= 0 && !presenter.getGroup().isGroupManagerIsMe()) {
                    return;
                }
                // Only the group name is encoded; the groupId and the manager flag go into the
                // query string as they are.
                String url = "miniapp://imbu/group/robot.html?" +
                        "groupId=" + presenter.getGroup().groupId +
                        "&groupName=" + DynamicParamEncoder.encode(presenter.getGroup().groupName) +
                        "&groupAdmin=" + presenter.getGroup().isGroupManagerIsMe() +
                        "#/";
                MiniAppParams.MiniAppParamsBuilder params = new MiniAppParams.MiniAppParamsBuilder()
                        .setAppId("imbu")
                        .setShowTitleBar(false)
                        .setUrl2(url)
                        .setAppType("2");
                MiniAppNavigator.openMiniAppFromBuilder(this.activity, params);
                break;

            case R.id.makeComplaint:
                // Looks up a fixed person id. If a PersonDetail comes back its profile opens,
                // otherwise a chat with that id opens instead.
                new PersonLoader().loadPerson("XT-10000", new PersonLoader.OnPersonLoadedListener() {
                    @Override
                    public void onPersonLoaded(PersonDetail p) {
                        if (p != null) {
                            IntentLauncher.openPersonDetail(activity, p);
                        } else {
                            IntentLauncher.openChatWithMenu(activity, "XT-10000");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows the multi-member header only for groupType 2, and hides the announcement block
     * whatever the type.
     */
    @SuppressLint("CheckResult")
    protected void updateMultiHeader() {
        if (isActivityFinishing()) {
            return;
        }
        boolean isMulti = presenter.getGroup() != null && presenter.getGroup().groupType == 2;
        activity.findViewById(R.id.chatsetting_header_multi).setVisibility(isMulti ? View.VISIBLE : View.GONE);
        announcementView.setVisibility(View.GONE);
    }

    /**
     * Link-space and business groups get the same label text and background; the first match in
     * this order wins.
     */
    public void updateNameAndIcon() {
        if (presenter == null || presenter.getGroup() == null) {
            return;
        }
        groupNameText.setText(presenter.getGroup().groupName);
        nameArrow.setVisibility(presenter.getGroup().isCanEditGroupName() ? View.VISIBLE : View.GONE);
        if (presenter.getGroup().isLinkSpaceGroup() ){
            groupIconText.setVisibility(View.VISIBLE);
            groupIconText.setText(R.string.ext_588_2);
            groupIconText.setBackgroundResource(R.drawable.bg_linkspace_group_icon);
        } else if (presenter.getGroup().isBusinessGroup()) {
            groupIconText.setVisibility(View.VISIBLE);
            groupIconText.setText(R.string.ext_588_2);
            groupIconText.setBackgroundResource(R.drawable.bg_linkspace_group_icon);
        } else if (presenter.getGroup().isExtGroup()) {
            // External groups show the icon with whatever text and background the layout or an
            // earlier call left on it.
            groupIconText.setVisibility(View.VISIBLE);
        } else {
            groupIconText.setVisibility(View.GONE);
        }
        // The name row is hidden for every type except 2, so its click branch for single chats
        // needs that row to be visible.
        nameLayout.setVisibility(presenter.getGroup().groupType == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Other group types hide both the robot row and its usage tip and send no request.
     */
    void updateRobotSection() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup().groupType != 2) {
            activity.findViewById(R.id.ll_group_robot).setVisibility(View.GONE);
            activity.findViewById(R.id.tv_group_robot_usage_tip).setVisibility(View.GONE);
            return;
        }
        activity.findViewById(R.id.ll_group_robot).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tv_group_robot_usage_tip).setVisibility(View.VISIBLE);
        // 向服务器请求更新机器人数
        TextView robotCountTextView = activity.findViewById(R.id.tv_group_robot_num);
        View robotArrowView = activity.findViewById(R.id.iv_group_robot_arrow);
        // Draws the cached count first so the row is not empty while the request runs; on the
        // first call robotCount is -1 and the row stays blank.
        updateRobotCount(robotCountTextView, robotArrowView);
        NetManager.getInstance().sendRequest(new CountAllGroupRobotRequest(presenter.getGroup().groupId,
                new Response.ResponseListener<Integer>() {
                    @Override
                    protected void onSuccess(Integer integer) {
                        // Stores the count in the shared field so that the robot row click and
                        // later refreshes use it too.
                        robotCount = integer;
                        updateRobotCount(robotCountTextView, robotArrowView);
                    }

                    // Failures are ignored, so robotCount and the row keep their previous values.
                    @Override
                    protected void onError(NetworkException e) {
                    }
                })
        );
    }

    /**
     * Only groupType 2 shows the nickname item. When no group nickname is stored, the user's own
     * name is shown, chosen by whether the group is external.
     */
    public void updateNickname() {
        if (isActivityFinishing()) {
            return;
        }
        if (presenter.getGroup() == null || presenter.getGroup().groupType != 2) {
            return;
        }
        nicknameItem.setVisibility(View.VISIBLE);
        Group group = presenter.getGroup();
        // The lookup key switches between person id and external id depending on isExtGroup(),
        // matching the name fallback below.
        String nickname = GroupNicknameStore.getNicknameByGroupIdPersonId(group.groupId, Me.get().getPersonIdOrExtId(group.isExtGroup()));
        String showNickname = TextUtils.isEmpty(nickname) ? Me.get().getMeName(group.isExtGroup()) : nickname;
        nicknameItem.getSingleHolder().setRightText(showNickname);
    }


    private void openGroupChat(String userId) {
        IntentLauncher.openUserInfoById(activity, userId);
    }

    private boolean canEditGroupName() {
        return presenter.getGroup() != null && presenter.getGroup().isCanEditGroupName();
    }

    /**
     * Returns false when activity is null, so the update methods carry on instead of returning
     * early.
     */
    private boolean isActivityFinishing() {
        return activity != null && activity.isFinishing();
    }

    private boolean isSingleChat() {
        return presenter.getGroup() != null && presenter.getGroup().groupType == 1;
    }

    /**
     * Sets only the displayed text; the presenter's classify value is not changed here.
     */
    public void setClassifyName(String name) {
        classifyItem.getSingleHolder().setRightText(name);
    }

    public void showGroupIdNull() {
        ToastUtils.show(activity, R.string.group_id_is_null);
    }

    /**
     * Reply handler for one special-attention add or cancel. It re-enables the switch the click
     * disabled, and expectedChecked records which action was requested so the success toast can
     * say which it was.
     */
    class ConcernCallback extends Response.ResponseListener<String> {

        SwitchCompat switchView;
        boolean expectedChecked;

        public ConcernCallback(SwitchCompat switchView, boolean expectedChecked) {
            this.switchView = switchView;
            this.expectedChecked = expectedChecked;
        }

        @Override
        protected void onError(NetworkException error) {
            switchView.setEnabled(true);
            // The click already flipped the switch, so toggling it back on failure restores the
            // state from before the tap.
            switchView.toggle();
            Toast.makeText(AppContextHolder.getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onSuccess(String s) {
            switchView.setEnabled(true);
            Toast.makeText(activity,
                    activity.getString(expectedChecked ? R.string.special_attention_added : R.string.special_attention_canceled),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Created in the constructor and reused for every avatar tap, which is why each tap sets or
     * clears its extra option.
     */
    PhotoPickHelper photoPickHelper;
}
