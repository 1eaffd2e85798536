/*
 * Stand-in for Glide 3's RequestListener under the name the media picker's preview uses: told of
 * a request's result before its target; true means the listener has handled it and the target is
 * not told. See com/bumptech/glide/Glide.java.
 */
package request;

import target.LoadTarget;

public interface LoadListener<T, R> {

    boolean onFailed(Exception e, T model, LoadTarget<R> target, boolean isFirstResource);

    boolean onReady(R resource, T model, LoadTarget<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
