/*
 * Describes one app that can open or share a file. It is filled in through setters and passes
 * between components as a Parcelable. The parcel is written and read in one order: the
 * ResolveInfo, the four strings, then the Intent.
 */
package com.galvonex.filemanager.bean;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app that can open or share a file: the activity found for the intent and its labels.
 */
public class FileIntentMetaData implements Parcelable {

    private ResolveInfo resolveInfo;
    private String pkgName;
    private String clsName;
    private String appName;
    private String labelName;
    private Intent intent;

    public FileIntentMetaData() {
    }

    /**
     * Each readParcelable uses the class loader of the expected framework type. The order must
     * mirror writeToParcel, or the later fields are read from the wrong data.
     */
    protected FileIntentMetaData(Parcel in) {
        resolveInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
        pkgName = in.readString();
        clsName = in.readString();
        appName = in.readString();
        labelName = in.readString();
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public String toString() {
        // Leaves out resolveInfo and intent, so the text shows only the names and labels of the
        // app found.
        return "FileIntentMetaData{pkgName='" + pkgName + "', clsName='" + clsName + "', appName='" + appName
                + "', labelName='" + labelName + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also accepts null, and readParcelable then returns null, so resolveInfo
        // and intent may be left unset.
        dest.writeParcelable(resolveInfo, flags);
        dest.writeString(pkgName);
        dest.writeString(clsName);
        dest.writeString(appName);
        dest.writeString(labelName);
        dest.writeParcelable(intent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance through the protected parcel constructor.
     */
    public static final Creator<FileIntentMetaData> CREATOR = new Creator<FileIntentMetaData>() {
        @Override
        public FileIntentMetaData createFromParcel(Parcel in) {
            return new FileIntentMetaData(in);
        }

        @Override
        public FileIntentMetaData[] newArray(int size) {
            return new FileIntentMetaData[size];
        }
    };
}
