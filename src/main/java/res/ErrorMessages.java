/*
 * Mirrors eleven string resource ids of the app's R class under the same names; each value is an
 * id to resolve through a Context or Resources, not the text itself.
 */
package res;

import com.HBIS.yzj.R;

/** String resource ids read by this package, by name. */
public final class ErrorMessages {
    public static final int ext_265 = R.string.ext_265;
    public static final int ext_269 = R.string.ext_269;
    /**
     * One id per HTTP status: 400, 401, 403, 404, 500, 502, 503 and 504; any other status has no
     * entry here.
     */
    public static final int http_error_400 = R.string.http_error_400;
    public static final int http_error_401 = R.string.http_error_401;
    public static final int http_error_403 = R.string.http_error_403;
    public static final int http_error_404 = R.string.http_error_404;
    public static final int http_error_500 = R.string.http_error_500;
    public static final int http_error_502 = R.string.http_error_502;
    public static final int http_error_503 = R.string.http_error_503;
    public static final int http_error_504 = R.string.http_error_504;
    public static final int waf_intercept_error = R.string.waf_intercept_error;

    private ErrorMessages() {
    }
}
