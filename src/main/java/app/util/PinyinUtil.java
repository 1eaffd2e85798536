package app.util;

import android.icu.text.Transliterator;

/** Chinese text in pinyin, lower case, one syllable per word: "张三" gives "zhang san". */
public final class PinyinUtil {

    private static Transliterator transliterator;

    private PinyinUtil() {
    }

    public static synchronized String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).trim();
    }
}
