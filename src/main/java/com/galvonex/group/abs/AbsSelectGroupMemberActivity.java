package com.galvonex.group.abs;

import android.view.View;
import android.widget.ListView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.widget.BottomSelectedLayout;

import java.util.List;

/**
 * A screen to pick some of a group's members: tapping a row picks or unpicks it, "select all"
 * (when shown) picks all or none, and the bottom bar's button hands the picked ones to
 * onMembersSelected.
 */
public abstract class AbsSelectGroupMemberActivity extends AbsGroupMemberActivity {
    private AbsSelectGroupMemberAdapter adapter;
    private BottomSelectedLayout bottomLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_select_group_member;
    }

    @Override
    protected void showMembers(List<PersonDetail> members) {
        adapter = createSelectAdapter(members);
        ListView list = findViewById(R.id.lv_group_members);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            adapter.toggle(position);
            bottomLayout.setSelectedCount(adapter.getSelected().size());
        });
        findViewById(R.id.tv_select_all).setVisibility(isShowSelectAll() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_select_all).setOnClickListener(v -> {
            adapter.toggleAll();
            bottomLayout.setSelectedCount(adapter.getSelected().size());
        });
        bottomLayout = findViewById(R.id.bottom_selected_layout);
        bottomLayout.setButtonText(getBottomButtonText());
        bottomLayout.setSelectedCount(adapter.getSelected().size());
        bottomLayout.getButton().setOnClickListener(v -> onMembersSelected(adapter.getSelected()));
    }

    protected abstract boolean isShowSelectAll();

    protected abstract BottomSelectedLayout.ButtonText getBottomButtonText();

    protected abstract AbsSelectGroupMemberAdapter createSelectAdapter(List<PersonDetail> data);

    /** persons is never empty: the button is enabled only while some are picked. */
    protected abstract void onMembersSelected(List<PersonDetail> persons);
}
