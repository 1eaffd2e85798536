/*
 * Turns one JSON object of a search answer into a SearchInfo by reading the plain fields itself
 * and passing the chat, the message and each per-message hit back to the Gson context, so
 * whichever adapter is registered for those types reads them. The nested deserializer does the
 * same for one SearchMsgInfo and shares the string reader below. Registering both with one Gson
 * builder lets the searchMsgInfos entries go through the nested one.
 */
package search2;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A hit of a search answer: its type, highlight and count, with its chat and message read by the
 * deserializers registered for them.
 */
public class SearchInfoDeserializer implements JsonDeserializer<SearchInfo> {
    @Override
    public SearchInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        SearchInfo info = new SearchInfo();
        // An absent key gives 0, so {} yields searchType 0 and messageNumFound 0.
        info.searchType = object.has("searchType") ? object.get("searchType").getAsInt() : 0;
        info.highlight = string(object, "highlight");
        info.messageNumFound = object.has("messageNumFound") ? object.get("messageNumFound").getAsInt() : 0;
        // Without the key the field is left as SearchInfo sets it, so a missing group is not an
        // error.
        if (object.has("group")) {
            info.group = context.deserialize(object.get("group"), Group.class);
        }
        if (object.has("message")) {
            info.message = context.deserialize(object.get("message"), RecMessageItem.class);
        }
        if (object.has("searchMsgInfos")) {
            // A fresh list is built only when the key is present; an empty JSON array gives an
            // empty list, not null.
            info.searchMsgInfos = new ArrayList<>();
            for (JsonElement found : object.getAsJsonArray("searchMsgInfos")) {
                // Each element goes through the context, so Gson uses the adapter registered for
                // SearchMsgInfo, such as the nested deserializer.
                info.searchMsgInfos.add(context.deserialize(found, SearchMsgInfo.class));
            }
        }
        return info;
    }

    /**
     * Gives null for an absent key or a JSON null; a number such as 5 comes back as the text "5".
     */
    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /** A message found in a chat: the message and its highlight. */
    public static class SearchMsgInfoDeserializer implements JsonDeserializer<SearchMsgInfo> {
        @Override
        public SearchMsgInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            SearchMsgInfo info = new SearchMsgInfo();
            info.highlight = string(object, "highlight");
            if (object.has("message")) {
                info.message = context.deserialize(object.get("message"), RecMessageItem.class);
            }
            return info;
        }
    }
}
