package com.galvonex.group.abs;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.XTMessageDataHelper;

import java.util.List;

import thread.ThreadPool;

/**
 * The group of a member screen and its members (the participants other than the user), set by the
 * screen or loaded with its members from the local store.
 */
public abstract class AbsGroupMemberViewModel extends AndroidViewModel {

    private final MutableLiveData<List<PersonDetail>> members = new MutableLiveData<>();
    private Group group;

    public AbsGroupMemberViewModel(@NonNull Application application) {
        super(application);
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
        members.setValue(group.paticipant);
    }

    /** Reads the group and its members from the local store off the main thread; an unknown id shows no members. */
    public void loadGroup(final String groupId) {
        ThreadPool.getExecutor().execute(() -> {
            Group g = Cache.getGroup(groupId);
            if (g != null) {
                XTMessageDataHelper.loadParticipantsInto(g);
                group = g;
            }
            members.postValue(g == null ? null : g.paticipant);
        });
    }

    public LiveData<List<PersonDetail>> getMembers() {
        return members;
    }
}
