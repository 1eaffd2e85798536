/*
 * Holds one app's role type and its roles. It is filled either through the setters one field at a
 * time or in one step from a JSON object of the role search answer.
 */
package rolemodel;

import com.galvonex.contact.domain.RoleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of one app (its role type), as the role search answers them.
 */
public class RoleGroup {
    private String appId;
    private String belongRoleType;
    private List<RoleInfo> roles = new ArrayList<>();

    public RoleGroup() {
    }

    /**
     * Missing keys give empty strings for appId and belongRoleType. A missing roles array leaves
     * the list empty, and each element is passed to RoleInfo, even one that optJSONObject returns
     * as null.
     */
    public RoleGroup(JSONObject json) {
        appId = json.optString("appId");
        belongRoleType = json.optString("belongRoleType");
        JSONArray array = json.optJSONArray("roles");
        for (int i = 0; array != null && i < array.length(); i++) {
            roles.add(new RoleInfo(array.optJSONObject(i)));
        }
    }

    /**
     * Returns the held list itself, so the caller's changes alter this group.
     */
    public List<RoleInfo> getRoles() {
        return roles;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBelongRoleType(String belongRoleType) {
        this.belongRoleType = belongRoleType;
    }

    public void setRoles(List<RoleInfo> roles) {
        this.roles = roles;
    }
}
