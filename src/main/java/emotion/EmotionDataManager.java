/*
 * Holds one process-wide, ordered list of emotion sources and answers lookups over it. The list is
 * built once, when the lazily created singleton is constructed, in this order: system, custom,
 * extra. A name lookup scans sources, then each source's sets, then each set's emotions, and
 * returns the first match, so an earlier source wins when names repeat. The list getters return
 * new lists each time, but the sets inside them are the ones the sources hold. reset() drops the
 * instance, so the next getInstance() builds fresh sources.
 */
package emotion;

import android.text.TextUtils;

import emotionsource.CustomEmotionSource;
import emotionsource.EmotionSource;
import emotionsource.ExtraEmotionSource;
import emotionsource.SystemEmotionSource;

import emotionitem.Emotion;
import emotionset.EmotionSet;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class EmotionDataManager {

    /**
     * Position matters here: index 0 is the system source and index 1 the custom source, and
     * getFirstEmotionSet and getDefaultEmotion read them by index.
     */
    private List<EmotionSource> emotionSources = new ArrayList<>();


    /**
     * volatile, so a thread that sees a non-null value outside the lock also sees the fully
     * constructed manager and its sources.
     */
    private static volatile EmotionDataManager instance;

    private EmotionDataManager() {
        initSources();
    }

    public static EmotionDataManager getInstance() {
        // 双重检查锁定模式（Double-Checked Locking Pattern）
        EmotionDataManager result = instance;
        if (result == null) { // 第一次检查
            synchronized (EmotionDataManager.class) {
                result = instance;
                if (result == null) { // 第二次检查
                    result = new EmotionDataManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * 初始化表情数据源
     */
    private void initSources() {
        Logger.log("expr", "EmotionDataManager ->init");
        emotionSources.clear();
        emotionSources.add(new SystemEmotionSource());
        emotionSources.add(new CustomEmotionSource());
        emotionSources.add(new ExtraEmotionSource());
        Logger.log("expr", "EmotionDataManager <-init");
    }

    /**
     * Returns null for a null or empty tag and when no emotion matches; the match uses
     * String.equals, so it is exact and case-sensitive.
     */
    public synchronized Emotion findEmotionByName(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        for (EmotionSource source : emotionSources) {
            List<EmotionSet> emotionDataSet = source.getEmotionSets();

            for (EmotionSet emotionSet : emotionDataSet) {
                List<Emotion> emotionItems = emotionSet.getEmotions();

                for (Emotion emotion : emotionItems) {
                    if (tag.equals(emotion.getName())) {
                        return emotion;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies only the system source's sets (index 0) into a new list, so callers may add or remove
     * entries without touching the source.
     */
    public synchronized List<EmotionSet> getFirstEmotionSet() {
        List<EmotionSet> emotionSets = new ArrayList<>();
        emotionSets.addAll(emotionSources.get(0).getEmotionSets());
        return emotionSets;
    }

    /**
     * 获取所有数据源的表情数据
     *
     * @return 包含所有表情数据的 EmotionSet 列表
     * 注意：
     * 1. 返回的数据顺序与数据源添加顺序一致
     * 2. 空列表表示没有可用的表情数据
     */
    public synchronized List<EmotionSet> getAllEmotionSets() {
        Logger.log("expr", "EmotionDataManager ->getEmotionDataSet");

        List<EmotionSet> emotionDataSet = new ArrayList<>();
        for (EmotionSource source : emotionSources) {
            emotionDataSet.addAll(source.getEmotionSets());
        }
        Logger.log("expr", "EmotionDataManager <-getEmotionDataSet");
        return emotionDataSet;
    }

    /**
     * Clears the singleton without taking the lock; the next getInstance() constructs a new
     * manager with new sources, while callers already holding the old instance keep using it.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Takes the first set of the custom source at index 1, so that source must have at least one
     * set, or get(0) throws IndexOutOfBoundsException.
     */
    public EmotionSet getDefaultEmotion(){
        return emotionSources.get(1).getEmotionSets().get(0);
    }
}
