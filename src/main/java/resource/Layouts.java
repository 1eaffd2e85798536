package resource;

import com.HBIS.yzj.R;

/** Layout resource ids read by this package, by name. */
public final class Layouts {
    public static final int m_appcenter_act_appcenter = R.layout.m_appcenter_act_appcenter;

    private Layouts() {
    }
}
