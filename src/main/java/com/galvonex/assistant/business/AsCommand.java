package com.galvonex.assistant.business;

/**
 * Commands the assistant page sends to the server without the user typing them.
 */
public final class AsCommand {
    /** Sent on returning to the page after a jump that asked to be kept alive. */
    public static final String RETURN = "return";
    /** Asks the server for the guide (what the assistant can do). */
    public static final String SHOW_GUIDE = "showGuide";

    private AsCommand() {
    }
}
