package com.dornemex.xuntong.lightapp.runtime.sa.common;

/** Events the app raises to the page; the page receives them under their event name. */
public enum JsEvent {
    APPEAR("appear"),
    DISAPPEAR("disappear"),
    NETWORK_AVAILABLE("networkAvailable"),
    NETWORK_DIS_AVAILABLE("networkDisAvailable"),
    KEYBOARD_CHANGE("keyboardChange"),
    TITLE_DOUBLE_CLICK("titleDoubleClick");

    private final String eventName;

    JsEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
