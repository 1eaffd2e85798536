// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the base of element renderers.
package io.adaptivecards.renderer;

import android.graphics.Color;

public abstract class BaseCardElementRenderer {
    /** a colour given as #AARRGGBB or #RRGGBB */
    public static int getColor(String color) {
        return Color.parseColor(color);
    }
}
