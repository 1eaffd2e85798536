/*
 * Builds a bottom-docked dialog whose rows are made in code from string resource ids. setItems
 * rebuilds the rows and wires each row to the listener, and showItems does that and then opens the
 * dialog.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;

import java.util.List;

/**
 * Menu sheet at the bottom of the screen: one row per string resource. A tap reports the row's
 * string resource id; the listener decides whether to close the dialog.
 */
public class DialogBottom extends Dialog {
    private final LinearLayout itemsLayout;

    public DialogBottom(Context context) {
        super(context, R.style.dialog_bottom);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.WHITE);
        // The vertical container fills the width and wraps its rows, so the sheet is as tall as
        // its items.
        setContentView(itemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        // getWindow can return null, in which case the dialog keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Docks the window to the bottom at full width; without this the content would be
            // centred.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItems(List<Integer> items, final OnItemClickListener listener) {
        // Clearing first lets setItems be called again to replace the rows rather than add to
        // them.
        itemsLayout.removeAllViews();
        // Converts 14dp to pixels for the current screen; at density 2.0 this gives 28px on every
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        for (final Integer res : items) {
            TextView item = new TextView(getContext());
            item.setText(res);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(padding, padding, padding, padding);
            // A null listener leaves the rows clickable but silent.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(res);
                }
            });
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void showItems(List<Integer> items, OnItemClickListener listener) {
        setItems(items, listener);
        show();
    }

    public interface OnItemClickListener {
        void onItemClick(int res);
    }
}
