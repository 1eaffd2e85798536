/*
 * Shows a column of tappable letters beside a RecyclerView. attachRecyclerView must be called
 * first: it supplies the list and a SectionIndexAdapter that maps each letter to a row position.
 * Letters are replaced by each call to setDataResource.
 */
package com.galvonex.ui.side;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sideindex.SectionIndexAdapter;

/**
 * The letter index at the side of a list: one letter per section of the attached list; tapping a
 * letter scrolls the list to the first row of that section.
 */
public class SideLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private SectionIndexAdapter indexAdapter;

    public SideLayout(Context context) {
        this(context, null);
    }

    public SideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Until this is called, tapping a letter does nothing because scrollTo returns early.
     */
    public void attachRecyclerView(RecyclerView recyclerView, SectionIndexAdapter indexAdapter) {
        this.recyclerView = recyclerView;
        this.indexAdapter = indexAdapter;
    }

    /** Shows these letters, top to bottom. */
    public void setDataResource(String[] letters) {
        // Old letter views are removed first, so repeated calls replace the letters rather than
        // adding to them.
        removeAllViews();
        for (final String letter : letters) {
            TextView view = new TextView(getContext());
            view.setText(letter);
            view.setGravity(Gravity.CENTER);
            // Each click listener captures its own letter.
            view.setOnClickListener(v -> scrollTo(letter));
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void scrollTo(String letter) {
        if (recyclerView == null || indexAdapter == null) {
            return;
        }
        int position = indexAdapter.getPositionForSection(0, letter);
        // A negative position means the adapter found no row for the letter, so the list does not
        // move.
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With a LinearLayoutManager, an offset of 0 puts the row at the top of the list. Other
        // managers only scroll until the row is visible.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
