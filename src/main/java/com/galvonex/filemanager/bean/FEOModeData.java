package com.galvonex.filemanager.bean;

/**
 * A row of the explorer's source list (OpenModeAdapter): its title, icon and OpenMode value.
 */
public class FEOModeData {
    private final String title;
    private final int typeIconRes;
    private final int openMode;

    public FEOModeData(String title, int typeIconRes, int openMode) {
        this.title = title;
        this.typeIconRes = typeIconRes;
        this.openMode = openMode;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeIconRes() {
        return typeIconRes;
    }

    public int getOpenMode() {
        return openMode;
    }
}
