package com.galvonex.search.forwardingselect;

import android.content.Intent;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Search screen for picking where to forward to; the picked result goes back to the caller as the
 * "search_info" extra (see SearchService.openSearchItem).
 */
public class SearchForwardingSelectActivity extends SwipeBackActivity {

    /** Hands the picked result back to the caller and closes. */
    public void finishWithResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
