package com.galvonex.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Confirm dialog with a title (and a tip under it), a cancel button on the left and a confirm button on the right.
 * Only the right button has an action: the listener set on the builder; both buttons close it. A SINGLE dialog
 * (ProcessType) is a notice with the confirm button alone.
 */
public class MeetingDialogFragment extends DialogFragment {
    public static final String TAG = "MeetingDialogFragment";

    private CharSequence title;
    private int titleRes;
    private CharSequence tip;
    private int tipRes;
    private ProcessType processType = ProcessType.DOUBLE;
    private Builder.OnRightClickListener rightClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A dialog the system recreates gets its texts and buttons back from its saved state; the
        // right button's listener is the caller's code and is not kept.
        if (savedInstanceState != null) {
            title = savedInstanceState.getCharSequence("title");
            titleRes = savedInstanceState.getInt("titleRes");
            tip = savedInstanceState.getCharSequence("tip");
            tipRes = savedInstanceState.getInt("tipRes");
            processType = (ProcessType) savedInstanceState.getSerializable("processType");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title != null ? title : titleRes != 0 ? getString(titleRes) : null)
                .setMessage(tip != null ? tip : tipRes != 0 ? getString(tipRes) : null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (rightClickListener != null) {
                        rightClickListener.onRightClick(this);
                    }
                });
        if (processType == ProcessType.DOUBLE) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("title", title);
        outState.putInt("titleRes", titleRes);
        outState.putCharSequence("tip", tip);
        outState.putInt("tipRes", tipRes);
        outState.putSerializable("processType", processType);
    }

    public static class Builder {
        private final MeetingDialogFragment fragment = new MeetingDialogFragment();

        public Builder setTitle(int titleRes) {
            fragment.titleRes = titleRes;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            fragment.title = title;
            return this;
        }

        /** The text under the title. */
        public Builder setTip(CharSequence tip) {
            fragment.tip = tip;
            return this;
        }

        public Builder setTip(int tipRes) {
            fragment.tipRes = tipRes;
            return this;
        }

        public Builder setProcessType(ProcessType processType) {
            fragment.processType = processType;
            return this;
        }

        public Builder setOnRightClickListener(OnRightClickListener listener) {
            fragment.rightClickListener = listener;
            return this;
        }

        public MeetingDialogFragment create() {
            return fragment;
        }

        public interface OnRightClickListener {
            void onRightClick(MeetingDialogFragment fragment);
        }
    }

    /** The buttons: confirm alone (SINGLE) or cancel and confirm (DOUBLE). */
    public enum ProcessType {
        SINGLE, DOUBLE
    }
}
