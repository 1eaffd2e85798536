/*
 * A group-member picker whose settings come from the launching intent: title, whether select-all
 * shows, pre-picked open ids and a maximum count. It loads members with GroupMemberActivity's
 * plain view model. It marks the pre-picked members when the adapter is made. On confirm it checks
 * the limit, then hands the persons back through Router2 and closes.
 */
package com.galvonex.group.select;

import androidx.lifecycle.ViewModelProviders;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.widget.BottomSelectedLayout;
import com.galvonex.framework.router.Router2;
import com.galvonex.group.abs.AbsGroupMemberViewModel;
import com.galvonex.group.abs.AbsSelectGroupMemberActivity;
import com.galvonex.group.abs.AbsSelectGroupMemberAdapter;
import com.galvonex.group.abs.NormalSelectedGroupMemberAdapter;
import com.galvonex.group.look.GroupMemberActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jk.PickLimit;

/**
 * A pick of some of a group's members for the caller (gardavex://group_person/select/data/back):
 * the members of the group (groupId), those of selectedOpenIds picked at first, at most
 * maxSelectCount (0: no limit), select-all when showSelectAll, titled title; the picked persons go
 * back to the caller's callback.
 */
@Router(uri = "gardavex://group_person/select/data/back")
public class SelectGroupPersonActivity extends AbsSelectGroupMemberActivity {

    @Override
    protected AbsGroupMemberViewModel createViewModel() {
        // Reuses the member list's view model class for loading the group's members.
        return ViewModelProviders.of(this).get(GroupMemberActivity.MemberListViewModel.class);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected boolean isShowSelectAll() {
        // Select-all shows unless the caller sets the flag to false.
        return getIntent().getBooleanExtra("showSelectAll", true);
    }

    @Override
    protected BottomSelectedLayout.ButtonText getBottomButtonText() {
        return new BottomSelectedLayout.ButtonText(R.string.confirm, R.string.group_member_confirm_select_format);
    }

    @Override
    protected AbsSelectGroupMemberAdapter createSelectAdapter(List<PersonDetail> data) {
        // A null list becomes an empty one, so both the adapter and the loop below get a list.
        List<PersonDetail> members = data == null ? new ArrayList<>() : data;
        AbsSelectGroupMemberAdapter adapter = new NormalSelectedGroupMemberAdapter(this, members);
        List<String> picked = getIntent().getStringArrayListExtra("selectedOpenIds");
        // Members whose oid is in selectedOpenIds are toggled once each. With selected [x] and
        // member oids [a, x], only row 1 is toggled. A null list skips the loop.
        for (int i = 0; picked != null && i < members.size(); i++) {
            if (picked.contains(members.get(i).oid)) {
                adapter.toggle(i);
            }
        }
        return adapter;
    }

    @Override
    protected void onMembersSelected(List<PersonDetail> persons) {
        // maxSelectCount defaults to 0. An empty list stands for the already-selected persons, so
        // only the new persons are counted. A true answer keeps the screen open and returns
        // nothing.
        if (PickLimit.getInstance().checkMaxCountWithSelected(this,
                getIntent().getIntExtra("maxSelectCount", 0), Collections.<PersonDetail>emptyList(), persons)) {
            return;
        }
        // The persons are copied into an ArrayList before being passed to the caller's callback.
        Router2.notifyResultFromIntent(getIntent(), new ArrayList<>(persons));
        finish();
    }
}
