package com.melvenix.android.dao;

import android.content.Context;

import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * Writes a changed person back to the person cache, inner or external.
 */
public class XTPersonDataContentProviderHelper {
    private final boolean isExt;

    public XTPersonDataContentProviderHelper(Context context, boolean isExt) {
        this.isExt = isExt;
    }

    public int update(PersonDetail detail) {
        return PersonCacheDao.getInstance().updateByDetail(detail, isExt);
    }
}
