/*
 * Stand-in for Glide 3's Target under the name the media picker's preview uses: what a load
 * delivers into. x0.h_2 (SimpleTarget) implements it. See com/bumptech/glide/Glide.java.
 */
package target;

public interface LoadTarget<R> {
}
