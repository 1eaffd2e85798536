/*
 * Shows a retry view when loading stops and hides it while loading. Tapping the view hides it and
 * asks the WebReloadable to reload.
 */
package com.galvonex.web.ui;

import android.view.View;

public class RetryViewHelper implements AppWebLoader.LoadingStateListener {
    private WebReloadable callback;
    private View retryView;
    private boolean bound;

    public RetryViewHelper(WebReloadable callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Updates that arrive before bindRetryView are dropped, because retryView is still null
        // then.
        if (!bound) {
            return;
        }
        retryView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    public void bindRetryView(View retryView) {
        this.retryView = retryView;
        this.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetryViewHelper.this.retryView.setVisibility(View.GONE);
                callback.reload();
            }
        });
        bound = true;
    }
}
