/*
 * Stand-in for Glide 3's DiskCacheStrategy: NONE keeps no downloaded file; the others keep it in
 * the app's cache directory. See com/bumptech/glide/Glide.java.
 */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL, NONE, SOURCE, RESULT
}
