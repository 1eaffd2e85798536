// Stand-in for SmartRefreshLayout 1.x ScrollBoundaryDecider (obfuscated name "af.k_2"; not served).
package af;

import android.view.View;

public interface k_2 {
    /** whether the content may be pulled down to refresh */
    boolean a(View content);

    /** whether the content may be pulled up to load more */
    boolean b(View content);
}
