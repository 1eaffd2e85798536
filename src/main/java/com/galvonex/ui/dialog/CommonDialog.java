/*
 * Dialog set up through a Builder that fills a Params object; create hands that object to the
 * constructor, which applies cancelability and the cancel, key and dismiss listeners at once. The
 * layout is built in code in onCreate from the same Params, so setOnPositiveClick still takes
 * effect if it is called before the dialog is first shown. Each button can carry a
 * DialogInterface.OnClickListener, a DialogClickListener or both. Buttons get the platform button1
 * and button2 ids and fall back to the system OK and Cancel strings.
 */
package com.galvonex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.utils.dialog.MyDialogBase;

/**
 * Message dialog with an optional title and up to two buttons: negative (left) and positive
 * (right). The positive button is always there; the negative one only when it was set, or the
 * default pair was asked for. Any button click runs its listener and then closes the dialog.
 */
public class CommonDialog extends Dialog {
    private final Params params;

    /**
     * Package-private, so dialogs are made through the Builder.
     */
    CommonDialog(Context context, Params params) {
        super(context, R.style.my_dialog);
        this.params = params;
        setCancelable(params.cancelable);
        setOnCancelListener(params.onCancelListener);
        setOnKeyListener(params.onKeyListener);
        setOnDismissListener(params.onDismissListener);
    }

    public CommonDialog setOnPositiveClick(MyDialogBase.DialogClickListener listener) {
        params.positiveClick = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog runs onCreate on the first show, so everything built below reflects params as
        // they stand at that moment.
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A minimum width of 270 dp; the bottom padding is only 8 dp because the buttons bring
        // their own padding.
        root.setMinimumWidth(dp(270));
        root.setPadding(pad, pad, pad, dp(8));

        // A null or empty title leaves out the title view entirely.
        if (!TextUtils.isEmpty(params.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(params.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, dp(8));
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(params.message);
        // The message is centered unless setContentGravity changed it.
        messageView.setGravity(params.contentGravity);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(12), 0, 0);
        // The negative button appears only when it was requested and singleButton is off;
        // whichever of singleButton and withDefaultButtons was called last decides, since each
        // overwrites singleButton. setLeftButton followed by singleButton gives one button.
        if (params.showNegative && !params.singleButton) {
            buttons.addView(button(text(params.negativeText, android.R.string.cancel),
                    DialogInterface.BUTTON_NEGATIVE, params.negativeListener, params.negativeClick));
        }
        buttons.addView(button(text(params.positiveText, android.R.string.ok),
                DialogInterface.BUTTON_POSITIVE, params.positiveListener, params.positiveClick));
        root.addView(buttons);
        setContentView(root);
    }

    private CharSequence text(CharSequence text, int defaultRes) {
        // Falls back to the system string only when no text was set.
        return text != null ? text : getContext().getString(defaultRes);
    }

    private TextView button(CharSequence text, final int which, final DialogInterface.OnClickListener listener,
                            final MyDialogBase.DialogClickListener click) {
        TextView button = new TextView(getContext());
        // The positive button gets android.R.id.button1 and every other button gets button2.
        button.setId(which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(16), dp(10), dp(16), dp(10));
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The interface listener runs first, then the view listener, then dismiss, so no
                // listener can keep the dialog open.
                listener.onClick(CommonDialog.this, which);
            }
            if (click != null) {
                click.onClick(v);
            }
            dismiss();
        });
        return button;
    }

    private int dp(int dp) {
        // Converts dp to pixels using the display density; dp(16) at density 2.0 is 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Holder shared by the Builder and the dialog; by default the message is centered, the dialog
     * can be cancelled and only the positive button shows.
     */
    static class Params {
        CharSequence title;
        CharSequence message;
        int contentGravity = Gravity.CENTER;
        boolean cancelable = true;
        boolean singleButton;
        boolean showNegative;
        CharSequence positiveText;
        CharSequence negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        MyDialogBase.DialogClickListener positiveClick;
        MyDialogBase.DialogClickListener negativeClick;
        DialogInterface.OnCancelListener onCancelListener;
        DialogInterface.OnKeyListener onKeyListener;
        DialogInterface.OnDismissListener onDismissListener;
    }

    public static class Builder {
        private final Context context;
        private final Params params = new Params();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            // The resource overloads resolve the string at once with the builder's context.
            return setTitle(context.getString(titleRes));
        }

        public Builder setTitleRes(int titleRes) {
            return setTitle(titleRes);
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        public Builder setMessageRes(int messageRes) {
            return setMessage(messageRes);
        }

        public Builder setContent(int contentRes) {
            return setMessage(contentRes);
        }

        public Builder setContentGravity(int gravity) {
            params.contentGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            params.positiveText = context.getString(textRes);
            params.positiveListener = listener;
            return this;
        }

        /**
         * Sets the same text as the other overload but stores a DialogClickListener; when both
         * overloads are used, both listeners are kept and both run.
         */
        public Builder setPositiveButton(int textRes, MyDialogBase.DialogClickListener listener) {
            params.positiveText = context.getString(textRes);
            params.positiveClick = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            params.negativeText = context.getString(textRes);
            params.negativeListener = listener;
            // Setting the negative button through any of these methods also turns it on.
            params.showNegative = true;
            return this;
        }

        public Builder setPositiveButtonText(int textRes) {
            params.positiveText = context.getString(textRes);
            return this;
        }

        public Builder setPositiveButtonListener(MyDialogBase.DialogClickListener listener) {
            params.positiveClick = listener;
            return this;
        }

        public Builder setPositiveListener(MyDialogBase.DialogClickListener listener) {
            return setPositiveButtonListener(listener);
        }

        public Builder setRightClickListener(MyDialogBase.DialogClickListener listener) {
            return setPositiveButtonListener(listener);
        }

        public Builder setNegativeButtonListener(MyDialogBase.DialogClickListener listener) {
            params.negativeClick = listener;
            params.showNegative = true;
            return this;
        }

        public Builder setLeftButton(int textRes, MyDialogBase.DialogClickListener listener) {
            // Overrides the negative text, then stores the listener and turns the negative button
            // on.
            params.negativeText = context.getString(textRes);
            return setNegativeButtonListener(listener);
        }

        public Builder setRightButton(int textRes, MyDialogBase.DialogClickListener listener) {
            // Overrides the positive text, then stores the listener; the positive button shows in
            // any case.
            params.positiveText = context.getString(textRes);
            return setPositiveButtonListener(listener);
        }

        /**
         * Both buttons, with the default cancel and OK texts unless set otherwise.
         */
        public Builder withDefaultButtons() {
            params.showNegative = true;
            params.singleButton = false;
            return this;
        }

        public Builder applyDefaults() {
            return withDefaultButtons();
        }

        public Builder singleButton() {
            params.singleButton = true;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.onCancelListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            params.onKeyListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.onDismissListener = listener;
            return this;
        }

        public CommonDialog create() {
            // Params is handed over, not copied: dialogs from one builder share their settings,
            // and later builder calls change the layout of any of them not yet shown.
            return new CommonDialog(context, params);
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            // Returns the shown dialog so the caller can dismiss it or set further listeners.
            dialog.show();
            return dialog;
        }
    }
}
