package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helpers for the chat lists.
 */
public final class RecyclerViewUtils {
    private RecyclerViewUtils() {
    }

    /** Ends running item animations, so views added next are laid out at once. */
    public static void prepare(RecyclerView recyclerView) {
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().endAnimations();
        }
    }
}
