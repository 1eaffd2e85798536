package com.galvonex.filemanager.api.core;

/** What a light app asks to download: it decides where the file is kept. */
public enum FileDownType {
    image, audio, video
}
