package emotionsource;

import java.util.ArrayList;
import java.util.List;

import emotionset.EmotionSet;

/** The user's custom expressions (type 1); the tree keeps none on this device, so there are no sets. */
public class CustomEmotionSource implements EmotionSource {
    private final List<EmotionSet> sets = new ArrayList<>();

    @Override
    public List<EmotionSet> getEmotionSets() {
        return sets;
    }
}
