package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;

/**
 * Whether the company's persons are in the local store: 0 once a person sync has stored its update
 * time, 1 otherwise (callers offer a retry for any code but 0).
 */
public final class PersonSyncChecker {

    private PersonSyncChecker() {
    }

    public static int check() {
        return TextUtils.isEmpty(Cache.getPersonLastUpdateTime()) ? 1 : 0;
    }
}
