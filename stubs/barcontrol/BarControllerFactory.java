/*
 * Stand-in for the ByeBurger library's controller factory (imported as barcontrol.*): a controller
 * that slides a title bar up or a bottom bar down out of sight.
 */
package barcontrol;

import android.view.View;

public final class BarControllerFactory {
    public static final int MODE_TITLE = 0;
    public static final int MODE_BOTTOM = 1;

    private BarControllerFactory() {
    }

    public static BarController create(View view) {
        return new BarController(view) {
            @Override
            protected void animateShow() {
                view.animate().translationY(0f).start();
            }

            @Override
            protected void animateHide() {
                float distance = view.getHeight() + (mode == MODE_TITLE ? offset : 0f);
                view.animate().translationY(mode == MODE_TITLE ? -distance : distance).start();
            }
        };
    }
}
