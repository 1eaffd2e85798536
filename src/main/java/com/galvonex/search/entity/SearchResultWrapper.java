package com.galvonex.search.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a search's answer: its hits (list), how many there are in all (total) and whether a
 * further page follows (hasMore).
 */
public class SearchResultWrapper implements Serializable {
    public List<SearchInfo> list = new ArrayList<>();
    public int total;
    public boolean hasMore;

    /** Reads an answer whose hits are all of one search type, which it gives each hit that names none. */
    public static class Deserializer implements JsonDeserializer<SearchResultWrapper> {
        private final int searchType;

        public Deserializer(int searchType) {
            this.searchType = searchType;
        }

        @Override
        public SearchResultWrapper deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            SearchResultWrapper wrapper = new SearchResultWrapper();
            wrapper.total = object.has("total") ? object.get("total").getAsInt() : 0;
            wrapper.hasMore = object.has("hasMore") && object.get("hasMore").getAsBoolean();
            if (object.has("list") && object.get("list").isJsonArray()) {
                for (JsonElement element : object.getAsJsonArray("list")) {
                    SearchInfo info = context.deserialize(element, SearchInfo.class);
                    if (info.searchType == 0) {
                        info.searchType = searchType;
                    }
                    wrapper.list.add(info);
                }
            }
            return wrapper;
        }
    }
}
