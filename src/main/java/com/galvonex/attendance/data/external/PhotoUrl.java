/*
 * Carries one photo's original URL, thumbnail URL, local path, rotation and size, and can be
 * passed as a Java Serializable or as an Android Parcelable. For the Parcelable route, the sender
 * calls writeToParcel and the receiver calls CREATOR.createFromParcel, which runs the protected
 * Parcel constructor. Both sides must agree on field order. The no-argument constructor leaves
 * every field null or zero, for setters or a deserializer to fill.
 */
package com.galvonex.attendance.data.external;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class PhotoUrl implements IProguardKeeper, Serializable, Parcelable {
    private String originUrl;
    private String thumbUrl;
    private String localPath;
    /**
     * Package-private rather than private, so code in the same package can read or change rotation
     * and size directly, without the setters.
     */
    int rotateDegree;
    long size;

    public PhotoUrl() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as originUrl, thumbUrl, localPath, rotateDegree, size, and the Parcel
        // constructor reads them back in that same order. Adding or moving a field here needs the
        // matching change there, or each later value is read from the wrong slot.
        dest.writeString(this.originUrl);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.localPath);
        dest.writeInt(this.rotateDegree);
        dest.writeLong(this.size);
    }

    protected PhotoUrl(Parcel in) {
        this.originUrl = in.readString();
        this.thumbUrl = in.readString();
        this.localPath = in.readString();
        this.rotateDegree = in.readInt();
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<PhotoUrl> CREATOR = new Parcelable.Creator<PhotoUrl>() {
        @Override
        public PhotoUrl createFromParcel(Parcel source) {
            return new PhotoUrl(source);
        }

        @Override
        public PhotoUrl[] newArray(int size) {
            return new PhotoUrl[size];
        }
    };

    public String getLocalPath() {
        return localPath;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public long getSize() {
        return size;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String toString() {
        return "PhotoUrl{" +
                "originUrl='" + originUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", rotateDegree=" + rotateDegree +
                ", size=" + size +
                '}';
    }
}
