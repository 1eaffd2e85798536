/*
 * Renders a Bundle as "{key=value; ...}" text and expands nested Bundles inline.
 */
package app.bundle;

import android.os.Bundle;

import java.util.Set;

public class BundleFormatter {

    public static String dump(Bundle bundle) {
        StringBuilder sb = new StringBuilder("{");
        final Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object value = bundle.get(key);
            // Nested bundles recurse. For example, a=1 with b holding c=2 prints {a=1; b={c=2; };
            // } in keySet order, and a null value prints as null.
            if (value instanceof Bundle) {
                sb.append(key).append("=").append(dump((Bundle) value)).append("; ");
            } else {
                sb.append(key).append("=").append(value).append("; ");
            }
        }
        return sb.append("}").toString();
    }
}
