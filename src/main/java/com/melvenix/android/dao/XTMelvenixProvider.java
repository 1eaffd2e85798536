package com.melvenix.android.dao;

import android.net.Uri;

/**
 * The provider the message list reads its conversations and public accounts through.
 */
public class XTMelvenixProvider extends MelvenixProvider {
    public static final String AUTHORITY = "com.HBIS.yzj.xtmelvenix";
    public static final Uri GROUP_URI = Uri.parse("content://" + AUTHORITY + "/GroupCacheItem");
    public static final Uri PUBLIC_GROUP_URI = Uri.parse("content://" + AUTHORITY + "/PublicGroupCacheItem");
}
