/*
 * Part of the stand-in for the app's server (see AppServer): the IM server. It holds the chats in
 * table "groups" ({groupId, groupName, groupType 1 one-to-one / 2 group, participantIds [...],
 * managerIds [...], ...}), the persons in "persons" ({id, name, ...}), the messages in "messages"
 * and what each user has read in "reads" ({groupId, userId, sendTime}); a reply names its topic by
 * param.replyRootMsgId; pinned messages are in "pins" ({groupId, msgId, userId}); a merged chat record is in
 * "merges" ({mergeId, msgIds [...]}; mergeMsg makes one), carried by messages whose param names its mergeId; an interactive card's
 * submitted inputs are in "cardSubmits" ({cardId, msgId, userId, data}); what a user collects in "favorites" ({userId,
 * msgs [...], groupId, ...}, after a check that the messages are held); what a user marks to handle later in "laterMarks"
 * ({userId, groupId, msgId}). A red packet is a payment service that can't be had here: its plain stand-in keeps a
 * packet in "redPackets" ({redId, groupId, count, grabbedBy [...]}) and moves no money; a member's grab answers status
 * 1 (grabbed now), 2 (none left) or 3 (grabbed before: the app opens the packet's details). A person is online on
 * a phone while a long link of theirs is open, and on a desktop where "desktopLogins" ({userId}) holds them (no
 * desktop client runs here). A sent message is stored
 * and pushed to the links of the chat's members; a one-to-one send without a groupId makes the
 * chat (also over HTTP at /ecLite/convers/send.action, where SendMessageRequest sends); a file message's upload
 * (sendFile) is kept in "msgFiles" under its msgId. The IM commands
 * answer over HTTP and over the long link (imlink.LongLink) alike. The user
 * of an HTTP call is the one whose openToken or OAuth token it carries (table "sessions":
 * {openToken, token, userId}). A chat's list entry carries its other members as "participant" (their "persons" rows, as getPersonsByIds gives them:
 * with wbUserId, their id where none is held, and status 1 where none is held) and,
 * where the chat names managerIds, "manager" 1 for a manager; a manager (any member where none are named) adds
 * members (addGroupUser: personIds) and removes them (delGroupUser: personIds), which moves the chat's updateTime.
 * A member's request to add persons waits in "groupInvites" ({requestId, groupId, inviterId, personIds [...], status 0
 * waiting / 1 approved}); a chat's member reads it (addUserDetail) and its manager approves it (approveAddUser), which
 * adds the persons as addGroupUser does. A sender edits a text message of theirs (editMsg): the edit ({cont,
 * msgParamDesc}) is kept in the message's "extFields" under "msgEdit", which its page then carries, and the chat's
 * members are pushed the change ("msgChange": {groupId, msgId, type "msgEdit", params [cont, the edit]}). No
 * translation engine runs here: translate answers the text's translation that "translations" ({text, translation})
 * holds.
 */
