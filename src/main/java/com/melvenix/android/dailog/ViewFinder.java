package com.melvenix.android.dailog;

import android.view.View;
import android.view.ViewParent;

/** Finds views around a view. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The view itself or its nearest ancestor with the id, or null. */
    public static View findAncestorById(View view, int id) {
        View current = view;
        while (current != null) {
            if (current.getId() == id) {
                return current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
