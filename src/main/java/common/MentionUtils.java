package common;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The names a text mentions: each "@name" up to the next space; null when there is none.
 */
public final class MentionUtils {
    private static final Pattern AT = Pattern.compile("@([^@\\s]+)");

    private MentionUtils() {
    }

    public static List<String> getAtNames(String content) {
        if (content == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        Matcher matcher = AT.matcher(content);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names.isEmpty() ? null : names;
    }
}
