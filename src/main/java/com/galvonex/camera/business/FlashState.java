package com.galvonex.camera.business;

/**
 * The camera's flash mode, as the capture screen's flash menu offers it.
 */
public enum FlashState {
    AUTO,
    ON,
    OFF
}
