/*
 * Stand-in for Glide 3's Transformation: turns a decoded resource into the one shown, given the
 * target size. See com/bumptech/glide/Glide.java.
 */
package com.bumptech.glide.load;

public interface Transformation<T> {
    T transform(T resource, int outWidth, int outHeight);
}
