package com.galvonex.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melvenix.android.ui.KDBaseFragmentActivity;

/**
 * A page shown as a sheet over the chat that is slid down to close (topic replies): the subclass
 * gives the sheet's layout and its scrolling list, and gets told when the sheet is ready, slides
 * and when the keyboard comes up. The composer's input and expression button are the subclass's
 * to set.
 */
public abstract class ChatSlideUpDownActivity extends KDBaseFragmentActivity {

    protected SlideUpDownLayout slideLayout;
    protected EditText editInput;
    protected View btnFace;
    protected boolean keyboardShown;

    protected abstract int getLayoutId();

    protected abstract int getScrollableViewId();

    /** The sheet's views are laid out. */
    protected abstract void onContentReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideLayout = new SlideUpDownLayout(this);
        getLayoutInflater().inflate(getLayoutId(), slideLayout, true);
        setContentView(slideLayout);
        slideLayout.setScrollableView(findViewById(getScrollableViewId()));
        slideLayout.setSlideListener(new SlideUpDownLayout.SlideListener() {
            @Override
            public void onSlideStart() {
                ChatSlideUpDownActivity.this.onSlideStart();
            }

            @Override
            public void onSlideUp() {
                ChatSlideUpDownActivity.this.onSlideUp();
            }

            @Override
            public void onSlideDown() {
                ChatSlideUpDownActivity.this.onSlideDown();
            }
        });
        View content = slideLayout.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(content);
            boolean shown = insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (shown) {
                    onKeyboardShown();
                }
            }
        });
        slideLayout.post(this::onContentReady);
    }

    protected void onSlideStart() {
    }

    public void onSlideUp() {
    }

    /** Slid down: the page closes. */
    public void onSlideDown() {
        closePage();
    }

    protected void onKeyboardShown() {
    }

    public void showKeyboard() {
        if (editInput == null) {
            return;
        }
        editInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        View focused = editInput != null ? editInput : getCurrentFocus();
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        keyboardShown = false;
    }

    public void closePage() {
        finish();
    }
}
