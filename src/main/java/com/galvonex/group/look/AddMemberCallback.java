/*
 * Handles the server reply to an add-members request. On success it shows a toast, invites the
 * outside contacts, caches the members in the background and notifies the listener. On error code
 * 1302004 it asks ExtGroupSwitch to create an external group from the manager's group and the
 * requested person ids, and hands the outcome to ExtGroupCallback.
 */
package com.galvonex.group.look;

import com.HBIS.yzj.R;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.galvonex.group.request.model.UpdateGroupMemberCtoModel;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.networksdk.exception.NetworkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.util.ToastUtils;
import extgroup.ExtGroupSwitch;

class AddMemberCallback extends RequestCallback<UpdateGroupMemberCtoModel> {
    /**
     * The request context is kept in fields because both the success path and the external-group
     * path read it after the request returns.
     */
    final List members;
    final ArrayList outContacts;
    final GroupMemberManager manager;
    final GroupMemberManager.MembersAddedListener listener;
    final Set personIds;

    AddMemberCallback(GroupMemberManager manager, boolean showLoading, ArrayList outContacts, List members, GroupMemberManager.MembersAddedListener listener, Set personIds) {
        super(showLoading);
        this.manager = manager;
        this.outContacts = outContacts;
        this.members = members;
        this.listener = listener;
        this.personIds = personIds;
    }

    @Override
    protected void onFailure(NetworkException e) {
        super.onFailure(e);
        // the members require the group to become an external group
        if (1302004 == e.getErrorCode()) {
            // The ids are the set already filtered against current participants in
            // getPersonIdsFromIntent, so only newly chosen people go into the external group.
            ExtGroupSwitch.createExtGroup(manager.group, (String[]) personIds.toArray(new String[0]), new ExtGroupCallback(this));
        }
    }

    @Override
    protected void onSuccess(UpdateGroupMemberCtoModel updateGroupMemberCtoModel) {
        super.onSuccess(updateGroupMemberCtoModel);
        ToastUtils.showToast(manager.application, R.string.add_succ);

        manager.inviteOutContacts(outContacts);

        // The members are cached on a background task, so this call does not block the toast or
        // the listener below.
        manager.persistMembers(members);

        if (listener != null) {
            listener.onMembersAdded(members);
        }
    }

    @Override
    public boolean shouldHandleError(NetworkException e) {
        // This claims handling for exactly the codes ExceptionCodeMessage.isCreateExtGroup
        // accepts, so those errors are left to onFailure here.
        return ExceptionCodeMessage.isCreateExtGroup(e.getErrorCode());
    }
}
