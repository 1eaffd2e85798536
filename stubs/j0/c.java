/*
 * Stand-in for Glide 3's GlideUrl under its R8 name j0.c: a URL loaded with extra request
 * headers. See com/bumptech/glide/Glide.java.
 */
package j0;

public class c {
    private final String url;
    private final i_2 headers;

    public c(String url, i_2 headers) {
        this.url = url;
        this.headers = headers;
    }

    public String toStringUrl() {
        return url;
    }

    public java.util.Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    @Override
    public String toString() {
        return url;
    }
}
