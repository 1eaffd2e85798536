package com.galvonex.im;

import androidx.annotation.NonNull;

/**
 * A marked span of a message's text (its param "desc"): type "at" (data is the person's id, or
 * "all"), "link" (data is the url), "bold", "image" (data is the file id) or "localImage" (data is
 * the local path, w and h its size), from start over length characters.
 */
public class MarkBlock implements Comparable<MarkBlock> {
    private String type;
    private int start;
    private int length;
    private String data;
    private int w;
    private int h;

    public static MarkBlock createBoldMark(int start, int length) {
        MarkBlock block = new MarkBlock();
        block.type = "bold";
        block.start = start;
        block.length = length;
        return block;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getEnd() {
        return start + length;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public boolean isBold() {
        return "bold".equals(type);
    }

    public boolean isLocalImage() {
        return "localImage".equals(type);
    }

    public boolean isLocalPrefix() {
        return "localPrefix".equals(type);
    }

    /** Bold text and images are rich content; mentions and links are plain text. */
    public boolean isRich() {
        return isBold() || "image".equals(type) || isLocalImage();
    }

    /** Bold text may be edited or selected in part; the other blocks only whole. */
    public boolean ignorePartChange() {
        return isBold();
    }

    @Override
    public int compareTo(@NonNull MarkBlock other) {
        return Integer.compare(start, other.start);
    }

    @NonNull
    @Override
    public String toString() {
        return "MarkBlock{" + type + ", " + start + "+" + length + ", " + data + "}";
    }
}
