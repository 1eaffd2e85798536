/*
 * Holds a shift as the server sends it and also makes it Parcelable, so it can be passed between
 * screens in a Bundle or Intent. CREATOR rebuilds an object by reading the fields in exactly the
 * order writeToParcel writes them, so any field added or moved must change in both places.
 */
package com.galvonex.attendance.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 班次: a shift with its short name, tag colour, day and clock time points. */
public class SAClassInfo implements IProguardKeeper, Serializable, Parcelable {
    private String id;
    private String name;
    private String shortName;
    private String color;
    private long shiftDay;
    private List<SAttendSlotData> timeSlots;

    public static final Creator<SAClassInfo> CREATOR = new Creator<SAClassInfo>() {
        @Override
        public SAClassInfo createFromParcel(Parcel in) {
            SAClassInfo info = new SAClassInfo();
            info.id = in.readString();
            info.name = in.readString();
            info.shortName = in.readString();
            info.color = in.readString();
            info.shiftDay = in.readLong();
            // Reads the list written by writeTypedList; a null list comes back as null.
            info.timeSlots = in.createTypedArrayList(SAttendSlotData.CREATOR);
            return info;
        }

        @Override
        public SAClassInfo[] newArray(int size) {
            return new SAClassInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(color);
        dest.writeLong(shiftDay);
        // Copies the time points into an ArrayList for writeTypedList and keeps null as null.
        dest.writeTypedList(timeSlots == null ? null : new ArrayList<>(timeSlots));
    }

    /** The "no shift" choice offered first in the shift picker. */
    public static SAClassInfo makeAllowSelectShiftNone() {
        // The colour, day and time points are left unset (null and 0).
        SAClassInfo info = new SAClassInfo();
        info.id = "";
        info.name = "休息";
        info.shortName = "休";
        return info;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getColor() {
        return color;
    }

    public long getShiftDay() {
        return shiftDay;
    }

    public List<SAttendSlotData> getTimeSlots() {
        return timeSlots;
    }
}
