package anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The login screens' animations: the background circles and the form fading in when the screen
 * opens, and the form moving up while the soft keyboard is shown.
 */
public class AnimHelper {
    private static final AnimHelper instance = new AnimHelper();

    public static AnimHelper getInstance() {
        return instance;
    }

    /**
     * The four circles grow in, one after the other.
     */
    public void startCircleAnimation(ImageView circle73, ImageView circle60, ImageView circle44, ImageView circle67) {
        ImageView[] circles = {circle73, circle60, circle44, circle67};
        for (int i = 0; i < circles.length; i++) {
            if (circles[i] == null) {
                continue;
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(circles[i], View.SCALE_X, 0.6f, 1f),
                    ObjectAnimator.ofFloat(circles[i], View.SCALE_Y, 0.6f, 1f),
                    ObjectAnimator.ofFloat(circles[i], View.ALPHA, 0f, 1f));
            set.setDuration(600);
            set.setStartDelay(i * 150L);
            set.start();
        }
    }

    /**
     * The parts of the form slide up and fade in, top to bottom.
     */
    public void startEnterAnimation(View... views) {
        int delay = 0;
        for (View view : views) {
            if (view == null) {
                continue;
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, dp(view, 30), 0f),
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
            set.setDuration(400);
            set.setStartDelay(delay);
            set.start();
            delay += 80;
        }
    }

    public void playEnterAnimation(View... views) {
        startEnterAnimation(views);
    }

    /**
     * While the keyboard is up: the form root gets the top margin marginTopDp, the other two views
     * (when given) move by offsetDp.
     */
    public void moveViews(View root, View first, View second, int offsetDp, int marginTopDp) {
        if (root.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
            params.topMargin = (int) dp(root, marginTopDp);
            root.setLayoutParams(params);
        }
        for (View view : new View[]{first, second}) {
            if (view != null) {
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, dp(view, offsetDp)).setDuration(200).start();
            }
        }
    }

    public void moveUp(View root, View first, View second) {
        moveViews(root, first, second, -40, -40);
    }

    private static float dp(View view, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
