/*
 * Part of the stand-in for the app's server (see AppServer): the company's roles, for the role
 * pickers. Table "roles" ({"id", "rolename", "appId", "belongRoleType", "personIds": [...]}); the
 * holders' names come from Contacts' "persons".
 *
 * The role search (/openaccess/roletag/searchRoleTagForMobile, a JSON body with "keyWord" and
 * "appIds" joined by commas) answers the roles of those apps whose names hold the word, one group
 * per app: [{"appId", "belongRoleType", "roles": [roles]}].
 *
 * The holders of a role (/openaccess/roletag/getPersonByRoleId, a JSON body with "roleId") answer
 * [{"personId", "personName"}]; the roles named by "roleIds" (joined by commas,
 * /openaccess/roletag/getRoleByRoleIds) answer [roles].
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import appserver.ServerPart;

public final class Roles implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/openaccess/roletag/searchRoleTagForMobile", (exchange, store) -> {
            JSONObject body = exchange.json();
            String word = body.optString("keyWord");
            List<String> appIds = Arrays.asList(body.optString("appIds").split(","));
            JSONArray roles = store.table("roles");
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (int i = 0; i < roles.length(); i++) {
                JSONObject role = roles.optJSONObject(i);
                String appId = role.optString("appId");
                if (!appIds.contains(appId) || !role.optString("rolename").contains(word)) {
                    continue;
                }
                if (!groups.containsKey(appId)) {
                    groups.put(appId, new JSONObject().put("appId", appId)
                            .put("belongRoleType", role.optString("belongRoleType")).put("roles", new JSONArray()));
                }
                groups.get(appId).getJSONArray("roles").put(role);
            }
            exchange.ok(new JSONArray(groups.values()));
        });
        server.handle("/openaccess/roletag/getPersonByRoleId", (exchange, store) -> {
            JSONObject role = store.find("roles", "id", exchange.json().optString("roleId"));
            JSONArray holders = role == null ? new JSONArray() : role.optJSONArray("personIds");
            JSONArray found = new JSONArray();
            for (int i = 0; holders != null && i < holders.length(); i++) {
                JSONObject person = store.find("persons", "personId", holders.optString(i));
                if (person != null) {
                    found.put(new JSONObject().put("personId", holders.optString(i)).put("personName", person.optString("name")));
                }
            }
            exchange.ok(found);
        });
        server.handle("/openaccess/roletag/getRoleByRoleIds", (exchange, store) -> {
            JSONArray found = new JSONArray();
            for (String id : exchange.json().optString("roleIds").split(",")) {
                JSONObject role = store.find("roles", "id", id);
                if (role != null) {
                    found.put(role);
                }
            }
            exchange.ok(found);
        });
    }
}
