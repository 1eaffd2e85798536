/*
 * Stand-in for Glide 3's LazyHeaders under its R8 name j0.i_2; a_2 is its Builder, with b =
 * addHeader and c = build. See com/bumptech/glide/Glide.java.
 */
package j0;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class i_2 {
    private final Map<String, String> headers;

    protected i_2(Map<String, String> headers) {
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class a_2 {
        protected final Map<String, String> headers = new LinkedHashMap<>();

        public a_2 b(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public i_2 c() {
            return new i_2(headers);
        }
    }
}
