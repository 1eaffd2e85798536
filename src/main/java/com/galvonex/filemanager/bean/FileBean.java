/*
 * Holds one listed file's fields behind plain getters and setters. It is Serializable for Java
 * serialization and Parcelable for intents and bundles, and it sorts by name regardless of case.
 * The parcel constructor and writeToParcel must list the nine fields in the same order, with the
 * directory flag stored as the int 1 or 0.
 */
package com.galvonex.filemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A file as the file manager lists it: a local file or directory, or a file the app downloaded
 * (openMode tells which), with its name, path, size and time. Beans sort by name. The explorer hands
 * the picked ones back as a parcelable list.
 */
public class FileBean implements Serializable, Parcelable, Comparable<FileBean> {
    private String name;
    private String path;
    private long size;
    private long lastModified;
    private boolean directory;
    /**
     * Holds an OpenMode value such as 1 or 2. The no-argument constructor leaves it at 0.
     */
    private int openMode;
    private String fileType;
    private int childCount;
    private String sourceName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public int compareTo(FileBean other) {
        // String.valueOf turns a null name into the text "null", so a bean without a name sorts as
        // if it were named "null" instead of throwing. For example, "apple" against "Banana" gives
        // a negative result, so apple comes first.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

    /**
     * Leaves every field at its default (null, 0 or false) for the setters to fill in.
     */
    public FileBean() {
    }

    protected FileBean(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        // Any int other than 1 reads back as false; writeToParcel only ever writes 1 or 0.
        directory = in.readInt() == 1;
        openMode = in.readInt();
        fileType = in.readString();
        childCount = in.readInt();
        sourceName = in.readString();
    }

    /**
     * The field order here must match the parcel constructor's reads one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeInt(directory ? 1 : 0);
        dest.writeInt(openMode);
        dest.writeString(fileType);
        dest.writeInt(childCount);
        dest.writeString(sourceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };
}
