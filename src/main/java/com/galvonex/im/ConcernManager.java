/*
 * Keeps an in-memory set of person ids under special attention and sends add or cancel requests to
 * change it. addConcern and cancelConcern both go through send, which builds a ConcernRequest for
 * the matching endpoint. The set changes only when the server reports success, and then the
 * caller's listener is told. The set is static, so it lasts for the process, and isConcerned sees
 * only changes made through send.
 */
package com.galvonex.im;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Special attention ("concern") on a person: the ids followed in this session, and the add and
 * cancel requests that change them. A person counts as followed once the server accepted the add.
 */
public class ConcernManager {
    /**
     * synchronizedSet makes each single add, remove and contains call synchronized.
     */
    private static final Set<String> concerned = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isConcerned(String personId) {
        // A null id never counts as concerned.
        return personId != null && concerned.contains(personId);
    }

    public static void addConcern(String personId, Response.ResponseListener<String> listener) {
        send(personId, true, listener);
    }

    public static void cancelConcern(String personId, Response.ResponseListener<String> listener) {
        send(personId, false, listener);
    }

    private static void send(final String personId, final boolean add, final Response.ResponseListener<String> listener) {
        NetManager.getInstance().sendRequest(new ConcernRequest(personId, add, new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String result) {
                // The set is updated only on success, so a failed add leaves the person
                // unfollowed.
                if (add) {
                    concerned.add(personId);
                } else {
                    concerned.remove(personId);
                }
                // The caller receives null as its first argument and the raw response text.
                listener.onSuccess(null, result);
            }

            @Override
            protected void onError(NetworkException exception) {
                // Errors pass straight to the caller, and the set is left untouched.
                listener.onError(null, exception);
            }
        }));
    }

    private static class ConcernRequest extends PureJSONRequest<String> {
        private final String personId;

        ConcernRequest(String personId, boolean add, Response.ResponseListener<String> listener) {
            // One request class serves both actions; the add flag picks the path.
            super(UrlUtils.buildDefaultUrl(add ? "/openaccess/contacts/addConcern" : "/openaccess/contacts/cancelConcern"), listener);
            this.personId = personId;
        }

        @Override
        public String getPureJSON() throws JSONException {
            // The body is the single field personId.
            return new JSONObject().put("personId", personId).toString();
        }

        @Override
        protected String parse(String response) throws ParseException {
            // The response text is returned as is, without parsing.
            return response;
        }
    }
}
