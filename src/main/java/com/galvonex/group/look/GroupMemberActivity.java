/*
 * Shows a group's member names with the current user's name first and offers add and remove
 * depending on the group's manager settings. showMembers builds the list from the members it is
 * given and the view model's group. onActivityResult handles results from the person picker and
 * the removal screen. A removal just reloads the group. An add goes through GroupMemberManager,
 * which either reports the added persons (saved locally, then reloaded) or hands back a ready
 * intent that ends this screen with it.
 */
package com.galvonex.group.look;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.group.abs.AbsGroupMemberActivity;
import com.galvonex.group.abs.AbsGroupMemberViewModel;
import com.galvonex.group.remove.RemoveGroupMemberActivity;
import com.galvonex.utils.ContactSelectLauncher;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.XTMessageDataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The members of a group chat, the user first, from the group settings. A manager, or any member
 * where not only managers may add, adds persons picked in the person picker (GroupMemberManager);
 * a manager removes members on RemoveGroupMemberActivity. Either change makes the result OK, so
 * the settings screen reloads the group.
 */
public class GroupMemberActivity extends AbsGroupMemberActivity {
    /**
     * Request codes tell onActivityResult which child screen returned.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_REMOVE = 2;

    /** The plain view model of the member list. */
    public static class MemberListViewModel extends AbsGroupMemberViewModel {
        public MemberListViewModel(@NonNull Application application) {
            super(application);
        }
    }

    /**
     * Made in createViewModel and used by onActivityResult to add members.
     */
    private GroupMemberManager manager;

    public static void start(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        putGroupId(intent, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected AbsGroupMemberViewModel createViewModel() {
        manager = new GroupMemberManager(getApplication());
        return ViewModelProviders.of(this).get(MemberListViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_group_member;
    }

    @Override
    protected void showMembers(List<PersonDetail> members) {
        Group group = memberViewModel.getGroup();
        // The list starts with Me's name, so the title count is the members plus one: 3 members
        // give 4.
        List<String> names = new ArrayList<>(Collections.singletonList(Me.get().name));
        for (PersonDetail person : members == null ? Collections.<PersonDetail>emptyList() : members) {
            // A person without a name shows its id, so no row is blank.
            names.add(person.name == null ? person.id : person.name);
        }
        titleBar.setTopTitle(getString(R.string.group_members_count, names.size()));
        ((ListView) findViewById(R.id.lv_group_members)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Adding is open when the group is known and either the user manages it or adding is not
        // limited to managers.
        boolean canAdd = group != null && (group.isGroupManagerIsMe() || !group.isOnlyManagerCanAddMember());
        View add = findViewById(R.id.tv_group_member_add);
        add.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        add.setOnClickListener(v -> ContactSelectLauncher.startMultiSelect(this, true, REQUEST_ADD));
        View remove = findViewById(R.id.tv_group_member_remove);
        // Remove shows only for the manager, and only when there is at least one member to remove.
        remove.setVisibility(group != null && group.isGroupManagerIsMe() && members != null && !members.isEmpty() ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(v -> RemoveGroupMemberActivity.startRemoveMember(this, group.groupId, REQUEST_REMOVE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing and leaves this screen's result as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_REMOVE) {
            changed();
        } else if (requestCode == REQUEST_ADD) {
            // The manager is given the group as currently loaded before it adds to it.
            manager.setGroup(memberViewModel.getGroup());
            manager.addMembers(data, new GroupMemberManager.MembersAddedListener() {
                @Override
                public void onMembersAdded(List<PersonDetail> added) {
                    // The added persons are stored locally first, then the group is reloaded.
                    keepAdded(memberViewModel.getGroup(), added);
                    changed();
                }

                @Override
                public void onGroupReady(Group group, Intent intent) {
                    // The manager's intent becomes this screen's result, and the screen closes
                    // instead of reloading.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /** The added persons join the group's members in the local store. */
    private void keepAdded(Group group, List<PersonDetail> added) {
        if (added == null) {
            return;
        }
        for (PersonDetail person : added) {
            // Ids already in the group are skipped, so existing members are not listed twice.
            if (!group.paticipantIds.contains(person.id)) {
                group.paticipantIds.add(person.id);
            }
        }
        // The persons' details go to the person cache, and the updated group is written back
        // through bulkUpsertByGroup.
        PersonCacheDao.getInstance().saveList(added, true, false);
        new XTMessageDataHelper(this, 0, null)
                .bulkUpsertByGroup(Collections.singletonList(group), false);
    }

    private void changed() {
        // RESULT_OK tells the caller the group changed; the list is then reloaded by group id.
        setResult(RESULT_OK);
        memberViewModel.loadGroup(getGroupId());
    }
}
