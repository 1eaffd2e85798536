/*
 * Navigation and lifecycle calls on a web view, matching Android WebView methods such as goBack,
 * reload, loadUrl, onPause and onResume.
 */
package com.galvonex.web.view;

import android.view.View;

public interface WebNavigation {

    boolean canGoBack();

    void goBack();

    void goBackOrForward(int steps);

    void reload();

    boolean canGoBackOrForward(int step);

    void clearHistory();

    void destroy();

    void clearCache(boolean drop);

    void loadUrl(String url);

    void stopLoading();

    void setOnTouchListener(View.OnTouchListener listener);

    boolean requestFocus();

    void onPause();

    void onResume();

    String getTitle();

    String getUrl();
}
