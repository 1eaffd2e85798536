/*
 * Carries a local file's path, open type and extension between components as a Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them: the path
 * string, the type int, then the extension string.
 */
package com.galvonex.filemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What to do with a local file: open type 0 opens it, 1 shares it; fileExt keys the default app.
 */
public class FOperateCfg implements Parcelable {

    private final String localFilePath;
    private final int openType;
    private final String fileExt;

    public FOperateCfg(String localFilePath, int openType, String fileExt) {
        this.localFilePath = localFilePath;
        this.openType = openType;
        this.fileExt = fileExt;
    }

    /**
     * These reads must stay in writeToParcel's order. A new field has to go in at the same place
     * in both methods, or every later field is read from the wrong slot.
     */
    protected FOperateCfg(Parcel in) {
        localFilePath = in.readString();
        openType = in.readInt();
        fileExt = in.readString();
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public int getOpenType() {
        return openType;
    }

    public String getFileExt() {
        return fileExt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localFilePath);
        dest.writeInt(openType);
        dest.writeString(fileExt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the config from a parcel through the protected constructor.
     */
    public static final Creator<FOperateCfg> CREATOR = new Creator<FOperateCfg>() {
        @Override
        public FOperateCfg createFromParcel(Parcel in) {
            return new FOperateCfg(in);
        }

        @Override
        public FOperateCfg[] newArray(int size) {
            return new FOperateCfg[size];
        }
    };
}
