package com.galvonex.im;

import android.text.TextUtils;

import androidx.core.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The mark blocks of a message's text: reading them from and writing them to their JSON form
 * ([{"type", "start", "length", "data", "w", "h"}]), and cutting them to a text.
 */
public final class ChatViewHelper {

    /** Owner of the blocks of an input being edited. */
    public interface ChatViewListener {
        List<MarkBlock> getMarkBlocks();

        void setMarkBlocks(List<MarkBlock> markBlocks);
    }

    private ChatViewHelper() {
    }

    /** The blocks of a JSON array, or null when there is none. */
    public static List<MarkBlock> parseMarkBlocks(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<MarkBlock> blocks = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            MarkBlock block = new MarkBlock();
            block.setType(json.optString("type"));
            block.setStart(json.optInt("start"));
            block.setLength(json.optInt("length"));
            block.setData(json.optString("data", null));
            block.setW(json.optInt("w"));
            block.setH(json.optInt("h"));
            blocks.add(block);
        }
        return blocks;
    }

    public static List<MarkBlock> parseMarkBlockArray(JSONArray array) {
        return parseMarkBlocks(array);
    }

    /** The blocks of a JSON array's text, or null when it is empty or not an array. */
    public static List<MarkBlock> parseMarkBlocks(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parseMarkBlocks(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static List<MarkBlock> parseMarkBlocksFromString(String json) {
        return parseMarkBlocks(json);
    }

    public static JSONArray markBlocksToJson(List<MarkBlock> blocks) {
        if (blocks == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (MarkBlock block : blocks) {
                JSONObject json = new JSONObject().put("type", block.getType()).put("start", block.getStart())
                        .put("length", block.getLength()).putOpt("data", block.getData());
                if (block.getW() > 0 || block.getH() > 0) {
                    json.put("w", block.getW()).put("h", block.getH());
                }
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public static boolean hasBlocks(List<MarkBlock> blocks) {
        return blocks != null && !blocks.isEmpty();
    }

    /** The JSON text of the blocks; "" for none. */
    public static String serialize(List<MarkBlock> blocks) {
        return hasBlocks(blocks) ? markBlocksToJson(blocks).toString() : "";
    }

    /**
     * Puts into selected the blocks that lie wholly inside the text, and returns the text.
     */
    public static String splitBlocks(String content, List<MarkBlock> blocks, List<MarkBlock> selected) {
        int length = content == null ? 0 : content.length();
        for (MarkBlock block : blocks) {
            if (block != null && block.getStart() >= 0 && block.getEnd() <= length) {
                selected.add(block);
            }
        }
        return content;
    }

    /** The text a block covers and its data, or null when the block does not fit the text. */
    public static Pair<String, String> extractPair(String content, MarkBlock block) {
        if (block == null || content == null || block.getStart() < 0 || block.getEnd() > content.length()) {
            return null;
        }
        return new Pair<>(content.substring(block.getStart(), block.getEnd()), block.getData());
    }
}
