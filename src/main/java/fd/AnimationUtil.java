package fd;

import android.view.View;

import ui.web.WebPage;

/**
 * The page effect of web views: a page that was hidden while it started (mini-app pages) or a
 * page shown with the effect fades in once loaded.
 */
public final class AnimationUtil {
    private static final long FADE_MILLIS = 300;

    private AnimationUtil() {
    }

    /** A mini-app page stays hidden until it has loaded. */
    public static void onMiniAppPageStarted(WebPage page) {
        if (page instanceof View) {
            ((View) page).setAlpha(0f);
        }
    }

    /** A page still hidden after loading is shown. */
    public static void onPageFinished(WebPage page) {
        if (page instanceof View && ((View) page).getAlpha() < 1f) {
            fadeIn(page);
        }
    }

    /** Fades the loaded page in (the page effect of light apps). */
    public static void applyPageEffect(WebPage page) {
        if (page instanceof View) {
            ((View) page).setAlpha(0f);
            fadeIn(page);
        }
    }

    public static void fadeIn(Object page) {
        if (page instanceof View) {
            ((View) page).animate().alpha(1f).setDuration(FADE_MILLIS).start();
        }
    }
}
