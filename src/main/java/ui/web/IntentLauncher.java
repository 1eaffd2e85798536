/*
 * Starts a given Intent using the supplied Context.
 */
package ui.web;

import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {
    void launch(Context context, Intent intent);
}
