package resource;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class Ids {
    public static final int fragment_container = R.id.fragment_container;

    private Ids() {
    }
}
