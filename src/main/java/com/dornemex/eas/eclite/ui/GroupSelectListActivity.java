/*
 * Builds a checkable list of group chats from local data, pre-checks those passed in, and on
 * confirm hands the checked ones back. GroupSelectCache carries data both ways: onCreate takes the
 * incoming selection and clears the cache, and confirm writes the outgoing list into it. The
 * groups list and the adapter grow together, so a list position is also an index into groups.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;

/**
 * The user's group chats (those whose names hold "keyword"), to pick one or several
 * ("forward_multi_mode"); the groups already chosen come in through GroupSelectCache. The chosen
 * groups go back through GroupSelectCache as PersonDetail entries (id = group id, name = group
 * name).
 */
@Router(uri = "gardavex://group/select/data/back")
public class GroupSelectListActivity extends SwipeBackActivity {
    private final List<PersonDetail> groups = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_picker_list);
        initActionBar(this);
        titleBar.setTopTitle(R.string.group_select_title);
        boolean multiple = getIntent().getBooleanExtra("forward_multi_mode", false);
        String keyword = getIntent().getStringExtra("keyword");
        List<PersonDetail> chosen = GroupSelectCache.getInstance().getSelectedList();
        // Clearing right after reading leaves the cache empty while the page is open. Leaving with
        // back therefore returns an empty cache and no RESULT_OK.
        GroupSelectCache.getInstance().clear();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice);
        list = findViewById(R.id.listView);
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        List<Group> chats = XTMessageDataHelper.loadChatGroups(true, 1000, null, false);
        for (int i = 0; chats != null && i < chats.size(); i++) {
            Group chat = chats.get(i);
            // Single chats are skipped. With a keyword, groups with no name or a name not
            // containing it are skipped too. The match is case-sensitive: keyword "ops" keeps "dev
            // ops" and drops "Ops".
            if (chat.isSingleChat() || (keyword != null && (chat.groupName == null || !chat.groupName.contains(keyword)))) {
                continue;
            }
            PersonDetail group = new PersonDetail();
            group.id = chat.groupId;
            group.name = chat.groupName;
            groups.add(group);
            adapter.add(group.name);
            // Pre-checking compares a fresh object with PersonDetail's equals, so it depends on
            // how that class compares entries.
            list.setItemChecked(groups.size() - 1, chosen != null && chosen.contains(group));
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<PersonDetail> picked = new ArrayList<>();
            // Checked positions map straight to indexes in groups, in both single and multiple
            // mode.
            SparseBooleanArray positions = list.getCheckedItemPositions();
            for (int i = 0; i < groups.size(); i++) {
                if (positions.get(i)) {
                    picked.add(groups.get(i));
                }
            }
            GroupSelectCache.getInstance().setData(picked);
            // The result intent is empty, so callers read the choice from GroupSelectCache.
            // Confirming with nothing checked stores an empty list.
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }
}
