/*
 * Gives Gson a way to read a message of a search answer. The element is printed back to text,
 * parsed into an org.json object and handed to RecMessageItem.parse.
 */
package search2;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.lang.reflect.Type;

/** A message of a search answer, read as the server's message objects are (RecMessageItem.parse). */
public class RecMessageItemDeserializer implements JsonDeserializer<RecMessageItem> {
    @Override
    public RecMessageItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return RecMessageItem.parse(new JSONObject(json.toString()));
        } catch (Exception e) {
            // Parse errors reach Gson wrapped as a JsonParseException.
            throw new JsonParseException(e);
        }
    }
}
