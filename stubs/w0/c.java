/*
 * Stand-in for Glide 3's GlideAnimation under its R8 name w0.c. The stand-in draws no
 * transitions, so targets get null for it. See com/bumptech/glide/Glide.java.
 */
package w0;

public interface c<R> extends animation.LoadAnimation<R> {
}
