/*
 * Restart hook that RetryViewHelper calls when its retry view is tapped.
 */
package com.galvonex.web.ui;

public interface WebReloadable {
    void reload();
}
