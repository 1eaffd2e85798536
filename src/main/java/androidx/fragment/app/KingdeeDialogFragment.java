package androidx.fragment.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * App base for dialog fragments: show never throws once the host has saved its state; the dialog
 * is then added allowing state loss. Nothing is shown into a destroyed manager.
 */
public class KingdeeDialogFragment extends DialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (!showAllowingStateLoss(this, manager, tag)) {
            super.show(manager, tag);
        }
    }

    /**
     * Handles the cases where a normal show would throw: a destroyed manager (nothing is shown)
     * and a saved state (the dialog is added allowing state loss). False when a normal show can
     * run.
     */
    static boolean showAllowingStateLoss(DialogFragment dialog, FragmentManager manager, String tag) {
        if (manager.isDestroyed()) {
            return true;
        }
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
            return true;
        }
        return false;
    }
}
