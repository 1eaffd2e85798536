/*
 * Stand-in for Glide 3's GlideUrl under the name the media picker's preview uses: the loader's
 * j0.c, a URL loaded with its request headers. See com/bumptech/glide/Glide.java.
 */
package headers;

public class HeaderUrl extends j0.c {

    public HeaderUrl(String url, RequestHeaders headers) {
        super(url, headers);
    }
}
