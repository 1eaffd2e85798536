/*
 * Stand-in for Glide 3's Glide class under its R8 name i_2 (y, x and A are its with(...)
 * overloads). See Glide.java for what the stand-in does.
 */
package com.bumptech.glide;

import android.content.Context;

public class i_2 {

    public static RequestManager y(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager x(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager A(Context context) {
        return new RequestManager(context);
    }
}
