/*
 * Runs the member deletion for RemoveGroupMemberActivity and posts the resulting intent through
 * LiveData. The activity observes that LiveData, and obtain scopes the view model to the activity.
 */
package com.galvonex.group.remove;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.group.abs.AbsGroupMemberViewModel;
import com.galvonex.group.look.GroupMemberManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoveGroupMemberViewModel extends AbsGroupMemberViewModel {

    private MutableLiveData<Intent> resultLiveData = new MutableLiveData<>();

    /**
     * setGroup is never called on this manager. deleteMembers needs none, because the group id is
     * passed explicitly.
     */
    private GroupMemberManager groupMemberManager;

    public RemoveGroupMemberViewModel(@NonNull Application application) {
        super(application);
        groupMemberManager=new GroupMemberManager(application);
    }

    void deleteMembers(List<PersonDetail> persons) {
        // Collecting into a set drops duplicate ids before the request.
        final Set<String> ids = new HashSet<>();
        for (PersonDetail contact : persons) {
            ids.add(contact.id);
        }

        groupMemberManager.deleteMembers(getGroup().groupId, ids, new GroupMemberManager.DoneListener() {
            @Override
            public void onDone() {
                Intent intent = new Intent();
                intent.putExtra("isDeleteMember", true);
                intent.putExtra("groupChangeId", getGroup().groupId);
                // The intent flags the deletion and carries the group id. setValue must run on the
                // main thread, and the observer uses this value to set the result and finish.
                resultLiveData.setValue(intent);
            }
        });

    }


    public static RemoveGroupMemberViewModel obtain(FragmentActivity activity) {
        // The instance is scoped to the activity, so repeated calls from the same activity return
        // the same view model and the same LiveData.
        return ViewModelProviders.of(activity).get(RemoveGroupMemberViewModel.class);
    }

    public MutableLiveData<Intent> getResultLiveData() {
        return resultLiveData;
    }

}
