/*
 * Callback the presenter uses to tell the screen whether to show the CRM VIP visit choices.
 */
package com.galvonex.checkin.mobilesign;

public interface RemarkView {

    void setCrmVipVisible(boolean visible);
}
