/*
 * Declares a WebActivity subclass that adds no members and inherits all behavior.
 */
package com.galvonex.web.ui;

public class ForceExpandedInFoldableSplitModeWebActivity extends WebActivity {
}
