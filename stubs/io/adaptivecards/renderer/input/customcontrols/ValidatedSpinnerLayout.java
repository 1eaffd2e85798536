// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): a frame around a required choice input,
// in the emphasis colour when it is not valid.
package io.adaptivecards.renderer.input.customcontrols;

import android.content.Context;
import android.widget.FrameLayout;

public class ValidatedSpinnerLayout extends FrameLayout {
    private final int emphasisColor;

    public ValidatedSpinnerLayout(Context context, int emphasisColor) {
        super(context);
        this.emphasisColor = emphasisColor;
    }

    public void setValidationResult(boolean valid) {
        setBackgroundColor(valid ? 0 : emphasisColor);
    }
}
