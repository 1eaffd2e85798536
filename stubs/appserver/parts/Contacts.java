/*
 * Part of the stand-in for the app's server (see AppServer): the company's persons and their
 * organisation, and each user's own contact data (frequent-contacts groups, remarks). Tables:
 * - "persons": one row per colleague ("personId", "name", "jobTitle", "photoUrl", "oid",
 *   "wbUserId", "orgId", "department", "defaultPhone", ...);
 * - "frequentGroups": a user's contact groups ("id", "owner" = the user's personId, "groupName",
 *   "sort"), "frequentMembers": who is in a group ("groupId", "personId").
 *
 * The frequent-contacts service (/gateway/openorg/api/frequentContacts/..., form posts carrying
 * the caller's personId) lists, creates, renames, sorts and removes the caller's groups and adds
 * persons to and removes them from a group.
 */
package appserver.parts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class Contacts implements ServerPart {
    private static final int NOT_FOUND = 404;
    private static final int BAD_REQUEST = 400;
    private static final String FREQUENT = "/gateway/openorg/api/frequentContacts/";

    @Override
    public void register(AppServer server) {
        server.handle(FREQUENT + "group/query", (exchange, store) -> {
            List<JSONObject> groups = groupsOf(store, exchange.param("personId"));
            JSONArray answer = new JSONArray();
            for (JSONObject group : page(groups, exchange)) {
                answer.put(new JSONObject().put("id", group.optString("id"))
                        .put("groupName", group.optString("groupName"))
                        .put("contactsCount", String.valueOf(membersOf(store, group.optString("id")).size())));
            }
            exchange.ok(answer);
        });
        server.handle(FREQUENT + "contacts/queryInGroup", (exchange, store) -> {
            JSONObject group = ownGroup(store, exchange, exchange.param("groupId"));
            if (group == null) {
                return;
            }
            JSONArray answer = new JSONArray();
            for (String personId : page(membersOf(store, group.optString("id")), exchange)) {
                JSONObject person = store.find("persons", "personId", personId);
                if (person != null) {
                    answer.put(new JSONObject().put("personId", personId).put("oid", person.optString("oid"))
                            .put("jobTitle", person.optString("jobTitle")).put("name", person.optString("name"))
                            .put("photoUrl", person.optString("photoUrl")));
                }
            }
            exchange.ok(answer);
        });
        server.handle(FREQUENT + "group/save", (exchange, store) -> {
            String name = exchange.param("groupName");
            if (name == null || name.trim().isEmpty()) {
                exchange.fail(BAD_REQUEST, "groupName is empty");
                return;
            }
            String owner = exchange.param("personId");
            JSONObject group = new JSONObject().put("id", UUID.randomUUID().toString()).put("owner", owner)
                    .put("groupName", name).put("sort", groupsOf(store, owner).size());
            store.table("frequentGroups").put(group);
            exchange.ok(new JSONObject().put("id", group.optString("id")));
        });
        server.handle(FREQUENT + "group/rename", (exchange, store) -> {
            JSONObject group = ownGroup(store, exchange, exchange.param("groupId"));
            if (group != null) {
                group.put("groupName", exchange.param("newGroupName"));
                exchange.ok(flag(true));
            }
        });
        server.handle(FREQUENT + "group/sort", (exchange, store) -> {
            List<String> ids = ids(exchange.param("sortGroupIds"));
            for (String id : ids) {
                if (ownGroup(store, exchange, id) == null) {
                    return;
                }
            }
            for (int i = 0; i < ids.size(); i++) {
                store.find("frequentGroups", "id", ids.get(i)).put("sort", i);
            }
            exchange.ok(flag(true));
        });
        server.handle(FREQUENT + "group/remove", (exchange, store) -> {
            for (String id : ids(exchange.param("groupIds"))) {
                if (ownGroup(store, exchange, id) == null) {
                    return;
                }
                remove(store, "frequentGroups", "id", id);
                remove(store, "frequentMembers", "groupId", id);
            }
            exchange.ok(flag(true));
        });
        server.handle(FREQUENT + "contacts/addInGroup", (exchange, store) -> {
            JSONObject group = ownGroup(store, exchange, exchange.param("groupId"));
            if (group == null) {
                return;
            }
            List<String> members = membersOf(store, group.optString("id"));
            for (String personId : ids(exchange.param("contactsPersonIds"))) {
                if (store.find("persons", "personId", personId) == null) {
                    exchange.fail(NOT_FOUND, "no person " + personId);
                    return;
                }
                if (!members.contains(personId)) {
                    members.add(personId);
                    store.table("frequentMembers").put(new JSONObject().put("groupId", group.optString("id"))
                            .put("personId", personId));
                }
            }
            exchange.ok(flag(true));
        });
        server.handle(FREQUENT + "contacts/remove", (exchange, store) -> {
            JSONObject group = ownGroup(store, exchange, exchange.param("groupId"));
            if (group == null) {
                return;
            }
            List<String> removed = ids(exchange.param("contactsPersonIds"));
            JSONArray rows = store.table("frequentMembers");
            synchronized (store) {
                for (int i = rows.length() - 1; i >= 0; i--) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row.optString("groupId").equals(group.optString("id"))
                            && removed.contains(row.optString("personId"))) {
                        rows.remove(i);
                    }
                }
            }
            exchange.ok(flag(true));
        });
    }

    /** The caller's groups in their sort order. */
    private static List<JSONObject> groupsOf(Store store, String owner) {
        List<JSONObject> groups = new ArrayList<>();
        JSONArray rows = store.table("frequentGroups");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optString("owner").equals(owner)) {
                groups.add(row);
            }
        }
        Collections.sort(groups, (a, b) -> Integer.compare(a.optInt("sort"), b.optInt("sort")));
        return groups;
    }

    private static List<String> membersOf(Store store, String groupId) {
        List<String> members = new ArrayList<>();
        JSONArray rows = store.table("frequentMembers");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row.optString("groupId").equals(groupId)) {
                members.add(row.optString("personId"));
            }
        }
        return members;
    }

    /** The group if it belongs to the caller; otherwise answers 404 and gives null. */
    private static JSONObject ownGroup(Store store, Exchange exchange, String groupId) throws Exception {
        JSONObject group = store.find("frequentGroups", "id", groupId);
        if (group == null || !group.optString("owner").equals(exchange.param("personId"))) {
            exchange.fail(NOT_FOUND, "no group " + groupId);
            return null;
        }
        return group;
    }

    /** The page asked for by "page" (from 1) and "pageSize". */
    private static <T> List<T> page(List<T> rows, Exchange exchange) throws Exception {
        int page = Math.max(1, parse(exchange.param("page"), 1));
        int size = Math.max(1, parse(exchange.param("pageSize"), rows.size() + 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : Arrays.asList(joined.split(","))) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static void remove(Store store, String table, String key, String value) {
        JSONArray rows = store.table(table);
        synchronized (store) {
            for (int i = rows.length() - 1; i >= 0; i--) {
                if (value.equals(rows.optJSONObject(i).optString(key))) {
                    rows.remove(i);
                }
            }
        }
    }

    private static JSONObject flag(boolean value) throws Exception {
        return new JSONObject().put("flag", value);
    }
}
