/*
 * Sends group membership and creation calls to the IM server, each to CONVERS plus the action name
 * on the default url, with a JSON body built when the request asks for it. Member changes decode
 * the answer into the group id and participant ids. Out-contact invites hand the raw answer to the
 * callback. Creation wraps the returned group in a list envelope so GroupListResponse can decode
 * it. Any exception while parsing reaches the network layer as a ParseException.
 */
package grouprequest;

import com.galvonex.group.request.model.CreateGroupCtoModel;
import com.galvonex.group.request.model.UpdateGroupMemberCtoModel;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.meeting.common.request.StringRequest;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

import publicaccount.GroupListResponse;

/**
 * The IM server's requests on a group chat's members: add and remove members, invite outside
 * contacts, create a group of persons.
 */
public final class GroupRequests {
    private static final String CONVERS = "/xuntong/ecLite/convers/";

    private GroupRequests() {
    }

    public static void addMembers(String groupId, Collection<String> personIds, RequestCallback<UpdateGroupMemberCtoModel> callback) {
        // The ids go in as a JSON array, e.g. ["p1","p2"]; adding and removing members differ only
        // in the action name.
        send("addGroupUser", () -> new JSONObject().put("groupId", groupId).put("personIds", new JSONArray(personIds)), callback,
                GroupRequests::members);
    }

    public static void removeMembers(String groupId, Collection<String> personIds, RequestCallback<UpdateGroupMemberCtoModel> callback) {
        send("delGroupUser", () -> new JSONObject().put("groupId", groupId).put("personIds", new JSONArray(personIds)), callback,
                GroupRequests::members);
    }

    /** Approves a request to add persons to a group (its requestId): they join the group. */
    public static void approveInvite(String requestId, RequestCallback<UpdateGroupMemberCtoModel> callback) {
        send("approveAddUser", () -> new JSONObject().put("requestId", requestId), callback, GroupRequests::members);
    }

    /** Invites contacts outside the company (their ids) into the group. */
    public static void addOutContacts(String groupId, Collection<String> outContacts, StringRequest callback) {
        // The parser returns its input, so the StringRequest receives the response body unchanged.
        send("inviteOutContacts", () -> new JSONObject().put("groupId", groupId).put("contacts", new JSONArray(outContacts)),
                callback, data -> data);
    }

    public static void createGroup(Collection<String> personIds, RequestCallback<CreateGroupCtoModel> callback) {
        // Without the flag the group is created as an internal one.
        createGroup(personIds, false, callback);
    }

    /** ext: the group is an external group (its id ends in "_ext"). */
    public static void createGroup(Collection<String> personIds, boolean ext, RequestCallback<CreateGroupCtoModel> callback) {
        send("createGroup", () -> new JSONObject().put("personIds", new JSONArray(personIds)).put("ext", ext), callback, data -> {
            GroupListResponse response = new GroupListResponse();
            // The answer is taken as one group object and wrapped as
            // {"success":true,"data":{"list":[...]}} so the list decoder can read it; if no group
            // comes out, get(0) throws, and send reports that as a ParseException.
            response.decode("{\"success\":true,\"data\":{\"list\":[" + data + "]}}");
            CreateGroupCtoModel model = new CreateGroupCtoModel();
            model.group = response.getGroups().get(0);
            return model;
        });
    }

    private static UpdateGroupMemberCtoModel members(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        UpdateGroupMemberCtoModel model = new UpdateGroupMemberCtoModel();
        model.groupId = json.optString("groupId");
        // A missing participantIds array adds no ids, since the null check ends the loop at once.
        JSONArray ids = json.optJSONArray("participantIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            model.participantIds.add(ids.getString(i));
        }
        return model;
    }

    /**
     * Lets parsers throw checked exceptions, which send wraps.
     */
    private interface Parser<T> {
        T parse(String data) throws Exception;
    }

    /**
     * The body is built only in getPureJSON, so a JSONException comes up when the request writes
     * its body, not where the helper was called.
     */
    private interface Body {
        JSONObject build() throws JSONException;
    }

    private static <T> void send(String action, Body body, Response.ResponseListener<T> callback, Parser<T> parser) {
        NetManager.getInstance().sendRequest(new PureJSONRequest<T>(UrlUtils.buildDefaultUrl(CONVERS + action), callback) {
            @Override
            public String getPureJSON() throws JSONException {
                return body.build().toString();
            }

            @Override
            protected T parse(String result) throws ParseException {
                try {
                    // Any parser failure, JSON or otherwise, is rethrown as a ParseException with
                    // the cause kept.
                    return parser.parse(result);
                } catch (Exception e) {
                    throw new ParseException(e);
                }
            }
        });
    }
}
