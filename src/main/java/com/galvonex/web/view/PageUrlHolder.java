/*
 * Lets a provider receive a holder that is told the current page URL.
 */
package com.galvonex.web.view;

public interface PageUrlHolder {

    void setPageUrl(String url);

    interface PageUrlHolderProvider {
        void attachUrlHolder(PageUrlHolder holder);
    }
}
