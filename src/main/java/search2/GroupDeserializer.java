/*
 * Lets Gson build a Group from a search answer. It copies the element into an org.json object and
 * reads the chat's fields from it by hand; the last message is parsed the same way as the server's
 * other messages.
 */
package search2;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * A chat of a search answer: its id, name, type, picture and status, and its last message.
 */
public class GroupDeserializer implements JsonDeserializer<Group> {
    @Override
    public Group deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JSONObject object = new JSONObject(json.toString());
            Group group = new Group();
            group.groupId = object.optString("groupId");
            group.groupName = object.optString("groupName");
            group.groupType = object.optInt("groupType");
            // headerUrl stays null when absent. A missing groupId or groupName becomes an empty
            // string, and a missing number becomes zero.
            group.headerUrl = object.optString("headerUrl", null);
            group.status = object.optInt("status");
            JSONObject lastMsg = object.optJSONObject("lastMsg");
            if (lastMsg != null) {
                group.lastMsg = RecMessageItem.parse(lastMsg);
            }
            return group;
        } catch (Exception e) {
            // Any failure, including one from RecMessageItem.parse, reaches Gson as a
            // JsonParseException.
            throw new JsonParseException(e);
        }
    }
}
