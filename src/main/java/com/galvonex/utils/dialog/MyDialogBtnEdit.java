package com.galvonex.utils.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.HBIS.yzj.R;

/**
 * A dialog that asks for one line of text, optionally with a picture code to copy. A pressed
 * button carries the entered text as its tag. Unless blank input is allowed (setInputEnabled), the
 * right button stays disabled while the input is blank.
 */
public class MyDialogBtnEdit extends MyDialogBtnNormal {
    public EditText editInput;

    private String inputText;
    private boolean placeHolder;
    private boolean blankInputAllowed;

    public MyDialogBtnEdit(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        editInput = findViewById(R.id.mydialog_edit);
        editInput.setVisibility(View.VISIBLE);
        // As a placeholder the text is only the hint; otherwise it is the value to edit.
        if (placeHolder) {
            editInput.setHint(inputText);
        } else {
            editInput.setText(inputText);
            editInput.setSelection(editInput.length());
        }
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRightButton();
            }
        });
        updateRightButton();
    }

    private void updateRightButton() {
        rightButton.setEnabled(blankInputAllowed || !TextUtils.isEmpty(editInput.getText().toString().trim()));
    }

    @Override
    protected void onButtonClick(View button) {
        button.setTag(editInput.getText().toString());
    }

    public void setEditContent(String title, String message, String inputText, String leftText,
                               DialogClickListener leftListener, String rightText, DialogClickListener rightListener,
                               boolean placeHolder) {
        this.inputText = inputText;
        this.placeHolder = placeHolder;
        setContent(title, message, leftText, leftListener, rightText, rightListener);
    }

    public void setInputEnabled(boolean blankInputAllowed) {
        this.blankInputAllowed = blankInputAllowed;
    }

    /**
     * The picture code image; asking for it shows the picture code row.
     */
    public ImageView getCodeImageView() {
        findViewById(R.id.mydialog_code_layout).setVisibility(View.VISIBLE);
        return findViewById(R.id.mydialog_code_image);
    }

    public View getLoadingView() {
        return findViewById(R.id.mydialog_code_loading);
    }
}
