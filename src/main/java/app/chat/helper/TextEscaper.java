package app.chat.helper;

/**
 * Message text as the user sees it: the HTML entities the server stores for markup characters
 * (&amp;lt; &amp;gt; &amp;quot; &amp;#39; &amp;nbsp; &amp;amp;) turned back into characters, for copying
 * and full-screen display.
 */
public final class TextEscaper {
    private TextEscaper() {
    }

    public static String escape(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
