// Stand-in for DRouter's Request (obfuscated name "j_2"; com.didi.drouter, not served): the extras
// of a navigation and the continuation that an interceptor calls to let it go on.
package com.didi.drouter.router;

import android.os.Bundle;

public class j_2 {
    public final Bundle b;
    private final a_2 next;

    public j_2(Bundle extras, a_2 next) {
        this.b = extras != null ? extras : new Bundle();
        this.next = next;
    }

    /** Puts a string extra. */
    public j_2 g(String key, String value) {
        b.putString(key, value);
        return this;
    }

    /** The interceptor continuation of this request. */
    public a_2 l() {
        return next;
    }

    public interface a_2 {
        /** Continue the navigation. */
        void a();
    }
}
