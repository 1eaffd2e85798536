/*
 * Shows a simple tip dialog with an optional title, a message, and cancel and confirm buttons.
 * Title and content are read back from the fragment arguments in onViewCreated, and onStart
 * resizes the window to a share of the screen width. Confirm dismisses the dialog and then reports
 * action 1 to the listener; cancel only dismisses, with no callback.
 */
package com.galvonex.filemanager.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.KingdeeDialogFragment;

import app.util.StringUtils3;

import app.strings.ColorRes2;
import app.strings.LayoutRes;
import app.strings.ViewIds;

import com.galvonex.utils.ViewClickUtils;

public class FileCommTipDialog extends KingdeeDialogFragment {
    public static final String TAG = FileCommTipDialog.class.getSimpleName();
    private String title;
    private String content;
    private ActionListener listener;

    /**
     * Dismissing with state loss allowed avoids an exception if the click lands after the host has
     * saved its state; the listener runs after the dismiss call.
     */
    private void confirmAndDismiss() {
        dismissAllowingStateLoss();
        if (listener != null) {
            //点击确定
            listener.onAction(1);
        }
    }


    //创建
    public static FileCommTipDialog newInstance(final String title, final String content) {
        // Title and content go into the fragment's arguments, so a recreated dialog shows them too.
        FileCommTipDialog result = new FileCommTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        result.setArguments(bundle);
        return result;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window's own title bar before the dialog is shown, since the layout has its
        // own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager windowManager = window.getWindowManager();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (windowManager != null) {
                // Landscape is taken as width greater than height: the dialog then gets 47% of the
                // width, otherwise 80%; a 1080 px wide portrait screen gives (int)(1080 * 0.80) =
                // 864 px.
                if (windowManager.getDefaultDisplay().getWidth() > windowManager.getDefaultDisplay().getHeight()) {
                    layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.47);
                } else {
                    layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.80);
                }
            }
            window.setAttributes(layoutParams);
            // A transparent window background lets only the inflated layout's own drawing show.
            window.setBackgroundDrawableResource(ColorRes2.transparent);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, title and content stay null, which hides the title and leaves the
        // message empty.
        if (null != getArguments()) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
        }
        View tvCancel = view.findViewById(ViewIds.tvCancel);
        View tvOk = view.findViewById(ViewIds.tvOk);
        TextView tvTitle = view.findViewById(ViewIds.tvTitle);
        // A null or empty title hides the title view.
        tvTitle.setVisibility(!StringUtils3.isEmpty(title) ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        ((TextView) view.findViewById(ViewIds.tvContent)).setText(content);
        ViewClickUtils.setClickListener(tvCancel, this::dismissAllowingStateLoss);
        ViewClickUtils.setClickListener(tvOk, this::confirmAndDismiss);
    }

    /**
     * Returns this for chaining; the listener is kept only in a field and is not part of the
     * arguments.
     */
    public FileCommTipDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.layout_dialog_tip, container, false);
        return view;
    }


    /**
     * Receives 1 when confirm is tapped; no other value is sent here.
     */
    public interface ActionListener {
        void onAction(int action);
    }
}
