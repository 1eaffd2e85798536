package emotionsource;

import java.util.List;

import emotionset.EmotionSet;

/** Where expression sets come from (the system's, the user's custom ones, extra sets). */
public interface EmotionSource {
    List<EmotionSet> getEmotionSets();
}
