/*
 * Decodes one chat from the groupInfo reply. It wraps the reply's data object in the shape of a
 * chat-list reply and lets GroupListResponse parse it. It then fills paticipantIds from the parsed
 * participants, and getGroup hands out the result.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import publicaccount.GroupListResponse;

/** The answer to GroupInfoRequest: the chat, read as a group of the chat list is. */
public class GroupInfoResponse extends BaseOpenResponse {
    private Group group;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        GroupListResponse list = new GroupListResponse();
        // Builds {"success":true,"data":{"list":[data]}} so that the list parser sees a one-item
        // list.
        list.decode(new JSONObject().put("success", true)
                .put("data", new JSONObject().put("list", new JSONArray().put(data))).toString());
        // If parsing fails or yields no group, group stays null and getGroup returns null.
        if (list.isOk() && !list.getGroups().isEmpty()) {
            group = list.getGroups().get(0);
            if (group.paticipantIds == null) {
                group.paticipantIds = new ArrayList<>();
            }
            // Appends each participant id that paticipantIds does not already hold, so ids already
            // present keep their order and no id is added twice.
            for (PersonDetail p : group.paticipant) {
                if (p != null && p.id != null && !group.paticipantIds.contains(p.id)) {
                    group.paticipantIds.add(p.id);
                }
            }
        }
    }

    public Group getGroup() {
        return group;
    }
}
