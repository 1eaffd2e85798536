package com.galvonex.utils;

/**
 * What a saved media file is, which picks its file name (MediaFileUtils.buildSavePath).
 */
public enum MediaSaveType {
    export_pic,
    export_video,
    take_photo,
    edit_pic,
    record_video
}
