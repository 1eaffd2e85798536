package com.galvonex.camera.business;

/**
 * What the capture screen is doing: previewing to shoot a photo, or ready to record a video.
 */
public enum CaptureState {
    shoot_preview,
    makeVideo
}
