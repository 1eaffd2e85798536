/*
 * Part of the stand-in for the app's server (see AppServer): search, to-do list and the assistant.
 *   /openapi/client/v1/newtodo/mobile/v1/getTodoList (body: todoType, tagId): the caller's to-do items ("todos":
 *   id, userId, kind at/waitApproval/waitRead/laterProcess, tagId, title, itemtitle, content, personId, avatarUrl,
 *   time) of the kind asked (todoType -1 at, 1 waitApproval, 0 waitRead, 3 laterProcess; each kind in that order
 *   when none is asked) and of the tag where one is given, the newest first within a kind.
 *   /xuntong/ecLite/convers/v2/text/searchInGroup and .../fileInGroup/search.action (body: keyword,
 *   groupId for one chat, none for all the caller's): the text messages (IM's "messages", msgType 2) whose
 *   content holds the keyword, each with its chat (searchType 35), and the file messages (msgType 8, 10,
 *   15) whose param's name holds it, in the caller's chats ("groups" whose participantIds name the
 *   caller); the matched words stand between <em> and </em> in highlight.
 *   /openapi/client/v1/xiaoyun/assistant/v2/chat (body: sentence, or eventType and eventData of a tap or
 *   command): the assistant's answers ("dataList") from the "assistantAnswers" it holds: those whose "ask"
 *   the sentence holds (any case), or whose eventType and eventData are the tap's, each its "answer".
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appserver.AppServer;
import appserver.ServerPart;

public final class SearchTodoAssistant implements ServerPart {
    private static final String[] KINDS = {"at", "waitApproval", "waitRead", "laterProcess"};
    /** The todoType of each of KINDS, as the app names the kinds (TodoShortcutCache). */
    private static final int[] TYPES = {-1, 1, 0, 3};

    @Override
    public void register(AppServer server) {
        server.handle("/openapi/client/v1/newtodo/mobile/v1/getTodoList", (ex, store) -> {
            String userId = ImServer.signedIn(store, ex);
            if (userId == null) {
                return;
            }
            JSONObject asked = ex.json();
            String tagId = asked.optString("tagId");
            JSONArray todos = store.table("todos");
            JSONArray items = new JSONArray();
            for (int k = 0; k < KINDS.length; k++) {
                String kind = KINDS[k];
                if (asked.has("todoType") && asked.optInt("todoType") != TYPES[k]) {
                    continue;
                }
                List<JSONObject> ofKind = new ArrayList<>();
                for (int i = 0; i < todos.length(); i++) {
                    JSONObject todo = todos.getJSONObject(i);
                    if (userId.equals(todo.optString("userId")) && kind.equals(todo.optString("kind"))
                            && (tagId.isEmpty() || tagId.equals(todo.optString("tagId")))) {
                        ofKind.add(todo);
                    }
                }
                ofKind.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
                for (JSONObject todo : ofKind) {
                    items.put(new JSONObject().put("id", todo.optString("id")).put("kind", kind)
                            .put("title", todo.optString("title")).put("itemtitle", todo.optString("itemtitle", null))
                            .put("content", todo.optString("content")).put("personId", todo.optString("personId"))
                            .put("avatarUrl", todo.optString("avatarUrl", null))
                            .put("timestamp", String.valueOf(todo.optLong("time"))));
                }
            }
            ex.ok(new JSONObject().put("items", items));
        });
        server.handle("/openapi/client/v1/xiaoyun/assistant/v2/chat", (ex, store) -> {
            if (ImServer.signedIn(store, ex) == null) {
                return;
            }
            JSONObject body = ex.json();
            String sentence = body.optString("sentence").toLowerCase(Locale.ROOT);
            JSONArray answers = store.table("assistantAnswers");
            JSONArray dataList = new JSONArray();
            for (int i = 0; i < answers.length(); i++) {
                JSONObject entry = answers.getJSONObject(i);
                boolean asked = body.has("eventType")
                        ? body.optString("eventType").equals(entry.optString("eventType", null))
                        && body.optString("eventData").equals(entry.optString("eventData"))
                        : !sentence.isEmpty() && entry.has("ask")
                        && sentence.contains(entry.getString("ask").toLowerCase(Locale.ROOT));
                if (asked) {
                    dataList.put(entry.getJSONObject("answer"));
                }
            }
            ex.ok(new JSONObject().put("dataList", dataList));
        });
        server.handle("/xuntong/ecLite/convers/v2/text/searchInGroup", (ex, store) -> searchMessages(ex, store, false));
        server.handle("/xuntong/ecLite/convers/v2/fileInGroup/search.action", (ex, store) -> searchMessages(ex, store, true));
    }

    private static void searchMessages(appserver.Exchange ex, appserver.Store store, boolean files) throws Exception {
        String userId = ImServer.signedIn(store, ex);
        if (userId == null) {
            return;
        }
        JSONObject body = ex.json();
        String keyword = body.optString("keyword").toLowerCase(Locale.ROOT);
        String groupId = body.optString("groupId", null);
        JSONArray list = new JSONArray();
        JSONArray groups = store.table("groups");
        JSONArray messages = store.table("messages");
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            JSONArray members = group.optJSONArray("participantIds");
            if (members == null || !members.toString().contains("\"" + userId + "\"")
                    || groupId != null && !groupId.equals(group.optString("groupId"))) {
                continue;
            }
            for (int m = 0; m < messages.length(); m++) {
                JSONObject message = messages.getJSONObject(m);
                int type = message.optInt("msgType");
                JSONObject param = message.optJSONObject("param");
                String text = files ? (param == null ? "" : param.optString("name")) : message.optString("content");
                if (!group.optString("groupId").equals(message.optString("groupId"))
                        || (files ? type != 8 && type != 10 && type != 15 : type != 2)
                        || keyword.isEmpty() || !text.toLowerCase(Locale.ROOT).contains(keyword)) {
                    continue;
                }
                Matcher found = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
                JSONObject hit = new JSONObject().put("message", message).put("highlight", found.replaceAll("<em>$0</em>"));
                if (!files) {
                    hit.put("searchType", 35).put("group", new JSONObject().put("groupId", group.optString("groupId"))
                            .put("groupName", group.optString("groupName")).put("groupType", group.optInt("groupType")));
                }
                list.put(hit);
            }
        }
        ex.ok(new JSONObject().put("list", list).put("total", list.length()).put("hasMore", false));
    }
}