package appserver.parts;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImServer implements ServerPart {
    private static final String CONVERS = "/xuntong/ecLite/convers";

    /** One IM command: the user's request body in, the answer's data out (or a Failure). */
    interface Command {
        Object run(Store store, String userId, JSONObject body) throws Exception;
    }

    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Link {
        final String userId;
        final BlockingQueue<JSONObject> pushes = new LinkedBlockingQueue<>();

        Link(String userId) {
            this.userId = userId;
        }
    }

    private static ImServer running;

    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Link> links = new ConcurrentHashMap<>();

    /** Pushes a command to the user's open links (for the server's other parts and its console). */
    public static void pushTo(String userId, String cmd, JSONObject body) throws Exception {
        running.push(userId, cmd, body);
    }

    @Override
    public void register(AppServer server) {
        running = this;
        commands.put(CONVERS + "/send.action", this::send);
        commands.put(CONVERS + "/v2/groupList.action", this::groupList);
        commands.put(CONVERS + "/v2/groupListChanged.action", this::groupList);
        commands.put(CONVERS + "/v2/getMsgList.action", this::msgList);
        commands.put(CONVERS + "/v2/readMsg.action", this::read);
        commands.put(CONVERS + "/v2/getReplyMsgList.action", this::replyList);
        commands.put(CONVERS + "/chg/pinList.action", this::pinList);
        commands.put(CONVERS + "/chg/setPin.action", this::setPins);
        commands.put(CONVERS + "/chg/setPins.action", this::setPins);
        commands.put(CONVERS + "/cmd.action", (store, userId, body) -> null);
        commands.put(CONVERS + "/addGroupUser", (store, userId, body) -> changeMembers(store, userId, body, true));
        commands.put(CONVERS + "/delGroupUser", (store, userId, body) -> changeMembers(store, userId, body, false));
        commands.put(CONVERS + "/addUserDetail", this::inviteDetail);
        commands.put(CONVERS + "/approveAddUser", this::approveInvite);
        commands.put(CONVERS + "/favorite/check.action", this::checkFavorite);
        commands.put(CONVERS + "/favorite/add.action", this::addFavorite);
        commands.put(CONVERS + "/markLater.action", this::markLater);
        commands.put(CONVERS + "/user/deviceOnline", this::deviceOnline);
        commands.put(CONVERS + "/v2/msgUnreadCount.action", this::unreadCounts);
        commands.put(CONVERS + "/editMsg.action", this::editMsg);
        commands.put(CONVERS + "/translate.action", this::translate);
        commands.put("/xuntong/ecLite/redpacket/grab.action", this::grabRedPacket);
        commands.put("/ecLite/convers/mergeMsg.action", this::merge);
        commands.put("/ecLite/convers/send.action", this::send);
        commands.put("/openapi/client/v1/msgassist/message/merge/get.json", this::mergeRecords);
        commands.put("/gateway/groupassist/cardmsg/submit", this::submitCard);
        for (Map.Entry<String, Command> entry : commands.entrySet()) {
            Command command = entry.getValue();
            server.handle(entry.getKey(), (exchange, store) -> answer(exchange, store, command,
                    sessionUser(store, exchange), exchange.json()));
        }
        server.handle(CONVERS + "/sendFile.action", this::sendFile);
        server.handle("/ecLite/convers/getPersonsByIds.action", this::personsByIds);
        server.handle("/imlink/connect", this::connect);
        server.handle("/imlink/poll", this::poll);
        server.handle("/imlink/send", this::linkSend);
    }

    /** The user of an HTTP call: by its openToken header, or by the OAuth token it carries. */
    static String sessionUser(Store store, Exchange exchange) {
        String openToken = exchange.header("openToken");
        JSONObject session = openToken == null ? null : store.find("sessions", "openToken", openToken);
        String auth = exchange.header("Authorization");
        if (session == null && auth != null && auth.contains("oauth_token=\"")) {
            String token = auth.substring(auth.indexOf("oauth_token=\"") + 13);
            session = store.find("sessions", "token", token.substring(0, Math.max(0, token.indexOf('"'))));
        }
        if (session == null) {
            return null;
        }
        // a login's session names the account by userName
        JSONObject account = session.has("userId") ? session : store.find("accounts", "userName", session.optString("userName"));
        return account == null ? null : account.optString("userId");
    }

    /** The user of an HTTP call, or null after answering 401 to a call that carries no session. */
    static String signedIn(Store store, Exchange exchange) throws Exception {
        String userId = sessionUser(store, exchange);
        if (userId == null) {
            exchange.fail(401, "not signed in");
        }
        return userId;
    }

    private static void answer(Exchange exchange, Store store, Command command, String userId, JSONObject body)
            throws Exception {
        if (userId == null) {
            exchange.fail(401, "not signed in");
            return;
        }
        try {
            Object data;
            synchronized (store) {
                data = command.run(store, userId, body);
            }
            exchange.ok(data);
        } catch (Failure f) {
            exchange.fail(f.code, f.getMessage());
        }
    }

    /** The persons the server holds of the given ids (personIds: a JSON array), for a signed-in user. */
    private void personsByIds(Exchange exchange, Store store) throws Exception {
        if (signedIn(store, exchange) == null) {
            return;
        }
        JSONArray ids = new JSONArray(exchange.param("personIds"));
        JSONArray persons = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject person = store.find("persons", "id", ids.getString(i));
            if (person != null) {
                persons.put(person(person));
            }
        }
        exchange.ok(persons);
    }

    /** A person as the answers give them: their row, with their user id (wbUserId; the row's id, which
     *  the sessions and rooms name them by, where none is held) and status (1, active, where none is held). */
    private static JSONObject person(JSONObject row) throws Exception {
        return new JSONObject(row.toString()).put("wbUserId", row.optString("wbUserId", row.optString("id")))
                .put("status", row.optInt("status", 1));
    }

    // ---- the long link

    private void connect(Exchange exchange, Store store) throws Exception {
        String userId = exchange.json().optString("userId");
        if (store.find("persons", "id", userId) == null) {
            exchange.fail(401, "unknown user");
            return;
        }
        String linkId = UUID.randomUUID().toString();
        links.put(linkId, new Link(userId));
        exchange.ok(new JSONObject().put("linkId", linkId));
    }

    private void poll(Exchange exchange, Store store) throws Exception {
        Link link = links.get(exchange.param("linkId"));
        if (link == null) {
            exchange.fail(404, "no such link");
            return;
        }
        JSONArray out = new JSONArray();
        JSONObject push = link.pushes.poll(20, TimeUnit.SECONDS);
        while (push != null) {
            out.put(push);
            push = link.pushes.poll();
        }
        exchange.ok(out);
    }

    private void linkSend(Exchange exchange, Store store) throws Exception {
        Link link = links.get(exchange.param("linkId"));
        if (link == null) {
            exchange.fail(404, "no such link");
            return;
        }
        JSONObject frame = exchange.json();
        Command command = commands.get(frame.optString("path"));
        if (command == null) {
            exchange.fail(404, "no command " + frame.optString("path"));
            return;
        }
        String body = frame.optString("body");
        answer(exchange, store, command, link.userId, body.isEmpty() ? new JSONObject() : new JSONObject(body));
    }

    private void push(String userId, String cmd, JSONObject body) throws Exception {
        for (Link link : links.values()) {
            if (link.userId.equals(userId)) {
                link.pushes.add(new JSONObject().put("cmd", cmd).put("body", body.toString()));
            }
        }
    }

    // ---- commands

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    private static List<String> members(JSONObject group) {
        List<String> ids = new ArrayList<>();
        JSONArray array = group.optJSONArray("participantIds");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    private static JSONObject groupOf(Store store, String userId, String groupId) throws Failure {
        JSONObject group = store.find("groups", "groupId", groupId);
        if (group == null || !members(group).contains(userId) && !PublicAccounts.managesOneOf(store, userId, members(group))) {
            throw new Failure(404, "no such chat");
        }
        return group;
    }

    /** The one-to-one chat of two persons, made when they have none. */
    private static JSONObject singleChat(Store store, String userId, String otherId) throws Exception {
        JSONArray groups = store.table("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            List<String> ids = members(group);
            if (group.optInt("groupType") == 1 && ids.contains(userId) && ids.contains(otherId)) {
                return group;
            }
        }
        if (store.find("persons", "id", otherId) == null && store.find("publicAccounts", "id", otherId) == null) {
            throw new Failure(404, "no such person");
        }
        JSONObject group = new JSONObject().put("groupId", UUID.randomUUID().toString()).put("groupType", 1)
                .put("participantIds", new JSONArray().put(userId).put(otherId)).put("updateTime", now());
        groups.put(group);
        return group;
    }

    private Object send(Store store, String userId, JSONObject body) throws Exception {
        String groupId = body.optString("groupId");
        JSONObject group = groupId.isEmpty()
                ? singleChat(store, userId, body.optString("toUserId"))
                : groupOf(store, userId, groupId);
        JSONObject person = store.find("persons", "id", userId);
        String time = now();
        JSONObject message = new JSONObject().put("msgId", UUID.randomUUID().toString())
                .put("groupId", group.getString("groupId")).put("fromUserId", userId)
                .put("nickname", person == null ? "" : person.optString("name"))
                .put("clientMsgId", body.opt("clientMsgId")).put("sendTime", time)
                .put("msgType", body.optInt("msgType")).put("msgLen", body.optInt("msgLen"))
                .put("content", body.optString("content")).put("param", body.opt("param"));
        store.table("messages").put(message);
        group.put("updateTime", time);
        markRead(store, group.getString("groupId"), userId, time);
        List<String> ids = members(group);
        JSONObject note = new JSONObject().put("groupId", group.getString("groupId")).put("msgId", message.getString("msgId"));
        for (String id : ids) {
            push(id, "newMsg", note);
        }
        return new JSONObject().put("groupId", group.getString("groupId")).put("msgId", message.getString("msgId"))
                .put("sendTime", time).put("unreadCount", ids.size() - 1);
    }

    /**
     * A file message (a voice, a traceless picture) sent as a multipart upload: its form fields are sent as
     * send's body, and its "upload" part is kept in "msgFiles" under the message's msgId (ImHosts' msgFile).
     */
    private void sendFile(Exchange exchange, Store store) throws Exception {
        Map<String, byte[]> parts = exchange.parts();
        JSONObject body = new JSONObject();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            body.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        answer(exchange, store, (s, userId, b) -> {
            JSONObject sent = (JSONObject) send(s, userId, b);
            s.table("msgFiles").put(new JSONObject().put("msgId", sent.getString("msgId"))
                    .put("data", Base64.getEncoder().encodeToString(parts.get("upload"))));
            return sent;
        }, sessionUser(store, exchange), body);
    }

    private static void markRead(Store store, String groupId, String userId, String time) throws Exception {
        JSONArray reads = store.table("reads");
        for (int i = 0; i < reads.length(); i++) {
            JSONObject read = reads.getJSONObject(i);
            if (groupId.equals(read.optString("groupId")) && userId.equals(read.optString("userId"))) {
                if (time.compareTo(read.optString("sendTime")) > 0) {
                    read.put("sendTime", time);
                }
                return;
            }
        }
        reads.put(new JSONObject().put("groupId", groupId).put("userId", userId).put("sendTime", time));
    }

    /** The send time up to which the user has read the chat, or null when the user has read nothing of it. */
    private static String readTime(Store store, String groupId, String userId) throws Exception {
        String read = null;
        JSONArray reads = store.table("reads");
        for (int i = 0; i < reads.length(); i++) {
            JSONObject row = reads.getJSONObject(i);
            if (groupId.equals(row.optString("groupId")) && userId.equals(row.optString("userId"))) {
                read = row.optString("sendTime");
            }
        }
        return read;
    }

    /** How many members of the chat, the sender aside, have not read the message yet. */
    private static int unreadBy(Store store, JSONObject group, JSONObject message) throws Exception {
        int unread = 0;
        for (String id : members(group)) {
            String read = readTime(store, group.optString("groupId"), id);
            unread += !id.equals(message.optString("fromUserId"))
                    && (read == null || read.compareTo(message.optString("sendTime")) < 0) ? 1 : 0;
        }
        return unread;
    }

    static List<JSONObject> messagesOf(Store store, String groupId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray messages = store.table("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (groupId.equals(message.optString("groupId"))) {
                list.add(message);
            }
        }
        list.sort((a, b) -> a.optString("sendTime").compareTo(b.optString("sendTime")));
        return list;
    }

    /** The user's chats (changed after lastUpdateTime, when given), each with its last message and unread count. */
    private Object groupList(Store store, String userId, JSONObject body) throws Exception {
        boolean ext = "ext".equals(body.optString("type"));
        String since = body.optString("lastUpdateTime");
        JSONArray list = new JSONArray();
        String updateTime = since;
        JSONArray groups = store.table("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            String groupId = group.getString("groupId");
            if (!members(group).contains(userId) || groupId.endsWith("_ext") != ext
                    || group.optString("updateTime").compareTo(since) <= 0) {
                continue;
            }
            JSONObject out = new JSONObject(group.toString());
            JSONArray participant = new JSONArray();
            for (String id : members(group)) {
                JSONObject person = store.find("persons", "id", id);
                if (!id.equals(userId)) {
                    participant.put(person == null ? new JSONObject().put("id", id) : person(person));
                }
            }
            out.put("participant", participant);
            if (group.has("managerIds")) {
                out.put("manager", group.getJSONArray("managerIds").toString().contains("\"" + userId + "\"") ? 1 : 0);
            }
            if (group.optInt("groupType") == 1) {
                for (String id : members(group)) {
                    JSONObject other = id.equals(userId) ? null : store.find("persons", "id", id);
                    if (other != null) {
                        out.put("groupName", other.optString("name"));
                    }
                }
            }
            List<JSONObject> messages = messagesOf(store, groupId);
            String read = readTime(store, groupId, userId);
            int unread = 0;
            for (JSONObject message : messages) {
                if (!userId.equals(message.optString("fromUserId"))
                        && (read == null || message.optString("sendTime").compareTo(read) > 0)) {
                    unread++;
                }
            }
            out.put("unreadCount", unread);
            if (!messages.isEmpty()) {
                out.put("lastMsg", messages.get(messages.size() - 1));
            }
            list.put(out);
            if (group.optString("updateTime").compareTo(updateTime) > 0) {
                updateTime = group.optString("updateTime");
            }
        }
        return new JSONObject().put("list", list).put("more", false).put("updateTime", updateTime);
    }

    /** Adds (or removes) the persons personIds to (from) a group chat of which the user is a manager. */
    private Object changeMembers(Store store, String userId, JSONObject body, boolean add) throws Exception {
        JSONObject group = groupOf(store, userId, body.optString("groupId"));
        JSONArray managers = group.optJSONArray("managerIds");
        if (group.optInt("groupType") != 2 || managers != null && managers.length() > 0
                && !managers.toString().contains("\"" + userId + "\"")) {
            throw new Failure(403, "only a manager changes the members");
        }
        List<String> ids = members(group);
        JSONArray personIds = body.optJSONArray("personIds");
        for (int i = 0; personIds != null && i < personIds.length(); i++) {
            String id = personIds.optString(i);
            if (add && !ids.contains(id) && store.find("persons", "id", id) == null) {
                throw new Failure(404, "no such person " + id);
            }
            ids.remove(id);
            if (add) {
                ids.add(id);
            }
        }
        group.put("participantIds", new JSONArray(ids)).put("updateTime", now());
        return new JSONObject().put("groupId", group.getString("groupId")).put("participantIds", group.get("participantIds"));
    }

    private static JSONObject invite(Store store, String userId, JSONObject body) throws Failure {
        JSONObject invite = store.find("groupInvites", "requestId", body.optString("requestId"));
        if (invite == null) {
            throw new Failure(404, "no such request");
        }
        groupOf(store, userId, invite.optString("groupId"));
        return invite;
    }

    /** A person as a request shows them: name, photo, and company and job in one line. */
    private static JSONObject invitePerson(Store store, String id) throws Exception {
        JSONObject person = store.find("persons", "id", id);
        JSONObject out = new JSONObject().put("id", id);
        if (person != null) {
            JSONObject org = store.find("orgs", "id", person.optString("orgId"));
            String work = ((org == null ? "" : org.optString("name")) + " " + person.optString("jobTitle")).trim();
            out.put("name", person.optString("name")).put("photoUrl", person.optString("photoUrl")).put("companyAndJob", work);
        }
        return out;
    }

    private Object inviteDetail(Store store, String userId, JSONObject body) throws Exception {
        JSONObject invite = invite(store, userId, body);
        JSONObject group = store.find("groups", "groupId", invite.optString("groupId"));
        JSONArray persons = new JSONArray();
        JSONArray ids = invite.optJSONArray("personIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            persons.put(invitePerson(store, ids.optString(i)));
        }
        return new JSONObject().put("requestId", invite.optString("requestId")).put("groupId", group.optString("groupId"))
                .put("groupName", group.optString("groupName")).put("headerUrl", group.optString("headerUrl"))
                .put("inviterId", invite.optString("inviterId")).put("inviter", invitePerson(store, invite.optString("inviterId")))
                .put("persons", persons).put("status", invite.optInt("status"));
    }

    private Object approveInvite(Store store, String userId, JSONObject body) throws Exception {
        JSONObject invite = invite(store, userId, body);
        if (invite.optInt("status") != 0) {
            throw new Failure(409, "the request is already approved");
        }
        Object members = changeMembers(store, userId, new JSONObject().put("groupId", invite.optString("groupId"))
                .put("personIds", invite.optJSONArray("personIds")), true);
        invite.put("status", 1);
        return members;
    }

    /** Merges messages of a chat of the user into one record ("merges"); its mergeId goes on a record message. */
    private Object merge(Store store, String userId, JSONObject body) throws Exception {
        groupOf(store, userId, body.optString("groupId"));
        String mergeId = UUID.randomUUID().toString();
        store.table("merges").put(new JSONObject().put("mergeId", mergeId).put("msgIds", body.optJSONArray("msgIds")));
        return new JSONObject().put("mergeId", mergeId);
    }

    /**
     * A page of a chat's messages around msgId: "old" before it, "new" after it, "middle" around it,
     * "newest" the latest. direction is 1 for the user's own messages.
     */
    private Object msgList(Store store, String userId, JSONObject body) throws Exception {
        String groupId = body.optString("groupId");
        JSONObject group = groupOf(store, userId, groupId);
        List<JSONObject> messages = messagesOf(store, groupId);
        int count = Math.max(1, body.optInt("count", 20));
        String msgId = body.optString("msgId");
        int at = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).optString("msgId").equals(msgId)) {
                at = i;
            }
        }
        int from;
        int to;
        switch (body.optString("type")) {
            case "old":
                to = at < 0 ? messages.size() : at;
                from = Math.max(0, to - count);
                break;
            case "new":
                from = at + 1;
                to = Math.min(messages.size(), from + count);
                break;
            case "middle":
                from = Math.max(0, at - count / 2);
                to = Math.min(messages.size(), from + count);
                break;
            default:
                to = messages.size();
                from = Math.max(0, to - count);
                break;
        }
        boolean more = "new".equals(body.optString("type")) ? to < messages.size() : from > 0;
        JSONArray list = new JSONArray();
        for (JSONObject message : messages.subList(Math.min(from, to), to)) {
            JSONObject shown = shown(message, userId).put("replyCount", repliesTo(messages, message.optString("msgId")).size());
            list.put(shown.optInt("direction") == 1 ? shown.put("unReadUserCount", unreadBy(store, group, message)) : shown);
        }
        return new JSONObject().put("list", list).put("more", more);
    }

    /** Keeps the edit of the user's own text message in its "extFields" and pushes the change to the chat's members. */
    private Object editMsg(Store store, String userId, JSONObject body) throws Exception {
        JSONObject group = groupOf(store, userId, body.optString("groupId"));
        JSONObject message = store.find("messages", "msgId", body.optString("msgId"));
        if (message == null || !group.getString("groupId").equals(message.optString("groupId"))) {
            throw new Failure(404, "no such message");
        }
        if (!userId.equals(message.optString("fromUserId")) || message.optInt("msgType") != 2 && message.optInt("msgType") != 23) {
            throw new Failure(403, "only the sender edits a text message");
        }
        String edit = new JSONObject().put("cont", body.optString("cont"))
                .putOpt("msgParamDesc", body.isNull("msgParamDesc") ? null : body.get("msgParamDesc")).toString();
        JSONObject extFields = message.optJSONObject("extFields");
        message.put("extFields", (extFields == null ? new JSONObject() : extFields).put("msgEdit", edit));
        JSONObject change = new JSONObject().put("groupId", group.getString("groupId")).put("msgId", message.getString("msgId"))
                .put("type", "msgEdit").put("params", new JSONArray().put(body.optString("cont")).put(edit));
        for (String id : members(group)) {
            push(id, "msgChange", change);
        }
        return null;
    }

    /** The translation that "translations" holds of the text. */
    private Object translate(Store store, String userId, JSONObject body) throws Exception {
        JSONObject row = store.find("translations", "text", body.optString("content"));
        if (row == null) {
            throw new Failure(404, "no translation of the text");
        }
        return new JSONObject().put("translation", row.optString("translation"));
    }

    /** A message as the user gets it: direction 1 for the user's own. */
    private static JSONObject shown(JSONObject message, String userId) throws Exception {
        return new JSONObject(message.toString()).put("direction", userId.equals(message.optString("fromUserId")) ? 1 : 0);
    }

    /** A message's param: an object, or text holding one (as a client sends it); null when it has none. */
    private static JSONObject param(JSONObject message) throws Exception {
        Object param = message.opt("param");
        return param instanceof JSONObject ? (JSONObject) param
                : param instanceof String && ((String) param).startsWith("{") ? new JSONObject((String) param) : null;
    }

    /** The replies of a topic: the messages whose param names rootId as replyRootMsgId, oldest first. */
    private static List<JSONObject> repliesTo(List<JSONObject> messages, String rootId) throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject message : messages) {
            JSONObject json = param(message);
            if (json != null && rootId.equals(json.optString("replyRootMsgId"))) {
                replies.add(message);
            }
        }
        return replies;
    }

    /** A page (20) of a topic's replies after offMsgId ("" from the first), with the root message (null when gone). */
    private Object replyList(Store store, String userId, JSONObject body) throws Exception {
        String groupId = body.optString("groupId");
        groupOf(store, userId, groupId);
        List<JSONObject> messages = messagesOf(store, groupId);
        String rootId = body.optString("replyRootMsgId");
        JSONObject root = null;
        for (JSONObject message : messages) {
            if (message.optString("msgId").equals(rootId)) {
                root = shown(message, userId);
            }
        }
        List<JSONObject> replies = repliesTo(messages, rootId);
        int from = 0;
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).optString("msgId").equals(body.optString("offMsgId"))) {
                from = i + 1;
            }
        }
        int to = Math.min(replies.size(), from + 20);
        JSONArray list = new JSONArray();
        for (JSONObject reply : replies.subList(from, to)) {
            list.put(shown(reply, userId));
        }
        return new JSONObject().put("groupId", groupId)
                .put("rootMsg", root == null ? JSONObject.NULL : root.put("replyCount", replies.size()))
                .put("list", list).put("more", to < replies.size());
    }

    /** The chat's pinned messages (table "pins": {groupId, msgId, userId}), newest pin first. */
    private Object pinList(Store store, String userId, JSONObject body) throws Exception {
        String groupId = body.optString("groupId");
        groupOf(store, userId, groupId);
        JSONArray pins = store.table("pins");
        JSONArray list = new JSONArray();
        for (int i = pins.length() - 1; i >= 0; i--) {
            JSONObject pin = pins.getJSONObject(i);
            JSONObject message = groupId.equals(pin.optString("groupId")) ? store.find("messages", "msgId", pin.optString("msgId")) : null;
            if (message != null) {
                list.put(shown(message, userId));
            }
        }
        return new JSONObject().put("list", list).put("more", false);
    }

    /**
     * Keeps a card's submitted inputs, and makes them the values of its inputs: the card message's
     * param gets the new cardJson and updateTime, which are answered.
     */
    private Object submitCard(Store store, String userId, JSONObject body) throws Exception {
        groupOf(store, userId, body.optString("groupId"));
        JSONObject message = store.find("messages", "msgId", body.optString("msgId"));
        JSONObject param = message == null || !message.optString("groupId").equals(body.optString("groupId"))
                ? null : message.optJSONObject("param");
        if (param == null || !body.optString("cardId").equals(param.optString("cardId"))) {
            throw new Failure(404, "no such card");
        }
        JSONObject data = body.optJSONObject("data") == null ? new JSONObject() : body.getJSONObject("data");
        store.table("cardSubmits").put(new JSONObject().put("cardId", param.optString("cardId"))
                .put("msgId", message.optString("msgId")).put("userId", userId).put("data", data));
        JSONObject card = new JSONObject(param.optString("cardJson", "{}"));
        JSONArray elements = card.optJSONArray("body");
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject element = elements.getJSONObject(i);
            if (data.has(element.optString("id"))) {
                element.put("value", data.get(element.optString("id")));
            }
        }
        param.put("cardJson", card.toString()).put("updateTime", System.currentTimeMillis());
        return new JSONObject().put("cardId", param.optString("cardId")).put("cardJson", param.getString("cardJson"))
                .put("updateTime", param.getLong("updateTime"));
    }

    /** Whether the messages to collect are held (msgs [{msgId, ...}]); nothing is kept yet. */
    private Object checkFavorite(Store store, String userId, JSONObject body) throws Exception {
        JSONArray msgs = body.optJSONArray("msgs");
        if (msgs == null || msgs.length() == 0) {
            throw new Failure(400, "no messages to collect");
        }
        for (int i = 0; i < msgs.length(); i++) {
            if (store.find("messages", "msgId", msgs.getJSONObject(i).optString("msgId")) == null) {
                throw new Failure(404, "no message " + msgs.getJSONObject(i).optString("msgId"));
            }
        }
        return null;
    }

    /** Keeps the checked messages (favorite: the check's JSON as text) in the user's collection, table "favorites". */
    private Object addFavorite(Store store, String userId, JSONObject body) throws Exception {
        JSONObject favorite = new JSONObject(body.optString("favorite", "{}"));
        checkFavorite(store, userId, favorite);
        store.table("favorites").put(favorite.put("userId", userId).put("time", System.currentTimeMillis()));
        return null;
    }

    /** Keeps the user's mark on a message of the chat, once. */
    private Object markLater(Store store, String userId, JSONObject body) throws Exception {
        String groupId = body.optString("groupId");
        String msgId = body.optString("msgId");
        groupOf(store, userId, groupId);
        if (store.find("messages", "msgId", msgId) == null) {
            throw new Failure(404, "no such message");
        }
        JSONArray marks = store.table("laterMarks");
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.getJSONObject(i);
            if (userId.equals(mark.optString("userId")) && msgId.equals(mark.optString("msgId"))) {
                return null;
            }
        }
        marks.put(new JSONObject().put("userId", userId).put("groupId", groupId).put("msgId", msgId));
        return null;
    }

    /** For each of userIds, where the person is online: {desktop, mobile}. */
    private Object deviceOnline(Store store, String userId, JSONObject body) throws Exception {
        JSONArray ids = body.optJSONArray("userIds");
        JSONObject online = new JSONObject();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = ids.optString(i);
            boolean linked = false;
            for (Link link : links.values()) {
                linked |= link.userId.equals(id);
            }
            online.put(id, new JSONObject().put("desktop", store.find("desktopLogins", "userId", id) != null).put("mobile", linked));
        }
        return online;
    }

    /** For each of the chat's msgIds that is held, how many members have not read it yet. */
    private Object unreadCounts(Store store, String userId, JSONObject body) throws Exception {
        JSONObject group = groupOf(store, userId, body.optString("groupId"));
        JSONArray msgIds = body.optJSONArray("msgIds");
        JSONObject counts = new JSONObject();
        for (JSONObject message : messagesOf(store, group.getString("groupId"))) {
            String msgId = message.optString("msgId");
            if (msgIds != null && msgIds.toString().contains("\"" + msgId + "\"")) {
                counts.put(msgId, unreadBy(store, group, message));
            }
        }
        return counts;
    }

    /** A member's grab of the chat's red packet. */
    private Object grabRedPacket(Store store, String userId, JSONObject body) throws Exception {
        groupOf(store, userId, body.optString("groupId"));
        JSONObject packet = store.find("redPackets", "redId", body.optString("redId"));
        if (packet == null || !packet.optString("groupId").equals(body.optString("groupId"))) {
            throw new Failure(404, "no such red packet");
        }
        JSONArray grabbedBy = packet.optJSONArray("grabbedBy");
        if (grabbedBy == null) {
            packet.put("grabbedBy", grabbedBy = new JSONArray());
        }
        int status = grabbedBy.toString().contains("\"" + userId + "\"") ? 3
                : grabbedBy.length() >= packet.optInt("count", 1) ? 2 : 1;
        if (status == 1) {
            grabbedBy.put(userId);
        }
        return new JSONObject().put("status", status);
    }

    /** Pins ("add") or unpins ("del") msgId, or the msgIds, of the chat. */
    private Object setPins(Store store, String userId, JSONObject body) throws Exception {
        String groupId = body.optString("groupId");
        groupOf(store, userId, groupId);
        List<String> ids = new ArrayList<>();
        JSONArray msgIds = body.optJSONArray("msgIds");
        for (int i = 0; msgIds != null && i < msgIds.length(); i++) {
            ids.add(msgIds.optString(i));
        }
        if (body.has("msgId")) {
            ids.add(body.optString("msgId"));
        }
        JSONArray pins = store.table("pins");
        for (int i = pins.length() - 1; i >= 0; i--) {
            JSONObject pin = pins.getJSONObject(i);
            if (groupId.equals(pin.optString("groupId")) && ids.contains(pin.optString("msgId"))) {
                pins.remove(i);
            }
        }
        if ("add".equals(body.optString("action"))) {
            for (String id : ids) {
                pins.put(new JSONObject().put("groupId", groupId).put("msgId", id).put("userId", userId));
            }
        }
        return true;
    }

    private Object read(Store store, String userId, JSONObject body) throws Exception {
        String groupId = body.optString("groupId");
        groupOf(store, userId, groupId);
        for (JSONObject message : messagesOf(store, groupId)) {
            if (message.optString("msgId").equals(body.optString("msgId"))) {
                markRead(store, groupId, userId, message.optString("sendTime"));
                return true;
            }
        }
        throw new Failure(404, "no such message");
    }

    /** The messages of a merged record, each with its sender, for a user who may see the record. */
    private Object mergeRecords(Store store, String userId, JSONObject body) throws Exception {
        String mergeId = body.optString("mergeId");
        JSONObject merge = store.find("merges", "mergeId", mergeId);
        if (merge == null || !maySee(store, userId, mergeId, 0)) {
            throw new Failure(404, "no such record");
        }
        JSONArray ids = merge.optJSONArray("msgIds");
        JSONArray records = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject message = store.find("messages", "msgId", ids.optString(i));
            if (message != null) {
                records.put(new JSONObject().put("sourceId", message.optString("msgId"))
                        .put("groupId", message.optString("groupId")).put("personId", message.optString("fromUserId"))
                        .put("title", message.optString("nickname")).put("serverOriginalMsgInfo", shown(message, userId)));
            }
        }
        return records;
    }

    /** A record is seen where a message carries it: in a chat of the user's, or in a record the user may see. */
    private static boolean maySee(Store store, String userId, String mergeId, int depth) throws Exception {
        JSONArray messages = store.table("messages");
        for (int i = 0; depth < 5 && i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            JSONObject param = param(message);
            if (param == null || !mergeId.equals(param.optString("mergeId"))) {
                continue;
            }
            JSONObject group = store.find("groups", "groupId", message.optString("groupId"));
            if (group != null && members(group).contains(userId)) {
                return true;
            }
            JSONArray merges = store.table("merges");
            for (int j = 0; j < merges.length(); j++) {
                JSONArray ids = merges.getJSONObject(j).optJSONArray("msgIds");
                if (ids != null && ids.toString().contains("\"" + message.optString("msgId") + "\"")
                        && maySee(store, userId, merges.getJSONObject(j).optString("mergeId"), depth + 1)) {
                    return true;
                }
            }
        }
        return false;
    }
}
