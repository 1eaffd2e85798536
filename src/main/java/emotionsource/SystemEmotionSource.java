/*
 * Builds the single system expression set (type 0) once, in the constructor, from EmojiUtils' maps
 * and hands it out on every getEmotionSets call.
 */
package emotionsource;

import com.galvonex.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import emotionitem.Emotion;
import emotionset.EmotionSet;

/** The system expressions: one set of the codes that have a drawable, one code for each expression. */
public class SystemEmotionSource implements EmotionSource {
    private final EmotionSet set = new EmotionSet(0);

    public SystemEmotionSource() {
        Set<String> shown = new HashSet<>();
        for (Map.Entry<String, String> code : EmojiUtils.EMOJI_TEXT_MAP.entrySet()) {
            Integer resId = EmojiUtils.EMOJI_RES_MAP.get(code.getKey());
            // Keeps a code only when it has a drawable and its text is new: if two codes share a
            // text, the first in the map's iteration order wins.
            if (resId != null && shown.add(code.getValue())) {
                set.items.add(new Emotion(code.getKey(), resId, 0));
            }
        }
    }

    @Override
    public List<EmotionSet> getEmotionSets() {
        // Each call wraps the same set in a new read-only list.
        return Collections.singletonList(set);
    }
}
