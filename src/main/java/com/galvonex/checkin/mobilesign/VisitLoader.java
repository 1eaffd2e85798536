package com.galvonex.checkin.mobilesign;

import android.text.TextUtils;

import app.prefs.TeamConfig;

/**
 * Finds out whether the user's company runs the professional CRM (the server's team config
 * V8_CRM_UserExtId is set): only then may a field sign be tagged with a visit.
 */
class VisitLoader {
    private final RemarkPresenter presenter;

    VisitLoader(RemarkPresenter presenter) {
        this.presenter = presenter;
    }

    void load() {
        presenter.dispatchCrmVipState(!TextUtils.isEmpty(TeamConfig.getString("V8_CRM_UserExtId")));
    }
}
