package emotionset;

import java.util.ArrayList;
import java.util.List;

import emotionitem.Emotion;

/**
 * A set of expressions: type 0 the system's (drawables), 1 the user's custom ones, 2 an extra set
 * (files under baseUrl).
 */
public class EmotionSet {
    public final List<Emotion> items = new ArrayList<>();
    public String baseUrl = "";
    private final int type;

    public EmotionSet(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public List<Emotion> getEmotions() {
        return items;
    }
}
