package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.WrapperListAdapter;

/**
 * A list with a letter index for fast scrolling, read from its adapter's sections
 * (SectionIndexer). After the adapter's sections change, handing the adapter to the scroller again
 * (getmScroller().setAdapter) refreshes the index.
 */
public class IndexableListView extends ListView {

    private IndexScroller mScroller;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        super.setFastScrollEnabled(enabled);
        mScroller = enabled ? new IndexScroller() : null;
        if (mScroller != null) {
            ListAdapter adapter = getAdapter();
            mScroller.setAdapter(adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (mScroller != null) {
            mScroller.setAdapter(adapter);
        }
    }

    /** The letter index while fast scrolling is on, else null. */
    public IndexScroller getmScroller() {
        return mScroller;
    }

    /** The index letters of the adapter the list was last handed. */
    public static class IndexScroller {
        private Object[] sections = new Object[0];

        public void setAdapter(Adapter adapter) {
            sections = adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : new Object[0];
        }

        public Object[] getSections() {
            return sections;
        }
    }
}
