package res;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class Ids {
    public static final int cm_icon = R.id.cm_icon;
    public static final int cm_text = R.id.cm_text;

    private Ids() {
    }
}
