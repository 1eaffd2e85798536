package app.util;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The letter index of a person list: each person's sort letter ("#" for names that do not start
 * with A-Z), the letters in list order, and the list ordered by letter.
 */
public final class ContactIndexUtils {

    private ContactIndexUtils() {
    }

    /** A person's index letter: the stored sort letter, else the pinyin's first letter, else "#". */
    public static String letterOf(PersonDetail person) {
        String letter = person == null ? null : person.sortLetter;
        if (TextUtils.isEmpty(letter) && person != null && !TextUtils.isEmpty(person.pinyin)) {
            letter = person.pinyin.substring(0, 1).toUpperCase();
        }
        return letter != null && letter.matches("[A-Z]") ? letter : "#";
    }

    /** The distinct letters of the list in the order they first appear, e.g. "ABZ#". */
    public static String getIndexLetters(List<PersonDetail> persons) {
        StringBuilder letters = new StringBuilder();
        if (persons != null) {
            for (PersonDetail person : persons) {
                String letter = letterOf(person);
                if (letters.indexOf(letter) < 0) {
                    letters.append(letter);
                }
            }
        }
        return letters.toString();
    }

    public static String buildSectionIndex(List<PersonDetail> persons) {
        return getIndexLetters(persons);
    }

    /**
     * With sortType "A", a copy ordered by letter ("#" last), then pinyin; any other type keeps the
     * order.
     */
    public static List<PersonDetail> sortByIndex(List<PersonDetail> persons, String sortType) {
        List<PersonDetail> sorted = persons == null ? new ArrayList<PersonDetail>() : new ArrayList<>(persons);
        if ("A".equals(sortType)) {
            Collections.sort(sorted, new Comparator<PersonDetail>() {
                @Override
                public int compare(PersonDetail a, PersonDetail b) {
                    String la = letterOf(a);
                    String lb = letterOf(b);
                    if (!la.equals(lb)) {
                        return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
                    }
                    return StringUtils3.nullToEmpty(a.pinyin).compareTo(StringUtils3.nullToEmpty(b.pinyin));
                }
            });
        }
        return sorted;
    }
}
