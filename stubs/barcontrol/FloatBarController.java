/*
 * Stand-in for the ByeBurger library's floating-button controller (imported as barcontrol.*):
 * scales the button out of sight and back.
 */
package barcontrol;

import android.view.View;

public final class FloatBarController {
    private FloatBarController() {
    }

    public static BarController create(View view) {
        return new BarController(view) {
            @Override
            protected void animateShow() {
                view.animate().scaleX(1f).scaleY(1f).start();
            }

            @Override
            protected void animateHide() {
                view.animate().scaleX(0f).scaleY(0f).start();
            }
        };
    }
}
