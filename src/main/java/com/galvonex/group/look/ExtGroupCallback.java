/*
 * Receives the result of turning a group into an external one. It reads the outside contacts,
 * manager and listener from the AddMemberCallback that started the conversion.
 */
package com.galvonex.group.look;

import com.dornemex.eas.eclite.model.Group;

import app.util.ToastUtils;
import extgroup.ExtGroupSwitch;

class ExtGroupCallback implements ExtGroupSwitch.ExtGroupListener {
    final AddMemberCallback owner;

    ExtGroupCallback(AddMemberCallback addMemberCallback) {
        owner = addMemberCallback;
    }

    @Override
    public void onExtGroupCreated(Group group) {

        owner.manager.inviteOutContacts(owner.outContacts);

        if (owner.listener != null) {
            // The intent is built from the newly created group, not the manager's stored one.
            owner.listener.onGroupReady(group, owner.manager.buildGroupIntent(group));
        }
    }

    @Override
    public void onExtGroupFailed(String errorMsg) {
        ToastUtils.showMessage(owner.manager.application, errorMsg);
    }
}
