package com.galvonex.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.List;

/**
 * Finds the person id behind an openId on the server and hands it to the callback on the main
 * thread, while the activity is still open. An openId with no person fails with needShowToast
 * true; a failed request fails with it false.
 */
public class PersonIdResolver {

    public interface Callback {
        void onResolved(String id);

        void onFailed(boolean needShowToast);
    }

    private final Activity activity;
    private final Callback callback;

    public PersonIdResolver(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void resolve(String openId) {
        OidToPersonsRequest request = new OidToPersonsRequest(new Response.ResponseListener<List<PersonDetail>>() {
            @Override
            protected void onSuccess(List<PersonDetail> persons) {
                String id = persons == null || persons.isEmpty() ? null : persons.get(0).id;
                if (TextUtils.isEmpty(id)) {
                    callback.onFailed(true);
                } else {
                    callback.onResolved(id);
                }
            }

            @Override
            protected void onError(NetworkException exception) {
                callback.onFailed(false);
            }

            @Override
            protected boolean isAlive() {
                return !activity.isFinishing();
            }
        });
        request.setParams(openId);
        NetManager.getInstance().sendRequest(request);
    }
}
