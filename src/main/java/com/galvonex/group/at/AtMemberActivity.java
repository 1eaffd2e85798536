/*
 * Lists a group's other participants so the user can pick one to mention. createIntent carries the
 * group id. onCreate sets up a plain ListView and loads the participants on a worker thread.
 * showMembers then fills the members list and the adapter in step, so row positions match. A tap
 * wraps the person in the result intent and closes the screen.
 */
package com.galvonex.group.at;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.im.ChatViewHelper;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import thread.ThreadPool;

/**
 * Picks a group member to mention: the group's participants other than the current user. A tap
 * returns that person under ChatViewHelper.EXTRA_AT_PERSONS, with the caller's isEnterAtByHand
 * passed back.
 */
public class AtMemberActivity extends SwipeBackActivity {
    /**
     * Kept parallel to the adapter's names: entry i is the person shown at row i, so a click
     * position indexes straight into it.
     */
    private final ArrayList<PersonDetail> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Intent createIntent(Context context, String groupId) {
        Intent intent = new Intent(context, AtMemberActivity.class);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // The position can index members directly only because showMembers adds to members and to
        // the adapter together.
        listView.setOnItemClickListener((parent, view, position, id) -> onMemberClick(members.get(position)));
        setContentView(listView);
        final String groupId = getIntent().getStringExtra("groupId");
        // Participants are read from the database off the UI thread.
        ThreadPool.getExecutor().execute(() -> {
            List<PersonDetail> participants = XTMessageDataHelper.loadParticipants(groupId);
            // The adapter and members are changed back on the UI thread, where the list view reads
            // them.
            runOnUiThread(() -> showMembers(participants));
        });
    }

    private void showMembers(List<PersonDetail> participants) {
        // Both are emptied before refilling, so a repeated load does not duplicate rows.
        members.clear();
        adapter.clear();
        if (participants != null) {
            for (PersonDetail person : participants) {
                // Null entries and the current user are skipped; participants [A, me, null, B]
                // give rows A and B.
                if (person != null && !Me.get().isCurrentMe(person.id)) {
                    members.add(person);
                    adapter.add(person.name);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onMemberClick(PersonDetail person) {
        // A one-element list, since handleAtResult reads this extra as a List of persons.
        ArrayList<PersonDetail> picked = new ArrayList<>(1);
        picked.add(person);
        Intent data = new Intent();
        data.putExtra(ChatViewHelper.EXTRA_AT_PERSONS, picked);
        // Echoes the caller's flag so handleAtResult knows whether to delete a typed "@" before
        // the cursor.
        data.putExtra("isEnterAtByHand", getIntent().getBooleanExtra("isEnterAtByHand", false));
        setResult(RESULT_OK, data);
        finish();
    }
}
