/*
 * Joins navigation, sizing and page contracts into one web view type.
 */
package com.galvonex.web.view;

import ui.web.WebPage;

public interface FullWebView extends WebNavigation, WebSizeHolder, WebPage {
}
