package com.galvonex.group.abs;

import android.content.Intent;
import android.os.Bundle;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.List;

/**
 * A screen on a group's members: the group is named by the intent's group id (putGroupId) unless
 * the view model already holds one; showMembers gets its members each time they are (re)loaded.
 */
public abstract class AbsGroupMemberActivity extends SwipeBackActivity {
    private static final String EXTRA_GROUP_ID = "groupId";

    protected AbsGroupMemberViewModel memberViewModel;

    public static void putGroupId(Intent intent, String groupId) {
        intent.putExtra(EXTRA_GROUP_ID, groupId);
    }

    protected String getGroupId() {
        return getIntent().getStringExtra(EXTRA_GROUP_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initActionBar(this);
        memberViewModel = createViewModel();
        memberViewModel.getMembers().observe(this, this::showMembers);
        if (memberViewModel.getGroup() == null) {
            memberViewModel.loadGroup(getGroupId());
        }
    }

    protected abstract AbsGroupMemberViewModel createViewModel();

    protected abstract int getLayoutId();

    /** members is null when the group is not in the local store. */
    protected abstract void showMembers(List<PersonDetail> members);
}
