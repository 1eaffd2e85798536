package com.galvonex.filemanager.event;

/**
 * File manager event posted on the EventBus; actionType tells the subscribers what happened.
 */
public class FMEvent {

    private final int actionType;

    public FMEvent(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}
