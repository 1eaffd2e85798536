package emotionsource;

import java.util.ArrayList;
import java.util.List;

import emotionset.EmotionSet;

/** Extra expression sets (type 2); the tree keeps none on this device, so there are no sets. */
public class ExtraEmotionSource implements EmotionSource {
    private final List<EmotionSet> sets = new ArrayList<>();

    @Override
    public List<EmotionSet> getEmotionSets() {
        return sets;
    }
}
