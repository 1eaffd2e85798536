package com.galvonex.im;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.core.util.Pair;

import com.dornemex.eas.eclite.model.PersonDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mark blocks of a message's text: reading them from and writing them to their JSON form
 * ([{"type", "start", "length", "data", "w", "h"}]), cutting them to a text, and keeping the
 * at-mentions of a chat input.
 */
public final class ChatViewHelper {

    /** Owner of the blocks of an input being edited. */
    public interface ChatViewListener {
        List<MarkBlock> getMarkBlocks();

        void setMarkBlocks(List<MarkBlock> markBlocks);
    }

    /** The persons picked in the at-members picker (an ArrayList of PersonDetail). */
    public static final String EXTRA_AT_PERSONS = "atPersons";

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

    /**
     * Keeps the listener's blocks in step with edits of the input: a block after an edit moves with
     * the text, and a block the edit touches is dropped (its text no longer says what it marks).
     * The blocks are replaced by a new list, so a list already handed to a message stays as it was.
     */
    public static void setupInput(EditText input, final ChatViewListener listener) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                List<MarkBlock> blocks = listener.getMarkBlocks();
                if (blocks == null || blocks.isEmpty()) {
                    return;
                }
                List<MarkBlock> kept = new ArrayList<>();
                for (MarkBlock block : blocks) {
                    if (start >= block.getEnd()) {
                        kept.add(block);
                    } else if (start + count <= block.getStart()) {
                        MarkBlock moved = new MarkBlock();
                        moved.setType(block.getType());
                        moved.setStart(block.getStart() + after - count);
                        moved.setLength(block.getLength());
                        moved.setData(block.getData());
                        moved.setW(block.getW());
                        moved.setH(block.getH());
                        kept.add(moved);
                    }
                }
                listener.setMarkBlocks(kept);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Puts "@name " at the cursor for each person, each with an "at" block over "@name" whose data
     * is the person's wbUserId (the person id when there is none).
     */
    public static void insertAtPersons(EditText input, ChatViewListener listener, List<PersonDetail> persons) {
        if (persons == null) {
            return;
        }
        for (PersonDetail person : persons) {
            if (person == null) {
                continue;
            }
            String mention = "@" + person.name;
            int start = Math.max(0, input.getSelectionStart());
            input.getText().insert(start, mention + " ");
            MarkBlock block = new MarkBlock();
            block.setType("at");
            block.setStart(start);
            block.setLength(mention.length());
            block.setData(TextUtils.isEmpty(person.wbUserId) ? person.id : person.wbUserId);
            List<MarkBlock> blocks = listener.getMarkBlocks() == null ? new ArrayList<MarkBlock>()
                    : new ArrayList<>(listener.getMarkBlocks());
            blocks.add(block);
            listener.setMarkBlocks(blocks);
        }
    }

    /**
     * Takes the persons picked in the at-members picker into the input. When the picker was opened
     * by typing "@", that "@" (before the cursor) gives way to the mentions.
     */
    public static void handleAtResult(EditText input, ChatViewListener listener, Intent data) {
        @SuppressWarnings("unchecked")
        List<PersonDetail> persons = (List<PersonDetail>) data.getSerializableExtra(EXTRA_AT_PERSONS);
        if (persons == null || persons.isEmpty()) {
            return;
        }
        int cursor = input.getSelectionStart();
        if (data.getBooleanExtra("isEnterAtByHand", false) && cursor > 0
                && input.getText().charAt(cursor - 1) == '@') {
            input.getText().delete(cursor - 1, cursor);
        }
        insertAtPersons(input, listener, persons);
    }

    /**
     * Puts the chat's persons into personMap by id and returns their names by id and by wbUserId
     * (the id mentions carry).
     */
    public static Map<String, String> buildNicknameMap(String groupId, List<PersonDetail> persons,
                                                       Map<String, PersonDetail> personMap) {
        Map<String, String> names = new HashMap<>();
        if (persons == null) {
            return names;
        }
        for (PersonDetail person : persons) {
            if (person == null || TextUtils.isEmpty(person.id)) {
                continue;
            }
            personMap.put(person.id, person);
            names.put(person.id, person.name);
            if (!TextUtils.isEmpty(person.wbUserId)) {
                names.put(person.wbUserId, person.name);
            }
        }
        return names;
    }
}
