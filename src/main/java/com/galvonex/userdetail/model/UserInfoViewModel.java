package com.galvonex.userdetail.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornemex.eas.eclite.message.openserver.PartHidePersonInfoRequest;
import com.dornemex.eas.eclite.message.openserver.PartHidePersonInfoResponse;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.NetSender;

import org.json.JSONArray;

/**
 * The card of a colleague an admin is about to edit: addFriend loads it, and the live data gives
 * it (null when it could not be loaded).
 */
public class UserInfoViewModel extends ViewModel {

    private final MutableLiveData<PersonInfo> personInfo = new MutableLiveData<>();

    public LiveData<PersonInfo> getPersonInfoLiveData() {
        return personInfo;
    }

    public void addFriend(final String personId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PartHidePersonInfoRequest request = new PartHidePersonInfoRequest();
                request.ids = new JSONArray().put(personId).toString();
                PartHidePersonInfoResponse response = new PartHidePersonInfoResponse();
                NetSender.send(request, response);
                personInfo.postValue(response.isOk() && !response.persons.isEmpty() ? response.persons.get(0) : null);
            }
        }, "UserInfoViewModel").start();
    }
}
