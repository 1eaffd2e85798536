/*
 * Fills a vertical LinearLayout with rows of views taken from a BaseAdapter. Setting the adapter,
 * setting the click listener or a data change rebuilds every row from scratch. The cell side comes
 * from the display width, not the layout's width, so cells are square and sized to the whole
 * screen.
 */
package widget;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Lays an adapter's cells out as a grid inside a vertical LinearLayout (rows of columnCount cells,
 * at most maxCount cells when set) and redraws them when the adapter's data change. A click on a
 * cell reaches the listener with the cell's position as the view's tag.
 */
public class LinearGridLayout {
    private LinearLayout layout;
    private BaseAdapter adapter;
    private View.OnClickListener listener;
    private int columnCount = 4;
    private int maxCount;
    private int horizontalSpacing;
    private int verticalSpacing;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCells();
        }
    };

    public LinearGridLayout(LinearLayout layout) {
        this.layout = layout;
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * These setters do not rebuild the grid; they take effect at the next layoutCells, so call
     * them before setAdapter.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    /**
     * Rebuilding gives the cells that already exist the new listener.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.listener = listener;
        layoutCells();
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered so its changes no longer rebuild this grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        layoutCells();
    }

    /** Stops following the adapter; the grid is not used afterwards. */
    public void release() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter = null;
        }
        layout = null;
    }

    private void layoutCells() {
        // Does nothing after release or before an adapter is set.
        if (layout == null || adapter == null) {
            return;
        }
        layout.removeAllViews();
        // A maxCount of 0 or less means no limit. With maxCount 8 and 10 items, 8 cells are shown.
        int count = maxCount > 0 ? Math.min(maxCount, adapter.getCount()) : adapter.getCount();
        // columnCount must be above zero. With width 1080, spacing 12 and 4 columns: (1080 − 12·5)
        // / 4 = 255 px per cell.
        int size = (layout.getResources().getDisplayMetrics().widthPixels
                - horizontalSpacing * (columnCount + 1)) / columnCount;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A row starts at every multiple of columnCount; 10 cells in 4 columns give rows 0–3,
            // 4–7 and 8–9.
            if (i % columnCount == 0) {
                row = new LinearLayout(layout.getContext());
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = verticalSpacing;
                layout.addView(row, rowParams);
            }
            View cell = adapter.getView(i, null, row);
            // The tagged position is the one the click listener reads back.
            cell.setTag(i);
            cell.setOnClickListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = horizontalSpacing;
            row.addView(cell, params);
        }
    }
}
