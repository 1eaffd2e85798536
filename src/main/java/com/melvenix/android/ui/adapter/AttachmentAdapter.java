/*
 * Feeds a grid of image cells from a list of attachments and adds one extra add cell at the end
 * while the adapter is editable and not full. getCount, getItem and getView follow the same rule:
 * positions below the list size are attachments, and the position just after them is the add cell.
 * Attachment cells decode their thumbnail path as a local file. The add cell shows the icon given
 * to setAddIconRes.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvenix.android.domain.StatusAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a sign as grid cells: one cell per attachment, then, while the list is editable
 * and not full, an "add" cell (an attachment of type UNKNOWN) showing the add icon.
 */
public class AttachmentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Marks the add cell; getView tells it apart by identity (==), not by its content.
     */
    private final StatusAttachment addItem = new StatusAttachment(null);
    private List<StatusAttachment> attachments = new ArrayList<>();
    private int addIconRes;
    private boolean editable = true;
    private boolean full;

    public AttachmentAdapter(Context context) {
        this.context = context;
    }

    /** The adapter shows this list itself (not a copy). */
    public void setData(List<StatusAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setAttachments(List<StatusAttachment> attachments) {
        setData(attachments);
    }

    public void setAddIconRes(int res) {
        addIconRes = res;
    }

    public void setAddIcon(int res) {
        setAddIconRes(res);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    private boolean showsAdd() {
        return editable && !full;
    }

    @Override
    public int getCount() {
        // Example: 3 attachments, editable and not full gives 4 cells; once full is set, 3.
        return attachments.size() + (showsAdd() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Any position at or past the list size maps to the add cell.
        return position < attachments.size() ? attachments.get(position) : addItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is an ImageView; the scale type is set again on
        // every bind.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        StatusAttachment item = (StatusAttachment) getItem(position);
        if (item == addItem) {
            view.setImageResource(addIconRes);
        } else {
            // Decodes the thumbnail path as a file on every bind; if decoding yields null, the
            // cell is left without an image.
            view.setImageBitmap(BitmapFactory.decodeFile(item.getThumbUrl()));
        }
        return view;
    }
}
