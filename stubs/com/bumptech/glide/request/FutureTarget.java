/*
 * Stand-in for Glide 3's FutureTarget: a load whose result is waited for with get() (never on the
 * main thread). See com/bumptech/glide/Glide.java.
 */
package com.bumptech.glide.request;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R> {
}
