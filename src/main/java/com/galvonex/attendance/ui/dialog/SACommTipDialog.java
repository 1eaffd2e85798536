/*
 * Shows a tip dialog fragment with an optional title, a message, and up to two buttons that appear
 * only when their label is non-empty. The newInstance factories put every setting into the
 * fragment arguments, and onViewCreated reads them back under the same keys before binding the
 * views. onStart sizes the window to a share of the screen width. A button tap first dismisses the
 * dialog and then reports which button was pressed to the listener set through setListener.
 */
package com.galvonex.attendance.ui.dialog;

import app.res.AttendLayouts;
import app.res.ColorRes2;
import app.res.IdRes2;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.galvonex.utils.ViewClickUtils;

/**
 * 通用提示弹窗，可自定义标题、内容、按钮文案以及是否展示左/右按钮。
 * <p>
 * 内容支持居中或左对齐，点击左/右按钮可通过 {@link OnButtonClickListener} 回调 cancel/ok。
 * </p>
 */
public class SACommTipDialog extends KingdeeDialogFragment {

    /**
     * Tag name made from the class's simple name, for callers that show the dialog in a
     * FragmentManager.
     */
    public static final String TAG = SACommTipDialog.class.getSimpleName();

    /**
     * 按钮点击后回调，左按钮为 1，右按钮为 2。
     */
    public interface OnButtonClickListener {
        /**
         * clickType is 1 for the left (cancel) button and 2 for the right (ok) button.
         */
        void onButtonClick(int clickType);

    }

    private int titleFontSize;
    private int contentTextSize;
    private int contentGravity;
    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private OnButtonClickListener listener;

    /**
     * The dialog is dismissed before the listener runs, so the callback may safely open another
     * dialog.
     */
    private void onCancelClicked() {
        dismissAllowingStateLoss();
        if (null != listener) {
            listener.onButtonClick(1);
        }
    }

    private void onOkClicked() {
        dismissAllowingStateLoss();
        if (null != listener) {
            listener.onButtonClick(2);
        }
    }

    /**
     * These bundle keys must match the ones read in onViewCreated. A key that is renamed in one
     * place but not the other makes that setting fall back to null or 0.
     */
    public static SACommTipDialog newInstance(String title, String content,int titleFontSize,int contentFontSize,int gravity, String leftString, String
            rightString) {
        SACommTipDialog fragment = new SACommTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putInt("titleFontSize", titleFontSize);
        bundle.putInt("contentTextSize", contentFontSize);
        bundle.putInt("contentGravity", gravity);
        bundle.putString("leftBtnStr", leftString);
        bundle.putString("rightBtnStr", rightString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            if (null != dialog.getWindow()) {
                Window window = dialog.getWindow();
                WindowManager manager = window.getWindowManager();
                WindowManager.LayoutParams params = window.getAttributes();
                if (null != manager) {
                    // In landscape the dialog is 47% of the screen width, otherwise 80%. For
                    // example, a 1080x2340 portrait screen gives (int)(1080*0.8) = 864 px.
                    if (manager.getDefaultDisplay().getWidth() > manager.getDefaultDisplay().getHeight()) {
                        //如果宽大于高 横向展示
                        params.width = (int) (manager.getDefaultDisplay().getWidth() * 0.47);
                    } else {
                        //如果高大于宽 竖向展示
                        params.width = (int) (manager.getDefaultDisplay().getWidth() * 0.8);
                    }
                }
                window.setAttributes(params);
                window.setBackgroundDrawableResource(ColorRes2.transparent);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments every field keeps its default (null text, size 0, gravity 0), so the
        // view shows no title, no buttons and an empty message.
        if (null != getArguments()) {
            Bundle args = getArguments();
            title = args.getString("title");
            titleFontSize = args.getInt("titleFontSize");
            contentTextSize = args.getInt("contentTextSize");
            content = args.getString("content");
            leftText = args.getString("leftBtnStr");
            rightText = args.getString("rightBtnStr");
            // 0 is the default. Only the value 1 aligns the content to the start; any other value
            // centers it.
            contentGravity=args.getInt("contentGravity",0);
        }

        TextView tvCancel = view.findViewById(IdRes2.tvCancel);
        TextView tvOk = view.findViewById(IdRes2.tvOk);
        View divider=view.findViewById(IdRes2.divider);
        // Each button shows only when its label is non-empty. The divider needs both labels, so a
        // one-button dialog has no divider.
        tvCancel.setVisibility(!StringUtils3.isEmpty(leftText) ? View.VISIBLE : View.GONE);
        tvOk.setVisibility(!StringUtils3.isEmpty(rightText) ? View.VISIBLE : View.GONE);
        tvCancel.setText(leftText);
        tvOk.setText(rightText);
        divider.setVisibility(StringUtils3.isEmpty(leftText) || StringUtils3.isEmpty(rightText) ? View.GONE : View.VISIBLE);

        TextView tvTitle = view.findViewById(IdRes2.tvTitle);
        tvTitle.setVisibility(StringUtils3.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        // A size of 0 or less keeps the size set in the layout; a positive value is used in sp.
        if (titleFontSize > 0) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
        }
        TextView tvContent = view.findViewById(IdRes2.tvContent);
        tvContent.setText(content);
        if (contentGravity==1){
            tvContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }else {
            tvContent.setGravity(Gravity.CENTER);
        }
        if (contentTextSize>0){
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,contentTextSize);
        }
        ViewClickUtils.setClickListener(tvCancel, this::onCancelClicked);
        ViewClickUtils.setClickListener(tvOk, this::onOkClicked);

    }

    public static SACommTipDialog newInstanceWithFontSizes(String title, String content,int titleFontSize,int contentFontSize, String leftString, String
            rightString) {
        // Uses gravity 0, so the content is centered.
        return newInstance(title, content,titleFontSize,contentFontSize, 0,leftString, rightString);
    }

    public static SACommTipDialog newInstanceDefaultSize(String title, String content, String leftString, String
            rightString) {
        // Default sizes are 16 sp for the title and 13 sp for the content, and the content is
        // centered.
        return newInstance(title, content,16,13, 0,leftString, rightString);
    }

    /**
     * The listener is kept in a field and is not written into the arguments Bundle.
     */
    public SACommTipDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AttendLayouts.layout_dialog_tip, container, false);
    }
}
