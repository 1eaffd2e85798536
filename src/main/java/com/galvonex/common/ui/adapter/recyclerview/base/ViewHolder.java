/*
 * Wraps one inflated row view and finds its child views by id only once, caching them so later
 * binds skip findViewById. The view setters all go through getView and return the holder, so calls
 * can be chained. One free object slot lets code attach row state to the holder itself.
 */
package com.galvonex.common.ui.adapter.recyclerview.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.OnItemClickListener;

/**
 * Row holder of the common adapters: caches the views looked up by id and offers setters keyed by
 * view id. One extra object can ride on the holder (setExtra / setHolderTag).
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps each view id to the view found under mConvertView. A lookup that found nothing is
     * stored as null and is searched again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    private Object mExtra;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent's layout params are applied, but the RecyclerView adds
        // the view itself when it lays out the row.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the result is assigned, for example TextView tv = getView(imageId).
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getItemView() {
        return itemView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            // Every id must name a TextView; a wrong id throws after the ids before it have
            // already received the typeface.
            TextView view = getView(viewId);
            view.setTypeface(typeface);
        }
        return this;
    }

    public ViewHolder setTextRes(int viewId, int textRes) {
        TextView tv = getView(viewId);
        tv.setText(textRes);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        tv.setTextColor(mContext.getResources().getColor(colorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views are set to GONE rather than INVISIBLE, so they take no space and their
        // siblings move up.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setKeyedTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        // View.setTag with a key requires the key to be an application resource id; any other key
        // makes it throw IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * Puts the holder itself on the view as its tag, so a click can read the current position.
     */
    public ViewHolder setHolder(int viewId, ViewHolder holder) {
        // This uses the plain tag slot, so it replaces any tag set with setTag on the same view.
        return setTag(viewId, holder);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * The listener gets the holder's adapter position at the time of the click.
     */
    public ViewHolder setOnItemClickListener(int viewId, final OnItemClickListener listener) {
        View view = getView(viewId);
        // getAdapterPosition is read when the click happens, so it follows moves and may be
        // NO_POSITION for a row being removed.
        view.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition(), ViewHolder.this));
        return this;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }

    public Object getExtra() {
        return mExtra;
    }

    /**
     * setExtra and setHolderTag write the same field, so each one overwrites what the other
     * stored.
     */
    public void setHolderTag(Object tag) {
        mExtra = tag;
    }

    public Object getHolderTag() {
        return mExtra;
    }
}
