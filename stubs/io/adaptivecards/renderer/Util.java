// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): renderer helpers.
package io.adaptivecards.renderer;

import android.view.View;

import io.adaptivecards.objectmodel.BaseCardElement;

public class Util {
    public static <T extends BaseCardElement> T castTo(BaseCardElement element, Class<T> type) {
        return type.isInstance(element) ? type.cast(element) : null;
    }

    public static void forceFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
