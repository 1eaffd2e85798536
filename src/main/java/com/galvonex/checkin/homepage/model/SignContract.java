package com.galvonex.checkin.homepage.model;

import com.galvonex.checkin.data.PictureSignBean;

/**
 * The daily check-in's sign: what the sign screens hear back from SignPresenter.
 */
public interface SignContract {

    interface View {
        /** The server took the sign but answered no record of it. */
        void onSignAborted();

        void onSignError(int errorCode, String errorMsg, PictureSignBean bean);

        void onSignSuccess(PictureSignBean bean);
    }
}
