/*
 * Builds intents that open PersonContactsSelectActivity in four setups: picking a group, picking
 * several people, creating a group chat, and forwarding. Each launcher fills a PersonContactUIInfo
 * that says which sections the picker shows, and passes it under the same extra key. Three of the
 * launchers also attach a PersonContactResultBackType that tells the picker what to hand back. The
 * two select launchers start the picker for a result, while the group-chat and forward launchers
 * start it without one. The forward launcher edits and resends the caller's own current intent
 * instead of building a new one.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.ResourceUtils;
import com.HBIS.yzj.R;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;

public class ContactSelectLauncher {

    /**
     * The context must be an Activity, because it is cast to one to call startActivityForResult.
     * The choice comes back to that activity's onActivityResult under requestCode. selectedId is
     * passed under the group id extra, and isMultipleChoice is passed as given.
     */
    public static void startGroupSelect(Context context, String selectedId, Boolean isMultipleChoice, int requestCode) {

        Intent intent = new Intent(context, PersonContactsSelectActivity.class);

        //设置参数
        PersonContactUIInfo info = new PersonContactUIInfo();
        info.setShowOrganizationView(true);
        info.setShowExtraFriendView(false);
        info.setShowGroupView(true);
        info.setBottomBtnText(ResourceUtils.getString(R.string.comm_str_confirm));
        intent.putExtra("intent_personcontact_select_personcontactuiinfo", info);
        intent.putExtra("is_multiple_choice", isMultipleChoice);
        intent.putExtra("intent_extra_groupid", selectedId);
        PersonContactResultBackType type = new PersonContactResultBackType();
        // Asks the picker for the personal-card-share result mode. Apart from the group id extra,
        // this is the only difference from startMultiSelect.
        type.setNeedOperatePersonalCardShare(true);
        intent.putExtra("personcontactselect_needresult_type", type);
        intent.putExtra("intent_extra_extfriend", false);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same UI setup and Activity cast as startGroupSelect, but with no preselected group id. The
     * result mode asks for the list of chosen people back.
     */
    public static void startMultiSelect(Context context, Boolean isMultipleChoice, int requestCode) {
        Intent intent = new Intent(context, PersonContactsSelectActivity.class);
        //设置参数
        PersonContactUIInfo info = new PersonContactUIInfo();
        info.setShowOrganizationView(true);
        info.setShowExtraFriendView(false);
        info.setShowGroupView(true);
        info.setBottomBtnText(ResourceUtils.getString(R.string.comm_str_confirm));
        intent.putExtra("intent_personcontact_select_personcontactuiinfo", info);
        intent.putExtra("is_multiple_choice", isMultipleChoice);
        PersonContactResultBackType type = new PersonContactResultBackType();
        type.setNeedPersonListBack(true);
        intent.putExtra("personcontactselect_needresult_type", type);
        intent.putExtra("intent_extra_extfriend", false);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startCreateGroupChat( Activity activity, boolean needExternalContact, boolean needDeptGroup,
            boolean isLocateExtGroupLabel, boolean isShowExtRecentList, boolean isCreateGroup) {
        // When LoginContactUtils.isFeatureEnabled() is false, external contacts are forced off.
        // The parameter is reassigned before any use, so both the UI info and the extfriend extra
        // below see the forced value.
        if(!LoginContactUtils.isFeatureEnabled()){
            needExternalContact = false;
        }

        Intent intent = new Intent();
        //设置参数
        intent.setClass(activity, PersonContactsSelectActivity.class);

        PersonContactUIInfo info = new PersonContactUIInfo();
        info.setShowExtraFriendView(needExternalContact);
        info.setShowOrganizationView(true);
        info.setShowGroupView(true);
        info.setShowMe(false);
        info.setShowMobileContactSelector(true);
        info.setShowLinkSpace(true);
        info.setShowHeaderCompanyRoleTags(true);
        info.setBottomBtnText(ResourceUtils.getString(R.string.personcontactselect_btnText_confirm));
        info.setShowGroupSelectAllBigger100(false);
        intent.putExtra("intent_extra_extfriend", needExternalContact);
        intent.putExtra("INTENT_SHOW_EXT_IN_EXISTING_GROUPS", false);
        intent.putExtra("intent_extra_from_chatting", true);
        //是否显示部门群
        intent.putExtra("intent_is_show_dept_chat", needDeptGroup);
        //定位到标签组：外部联系人
        intent.putExtra("intent_extra_create_extgroup", isLocateExtGroupLabel);
        //是否显示“最近联系人”中的外部联系人
        intent.putExtra("is_show_ext_recent_list", isShowExtRecentList);
        //是否从创建群聊界面进入
        intent.putExtra("is_come_from_create_group", isCreateGroup);
        //是否从新建群聊进入
        intent.putExtra("is_from_create_groupchat", true);
        intent.putExtra("is_new_msg_fragment_to_select", true);
        intent.putExtra("is_show_header_companyrole", false);
        intent.putExtra("is_from_message_tab", true);
        //设置组织架构分组隐藏模式
        intent.putExtra("intent_is_org_hidden_mode", true);
        intent.putExtra("grouplist", "create");

        // The UI info and the result mode go into a Bundle through putSerializable, under the same
        // keys the other launchers use with putExtra. putExtras then merges the bundle into the
        // intent, so they end up as ordinary serializable extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_personcontact_select_personcontactuiinfo", info);
        PersonContactResultBackType type = new PersonContactResultBackType();
        type.setNeedOperateBusinessBack(true);
        bundle.putSerializable("personcontactselect_needresult_type", type);

        intent.putExtras(bundle);
        // No request code is given here, so nothing returns to the caller through
        // onActivityResult.
        activity.startActivity(intent);

    }

    /**
     * Does nothing for a null activity. Because it takes activity.getIntent(), every extra already
     * on the caller's intent is carried into the picker. That intent object itself is changed by
     * setClass and the puts below.
     */
    public static void startForwardSelect(Activity activity, Intent forwardIntent, boolean needExternalContact) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        intent.setClass(activity, PersonContactsSelectActivity.class);
        intent.putExtra("intent_extra_extfriend", needExternalContact);
        intent.putExtra("forward_multi_mode", true);
        //分享的设置
        intent.putExtra("share_to_other", true);
        intent.putExtra("intent_extra_from_chatting", true);
        // forwardIntent is nested whole as an extra for the picker to read. Unlike the other
        // launchers, no result mode is attached.
        intent.putExtra("forward_intent", forwardIntent);
        //设置组织架构分组隐藏模式
        intent.putExtra("intent_is_org_hidden_mode", true);
        //联系人参数设置
        PersonContactUIInfo info = new PersonContactUIInfo();
        info.setShowOrganizationView(true);
        info.setShowExtraFriendView(needExternalContact);
        info.setShowGroupView(true);
        info.setShowHeaderCompanyRoleTags(true);
        info.setShowSelectAll(false);
        intent.putExtra("intent_personcontact_select_personcontactuiinfo", info);
        activity.startActivity(intent);
    }

}
