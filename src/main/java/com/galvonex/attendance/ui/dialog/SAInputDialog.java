/*
 * Shows a dialog fragment that asks for a single line of text, up to 50 characters, under a fixed
 * title marked with a red asterisk and a tip message. newInstance stores the tip, an optional
 * earlier input and a show-keyboard flag in the arguments; onViewCreated reads them, pre-fills the
 * field and binds the buttons. A text watcher keeps historyInput equal to the field's text and
 * enables the confirm button only while the text is non-empty. Confirming dismisses the dialog,
 * hiding the keyboard when it was shown, and then passes historyInput to the listener.
 */
package com.galvonex.attendance.ui.dialog;

import app.res.AttendLayouts;
import app.res.ColorRes2;
import app.res.IdRes2;
import app.res.StringRes2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.KingdeeDialogFragment;

import app.util.ResourceUtils;
import com.galvonex.utils.ViewClickUtils;
import log.Logger;

import config.AppContextHolder;
import app.util.SystemUtils;

/**
 * 文本输入对话框，输入为空时禁用确认按钮。
 * <p>
 * - 支持提示文案、默认输入、键盘自动弹出与延时聚焦。
 * - 输入长度限制并通过 {@link OnInputConfirmListener} 回调返回输入值。
 * </p>
 */
public class SAInputDialog extends KingdeeDialogFragment {

    public static final String TAG = SAInputDialog.class.getSimpleName();

    /**
     * 输入确认回调，提供用户最终输入内容。
     */
    public interface OnInputConfirmListener {
        void onConfirm(String inputContent);
    }

    /**
     * Read from the arguments; it controls both the delayed keyboard request and hiding the
     * keyboard on dismiss.
     */
    private boolean showKeyboard;
    /**
     * Holds the earlier input at first, then the current text of the field, and this is the value
     * passed to onConfirm.
     */
    private String historyInput;
    private String tip;
    private OnInputConfirmListener listener;
    private EditText inputEditText;

    /**
     * The dialog is dismissed first, so the keyboard is hidden before the listener gets the input.
     */
    private void onConfirmClicked() {
        dismissAllowingStateLoss();
        if (null != listener) {
            listener.onConfirm(historyInput);
        }
    }

    /**
     * Runs 100 ms after onViewCreated through postDelayed, once the window can take focus, and
     * asks again for focus and the keyboard.
     */
    private void requestInputFocus(){
        inputEditText.requestFocus();
        SystemUtils.showKeyboard(inputEditText.getContext(), inputEditText);
    }

    public static SAInputDialog newInstance(String tip, boolean showKeyboard, String historyInput) {
        SAInputDialog fragment = new SAInputDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showKeyboard", showKeyboard);
        bundle.putString("historyInput", historyInput);
        bundle.putString("tip", tip);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts the cursor after the last character so the user continues typing at the end of the
     * pre-filled text.
     */
    public static void moveCursorToEnd(EditText editText) {
        Editable text = editText.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (null != getDialog()) {
            View view = getDialog().getCurrentFocus();
            // The keyboard is hidden only when it was requested and the focused view is a
            // TextView; the EditText counts, since EditText extends TextView.
            if (showKeyboard && view instanceof TextView) {
                ((InputMethodManager) AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.dismissAllowingStateLoss();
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
                // Touching outside does not close this dialog; it closes only through its buttons
                // or the back key.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                WindowManager manager = window.getWindowManager();
                WindowManager.LayoutParams params = window.getAttributes();
                if (null != manager) {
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
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            showKeyboard = bundle.getBoolean("showKeyboard");
            historyInput = bundle.getString("historyInput");
            tip = bundle.getString("tip");
        }
        TextView tvCancel = view.findViewById(IdRes2.tvCancel);
        TextView tvOk = view.findViewById(IdRes2.tvOk);

        // The span covers only index 0 to 1, which colors just the leading "*" in the fixed color.
        String input = "*" + ResourceUtils.getString(StringRes2.sa_safe_input_reason);
        SpannableString ss = new SpannableString(input);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EA5E56")),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvTitle = view.findViewById(IdRes2.tvTitle);
        tvTitle.setText(ss);
        TextView tvContent = view.findViewById(IdRes2.tvContent);
        tvContent.setText(tip);
        inputEditText = view.findViewById(IdRes2.editInput);
        // Caps the text at 50 characters. The filter also applies to setText, so earlier input is
        // cut as well.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50) {
        }});
        if (!TextUtils.isEmpty(historyInput)) {
            inputEditText.setText(historyInput);
            // historyInput is read back from the field, so it matches what the filter kept. For
            // example, 60 characters of earlier input become 50.
            historyInput = inputEditText.getText().toString();
            moveCursorToEnd(inputEditText);
        }
        // The watcher is added after the pre-fill setText, so the pre-fill does not trigger it.
        // The lines after this set the first enabled state instead.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                historyInput = s.toString();
                boolean enable = s.length() > 0;
                tvOk.setEnabled(enable);
                tvOk.setTextColor(ResourcesCompat.getColor(getResources(),
                        enable ? ColorRes2.fc18 : ColorRes2.fc18_50, null));
            }
        });
        // Cancel only dismisses the dialog and never calls the listener.
        ViewClickUtils.setClickListener(tvCancel,this::dismissAllowingStateLoss);
        ViewClickUtils.setClickListener(tvOk, this::onConfirmClicked);
        // The same rule as in afterTextChanged: an empty field disables the confirm button and
        // shows it in the dimmed color.
        boolean enable = !TextUtils.isEmpty(inputEditText.getText().toString());
        tvOk.setEnabled(enable);
        tvOk.setTextColor(ResourcesCompat.getColor(getResources(),
                enable ? ColorRes2.fc18 : ColorRes2.fc18_50,
                null));
        // Focus is taken now, and the keyboard is requested 100 ms later by requestInputFocus.
        if (null != inputEditText && showKeyboard) {
            inputEditText.requestFocus();
            Logger.info(TAG, "show input dialog::: show keyboard");
            inputEditText.postDelayed(this::requestInputFocus,100);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        Logger.info(TAG, "show input dialog.");
    }

    public SAInputDialog setListener(OnInputConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AttendLayouts.layout_input_dialog, container, false);
    }
}
