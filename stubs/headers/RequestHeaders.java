/*
 * Stand-in for Glide 3's LazyHeaders under the name the media picker's preview uses: the loader's
 * j0.i_2, with its Builder's addHeader (b) and build (c). See com/bumptech/glide/Glide.java.
 */
package headers;

import java.util.Map;

public class RequestHeaders extends j0.i_2 {

    RequestHeaders(Map<String, String> headers) {
        super(headers);
    }

    public static class Builder extends j0.i_2.a_2 {

        public Builder addHeader(String key, String value) {
            b(key, value);
            return this;
        }

        public RequestHeaders build() {
            return new RequestHeaders(headers);
        }
    }
}
