package com.galvonex.utils.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;

/**
 * The app's standard dialog: a title, a message and up to two buttons side by side. A button whose
 * text is null is left out, so a dialog with only the second (right) button shows it alone. Every
 * button closes the dialog before its listener runs. The content may be set before the dialog is
 * shown; the views exist from then on.
 */
public class MyDialogBtnNormal extends MyDialogBase {
    protected TextView titleView;
    protected TextView leftButton;
    protected TextView rightButton;

    private CharSequence title;
    private CharSequence message;
    private int titleIconRes;
    private String leftText;
    private String rightText;
    private DialogClickListener leftListener;
    private DialogClickListener rightListener;
    private int buttonStyle = Typeface.NORMAL;

    public MyDialogBtnNormal(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mydialog_btn_normal;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.mydialog_title);
        contentView = findViewById(R.id.mydialog_content);
        leftButton = findViewById(R.id.mydialog_btn_left);
        rightButton = findViewById(R.id.mydialog_btn_right);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, titleIconRes, 0, 0);
        titleView.setVisibility(TextUtils.isEmpty(title) && titleIconRes == 0 ? View.GONE : View.VISIBLE);
        contentView.setText(message);
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        bindButton(leftButton, leftText, leftListener);
        bindButton(rightButton, rightText, rightListener);
    }

    private void bindButton(final TextView button, String text, final DialogClickListener listener) {
        button.setText(text);
        button.setTypeface(null, buttonStyle);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Runs when a button is pressed, before the dialog closes and the listener runs.
     */
    protected void onButtonClick(View button) {
    }

    public void setContent(String title, CharSequence message, String leftText, DialogClickListener leftListener,
                           String rightText, DialogClickListener rightListener) {
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.leftListener = leftListener;
        this.rightText = rightText;
        this.rightListener = rightListener;
    }

    /**
     * Like setContent, with an image shown above the title.
     */
    public void setContentWithTitleRes(String title, int titleIconRes, String message, String leftText,
                                       DialogClickListener leftListener, String rightText,
                                       DialogClickListener rightListener) {
        this.titleIconRes = titleIconRes;
        setContent(title, message, leftText, leftListener, rightText, rightListener);
    }

    /** Shows an error (a failed fingerprint, say) in place of the message. */
    public void setErrorText(String error) {
        message = error;
        if (contentView != null) {
            contentView.setText(error);
            contentView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The message view, or null while the dialog has not been shown yet.
     */
    public TextView getMessageView() {
        return contentView;
    }

    /**
     * The typeface style of the buttons (Typeface.BOLD, ...).
     */
    public void setButtonStyle(int style) {
        buttonStyle = style;
    }

    /**
     * Window animations from a style resource.
     */
    public void setWindowStyle(int styleId) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(styleId);
        }
    }
}
