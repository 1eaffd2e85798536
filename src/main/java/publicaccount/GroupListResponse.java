/*
 * Decodes a group list response. It reads unread total, count, update time and the more flag from
 * the data object, then turns each entry of its list array into a Group and appends them in array
 * order. Optional fields fall back to defaults. The data object and the list array are required:
 * getJSONObject and getJSONArray throw JSONException when either is missing, and decodeBody passes
 * that on.
 */
package publicaccount;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import person.ImPersonMapper;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListResponse extends BaseOpenResponse {

    /**
     * Filled by decodeBody; getGroups returns this same list, not a copy.
     */
    private List<Group> groups = new LinkedList<Group>();

    private int unreadTotal;

    private int count;

    private String updateTime;

    private String keyword = "";

    private boolean more = false;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject dataObj = json.getJSONObject("data");
        unreadTotal = BaseOpenResponse.getInt(dataObj, "unreadTotal");
        count = BaseOpenResponse.getInt(dataObj, "count");
        updateTime = BaseOpenResponse.getString(dataObj, "updateTime");
        // Defaults to false when the field is absent.
        more = dataObj.optBoolean("more", false);
        JSONArray musters = dataObj.getJSONArray("list");
        for (int i = 0; i < musters.length(); i++) {
            JSONObject jsonObject = musters.getJSONObject(i);
            Group group = new Group();
            group.groupId = BaseOpenResponse.getString(jsonObject, "groupId");
            group.groupType = BaseOpenResponse.getInt(jsonObject, "groupType");
            group.groupName = BaseOpenResponse.getString(jsonObject, "groupName");
            group.headerUrl = BaseOpenResponse.getString(jsonObject, "headerUrl");
            group.unreadCount = BaseOpenResponse.getInt(jsonObject, "unreadCount");
            // Negative unread counts are clamped, so -3 becomes 0.
            if (group.unreadCount < 0) {
                group.unreadCount = 0;
            }
            // param is optional, and without it the notify fields are left as they are; inside it,
            // a missing notifyDesc gives "" and a missing notifyType gives 0.
            JSONObject notifyJson = jsonObject.optJSONObject("param");
            if (notifyJson != null) {
                group.notifyDesc = notifyJson.optString("notifyDesc");
                group.notifyType = notifyJson.optInt("notifyType");
            }
            group.status = BaseOpenResponse.getInt(jsonObject, "status");
            // fold and manager default to 0 when absent.
            group.fold = jsonObject.optInt("fold", 0);
            group.manager = jsonObject.optInt("manager", 0);
            // Skipped both when the key is missing and when it holds JSON null, so lastMsg is only
            // set from a real object.
            if (jsonObject.has("lastMsg") && !jsonObject.isNull("lastMsg")) {
                group.lastMsg = RecMessageItem.parse(jsonObject.getJSONObject("lastMsg"));

            }
            // Each participant is appended to group.paticipant (its id to paticipantIds) in array order.
            if (jsonObject.has("participant") && !jsonObject.isNull("participant")) {
                JSONArray partiJsonArray = jsonObject.getJSONArray("participant");
                for (int j = 0; j < partiJsonArray.length(); j++) {
                    PersonDetail personDetail = ImPersonMapper.json2PersonDetail(partiJsonArray.getJSONObject(j));
                    group.paticipant.add(personDetail);
                    group.paticipantIds.add(personDetail.id);
                }

            }
            // optString gives "" when updateFlag is absent.
            group.updateFlag = jsonObject.optString("updateFlag");
            // the chat's extension-area entries, kept as their JSON text for the chat's ext area
            group.extAreaDataString = jsonObject.optString("groupPlusArea", null);

            groups.add(group);
        }
    }

    public List<Group> getGroups() {
        return groups;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isMore() {
        return more;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
