// Stand-in for Stetho (com.facebook.stetho is not served), a debug bridge to Chrome DevTools:
// there is no DevTools here, so initializing does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
