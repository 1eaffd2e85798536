// Stand-in for DRouter's route interceptor (obfuscated name "c"; com.didi.drouter, not served).
package com.didi.drouter.router;

public interface c {
    /** Handles a request; calls request.l().a() to let it go on. */
    void a(j_2 request);
}
