package com.dornemex.eas.eclite.controller;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Holds Header, the avatar part shared by the user's own profile (Me) and other people's details.
 */
public class HeaderController {

    /** A person's avatar: the photo id and its url. */
    public static class Header implements Serializable {
        public String photoId;
        public String photoUrl;
        public transient Bitmap logoBitmap;
    }
}
