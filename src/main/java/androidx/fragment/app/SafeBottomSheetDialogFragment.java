package androidx.fragment.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom-sheet dialog fragment whose show never throws once the host has saved its state; the
 * sheet is then added allowing state loss. Nothing is shown into a destroyed manager.
 */
public class SafeBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private Integer sheetState;

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (!KingdeeDialogFragment.showAllowingStateLoss(this, manager, tag)) {
            super.show(manager, tag);
        }
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** The state the sheet opens in (BottomSheetBehavior.STATE_*), instead of its peek height. */
    public SafeBottomSheetDialogFragment setBottomSheetBehaviorState(int state) {
        sheetState = state;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sheetState != null && getDialog() instanceof BottomSheetDialog) {
            ((BottomSheetDialog) getDialog()).getBehavior().setState(sheetState);
        }
    }
}
