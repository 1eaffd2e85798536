/*
 * Part of the stand-in for the app's server (see AppServer): the chat's AI assistant. No language
 * model runs here, so this is a plain stand-in that lets the AI dialog run: it answers a question
 * from the passages of its seed, and keeps the user's rating of the answer.
 *
 * - /gateway/xt-robot/llm/api/v1/askWithVectorSearch {content, stream}: an event stream
 *   (text/event-stream) of the passages of table "aiPassages" ({"text"}) that share a word with the
 *   question, one event {"id", "result"} each, or one event saying that none does. The answer is kept
 *   in table "aigcAnswers" ({"id", "userId", "question", "reply"}) under the id its events carry.
 * - /gateway/xt-robot/llm/api/v1/rateAigc {action "add"/"del", feedback "like"/"dislike", aigcId}:
 *   sets or takes away the "feedback" of the caller's answer of that id (none such: error 404).
 */
package appserver.parts;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;

public final class AiRobot implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/gateway/xt-robot/llm/api/v1/askWithVectorSearch", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId == null) {
                return;
            }
            String question = exchange.json().optString("content");
            Set<String> words = words(question);
            String id = UUID.randomUUID().toString();
            StringBuilder events = new StringBuilder();
            StringBuilder reply = new StringBuilder();
            JSONArray passages = store.table("aiPassages");
            for (int i = 0; i < passages.length(); i++) {
                String text = passages.getJSONObject(i).optString("text");
                Set<String> shared = words(text);
                shared.retainAll(words);
                if (!shared.isEmpty()) {
                    String result = (reply.length() == 0 ? "" : "\n") + text;
                    reply.append(result);
                    events.append(event(id, result));
                }
            }
            if (reply.length() == 0) {
                reply.append("No passage of the knowledge base answers this question.");
                events.append(event(id, reply.toString()));
            }
            store.table("aigcAnswers").put(new JSONObject().put("id", id).put("userId", userId)
                    .put("question", question).put("reply", reply.toString()));
            exchange.send(200, "text/event-stream; charset=utf-8", events.toString());
        });
        server.handle("/gateway/xt-robot/llm/api/v1/rateAigc", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId == null) {
                return;
            }
            JSONObject body = exchange.json();
            JSONObject answer = store.find("aigcAnswers", "id", body.optString("aigcId"));
            if (answer == null || !userId.equals(answer.optString("userId"))) {
                exchange.fail(404, "No answer to rate");
                return;
            }
            if ("add".equals(body.optString("action"))) {
                answer.put("feedback", body.optString("feedback"));
            } else {
                answer.remove("feedback");
            }
            exchange.ok(null);
        });
    }

    private static String event(String id, String result) throws Exception {
        return "data: " + new JSONObject().put("id", id).put("result", result) + "\n\n";
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }
}
