package attendres;

import com.HBIS.yzj.R;

/** Id resource ids read by this package, by name. */
public final class AttendViewIds {
    public static final int lat = R.id.lat;
    public static final int lon = R.id.lon;
    public static final int radius = R.id.radius;
    public static final int result = R.id.result;
    public static final int search = R.id.search;

    private AttendViewIds() {
    }
}
