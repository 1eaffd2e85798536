package com.galvonex.checkin.mobilesign;

/**
 * Loads what the remark screen shows besides the remark (whether the visit list is offered).
 */
public interface RemarkLoader {

    void load();
}
