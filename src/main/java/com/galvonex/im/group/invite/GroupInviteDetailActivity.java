/*
 * Shows a request to join a group and lets its admin approve it. onCreate fetches the request by
 * the id that createIntent stored. Once the answer arrives, show fills two lists: the inviter with
 * the group, and the persons who would join. It then sets up the approve button. showApproved
 * keeps the button's text and enabled state in step with the request's status, both on load and
 * after a successful approval.
 */
package com.galvonex.im.group.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.group.request.model.UpdateGroupMemberCtoModel;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.request.AddUserDetailRequest;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.HashMap;
import java.util.Map;

import grouprequest.GroupRequests;

/**
 * A request to join a group, for its admin to approve.
 */
public class GroupInviteDetailActivity extends SwipeBackActivity {

    /**
     * onCreate reads the id back under the same "requestid" key.
     */
    public static Intent createIntent(Context context, String requestId) {
        Intent intent = new Intent(context, GroupInviteDetailActivity.class);
        intent.putExtra("requestid", requestId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_invite_detail);
        String requestId = getIntent().getStringExtra("requestid");
        NetManager.getInstance().sendRequest(new AddUserDetailRequest(requestId, new RequestCallback<AddUserDetailRequest.ResultData>() {
            @Override
            protected void onSuccess(AddUserDetailRequest.ResultData data) {
                // Only success is handled here. If the activity is already finishing when the
                // answer comes, its views are left alone.
                if (!isFinishing()) {
                    show(requestId, data);
                }
            }
        }));
    }

    /**
     * The Group is assembled from the answer's id, name and header URL only, as the header adapter
     * needs it.
     */
    private void show(String requestId, AddUserDetailRequest.ResultData data) {
        Group group = new Group();
        group.groupId = data.groupId;
        group.groupName = data.groupName;
        group.headerUrl = data.headerUrl;
        PersonCacheDao persons = PersonCacheDao.getInstance();
        RecyclerView header = findViewById(R.id.im_group_invite_header);
        header.setLayoutManager(new LinearLayoutManager(this));
        header.setAdapter(new GroupInviteHeaderAdapter(this, data.inviterId, persons.getByPersonId(data.inviterId), data.inviter, group));
        // Each requested person id is looked up in the local person cache. The member adapter gets
        // both these cached details and a copy of the answer's own persons map.
        Map<String, PersonDetail> personMap = new HashMap<>();
        for (String id : data.personIds) {
            personMap.put(id, persons.getByPersonId(id));
        }
        RecyclerView members = findViewById(R.id.im_group_invite_members);
        members.setLayoutManager(new LinearLayoutManager(this));
        members.setAdapter(new GroupInviteMemberAdapter(this, data.personIds, personMap, new HashMap<>(data.persons), false, null));
        TextView approve = findViewById(R.id.im_group_invite_approve);
        approve.setVisibility(android.view.View.VISIBLE);
        // A status of 0 means not yet approved; any other value shows the request as already
        // approved, with the button disabled.
        showApproved(approve, data.status != 0);
        // The button only changes after the server confirms; until then it stays enabled with its
        // approve text.
        approve.setOnClickListener(v -> GroupRequests.approveInvite(requestId, new RequestCallback<UpdateGroupMemberCtoModel>() {
            @Override
            protected void onSuccess(UpdateGroupMemberCtoModel model) {
                showApproved(approve, true);
            }
        }));
    }

    private static void showApproved(TextView approve, boolean approved) {
        // Disabling after approval stops a second approve request from the same screen.
        approve.setEnabled(!approved);
        approve.setText(approved ? R.string.im_group_invite_approved : R.string.im_group_invite_approve);
    }
}
