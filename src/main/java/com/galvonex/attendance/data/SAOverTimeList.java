package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/** The overtime records of the day, kept as one cached object. */
public class SAOverTimeList implements IProguardKeeper, Serializable {
    private List<SAOverTimeInfo> list;

    public SAOverTimeList(List<SAOverTimeInfo> list) {
        this.list = list;
    }

    public List<SAOverTimeInfo> getList() {
        return list;
    }
}
