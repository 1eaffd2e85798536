package app.util;

import java.util.regex.Pattern;

/** Patterns the link routing matches text against. */
public final class RegexPatterns {

    /** An http or https address. */
    public static final Pattern HTTP_URL = Pattern.compile("https?://[^\\s]+", Pattern.CASE_INSENSITIVE);

    private RegexPatterns() {
    }
}
