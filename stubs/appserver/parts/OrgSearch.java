/*
 * Part of the stand-in for the app's server (see AppServer): the person search of the org picker
 * (/gateway/openorg/v2/contacts/searchPersonsInfo, a form with "word", "orgId", "page" from 1,
 * "pageSize" and "orgFilterType"). It answers one page of the persons (Contacts' "persons") whose
 * names hold the word, in the org and, unless orgFilterType is "withoutSubdivision", its
 * sub-departments (all persons for an empty orgId), and whether more follow. The department search
 * (/openaccess/contacts/searchOrg, a JSON body with "keyWord" and "orgId") answers the departments ("orgs")
 * within the org (all of them for an empty orgId) whose names hold the word, {orgSearchList: [{orgId, orgName}]}.
 */
package appserver.parts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class OrgSearch implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/gateway/openorg/v2/contacts/searchPersonsInfo", (exchange, store) -> {
            String word = String.valueOf(exchange.param("word")).toLowerCase(Locale.ROOT);
            String orgId = exchange.param("orgId");
            int pageSize = Math.max(1, parseInt(exchange.param("pageSize"), 50));
            int from = (Math.max(1, parseInt(exchange.param("page"), 1)) - 1) * pageSize;
            List<String> orgIds = within(store, orgId == null ? "" : orgId,
                    !"withoutSubdivision".equals(exchange.param("orgFilterType")));
            JSONArray persons = store.table("persons");
            JSONArray list = new JSONArray();
            int found = 0;
            for (int i = 0; i < persons.length(); i++) {
                JSONObject person = persons.optJSONObject(i);
                boolean inOrg = orgIds.get(0).isEmpty() || orgIds.contains(person.optString("orgId"));
                if (!inOrg || !person.optString("name").toLowerCase(Locale.ROOT).contains(word)) {
                    continue;
                }
                if (found >= from && found < from + pageSize) {
                    JSONObject org = store.find("orgs", "id", person.optString("orgId"));
                    list.put(new JSONObject().put("id", person.optString("personId"))
                            .put("userId", person.optString("userId", person.optString("personId")))
                            .put("oid", person.optString("oid")).put("name", person.optString("name"))
                            .put("photoUrl", person.optString("photoUrl")).put("status", person.optInt("status", 1))
                            .put("jobTitle", person.optString("jobTitle"))
                            .put("department", org == null ? "" : org.optString("name")));
                }
                found++;
            }
            exchange.ok(new JSONObject().put("hasMore", found > from + pageSize).put("recommend", false)
                    .put("list", list));
        });
        server.handle("/openaccess/contacts/searchOrg", (exchange, store) -> {
            JSONObject body = exchange.json();
            String word = body.optString("keyWord").toLowerCase(Locale.ROOT);
            List<String> orgIds = within(store, body.optString("orgId"), true);
            JSONArray found = new JSONArray();
            JSONArray orgs = store.table("orgs");
            for (int i = 0; i < orgs.length(); i++) {
                JSONObject org = orgs.getJSONObject(i);
                boolean inOrg = orgIds.get(0).isEmpty() || orgIds.indexOf(org.optString("id")) > 0;
                if (inOrg && org.optString("name").toLowerCase(Locale.ROOT).contains(word)) {
                    found.put(new JSONObject().put("orgId", org.optString("id")).put("orgName", org.optString("name")));
                }
            }
            exchange.ok(new JSONObject().put("orgSearchList", found));
        });
    }

    /** The org's id first, then (with subdivisions) those of the departments under it, at any depth. */
    private static List<String> within(appserver.Store store, String orgId, boolean subdivisions) {
        List<String> orgIds = new ArrayList<>();
        orgIds.add(orgId);
        JSONArray orgs = store.table("orgs");
        for (int i = 0; subdivisions && i < orgIds.size(); i++) {
            for (int j = 0; j < orgs.length(); j++) {
                if (orgIds.get(i).equals(orgs.optJSONObject(j).optString("parentId"))) {
                    orgIds.add(orgs.optJSONObject(j).optString("id"));
                }
            }
        }
        return orgIds;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
