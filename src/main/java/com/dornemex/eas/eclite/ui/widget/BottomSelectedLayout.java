package com.dornemex.eas.eclite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * The bar under a list of persons to pick: its button confirms what is picked and shows how many
 * are, and is enabled only while some are.
 */
public class BottomSelectedLayout extends LinearLayout {

    /** The button's text with nothing picked, and its format (with the count) otherwise. */
    public static class ButtonText {
        final int text;
        final int format;

        public ButtonText(@StringRes int text, @StringRes int format) {
            this.text = text;
            this.format = format;
        }
    }

    private final TextView button;
    private ButtonText buttonText;

    public BottomSelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        button = new TextView(context);
        button.setPadding(32, 24, 32, 24);
        addView(button);
    }

    public TextView getButton() {
        return button;
    }

    public void setButtonText(ButtonText buttonText) {
        this.buttonText = buttonText;
        setSelectedCount(0);
    }

    public void setSelectedCount(int count) {
        button.setEnabled(count > 0);
        if (buttonText != null) {
            button.setText(count > 0 ? getContext().getString(buttonText.format, count) : getContext().getString(buttonText.text));
        }
    }
}
