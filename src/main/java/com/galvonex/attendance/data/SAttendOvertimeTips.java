package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/** 加班提示: the note shown after a clock that ends overtime (lines, title, author, pictures). */
public class SAttendOvertimeTips implements IProguardKeeper, Serializable {
    private List<String> overTime;
    private String title;
    private String author;
    private String thumb;
    private String image;

    public List<String> getOverTime() {
        return overTime;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }
}
