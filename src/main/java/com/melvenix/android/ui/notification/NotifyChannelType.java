package com.melvenix.android.ui.notification;

/** The app's notification channels by their ids; COMMON is the message channel NotificationHelper creates. */
public enum NotifyChannelType {
    COMMON(NotificationHelper.CHANNEL_ID);

    private final String value;

    NotifyChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
