package json;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies given as one header text ("a=1; b=2"), as okhttp cookies of a url.
 */
public class CookieParser {

    /** The cookies of the text for the url; parts that are no cookie are left out. */
    public static List<Cookie> parseCookies(HttpUrl url, String cookies) {
        List<Cookie> list = new ArrayList<>();
        if (url == null || cookies == null) {
            return list;
        }
        for (String part : cookies.split(";")) {
            Cookie cookie = Cookie.parse(url, part.trim());
            if (cookie != null) {
                list.add(cookie);
            }
        }
        return list;
    }
}
