/*
 * Part of the stand-in for the app's server (see AppServer): the company's persons and their
 * organisation, and each user's own contact data (frequent-contacts groups, remarks). Tables:
 * - "persons": one row per colleague ("personId", "name", "jobTitle", "photoUrl", "oid",
 *   "wbUserId", "orgId", "department", "defaultPhone", ...);
 * - "frequentGroups": a user's contact groups ("id", "owner" = the user's personId, "groupName",
 *   "sort"), "frequentMembers": who is in a group ("groupId", "personId").
 *
 * - "orgs": the departments ("id", "name", "parentId"; the company's root has none); a person
 *   belongs to the department named by its "orgId" and leads it when "orgUserType" is 1;
 * - "remarks": what a user noted on a colleague ("owner", "personId", "remark", "updateTime");
 * - "statuses": a person's work status ("personId", "status", "type", "emoji", "updateTime").
 *
 * The person-card service (/openaccess/contacts/getPartHidePersonInfo and getPersonInfoById, a
 * JSON body with "ids", a JSON array as text) answers each person with the department, its leaders,
 * the phone line and the caller's remark; getPersonByOpenId answers the person whose "oid" is the
 * openId asked for with such a card and the caller's company eid.
 * The org service (/gateway/openorg/v2/contacts/orgPersons, orgId "" for the root) answers a
 * department with its sub-departments, persons and every level above it, the top first (for a business
 * organisation's department, up to the organisation). The remark service lists the
 * caller's remarks changed after a time and saves one; the status service lists the statuses
 * changed after a time or those of some persons. The caller is the account of the session named
 * by the openToken header.
 *
 * The org-tile picker's calls: queryOrgs (JSON body, "orgIds" joined by commas) answers those
 * departments; getPersonIdsByOrgIdOrSubOrgIds (JSON body "orgId", "getSubPerson" "1" for the
 * sub-departments too) lists the persons in them.
 *
 * A person's card shows a phone whose row has "phoneMasked" true masked (its middle as "****"); viewColleaguePhone
 * ({"viewPersonId"}) answers it whole. getSeniorExecutiveSetInfo ({"personId"}) answers whether the person is a
 * senior executive (the row's "seniorExecutive") and whether the caller blocked them (table "blacklists":
 * {"userId", "personId"}).
 * addConcern and cancelConcern ({"personId"}) keep whom the caller follows in table "concerns" ({"userId", "personId"}).
 * getPersonsByOids ({"oids"} joined by commas) and getPersonsByJobNos ({"jobNos"}, the persons' "jobNo")
 * answer the persons named, each with its company's eid.
 * The business organisations are the rows of "busOrgs" ("id", "name", "busIconUrl", "memberIds" [...]);
 * getPersonBusOrgInfoList answers those the caller is a member of; a business organisation's departments are
 * "orgs" rows under it ("parentId" its id), which orgPersons answers when asked in the business-org form
 * ({"boiId", "busOrgId"}: the organisation and, empty for its root, a department of it).
 * A person's medals are the rows of "medals" ("userId", "name", "iconUrl", "time"); getRecentMedal answers
 * how many the person has and the newest few of them.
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
    private static final int RECENT_MEDALS = 5;

    @Override
    public void register(AppServer server) {
        server.handle("/gateway/openorg/v2/contacts/orgPersons", (exchange, store) -> {
            String orgId = exchange.param("orgId");
            String type = exchange.header("Content-Type");
            JSONObject asked = type != null && type.startsWith("application/json") ? exchange.json() : new JSONObject();
            if (asked.has("boiId")) { // a business organisation's level: its root (a "busOrgs" row) or one of its departments
                orgId = asked.optString("busOrgId").isEmpty() ? asked.optString("boiId") : asked.optString("busOrgId");
            }
            JSONObject org = orgId == null || orgId.isEmpty() ? rootOrg(store) : store.find("orgs", "id", orgId);
            if (org == null && asked.has("boiId")) {
                org = store.find("busOrgs", "id", orgId);
            }
            if (org == null) {
                exchange.fail(NOT_FOUND, "no org " + orgId);
                return;
            }
            JSONArray children = new JSONArray();
            for (JSONObject child : rows(store, "orgs", "parentId", org.optString("id"))) {
                children.put(new JSONObject().put("id", child.optString("id")).put("name", child.optString("name"))
                        .put("parentId", org.optString("id")).put("businessUnit", child.optString("businessUnit", "0"))
                        .put("personCount", String.valueOf(rows(store, "persons", "orgId", child.optString("id")).size())));
            }
            JSONArray persons = new JSONArray();
            for (JSONObject person : rows(store, "persons", "orgId", org.optString("id"))) {
                persons.put(new JSONObject().put("personId", person.optString("personId"))
                        .put("name", person.optString("name")).put("photoUrl", person.optString("photoUrl"))
                        .put("job", person.optString("jobTitle")).put("oId", person.optString("oid"))
                        .put("wbUserId", person.optString("wbUserId")).put("status", person.optInt("status", 1))
                        .put("orgUserType", person.optInt("orgUserType")));
            }
            List<JSONObject> parents = new ArrayList<>(); // every level above, the top first
            for (JSONObject parent = level(store, org.optString("parentId")); parent != null;
                    parent = level(store, parent.optString("parentId"))) {
                parents.add(0, new JSONObject().put("id", parent.optString("id")).put("name", parent.optString("name")));
            }
            exchange.ok(new JSONObject().put("id", org.optString("id")).put("name", org.optString("name"))
                    .put("parentId", org.optString("parentId", null)).put("personCount", String.valueOf(persons.length()))
                    .put("children", children).put("person", persons).put("parentOrgList", new JSONArray(parents)));
        });
        AppServer.Handler cards = (exchange, store) -> {
            JSONObject body = exchange.json();
            String owner = caller(store, exchange, body.optString("token"));
            JSONArray ids = new JSONArray(body.optString("ids", "[]"));
            JSONArray answer = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject person = store.find("persons", "personId", ids.optString(i));
                if (person != null) {
                    answer.put(card(store, person, owner));
                }
            }
            exchange.ok(answer);
        };
        server.handle("/gateway/openorg/v2/contacts/queryOrgs", (exchange, store) -> {
            JSONArray children = new JSONArray();
            for (String id : ids(exchange.json().optString("orgIds"))) {
                JSONObject org = store.find("orgs", "id", id);
                if (org != null) {
                    children.put(new JSONObject().put("id", id).put("name", org.optString("name"))
                            .put("parentId", org.optString("parentId")));
                }
            }
            exchange.ok(new JSONObject().put("children", children));
        });
        server.handle("/openaccess/newrest/getPersonIdsByOrgIdOrSubOrgIds", (exchange, store) -> {
            JSONObject body = exchange.json();
            List<String> orgIds = new ArrayList<>(Collections.singletonList(body.optString("orgId")));
            for (int i = 0; "1".equals(body.optString("getSubPerson")) && i < orgIds.size(); i++) {
                for (JSONObject child : rows(store, "orgs", "parentId", orgIds.get(i))) {
                    orgIds.add(child.optString("id"));
                }
            }
            JSONArray persons = new JSONArray();
            for (String orgId : orgIds) {
                for (JSONObject person : rows(store, "persons", "orgId", orgId)) {
                    persons.put(new JSONObject().put("personId", person.optString("personId"))
                            .put("name", person.optString("name")).put("oid", person.optString("oid"))
                            .put("photoUrl", person.optString("photoUrl")));
                }
            }
            exchange.ok(persons);
        });
        server.handle("/openaccess/contacts/getPartHidePersonInfo", cards);
        server.handle("/openaccess/contacts/getPersonInfoById", cards);
        server.handle("/gateway/openorg/busOrg/getPersonBusOrgInfoList", (exchange, store) -> {
            String caller = caller(store, exchange, null);
            JSONArray mine = new JSONArray();
            JSONArray rows = store.table("busOrgs");
            for (int i = 0; !caller.isEmpty() && i < rows.length(); i++) {
                JSONObject org = rows.getJSONObject(i);
                if (org.optJSONArray("memberIds") != null && org.getJSONArray("memberIds").toString().contains("\"" + caller + "\"")) {
                    mine.put(new JSONObject().put("id", org.optString("id")).put("name", org.optString("name"))
                            .put("busIconUrl", org.optString("busIconUrl")));
                }
            }
            exchange.ok(mine);
        });
        server.handle("/openaccess/mineInfo/getRecentMedal", (exchange, store) -> {
            if (caller(store, exchange, null).isEmpty()) {
                exchange.fail(401, "Not logged in");
                return;
            }
            String userId = exchange.json().optString("userId");
            List<JSONObject> won = new ArrayList<>();
            JSONArray rows = store.table("medals");
            for (int i = 0; i < rows.length(); i++) {
                if (userId.equals(rows.getJSONObject(i).optString("userId"))) {
                    won.add(rows.getJSONObject(i));
                }
            }
            won.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
            JSONArray recent = new JSONArray();
            for (JSONObject medal : won.subList(0, Math.min(RECENT_MEDALS, won.size()))) {
                recent.put(new JSONObject().put("name", medal.optString("name")).put("iconUrl", medal.optString("iconUrl")));
            }
            exchange.ok(new JSONObject().put("totalCount", won.size()).put("medals", recent));
        });
        server.handle("/openaccess/contacts/getPersonByOpenId", (exchange, store) -> {
            JSONObject person = store.find("persons", "oid", exchange.json().optString("openId"));
            if (person == null) {
                exchange.fail(404, "no person has this openId");
                return;
            }
            // the token is the caller's openId; the person's eid is that of its own account, else the caller's company
            JSONObject callerAccount = store.find("accounts", "openId", exchange.json().optString("token"));
            String caller = callerAccount == null ? caller(store, exchange, null) : callerAccount.optString("userId");
            JSONObject account = store.find("accounts", "userId", person.optString("personId"));
            if (account == null) {
                account = store.find("accounts", "userId", caller);
            }
            exchange.ok(card(store, person, caller).put("eid", account == null ? "" : account.optString("eid")));
        });
        // a light app's recipients by their openIds (a text joined by commas) or job numbers (a JSON array)
        server.handle("/openaccess/user/getPersonsByOids", (exchange, store) ->
                exchange.ok(personsBy(store, exchange, "oid", Arrays.asList(exchange.json().optString("oids").split(",")))));
        server.handle("/openaccess/user/getPersonsByJobNos", (exchange, store) -> {
            JSONArray jobNos = exchange.json().optJSONArray("jobNos");
            List<String> wanted = new ArrayList<>();
            for (int i = 0; jobNos != null && i < jobNos.length(); i++) {
                wanted.add(jobNos.optString(i));
            }
            exchange.ok(personsBy(store, exchange, "jobNo", wanted));
        });
        // special attention: the caller follows a person or stops
        server.handle("/openaccess/contacts/addConcern", (exchange, store) -> concern(store, exchange, true));
        server.handle("/openaccess/contacts/cancelConcern", (exchange, store) -> concern(store, exchange, false));
        // the executives' list setting: whether the person is a senior executive and whether the caller blocked them
        server.handle("/openaccess/contacts/getSeniorExecutiveSetInfo", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            JSONObject person = userId == null ? null : askedPerson(store, exchange, "personId");
            if (person == null) {
                return;
            }
            boolean blocked = false;
            for (JSONObject row : rows(store, "blacklists", "userId", userId)) {
                blocked |= row.optString("personId").equals(person.optString("personId"));
            }
            exchange.ok(new JSONObject().put("isSeniorExecutive", person.optBoolean("seniorExecutive"))
                    .put("pullBlack", blocked));
        });
        // a masked phone shown whole to a signed-in colleague
        server.handle("/openaccess/contacts/viewColleaguePhone", (exchange, store) -> {
            JSONObject person = ImServer.signedIn(store, exchange) == null ? null : askedPerson(store, exchange, "viewPersonId");
            if (person == null) {
                return;
            }
            exchange.ok(new JSONObject().put("phone", person.optString("defaultPhone")));
        });
        server.handle("/gateway/openorg/api/remark/getByUpdateTime", (exchange, store) -> {
            String owner = caller(store, exchange, null);
            long after = parseLong(exchange.param("lastUpdateTime"));
            JSONArray answer = new JSONArray();
            for (JSONObject remark : rows(store, "remarks", "owner", owner)) {
                if (remark.optLong("updateTime") > after) {
                    answer.put(new JSONObject().put("personId", remark.optString("personId"))
                            .put("remark", remark.optString("remark")));
                }
            }
            exchange.ok(answer);
        });
        server.handle("/gateway/openorg/api/remark/save", (exchange, store) -> {
            String owner = caller(store, exchange, null);
            String personId = exchange.param("personId");
            if (owner.isEmpty() || store.find("persons", "personId", personId) == null) {
                exchange.fail(NOT_FOUND, "no person " + personId);
                return;
            }
            JSONObject remark = null;
            for (JSONObject row : rows(store, "remarks", "owner", owner)) {
                if (row.optString("personId").equals(personId)) {
                    remark = row;
                }
            }
            if (remark == null) {
                remark = new JSONObject().put("owner", owner).put("personId", personId);
                store.table("remarks").put(remark);
            }
            remark.put("remark", exchange.param("remark")).put("updateTime", System.currentTimeMillis());
            exchange.ok(flag(true));
        });
        server.handle("/gateway/statusNoticeService/user/getUserStatus", (exchange, store) -> {
            long after = parseLong(exchange.param("lastUpdateTime"));
            JSONArray answer = new JSONArray();
            JSONArray rows = store.table("statuses");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.optJSONObject(i).optLong("updateTime") > after) {
                    answer.put(status(rows.optJSONObject(i)));
                }
            }
            exchange.ok(answer);
        });
        server.handle("/gateway/statusNoticeService/user/status", (exchange, store) -> {
            JSONArray answer = new JSONArray();
            for (String personId : ids(exchange.param("personId"))) {
                JSONObject row = store.find("statuses", "personId", personId);
                if (row != null) {
                    answer.put(status(row));
                }
            }
            exchange.ok(answer);
        });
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

    /** The company's root department: the one without a parent. */
    private static JSONObject rootOrg(Store store) {
        JSONArray orgs = store.table("orgs");
        for (int i = 0; i < orgs.length(); i++) {
            if (orgs.optJSONObject(i).optString("parentId").isEmpty()) {
                return orgs.optJSONObject(i);
            }
        }
        return null;
    }

    /** A level of the org path: a department, or the business organisation its top department sits under. */
    private static JSONObject level(Store store, String id) {
        JSONObject org = store.find("orgs", "id", id);
        return org != null ? org : store.find("busOrgs", "id", id);
    }

    /** The person whose personId the JSON body gives under key, or null after answering that there is none. */
    private static JSONObject askedPerson(Store store, Exchange exchange, String key) throws Exception {
        JSONObject person = store.find("persons", "personId", exchange.json().optString(key));
        if (person == null) {
            exchange.fail(NOT_FOUND, "no such person");
        }
        return person;
    }

    private static void concern(Store store, Exchange exchange, boolean add) throws Exception {
        String userId = ImServer.signedIn(store, exchange);
        if (userId == null) {
            return;
        }
        String personId = exchange.json().optString("personId");
        JSONArray concerns = store.table("concerns");
        for (int i = concerns.length() - 1; i >= 0; i--) {
            JSONObject row = concerns.getJSONObject(i);
            if (userId.equals(row.optString("userId")) && personId.equals(row.optString("personId"))) {
                concerns.remove(i);
            }
        }
        if (add) {
            concerns.put(new JSONObject().put("userId", userId).put("personId", personId));
        }
        exchange.ok(null);
    }

    /** The persons whose key is one of the values, each with its company: its own account's, else the caller's. */
    private static JSONArray personsBy(Store store, Exchange exchange, String key, List<String> values) throws Exception {
        JSONObject caller = store.find("accounts", "userId", String.valueOf(ImServer.sessionUser(store, exchange)));
        JSONArray found = new JSONArray();
        JSONArray persons = store.table("persons");
        for (int i = 0; i < persons.length(); i++) {
            JSONObject person = persons.getJSONObject(i);
            if (!person.optString(key).isEmpty() && values.contains(person.optString(key))) {
                JSONObject account = store.find("accounts", "userId", person.optString("personId"));
                account = account != null ? account : caller;
                found.put(new JSONObject().put("id", person.optString("personId")).put("name", person.optString("name"))
                        .put("oid", person.optString("oid")).put("wbUserId", person.optString("wbUserId", person.optString("personId")))
                        .put("photoUrl", person.optString("photoUrl")).put("eid", account == null ? "" : account.optString("eid")));
            }
        }
        return found;
    }

    private static List<JSONObject> rows(Store store, String table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = store.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString(key).equals(value)) {
                found.add(rows.optJSONObject(i));
            }
        }
        return found;
    }

    /** A person's card as the caller sees it: department, leaders, phone line and the caller's remark. */
    private static JSONObject card(Store store, JSONObject person, String owner) throws Exception {
        String personId = person.optString("personId");
        JSONObject org = store.find("orgs", "id", person.optString("orgId"));
        JSONArray leaders = new JSONArray();
        JSONArray orgInfo = new JSONArray();
        if (org != null) {
            for (JSONObject colleague : rows(store, "persons", "orgId", org.optString("id"))) {
                if (colleague.optInt("orgUserType") == 1 && !colleague.optString("personId").equals(personId)) {
                    leaders.put(colleague.optString("personId"));
                }
            }
            orgInfo.put(new JSONObject().put("personId", personId).put("name", org.optString("name"))
                    .put("job", person.optString("jobTitle")).put("orgUserType", person.optInt("orgUserType")));
        }
        JSONArray contact = new JSONArray();
        String phone = person.optString("defaultPhone");
        if (person.optBoolean("phoneMasked") && phone.length() > 7) {
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        if (!phone.isEmpty()) {
            contact.put(new JSONObject().put("type", "P").put("name", "phone").put("value", phone));
        }
        String remark = "";
        for (JSONObject row : rows(store, "remarks", "owner", owner)) {
            if (row.optString("personId").equals(personId)) {
                remark = row.optString("remark");
            }
        }
        return new JSONObject().put("id", personId).put("name", person.optString("name"))
                .put("wbUserId", person.optString("wbUserId")).put("photoUrl", person.optString("photoUrl"))
                .put("defaultPhone", phone).put("jobTitle", person.optString("jobTitle"))
                .put("department", org == null ? "" : org.optString("name"))
                .put("orgInfoId", person.optString("orgId")).put("permission", 0).put("remark", remark)
                .put("defaultLeaders", leaders).put("orgInfo", orgInfo).put("contact", contact);
    }

    /** The userId of the account whose session the openToken (the header, else the given one) names; "" without one. */
    static String caller(Store store, Exchange exchange, String token) {
        String openToken = exchange.header("openToken");
        JSONObject session = store.find("sessions", "openToken", openToken == null ? token : openToken);
        JSONObject account = session == null ? null : store.find("accounts", "userName", session.optString("userName"));
        return account == null ? "" : account.optString("userId");
    }

    private static JSONObject status(JSONObject row) throws Exception {
        return new JSONObject().put("personId", row.optString("personId")).put("status", row.optString("status"))
                .put("type", row.optString("type", "custom")).put("emoji", row.optString("emoji"));
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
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
