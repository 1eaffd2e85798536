package com.galvonex.mediapicker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the media picker: its name and path and the media files found in it.
 */
public class MediaFolder implements Serializable {
    public String name;
    public String path;
    public List<BMediaFile> files = new ArrayList<>();

    /** Drops the files held when the selection is cleared. */
    public void release() {
        files.clear();
    }
}
