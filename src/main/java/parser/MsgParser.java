package parser;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.networksdk.network.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import reply.ReplyListResult;
import rules.MessageRules;

/**
 * Reads messages from the server's answers, each as the entity of its type (MessageRules.transMsg).
 */
public final class MsgParser {

    private MsgParser() {
    }

    public static RecMessageItem parseMsg(JSONObject json) {
        return json == null ? null : MessageRules.transMsg(RecMessageItem.parse(json));
    }

    /**
     * The replies of a reply list answer ({"rootMsg", "groupId", "more", "list"}), in the order
     * given; with includeRoot the root message, when there is one, comes first. An answer that is
     * not JSON gives a result without a list.
     */
    public static Response<ReplyListResult> parseReplyList(String result, boolean includeRoot) {
        ReplyListResult replies = new ReplyListResult();
        try {
            JSONObject json = new JSONObject(result == null ? "" : result);
            JSONArray list = json.optJSONArray("list");
            replies.messageList = new ArrayList<>();
            if (includeRoot && json.optJSONObject("rootMsg") != null) {
                replies.messageList.add(parseMsg(json.optJSONObject("rootMsg")));
            }
            for (int i = 0; list != null && i < list.length(); i++) {
                replies.messageList.add(parseMsg(list.getJSONObject(i)));
            }
        } catch (JSONException e) {
            replies.messageList = null;
        }
        return Response.success(replies);
    }
}
