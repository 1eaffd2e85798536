/*
 * Adds, removes and creates groups with members for the group set through setGroup. addMembers and
 * createGroupWithMembers read the picked person ids from a picker result intent and drop anyone
 * already in the group. They then send the request and, when it returns, invite outside contacts
 * and report through the listener interfaces. setGroup must be called before any method that reads
 * the group field, including getPersonIdsFromIntent. deleteMembers takes its group id as an
 * argument and does not need it.
 */
package com.galvonex.group.look;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.XTParticipantDataHelper;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.group.request.model.CreateGroupCtoModel;
import com.galvonex.group.request.model.UpdateGroupMemberCtoModel;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.meeting.common.request.StringRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.utils.RxUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

import grouprequest.GroupCreateCallback;
import grouprequest.GroupRequests;
import app.util.GroupSelectCache;
import app.util.ToastUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class GroupMemberManager {

    public interface GroupReadyListener {
        void onGroupReady(Group group, Intent intent);
    }

    /**
     * Extends GroupReadyListener because an add can end in a newly created external group instead
     * of a plain member update.
     */
    public interface MembersAddedListener extends GroupReadyListener {
        void onMembersAdded(List<PersonDetail> members);
    }

    public interface DoneListener{
        void onDone();
    }

    Application application;

    Group group;

    public GroupMemberManager(Application application) {
        this.application = application;
    }

    final void persistMembers(List<PersonDetail> persons) {
        if (CollectionUtils.isNotEmpty(persons)) {
            // The anonymous task reads the group field when it runs, not when it is queued, so a
            // setGroup call in between changes which group the members are cached under.
            RxUtils.execute(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    PersonCacheDao.getInstance().cacheExtGroupMembers(persons, group);
                    Log.d("test", "subscribe: ");
                    emitter.onComplete();
                }
            });

        }
    }

    final void inviteOutContacts(ArrayList<String> outContacts) {
        // A null or empty list sends no request. A non-empty one goes to the current group's id.
        if (CollectionUtils.isNotEmpty(outContacts)) {
            GroupRequests.addOutContacts(group.groupId, outContacts, new StringRequest() {
                @Override
                public boolean shouldHandleError(NetworkException e) {
                    return true;
                }
            });
        }
    }

    /**
     * Returns null when the personId extra is absent, when the array is empty, or when every
     * picked id is already a participant. The last case also shows a toast. Example: picked {a, b}
     * with participants {b} gives {a}.
     */
    private Set<String> getPersonIdsFromIntent(Intent data) {
        if(!data.hasExtra("personId")){
            return null;
        }
        String[] personIdArr = data.getStringArrayExtra("personId");
        if (personIdArr.length == 0) {
            return null;
        }

        // The HashSet collapses duplicate picks before current participants are removed.
        Set<String> personIds = new HashSet<>(Arrays.asList(personIdArr));
        personIds.removeAll(group.paticipantIds);

        if (CollectionUtils.isEmpty(personIds)) {
            ToastUtils.showToast(application,R.string.cannot_add_repeat_im);
            return null;
        } else {
            return personIds;
        }
    }

    final Intent buildGroupIntent(Group group) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        // A userId is added only when the group has exactly one participant.
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        return intent;
    }

    /**
     * 添加成员
     */
    void addMembers(Intent data, final MembersAddedListener listener) {
        final Set<String> personIds = getPersonIdsFromIntent(data);
        if(CollectionUtils.isEmpty(personIds)){
            return;
        }

        // The members come from the reply-contact extra when present, otherwise from the shared
        // selection cache. The cache is cleared either way so stale picks do not carry into the
        // next add.
        final ArrayList outContacts = (ArrayList) data.getSerializableExtra("personIdOutContact");
        final List members;
        if (data.getSerializableExtra("intent_from_selectReplyContact_addGroupUsers") != null) {
            members = (List) data.getSerializableExtra("intent_from_selectReplyContact_addGroupUsers");
        } else {
            members = (List) GroupSelectCache.getInstance().getSelected();
        }
        GroupSelectCache.getInstance().clear();

        // showLoading is false, so no loading indicator is requested for this call.
        GroupRequests.addMembers(group.groupId, personIds, new AddMemberCallback(this, false, outContacts, members, listener, personIds));

    }

    /**
     * 创建群组并添加成员
     * @param data 选择的成员
     */
    void createGroupWithMembers(Intent data, final GroupReadyListener listener) {
        Set<String> personIds = getPersonIdsFromIntent(data);
        if(!CollectionUtils.isNotEmpty(personIds)){
            return;
        }

        // The new group holds the current participants plus the new picks. Example: participants
        // {a} and picked {b, c} create a group of {a, b, c}.
        personIds.addAll(group.paticipantIds);
        ArrayList outContacts = (ArrayList) data.getSerializableExtra("personIdOutContact");
        final List members = (List) data.getSerializableExtra("intent_from_selectReplyContact_addGroupUsers");
        GroupRequests.createGroup(personIds, new GroupCreateCallback(personIds) {
            @Override
            protected void onSuccess(CreateGroupCtoModel createGroupCtoModel) {
                super.onSuccess(createGroupCtoModel);

                inviteOutContacts(outContacts);

                if (listener != null) {
                    // getGroup comes from GroupCreateCallback and is used both as the reported
                    // group and as the source of the intent.
                    listener.onGroupReady(getGroup(), buildGroupIntent(getGroup()));
                }


            }
        });
    }

    /**
     * 删除成员
     * @param ids 删除成员的id
     */
    public void deleteMembers(final String groupId, Collection<String> ids,final DoneListener listener) {
        GroupRequests.removeMembers(groupId, ids, new RequestCallback<UpdateGroupMemberCtoModel>(false) {
            @Override
            protected void onSuccess(UpdateGroupMemberCtoModel updateGroupMemberCtoModel) {
                super.onSuccess(updateGroupMemberCtoModel);
                ToastUtils.showToast(application, R.string.delete_succ);

                // The local participant rows are removed before onDone fires, and listener is
                // called without a null check, so it must not be null.
                XTParticipantDataHelper.deleteParticipants(new ArrayList<>(ids), groupId);


                listener.onDone();
            }
        });
    }

    void setGroup(Group group) {
        this.group = group;
    }
}
