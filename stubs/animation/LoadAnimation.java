/*
 * Stand-in for Glide 3's GlideAnimation under the name the media picker's preview uses; the
 * loader's w0.c is this type. See com/bumptech/glide/Glide.java.
 */
package animation;

public interface LoadAnimation<R> {
}
