package com.galvonex.attendance.event;

/** Posted on the event bus when the network changes, so the attendance home checks its state again. */
public class AttendNetworkEvent {
}
