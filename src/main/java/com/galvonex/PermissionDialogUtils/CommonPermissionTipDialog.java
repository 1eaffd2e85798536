package com.galvonex.PermissionDialogUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * The tip shown at the top of the screen while the system asks for permissions: one title and text
 * per permission, telling why the app needs it.
 */
public class CommonPermissionTipDialog extends DialogFragment {
    private final ArrayList<PermTipItem> items;

    public CommonPermissionTipDialog(ArrayList<PermTipItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        for (PermTipItem item : items) {
            TextView title = new TextView(requireContext());
            title.setText(item.title);
            content.addView(title);
            TextView text = new TextView(requireContext());
            text.setText(item.content);
            content.addView(text);
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.TOP);
        }
        return dialog;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
