/*
 * Two server lookups report to one listener, which setListener must set before either call.
 * loadUndertakers posts the action, company id and undertake info as JSON and turns the answered
 * array into undertaker entries. loadAppInfo fetches one app's record and reports its address.
 * Results reach the caller only through the UndertakeListener methods, and neither call returns a
 * value. Each request builds its own anonymous listener, so several requests can be in flight at
 * once and their replies can arrive in any order.
 */
package com.melvenix.android.ui.model;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.message.openapi.operation.params.GetActionUnderTakerParams;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.newappcenter.request.GetAppInfoRequest;
import com.galvonex.room.appcenter.AppEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the apps of the company that undertake an action, then the address of the one chosen,
 * and tells the listener.
 */
public class LightAppUndertakeModel {

    /**
     * A failed undertaker lookup still arrives at onUndertakersLoaded, so the receiver cannot tell
     * a failure from an answer by the callback alone.
     */
    public interface UndertakeListener {
        void onUndertakersLoaded(GetActionUnderTakerParams params);

        /**
         * Called when the app-info request errors.
         */
        void onInfoFail();

        /**
         * Called when the app record arrived but its address is null or empty.
         */
        void onGetAddressFail();

        /** The chosen app's address and the extras it was chosen with. */
        void onUndertakeSuccess(String url, String extra);
    }

    private UndertakeListener listener;

    public void setListener(UndertakeListener listener) {
        this.listener = listener;
    }

    /**
     * The answer must be a JSON array of objects; for example, [{"appId":"a1","name":"N"}] yields
     * one undertaker with appId "a1", name "N" and extras "".
     */
    public void loadUndertakers(final String action, final String eid, final String undertakeInfo) {
        NetManager.getInstance().sendRequest(new PureJSONRequest<GetActionUnderTakerParams>(
                UrlUtils.buildDefaultUrl("/openaccess/lightapp/getActionUndertakers"),
                new Response.ResponseListener<GetActionUnderTakerParams>() {
                    @Override
                    protected void onSuccess(GetActionUnderTakerParams params) {
                        listener.onUndertakersLoaded(params);
                    }

                    @Override
                    protected void onError(NetworkException exception) {
                        // On error the listener gets a freshly built params object whose
                        // undertakers list this code does not fill.
                        listener.onUndertakersLoaded(new GetActionUnderTakerParams());
                    }
                }) {
            @Override
            public String getPureJSON() throws JSONException {
                // Android's JSONObject.put drops the key when the value is null, so a null
                // argument leaves that field out of the body.
                return new JSONObject().put("action", action).put("eid", eid).put("undertakeInfo", undertakeInfo).toString();
            }

            @Override
            protected GetActionUnderTakerParams parse(String data) throws ParseException {
                try {
                    GetActionUnderTakerParams params = new GetActionUnderTakerParams();
                    // The list is created before parsing, so an answer of "[]" gives an empty,
                    // non-null list.
                    params.undertakers = new ArrayList<>();
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        // An element that is not an object throws here and fails the whole parse,
                        // not just that entry.
                        JSONObject json = array.getJSONObject(i);
                        GetActionUnderTakerParams.UnderTaker undertaker = new GetActionUnderTakerParams.UnderTaker();
                        // optString gives "" for a missing key, so absent fields never come back
                        // as null.
                        undertaker.appId = json.optString("appId");
                        undertaker.name = json.optString("name");
                        undertaker.extras = json.optString("extras");
                        params.undertakers.add(undertaker);
                    }
                    return params;
                } catch (JSONException e) {
                    // Malformed data leaves through the SDK's parse failure path instead of
                    // reaching onSuccess.
                    throw new ParseException(e);
                }
            }
        });
    }

    /**
     * extras is passed through unchanged, so the caller receives the chosen undertaker's extras
     * together with the app address.
     */
    public void loadAppInfo(String appId, String sn, final String extras) {
        NetManager.getInstance().sendRequest(new GetAppInfoRequest(appId, new Response.ResponseListener<AppEntity>() {
            @Override
            protected void onSuccess(AppEntity app) {
                // A record without an address counts as a failure of its own, separate from a
                // request error.
                if (TextUtils.isEmpty(app.getAppAddress())) {
                    listener.onGetAddressFail();
                } else {
                    listener.onUndertakeSuccess(app.getAppAddress(), extras);
                }
            }

            @Override
            protected void onError(NetworkException exception) {
                listener.onInfoFail();
            }
        }));
    }
}
