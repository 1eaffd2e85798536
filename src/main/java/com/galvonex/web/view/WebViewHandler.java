/*
 * Page progress callback, plus hit-test types: a provider that returns a result and a listener for
 * URL changes and attachment.
 */
package com.galvonex.web.view;

public interface WebViewHandler {

    void onPageProgress(int newProgress);

    interface HitTestProvider {

        HitTestResult getHitTestResult();
    }

    /**
     * Mutable pair holding the hit-test extra and type.
     */
    class HitTestResult {
        public String extra;
        public int type;

        public HitTestResult(String extra, int type) {
            this.extra = extra;
            this.type = type;
        }
    }

    interface HitTestListener {

        void onUrlChanged(String url);

        void onAttached(WebViewHandler handler);

    }


}
