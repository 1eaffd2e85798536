package com.galvonex.router;

import android.view.View;

/**
 * The answer to a view request of ViewRouter: the view that the path names, or why there is none.
 */
public abstract class ViewRouteResult {

    public void showResult(View resultView) {
    }

    public void showError(String errorMsg) {
    }
}
