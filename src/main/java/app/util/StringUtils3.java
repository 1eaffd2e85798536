package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

/** String checks and conversions used across the app. */
public class StringUtils3 {

    protected StringUtils3() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /** True when the text holds at least one non-whitespace character. */
    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Unicode NFC form of the text. */
    public static String normalize(String s) {
        return s == null ? null : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    /** Display length: characters outside ASCII count twice. */
    public static int getLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }

    /** True for text made only of non-ASCII characters (e.g. Chinese), which may break anywhere. */
    public static boolean shouldSplit(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < 0x80) {
                return false;
            }
        }
        return true;
    }

    /** Latin letters and spaces only. */
    public static boolean isEnglish(String s) {
        return s != null && s.matches("[A-Za-z][A-Za-z .'-]*");
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isImageExtension(String ext) {
        if (ext == null) {
            return false;
        }
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        e = e.toLowerCase(Locale.US);
        return e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif")
                || e.equals("bmp") || e.equals("webp");
    }

    public static String formatFileSize(String size) {
        try {
            return formatFileSize(Long.parseLong(size.trim()));
        } catch (Exception e) {
            return formatFileSize(0L);
        }
    }

    /** Byte count as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = unit == 0 ? String.valueOf(size) : String.format(Locale.US, "%.2f", value);
        if (text.contains(".")) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text + units[unit];
    }

    /** The text with every occurrence of the keyword (ignoring case) in the given colour. */
    public static CharSequence highlight(String text, String keyword, int color) {
        if (text == null) {
            return "";
        }
        SpannableString ss = new SpannableString(text);
        if (isEmpty(keyword)) {
            return ss;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int from = lowerText.indexOf(lowerKey);
        while (from >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), from, from + lowerKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lowerText.indexOf(lowerKey, from + lowerKey.length());
        }
        return ss;
    }

    /** The ids as quoted SQL literals joined by commas: 'a','b'. */
    public static String joinForSql(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(id == null ? "" : id.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    public static String joinIds(List<String> ids) {
        return joinForSql(ids);
    }
}
