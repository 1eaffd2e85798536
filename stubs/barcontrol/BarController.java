/*
 * Stand-in for the ByeBurger library's bar controller (the app imports it as barcontrol.*; no
 * registry serves it): shows or hides one bar view. State 1 is shown, 0 hidden.
 */
package barcontrol;

import android.view.View;

public abstract class BarController {
    protected final View view;
    protected float offset;
    protected int mode;
    private int state = 1;

    protected BarController(View view) {
        this.view = view;
    }

    public int getState() {
        return state;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void show() {
        state = 1;
        animateShow();
    }

    public void hide() {
        state = 0;
        animateHide();
    }

    protected abstract void animateShow();

    protected abstract void animateHide();
}
