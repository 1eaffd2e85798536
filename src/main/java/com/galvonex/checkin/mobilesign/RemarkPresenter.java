/*
 * Forwards load requests to a VisitLoader built with itself, and relays the CRM VIP flag it
 * receives to the view, skipping a null view.
 */
package com.galvonex.checkin.mobilesign;

public class RemarkPresenter implements RemarkLoader {

    private RemarkView view;
    private VisitLoader presenter;

    RemarkPresenter(RemarkView view) {
        this.view = view;
        presenter = new VisitLoader(this);
    }

    public void dispatchCrmVipState(boolean isVip) {
        if (view != null) {
            view.setCrmVipVisible(isVip);
        }
    }

    @Override
    public void load() {
        presenter.load();
    }
}
