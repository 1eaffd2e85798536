package com.galvonex.utils;

/** What a media file is saved for; MediaFileUtils names and places it by this. */
public enum MediaSaveType {
    export_pic,
    export_video,
    take_photo,
    edit_pic,
    record_video
}
