/*
 * Shows the text from the intent built by createIntent in a TextView inside a ScrollView. Text of
 * any length can be scrolled through and copied.
 */
package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Shows a long text (a message's source, for debugging) scrollable and selectable.
 */
public class DebugShowLongTextActivity extends SwipeBackActivity {
    private static final String EXTRA_TEXT = "extra_text";

    public static Intent createIntent(Context context, String text) {
        return new Intent(context, DebugShowLongTextActivity.class).putExtra(EXTRA_TEXT, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        // Selectable text lets the user copy any part of it. A missing extra sets null, which
        // leaves the view empty.
        textView.setTextIsSelectable(true);
        textView.setText(getIntent().getStringExtra(EXTRA_TEXT));
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
