/*
 * Holds users' online status for the UI. Callers set the user ids with setPersons, call
 * loadOnlineStatus, and observe getOnlineLiveData. The observed map goes from user id to the
 * desktop/mobile bit mask built by PcOnlineRequest.
 */
package com.galvonex.pconline;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.Map;

import org.json.JSONArray;

public class PcOnlineViewModel extends AndroidViewModel {
    private MutableLiveData<Map<String, Integer>> onlineLiveData;
    private JSONArray persons;

    public PcOnlineViewModel(@NonNull Application application) {
        super(application);
        onlineLiveData = new MutableLiveData<>();
    }

    public void loadOnlineStatus(){
        // With no ids, no request is sent and the LiveData keeps its previous value.
        if (persons == null || persons.length() == 0) return;
        PcOnlineRequest request = new PcOnlineRequest(new Response.ResponseListener<Map<String, Integer>>() {
            @Override
            protected void onFail(NetworkException e) {
                // A failure publishes null, so observers must handle null as well as a map.
                onlineLiveData.setValue(null);
            }

            @Override
            protected void onSuccess(Map<String, Integer> stringIntegerMap) {
                onlineLiveData.setValue(stringIntegerMap);
            }
        });
        // The request keeps this array reference; a later setPersons call does not change a
        // request already sent.
        request.setPersons(persons);
        NetManager.getInstance().sendRequest(request);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<Map<String, Integer>> getOnlineLiveData() {
        return onlineLiveData;
    }

    public void setPersons(JSONArray persons) {
        this.persons = persons;
    }
}
