package com.galvonex.filemanager.bean;

/**
 * A row of the file explorer: a file or directory (TYPE_FILE), or the entry that opens the phone's
 * storage (TYPE_OPEN_MODE), with whether it is ticked.
 */
public class FEItem {
    public static final int TYPE_FILE = 101;
    public static final int TYPE_OPEN_MODE = 102;

    private final int itemType;
    private final FileBean fileBean;
    private boolean selected;

    public FEItem(int itemType, FileBean fileBean) {
        this.itemType = itemType;
        this.fileBean = fileBean;
    }

    public int getItemType() {
        return itemType;
    }

    public FileBean getFile() {
        return fileBean;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
