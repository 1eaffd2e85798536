package com.galvonex.utils;

/**
 * The id this device is known by to the server.
 */
public final class DeviceId {
    private final String id;

    private DeviceId(String id) {
        this.id = id;
    }

    public static DeviceId create(String id) {
        return new DeviceId(id);
    }

    public String getId() {
        return id;
    }
}
