/*
 * Lays out a fixed grid with nested LinearLayouts: a vertical column of horizontal rows, each
 * holding up to numColumns cells. Every call to setAdapter or setNumColumns discards all child
 * views and asks the adapter for each cell again. Nothing is recycled.
 */
package com.galvonex.im.group.setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A small grid that is not scrolled: all of its adapter's views at once, numColumns to a row.
 */
public class SimpleGridView extends LinearLayout {

    /** The cells of the grid. */
    public interface Adapter {
        int getCount();

        View getView(int position, ViewGroup parent);
    }

    private Adapter adapter;
    /**
     * Kept at 1 or more, so the modulo in layoutCells never divides by zero.
     */
    private int numColumns = 1;

    public SimpleGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SimpleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        // A value of 0 or below becomes 1, which gives a single column.
        this.numColumns = Math.max(1, numColumns);
        layoutCells();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        layoutCells();
    }

    private void layoutCells() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row starts at index 0 and at every multiple of numColumns. With 7 cells and 3
            // columns the rows hold 3, 3 and 1 cells.
            if (i % numColumns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 shares each row equally among its cells, so a short last
            // row spreads its cells wider. With 7 cells and 3 columns, the last cell spans the
            // whole row.
            row.addView(adapter.getView(i, row), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
